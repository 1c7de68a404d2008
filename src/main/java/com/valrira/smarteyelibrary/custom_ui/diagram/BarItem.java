/*
 * A mutable bar record that BarGraph reads on every draw: a label that is skipped when null, a
 * value clamped only when drawn, and fill and outline colours as packed ARGB ints.
 */
package com.valrira.smarteyelibrary.custom_ui.diagram;

/**
 * One bar of a {@link BarGraph}: its label, value and colours.
 */
public class BarItem implements SimpleBarDiagramEntry {
	private String label;
	private float value;
	private int fillColor;
	private int strokeColor;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public int getFillColor() {
		return fillColor;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}
}
