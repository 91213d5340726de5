package com.syvero.toon.imageloader.compress;

/** Image helpers of the compressor: those of {@link com.calsatec.module.utils.BitmapUtils}. */
public class BitmapUtils extends com.calsatec.module.utils.BitmapUtils {
}
