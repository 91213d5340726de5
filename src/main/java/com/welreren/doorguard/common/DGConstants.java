/*
 * Shared constants for the door-guard module: server return codes compared as strings, entrance
 * types and request codes that pick screens and match activity results, Intent extra keys, label
 * arrays for list items, and request paths' companions such as the location permission.
 * parseBlueLockResult turns a Bluetooth lock result code into text by shifting it by a fixed
 * offset into a private message table and falls back to the raw number when the shifted code is
 * out of range.
 */
package com.welreren.doorguard.common;

import android.Manifest;

public class DGConstants {

    /**
     * Return codes are Strings, so they must be compared with equals rather than ==.
     */
    public static final String RET_CODE_LOCK_REPORT_REPEAT = "116";

    /**服务器返回成功 or 失败*/
    public static final String RET_CODE_SUCCESS = "0";
    public static final String RET_CODE_APPLY_CARD_REPEAT = "111";
    public static final String RET_CODE_APPLY_CARD_DISPOSE = "201";

    /**
     * Version type ids start at 0 for the base version.
     */
    public static final int VERSION_TYPE_BASE = 0;
    public static final int VERSION_TYPE_MENCHENG = 1;
    public static final int VERSION_TYPE_EFUZHOU = 2;

    public static final int DEFAULT_PAGE_SIZE = 20;

    /**跳转申请门禁卡页面*/
    public static final int ENTRANCE_TYPE_APPLY = 0;
    /**跳转发卡页面*/
    public static final int ENTRANCE_TYPE_GIVE_CARD = 1;
    /**跳转处理申请的页面*/
    public static final int ENTRANCE_TYPE_DISPOSE_APPLY = 2;
    /**跳转重新发卡的页面*/
    public static final int ENTRANCE_TYPE_RE_GIVE_CARD = 3;
    /**跳转管理申请记录的页面*/
    public static final int ENTRANCE_TYPE_MANAGE_APPLY = 4;
    /**跳转临时授权申请权限的页面*/
    public static final int ENTRANCE_TYPE_CARD_AUTHORIZE = 10;
    /**跳转门禁卡授权申请权限的页面*/
    public static final int ENTRANCE_TYPE_CARD_DISTRIBUTE = 9;
    /**跳转重新发卡的页面从入口门禁进入*/
    public static final int ENTRANCE_TYPE_RESEND_CARD = 6;
    /**通用界面,申请门禁卡、处理申请、授权管理*/
    public static final int ENTRANCE_TYPE_COMMON = 7;
    /**从快捷招牌到申请列表*/
    public static final int ENTRANCE_TYPE_SHORTCUT = 8;

    /**蓝牙锁编号：05*/
    public static final String DEVICE_TYPE_DOOR_GUARD = "05";

    public static final String ORIGIN_PWD = "12345678";

    //定义几种选择类型的Activity

    public static final int RESULT_NONE = 0;//没有
    public static final int RESULT_ONE = 1;//有1个
    public static final int RESULT_MULTI = 2;//有多个

    /**永久卡*/
    public static final int LOCK_MODE_AUTO = 1;
    /**水牌确认*/
    public static final int LOCK_MODE_MANUL = 2;
    /**管理员*/
    public static final int LOCK_MODE_ONCE = 3;
    /**其他*/
    public static final int LOCK_MODE_NONE = 4;

    /**未维修*/
    public static final int LOCK_REPAIR_STATE_NO_DISPOSE = 0;
    /**已维修*/
    public static final int LOCK_REPAIR_STATE_DISPOSED = 1;

    /**
     * Extra keys: sender and receiver must use the same constant, because a key that does not
     * match reads back as absent or as the default value.
     */
    public static final String EXTRA_FEED_ID = "feed_id";
    public static final String EXTRA_CUSTOMER_ID = "customer_id";
    public static final String EXTRA_ENTRANCE_TYPE = "entrance_type";
    public static final String EXTRA_VALID_STATE = "valid_state_list";
    public static final String EXTRA_DISPOSE_STATE = "dispose_state_list";
    public static final String EXTRA_CARD_FEED_ID = "card_feed_id";
    public static final String EXTRA_CARD_TYPE = "card_type";
    public static final String EXTRA_CARD_TYPE_NAME = "card_type_name";
    public static final String EXTRA_CARD_NAME = "card_name";
    public static final String EXTRA_COMMUNITY_FEED_ID = "community_feed_id";
    public static final String EXTRA_COMMUNITY_ID = "community_id";
    public static final String EXTRA_COMMUNITY_NAME = "community_name";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ATTENDANCE = "administrator_is_attendance";
    public static final String EXTRA_ADMINISTRATOR_ID = "administrator_id";
    public static final String EXTRA_ADMINISTRATOR_FEED_ID = "administrator_feed_id";
    public static final String EXTRA_BEAN = "bean";
    /**
     * Differs from EXTRA_BEAN only by the trailing S in its value.
     */
    public static final String EXTRA_BEANS = "beanS";
    public static final String EXTRA_TACTIC_NAME = "tactic_name";
    public static final String EXTRA_TACTIC_ID = "tactic_id";
    public static final String EXTRA_CURRENT_FEED = "current_feed_id";
    /**是终端闪展还是门禁卡申请选择 0：门禁卡申请，其它:终端闪展*/
    public static final String EXTRA_RESULT_MODE = "result_mode";

    //adapter_item
    public static String[] DoorType = {"大门", "单元门", "车库", "设备间", "其他"};
    /**
     * Labels are read by position, so their order matters and valid indexes here run 0 to 5; these
     * arrays are not final, so they and their contents can be changed at run time.
     */
    public static String[] CardStatus = {"未处理", "已拒绝", "已作废", "待付款", "已发卡", "已过期"};

    /**
     * Not final, unlike most keys here, so any code can reassign these key strings.
     */
    public static String INTENT_KEY_DATA = "data";
    public static String INTENT_KEY_FEED = "feed";
    public static String INTENT_KEY_INPUT_FORM = "inputForm";

    public static final int DEFAULT_DOOR_GUARD_ACTIVE_TIME = 400;
    //蓝牙解锁，返回结果码并非是一个绝对值，修改偏移量后可以统一
    private static int BLUE_LOCK_RESULT_OFFSET = 10;
    //门禁接口返回的resultCode匹配文字集合
    private static String[] BLUE_LOCK_RESULT_CODE = { "服务未找到", "门禁设备未找到", "参数错误ServiceId", "服务未启动或门禁不存在此ServiceId", "接口调用超时", "蓝牙未启动", "不支持BLE", "---", "设备未连接", "服务未找到", "操作成功", "操作失败", "系统码错误", "设备ID错误", "用户密码错误", "时间无效", "没有登录", "钥匙不存在", "Flash 已经满", "钥匙不存在", "命令不支持", "设备未注册", "设备密码为墨认密码(请更改设备密码)"};


    /** 未处理的申请状态 */
    public static final String CARD_APPLY_NO_DISPOSE = "0";
    /** 已处理的申请状态 */
    public static final String CARD_APPLY_DISPOSED = "1,2,3,4";


    /**临时授权时间单位为小时*/
    public static final int AUTHORIZE_TIME_UNIT_HOUR = 3;

    /**
     * Request codes for activity results; codes handled by the same activity must stay distinct,
     * because onActivityResult tells them apart only by this number.
     */
    public static final int REQUEST_DOOR_FEED = 101;                        //选择管理员
    public static final int REQUEST_DOOR_CARD_APPLY = 201;                  //门禁卡申请
    public static final int REQUEST_DOOR_CARD_TYPE = 102;                   //选择门禁卡信息
    public static final int REQUEST_DOOR_CARD_DISTRIBUTE_AUTHORITY = 202;   //申请时，选择分发权限
    public static final int REQUEST_DISPOSE_CARD_APPLY = 401;               //处理申请
    public static final int REQUEST_SELECT_LOCK_INFO = 501;                 //选择锁
    public static final int REQUEST_DISPOSE_LOCK_REPAIR = 601;              //处理锁报修
    public static final int REQUEST_DOOR_CARD_HISTORY = 701;                //门禁卡记录

    /**
     * DgCommonActivity.onActivityResult checks REQUEST_ENABLE_BT and REQUEST_ENABLE_GPS to re-run
     * the Bluetooth check.
     */
    public static final int REQUEST_ENABLE_BT = 1012;                       //选择开启蓝牙权限的请求码
    public static final int REQUEST_ENABLE_GPS = 1013;                      //选择开启 GPS 权限的请求码
    public static final int REQUEST_INIT_DEVICE = 301;                      //设备初始化的请求码
    public static final int REQUEST_DOOR_TACTICS = 103;                     //添加权限方案的请求码


    public static final String TARGET_PAGE_NAME = "targetPageClassName";

    //安装快捷按钮的权限
    public static final String INSTALL_SHORTCUT_PERMISSION = "com.android.launcher.permission.INSTALL_SHORTCUT";

    public static final String FRIEND_CHOOSE = "friendChoose";

    /**
     * Coarse location is the only permission DgCommonActivity looks for in its grant and deny
     * callbacks.
     */
    public static final String LOCATION_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;

    /**
     * Adding the offset of 10 maps codes -10 to 12 onto the 23 table entries: -10 becomes index 0
     * and 0 becomes index 10.
     */
    public static String parseBlueLockResult(int resultCode) {
        // For a resultCode near Integer.MAX_VALUE the sum wraps to a negative number, which the
        // range test below also sends to the fallback.
        int realCode = resultCode + BLUE_LOCK_RESULT_OFFSET;
        String ret;
        // Codes outside -10 to 12, such as 13 (index 23) or -11 (index -1), take the fallback
        // instead of throwing ArrayIndexOutOfBoundsException.
        if (realCode >= 0 && realCode < BLUE_LOCK_RESULT_CODE.length) {
            ret = BLUE_LOCK_RESULT_CODE[realCode];
        } else {
            // The fallback shows the caller's original code, not the shifted index.
            ret = "错误码:" + resultCode;
        }
        return ret;
    }
}
