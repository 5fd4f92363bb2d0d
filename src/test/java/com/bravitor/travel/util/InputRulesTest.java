/*
 * Plain JUnit checks, without Robolectric, of the input helpers: IdcardValidator on 18- and
 * 15-digit card numbers, PhoneUtil.isMobile on length and prefix, and
 * PinyinUtils.converterToFirstSpell on the first letters of city names.
 */
package com.bravitor.travel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules the ticket order, sign-in and city list rest on. */
public class InputRulesTest {

	@Test
	public void idCardNeedsItsCheckDigitAndARealBirthDate() {
		IdcardValidator v = new IdcardValidator();
		assertTrue(v.isValidatedAllIdcard("11010519491231002X"));
		// A lower-case x is accepted as the final check character, like the upper-case one above.
		assertTrue(v.isValidatedAllIdcard("11010519491231002x"));
		assertTrue(v.isValidatedAllIdcard("140101199003071239"));
		assertFalse(v.isValidatedAllIdcard("140101199003071238")); // wrong check digit
		assertFalse(v.isValidatedAllIdcard("140101199002301230")); // 30 February
		assertTrue(v.isValidatedAllIdcard("140101900307123")); // old 15-digit form
		// Sixteen digits is neither the 15- nor the 18-digit form, so it fails whatever its digits
		// are.
		assertFalse(v.isValidatedAllIdcard("1401011990030712"));
	}

	@Test
	public void mobileIsElevenDigitsOfAKnownPrefix() {
		assertTrue(PhoneUtil.isMobile("13812345678"));
		assertTrue(PhoneUtil.isMobile("18612345678"));
		assertFalse(PhoneUtil.isMobile("12812345678"));
		assertFalse(PhoneUtil.isMobile("1381234567"));
		assertFalse(PhoneUtil.isMobile("138123456789"));
	}

	@Test
	public void cityInitialsAreUpperCasePinyinLetters() {
		assertEquals("TY", PinyinUtils.converterToFirstSpell("太原"));
		assertEquals("DT", PinyinUtils.converterToFirstSpell("大同"));
		assertEquals("CZ", PinyinUtils.converterToFirstSpell("长治"));
		// The character 重 has more than one reading; the expected result takes the one starting
		// with C.
		assertEquals("CQ", PinyinUtils.converterToFirstSpell("重庆"));
	}
}
