/*
 * Turns view requests into actions and navigation for the group message search. gotoSearch wraps
 * the own address and group id from the constructor, plus the page and key, into a search action
 * for the dispatcher. Results therefore return through the view state to the bound fragment, never
 * through the presenter. onItemClick opens the chat screen for the chosen message and
 * openVcardReader opens a contact card, both through the view's context. onDestroyPresenter drops
 * the view reference.
 */
package com.garlatro.search.cloudsearch;

import android.app.Activity;
import android.text.TextUtils;

import com.garlatro.bean.chat.ChatReaderBean;
import com.garlatro.search.TmailSearchBean;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.CTNMessage;

public class TmailCloudsSearchPresenter implements TmailCloudsSearchContract.Presenter {

    private static final String TAG = TmailCloudsSearchPresenter.class.getSimpleName();

    //搜索关键字
    private String key;
    private TmailCloudsSearchContract.View mView;
    private String temail;
    private String groupId;
    private int mSearchType;

    private int mCurSessionFlag = 4096;
    private int pageSize = 20;


    /**
     * temail and groupId are fixed for the presenter's life and are sent with every search.
     */
    public TmailCloudsSearchPresenter(TmailCloudsSearchContract.View mView, String temail, String groupId) {
        this.mView = mView;
        this.temail = temail;
        this.groupId = groupId;
    }

    @Override
    public void gotoSearch(String key, final int pageNum) {

            // No page size is sent here; the view state applies its own.
            TmailCloudsSearchAction action = TmailCloudsSearchAction.excuteSearchAction(temail,groupId,pageNum,key);
            ActionDispatcher.getInstance().dispatch(action);
    }

    @Override
    public void onItemClick(TmailSearchBean message) {
        if (message != null) {
            String objs = message.getTalkerTemail();
            if (objs.contains("@")) {
                String[] strs = objs.split("@");
                if (strs.length > 0) {
                    String tmail_s = strs[0];
                }
            }
            // Requires getcMesssage to be non-null. The chat is opened for the message's recipient
            // and type, with the message id, the bean's title and the own temail.
            CTNMessage msg = message.getcMesssage();

            MessageModel.getInstance().openChatFragment(mView.getContext(), message.getTitle(), temail, msg.getTo(), msg.getType(), 3, msg.getMsgId());
        }
    }


    protected void openVcardReader(CdtpContact mContact) {
        // Does nothing unless the contact has card content. The view's context must be an
        // Activity, which the fragment's getContext returns.
        if (mContact != null && !TextUtils.isEmpty(mContact.getCardContent())) {
            ChatReaderBean chatReaderBean = new ChatReaderBean();
            chatReaderBean.setMyTemail(mContact.getMyTemail());
            chatReaderBean.setTargetTmail(mContact.getTemail());
            chatReaderBean.setCardid(-1);
            // 名片的json字符串
            chatReaderBean.setVcardInfo(mContact.getCardContent());
            chatReaderBean.setEdit(false);
            chatReaderBean.setIsmSelf(false);
            chatReaderBean.setResultCode(1000);
            MessageModel.getInstance().openVcardReader((Activity) mView.getContext(), chatReaderBean, null);
        }
    }


    public int getSearchType() {
        return mSearchType;
    }

    @Override
    public void onDestroyPresenter() {
        // mView must not be used after this point, yet onItemClick and openVcardReader both read
        // it.
        mView = null;
    }
}
