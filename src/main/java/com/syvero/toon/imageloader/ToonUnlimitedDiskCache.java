package com.syvero.toon.imageloader;

import java.io.File;

/** Disk cache without a size limit. */
public class ToonUnlimitedDiskCache extends ToonDiskCache {
    public ToonUnlimitedDiskCache(File cacheDir) {
        super(cacheDir);
    }
}
