/*
 * Contract for anything that supplies the value BarGraph turns into a bar's height.
 */
package com.valrira.smarteyelibrary.custom_ui.diagram;

/**
 * One entry of a bar diagram: the value that sets the bar's height.
 */
public interface SimpleBarDiagramEntry {
	float getValue();
}
