/*
 * Forwards each call to one NetworkService method with no state of its own and returns that call's
 * int result unchanged. The set methods pass an absolute value and the step methods pass their
 * step argument through as given, so this class adds no range checks; callers own the values.
 */
package com.valrira.smarteye.connect;

/**
 * Commands for the clock and the ADAS calibration and collision-warning screens, each one the
 * NetworkService packet that does that job.
 */
public class CommandSender {

	/** 0/2: the device clock. */
	public static int setTime(int year, int month, int day, int hour, int minute, int second) {
		return NetworkService.sendTime(year, month, day, hour, minute, second);
	}

	/** 1/1 K4: live preview on/off while calibrating. */
	public static int setCalibrating(boolean on) {
		// Same NetworkService call as DvrCommands.setPreview, so the calibration screen and the
		// DVR tab drive one preview switch.
		return NetworkService.sendLivePreviewSwitch(on);
	}

	/** 2/4 K1. */
	public static int setCarType(int type) {
		return NetworkService.sendCarType(type);
	}

	/** 2/4 K2. */
	public static int stepCarWidth(int step) {
		return NetworkService.stepCarWidth(step);
	}

	/** 2/4 K4. */
	public static int stepCameraHeight(int step) {
		return NetworkService.stepCameraHeight(step);
	}

	/** 2/4 K8. */
	public static int stepCameraDistance(int step) {
		return NetworkService.stepCameraDistance(step);
	}

	/** 2/4 K32: the horizontal calibration line. */
	public static int stepHorizontalLine(int step) {
		return NetworkService.stepHorizontalLine(step);
	}

	/** 2/4 K64: the perpendicular calibration line. */
	public static int stepPerpendicularLine(int step) {
		return NetworkService.stepPerpendicularLine(step);
	}

	/** 2/2 K1. */
	public static int setCollideWarningLevel(byte level) {
		return NetworkService.sendCollideSensitivity(level);
	}

	/** 2/2 K2. */
	public static int stepCollideWarningSpeed(byte step) {
		return NetworkService.stepCollideSpeed(step);
	}
}
