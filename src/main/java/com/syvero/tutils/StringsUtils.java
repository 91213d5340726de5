package com.syvero.tutils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Text helpers: weighted length (a Chinese character counts 2), pinyin.
 */
public final class StringsUtils {
    private StringsUtils() {
    }

    static boolean isChinese(char c) {
        return c >= '\u4E00' && c <= '\u9FA5';
    }

    public static int getWordCount(String s) {
        if (s == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            count += isChinese(s.charAt(i)) ? 2 : 1;
        }
        return count;
    }

    /**
     * The longest start of s whose weighted length is at most max.
     */
    public static String subTextString(String s, int max) {
        if (s == null) {
            return "";
        }
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            count += isChinese(s.charAt(i)) ? 2 : 1;
            if (count > max) {
                return s.substring(0, i);
            }
        }
        return s;
    }

    public static boolean isEnglish(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isFullNumber(String s) {
        return s != null && !s.isEmpty() && s.matches("\\d+");
    }

    private static HanyuPinyinOutputFormat format() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        return format;
    }

    private static String pinyin(char c) {
        if (c > 128) {
            try {
                String[] p = PinyinHelper.toHanyuPinyinStringArray(c, format());
                if (p != null && p.length > 0) {
                    return p[0];
                }
            } catch (Exception e) {
                // not a Chinese character: kept as it is
            }
        }
        return String.valueOf(c);
    }

    /**
     * Full pinyin of the text (other characters kept).
     */
    public static String converterToSpell(String s) {
        StringBuilder sb = new StringBuilder();
        if (s != null) {
            for (char c : s.toCharArray()) {
                sb.append(pinyin(c));
            }
        }
        return sb.toString();
    }

    /**
     * First letters of the pinyin of the text.
     */
    public static String converterToFirstSpell(String s) {
        StringBuilder sb = new StringBuilder();
        if (s != null) {
            for (char c : s.toCharArray()) {
                String p = pinyin(c);
                if (!p.isEmpty()) {
                    sb.append(p.charAt(0));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Index letter of a text: its first letter in upper case, "#" when it is not a letter.
     */
    public static String convertToFirstCode(String s) {
        if (s == null || s.isEmpty()) {
            return "#";
        }
        String first = converterToFirstSpell(s.substring(0, 1)).toUpperCase();
        return !first.isEmpty() && isEnglish(first.charAt(0)) ? first : "#";
    }
}
