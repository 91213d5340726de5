package com.syvero.toongine.common.utils;

/** Image helpers of the H5 container: those of {@link com.calsatec.module.utils.BitmapUtils}. */
public class BitmapUtils extends com.calsatec.module.utils.BitmapUtils {
}
