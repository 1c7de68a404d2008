package com.valrira.smarteye.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

/**
 * Selects the touched button itself, without relying on RadioButton's click handling.
 */
class RadioTouchListener implements View.OnTouchListener {

    final MyRadioGroup group;
    final View view;

    RadioTouchListener(MyRadioGroup radioGroup, View view) {
        this.group = radioGroup;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        ((RadioButton) view).setChecked(true);
        this.group.setCheckedButton((RadioButton) view);
        if(group.checkedChangeListener != null) {
            group.checkedChangeListener.onCheckedChanged(group, view.getId());
        }
        // Returning true consumes every touch event, so normal click handling never runs. The
        // listener fires on release only, once per tap.
        return true;

    }

 }
