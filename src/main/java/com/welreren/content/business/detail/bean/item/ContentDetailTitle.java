/*
 * Title item of type 1 holding title, source and a creation time that is formatted on demand.
 */
package com.welreren.content.business.detail.bean.item;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Title item of a detail page: title, source and creation time.
 */
public class ContentDetailTitle extends AContentDetailItem {

    public static final int TYPE_TITLE = 1;

    private String title;
    private String source;
    private long createTime;

    public ContentDetailTitle(String title, String source, long createTime) {
        super(TYPE_TITLE);
        this.title = title;
        this.source = source;
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    /**
     * createTime is in epoch milliseconds. Zero or negative gives an empty string; otherwise a new
     * formatter with the given pattern, default locale and default time zone formats it.
     */
    public String getCreateTime(String pattern) {
        return createTime <= 0 ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(createTime));
    }
}
