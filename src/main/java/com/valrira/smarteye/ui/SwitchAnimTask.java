/*
 * Advances the switch one animation step and reposts itself while animating stays true.
 */
package com.valrira.smarteye.ui;

final class SwitchAnimTask implements Runnable {

    final SwitchButton button;

    SwitchAnimTask(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        if(button.animating) {
            button.stepAnimation();
            SwitchButton.postAnimation(this);
        }
    }
}
