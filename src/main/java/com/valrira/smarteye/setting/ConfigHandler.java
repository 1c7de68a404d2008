/*
 * Copies the video output settings held by the ConfigStore singleton into the ConfigSetting
 * screen's widgets, with one message code per field. Codes 0 to 4 each refresh a single widget.
 * Code 5 refreshes all seek bars, the output type radio button and the value labels together. Code
 * 6 enables or disables the controls according to the current streaming flag. The Handler binds to
 * the looper of the thread that constructs it, so other threads can post codes here instead of
 * touching the views directly.
 */
package com.valrira.smarteye.setting;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.ConfigStore;

/**
 * 设备参数.
 */
class ConfigHandler extends Handler {
    final ConfigSetting activity;

    ConfigHandler(ConfigSetting activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The stored out flag is used directly as an index into outTypeButtons, so it must
                // lie within that array's bounds; for example, a flag of 1 checks the second
                // button.
                activity.outTypeButtons[ConfigStore.getInstance()
                        .getVideoOutFlag()].setChecked(true);
                break;
            case 1:
                // Concatenating with an empty string turns the int into its decimal text, so 128
                // becomes "128".
                activity.luminanceValue.setText(ConfigStore.getInstance()
                        .getVideoOutLight()
                        + "");
                break;
            case 2:
                activity.contrastValue.setText(ConfigStore.getInstance()
                        .getVideoOutRatio()
                        + "");
                break;
            case 3:
                activity.saturabilityValue.setText(ConfigStore.getInstance()
                        .getVideoOutSatur()
                        + "");
                break;
            case 4:
                activity.hueValue.setText(ConfigStore.getInstance()
                        .getVideoOutHue()
                        + "");
                break;
            case 5:
                // Case 5 sets the seek bars first and then the radio button and the labels, so
                // every control reflects the store in one pass.
                activity.luminanceSeekBar.setProgress(ConfigStore.getInstance()
                        .getVideoOutLight());
                activity.contrastSeekBar.setProgress(ConfigStore.getInstance()
                        .getVideoOutRatio());
                activity.saturabilitySeekBar
                        .setProgress(ConfigStore.getInstance()
                                .getVideoOutSatur());
                activity.hueSeekBar
                        .setProgress(ConfigStore.getInstance().getVideoOutHue());
                activity.outTypeButtons[ConfigStore.getInstance()
                        .getVideoOutFlag()].setChecked(true);
                activity.luminanceValue.setText(
                        ConfigStore.getInstance().getVideoOutLight() + "");
                activity.contrastValue.setText(
                        ConfigStore.getInstance().getVideoOutRatio() + "");
                activity.saturabilityValue.setText(
                        ConfigStore.getInstance().getVideoOutSatur() + "");
                activity.hueValue.setText(
                        ConfigStore.getInstance().getVideoOutHue() + "");
                break;
            case 6:
                // AppConfig.isStreaming is read when the message is handled, not when it was sent.
                activity.setControlsEnabled(AppConfig.isStreaming);
                break;

            default:
                break;

        }

    }
}
