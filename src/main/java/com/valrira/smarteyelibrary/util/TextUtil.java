package com.valrira.smarteyelibrary.util;

/**
 * Text field checks.
 */
public class TextUtil {

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
