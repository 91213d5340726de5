/*
 * Drives a local search screen by turning user input into dispatched search actions and clicked
 * results into screen navigation. initBundle copies the account, session id, session flag, search
 * type and talker from the screen arguments into fields, so it must run before gotoSearch,
 * onItemClick or gotoCloudsSearch, which all read those fields. gotoSearch picks an action factory
 * by search type and hands the action to ActionDispatcher. onItemClick routes a result to a vCard
 * reader, the assistant or a chat screen. onDestroyPresenter clears the view, after which any
 * method touching mView throws.
 */
package com.garlatro.search.localsearch;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.garlatro.bean.chat.ChatReaderBean;
import com.garlatro.search.TmailSearchBean;
import com.garlatro.search.cloudsearch.TmailCloudsSearchFragment;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.TNMessage;

public class TmailSearchPresenter implements TmailSearchContract.Presenter {
    private static final String TAG = TmailSearchPresenter.class.getSimpleName();

    private TmailSearchContract.View mView;
    /**
     * Arguments kept from initBundle and reused by gotoCloudsSearch; stays null until initBundle
     * receives a non-null bundle.
     */
    private Bundle bundle;
    /**
     * 会话标记
     **/
    private int mCurSessionFlag = 4096;
    /***
     * 当前默认Tmail
     */
    private String mCurTmail;
    private String mSessionId;
    /**搜索类型*/
    private int mSearchType;
    /**
     * 目标地址
     */
    private String mTalkerTemail;

    public TmailSearchPresenter(TmailSearchContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void gotoSearch(String keyword) {
        // 1000 is the global search carrying the session flag; 1001 and 1002 search inside one
        // session and also pass the talker and session id; any other type, including the default 0
        // when initBundle never ran, dispatches nothing.
        switch (mSearchType) {
            case 1000:
                TmailSearchAction searchAction = TmailSearchAction.excuteSearchAction(keyword, mCurSessionFlag, mCurTmail);
                ActionDispatcher.getInstance().dispatch(searchAction);
                break;
            case 1001:
                searchAction = TmailSearchAction.singleChatSearchAction(keyword, mCurTmail, mTalkerTemail, mSessionId);
                ActionDispatcher.getInstance().dispatch(searchAction);
                break;
            case 1002:
                searchAction = TmailSearchAction.groupChatSearchAction(keyword, mCurTmail, mTalkerTemail, mSessionId);
                ActionDispatcher.getInstance().dispatch(searchAction);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(TmailSearchBean tmailSearchBean) {
        // Runs before the null check, so the keyboard is hidden even when the clicked bean is
        // null.
        mView.dismissKeyBoard();
        if (tmailSearchBean != null) {
            switch (mSearchType) {
                case 1000:
                    // In global search, beans typed 1004 are contacts; every other bean is treated
                    // as a session, and getSession() is dereferenced without a check.
                    if (tmailSearchBean.getSearchType() == 1004) {
                        CdtpContact contact = tmailSearchBean.getContact();
                        openVcardReader(contact);
                    } else {
                        int sessionType = tmailSearchBean.getSession().getType();
                        // Session type 51 opens the assistant instead of a chat, and the view's
                        // context is cast to Activity for it.
                        if (sessionType == 51) {
                            MessageModel.getInstance().clickAssistant((Activity) mView.getContext());
                        } else {
                            MessageModel.getInstance().openChatFragment(mView.getContext(), tmailSearchBean.getTitle(), tmailSearchBean.getMyTemail(), tmailSearchBean.getTalkerTemail(), sessionType, 1);
                        }
                    }
                    break;
                case 1001:
                case 1002:
                    // Both in-session search types open the chat positioned on the matched
                    // message.
                    openChat(tmailSearchBean);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void gotoCloudsSearch(String key) {
        // The key is written into the stored arguments, so the cloud search fragment receives
        // every original argument plus "key"; this throws if initBundle never stored a bundle.
        bundle.putString("key",key);
        MessageModel.getInstance().openSingleFragment(mView.getContext(),bundle, TmailCloudsSearchFragment.class);
    }

    private void openChat(TmailSearchBean searchBean){
        TNMessage tnMessage = searchBean.getMessage();
        // Beans without a message open nothing.
        if(tnMessage != null){
            MessageModel.getInstance().openChatFragment(mView.getContext(), searchBean.getTitle(), searchBean.getMyTemail(),
                    searchBean.getTalkerTemail(), tnMessage.getType(), 0, tnMessage.getMsgId());
        }
    }

    protected void openVcardReader(CdtpContact vcardInfo) {
        // A contact with no card content opens nothing.
        if (vcardInfo != null && !TextUtils.isEmpty(vcardInfo.getCardContent())) {
            ChatReaderBean chatReaderBean = new ChatReaderBean();
            chatReaderBean.setMyTemail(vcardInfo.getMyTemail());
            chatReaderBean.setTargetTmail(vcardInfo.getTemail());
            // The reader bean uses card id -1, is not editable, is not the user's own card, and
            // carries result code 1000.
            chatReaderBean.setCardid(-1);
            chatReaderBean.setVcardInfo(vcardInfo.getCardContent());
            chatReaderBean.setEdit(false);
            chatReaderBean.setIsmSelf(false);
            chatReaderBean.setResultCode(1000);
            MessageModel.getInstance().openVcardReader((Activity) mView.getContext(), chatReaderBean, null);
        }
    }

    @Override
    public void initBundle(Bundle bundle) {
        // A null bundle leaves every field at its default (flag 4096, search type 0) and leaves
        // the more-results entry untouched.
        if (bundle != null){
            this.bundle = bundle;
            mCurTmail = bundle.getString("a_my_temail");
            mSessionId = bundle.getString("a_session_id");
            mCurSessionFlag = bundle.getInt("a_session_flag", 4096);
            mSearchType = bundle.getInt("a_search_type");
            mTalkerTemail = bundle.getString("a_talker_temail");
            // Only group-chat search (1002) hides the more-results entry; every other type shows
            // it.
            if (mSearchType == 1002 && mView != null) {
                mView.hideMoreResult(true);
            } else {
                mView.hideMoreResult(false);
            }
        }
    }

    @Override
    public String getMyTemail() {
        return mCurTmail;
    }
    @Override
    public String getTalkerTemail() {
        return mTalkerTemail;
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public int getSessionFlag() {
        return mCurSessionFlag;
    }
    @Override
    public int getSearchType(){
        return mSearchType;
    }

    @Override
    public void onDestroyPresenter() {
        // Drops the view so the presenter no longer holds it; the presenter should not be called
        // afterwards.
        mView = null;
    }
}
