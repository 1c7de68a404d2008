/*
 * Public mutable holder for eight fixed 40-entry coordinate arrays: start and end x/y for a left
 * and a right side. Alongside them sit per-side counts, type codes and found flags, plus a width
 * and height. Callers read and write every field directly.
 */
package com.valrira.smarteye.entity;

public class ScanState {
	public int[] leftStartX = new int[40];
	public int[] leftStartY = new int[40];
	public int[] leftEndX = new int[40];
	public int[] leftEndY = new int[40];
	public int[] rightStartX = new int[40];
	public int[] rightStartY = new int[40];

	public int[] rightEndX = new int[40];
	public int[] rightEndY = new int[40];

	public int width;
	public int height;
	public int leftLaneType;
	public int leftLineCount;
	public int rightLaneType;

	public boolean leftLaneFound;
	public boolean rightLaneFound;

	public int rightLineCount;
}
