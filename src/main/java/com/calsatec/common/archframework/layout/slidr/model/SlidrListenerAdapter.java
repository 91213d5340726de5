package com.calsatec.common.archframework.layout.slidr.model;

/**
 * SlidrListener with empty methods, for listeners that need only some of them.
 */
public class SlidrListenerAdapter implements SlidrListener {

    @Override
    public void onSlideOpened() {
    }

    @Override
    public void onSlideClosed() {
    }

    @Override
    public void onSlideChange(float percent) {
    }

    @Override
    public void onSlideStateChanged(int state) {
    }
}
