/*
 * Turns millisecond or second timestamps into short relative labels, and like, comment and share
 * counts into display text. The formatting methods convert the timestamp to a string, then test it
 * with isToday, isYesterday and isSameYear in that order; the first match picks the format. Labels
 * and unit suffixes come from string resources through the application context.
 */
package com.welreren.content.business.util;

import android.content.Context;
import android.support.annotation.StringRes;

import com.welreren.content.business.R;
import com.welreren.content.business.app.AppContextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换类
 */
public class DateUtil {
    private static final String FORMAT_HOUR_MINUTE = "HH:mm";
    private static final String FORMAT_MONTH_DAY_HOUR_MINUTE = "MM-dd HH:mm";
    private static final String FORMAT_BEFORE_YEARYMD = "yyyy-MM-dd";
    private static final String FORMAT_BEFORE_YEARYMDHM = "yyyy-MM-dd HH:mm";

    /**
     * @param dateLong 毫秒
     * @return 今天显示：“12:00”，昨天显示：“昨天 16:21”，此年显示：“04-01 11:11”，跨年显示：“2015-04-01 07:07”
     */
    public static String getTimeCircle(Long dateLong) {
        // Uses the application context, so it works without an Activity.
        Context context = AppContextUtils.getAppContext();
        return getTimeCircle(context, dateLong);
    }

    /**
     * @param dateLong 毫秒
     * @return 今天显示：“12:00”，昨天显示：“昨天 16:21”，此年显示：“04-01 11:11”，跨年显示：“2015-04-01 07:07”
     */
    public static String getTimeCircle(Context context, Long dateLong) {
        String result = "";
        // A null or 0 timestamp gives an empty string.
        if (dateLong == null || dateLong == 0) {
            return result;
        }
        try {
            // Turned into a string because the day tests take strings; each of them parses it back
            // with Long.parseLong.
            String time = dateLong + "";
            if (isToday(time)) {
                SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_HOUR_MINUTE);
                result = sdf.format(new Date(Long.parseLong(time)));
            } else if (isYesterday(time)) {
                SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_HOUR_MINUTE);

                String sdate = sdf.format(new Date(Long.parseLong(time)));
                // The yesterday label is joined directly to the time, for example label + "16:21";
                // this code adds no separator.
                result = ResourcesUtils.getString(context,R.string.content_date_yesterday) + sdate;
            } else if (isSameYear(time)) {
                SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_MONTH_DAY_HOUR_MINUTE);
                result = sdf.format(new Date(Long.parseLong(time)));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_BEFORE_YEARYMDHM);
                result = sdf.format(new Date(Long.parseLong(time)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 取大于10分钟的时间
     *
     * @param dateLong     毫秒
     * @param lastDateLong 上一个动态的毫秒格式时间
     * @return 大于10分钟显示：今天显示：“今天：12:00”，昨天显示：“昨天：16:21”，此年显示：“04-01：11:11”，跨年显示：“2015-04-01”
     */
    public static String getTimeFrameCircle(Context context, Long dateLong, Long lastDateLong) {
        String result = "";
        // An item within 10 minutes (600000 ms) after the previous one gets no label. Example:
        // dateLong 1000600000 and lastDateLong 1000000000 differ by exactly 600000, which is not
        // below the limit, so a label is shown. A time earlier than the previous one gives a
        // negative difference and is hidden, and a null lastDateLong skips the check.
        if (dateLong == null || dateLong == 0 || (lastDateLong != null && dateLong - lastDateLong < 10 * 60 * 1000)) {
            return result;
        }
        try {
            String time = dateLong + "";
            if (isToday(time)) {
                SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_HOUR_MINUTE);
                String s_time = sdf.format(new Date(Long.parseLong(time)));
                result = ResourcesUtils.getString(context, R.string.content_date_today) + s_time;
            } else if (isYesterday(time)) {
                SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_HOUR_MINUTE);
                String sdate = sdf.format(new Date(Long.parseLong(time)));
                result = ResourcesUtils.getString(context,R.string.content_date_yesterday) + sdate;
            } else if (isSameYear(time)) {
                SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_MONTH_DAY_HOUR_MINUTE);
                result = sdf.format(new Date(Long.parseLong(time)));
            } else {
                // Older years show the date only, unlike getTimeCircle, which also shows the time.
                SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_BEFORE_YEARYMD);
                result = sdf.format(new Date(Long.parseLong(time)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param dateLong 当前动态的秒格式时间
     * @param lastDateLong 上一个动态的秒格式时间
     * @return
     */
    public static String getTimeFrameEvent(Context context, Long dateLong, Long lastDateLong) {
        if (dateLong != null) {
            // Converts seconds to milliseconds, for example 1500000000 s becomes 1500000000000 ms.
            // A null stays null, and getTimeFrameCircle then returns "".
            dateLong = dateLong * 1000;
        }
        if (lastDateLong != null) {
            lastDateLong = lastDateLong * 1000;
        }
        return getTimeFrameCircle(context,dateLong,lastDateLong);
    }

    /**
     * Has no previous time, so no 10-minute check applies; it is the same as getTimeCircle.
     */
    public static String getTimeFrameCircle(Context context, Long dateLong) {
        return getTimeCircle(context, dateLong);
    }

    public static boolean isToday(String sdate) {
        if (sdate != null && sdate.length() > 0) {
            try {
                // Compares the yyyy-MM-dd text of now and of the timestamp, both in the default
                // time zone. A non-numeric string throws, is caught and gives false.
                SimpleDateFormat sDateFormat = new SimpleDateFormat(FORMAT_BEFORE_YEARYMD, Locale.CHINA);
                Calendar c = Calendar.getInstance(Locale.CHINA);
                String current_date = sDateFormat.format(c.getTime());
                String s_date = sDateFormat.format(new Date(Long.parseLong(sdate)));
                if (current_date.equals(s_date)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isYesterday(String sdate) {

        if (sdate != null && sdate.length() > 0) {
            try {
                SimpleDateFormat sDateFormat = new SimpleDateFormat(FORMAT_BEFORE_YEARYMD, Locale.CHINA);
                Calendar c = Calendar.getInstance(Locale.CHINA);
                // Takes the instant exactly 24 hours before now and compares calendar dates with
                // the timestamp.
                String yesterday_date = sDateFormat.format(new Date(c.getTimeInMillis() - 24 * 60 * 60 * 1000));
                String s_date = sDateFormat.format(new Date(Long.parseLong(sdate)));
                if (yesterday_date.equals(s_date)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static boolean isSameYear(String sdata) {
        if (sdata != null && sdata.length() > 0) {
            try {
                Calendar c = Calendar.getInstance(Locale.CHINA);
                // Compares the year of now with the year of the timestamp, both as text.
                c.setTime(new Date(System.currentTimeMillis()));
                String year = c.get(Calendar.YEAR) + "";
                c.setTime(new Date(Long.parseLong(sdata)));
                String syear = c.get(Calendar.YEAR) + "";
                if (year.equals(syear)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 根据num显示赞的文字
     * num==0,赞
     * num>0时
     * 小于10000，显示num
     * 大于10000，显示1.1万 -> numK为num/1000,当numK%10！=0时，显示(numK/10.0)万否则显示(numK/10)万
     *
     * @param num
     * @return
     */
    public static String getLikeNum(int num) {
        // Zero shows the label resource instead of a number; other values go through getNum.
        return num == 0 ? getStringResource(R.string.content_list_footer_like) : getNum(num);
    }

    /**
     * 同上
     *
     * @param num
     * @return
     */
    public static String getCommentNum(int num) {
        return num == 0 ? getStringResource(R.string.content_list_footer_comment) : getNum(num);
    }

    /**
     * 同上
     *
     * @param num
     * @return
     */
    public static String getShareNum(int num) {
        return num == 0 ? getStringResource(R.string.content_list_footer_share) : getNum(num);
    }

    /**
     * 同上
     *
     * @param num
     * @return
     */
    public static String getNum(int num) {
        // Examples: 9999 gives "9999", 20000 gives "2" + suffix and 12345 gives numK 12, which is
        // not a multiple of 10, so "1.2" + suffix. 100500 gives numK 100, so "10" + suffix,
        // dropping the 500. Negative values are below 10000 and are shown as they are.
        if (num < 10000) {
            return String.valueOf(num);
        } else {
            String numSuffix = getStringResource(R.string.content_list_footer_ten_thousand);
            if (num % 10000 == 0) {
                return (num / 10000) + numSuffix;
            }
            int numK = num / 1000;
            if (numK % 10 != 0) {
                return (numK * 1.f / 10) + numSuffix;
            } else {
                return (numK / 10) + numSuffix;
            }
        }
    }

    /**
     * get string by resId
     *
     * @return
     */
    private static String getStringResource(@StringRes int id) {
        // Returns null when there is no application context, and "" if the lookup throws, so the
        // count labels can come back null.
        String s = null;
        try {
            Context context = AppContextUtils.getAppContext();
            if (context != null) {
                s = context.getString(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

}
