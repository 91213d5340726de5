package com.syvero.toon.imageloader;

import android.content.Context;

/** Settings of the image loader (threads, caches, order of tasks). */
public class ToonImageConfig {

    public enum TQueueProcessingType {
        FIFO, LIFO
    }

    final Context context;
    final int threadPoolSize;
    final int threadPriority;
    final ToonUsingFreqLimitedMemoryCache memoryCache;
    final int maxImageWidthForMemoryCache;
    final int maxImageHeightForMemoryCache;
    final TQueueProcessingType tasksProcessingType;
    final ToonDiskCache diskCache;

    private ToonImageConfig(Builder b) {
        context = b.context;
        threadPoolSize = b.threadPoolSize;
        threadPriority = b.threadPriority;
        memoryCache = b.memoryCache;
        maxImageWidthForMemoryCache = b.maxImageWidthForMemoryCache;
        maxImageHeightForMemoryCache = b.maxImageHeightForMemoryCache;
        tasksProcessingType = b.tasksProcessingType;
        diskCache = b.diskCache;
    }

    public static class Builder {
        private final Context context;
        private int threadPoolSize = 3;
        private int threadPriority = Thread.NORM_PRIORITY - 2;
        private ToonUsingFreqLimitedMemoryCache memoryCache;
        private int maxImageWidthForMemoryCache;
        private int maxImageHeightForMemoryCache;
        private TQueueProcessingType tasksProcessingType = TQueueProcessingType.FIFO;
        private ToonDiskCache diskCache;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder threadPoolSize(int size) {
            threadPoolSize = size;
            return this;
        }

        public Builder threadPriority(int priority) {
            threadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
            return this;
        }

        public Builder memoryCache(ToonUsingFreqLimitedMemoryCache cache) {
            memoryCache = cache;
            return this;
        }

        public Builder memoryCacheExtraOptions(int maxImageWidth, int maxImageHeight) {
            maxImageWidthForMemoryCache = maxImageWidth;
            maxImageHeightForMemoryCache = maxImageHeight;
            return this;
        }

        public Builder tasksProcessingOrder(TQueueProcessingType type) {
            tasksProcessingType = type;
            return this;
        }

        public Builder diskCache(ToonDiskCache cache) {
            diskCache = cache;
            return this;
        }

        public ToonImageConfig build() {
            return new ToonImageConfig(this);
        }
    }
}
