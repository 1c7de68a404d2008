/*
 * Each check calls the same-named method in the util package, so both packages always give the
 * same result.
 */
package com.valrira.smarteyelibrary.utils;

/**
 * The same checks as com.valrira.smarteyelibrary.util.StringUtils, under the package that some
 * callers import.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return com.valrira.smarteyelibrary.util.StringUtils.isEmpty(s);
	}

	public static boolean isValid(String s) {
		return com.valrira.smarteyelibrary.util.StringUtils.isValid(s);
	}
}
