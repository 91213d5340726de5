/*
 * Records home page usage events by writing them to the debug log under the tag "HSensors". Each
 * public method sends one fixed event name.
 */
package com.syvero.customhomepage.util;

import com.syvero.customhomepage.configs.HSensorsConfigs;
import com.syvero.customhomepage.commonlib.log.LogFactory;

/** Usage events of the home page (logged under the event names of HSensorsConfigs). */
public class HSensorsUtils {
    private static final String TAG = "HSensors";

    /**
     * The value is added after a colon only when it is non-null. For example, event "E" with
     * keyword "k" logs "E:k", and with a null keyword logs just "E".
     */
    private static void track(String event, String value) {
        LogFactory.getInstance().d(TAG, event + (value == null ? "" : ":" + value));
    }

    public static void sendHomepageSensorsData() {
        track(HSensorsConfigs.EVENT_NAME_MAIN_HOMEPAGE, null);
    }

    public static void sendServiceMoreSensorsData() {
        track(HSensorsConfigs.EVENT_NAME_SERVICEMORE, null);
    }

    public static void sendSmallBellNoticeSensorsData() {
        track(HSensorsConfigs.SMALL_BELL_NOTICE, null);
    }

    public static void sendRichScanSensorsData() {
        track(HSensorsConfigs.FZZY_SCANNER, null);
    }

    public static void sendMyCardCityScoreSensorsData() {
        track(HSensorsConfigs.EVENT_HMY_CARD_CITY_SCORE, null);
    }

    public static void sendMyCardMoreSensorsData() {
        track(HSensorsConfigs.EVENT_HMY_CARD_MORE, null);
    }

    public static void sendHomepageSearchSensorsData(String keyword) {
        // The search keyword is the only value any of these events carries.
        track(HSensorsConfigs.HSERVICE_SEARCH, keyword);
    }
}
