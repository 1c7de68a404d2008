/*
 * Click listener that calls finish on the given UsingHelp when its view is clicked.
 */
package com.valrira.smarteye.setting;

import android.view.View;

class UsingHelpCloseListener implements View.OnClickListener {
    final UsingHelp help;

    UsingHelpCloseListener(UsingHelp help) {
        this.help = help;
    }

    @Override
    public void onClick(View view) {
        help.finish();
    }
}
