/*
 * Plain mutable holder with public fields and no checks. targetCount says how many leading entries
 * of the five parallel arrays belong to targets, and the same index reads one target from each
 * array.
 */
package com.valrira.smarteye.entity;

/**
 * Forward-collision detection data (packet 2/6): image size, warning state, speed, warning type
 * and the detected targets. Every array gets 40 entries up front, like the other ADAS holders.
 */
public class AdasDetectionData {
	public int width;
	public int height;
	public int warningState;
	public int speed;
	public int warningType;
	public int targetCount;

	/**
	 * Fixed at 40 entries, so any loop bounded by targetCount needs targetCount at or below 40.
	 */
	public int[] targetLeft = new int[40];
	public int[] targetTop = new int[40];
	public int[] targetRight = new int[40];
	public int[] targetBottom = new int[40];
	public int[] targetDistance = new int[40];
}
