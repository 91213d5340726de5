/*
 * Holds the regex strings used for each link mode. Phone and email patterns come from
 * android.util.Patterns, and the URL pattern joins two alternatives.
 */
package com.welreren.content.business.widget.text.core;

import android.util.Patterns;

public class RegexParser {
    static final String HASHTAG_PATTERN = "(?:^|\\s|$)#[\\p{L}0-9_]*";
    static final String MENTION_PATTERN = "@.*：";
    // 表情：[微笑]
    public static final String FACE_PATTERN = "\\[[^\\[\\]]{1,3}\\]";

    /**
     * URL_HEADER requires "://", optionally after one of the listed schemes. URL_END matches a
     * scheme-less host name that ends in one of the listed top-level domains.
     */
    static final String URL_HEADER = "(((http[s]{0,1}|ftp|rtsp|mms)?:\\/\\/))([^\\u4e00-\\u9fa5]+)[a-zA-Z0-9-]+(\\/?)",
            URL_END = "[a-zA-Z0-9-]{1,20}[.]?[@]?[a-zA-Z0-9-]{1,20}[.](com|cn|org|cx|net|wang|cc|xin|red|pub|ink|info|xyz|win)";

    static final String PHONE_PATTERN = Patterns.PHONE.pattern(),
            EMAIL_PATTERN = Patterns.EMAIL_ADDRESS.pattern(),
            URL_PATTERN = getUrlPattern();

    /**
     * The result has the form "(HEADER)|(END)", so at each position the scheme form is tried
     * before the bare domain form.
     */
    static String getUrlPattern(){
        StringBuffer sb = new StringBuffer();
        sb.append("(")
                .append(URL_HEADER)
                .append(")|(")
                .append(URL_END)
                .append(")");
        return sb.toString();
    }

}
