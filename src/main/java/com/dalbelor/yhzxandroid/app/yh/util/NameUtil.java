package com.dalbelor.yhzxandroid.app.yh.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese names for contact search: "张三" gives "zhangsan" and the initials "zs".
 * Characters without pinyin are kept as they are; a character with several readings uses the
 * first.
 */
public class NameUtil {
	/**
	 * One shared format is configured once in the static block before any use.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as "v", so "吕" gives "lv".
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static String toPinyin(String name) {
		StringBuilder sb = new StringBuilder();
		// name must not be null. An empty name gives "".
		for (int i = 0; i < name.length(); i++) {
			sb.append(pinyinOf(name.charAt(i)));
		}
		return sb.toString();
	}

	public static String getInitials(String name) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			// Every character contributes exactly one letter, so the initials are as long as the
			// name, e.g. "A张" gives "Az".
			sb.append(pinyinOf(name.charAt(i)).charAt(0));
		}
		return sb.toString();
	}

	private static String pinyinOf(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			if (readings != null && readings.length > 0) {
				return readings[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		// This fallback covers both characters without a reading and a format error.
		return String.valueOf(c);
	}
}
