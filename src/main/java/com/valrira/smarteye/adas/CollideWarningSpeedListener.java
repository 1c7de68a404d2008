/*
 * Click listener for the collide warning speed minus and add buttons: it tests the stepped speed
 * against the 30 to 100 range and then either shows a scope toast or sends a step of 10 down or
 * up.
 */
package com.valrira.smarteye.adas;

import android.view.View;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.CommandSender;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AdasConfig;

class CollideWarningSpeedListener implements View.OnClickListener {
	final CollideWarningSetting collideWarningSetting;

	CollideWarningSpeedListener(CollideWarningSetting collideWarningSetting) {
		this.collideWarningSetting = collideWarningSetting;
	}

	@Override
	public void onClick(View v) {
		// The speed comes from AdasConfig and is only used for the range test, so 30 minus 10
		// gives 20, below 30, and only the toast appears.
		int speed = AdasConfig.getInstance().getCollideWarningSpeed();
		switch (v.getId()) {
		case R.id.adas_collide_warning_speed_minus:
			speed = speed - 10;
			if (speed < 30) {
				Toaster.showToast(collideWarningSetting.getResources().getString(R.string.adas_fcw_speed_scope));
			} else {
				CommandSender.stepCollideWarningSpeed((byte) -10);
			}
			break;

		case R.id.adas_collide_warning_speed_add:
			speed = speed + 10;
			if (speed > 100) {
				Toaster.showToast(collideWarningSetting.getResources().getString(R.string.adas_fcw_speed_scope));
			} else {
				CommandSender.stepCollideWarningSpeed((byte) 10);
			}
			break;
		default:
			break;
		}
	}
}
