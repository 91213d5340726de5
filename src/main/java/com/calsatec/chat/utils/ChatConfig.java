/*
 * Shared constants for the chat module, held as interface fields so they are implicitly public,
 * static and final. They cover string keys, fixed user-facing notices, size and length limits,
 * MIME types and file suffixes, plus nested interfaces that act as small enumerations of int or
 * string codes. Nothing here holds state or logic; other code compares values against these
 * constants, so a value must not change once data using it has been stored or passed around.
 */
package com.calsatec.chat.utils;

public abstract interface ChatConfig {
    //用于标识cache的key值
    String CACHE_PREFIX = "save_";
    /**
     * Each key's value is the text that is actually stored or passed, not the constant name;
     * renaming a constant is harmless, but changing its string breaks lookups that use the old
     * text.
     */
    String RECEIVE_TMAIL = "receive_tmail";
    String SUPPORT_EMAIL = "support@company.example";
    String FEEDBACK_EMAIL = "feedback@company.example";

    String SOURCE_TMAIL = "sourceTmail";
    String CHAT_TYPE = "chatType";
    String CHAT_AVATAR_ID = "chatAvatarId";
    String CHAT_BACK_TYPE = "chatBackType";
    String TARGET_TMAIL = "targetTmail";
    String TALKER_TMAIL = "talkerTmail";
    String CHAT_UNREAD_COUNT = "chatUnreadCount";//未读消息条数
    String CHOOSE_MY_TMAIL_TYPE = "chooseType";
    String OTHER_TMAIL = "otherTmail";
    String GROUP_MEMBER = "groupMember";
    String GROUP_TMAIL = "groupTmail";
    String IS_REPLY = "isReply";
    String GROUP_TYPE = "group_type";
    String GROUP_CONTENT_TYPE = "group_content_type";
    String CREATE_GROUP_CONTENT = "creategroupcontent";
    String GROUP_CHAT_INFO = "group_chat_info";
    String MY_TMAIL = "myTmail";
    String CHAT_BACKGROUND_PATH = "chat_background_path";
    String VIDEO_LOCAL_PATH = "video_local_path";
    String VIDEO_THUMBNAIL_LOCAL_PATH = "video_thumbnail_local_path";
    String CHAT_MSG_POLYMERIZATION = "messagePolymerization";
    String SESSION_ID = "session_id";
    String QR_TYPE = "qr_type";
    String TOON_TITLE = "toon_title";
    String TMAIL_TITLE = "tmail_title";
    String TOON_CREATE_CHAT_GROUP = "toon_create_chat_group";
    String TOON_JOIN_CHAT_GROUP = "toon_join_chat_group";

    /**
     * 消息id
     */
    String MSG_ID = "msgId";

    String KEY_INURL = "infoUrl";
    String KEY_NICKNAME = "nickname";
    String KEY_AVATAR = "avatar";

    //消息中心
    String MESSAGE_CENTER_SEND_RADIO = "message_center_send_radio";
    String MESSAGE_CENTER_SEND_OFFLINE = " message_center_send_is_offline";
    /**
     * Fixed Chinese notices shown as-is rather than from string resources: the card does not
     * exist, you are no longer in the group and must join it first, the card does not support
     * chat, and messaging is disabled so check the card settings.
     */
    String NOT_FRIEND_NOTIFY = "名片不存在";
    String NOT_GROUP_MEMBER = "你已不在该群,请先加入该群";
    String CANT_COMMUNICATION = "名片不支持聊天";
    String CARD_PERMIT_MSG = "消息功能禁用，请检查名片设置！";
    /**
     * A number kept as a string, so it must be compared with equals against the text "-100", not
     * parsed.
     */
    String CARD_PANEL_HIDE = "-100";

    String KEY_CAMERA_PATH = "camera_path";

    String CHAT_MSG = "chatMsg";
    String CHAT_MSG_ID = "chatMsgId";

    /**
     * 选择docker消息发对应id
     */
    interface ChooseMyTmailType {
        /**
         * 打开单聊t邮账号选择
         */
        int OPEN_SINGLE_TYPE = 0x001;
        /**
         * 打开群聊t邮账号选择
         */
        int OPEN_GROUP_TYPE = 0x002;
    }

    /**
     * 选择群聊成员是创建群还是转让群主
     */
    interface ChooseGroupMemberType {
        /**
         * 创建群/邀请进群
         */
        int COMMON_CHOOSE = 0;
        /**
         * 转让群主
         */
        int TRANSFER_CHAT_GROUP = 1;
    }

    int CREATE_CHAT_GROUP = 10001;

    //群聊备注限制最大长度
    int GROUP_DESC_MAX_LENGTH = 50;
    //群聊名字限制最大长度
    int GROUP_NAME_MAX_LENGTH = 40;
    int CHAT_PAGE_COUNT = 15;

    /**
     * 25 * 1024 * 1024 = 26,214,400 bytes (25 MiB); the product fits easily in an int, whose limit
     * is about 2.1 billion.
     */
    int MAIL_SEND_LIMIT = 25 * 1024 * 1024;
    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes, so this limit is 5 MiB larger than MAIL_SEND_LIMIT.
     */
    int IMG_SEND_LIMIT = 30 * 1024 * 1024;
    int VIDEO_MAX_TIME = 5 * 60;

    /**
     * 本地通知类型
     */
    interface NoticeEventType {
        /**
         * Sequential codes 0 through 6, one per event kind; they are plain values, not bit flags.
         */
        int DEFAULT_EVENT = 0;
        int UNREAD_EVENT = 1;
        int GROUP_CHANGED_EVENT = 2;
        int GROUP_MEMBER_CHANGE_EVENT = 3;
        int SESSION_CHANGE_EVENT = 4;
        int IMPORTANT_MESSAGE_EVENT = 5;
        int CONTACTS_CHANGE = 6;
    }

    /**
     * 视频通话类型
     */
    interface VIDEOCALLTYPE {
        String SINGLE_CALL = "singleVideoAudio";
    }

    interface MsgPolymerizationType {
        int POLY_FOCUS = 1;
        int POLY_AT = 2;
    }

    /**
     * 会话状态
     */
    interface SESSIONSTATUS {
        /**
         * Apart from STATUS_STRANGER at 0, every value is a distinct power of two, so each
         * occupies its own bit and several can share one int; e.g. STATUS_VIP | STATUS_NO_DISTURB
         * = 2 | 4 = 6, and (6 & STATUS_BLACKLIST) == 0 shows the blacklist bit is clear. By the
         * same rule 3 is not a status of its own but NORMAL and VIP together.
         */
        int STATUS_STRANGER = 0;
        int STATUS_NORMAL = 1;
        int STATUS_VIP = 2;
        int STATUS_NO_DISTURB = 4;
        int STATUS_BLACKLIST = 8;
        int STATUS_ANCHOR_TOP = 16;
        int STATUS_RELATIONING = 32;
        int STATUS_ARCHIVED = 64;
    }

    interface SearchIMType {
        /**
         * Integer search codes, unlike SearchChatGroupType below, which uses the strings "1" to
         * "3".
         */
        int TYPE_CARD = 1;
        int TYPE_GROUP = 2;
    }

    interface SearchChatGroupType {
        /**
         * String codes, so compare with equals; "1" here does not equal the int TYPE_CARD of
         * SearchIMType even though the digits match.
         */
        String TYPE_GROUP = "1";
        String TYPE_MEMBER_REMARK = "2";
        String TYPE_MEMBER_TITLE = "3";
    }

    interface AtType {
        /**
         * AT_NONE is 0, so an int field never assigned in Java reads as no mention.
         */
        int AT_NONE = 0;
        int AT_ALL = 1;
        int AT_SOME = 2;
    }

    //视频支持的格式类型
    interface VideoMIMEType {
        /**
         * The final modifier is redundant in an interface, where fields are already final; the
         * values are standard MIME type strings.
         */
        final String THREEGP = "video/3gpp";
        final String MP4 = "video/mp4";
        final String MOV = "video/quicktime";
    }

    //音频支持的格式类型
    interface AudioMIMEType {
        final String amr = "audio/amr";
        final String mp3 = "audio/mpeg";
        final String m4a = "audio/mpeg";
        final String wav = "audio/x-wav";
        final String wma = "audio/x-ms-wma";
        final String flac = "audio/flac";
        final String midi = "audio/midi";
    }

    //目前支持的type
    interface FileMIMEType {
        /**
         * Field names mirror lowercase file extensions and values are the matching MIME strings,
         * so a suffix from FileSuffix can be paired with the field of the same name.
         */
        final String txt = "text/plain";
        final String rtf = "text/rtf";
        final String cp = "text/cp";
        final String pdf = "application/pdf";

        //微软
        final String doc = "application/msword";
        final String docx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        final String xls = "application/vnd.ms-excel";
        final String eml = "application/eml";
        final String xlsx = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        final String pptx = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        final String ppt = "application/vnd.ms-powerpoint";

        //Uof文档
        final String uof = "text/uof";

        //苹果content_type
        final String pages = "application/x-iwork-pages-sffpages";
        final String numbers = "application/x-iwork-numbers-sffnumbers";
        final String key = "application/x-iwork-keynote-sffkey";

        final String rar = "application/x-rar";//压缩包。
        final String zip = "application/zip";

        //apk
        final String apk = "application/vnd.android.package-archive";//apk.
    }

    //文件后缀，统一小写
    interface FileSuffix {
       /**
        * Suffixes carry no leading dot, unlike MediaFormat, whose values start with one; compare
        * against an extension already lowercased and stripped of its dot, e.g. "report.PDF" gives
        * "pdf", which equals pdf.
        */
       String txt = "txt";
       String pdf = "pdf";

       //微软
       String doc = "doc";
       String docx = "docx";
       String xls = "xls";
       String eml = "eml";
       String xlsx = "xlsx";
       String ppt = "ppt";

       //音频
       String amr = "amr";
       String mp3 = "mp3";
       String m4a = "m4a";
       String wav = "wav";
       String wma = "wma";
       String flac = "flac";
       String midi = "midi";

       //压缩包。
       String rar = "rar";
       String zip = "zip";
   }

    interface ChatListPosition {
        /**
         * The sign encodes the side: -1 left, 0 center, +1 right, the same convention most
         * ChatListViewItemType pairs use.
         */
        int ITEM_LEFT = -1;
        int ITEM_CENTER = 0;
        int ITEM_RIGHT = 1;
    }


    /**
     * 0--未下载，1--正在下载，2--下载成功，3--下载失败，4--取消下载
     */
    interface FileStatus {
        int FILE_UN_DOWNLOAD = 0;
        int FILE_DOWNLOADING = 1;
        int FILE_DOWNLOADED = 2;
        int FILE_DOWNLOAD_FAIL = 3;
        int FILE_DOWNLOAD_CANCEL = 4;
    }

    interface ImageFormat {
        int IMAGE_JPEG = 1;
        int IMAGE_PNG = 2;
        int IMAGE_WEBP = 3;
        int IMAGE_GIF = 4;
    }

    interface MediaFormat {
        /**
         * These include the leading dot, so they can be appended directly to a base name, e.g. id
         * + VOICE_FORMAT gives "id.amr".
         */
        String VOICE_FORMAT = ".amr";
        String VIDEO_FORMAT = ".mp4";
        String VIDEO_THUMBNAIL_FORMAT = ".png";
    }

    /*****************************chat详情页布局规则********************************/

    /**
     * 左右侧展示区域
     */
    interface ChatListViewItemType {
        /**
         * Most types come in pairs whose right value is positive and whose left value is its
         * negative, e.g. VOICE_LEFT -2 and VOICE_RIGHT 2, so the side can be read from the sign;
         * TEXT_LEFT breaks the mirror with -99 against TEXT_RIGHT 1. A new type needs a value not
         * already used here.
         */
        int TEXT_LEFT = -99;
        int TEXT_RIGHT = 1;
        int VOICE_LEFT = -2;
        int VOICE_RIGHT = 2;
        int VIDEO_LEFT = -10;
        int VIDEO_RIGHT = 10;
        int VIDEO_FILE_LEFT = -10001;
        int VIDEO_FILE_RIGHT = 10001;
        int FILE_LEFT = -14;
        int FILE_RIGHT = 14;
        int CARD_LEFT = -4;
        int CARD_RIGHT = 4;
        int LOCATION_LEFT = -5;
        int LOCATION_RIGHT = 5;
        int COLLECT_LEFT = -8;
        int COLLECT_RIGHT = 8;
        int PIC_LEFT = -3;
        int PIC_RIGHT = 3;
        int GIFT_LEFT = -11;
        int GIFT_RIGHT = 11;
        int SHARE_LEFT = -15;
        int SHARE_RIGHT = 15;
        int GIF_LEFT = -12;
        int GIF_RIGHT = 12;
        int RICH_TEXT_LEFT = -17;
        int RICH_TEXT_RIGHT = 17;
        int RECOMMEND_LEFT = -21;
        int RECOMMEND_RIGHT = 21;
        int MAIL_LEFT = -22;
        int MAIL_RIGHT = 22;
        int MSG_VIDEO_CALL_LEFT = -23;
        int MSG_VIDEO_CALL_RIGHT = 23;
        int MSG_MEETING_LEFT = -40;
        int MSG_MEETING_RIGHT = 40;
        int MSG_TOPIC_LEFT = -30;
        int MSG_TOPIC_RIGHT = 30;
        int MSG_BURN_LEFT = 30002;
        int MSG_BURN_RIGHT = -30002;
        int MSG_LOADING = -30001;
        int MSG_DIVER = -30000;
        int ITEM_TYPE_COUNT = 32;
        int MSG_INPUT_RIGHT = 999;
        int MSG_INPUT_LEFT = -999;
        int MSG_INPUT_WITH_UI = 801;
        int MSG_INPUT_WITH_UI_STYLE_1 = 9802;
        int MSG_INPUT_WITH_UI_STYLE_TRANSLATE = 9803;

        /**
         * 系统提示
         */
        int NOTICE = 6;

        int PARTNER = 13;
        /**
         * 群邀请
         */
        int INVITE = 7;
    }

    /**
     * 语音的状态显示
     */
    interface VoiceStatus {
        /**
         * Sequential states 0 to 3; VOICE_UNREAD is 0, the default of an int never assigned.
         */
        int VOICE_UNREAD = 0;
        int VOICE_PLAY = 1;
        int VOICE_RECORD = 2;
        int VOICE_READED = 3;
    }

    /**
     * 消息的存活状态状态显示：
     * <p>
     * STATUS_NORMAL                ---正常显示
     * STATUS_REVOKED               ---撤回
     * STATUS_BURN                  ---阅后即焚
     * STATUS_TRASH_CAN             ---回收站
     * STATUS_PREMANENT_DELTE       ---永久删除
     */

    interface MsgAliveStatus {
        int STATUS_NORMAL = 0;
        int STATUS_REVOKED = 1;
        int STATUS_BURN = 2;
        int STATUS_TRASH_CAN = 3;
        int STATUS_PREMANENT_DELTE =4;
    }

    /**
     * 消息传输类型：
     * <p>
     * MSG_NORMAL                     ---普通信息
     * MSG_BURN                       ---阅后即焚
     * MSG_EVENT                      ---事件信息(撤回)
     */

    interface MsgTransmitType {
        int MSG_NORMAL = 0;
        int MSG_BURN = 1;
        int MSG_EVENT = 2;
    }

    /**
     * 消息发送状态：
     * //1 发送成功
     * //2 发送消息失败
     * //3 正在发送消息
     * //4 消息被删除
     * //5 取消发送
     **/
    interface MsgSendStatus {
        /**
         * Starts at 1, so 0 matches none of these send states.
         */
        int DEFAULT_SEND_MSG_OK = 1;
        int DEFAULT_SEND_MSG_FAIL = 2;
        int DEFAULT_SEND_MSG_ING = 3;
        int DEFAULT_DELETED = 4;
        int DEFAULT_SEND_MSG_CANCEL = 5;
    }

    /**
     * 会话状态操作类型id
     */
    interface SessionStatusType {
        /**
         * Undo codes are the negatives of their actions: top is 1 and its cancel -1, hide is 2 and
         * its cancel -2, while delete at 4 has no cancel code. The positive values are powers of
         * two.
         */
        int NORMAL_STATUS_TYPE = 0x00;//正常模式
        int TOP_CHAT_STATUS_TYPE = 0x01;//置顶聊天操作
        int TOP_CHAT_STATUS_TYPE_CANCEL = -1;//取消置顶聊天操作
        int HIDE_CONVERSATION_STATUS_TYPE = 0x02;//隐藏会话操作
        int HIDE_CONVERSATION_STATUS_TYPE_CANCEL = -2;//取消隐藏会话操作
        int DELETE_STATUS_TYPE = 0x04;//删除聊天信息操作
    }

    interface ChatBackType {
        /**
         * Plain sequential codes 0 to 3, compared for equality, not combined as bits.
         */
        int BACK_MAIN = 0;
        int BACK_FINISH = 1;
        int BACK_CLEAN = 2;
        int BACK_NORMAL = 3;
    }

    interface OperateDialogPosition {
        int POSITION_CENTER = 0;
        int POSITION_BOTTOM = 1;
    }

    /**
     * 群聊免打扰状态
     */
    interface ChatGroupDisturb {
        //关闭群组消息免打扰
        int CLOSE_DISTURB = 0;
        //开启群组消息免打扰
        int OPEN_DISTURB = 1;
    }

    /**
     * 群通知
     */
    interface GroupChatNotifyType {
        /**
         * Notice identifiers are matched as exact text, so their spelling must not change.
         */
        String GROUP_XXX_KICK_YOU_OUT_BY_YYY = "xxx_kicked_out_by_yyy";
        String GROUP_YOU_ARE_KICKED_OUT_BY_YYY = "you_are_kicked_out_by_yyy";
        String GROUP_XXX_CHANGED_GROUP_NAME_TO_YYY = "xxx_changed_group_name_to_yyy";
        String GROUP_XXX_HAS_JOIN_GROUP = "xxx_joind_group";
        String GROUP_XXX_HAS_LEFT_GROUP = "xxx_left_group";
    }

    /**
     * Plain key names; as with the keys at the top, only the string values matter to code reading
     * the data.
     */
    String CHAT_REQUEST_ACTION = "fragmentAction";
    String CHAT_IS_DIALOG = "isDialog";

}
