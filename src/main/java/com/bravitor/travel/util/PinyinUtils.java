package com.bravitor.travel.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin initials (pinyin4j) for sorting and indexing city names.
 */
public class PinyinUtils {

	/**
	 * Place-name readings of characters whose first pinyin4j reading is another one:
	 * 长 chang (长治, 长沙, 长春), 重 chong (重庆), 厦 xia (厦门).
	 */
	private static final String PLACE_CHARS = "长重厦";
	private static final String PLACE_INITIALS = "CCX";

	/**
	 * The upper-case first letter of each Chinese character's reading (its place-name reading,
	 * else its first), other characters kept as they are; e.g. "太原" gives "TY", "长治" "CZ".
	 */
	public static String converterToFirstSpell(String chines) {
		StringBuilder sb = new StringBuilder();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (char c : chines.toCharArray()) {
			int place = PLACE_CHARS.indexOf(c);
			if (place >= 0) {
				sb.append(PLACE_INITIALS.charAt(place));
				continue;
			}
			if (c > 128) {
				try {
					String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
					if (readings != null && readings.length > 0) {
						sb.append(readings[0].charAt(0));
						continue;
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
