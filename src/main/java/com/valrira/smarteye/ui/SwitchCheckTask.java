/*
 * Runnable that sets the switch to the checked value captured at construction, for deferred
 * execution.
 */
package com.valrira.smarteye.ui;

class SwitchCheckTask implements Runnable{

    final SwitchButton button;
    final boolean checked;

    SwitchCheckTask(SwitchButton button, boolean checked) {
        this.button = button;
        this.checked = checked;
    }

    public void run() {
        this.button.setChecked(this.checked);
    }
}
