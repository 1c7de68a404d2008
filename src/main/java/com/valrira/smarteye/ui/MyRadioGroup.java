/*
 * Buttons join the group as views are added: addView handles direct children and the recursive
 * joinNested handles buttons already inside an added row, each getting a touch listener that is
 * handed this group. checkedId keeps the last checked button's id, and protectFromCheckedChange is
 * true only while the group itself changes button states. setCheckedButton clears by walking the
 * whole tree rather than by the stored id.
 */
package com.valrira.smarteye.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit in nested rows. Only one button in the whole tree is
 * checked; a tap on any button reports the group and the button's id through OnCheckedGroupListener.
 */
public class MyRadioGroup extends LinearLayout {
	/**
	 * These fields are package-private, reachable from the helper classes such as
	 * CheckedChangeListener that are given this group.
	 */
	boolean protectFromCheckedChange;
	/**
	 * -1 means no button has been recorded as checked.
	 */
	int checkedId = -1;
	OnCheckedGroupListener onCheckedGroupListener;
	OnCheckedGroupListener checkedChangeListener;
	CompoundButton.OnCheckedChangeListener childOnCheckedChangeListener;
	private HierarchyChangeDelegate passThroughListener;

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Built in the constructor, before any inflated child is added, so every addView can hand
		// it out.
		childOnCheckedChangeListener = new CheckedChangeListener(this);
		passThroughListener = new HierarchyChangeDelegate(this);
		// The super call bypasses the override below, installing the delegate as the real
		// listener; later callers only set its delegate.
		super.setOnHierarchyChangeListener(passThroughListener);
	}

	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		passThroughListener.delegate = listener;
	}

	public void setOnCheckedChangeListener(OnCheckedGroupListener listener) {
		onCheckedGroupListener = listener;
		checkedChangeListener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof RadioButton) {
			child.setOnTouchListener(new RadioTouchListener(this, child));
			// trackChecked runs before super.addView, so a button that arrives already checked is
			// recorded at once.
			trackChecked((RadioButton) child);
		} else if (child instanceof ViewGroup) {
			// Only buttons already inside the row at this moment are joined here.
			joinNested((ViewGroup) child);
		}
		super.addView(child, index, params);
	}

	/** Buttons in nested rows are joined here; direct children join through HierarchyChangeDelegate. */
	private void joinNested(ViewGroup row) {
		// Recursion reaches buttons at any nesting depth.
		for (int i = 0; i < row.getChildCount(); i++) {
			View v = row.getChildAt(i);
			if (v instanceof RadioButton) {
				RadioButton button = (RadioButton) v;
				button.setOnCheckedChangeListener(childOnCheckedChangeListener);
				button.setOnTouchListener(new CheckedTouchListener(this, button));
				trackChecked(button);
			} else if (v instanceof ViewGroup) {
				joinNested((ViewGroup) v);
			}
		}
	}

	/**
	 * Keeps one checked button: a newly joined button that is already checked unchecks the
	 * recorded one and takes over checkedId. Example: rows A and B both inflate with a checked
	 * button; A records its id, then B unchecks A and records its own.
	 */
	private void trackChecked(RadioButton button) {
		if (button.isChecked()) {
			protectFromCheckedChange = true;
			if (checkedId != -1) {
				// Found by id through findViewById in this group's subtree.
				setCheckedStateForView(checkedId, false);
			}
			protectFromCheckedChange = false;
			setCheckedId(button.getId());
		}
	}

	void setCheckedStateForView(int id, boolean checked) {
		View view = findViewById(id);
		if (view instanceof RadioButton) {
			((RadioButton) view).setChecked(checked);
		}
	}

	void setCheckedId(int id) {
		checkedId = id;
	}

	/** Checks the given button, unchecks every other one in the tree, and records its id. */
	void setCheckedButton(RadioButton button) {
		protectFromCheckedChange = true;
		// Walks the whole tree, so it also clears checked buttons that never joined the group.
		uncheckOthers(this, button);
		protectFromCheckedChange = false;
		setCheckedId(button.getId());
	}

	private void uncheckOthers(ViewGroup parent, RadioButton keep) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i);
			if (v instanceof RadioButton) {
				// Compared by identity, so only the given button instance keeps its state.
				if (v != keep) {
					((RadioButton) v).setChecked(false);
				}
			} else if (v instanceof ViewGroup) {
				uncheckOthers((ViewGroup) v, keep);
			}
		}
	}
}
