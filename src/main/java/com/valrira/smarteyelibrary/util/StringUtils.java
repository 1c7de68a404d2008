/*
 * Null-safe string tests: isEmpty is true only for null or zero length, so " " is not empty, but
 * isValid rejects it because it trims first.
 */
package com.valrira.smarteyelibrary.util;

/**
 * String checks used by the app.
 */
public class StringUtils {

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** True when the text holds something other than blanks. */
	public static boolean isValid(String s) {
		return s != null && s.trim().length() > 0;
	}
}
