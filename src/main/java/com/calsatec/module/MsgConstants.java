/*
 * Groups the integer and string codes the messaging code shares: message kinds, send
 * acknowledgements, notification keys, call commands and error codes, with each nested interface
 * acting as a namespace. Every field is implicitly public static final and each nested interface
 * implicitly static, so a class implementing MsgConstants reads the top-level names unqualified,
 * while nested ones keep their prefix, e.g. MsgType.MSG_TEXT. Numbers repeat across groups (104,
 * 105 and 106 appear both at top level and in CallOperateCmd), so a value only means something
 * together with the group it is checked against.
 */
package com.calsatec.module;

public interface MsgConstants {
    int MSG_REQ_RECEIPT = 105;       //消息需要回执

    int TYPE_MSG_OPERATE = 104;

    int TYPE_CLIENT_ATMESSAGE = 2001;

    int TYPE_CLIENT_FOLLOWMESSAGE = 2002;


    /**
     * Chat kinds 0 to 2 are the concrete conversations; the negative CHAT_MSG and CHATS_MSG lie
     * outside that range, so a check against 0..2 never matches them.
     */
    int CHAT_SINGLE_MSG = 0;
    int CHAT_GROUP_MSG = 1;
    int CHAT_TOPIC_MSG = 2;
    int CHAT_MSG = -1;
    int CHATS_MSG = -2;

    /**
     * Any code sending or matching this action must use this exact text, so editing it changes
     * every side that references the constant.
     */
    String BROADCASTER_NET_STATUS_CHANGE_NOTIFY = "com.email.t.message.action.notify";

    int CHAT_DEFINED_MSG = 1000;

    String CURRENT_SKIN_RES_ID = "current_skin_res_id";

    String NOTIFICATION_CHANNEL_PRIVATE = "私有渠道";
    String NOTIFICATION_CHANNEL_PUBLIC = "公开渠道";
    String NOTIFICATION_CHANNEL_TOPIC = "订阅渠道";

    int GROUP_NOTIFICATION_MSG = 50;                 //群聊通知消息
    int PERSONAL_NOTIFICATION_MSG = 103;             //个人通知消息
    int ASSISTANT_MSG = 51;//小秘书消息

    /**
     * The flags are strings, so callers must compare them with equals rather than ==.
     */
    interface DisturbStatus {
        String DISTURB_SET = "1";      //设置免打扰
        String DISTURB_NO = "0";      //解除免打扰
    }

    /**
     * Codes are not contiguous (0 to 8, then 461 and 464, then -1000), so a switch must name each
     * one; only ACK_SUCCESS is zero and every other value marks a failure.
     */
    interface MessageSendACK {
        int ACK_SUCCESS = 0;   //消息发送/接收成功
        int ACK_FAIL = -1;   //消息发送/接收失败
        int ACK_VIOLATE = 1;   //帧头或包体不合法
        int ACK_FROM_ERROR = 2;   //fromCardId（FUID）帧头中的发送者为空
        int ACK_TO_ERROR = 3;   //topicId（TUID）帧头中的接受者为空
        int ACK_SUPER = 4;   //【无法处理或未知错误】
        int ACK_SERVER_ERROR = 5;   //【服务器内部错误】
        int ACK_MSG_ERROR = 6;   //【消息错误】
        int ACK_NOT_IN_GROUP = 7;   //【不属于此群】
        int ACK_CARD_FORBIDDEN = 8; //【cardid账号被封禁】
        int ACK_BLOCKED = 461;   //【用户被屏蔽或收件人被屏蔽】
        int ACK_REPLY_FORBIDDEN = 464; //【cardid账号被禁言】
        int ACK_MAIL_OVER_LIMIT = -1000;   //【发送邮件超限】
    }

    /**
     * Declared out of numeric order (16 before 15, 13 near the end) and with gaps such as 9 and
     * 19; the three negative values sit far below every positive code, so they cannot collide with
     * it. A new type needs a check that its number is not already taken here.
     */
    interface MsgType{
        int MSG_NO_TYPE = 0;//默认类型
        int MSG_TEXT = 1;//文本消息
        int MSG_VOICE = 2;//语音消息
        int MSG_IMG = 3;//图片消息
        int MSG_CARD = 4;//名片
        int MSG_LOCATION = 5;//位置消息
        int MSG_NOTICES = 6;//群通知
        int MSG_IM_NOTICES = 7;//IM通知
        int MSG_COLLECT = 8;//收藏
        int MSG_VIDEO = 10;//视频
        int MSG_GIFT = 11;//礼物
        int MSG_GIF = 12;//表情图文混排消息
        int MSG_FILE = 14;//文件FileNotice
        int MSG_RED_PACKAGE = 16;//红包消息
        int MSG_SHARE = 15;//分享
        int MSG_RICH_TEXT = 17;//图文混排
        int MSG_URL = 18;//Url链接
        int MSG_RICH_NOTICE_CONTENT = 20;//类似图文混排，但是有标题小字
        int MSG_RECOMMEND = 21;//推荐消息
        int MSG_MAIL = 22;//邮件消息
        int MSG_VIDEO_CALL = 23;//视听消息
        int MSG_TOPIC = 30;//主题消息
        int MSG_DIVER=-30000;//分隔条
        int MSG_LOADING=-30001;//加载
        int MSG_BURN=-30002;//阅后即焚
        int MSG_MEETING=40;//会议消息
        int MSG_PARTNER = 13;//伙伴消息
        int MSG_INPUT_APP_NOT_UI = 800;//输入内部应用(无界面)
        int MSG_INPUT_APP_WITH_UI = 801;//输入内部应用(有界面)
        int MSG_INPUT_APP_RECEIVE = 999;//接收应用消息
        int MSG_REVOKE_TYPE = 2000;//撤回消息
    }

    interface ItemType {
        String ITEM_ALL = "-1";    //全部
        String ITEM_VIP = "-2";    //vip好友
        String ITEM_ADD = "-3";    //新的好友
        String ITEM_ME = "-4";    //我
        String ITEM_MORE = "-5";    //更多
        String ITEM_FOLD = "-6";    //未分组
    }

    interface RecommendType {
        int REC_CARD = 1;//推荐名片
        int REC_GROUP = 2;//推荐订阅号
        int REC_GROUP_CHAT = 3;//推荐群聊
        int REC_PHONE_CANTACTER = 4;//推荐手机联系人
    }

    interface ImageShowType {
        int VISITOR_DEFAULT = 0;//默认展示
        int VISTOR_CHAT_GROUP = 1;//群聊：带有人数
        int VISTOR_GROUP = 2;//订阅号
        int VISTOR_NOTICE = 3;//云通知
        int VISTOR_TMAIL_NORMAL = 4;//托邮普通联系人
        int VISTOR_TMAIL_EMPLOYEE = 5;//托邮员工
        int VISTOR_TMAIL_ORGANIZE = 6;//托邮组织架构
        int VISTOR_AT = 7;//@所有人
        int VISTOR_ATTATION = 8;//我的关注
        int VISTOR_CONTACT_ORGANIZE = 9;//电话联系人组织架构
        int VISTOR_ASSISTANT = 10;//管理名片
        int VISTOR_TOPIC = 11;//订阅话题list
        int VISTOR_FRIEND_GROUP = 12;//切换身份的群头像
        int VISTOR_OPEN_GROUP = 13;//List 公开群
        int VISTOR_COOPERATE_GROUP = 14;//List 协作群
        int VISTOR_COMPANY_OPEN_GROUP = 15;//List 企业公开群
    }

    /**
     * 51 here equals the top-level ASSISTANT_MSG, so one switch cannot list both, since Java
     * rejects duplicate case labels.
     */
    interface IMNoticeConstant {
        int IM_NOTIFY_INVITE_TYPE = 45;//设置允许被邀请，提示通知：xxx邀请了你进群
        int IM_NOTIFY_SHOW_TYPE = 46;//设置允许被搜索，提示通知：你已允许群成员通过群号/群名称搜索到群
        int IM_NOTIFY_CHANGE_TYPE = 47;//修改群名称/群公告，提示通知：xxx修改了群公告
        int IM_NOTIFY_JOIN_TYPE = 49;//新成员加群，提示通知：xxx加入群聊/欢迎xxx进群
        int IM_NOTIFY_QUIT_TYPE = 51;//成员离群/踢人，提示通知：xxx退出群聊/xxx被群主/管理员请出群聊
        int IM_NOTIFY_KICKED_TYPE = 53;//群主转让提示通知
        int IM_NOTIFY_QUIT_BY_KICKED_TYPE= 63;//群主/管理员被踢出群。
    }

    interface IMNotifyType {
        int NOTIFY_TEXT = 0;
        int NOTIFY_FEED = 1;
        int NOTIFY_ICON = 2;
        int NOTIFY_CLICK = 3;
    }

    interface MessageSettingConstants {
        String MESSAGE_VOICE = "messageVoice";//铃声，true代表开启，false代表关闭
        String MESSAGE_VIBRATE = "messageVibrate";//震动,true代表开启，false代表关闭
        String IS_SHOW_NOTICE = "isShowNotice";//接收并提示,true代表开启，false代表关闭
        String IS_SHOW_DETAIL = "isShowDetail";//通知显示详情,true代表开启，false代表关闭
    }

    /**
     * Only RESULT_OK is zero; RESULT_ERR shares -1 with MessageSendACK.ACK_FAIL, so a result must
     * be read against the group of the call that produced it.
     */
    interface RecoverResultType {
        int RESULT_ERR = -1;//失败
        int RESULT_OK = 0;//成功
        int RESULT_NO_BACKUP = -1006;//没有备份文件
        int RESULT_OTHER = -3;//其他
    }

    interface ChatGroupErrorCode {
        int JOIN_GROUP_ERROR_NOT_VISIBLE_CODE = 118113;//该群不可见
        int ERROR_GROUP_NAME_FORBID = 118109; //群名称不合法
        int ERROR_MORE_CARD = 118406; //多张共同所有人名片名片被拒绝
        int ERROR_OVER_LIMIT = 118110; //单个用户拥数超限
    }

    /**
     * Ranks run 1 to 3 with PUBLIC lowest and PRIVATE highest; any code comparing them by size
     * depends on that order.
     */
    interface ChannelImportance {
        int PUBLIC = 1;
        int TOPIC = 2;
        int PRIVATE = 3;
    }

    /**
     * Commands run 100 to 107 without gaps and overlap the top-level 104, 105 and 106, so a switch
     * over call commands cannot also list TYPE_MSG_OPERATE, MSG_REQ_RECEIPT or SYNC_MSG.
     */
    interface CallOperateCmd {
        int OPERATE_CALL_INITIATE_VIDEO = 100;//发起视频通话
        int OPERATE_CALL_INITIATE_AUDIO = 101;//发起语音通话
        int OPERATE_CALL_HANGUP = 102;//通话中-主动方挂断
        int OPERATE_CALL_ANSWER = 103;//接听
        int OPERATE_CALL_REJECT = 104;//拒绝接听
        int OPERATE_CALL_STATUS_BUSY = 105;//忙碌中
        int OPERATE_CALL_SWITCH_VIDEO_MODE = 106;//通话中-切换为视频模式
        int OPERATE_CALL_SWITCH_AUDIO_MODE = 107;//通话中-切换为语音模式
    }
    int SYNC_MSG = 106;         //同步消息
}
