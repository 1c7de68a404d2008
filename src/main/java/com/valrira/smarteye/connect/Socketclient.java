/*
 * Static entry points into the native socketclient library, which the static block loads when the
 * class is first initialized, before any of these methods can run.
 */
package com.valrira.smarteye.connect;

/**
 * Native bindings of the socketclient library.
 */
public class Socketclient {
	static {
		System.loadLibrary("socketclient");
	}

	public static native int socketclientuinit();

	public native static int socketclientinit(int port);

	public native static int socketclientgetdata(byte[] data);

	public native static int socketclientgetnetworkstaus();

	public native static int socketclientSendctlcmd(byte mainCommand, byte[] data, int length);

	public native static int socketclientsenddata(byte mainCommand, byte subCommand, byte[] data, int length);
}
