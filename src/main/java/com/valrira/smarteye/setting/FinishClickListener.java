/*
 * Click listener that calls finish on the given ResetHandler when its view is clicked.
 */
package com.valrira.smarteye.setting;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ResetHandler activity;

    FinishClickListener(ResetHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
