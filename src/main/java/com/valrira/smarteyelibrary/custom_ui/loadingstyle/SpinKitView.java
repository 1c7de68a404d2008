/*
 * A ProgressBar that both constructors switch to indeterminate mode, so it shows a looping
 * animation rather than a filled amount.
 */
package com.valrira.smarteyelibrary.custom_ui.loadingstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate loading spinner.
 */
public class SpinKitView extends ProgressBar {
	public SpinKitView(Context context) {
		this(context, null);
	}

	public SpinKitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}
