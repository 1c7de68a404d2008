package com.valrira.smarteye.entity;

/**
 * Every array gets 40 entries up front and is never resized in this class.
 */
public class ScanState {
	public int[] rowSums = new int[40];
	public int[] colSums = new int[40];
	public int[] prevRowSums = new int[40];
	public int[] colRowSums = new int[40];
	public int[] rowDiff = new int[40];
	public int[] colDiff = new int[40];

	public int[] rowBuffer = new int[40];
	public int[] colBuffer = new int[40];

	public int rows;
	public int cols;
	public int threshold;
	public int frameCount;
	public int frameIndex;

	public boolean detecting;
	public boolean alarm;

	public int sensitivity;
}
