/*
 * Holds preview state for one session's images or videos. initUrlList must run first: it creates
 * the resources model and stores the session id, message id and type that the other methods read.
 * getPreviewList loads the items and caches them. getIndex finds the opened message within that
 * cached list, so calling it before getPreviewList returns 0.
 */
package com.calsatec.chat.model;

import android.text.TextUtils;

import com.calsatec.chat.contract.ChatPhotoPreviewContract;
import com.calsatec.sdk.message.CTNMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览的Model层
 */
public class ChatPhotoPreviewModel implements ChatPhotoPreviewContract.Model{
    private List<CTNMessage> mPreviewList;
    private String mMsgId;
    private ChatResourcesModel mModel;
    private String mSessionId;
    private int mMsgType;

    @Override
    public void initUrlList(String sessionId, String msgId,int msgType) {
        mMsgId = msgId;
        mSessionId = sessionId;
        mMsgType = msgType;
        mModel = new ChatResourcesModel();
        mPreviewList = new ArrayList<>();
    }

    @Override
    public List<CTNMessage> getPreviewList() {
        // Reloads from the resources model on every call, replacing the cached list. For type 10,
        // a matching message id returns a one-item list. If no id matches, the full list is
        // returned.
        mPreviewList = mModel.getTotalAdditionResources(mSessionId,mMsgType);
        if(mMsgType == 10 && mPreviewList != null && mPreviewList.size() > 0){
            List<CTNMessage> list = new ArrayList<>();
            for (CTNMessage bean : mPreviewList) {
                if(TextUtils.equals(mMsgId,bean.getMsgId())){
                    list.add(bean);
                    return list;
                }
            }
        }
        return mPreviewList;
    }

    @Override
    public int getPreviewType() {
        return mMsgType;
    }

    @Override
    public int getIndex() {
        int index = 0;
        //在所有的图片中获取当前图片的位置
        if(mMsgType == 3){
            int size = mPreviewList != null?mPreviewList.size():0;

            for (int i=0; i<size; i++) {
                CTNMessage bean = mPreviewList.get(i);
                if(bean != null && TextUtils.equals(bean.getMsgId(), mMsgId)){
                    index = i;
                }
            }
        }else if(mMsgType == 10){
            index = 0;
        }
        return index;
    }
}
