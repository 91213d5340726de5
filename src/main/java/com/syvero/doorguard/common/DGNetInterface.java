/*
 * Relative endpoint paths for the door-guard server, with one base address in DOMAIN. User-side
 * paths sit under /app/user and cover communities, open-door logs, keys, card application, giving
 * and retaking cards, time-limited authorisation and repair reports. Administrator paths sit under
 * /app/admin and cover administrators, cardholders, locks, applications, repairs, tactics, device
 * setup and the auto-send and auto-grant switches. Every path begins with a slash and DOMAIN ends
 * without one, so joining them by plain concatenation yields a single separator.
 */
package com.syvero.doorguard.common;

/**
 * 接口地址
 */
public final class DGNetInterface {
  /**
   * Unlike every path, DOMAIN is not final, so any code may reassign it at run time, and anything
   * that reads it afterwards sees the new base.
   */
  public static String DOMAIN = "http://doorguard-demo.example";

  /**
   * 用户
   */
  public final static String URL_GET_COMMUNITY_LIST = "/app/user/community/restrictedlist"; // 获取域
  public final static String URL_UPLOAD_HISTORY = "/app/user/log/upload"; //上传历史记录
  public final static String URL_DOWNLOAD_HISTORY = "/app/user/log/list"; //下载开门记录
  public final static String URL_BATCH_UPLOAD_HISTORY = "/app/user/log/batchUpload"; //批量上传开门记录

  public final static String URL_GET_ALL_KEY_LIST = "/app/user/key/list"; // 获取所有卡列表
  public final static String URL_GET_SPECIFIED_KEY_LIST = "/app/user/key/card"; // 获取指定卡列表
  public final static String URL_GET_USER_LIMIT_TIME = "/app/user/time/open"; // 自动开门时间
  public final static String URL_APPLY_CARD = "/app/user/card/apply"; // 申请门禁

  public final static String URL_AUTO_APPLY_CARD = "/app/user/card/applyOnce"; // 自动申请门禁
  public final static String URL_GET_CARD_LIST = "/app/user/applicationuser/list"; // 获取门禁卡赠送用户列表
  public final static String URL_DISPATCH_CARD = "/app/user/card/dispatch"; // 门禁卡赠送
  /**
   * The user-side retake path has an administrator counterpart under /app/admin/card/retake; the
   * two differ only in prefix, so pick the one that matches the caller's role.
   */
  public final static String URL_RETAKE_CARD = "/app/user/card/retake"; // 门禁卡收回

  /**
   * Valid and invalid history are separate endpoints, so listing both states takes two requests;
   * the tempcard pair below does the same for authorisations.
   */
  public final static String URL_GIVE_OUT_HISTORY_VALID = "/app/user/log/card/valid"; //查询赠送门禁有效历史
  public final static String URL_GIVE_OUT_HISTORY_INVALID = "/app/user/log/card/invalid"; //查询赠送门禁无效历史
  public final static String URL_AUTHORIZE_CARD = "/app/user/card/temp"; // 门禁卡限时授权
  public final static String URL_AUTHORIZE_HISTORY_VALID = "/app/user/log/tempcard/valid"; //查询授权门禁有效历史
  public final static String URL_AUTHORIZE_HISTORY_INVALID = "/app/user/log/tempcard/invalid"; //查询授权门禁无效历史
  //添加设备报修相关接口
  public final static String URL_DEVICE_REPAIR_REASON_LIST =
      "/app/user/device/deviceFault"; // 报修原因列表
  public final static String URL_DEVICE_REPAIR_APPLY = "/app/user/device/applyRepair"; // 门禁报修

  /**
   * 管理员
   */
  public final static String URL_ADMINISTRATOR_CREATE =
      "/app/admin/administrator/create"; //添加管理员
  public final static String URL_ADMIN_REMOVE_ADMIN = "/app/admin/administrator/remove"; //删除管理员
  public final static String URL_ADMIN_COMMUNITY_LIST = "/app/admin/community/list"; //管理员所在域列表
  public final static String URL_ADMIN_CARDHOLDER_LIST = "/app/admin/cardholder/list"; //门禁卡持有人列表
  public final static String URL_ADMIN_CARDHOLDER_EDIT = "/app/admin/cardholder/edit"; //门禁卡持有人编辑
  public final static String URL_ADMIN_LOCK_LIST = "/app/admin/lock/list"; //门禁列表
  public final static String URL_ADMIN_APPLICATION_SEARCH = "/app/admin/application/search"; //门禁申请
  public final static String URL_ADMIN_APPLICATION_REJECT = "/app/admin/application/reject"; //门禁申请拒绝
  public final static String URL_ADMIN_APPLICATION_DETAIL = "/app/admin/application/detail"; //门禁申请详情
  public final static String URL_ADMIN_REPAIR_LIST = "/app/admin/repair/list"; //锁申请列表
  public final static String URL_ADMIN_REPAIR_DETAIL = "/app/admin/repair/applyDetailList"; //锁申请详细列表
  public final static String URL_ADMIN_REPAIR_DISPOSE_TYPE_LIST =
      "/app/admin/repair/disposeTypeList"; //锁申请处理方式列表
  public final static String URL_ADMIN_REPAIR_DISPOSE = "/app/admin/repair/applyDispose"; //锁申请处理
  /**
   * Despite its name, this constant points to the card log path, the record of given cards, not to
   * a dispatch action.
   */
  public final static String URL_ADMIN_DISPATCH = "/app/admin/card/log"; //赠送卡记录
  public final static String URL_ADMIN_TACTIC_LIST = "/app/admin/tactic/list"; //策略列表
  public final static String URL_ADMIN_TACTIC_CREATE = "/app/admin/tactic/create"; //策略创建
  public final static String URL_ADMIN_TACTIC_EDIT = "/app/admin/tactic/edit"; //策略编辑
  public final static String URL_ADMIN_ADMIN_LIST = "/app/admin/administrator/list"; //管理员列表
  public final static String URL_ADMIN_INIT_DEVICE = "/app/admin/device/init"; //初始化设备
  public final static String URL_ADMIN_TACTIC_DETAIL = "/app/admin/tactic/detail";  //设备策略
  public final static String URL_ADMIN_CARD_SEND = "/app/admin/card/send";  //确认赠送，下发门禁卡
  public final static String URL_ADMIN_RETAKE_CARD = "/app/admin/card/retake";  //回收门禁卡
  /**
   * The four switch paths form set and get pairs for the auto-send and auto-grant settings, so
   * reads and writes of one setting go to different endpoints.
   */
  public final static String URL_ADMIN_SWITCH_AUTOSEND_SET =
      "/app/admin/switch/autoSendcardset";  //设置自动发卡
  public final static String URL_ADMIN_SWITCH_GRANTCARD_SET =
      "/app/admin/switch/grantcardset";  //设置自动授权
  public final static String URL_ADMIN_SWITCH_AUTOSEND_GET =
      "/app/admin/switch/autoSendcardget";  //获取自动发卡
  public final static String URL_ADMIN_SWITCH_GRANTCARD_GET =
      "/app/admin/switch/grantcardget";  //获取自动授权

}
