/*
 * Builds styled text in which every case-insensitive occurrence of each keyword in the content
 * gets a foreground color span. Each keyword is escaped so regex metacharacters match literally,
 * then compiled with the (?i) flag, and every match is colored. Empty or null content gives an
 * empty builder.
 */
package com.garlatro.contact.base.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighLightUtils {

    /**
     * 匹配内容中包含的关键词
     *
     * @param content        匹配内容
     * @param keyword        关键词
     * @param textColor 高亮显示颜色
     * @return 关键词高亮后的内容
     */
    public static SpannableStringBuilder matcherSearchContent(String content, String[] keyword, int textColor) {
        SpannableStringBuilder span = null;
        //如果内容为空
        if (TextUtils.isEmpty(content)) {
            span = new SpannableStringBuilder("");
        } else {
            // Works on a copy so the escaping does not change the caller's array. The keyword
            // array is only read here when content is non-empty.
            String[] keywords = new String[keyword.length];
            System.arraycopy(keyword, 0, keywords, 0, keyword.length);
            span = new SpannableStringBuilder(content);
            Pattern p;
            Matcher m;
            for (int j = 0; j < keywords.length; j++) {
                StringBuilder key = new StringBuilder("");
                // 检查关键词中是否有通配符等特殊字符,如果有使用\\进行转义.
                if (keywords[j].matches("(?s).*[\\\\^$.|?*+()\\[\\]{}].*")) {
                    char[] keyWordChars = keywords[j].toCharArray();
                    if (keyWordChars.length > 0) {
                        for (char str : keyWordChars) {
                            if ("\\^$.|?*+()[]{}".indexOf(str) >= 0) {
                                key = key.append("\\").append(String.valueOf(str));
                            } else {
                                key = key.append(String.valueOf(str));
                            }
                        }
                    }
                    keywords[j] = key.toString();
                }
                String regEx = "(?i)" + keywords[j];// 忽略大小写
                p = Pattern.compile(regEx);
                m = p.matcher(content);
                // Each keyword is searched in the original content on its own, so overlapping
                // matches of different keywords each get their own span.
                while (m.find()) {
                    ForegroundColorSpan ws = new ForegroundColorSpan(textColor);
                    // With SPAN_INCLUSIVE_EXCLUSIVE, text later inserted at the start of a match
                    // is colored, but text inserted at its end is not.
                    span.setSpan(ws, m.start(), m.end(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return span;
    }
}
