/*
 * Converts a string to lowercase, toneless pinyin with pinyin4j, one character at a time, putting
 * a space after each output unit. Characters outside the common CJK range are copied unchanged. A
 * single instance is created lazily, without locking, through getIntance.
 */
package com.calsatec.chat.utils;

import com.syvero.tlog.TLog;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    private static PinyinUtils pinyinUtils;

    public static PinyinUtils getIntance() {
        if (pinyinUtils == null) {
            pinyinUtils = new PinyinUtils();
        }
        return pinyinUtils;
    }

    /**
     * @param inputString 传入的字符串，输出该字符串对应的汉语拼音
     * @return 汉语拼音
     */

    public String getPinyin(String inputString) {
        if (inputString == null)
            return null;

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 输出小写拼音
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 指定声调格式。tone：音调
        format.setVCharType(HanyuPinyinVCharType.WITH_V);// 指定特殊拼音字符ü的格式

        // Only leading and trailing whitespace is trimmed. Example: " ab中" becomes "a b zhong ",
        // ending with a space.
        char[] input = inputString.trim().toCharArray();
        StringBuilder output = new StringBuilder("");

        try {
            for (char anInput : input) {
                String[] strings = Character.toString(anInput).matches(
                        "[\u4E00-\u9FA5]+")// 一个或多个汉字
                        ?
                        PinyinHelper.toHanyuPinyinStringArray(anInput,
                                format)
                        : null;
                // A character with several readings takes the first one in pinyin4j's array. With
                // the WITH_V setting, ü is written as v.
                if (strings != null && strings.length > 0) {// 取第一个读音
                    output.append(strings[0]);
                } else {
                    output.append(anInput);
                }
                output.append(" ");
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            TLog.logE(e.getMessage(), e.toString());
        }

        return output.toString();
    }
}
