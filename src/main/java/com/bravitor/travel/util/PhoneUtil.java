package com.bravitor.travel.util;

import java.util.regex.Pattern;

/**
 * Mobile number check.
 */
public class PhoneUtil {

	/** 11 digits: "1", then 3, 4, 5, 7 or 8, then nine digits, e.g. "13812345678". */
	private static final Pattern MOBILE = Pattern.compile("^1[34578]\\d{9}$");

	public static boolean isMobile(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}
}
