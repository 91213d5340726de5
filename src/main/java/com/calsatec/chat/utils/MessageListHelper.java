/*
 * Keeps a chat message list in step with a RecyclerView through ListHelper's mList and its add,
 * remove, update and notify methods. When a send status arrives for a message not yet in the list,
 * updateMsg buffers it in msgIds, and preHandleData applies it to the next batch passed to
 * addMessages. An entry of content type -30001 at index 0 gets special handling: addMsgAboveTop
 * swaps it for the new batch, deleteLoadingMsg removes it, and getPositionByMsgId skips it. Voice
 * entries, content type 2, carry a status in their VoiceBody; cancelVoicePlay, deleteEmptyVoice
 * and getNextVoiceBean read or change that status.
 */
package com.calsatec.chat.utils;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.NoticeBody;
import com.calsatec.sdk.message.CTNMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListHelper extends ListHelper<CTNMessage> {

    /**
     * Maps a message id to a pending send status. addPreMsgId fills it and preHandleData drains
     * it.
     */
    private Map<String, Integer> msgIds = new HashMap<>();

    public MessageListHelper(RecyclerView mRecyclerView, RecyclerView.Adapter mAdapter) {
        super(mRecyclerView, mAdapter);
    }

    /**
     * 预处理数据
     */
    private void preHandleData(List<CTNMessage> msgBeans) {
        // The buffer is cleared after one batch whether or not any id matched, so a status lasts
        // only until the next addMessages call. Example: updateMsg("a", 2) with "a" absent stores
        // a→2. If the next batch contains "a", that message gets status 2; if it does not, the
        // entry is lost.
        if (msgIds != null && msgIds.size() > 0) {
            for (CTNMessage bean : msgBeans) {
                if (msgIds.containsKey(bean.getMsgId())) {
                    bean.setSendStatus(msgIds.get(bean.getMsgId()));
                }
            }
            msgIds.clear();
        }
    }

    void addMessages(List<CTNMessage> msgBeans) {
        if (msgBeans != null && msgBeans.size() > 0) {
            preHandleData(msgBeans);
            add(msgBeans);
        }
    }

    /**
     * A message with a NoticeBody replaces, in place, the first existing NoticeBody entry with the
     * same bizNo, and only that item is refreshed. Any other message, or a notice with no match,
     * is appended. Null entries are skipped during the scan.
     */
    void addMessage(CTNMessage msgBean) {
        if (msgBean.getMsgBody() instanceof NoticeBody) {
            NoticeBody newBody = (NoticeBody) msgBean.getMsgBody();
            int size = mList.size();
            for (int i = 0; i < size; i++) {
                CTNMessage MessageBean = mList.get(i);
                if (MessageBean == null) {
                    continue;
                }
                if (MessageBean.getMsgBody() instanceof NoticeBody) {
                    NoticeBody bean = (NoticeBody) MessageBean.getMsgBody();
                    if (TextUtils.equals(bean.getBizNo(), newBody.getBizNo())) {
                        mList.set(i, msgBean);
                        notifyAdapterItem(i);
                        return;
                    }
                }
            }
        }
        add(msgBean);
    }

    void addPreMsgId(String msgId, int status) {
        if (msgIds != null) {
            msgIds.put(msgId, status);
        }
    }

    /**
     * Returns the first entry with the id. An empty id returns null without scanning. Unlike
     * getPositionByMsgId, it neither skips null entries nor skips -30001 entries.
     */
    CTNMessage getMessageByMsgId(String msgId) {
        if (!TextUtils.isEmpty(msgId)) {
            for (int i = 0; i < mList.size(); i++) {
                CTNMessage CTNMessage = mList.get(i);
                if (TextUtils.equals(CTNMessage.getMsgId(), msgId)) {
                    return CTNMessage;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Skips null and -30001 entries, so a -30001 entry that shares an id is never reported.
     * Returns -1 when nothing matches or the id is empty.
     */
    int getPositionByMsgId(String msgId) {
        if (!TextUtils.isEmpty(msgId)) {
            for (int i = 0; i < mList.size(); i++) {
                CTNMessage bean = mList.get(i);
                if (bean != null && TextUtils.equals(bean.getMsgId(), msgId) && bean.getContentType() != -30001) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }


    /**
     * Removes only the first entry with the id. TextUtils.equals treats two nulls as equal, so a
     * null msgId matches an entry whose id is null.
     */
    void deleteMessage(String msgId) {
        for (int i = 0; i < mList.size(); i++) {
            CTNMessage bean = mList.get(i);
            if (TextUtils.equals(bean.getMsgId(), msgId)) {
                remove(i);
                break;
            }
        }
    }

    /**
     * Only index 0 is checked; a -30001 entry anywhere else stays.
     */
    void deleteLoadingMsg() {
        if (mList != null && mList.size() > 0) {
            CTNMessage msg = mList.get(0);
            if (msg.getContentType() == -30001) {
                remove(0);
            }
        }
    }

    /**
     * When the message is found, its status is set on the object and update(i, bean) refreshes
     * that row. The scan then stops at the first match.
     */
    void updateMsg(String msgId, int status) {
        if (!TextUtils.isEmpty(msgId)) {
            for (int i = 0; i < mList.size(); i++) {
                CTNMessage bean = mList.get(i);
                if (TextUtils.equals(bean.getMsgId(), msgId)) {
                    bean.setSendStatus(status);
                    update(i, bean);
                    return;
                }
            }
            // not in the list yet: keep the status until the message is added
            addPreMsgId(msgId, status);
        }
    }

    /**
     * If the top entry is -30001, it is removed and the batch is inserted directly into mList,
     * followed by a single full refresh. Example: [X, m1] plus [a, b] gives [a, b, m1]. Otherwise
     * the batch goes through ListHelper's add(0, beans).
     */
    void addMsgAboveTop(List<CTNMessage> beans) {
        if (beans != null && beans.size() > 0) {
            if (mList.size() > 0 && mList.get(0).getContentType() == -30001) {
                mList.remove(0);
                mList.addAll(0, beans);
                notifyAdapter();
            } else {
                add(0, beans);
            }
        }
    }

    /**
     * Copies the old entry's isShowTime flag onto the new object before replacing it, so that flag
     * does not change. Nothing happens if no entry has the same id.
     */
    void updateCertainMsg(CTNMessage curMsgBean) {
        if (curMsgBean == null || TextUtils.isEmpty(curMsgBean.getMsgId())) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(mList.get(i).getMsgId(), curMsgBean.getMsgId())) {
                curMsgBean.setShowTime(mList.get(i).isShowTime());
                update(i, curMsgBean);
                return;
            }
        }

    }

    /**
     * Sets every voice entry whose body status is 1 to status 3. The adapter is notified once, and
     * only if at least one entry changed.
     */
    void cancelVoicePlay() {
        boolean isHasVoice = false;
        for (CTNMessage bean : mList) {
            if (bean.getContentType() == 2) {
                CommonBody.VoiceBody body = (CommonBody.VoiceBody) bean.getMsgBody();
                if (body == null) {
                    continue;
                }
                if (body.getStatus() == 1) {
                    body.setStatus(3);
                    isHasVoice = true;
                }
            }
        }
        if (isHasVoice) {
            notifyAdapter();
        }

    }

    /**
     * Removes at most the first voice entry with status 2. The break matters: removing from mList
     * inside a for-each and then continuing would throw ConcurrentModificationException. The
     * adapter is notified even when nothing was removed.
     */
    void deleteEmptyVoice() {
        for (CTNMessage bean : mList) {
            if (bean.getContentType() != 2) {
                continue;
            }
            CommonBody.VoiceBody body = (CommonBody.VoiceBody) bean.getMsgBody();
            if (body == null) {
                continue;
            }
            if (body.getStatus() == 2) {
                mList.remove(bean);
                break;
            }
        }
        notifyAdapter();
    }

    /**
     * Looks for an entry of content type 6 with the given id. The scan stops at the first null
     * entry, so entries after a null are never checked.
     */
    CTNMessage getNoticeMsg(String textNoticeMessageId) {
        if (!TextUtils.isEmpty(textNoticeMessageId)) {
            CTNMessage bean = null;
            for (int i = 0; i < mList.size(); i++) {
                bean = mList.get(i);
                if (bean == null) {
                    break;
                }
                if (bean.getContentType() == 6
                        && TextUtils.equals(bean.getMsgId(), textNoticeMessageId)) {
                    return bean;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Finds the position just after curVoiceId, then returns the first later voice entry whose
     * status is 0. Example: [v1, text, v2 (status 0)] with curVoiceId v1 gives pn = 1; the text
     * entry is skipped and v2 is returned. If the current message is last or missing, or a null
     * entry comes before any match, the result is null.
     */
    CTNMessage getNextVoiceBean(String curVoiceId) {
        int nextPosition = -1;
        int pn = -1;
        if (!TextUtils.isEmpty(curVoiceId)) {
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.equals(mList.get(i).getMsgId(), curVoiceId)) {
                    pn = i + 1;
                    break;
                }
            }
            if (pn > 0 && pn < mList.size()) {
                for (int j = pn; j < mList.size(); j++) {
                    CTNMessage mBean = mList.get(j);
                    if (mBean == null) {
                        return null;
                    }
                    if (mBean.getContentType() == 2) {
                        CommonBody.VoiceBody body = (CommonBody.VoiceBody) mBean.getMsgBody();
                        if (body == null) {
                            continue;
                        }
                        if (body.getStatus() == 0) {
                            nextPosition = j;
                            break;
                        }
                    }
                }
            }
            if (nextPosition > -1) {
                return mList.get(nextPosition);
            }
        }
        return null;
    }
}
