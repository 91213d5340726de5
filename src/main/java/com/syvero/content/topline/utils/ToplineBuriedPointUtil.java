package com.syvero.content.topline.utils;

import com.welreren.toon.third.sensors.utils.SensorsDataUtils;

/**
 * Analytics events of the headline module.
 */
public class ToplineBuriedPointUtil {

    public static void onToplineTabClick() {
        SensorsDataUtils.track("HomeTopline");
    }
}
