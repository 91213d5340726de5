package com.syvero.doorguard.manager.util;

/**
 * The door-guard data helpers of this copy are those of the other copy's DataUtil.
 */
public class DataUtil extends com.welreren.doorguard.manager.util.DataUtil {
}
