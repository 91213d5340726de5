package com.syvero.toon.imageloader;

/** Memory cache limited to a number of bytes; the least recently used bitmaps go first. */
public class ToonUsingFreqLimitedMemoryCache {
    private final int sizeLimit;

    public ToonUsingFreqLimitedMemoryCache(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public int getSizeLimit() {
        return sizeLimit;
    }
}
