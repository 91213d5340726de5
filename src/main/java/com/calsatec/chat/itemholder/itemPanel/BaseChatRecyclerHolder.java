/*
 * Holder for one chat row: it hands the inflated base layout to the generic holder, and forwards
 * time display, selection display and attach/detach events to the wrapping item view and its
 * custom panel.
 */
package com.calsatec.chat.itemholder.itemPanel;

import com.calsatec.chat.interfaces.ICustomImpl;

public class BaseChatRecyclerHolder extends BaseRecyclerHolder {
    private MessageBaseItemView mView;
    private ICustomImpl mPanel;

    public BaseChatRecyclerHolder(MessageBaseItemView itemView,ICustomImpl panel) {
        // The row's root is the base layout, which holds itemView inside its content slot, rather
        // than itemView itself.
        super(itemView.getChatBaseItemView(), panel);
        mView = itemView;
        mPanel = panel;
    }

    @Override
    public void bindData(Object bean) {
        super.bindData(bean);
    }


    public void showMessageTime(boolean isShowTime , String time) {
        if(mView!=null)
            mView.showMessageTime(isShowTime,time);
    }

    public void showMessageChoose(boolean isShowChoose){
        if(mView!=null)
            mView.showChooseMessage(isShowChoose);
    }

    public void onViewAttach() {
        if(mPanel!=null)
            mPanel.onViewAttach();
    }

    public void onViewDetach() {
        if(mPanel!=null)
            mPanel.onViewDetach();
    }
}
