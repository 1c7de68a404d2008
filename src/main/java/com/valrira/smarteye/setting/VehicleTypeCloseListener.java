/*
 * Click listener that calls finish on the given VehicleType when its view is clicked.
 */
package com.valrira.smarteye.setting;

import android.view.View;

class VehicleTypeCloseListener implements View.OnClickListener {
    final VehicleType activity;

    VehicleTypeCloseListener(VehicleType activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
