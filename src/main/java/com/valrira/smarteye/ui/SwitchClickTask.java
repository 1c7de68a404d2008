/*
 * Runnable that performs a click on the switch when it runs later.
 */
package com.valrira.smarteye.ui;

final class SwitchClickTask implements Runnable {

    final SwitchButton button;

    SwitchClickTask(SwitchButton button) {
        this.button = button;
    }

    public void run() {
        this.button.performClick();
    }
}
