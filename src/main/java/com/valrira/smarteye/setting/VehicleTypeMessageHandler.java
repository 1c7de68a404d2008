/*
 * On message 0, reads the stored MCU car type from ConfigStore and compares its first two parts
 * with the activity's receivedIds. If they match, selectedText shows the type; otherwise it shows
 * that no type is set. Other codes are ignored.
 */
package com.valrira.smarteye.setting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valrira.smarteye.utils.ConfigStore;

class VehicleTypeMessageHandler extends Handler {
    final VehicleType activity;

    VehicleTypeMessageHandler(VehicleType activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // This expects three dash-separated parts, e.g. "3-7-X". The first two are compared as
            // integers with receivedIds, and the third is displayed.
            String carType[] = ConfigStore.getInstance().getMcuCarType().split("-");
            Log.e("VehicleType",carType[0] + carType[1]);
            Log.e("VehicleType",carType[0] + " == "+carType[1] +" == "+carType[2]);
            // With receivedIds 3 and 7, "3-7-X" shows X, while "3-8-X" shows the no-type text.
            if ((this.activity.receivedIds[0] == Integer.parseInt(carType[0])) && this.activity.receivedIds[1] == Integer.parseInt(carType[1])) {
                this.activity.selectedText.setText("当前已设置车型："+carType[2]);
            } else {
                this.activity.selectedText.setText("当前已设置车型：无");
            }
        }
    }
}
