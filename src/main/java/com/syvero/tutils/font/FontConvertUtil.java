/*
 * Resolves font-level-dependent sizes, numbers and strings from the fontxml.xml asset. initConvert
 * must run first: it stores the context, rebuilds the key-to-FontXmlEntity map with the chosen
 * parser and sets the shared level mLevel, which every FontXmlEntity reads to pick its entry. The
 * static getters look a key up and let its entity compute the value, falling back to the caller's
 * default when the key is absent. getRealDpToPxValue also turns the result from dp into pixels
 * using the cached screen density.
 */
package com.syvero.tutils.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.syvero.tutils.SPUtils;

import java.util.HashMap;

/**
 * 根据当前字体级别，从xml配置文件中读取对应的尺寸、数值和字符串<br>
 * 可用于textSize和布局宽高随字体级别一起变化的场景<br>
 */

public class FontConvertUtil {

    private static final String FONT_LEVEL = "font_level";
    public static final String DX_1 = "DX1";
    public static final String DX_2 = "DX2";
    public static final String META_FONT = "fontXml";
    public static final String META_VALUE = "value";
    public static final String FILE_PATH = "fontxml.xml";

    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    /**
     * Replaced by a new map on each initConvert call, so entities holding values cached under an
     * old level are dropped with it.
     */
    private static HashMap<String, FontXmlEntity> map = new HashMap<>();
    /**
     * -1 means not yet read; dpToPx fills it from the display metrics once a context exists and
     * keeps it from then on.
     */
    private static float mDensity = -1;

    /**
     * Starts from the value SPUtils returns for font_level (0 if none) when the class loads;
     * initConvert overwrites it.
     */
    public static int mLevel = SPUtils.getInstance().getInt(FONT_LEVEL, 0);

    //默认PULL方式读取配置文件
    private static int mParseWay = 2;

    public static float getRealFloatValue(String key, float defaultValue) {
        if (map.get(key) != null) {
            return map.get(key).getRealFloatData(defaultValue);
        }
        return defaultValue;
    }

    public static int getRealIntValue(String key, int defaultValue) {
        if (map.get(key) != null) {
            return map.get(key).getRealIntData(defaultValue);
        }
        return defaultValue;
    }

    public static String getStringValue(String key, String defaultValue) {
        if (map.get(key) != null) {
            return map.get(key).getRealStringData(defaultValue);
        }
        return defaultValue;
    }

    public static String getRealValue(String key, String defaultValue) {
        if (map.get(key) != null) {
            return map.get(key).getRealData(defaultValue);
        }
        return defaultValue;
    }

    /**
     * 拿到dp对px转化之后真实值
     */
    public static int getRealDpToPxValue(String key, int defaultValue) {
        if (map.get(key) != null) {
            // The default is passed on as the multiplier for entries typed @1, and the resulting
            // dp value is then rounded to pixels.
            return dpToPx(map.get(key).getRealFloatData(defaultValue));
        }
        return dpToPx(defaultValue);
    }

    /**
     * 设置解析配置文件的方式：<br>
     * 0 DOM方式解析<br>
     * 1 SAX方式解析<br>
     * 其他 PULL方式解析(默认)<br>
     *
     * @param parseWay 0-DOM，1-SAX，其他-PULL（默认）
     */
    public void setParseWay(int parseWay) {
        mParseWay = parseWay;
    }

    /**
     * 从xml中读取全局字体大小数据，并保存字体级别
     */
    public static void initConvert(Context context, String level) {
        mContext = context;

        if (!map.isEmpty()) {
            map.clear();
        }

        if (mParseWay == 0) {
            TDOMParser tdomParser = new TDOMParser();
            map = tdomParser.parser(context);
        } else if (mParseWay == 1) {
            TSAXFontParser tsaxFontParser = new TSAXFontParser();
            map = tsaxFontParser.parser(context);
        } else {
            TPullParser tPullParser = new TPullParser();
            map = tPullParser.parser(context);
        }

        // Setting the level after parsing still works because entities read mLevel lazily on first
        // query. If level is not an integer, the level read back from SPUtils is used and nothing
        // is stored.
        try {
            mLevel = Integer.parseInt(level);
            SPUtils.getInstance().put(FONT_LEVEL, mLevel);
        } catch (Exception e) {
            e.getStackTrace();
            mLevel = SPUtils.getInstance().getInt(FONT_LEVEL, 0);
        }


    }

    private static int dpToPx(float dpValue) {
        if (mContext != null && mDensity == -1) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            mDensity = displayMetrics.density;
        }

        // Adding 0.5 before truncating rounds positive values to the nearest pixel: at density
        // 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, so 21 px.
        return (int) (mDensity * dpValue + 0.5f);
    }

    private static Resources getResources() {
        Resources res = mContext.getResources();
        res.getConfiguration().fontScale = 1.0f;
        res.updateConfiguration(null, null);
        return res;
    }
}
