/*
 * Adapter base for custom chat item panels: it stores the context and list type and gives every
 * ICustomImpl callback shown here an empty body, so subclasses override only the hooks they need.
 */
package com.calsatec.chat.itemholder.itemPanel;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsatec.chat.interfaces.ICustomImpl;

public abstract class BaseCustomItem<T> implements ICustomImpl {
    protected Context mContext;
    protected int mListType;

    /**
     * listtype is kept unchanged in mListType for subclasses to branch on.
     */
    public BaseCustomItem(Context context, int listtype) {
        mContext = context;
        mListType = listtype;
    }

    /**
     * Each hook receives a view found by MessageBaseItemView; the empty bodies ignore it, so null
     * views, as passed for a center row, are ignored too.
     */
    @Override
    public void setBaseItemView(View mChatBaseItemView) {

    }

    @Override
    public void setTimeView(TextView mTxtMessageTime) {

    }

    @Override
    public void setUserView(ImageView iv, TextView tv) {

    }

    @Override
    public void setSendStatusView(ProgressBar mSendingImg, ImageView mSendFailImg) {

    }

    @Override
    public void setCheck(CheckBox mCbReport) {

    }

    @Override
    public void setReplyView(LinearLayout mReplyLayout, TextView mReplyTxt, TextView mReplyNumTxt) {

    }

    @Override
    public void setIsChoose(boolean isShowChoose) {

    }

    @Override
    public void setIsShowTime(boolean isShowTime) {

    }

    @Override
    public void onViewAttach() {

    }

    @Override
    public void onViewDetach() {

    }

    @Override
    public boolean isRecyclable() {
        return true;
    }

}
