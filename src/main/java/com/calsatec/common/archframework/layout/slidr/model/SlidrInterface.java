package com.calsatec.common.archframework.layout.slidr.model;

/**
 * Interface to control the slide behaviour
 */
public interface SlidrInterface {

    /**
     * lock slide
     */
    void lock();

    /**
     * unlock slide
     */
    void unlock();
}
