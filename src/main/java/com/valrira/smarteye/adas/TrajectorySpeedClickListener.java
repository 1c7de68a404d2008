/*
 * Changes the lane departure minimum speed by 10 km/h on each tap of the minus or add button,
 * within 40 to 100. The range check uses the value cached in AdasConfig, and only the step is
 * sent; the local copy is never stored.
 */
package com.valrira.smarteye.adas;

import android.view.View;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AdasConfig;

class TrajectorySpeedClickListener implements View.OnClickListener{

    final TrajectoryDeviationSetting trajectorySetting;

    TrajectorySpeedClickListener(TrajectoryDeviationSetting setting) {
        trajectorySetting = setting;
    }

    @Override
    public void onClick(View v) {
        int deviation_speed = AdasConfig.getInstance().getDeviationSpeed();
        switch (v.getId()) {
            case R.id.adas_tragectory_deviation_speed_minus:
                // For example, a cached 40 minus 10 gives 30, which is below 40, so a toast shows
                // the range and nothing is sent. A cached 50 gives 40, which goes out as a step of
                // −10.
                deviation_speed -= 10;
                if (deviation_speed < 40) {
                    Toaster.showToast(trajectorySetting.getResources().getString(R.string.adas_ldw_speed_scope));
                } else {
                    NetworkService.stepDeviationSpeed((byte) -10);
                }
                break;
            case R.id.adas_tragectory_deviation_speed_add:
                deviation_speed += 10;
                // A cached 100 plus 10 is 110 and is refused, while 90 becomes 100 and passes.
                if (deviation_speed > 100) {
                    Toaster.showToast(trajectorySetting.getResources().getString(R.string.adas_ldw_speed_scope));
                } else {
                    NetworkService.stepDeviationSpeed((byte) 10);

                }
                break;
            default:
                break;
        }
    }
}
