package com.syvero.doorguard.manager.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 辅助类：方便各模块使用
 */
public class DataUtil {
    /**
     * 通过时间戳获取时间
     */
    public static String getDateFromLong(long timeLong) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
        // result uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeLong));
    }

    /**
     * 转换单位 0 年, 1，月，2，日，3,小时
     */
    public static String getUnit(int tag) {
        String unit = "";
        // Any tag other than 0 to 2 falls back to hours, the same as tag 3.
        switch (tag) {
            case 0:
                unit = "年";
                break;
            case 1:
                unit = "月";
                break;
            case 2:
                unit = "日";
                break;
            case 3:
                unit = "小时";
                break;
            default:
                unit = "小时";
                break;
        }
        return unit;
    }

    /**
     * 转换单位 0 年, 1，月，2，日，3,小时
     */
    public static int getUnit(String tag) {
        // A String switch throws NullPointerException on a null tag. Unknown text, including "小时"
        // from getUnit(int), maps to 3 through the default.
        int unit = 3;
        switch (tag) {
            case "年":
                unit = 0;
                break;
            case "月":
                unit = 1;
                break;
            case "日":
                unit = 2;
                break;
            case "时":
                unit = 3;
                break;
            default:
                unit = 3;
                break;
        }
        return unit;
    }

    public static String getDisposeState(int tag) {
        // An unknown state returns an empty string rather than null.
        String unit = "";
        switch (tag) {
            case 0: //未处理
                unit = "未处理";
                break;
            case 1: //已拒绝
                unit = "已拒绝";
                break;
            case 2: //已作废
                unit = "已作废";
                break;
            case 3: //待支付
                unit = "待支付";
                break;
            case 4: //已发卡
                unit = "已发卡";
                break;
            case 5: //已过期
                unit = "已过期";
                break;
            default:
                break;
        }
        return unit;
    }


    /**
     * 验证是不是手机号
     */
    public static boolean checkCellphone(String cellphone) {
        // matches() needs the whole input to be exactly 11 digits, so "+86" prefixes or spaces
        // fail.
        String regex = "\\d{11}$";
        return check(cellphone, regex);
    }


    /**
     * The pattern is compiled on every call. A null phone makes matcher() throw.
     */
    private static boolean check(final String phone, final String regex) {
        final Pattern pattern = Pattern.compile(regex);
        final Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }


}
