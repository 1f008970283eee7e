/*
 * Text predicates used by the other utils. For example, getDateString and the tag rows treat
 * isNullValue as meaning empty.
 */
package com.ixtador.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks on text from the server or from input fields.
 */
public class TextCheckUtils {

	/**
	 * The server's "no value": null, blank, "null" (any case), "[]" or "false".
	 */
	public static boolean isNullValue(String value) {
		if (value == null) {
			return true;
		}
		// The value is trimmed first, so " NULL " and " [] " count as empty, while "0" does not.
		String s = value.trim();
		return TextUtils.isEmpty(s) || s.equalsIgnoreCase("null") || s.equals("[]")
				|| s.equals("false");
	}

	public static boolean isGoodValue(String value) {
		return !isNullValue(value);
	}

	/** 只含数字 **/
	public static boolean isNumeric(String value) {
		// The value is not trimmed, and + needs at least one digit, so both "" and " 12" fail.
		return value != null && Pattern.matches("[0-9]+", value);
	}

	public static boolean isEmail(String value) {
		// The value is trimmed first. \w is ASCII-only here, and the domain needs at least one
		// dot.
		return value != null
				&& Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", value.trim());
	}

	/** 汉字（含中文标点） **/
	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// HALFWIDTH_AND_FULLWIDTH_FORMS also holds fullwidth Latin letters and digits, so those
		// characters pass too.
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
	}
}
