/*
 * Turns Chinese text into lowercase pinyin without tones, using pinyin4j, with one syllable per
 * character; other characters are kept. A shared instance is created on the first getIntance call.
 */
package com.garlatro.contact.base.utils;

import com.syvero.tlog.TLog;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    private static PinyinUtils pinyinUtils;

    public static PinyinUtils getIntance(){
        if (pinyinUtils == null){
            pinyinUtils = new PinyinUtils();
        }
        return pinyinUtils;
    }

    /**
     * 汉字转换为汉语拼音
     *
     * @param inputString  汉子
     * @return  string 拼音
     */
    public String getPinyin(String inputString) {
        if (inputString == null) {
            return null;
        }
        // ü is written as 'v' in the output because of WITH_V.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] input = inputString.trim().toCharArray();
        StringBuilder output = new StringBuilder("");

        try {
            for (char curchar : input) {
                // Only characters from U+4E00 to U+9FA5 are looked up; letters, digits and the
                // rest are copied.
                if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    // A character with several readings uses the first one, and a character with
                    // no readings is copied as is.
                    if (temp != null && temp.length > 0){
                        output.append(temp[0]);
                    }else {
                        output.append(curchar);
                    }

                } else {
                    output.append(curchar);
                }
                // A space follows every character, including the last, so "中a" gives "zhong a ".
                // The input is trimmed first, and empty input gives "".
                output.append(" ");
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error, whatever was built so far is returned.
            TLog.logE(e.getMessage(),e.toString());
        }

        return output.toString();
    }
}
