/*
 * Holds the picking options a gallery screen reads through getters, filled in only through the
 * nested Build, whose setters write straight into the one GalleryConfig that build() returns.
 * accepts is the only logic: it combines hasVideo, filterMimeTypes and typeInclude to decide
 * whether one MIME type is offered. The counts, sizes, durations and animation ids are stored here
 * and not checked.
 */
package com.syvero.toon.photo.gallery;

import java.io.Serializable;

/**
 * What the gallery offers and returns: single or up to limitPickPhoto items, videos (hasVideo,
 * at most maxVideoTime seconds), images up to maxImageSize bytes. filterMimeTypes with
 * typeInclude shows only those types; without typeInclude the listed types are the only videos
 * and GIFs that may be picked.
 */
public class GalleryConfig implements Serializable {
    private String[] filterMimeTypes;
    /**
     * Defaults to true, so a filter list set without a call to setTypeInclude limits the gallery
     * to the listed types.
     */
    private boolean typeInclude = true;
    private boolean singlePhoto;
    private boolean hasOriginalPic;
    /**
     * Stays 9 unless the builder calls setLimitPickPhoto, which takes any int without a range
     * check.
     */
    private int limitPickPhoto = 9;
    private boolean havePreView;
    private boolean hasVideo;
    private int maxVideoTime = Integer.MAX_VALUE;
    private long maxImageSize = Long.MAX_VALUE;
    private int enterAnim;
    private int exitAnim;

    public String[] getFilterMimeTypes() {
        return filterMimeTypes;
    }

    public boolean isTypeInclude() {
        return typeInclude;
    }

    public void setTypeInclude(boolean typeInclude) {
        this.typeInclude = typeInclude;
    }

    public boolean isSinglePhoto() {
        return singlePhoto;
    }

    public boolean isHasOriginalPic() {
        return hasOriginalPic;
    }

    public int getLimitPickPhoto() {
        return limitPickPhoto;
    }

    public boolean isHavePreView() {
        return havePreView;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public int getMaxVideoTime() {
        return maxVideoTime;
    }

    public long getMaxImageSize() {
        return maxImageSize;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    /** Whether an item of the MIME type may be shown. */
    public boolean accepts(String mimeType) {
        // A null type is never a video, and startsWith is case-sensitive, so "VIDEO/mp4" does not
        // count as a video even though the list match below ignores case.
        boolean video = mimeType != null && mimeType.startsWith("video/");
        // The video switch beats the filter: with hasVideo false, "video/mp4" is refused even when
        // it is in the list.
        if (video && !hasVideo) {
            return false;
        }
        boolean listed = false;
        if (filterMimeTypes != null) {
            // The loop does not stop at the first match; null entries are skipped, and a null
            // mimeType matches nothing.
            for (String t : filterMimeTypes) {
                if (t != null && t.equalsIgnoreCase(mimeType)) {
                    listed = true;
                }
            }
        }
        // A null or empty list lets every type through that passed the video check, whatever
        // typeInclude says.
        if (filterMimeTypes == null || filterMimeTypes.length == 0) {
            return true;
        }
        if (typeInclude) {
            return listed;
        }
        // In exclude mode with the list {"video/mp4"} and hasVideo true, "image/png" gives true,
        // "video/mp4" true, "video/3gpp" false and "image/gif" false; a null type gives true.
        return listed || !(video || "image/gif".equalsIgnoreCase(mimeType));
    }

    public static class Build {
        /**
         * Every setter writes into this single instance and build() returns it as is, so a setter
         * called after build() still changes the config already handed out.
         */
        private final GalleryConfig config = new GalleryConfig();

        public Build setFilterMimeTypes(String[] types) {
            config.filterMimeTypes = types;
            return this;
        }

        public Build setSinglePhoto(boolean single) {
            config.singlePhoto = single;
            return this;
        }

        public Build setHasOriginalPic(boolean hasOriginalPic) {
            config.hasOriginalPic = hasOriginalPic;
            return this;
        }

        public Build setLimitPickPhoto(int limit) {
            config.limitPickPhoto = limit;
            return this;
        }

        public Build setHavePreView(boolean havePreView) {
            config.havePreView = havePreView;
            return this;
        }

        public Build setHasVideo(boolean hasVideo) {
            config.hasVideo = hasVideo;
            return this;
        }

        public Build setMaxVideoTime(int seconds) {
            config.maxVideoTime = seconds;
            return this;
        }

        public Build setMaxImageSize(long bytes) {
            config.maxImageSize = bytes;
            return this;
        }

        public Build setAnimation(int enter, int exit) {
            config.enterAnim = enter;
            config.exitAnim = exit;
            return this;
        }

        public GalleryConfig build() {
            return config;
        }
    }
}
