/*
 * Sends the sound seek bar's position to the device only when the user lifts their finger, so a
 * drag sends one value rather than one per step.
 */
package com.valrira.smarteye.adas;

import android.widget.SeekBar;

import com.valrira.smarteye.connect.NetworkService;

class SoundSeekBarListener implements SeekBar.OnSeekBarChangeListener{

    final ADASSoundSetting soundSetting;

    SoundSeekBarListener(ADASSoundSetting setting) {
        soundSetting = setting;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        System.out.println("starttouch");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        System.out.println("Stoptouch" + soundSetting.soundSeekBar.getProgress());
        // setProgress calls made from code never start or end a touch, so they do not reach this
        // send.
        NetworkService.sendAdasSoundSize(seekBar.getProgress());
    }
}
