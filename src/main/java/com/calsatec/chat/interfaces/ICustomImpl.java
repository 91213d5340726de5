/*
 * Contract for a custom message item: the host passes a parent to obtainView, binds data of type
 * T, and hands over the row's shared widgets (avatar, name, checkbox, send-status views, reply
 * area, time). The item gets attach and detach notifications and reports whether it may be
 * recycled.
 */
package com.calsatec.chat.interfaces;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public interface ICustomImpl<T> {

    View obtainView(ViewGroup viewGroup);

    void bindData(T object);

    void setBaseItemView(View view);

    int loadViewPosition();

    void setUserView(ImageView headImage, TextView nameTitle);

    void setCheck(CheckBox checkBox);

    void setSendStatusView(ProgressBar loadView, ImageView reLoadView);

    void setIsChoose(boolean isChoose);

    void setReplyView(LinearLayout replyView, TextView nameTitle, TextView replyContent);

    void onViewAttach();

    void onViewDetach();

    boolean isRecyclable();

    void setTimeView(TextView timeView);

    void setIsShowTime(boolean isShowTime);

}
