/*
 * Hierarchy listener for MyRadioGroup. Each RadioButton added directly to the group gets an id and
 * the group's shared checked-change listener, and it loses that listener on removal. Both events
 * are then passed on to an optional delegate.
 */
package com.valrira.smarteye.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

class HierarchyChangeDelegate implements ViewGroup.OnHierarchyChangeListener {

	final MyRadioGroup group;
	
    ViewGroup.OnHierarchyChangeListener delegate;
	
	HierarchyChangeDelegate(MyRadioGroup group) {
		this.group = group;
	}
	
	@Override
	public void onChildViewAdded(View parent, View child) {
		if (parent == group && child instanceof RadioButton) {
        	// CheckedChangeListener records buttons by id, so a button without one is given its
        	// hash code.
        	if(child.getId() == View.NO_ID) {
        		child.setId(child.hashCode());
        	}
        	((RadioButton) child).setOnCheckedChangeListener(group.childOnCheckedChangeListener);
        }
        
        if(delegate != null) {
        	delegate.onChildViewAdded(parent, child);
        }
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		if(parent == group && child instanceof RadioButton) {
			((RadioButton)child).setOnCheckedChangeListener(null);
		}
        
		if(delegate != null) {
        	delegate.onChildViewRemoved(parent, child);
        }
	}

}
