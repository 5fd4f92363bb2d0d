package com.bravitor.travel.util;

import java.util.regex.Pattern;

/**
 * Character class checks for input filters: Chinese characters, English letters, digits.
 */
public class CheckChinese {

	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]+");
	private static final Pattern ENGLISH = Pattern.compile("[a-zA-Z]+");
	private static final Pattern NUMBER = Pattern.compile("[0-9]+");

	/** True when every character is a Chinese (CJK unified) character. */
	public static boolean checkCinese(String str) {
		return str != null && CHINESE.matcher(str).matches();
	}

	/** True when every character is an English letter. */
	public static boolean isEnglish(String str) {
		return str != null && ENGLISH.matcher(str).matches();
	}

	/** True when every character is a digit 0-9. */
	public static boolean isNumber(String str) {
		return str != null && NUMBER.matcher(str).matches();
	}
}
