/*
 * Stores the chosen app language under one preference key and applies it by rewriting the locale
 * in the app Resources configuration. initLanguage reapplies the stored choice at startup,
 * switchMultilingual changes and saves it, and currentLanguage reads it back. The value "system"
 * means follow the device, so it is reported through TSystemUtil rather than as a fixed code.
 */
package com.syvero.tutils.Multilingual;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.syvero.tutils.SPUtils;
import com.syvero.tutils.TSystemUtil;

import java.util.Locale;

/**
 * 多语言帮助类
 */
public class MultilingualUtil {

    public static final String LANGUAGE = "language";

    public static final String LANGUAGE_ZH = "zh";
    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_JP = "jp";
    public static final String LANGUAGE_KR = "kr";
    public static final String LANGUAGE_SYSTEM = "system";

    public static void initLanguage(Context context) {
        //初始化语言
        String localLanguage = SPUtils.getInstance().getString(LANGUAGE, LANGUAGE_SYSTEM);
        if (!TextUtils.equals(localLanguage, LANGUAGE_SYSTEM)) {
            switchMultilingual(context, localLanguage);
        }
    }

    public static void switchMultilingual(Context context, String language) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Unknown codes fall through to simplified Chinese. "system" restores the device locale
        // and is still applied and saved.
        if (TextUtils.equals(language, LANGUAGE_EN)) {
            config.locale = Locale.US;
        } else if (TextUtils.equals(language, LANGUAGE_ZH)) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (TextUtils.equals(language, LANGUAGE_JP)) {
            config.locale = Locale.JAPAN;
        } else if (TextUtils.equals(language, LANGUAGE_KR)) {
            config.locale = Locale.KOREA;
        } else if (!TextUtils.equals(language, LANGUAGE_SYSTEM)) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            config.locale = Resources.getSystem().getConfiguration().locale;
        }
        // The configuration is applied before saving, and the caller's code is saved unchanged
        // even when it was unknown and mapped to simplified Chinese.
        resources.updateConfiguration(config, dm);
        SPUtils.getInstance().put(LANGUAGE,language);
    }

    public static String currentLanguage() {
        String localLanguage = SPUtils.getInstance().getString(LANGUAGE, LANGUAGE_SYSTEM);
        if (TextUtils.equals(localLanguage, LANGUAGE_SYSTEM)) {
            // Only "system" is resolved to the device language; any other stored value, including
            // an unrecognised one, is returned as saved.
            localLanguage = TSystemUtil.getSystemLanguage();
        }
        return localLanguage;
    }
}
