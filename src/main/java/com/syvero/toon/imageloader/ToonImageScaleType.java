package com.syvero.toon.imageloader;

/** NONE decodes at full size; EXACTLY subsamples to the view's size. */
public enum ToonImageScaleType {
    NONE, EXACTLY
}
