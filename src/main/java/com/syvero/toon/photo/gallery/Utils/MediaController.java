package com.syvero.toon.photo.gallery.Utils;

import java.io.Serializable;

/** Media entries of the device's gallery. */
public class MediaController {

    /** One picture or video of the gallery. */
    public static class PhotoEntry implements Serializable {
        public String path;
        public String mimeType;

        public PhotoEntry(String path, String mimeType) {
            this.path = path;
            this.mimeType = mimeType;
        }
    }
}
