/*
 * Static wrappers with no state: the set and take methods ask the device to act, and the query
 * methods send a request packet. Each returns whatever int NetworkService gives back for that
 * send.
 */
package com.valrira.smarteye.connect;

/**
 * Commands of the DVR tab, each one the NetworkService packet that does that job.
 */
public class DvrCommands {

	/** 1/1 K4: live preview on/off (carries the phone address). */
	public static int setPreview(boolean on) {
		// Same NetworkService call as CommandSender.setCalibrating, so both screens toggle one
		// preview state.
		return NetworkService.sendLivePreviewSwitch(on);
	}

	/** 3/1 K1: the device takes a photo and sends it back. */
	public static int takePhoto() {
		return NetworkService.takePhoto();
	}

	/** 1/1 K1: the device starts/stops recording. */
	public static int setRecording(boolean on) {
		return NetworkService.sendRecordingSwitch(on);
	}

	/** 1/0 K1. */
	public static int queryRecordState() {
		return NetworkService.requestRecordingState();
	}

	/** 1/0 K2. */
	public static int querySdCardState() {
		return NetworkService.requestSdCardState();
	}

	/** 3/0 K2: auto-photo state. */
	public static int queryDvrSettings() {
		// Named for the DVR settings, but the only request sent is the auto-photo state.
		return NetworkService.requestAutoPhotoState();
	}

	/** 0/1 K1: version text. */
	public static int queryDeviceInfo() {
		return NetworkService.requestVersionInfo();
	}
}
