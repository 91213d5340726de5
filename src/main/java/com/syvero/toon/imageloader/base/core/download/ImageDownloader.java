/*
 * Maps a URI to its source kind by prefix, and adds or strips that prefix; the image loader
 * branches on the result.
 */
package com.syvero.toon.imageloader.base.core.download;

import java.util.Locale;

/** URI schemes the image loader reads from. */
public interface ImageDownloader {

    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        private final String scheme;
        private final String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && uri.toLowerCase(Locale.US).startsWith(s.uriPrefix)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        /** path → "scheme://path". */
        public String wrap(String path) {
            return uriPrefix + path;
        }

        /** "scheme://path" → path. */
        public String crop(String uri) {
            return uri.substring(uriPrefix.length());
        }
    }
}
