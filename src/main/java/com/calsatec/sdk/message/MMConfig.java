/*
 * Collects integer codes and string keys shared by the messaging layer. ACTION_ codes name network
 * operations to run, and TYPE_ codes name requests and responses exchanged with the server,
 * alongside a preference file name and two extra keys. The blocks reuse numbers; for example,
 * ACTION_LOGIN and TYPE_KICKOUT are both 2, so a code means something only together with the block
 * it was taken from.
 */
package com.calsatec.sdk.message;

public final class MMConfig {

    public static final String PREF_NAME = "push_pref";

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CODE_TYPE = "code";

    /***********   网络请求操作 ***********/
    public static final int ACTION_INIT = 1;            // 初始化异步队列(回调IM的listener)
    public static final int ACTION_LOGIN = 2;           // 连接服务器和登录
    public static final int ACTION_LOGINOUT = 3;        // 切换状态（前台、后台）
    public static final int ACTION_SENDMESSAGE = 4;     // 发送消息
    public static final int ACTION_OPERATEMSG = 5;      // 消息操作
    public static final int ACTION_REQSYNC = 6;         // 请求同步
    public static final int ACTION_REQ_SYNC_SESSION_STATUS = 7; // 请求同步 会话状态


    /***********   请求 操作 ***********/
    public static final int TYPE_KICKOUT = 2;           // 被踢掉
    public static final int TYPE_MSG_ACK = 3;           // 消息ACK
    public static final int TYPE_MSG_DELETE = 15;       // 消息删除

    /***********   响应 操作 ***********/
    public static final int TYPE_LOGIN_RESP = 1;        // 回包 连接服务器和登录的结果
    public static final int TYPE_OFFLINE_MSG = 7;       // 离线消息
    public static final int TYPE_MSG_RECEIVE = 4;       // 接收新消息
    public static final int TYPE_MSG_OPERATE = 5;       // 回包 消息操作
    public static final int TYPE_MSG_SYNC = 6;          // 同步消息
    public static final int TYPE_SYNC_SESSION_REQ = 8;  // 请求 同步离线会话
    public static final int TYPE_SYNC_SESSION_RESP = 9; // 回包 同步离线会话
    public static final int TYPE_SESSION_CHANGED = 10;  // 会话状态改变通知
    public static final int TYPE_NET_CHANGED = 10;      // 网络状态改变
    public static final int TYPE_SYNC_GROUP = 11;       // 同步群
    public static final int TYPE_SYNC_GROUP_MEMBER = 12;// 群成员变化推送
    public static final int TYPE_EVENT_NOTICE = 13;     // 事件通知
    public static final int TYPE_HOT_SESSION_RESP = 14; // 热会话列表
}
