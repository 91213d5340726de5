package com.calsatec.common.archframework.layout.slidr.model;

/**
 * Listener that will tell you the current state of the slider drawer
 */
public interface SlidrListener {

    /**
     * Callback that gets called when the drawer has been completely opened
     */
    void onSlideOpened();

    /**
     * Callback that gets called when the slider have been completely closed
     */
    void onSlideClosed();

    /**
     * Callback that reports the slide progress
     *
     * @param percent slide progress
     */
    void onSlideChange(float percent);


    /**
     * Callback that tells you which slide state you should have
     *
     * @param state the new slide state
     */
    void onSlideStateChanged(int state);
}
