/*
 * Builds one LibVLC on first call, adding "--rtsp-tcp" to the given or a new option list; later
 * calls return it and ignore their options.
 */
package com.valrira.smarteye.utils;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;

public class LibVlcProvider {
	private static LibVLC libVlc = null;

	public synchronized static LibVLC getLibVlc(ArrayList options) {
		if (libVlc == null) {
			if (options == null)
				options = new ArrayList();
			options.add("--rtsp-tcp");
			libVlc = new LibVLC(options);
		}
		return libVlc;
	}
}
