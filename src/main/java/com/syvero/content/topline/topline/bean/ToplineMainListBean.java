/*
 * Serializable page of the headline list as parsed from the server's JSON: the headlines and
 * whether more pages follow. There are no setters, so the fields are filled only by the parser and
 * read through the getters.
 */
package com.syvero.content.topline.topline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the headline list as the headline server sends it.
 */
public class ToplineMainListBean implements Serializable {

    /**
     * Can be null when the answer has no list; the presenter checks for that before building rows.
     */
    private List<ToplineNews> list;
    /**
     * Passed on to the list to say whether another pull-up can load more.
     */
    private boolean hasMore;

    public List<ToplineNews> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /** One headline. */
    public static class ToplineNews implements Serializable {
        private String contentId;
        private String title;
        private String source;
        private String imageUrl;
        private String fileUrl;
        private String identity;
        /**
         * Numeric creation time, handed to DateUtil.getTimeCircle for the row's time text.
         */
        private long createTime;

        public String getContentId() {
            return contentId;
        }

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getIdentity() {
            return identity;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
