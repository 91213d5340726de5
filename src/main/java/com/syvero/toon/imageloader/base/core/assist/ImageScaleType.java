package com.syvero.toon.imageloader.base.core.assist;

/** NONE decodes at full size; EXACTLY subsamples to the target size. */
public enum ImageScaleType {
    NONE, EXACTLY
}
