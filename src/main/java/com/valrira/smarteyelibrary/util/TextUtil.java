/*
 * Forwards its one empty check to util.StringUtils.isEmpty.
 */
package com.valrira.smarteyelibrary.util;

/**
 * Text field checks; the same as {@link StringUtils}.
 */
public class TextUtil {

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}
}
