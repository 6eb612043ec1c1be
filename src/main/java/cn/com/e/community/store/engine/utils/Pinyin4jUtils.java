/*
 * Works with Chinese text through the pinyin4j library: one method tests whether a string is made
 * only of common Han characters, the other maps each Han character to the first letter of its
 * first pinyin reading.
 */
package cn.com.e.community.store.engine.utils;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音
 */
final class Pinyin4jUtils {

	/**
	 * 是否全为汉字
	 */
	static boolean isChinese(String str) {
		// The range is the CJK Unified Ideographs block; the + means an empty string gives false,
		// and a null string also gives false.
		return str != null && str.matches("[\\u4e00-\\u9fa5]+");
	}

	/**
	 * 每个汉字拼音的首字母（小写），其他字符原样保留
	 */
	static String getHeadStr(Context context, String str) {
		// Lowercase output without tone marks or numbers makes the first character of each reading
		// a plain letter.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder head = new StringBuilder();
		// str must be non-null.
		for (char c : str.toCharArray()) {
			String[] pinyins = null;
			try {
				// Non-Han characters yield null, and a character with several readings yields
				// several strings, of which only the first is used.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				head.append(pinyins[0].charAt(0));
			} else {
				// E.g. "A苹果" becomes "Apg": A is kept, 苹 gives p and 果 gives g.
				head.append(c);
			}
		}
		return head.toString();
	}
}
