package com.calsatec.common.archframework.layout.slidr.model;

/**
 * The {@link SlidrPosition} is the configurable option to set the position of the sliding drawer.
 */
public enum SlidrPosition {
    /**
     * LEFT to BOTTOM each name a single edge; the last two each name an axis covering both of its
     * edges.
     */
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    VERTICAL, //top and bottom
    HORIZONTAL //left and right
}
