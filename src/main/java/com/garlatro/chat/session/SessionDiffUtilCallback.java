/*
 * Compares two session lists for DiffUtil, treating a null list as empty. Items match by session
 * id. Matched items count as unchanged only when avatar, title, unread count and last time are all
 * equal, so a change in any other field does not cause a rebind.
 */
package com.garlatro.chat.session;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.calsatec.sdk.message.CTNSession;

import java.util.List;

public class SessionDiffUtilCallback extends DiffUtil.Callback {

    /**
     * Both lists are held by reference, so they must not change while DiffUtil computes the diff.
     */
    private List<CTNSession> mOldList;
    private List<CTNSession> mNewList;

    public SessionDiffUtilCallback(List<CTNSession> oldList, List<CTNSession> newList){
        this.mOldList = oldList;
        this.mNewList = newList;
    }

    @Override
    public int getOldListSize() {
        return mOldList != null ? mOldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewList != null ? mNewList.size() : 0;
    }

    /**
     * 判断对应的item是否代表的是同一个实体，即判断唯一标示。
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        boolean isSame = false;
        // Indexes outside either list and null sessions give false instead of throwing.
        if(oldItemPosition >= 0 && oldItemPosition < getOldListSize()
                && newItemPosition >= 0 && newItemPosition < getNewListSize()){
            CTNSession oldSession = mOldList.get(oldItemPosition);
            CTNSession newSession = mNewList.get(newItemPosition);
            if(oldSession != null && newSession != null){
                isSame = TextUtils.equals(oldSession.getSessionId(), newSession.getSessionId());
            }
        }
        return isSame;
    }

    /**
     * 判断该对应的item内容是否相等
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        boolean isSame = false;
        if(oldItemPosition >= 0 && oldItemPosition < getOldListSize()
                && newItemPosition >= 0 && newItemPosition < getNewListSize()){
            CTNSession oldSession = mOldList.get(oldItemPosition);
            CTNSession newSession = mNewList.get(newItemPosition);
            if(oldSession != null && newSession != null) {
                // The id is checked again so that equal contents imply the same item. For example,
                // the same id and title with unread counts of 3 and 0 returns false.
                isSame = TextUtils.equals(oldSession.getSessionId(), newSession.getSessionId());
                if(isSame){
                    //sessionId相同的情况下，判断头像，标题，未读数，时间
                    isSame = TextUtils.equals(oldSession.getAvatarId(),  newSession.getAvatarId()) &&
                            TextUtils.equals(oldSession.getTitle(), newSession.getTitle()) &&
                            oldSession.getUnreadCount() == newSession.getUnreadCount() &&
                            oldSession.getLastTime() == newSession.getLastTime();
                }
            }
        }
        return isSame;
    }

}
