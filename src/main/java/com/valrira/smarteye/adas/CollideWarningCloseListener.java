/*
 * Click listener that closes the collide warning setting screen by finishing that activity,
 * whichever view was clicked.
 */
package com.valrira.smarteye.adas;

import android.view.View;

class CollideWarningCloseListener implements View.OnClickListener {
	final CollideWarningSetting collideWarningSetting;

	CollideWarningCloseListener(CollideWarningSetting collideWarningSetting) {
		this.collideWarningSetting = collideWarningSetting;
	}

	@Override
	public void onClick(View v) {
		collideWarningSetting.finish();
	}
}
