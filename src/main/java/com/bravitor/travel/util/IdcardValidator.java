package com.bravitor.travel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Resident ID card numbers (GB 11643): 18 characters, 17 digits whose last six before the
 * sequence are a birth date yyyyMMdd, then the check digit (ISO 7064 MOD 11-2, "X" for 10);
 * or the old 15-digit form with a birth date yyMMdd of the 1900s and no check digit.
 */
public class IdcardValidator {

	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/** Accepts a valid 15- or 18-character number. */
	public boolean isValidatedAllIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		if (idcard.length() == 15) {
			return idcard.matches("\\d{15}") && isDate("19" + idcard.substring(6, 12));
		}
		return isValidate18Idcard(idcard);
	}

	private boolean isValidate18Idcard(String idcard) {
		if (idcard == null || !idcard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		if (!isDate(idcard.substring(6, 14))) {
			return false;
		}
		return Character.toUpperCase(idcard.charAt(17)) == checkDigit(idcard.substring(0, 17));
	}

	/** The check character of the first 17 digits. */
	private char checkDigit(String first17) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (first17.charAt(i) - '0') * POWER[i];
		}
		return CHECK[sum % 11];
	}

	private boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
