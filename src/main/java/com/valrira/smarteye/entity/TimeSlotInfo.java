/*
 * Public holder for two fixed 40-entry int buffers together with row and column counts.
 */
package com.valrira.smarteye.entity;

public class TimeSlotInfo {
	public int[] rowBuf = new int[40];
	public int[] colBuf = new int[40];

	public int rows;
	public int cols;
}
