/*
 * Presenter interface for a chat screen with one talker, exposing both tmail addresses. It covers
 * foreground and background notifications, video calls, @-member selection, voice recording and
 * audio stopping, and tag changes. It also handles navigation and title clicks, back presses, and
 * activity and fragment results. Messages go out through sendChatMsgs. A MessageSender is supplied
 * through setChatMessageSender. No call order is fixed by the interface.
 */
package com.calsatec.chat.interfaces;

import android.content.Intent;

import com.calsatec.chat.utils.MessageSender;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.Feed;

import java.util.List;
import java.util.Map;

public interface InnerChatPresenter {

    String getTalkerTmail();
    String getMyTmail();

    /**
     * 是否处于后台状态
     */
    void setOnShow();
    void setOnPause();

    /**
     * 打开视频通话
     */
    void handleVideoCall();

    /**
     * 视频通话
     *
     * @param bMobile
     */
    void openVideoCall(boolean bMobile);

    /**
     * 选择@成员
     */
    void onChatAtMember();

    /**
     * 清除@成员
     */
    void clearChatAtMembers();

    /**
     * Has the same parameters as the Activity result callback, so the screen can forward results
     * here.
     */
    void onActivityResult(int requestCode, int responseCode, Intent paramIntent);

    void onFragmentResult(String action, Object object);

    /**
     * 标签变更
     */
    void onTagChanged(int tag);

    /**
     * 开始录音
     */
    void startSoundRecording();

    /**
     * 停止录音
     */
    void stopSoundRecording();

    void stopAudio();

    /**
     * 获取当前@成员列表
     *
     * @return
     */
    Map<String, Feed> getChatAtMembers();

    /**
     * 设置消息发送接口类
     *
     * @param messageSender
     */
    void setChatMessageSender(MessageSender messageSender);

    void onNavigationRightClick();

    void onNavigationTitleClick();

    /**
     * 返回键处理
     *
     * @return
     */
    boolean onBackPress();

    /**
     * 点击标题栏的名字
     */
    void onNormalTitleClick();

    /**
     * 点击标题栏的图标
     */
    void onNormalIconClick();

    /**
     * Takes a whole list, so several messages can be sent in one call.
     */
    void sendChatMsgs(List<CTNMessage> messages);
}
