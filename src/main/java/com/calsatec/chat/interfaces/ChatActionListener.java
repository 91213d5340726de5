/*
 * Callback contract through which message views report user actions to the chat screen. The
 * actions cover opening content (links, mail, cards, files, images, GIFs, locations, videos, group
 * notices), message operations (relay, reply, copy, revoke, delete, collect, stick), cancelling
 * file sends or downloads, selection checkboxes and long presses. Most methods take the CTNMessage
 * the action concerns. A few take only a tmail string or a URL, and onGoTopicImg takes a view, a
 * URL and a message list. The interface holds no state and requires no call order.
 */
package com.calsatec.chat.interfaces;

import android.view.View;
import android.widget.CheckBox;

import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

/**
 * ItemVideoView calls onVideoDisplay with the view that was clicked and isSender set to false.
 */
public interface ChatActionListener {

    /**
     * 点击链接
     */
    void onShowUrl(CTNMessage message);

    /**
     * 点击邮件
     */
    void onShowMail(CTNMessage message);

    /**
     * 语音播放监听器
     */
    void onPlayVoiceListener(CTNMessage message);

    /**
     * 点击错误按钮监听器
     */
    void onShowErrorListener(String tmail);

    /**
     * 重新发送消息日志监听器
     */
    void onReSendMessageListener(CTNMessage message);

    /**
     * 关系弹窗响应
     *
     * @param checked
     * @param message
     */
    void handRelationAction(CTNMessage message, boolean checked);
    /**
     * 名片详情
     */
    void onGoToCardDetail(CTNMessage message);

    /**
     * 跳转下载文件
     *
     * @param message
     */
    void onFileDisplay(CTNMessage message);

    /**
     * 查看t名系统消息
     */
    void onGoToTmailDetail(String tmail, String systemCard);

    /**
     * 转发
     */
    void onRelayMessage(CTNMessage message);

    /**
     * 回复
     */
    void onReplyMessage(CTNMessage message);

    /**
     * 复制
     */
    void onChatCopy(CTNMessage message);

    /**
     * 撤销
     */
    void onChatRevoke(CTNMessage message);

    /**
     * 删除
     */
    void onChatDel(CTNMessage message);

    /**
     * 收藏消息
     */
    void onCollectMessage(CTNMessage message);

    /**
     * 图片预览
     */
    void onClickToBigImgListener(View v, CTNMessage message);

    /**
     * gif单独处理
     *
     * @param message
     */
    void onShowGif(CTNMessage message);

    /**
     * 位置预览
     */
    void onGoToLocation(CTNMessage message);

    /**
     * 视频播放
     */
    void onVideoDisplay(CTNMessage message, View view, boolean isSender);

    /**
     * 置顶消息
     */
    void onStickMessage(CTNMessage message);

    /**
     * 群公告打开
     */
    void onGoTopicImg(View view, String url, List<CTNMessage> messages);

    /**
     * 阅后即焚消息没开启跳转
     */
    void onShowBurnMessage(CTNMessage message);

    /**
     * 转发消息列表
     */
    void onMessageManyClick(CTNMessage message);

    /**
     * 点击t.域协议的链接跳转
     */
    void onGoToonProtocal(String url);

    /**
     * 文件发送停止
     */
    void onCancelSendFile(CTNMessage message);

    /**
     * Takes the affected message, like most callbacks here. onMessageHeadLongClick, by contrast,
     * receives only a tmail string.
     */
    void onMessageLongClick(CTNMessage message);

    /**
     * 文件下载停止
     */
    void onCancelDownloadFile(CTNMessage message);

    /**
     * 可见性vip发起回调
     */
    void onSendVideoCall(CTNMessage message);

    /**
     * 选中回调
     */
    void onChooseReport(CheckBox checkBox, CTNMessage message, boolean isChecked);

    /**
     * 头像长按的回调
     */
    void onMessageHeadLongClick(String tmail);
}
