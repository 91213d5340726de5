/*
 * Shared constants for the door-guard code: hardware version types, display label arrays, intent
 * and extra keys, activity request codes, server return codes, card, repair and lock-mode states,
 * entrance types and a table of Bluetooth lock messages. The one method, parseBlueLockResult,
 * turns a signed lock result code into a message. It shifts the code by a fixed offset to index
 * that table, and falls back to a generic text when the shifted code is out of range. Other
 * classes read these values directly; DgCommonActivity, for example, matches LOCATION_PERMISSION
 * and the two enable request codes.
 */
package com.syvero.doorguard.common;

public class DGConstants {

  //蓝牙硬件适配板本
  public static final int VERSION_TYPE_BASE = 0; //基础版本
  public static final int VERSION_TYPE_MENCHENG = 1; //门城版本
  public static final int VERSION_TYPE_EFUZHOU = 2; //E福州版本

  public static String[] DoorType = new String[]{"大门", "单元门", "车库", "设备间", "其他"};
  /**
   * Labels are ordered so that index i matches the CARD_STATUS_* value i. For example,
   * CardStatus[CARD_STATUS_SENT] reads the entry at index 4, so keep the array and the constants
   * in step when adding a status.
   */
  public static String[] CardStatus = new String[]{"未处理", "已拒绝", "已作废", "待付款", "已发卡", "已过期"};

  /**
   * String forms of card status values: "0" is the unhandled state, and the disposed list names
   * rejected, discarded, ordered and sent (1 to 4) but leaves out expired (5).
   */
  public static final String CARD_APPLY_NO_DISPOSE = "0";
  public static final String CARD_APPLY_DISPOSED = "1,2,3,4";
  /**
   * 蓝牙权限判断
   */
  public static final String LOCATION_PERMISSION = "android.permission.ACCESS_COARSE_LOCATION";

  /**
   * android原生安装快捷方式权限
   */
  public static final String INSTALL_SHORTCUT_PERMISSION =
      "com.android.launcher.permission.INSTALL_SHORTCUT";

  public static final int RESULT_NONE = 0; //无返回值，一般为JSONObject
  public static final int RESULT_ONE = 1; //单个返回值,一般位JSONObject
  public static final int RESULT_MULTI = 2; //多个返回值，一般为JsonArray

  /**
   * 门禁接口返回码
   */
  public static final String RET_CODE_SUCCESS = "0"; //返回成功
  public static final String RET_CODE_APPLY_CARD_REPEAT = "111"; //已申请注销 不可重复申请
  public static final String RET_CODE_APPLY_CARD_DISPOSE = "201"; //申请注销处理完毕
  public static final String RET_CODE_LOCK_REPORT_REPEAT = "116"; //已经上传

  /**
   * 固定属性
   */
  public static final String ORIGIN_PWD = "12345678"; //设备初始密码
  public static String INTENT_KEY_FEED = "feed"; //room的feed
  public static String INTENT_KEY_DATA = "data";
  public static String INTENT_KEY_INPUT_FORM = "inputForm";

  /**
   * 请求码
   */
  public static final int REQUEST_DOOR_FEED = 101; //选择门禁feed
  public static final int REQUEST_DOOR_CARD_TYPE = 102; //选择门禁卡类型
  public static final int REQUEST_DOOR_TACTICS = 103; //选择策略
  public static final int REQUEST_DOOR_CARD_APPLY = 201; //申请门禁卡
  public static final int REQUEST_DOOR_CARD_DISTRIBUTE_AUTHORITY = 202; //分发授权
  public static final int REQUEST_DISPOSE_CARD_APPLY = 401; //处理门禁卡申请
  public static final int REQUEST_INIT_DEVICE = 301; //选择初始化设备
  public static final int REQUEST_DISPOSE_LOCK_REPAIR = 601; //处理锁申请
  public static final int REQUEST_SELECT_LOCK_INFO = 501; //选择锁信息
  public static final int REQUEST_DOOR_CARD_HISTORY = 701;//卡申请历史
  /**
   * REQUEST_ENABLE_BT and REQUEST_ENABLE_GPS are the codes DgCommonActivity.onActivityResult
   * reacts to. A new request code must stay clear of these two and of the others here, since
   * returned results are told apart only by this number.
   */
  public static final int REQUEST_ENABLE_BT = 1012;
  public static final int REQUEST_ENABLE_GPS = 1013;

  /**
   * 域
   */
  public static final String EXTRA_COMMUNITY_FEED_ID = "community_feed_id";
  public static final String EXTRA_COMMUNITY_ID = "community_id";
  public static final String EXTRA_COMMUNITY_NAME = "community_name";
  public static final String EXTRA_CARD_FEED_ID = "card_feed_id";
  public static final String EXTRA_ADMINISTRATOR_FEED_ID = "administrator_feed_id";
  public static final String EXTRA_ADMINISTRATOR_ID = "administrator_id";
  public static final String EXTRA_ATTENDANCE = "administrator_is_attendance";
  public static final String EXTRA_CUSTOMER_ID = "customer_id";
  public static final String EXTRA_USER_ID = "user_id";
  public static final String EXTRA_CARD_TYPE = "card_type";
  public static final String EXTRA_CARD_NAME = "card_name";
  public static final String EXTRA_CARD_TYPE_NAME = "card_type_name";
  public static final String EXTRA_FEED_ID = "feed_id";
  public static final String EXTRA_RESULT_MODE = "result_mode";
  public static final String EXTRA_TACTIC_ID = "tactic_id";
  public static final String EXTRA_TACTIC_NAME = "tactic_name";
  public static final String EXTRA_DISPOSE_STATE = "dispose_state_list";
  public static final String EXTRA_CURRENT_FEED = "current_feed_id";
  public static final String EXTRA_VALID_STATE = "valid_state_list";
  public static final String EXTRA_BEANS = "beanS";
  public static final String EXTRA_BEAN = "bean";
  public static final String EXTRA_ENTRANCE_TYPE = "entrance_type";

  /**
   * TN 关键字
   */
  public static final String FRIEND_CHOOSE = "friendChoose";
  public static final String TARGET_PAGE_NAME = "targetPageClassName";

  /**
   * 相关常量
   */
  public static final int DEFAULT_DOOR_GUARD_ACTIVE_TIME = 400; //默认门禁设备的激活时长
  public static final int DEFAULT_PAGE_SIZE = 20; //分页请求的默认获取条数
  public static final int AUTHORIZE_TIME_UNIT_HOUR = 3; //授权的时间单位
  public static final String DEVICE_TYPE_DOOR_GUARD = "05"; //门禁设备类型
  public static final int CARD_DISPATCH_AUTH_VALID = 0;
  public static final int CARD_DISPATCH_AUTH_INVALID = 1;
  // 卡的申请处理结果
  public static final int CARD_STATUS_UNHANDLED = 0;
  public static final int CARD_STATUS_REJECTED = 1;
  public static final int CARD_STATUS_DISCARD = 2;
  public static final int CARD_STATUS_ORDERED = 3;
  public static final int CARD_STATUS_SENT = 4;
  public static final int CARD_STATUS_EXPIRED = 5;
  // 锁维修处理状态
  public static final int LOCK_REPAIR_STATE_NO_DISPOSE = 0;
  public static final int LOCK_REPAIR_STATE_DISPOSED = 1;

  // 自动开门、手动开门
  public static final int LOCK_MODE_AUTO = 1;
  public static final int LOCK_MODE_MANUL = 2;
  public static final int LOCK_MODE_ONCE = 3;
  public static final int LOCK_MODE_NONE = 4;

  //固定访问入口
  /**
   * 申请门禁
   */
  public static final int ENTRANCE_TYPE_APPLY = 0;
  /**
   * 处理门禁申请
   */
  public static final int ENTRANCE_TYPE_DISPOSE_APPLY = 2;
  /**
   * 进入初始化设备界面
   */
  public static final int ENTRANCE_TYPE_MANAGE_APPLY = 4;
  /**
   * 进入从TN通讯录赠送
   */
  public static final int ENTRANCE_TYPE_GIVE_CARD = 1;
  /**
   * 再次赠送页面
   */
  public static final int ENTRANCE_TYPE_RE_GIVE_CARD = 3;
  /**
   * 重新发卡
   */
  public static final int ENTRANCE_TYPE_RESEND_CARD = 6;
  /**
   * 公用门禁入口
   */
  public static final int ENTRANCE_TYPE_COMMON = 7;
  /***
   *快捷方式入口
   */
  public static final int ENTRANCE_TYPE_SHORTCUT = 8;
  /**
   * 分发门禁卡页面
   */
  public static final int ENTRANCE_TYPE_CARD_DISTRIBUTE = 9;
  /**
   * 授权页面
   */
  public static final int ENTRANCE_TYPE_CARD_AUTHORIZE = 10;


  //蓝牙门禁提示语
  private static int BLUE_LOCK_RESULT_OFFSET = 10;
  /**
   * Messages are indexed by result code plus BLUE_LOCK_RESULT_OFFSET. The first eight entries
   * serve codes -10 to -3, the next ten serve -2 to 7 (0 is success, 1 failure), and the last five
   * serve 8 to 12. There are 23 entries in all, so inserting or removing one shifts the message of
   * every code after it.
   */
  private static String[] BLUE_LOCK_RESULT_CODE = new String[]{
      "服务未找到",
      "门禁设备未找到",
      "参数错误ServiceId",
      "服务未启动或门禁不存在此ServiceId",
      "接口调用超时",
      "蓝牙未启动",
      "不支持BLE",
      "---",

      "设备未连接",
      "服务未找到",
      "操作成功",
      "操作失败",
      "系统码错误",
      "设备ID错误",
      "用户密码错误",
      "时间无效",
      "没有登录",
      "钥匙不存在",

      "Flash 已经满",
      "钥匙不存在",
      "命令不支持",
      "设备未注册",
      "设备密码为墨认密码(请更改设备密码)"
  };

  /**
   * Adding the offset moves negative codes to the start of the table: -10 reads index 0, and 0
   * reads index 10, the success message.
   */
  public static String parseBlueLockResult(int resultCode) {
    String ret;
    int realCode = resultCode + BLUE_LOCK_RESULT_OFFSET;
    // The range check keeps any code outside -10 to 12 from indexing the array. A code near
    // Integer.MAX_VALUE wraps negative when shifted and also falls through to the generic text.
    if (realCode >= 0 && realCode < BLUE_LOCK_RESULT_CODE.length) {
      ret = BLUE_LOCK_RESULT_CODE[realCode];
    } else {
      // Unknown codes show the raw, unshifted number after the error-code prefix, e.g. 13 gives
      // the prefix followed by 13.
      ret = "错误码:" + resultCode;
    }
    return ret;
  }
}
