/*
 * Backs the settings screen of a one-to-one chat: it loads the session's flags and the contact's
 * details off the main thread, pushes toggle changes through TmailModel, opens the screens linked
 * from the settings page, and collects what the page changed so setResult can report it. Async
 * results come back on the main thread, and each callback checks mView for null, so results that
 * arrive after onDestroyPresenter are dropped. mSubscription gathers the toggle calls and the
 * RxBus remark listener so they can all be cancelled together. The constructor must run first,
 * since it creates that container and starts the listener; setResult is read at the end of the
 * page's life.
 */
package com.garlatro.chat.single.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garlatro.bean.chat.ChatReaderBean;
import com.garlatro.bean.chat.ChatSetBgEvent;
import com.garlatro.chat.group.ChatCreateGroupFragment;
import com.garlatro.search.localsearch.TmailSearchFragment;
import com.syvero.toon.scan.utils.RxBus;
import com.calsatec.chat.model.ChatBaseModel;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.view.ChatSetBackgroundFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.module.TmailModel;
import com.calsatec.module.view.TmailDBDataActivity;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.services.NativeApiServices;

import java.io.Serializable;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the single-chat operate screen; it holds the view, its hosting activity, pending
 * subscriptions and the two results (cleared flag, chosen background) handed back by setResult.
 */
public class ChatSingleOperatePresenter implements ChatSingleOperateContract.Presenter {
    private static final String TAG = ChatSingleOperatePresenter.class.getSimpleName();

    /**
     * Set by the constructor and set to null by onDestroyPresenter; async callbacks test it before
     * touching the UI.
     */
    private ChatSingleOperateContract.View mView;
    /**
     * Cast from the view's context, so the view must live in a SingleFragmentActivity; it is used
     * for strings, for launching screens and for onFragmentResult in setResult.
     */
    private SingleFragmentActivity mContext;
    /**
     * Collects the toggle subscriptions and the RxBus listener so onDestroyPresenter can cancel
     * them all with one unsubscribe.
     */
    private CompositeSubscription mSubscription;
    //设置背景
    private ChatSetBgEvent mSetChatBg;


    /**
     * Becomes true after a clear request with both addresses given and never goes back to false;
     * setResult passes it back to the caller.
     */
    private boolean mIsClearMsgs = false;

    /**
     * mSubscription is created before receiveRemarkName runs, because that method adds its
     * subscription to it.
     */
    public ChatSingleOperatePresenter(ChatSingleOperateContract.View view) {
        mView = view;
        mContext = (SingleFragmentActivity) mView.getContext();
        mSubscription = new CompositeSubscription();
        receiveRemarkName();
    }

    @Override
    public void getTMailDetail(final String myTmail, final String tmail) {
        if (mView != null) {
            // An empty talker address skips both lookups and resets the header to null.
            if (TextUtils.isEmpty(tmail)) {
                mView.setChatOperateHeadInfo(null);
            } else {
                // Session lookup: the id is built from the two addresses by ChatUtils.makeSession
                // and fetched with getSession(0, id) on the computation scheduler; the result is
                // delivered on the main thread.
                Observable.just(myTmail).map(new Func1<String, CTNSession>() {
                    @Override
                    public CTNSession call(String myTemail) {
                        String sessionId = ChatUtils.makeSession(myTmail, tmail);
                        return NativeApiServices.ChatServer.getSession(0, sessionId);
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CTNSession>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed session lookup clears the header, the same as a failed contact
                        // lookup.
                        if (mView != null) {
                            mView.setChatOperateHeadInfo(null);
                        }
                    }

                    @Override
                    public void onNext(CTNSession ctnSession) {
                        // The flags are applied only when the returned session matches both
                        // addresses, so a session for another pair never overwrites this page's
                        // switches.
                        if (mView != null && ctnSession != null
                                && TextUtils.equals(ctnSession.getMyTmail() , myTmail)
                                && TextUtils.equals(ctnSession.getTalkerTmail(), tmail)) {
                            mView.setChatCheckStatus(ctnSession.isNoDisturb());
                            mView.setChatVIPStatus(ctnSession.isVIP());
                            mView.setChatTopStatus(ctnSession.isTop());
                        }
                    }
                });

                // Independent of the session lookup above; the two run in parallel and may finish
                // in either order, but they set different parts of the view.
                Observable.just(myTmail).map(new Func1<String, CdtpContact>() {
                    @Override
                    public CdtpContact call(String myTemail) {
                        return ContactManager.getInstance().getContact(tmail,myTmail);
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CdtpContact>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.setChatOperateHeadInfo(null);
                        }
                    }

                    @Override
                    public void onNext(CdtpContact cTMailDetail) {
                        // A null contact leaves the header and block switch untouched instead of
                        // clearing them.
                        if (mView != null && cTMailDetail != null) {
                            mView.setChatBlackStatus(cTMailDetail.getBlackStatus());
                            mView.setChatOperateHeadInfo(cTMailDetail);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void reportClickListener(String myTmail, String tmail, String reportType) {
        MessageModel.getInstance().openReportActivity(mContext, myTmail, tmail, reportType , null);
    }

    @Override
    public void onClearSingleChatMessages(String myTmail, String tmail) {
        // Both addresses are needed; the clear is called synchronously, and the success toast and
        // flag follow as soon as it returns.
        if (!TextUtils.isEmpty(myTmail) && !TextUtils.isEmpty(tmail)) {
            new ChatBaseModel().clearChatMessage(null, tmail, myTmail, 0);
            mView.showToast(1,mContext.getString(com.email.t.message.R.string.chat_clear_message_success));
            mIsClearMsgs = true;
        } else {
            mView.showToast(0,mContext.getString(com.email.t.message.R.string.chat_clear_message_failed));
        }
    }

    @Override
    public void onGoGroupFrame(String myTmail, String beVisitedTmail) {

        // Builds the card reader request: card id -1, the contact when one is found, its card
        // content or "" when none is found, edit mode on, result code 101 and source 11.
        ChatReaderBean chatReaderBean = new ChatReaderBean();
        chatReaderBean.setMyTemail(myTmail);
        chatReaderBean.setTargetTmail(beVisitedTmail);
        chatReaderBean.setCardid(-1);
        // Looked up on the calling thread, unlike the lookups in getTMailDetail.
        CdtpContact cdtpContact = ContactManager.getInstance().getContact(beVisitedTmail,myTmail);
        if(cdtpContact != null) {
            chatReaderBean.setCdtpContact(cdtpContact);
        }
        String vCardContent = cdtpContact != null?cdtpContact.getCardContent():"";

        chatReaderBean.setVcardInfo(vCardContent);
        chatReaderBean.setEdit(true);
        // True only when the visited address is one of this user's own addresses, as checked by
        // isMySelfCard.
        chatReaderBean.setIsmSelf(isMySelfCard(beVisitedTmail));
        chatReaderBean.setResultCode(101);
        chatReaderBean.setSource(11);
        MessageModel.getInstance().openVcardReader((Activity)mView.getContext(),chatReaderBean ,null);
    }

    @Override
    public void openSearch(String myTemail, String talkerTemail, String targetMsg) {
        // The third argument travels under the "a_session_id" key, together with search type 1001.
        Bundle bundle = new Bundle();
        bundle.putString("a_my_temail", myTemail);
        bundle.putString("a_talker_temail", talkerTemail);
        bundle.putString("a_session_id", targetMsg);
        bundle.putInt( "a_search_type", 1001 );
        MessageModel.getInstance().openSingleFragment(mContext, "", bundle, TmailSearchFragment.class) ;
    }

    @Override
    public void onBeginGroupChat(String myTmail) {
        // Opens group creation with chooseType 2 for the given address.
        Bundle bundle = new Bundle();
        bundle.putInt("chooseType", 2);
        bundle.putString("myTmail",myTmail);
        MessageModel.getInstance().openSingleFragment(mContext, "",  bundle, ChatCreateGroupFragment.class);
    }

    @Override
    public void onSetChatBackground(String myTmail, String tmail) {
        // Nothing opens when either address is empty.
        if (!TextUtils.isEmpty(myTmail) && !TextUtils.isEmpty(tmail)) {
            Bundle bundle = new Bundle();
            bundle.putString("myTmail", myTmail);
            bundle.putString("talkerTmail", tmail);
            bundle.putInt("chatType", 0);

            // Uses "CHAT_BACK_GROUND_ACTION", the same key setResult uses to return mSetChatBg.
            MessageModel.getInstance().openSingleFragment(mContext,
                    "",
                    "CHAT_BACK_GROUND_ACTION",
                    bundle,
                    ChatSetBackgroundFragment.class);
        }
    }

    @Override
    public void setVIPStatus(String myTmail, String tmail, String sessionid,final boolean isVip) {
        mView.showOperateLoadingDialog("");
        Subscription subscription = TmailModel.getInstance().setVipStatus(myTmail, tmail, isVip)
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.cancelOperateLoadingDialog();
                            mView.showToast(0, mContext.getString(com.email.t.message.R.string.setting_fail));
                            // Resets the switch to the opposite of the request: asking for true
                            // and failing leaves it at false.
                            mView.setChatVIPStatus(!isVip ? true : false);
                        }
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        if (mView != null) {
                            mView.cancelOperateLoadingDialog();
                            if (isSuccess != null) {
                                mView.setChatVIPStatus(isSuccess);
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void setDisturbStatus(String myTmail, String tmail, String sessionid, final boolean isDisturb) {
        mView.showOperateLoadingDialog("");
        Subscription subscription = TmailModel.getInstance().setDisturbStatus(myTmail, tmail, isDisturb)
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.cancelOperateLoadingDialog();
                            mView.showToast(0, mContext.getString(com.email.t.message.R.string.setting_fail));
                            // Rolls the switch back to the opposite of the requested value, e.g. a
                            // failed request for true leaves it at false.
                            mView.setChatCheckStatus(!isDisturb ? true : false);
                        }
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        if (mView != null) {
                            mView.cancelOperateLoadingDialog();
                            if (isSuccess != null) {
                                mView.setChatCheckStatus(isSuccess);
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void setTopChat(String myTmail, String tmail, final boolean isTop) {
        if (!TextUtils.isEmpty(tmail) && !TextUtils.isEmpty(myTmail)) {
            mView.showOperateLoadingDialog("");
            Subscription subscription = TmailModel.getInstance().setTopStatus(myTmail, tmail, isTop)
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.cancelOperateLoadingDialog();
                                mView.showToast(0, mContext.getString(com.email.t.message.R.string.setting_fail));
                            }
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (mView != null) {
                                mView.cancelOperateLoadingDialog();
                                mView.setChatTopStatus(aBoolean);
                            }
                        }
                    });
            mSubscription.add(subscription);
        } else {
            IMLog.log_i(TAG,"set top chat is failed,param is illegal");
            mView.showToast(0, mContext.getString(com.email.t.message.R.string.setting_fail));
        }
    }

    @Override
    public void setBlackStatus(String myTmail, String tmail, String sessionid, final boolean isBlack) {
        if (!TextUtils.isEmpty(tmail) && !TextUtils.isEmpty(myTmail)) {
            mView.showOperateLoadingDialog("");
            Subscription subscription = TmailModel.getInstance().setBlackStatus(myTmail, tmail, isBlack)
                    .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CdtpContact>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.cancelOperateLoadingDialog();
                                mView.showToast(0, mContext.getString(com.email.t.message.R.string.setting_fail));
                                // On error the switch is set to the opposite of the requested
                                // value.
                                mView.setChatBlackStatus(!isBlack ? true : false);
                            }
                        }

                        @Override
                        public void onNext(CdtpContact cdtpContact) {
                            if (mView != null) {
                                mView.cancelOperateLoadingDialog();
                                if (cdtpContact != null) {
                                    mView.setChatBlackStatus(isBlack);
                                } else {
                                    mView.showToast(0, mContext.getString(com.email.t.message.R.string.setting_fail));
                                }
                            }
                        }
                    });
            mSubscription.add(subscription);
        } else {
            IMLog.log_i(TAG, "set black chat is failed,param is illegal");
            mView.showToast(0,mContext.getString(com.email.t.message.R.string.setting_fail));
        }
    }


    @Override
    public void setBurnStatus(String myTmail, String tmail, String sessionid, final boolean isBurn) {
        if (!TextUtils.isEmpty(tmail) && !TextUtils.isEmpty(myTmail)) {
            mView.showOperateLoadingDialog("");
            Subscription subscription = TmailModel.getInstance().setBurnStatus(myTmail, tmail ,sessionid , isBurn)
                    .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.cancelOperateLoadingDialog();
                                mView.showToast(0, mContext.getString(com.email.t.message.R.string.setting_fail));
                                // On error the switch is set to the opposite of the requested
                                // value.
                                mView.setChatBurnStatus(!isBurn ? true : false);
                            }
                        }

                        @Override
                        public void onNext(Boolean isDo) {
                            if (mView != null) {
                                mView.cancelOperateLoadingDialog();
                                if (isDo != null) {
                                    mView.setChatBurnStatus(isDo);
                                } else {
                                    mView.showToast(0, mContext.getString(com.email.t.message.R.string.setting_fail));
                                }
                            }
                        }
                    });
            mSubscription.add(subscription);
        } else {
            IMLog.log_i(TAG, "set burn chat is failed,param is illegal");
            mView.showToast(0,mContext.getString(com.email.t.message.R.string.setting_fail));
        }
    }

    @Override
    public void openChatFiles(String talkerTmail, String myTmail) {
        new ChatModel().openChatFilesActivity(mContext, myTmail, talkerTmail, 0);
    }

    @Override
    public void openChatDBDataActivity(String myTmail, String tmail) {
        // Opens the stored-data screen for this pair with chatType 0, the same chat type used for
        // the background screen.
        Intent intent = new Intent(mContext, TmailDBDataActivity.class);
        intent.putExtra("myTmail", myTmail);
        intent.putExtra("talkerTmail", tmail);
        intent.putExtra("chatType",0);
        mContext.startActivity(intent);
    }


    /**
     * Builds a new TmailInitManager on each call and returns true only when its address list is
     * non-null and contains the target; with own list [a, b], "b" gives true and "c" gives false.
     */
    private boolean isMySelfCard(String targetTmail) {
        boolean ret = false;
        //获取我的temails
        TmailInitManager temailInitManager = new TmailInitManager();
        List<String> temails = temailInitManager.getTemails();
        if (temails != null && temails.contains(targetTmail)) {
            ret = true;
        }
        return ret;
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        if ( mSubscription != null ) {
            mSubscription.unsubscribe();
            mSubscription = null; }
    }

    /**
     * Listens for every Intent posted on RxBus and keeps only the "action_tmail_remark" ones, so
     * the header refreshes when a remark name is changed elsewhere.
     */
    private void receiveRemarkName(){
       Subscription subscription = RxBus.getInstance().toObservable(Intent.class).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).
               subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent o) {
                if(o != null && TextUtils.equals(o.getAction(), "action_tmail_remark")){
                    String myTmail = o.getStringExtra("myTmail");
                    String tMail = o.getStringExtra("other_tmail");
                    // Re-reads the contact on the main thread, since the subscriber is observed
                    // there, and updates the header only when the contact has a non-empty address.
                    CdtpContact cTMailDetail = ContactManager.getInstance().getContact(tMail, myTmail);
                    if(cTMailDetail != null) {
                        if(mView != null && !TextUtils.isEmpty(cTMailDetail.getTemail())) {
                            mView.setChatOperateHeadInfo(cTMailDetail);
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            // Errors are only logged; in RxJava an error ends the subscription, so no later remark
            // events reach this page.
            @Override
            public void call(Throwable throwable) {
                if(throwable != null){
                    IMLog.log_e("error",throwable.toString());
                }
            }
        });
       mSubscription.add(subscription);
    }

    @Override
    public void setChatBgObject(Object object) {
        if(object instanceof ChatSetBgEvent) {
            mSetChatBg = (ChatSetBgEvent)object;
        }
    }

    @Override
    public void setResult() {
        Intent data = new Intent();
        data.putExtra("SINGLE_OPERATE_CLEAR_ACTION", mIsClearMsgs);
        data.putExtra("CHAT_BACK_GROUND_ACTION", (Serializable) mSetChatBg);
        mContext.onFragmentResult("SINGLE_OPERATE_ACTION", data);
    }
}
