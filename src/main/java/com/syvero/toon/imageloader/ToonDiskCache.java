package com.syvero.toon.imageloader;

import java.io.File;

/** Folder downloaded images are kept in, one file per URI. */
public class ToonDiskCache {
    private final File directory;

    public ToonDiskCache(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }

    /** The cached file of the URI, or null when it was not downloaded yet. */
    public File get(String imageUri) {
        File f = new File(directory, String.valueOf(imageUri.hashCode() & 0x7fffffffL));
        return f.exists() ? f : null;
    }
}
