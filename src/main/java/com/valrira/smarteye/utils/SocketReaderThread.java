/*
 * Reads from the socket in an endless loop into the service's shared buffer and passes the buffer
 * and returned length to NetworkService; each read overwrites the previous data.
 */
package com.valrira.smarteye.utils;

import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.connect.Socketclient;

class SocketReaderThread extends Thread {
    final SmarteyeService service;

    SocketReaderThread(SmarteyeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        System.out.println("Thread start");
        do {
            int length = Socketclient.socketclientgetdata(service.buffer);
            NetworkService.handleReceivedData(service.buffer, length);
        } while (true);
    }
}
