/*
 * Holds the swipe panel settings with defaults already in place, so a Builder that sets nothing
 * yields the left edge, a threshold of 0.25, sensitivity 1, no touch slop and no listener. Fields
 * can be set only through the Builder; the config itself offers getters alone.
 */
package com.calsatec.common.archframework.layout.slidr.model;

/**
 * Settings of a swipe-to-close panel: edge, distance (fraction of the width) past which a release
 * closes, drag sensitivity, touch slop in pixels and the listener.
 */
public class SlidrConfig {

    private SlidrPosition position = SlidrPosition.LEFT;
    private float distanceThreshold = 0.25f;
    private float sensitivity = 1f;
    private int touchSlop = 0;
    private SlidrListener listener;

    public SlidrPosition getPosition() {
        return position;
    }

    public float getDistanceThreshold() {
        return distanceThreshold;
    }

    public float getSensitivity() {
        return sensitivity;
    }

    public int getTouchSlop() {
        return touchSlop;
    }

    public SlidrListener getListener() {
        return listener;
    }

    public static class Builder {
        /**
         * The Builder writes straight into this one instance, and build returns that same instance
         * rather than a copy, so calling a setter after build still changes the config already
         * handed out. With a threshold of 0.25 on a 1080 px wide panel, a release past 270 px
         * closes it.
         */
        private final SlidrConfig config = new SlidrConfig();

        public Builder position(SlidrPosition position) {
            config.position = position;
            return this;
        }

        public Builder distanceThreshold(float threshold) {
            config.distanceThreshold = threshold;
            return this;
        }

        public Builder sensitivity(float sensitivity) {
            config.sensitivity = sensitivity;
            return this;
        }

        public Builder touchSlop(int touchSlop) {
            config.touchSlop = touchSlop;
            return this;
        }

        public Builder listener(SlidrListener listener) {
            config.listener = listener;
            return this;
        }

        public SlidrConfig build() {
            return config;
        }
    }
}
