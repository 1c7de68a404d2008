/*
 * Polls the socket status from Socketclient on each timer run and reacts to it through state kept
 * on SmarteyeService. service.lastState holds the previous status, so one-time actions such as the
 * handshake, clock sync and broadcasts fire only when the status changes. connectCountdown counts
 * runs spent in status 3 and is reset to 180 on most transitions. AppConfig.isStreaming becomes
 * true only in the second-stage branch of status 4, and false on entry to any other status.
 */
package com.valrira.smarteye.utils;

import android.util.Log;

import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.connect.Socketclient;

import java.util.TimerTask;

class NetworkStateTask extends TimerTask {
    final SmarteyeService service;

    NetworkStateTask(SmarteyeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // A status of -1 stops the timer, but this run still falls into the default branch, so the
        // disconnect broadcast is still sent if the status changed.
        if (Socketclient.socketclientgetnetworkstaus() == -1) {
            service.timer.cancel();
        }
        switch (Socketclient.socketclientgetnetworkstaus()) {
            default:
                // Any status other than 0, 1, 3 or 4 lands here.
                if (service.lastState != Socketclient.socketclientgetnetworkstaus()) {
                    service.connectCountdown = 180;
                    Log.e("SmarteyeService", "\u7F51\u7EDC\u672A\u8FDE\u63A5");
                    service.lastState = Socketclient.socketclientgetnetworkstaus();
                    EventBroadcaster.getInstance().notifyListeners("NetwordState", 0, false);
                    AppConfig.isStreaming = false;
                    break;
                }
                return;

            case 0:
                // While the hotspot is on, this command is resent on every run, not only on a
                // change; it is the same command ApStartThread sends.
                if (service.wifiConnector.isHotspotEnabled()) {
                    NetworkService.sendStringCommand((byte) 1, "0,0,0,0");
                }
                if (service.lastState != Socketclient.socketclientgetnetworkstaus()) {
                    service.connectCountdown = 180;
                    service.lastState = Socketclient.socketclientgetnetworkstaus();
                    AppConfig.isStreaming = false;
                }
                return;

            case 3:
                if (service.lastState != Socketclient.socketclientgetnetworkstaus()) {
                    service.lastState = Socketclient.socketclientgetnetworkstaus();
                    AppConfig.isStreaming = false;
                    EventBroadcaster.getInstance().notifyListeners("NetwordState", 0, false);
                }
                // Starting from 180, the countdown reaches -1 and fires the timeout notice on the
                // 181st run in status 3.
                service.connectCountdown = service.connectCountdown - 1;
                // Clearing running makes the notice fire at most once until running is set true
                // again.
                if (service.connectCountdown < 0 && service.running) {
                    EventBroadcaster.getInstance().notifyListeners("NetwordConnect", 0, false);
                    service.connectCountdown = 180;
                    service.running = false;
                }
                break;

            case 1:
                if (service.lastState != Socketclient.socketclientgetnetworkstaus()) {
                    service.connectCountdown = 180;
                    service.lastState = Socketclient.socketclientgetnetworkstaus();
                    // The handshake goes out only on entering status 1, not on every run in it.
                    NetworkService.sendHandshake();
                    Log.e("SmarteyeService", "\u63E1\u624B");
                    AppConfig.isStreaming = false;
                }
                return;

            // The first pass sets lastState to 4 and clears isApConfigPending. The second-stage branch
            // below then runs only after the status leaves 4 and comes back.
            case 4:
                if (AppConfig.isApConfigPending) {
                    service.connectCountdown = 180;
                    Log.e("SmarteyeService", "\u7B2C\u4E00\u6B21\u63E1\u624B\u6210\u529F");
                    service.lastState = Socketclient.socketclientgetnetworkstaus();
                    AppConfig.isApConfigPending = false;
                    // Sends the SSID and password from ConfigStore, or their defaults.
                    NetworkService.sendApConfig(1, ConfigStore.getInstance().getApSsid(), ConfigStore.getInstance().getApPassword());
                    return;
                }
                // On entering status 4 with no AP config pending, this syncs the clock, broadcasts
                // the connection, records it in ConfigStore and requests the IP address.
                if (service.lastState != Socketclient.socketclientgetnetworkstaus()) {
                    service.connectCountdown = 180;
                    Log.e("SmarteyeService", "\u7B2C\u4E8C\u6B21\u63E1\u624B\u6210\u529F");
                    service.syncClockToDevice();
                    Log.e("SmarteyeService", "\u7F51\u7EDC\u5DF2\u8FDE\u63A5");
                    service.lastState = Socketclient.socketclientgetnetworkstaus();
                    EventBroadcaster.getInstance().notifyListeners("NetwordState", 0, true);
                    EventBroadcaster.getInstance().notifyListeners("MainActivity", 0, false);
                    AppConfig.isStreaming = true;
                    ConfigStore.getInstance().setConnectSmarteeye(true);
                    NetworkService.requestIpAddress();
                    break;
                }
                return;
        }
    }
}
