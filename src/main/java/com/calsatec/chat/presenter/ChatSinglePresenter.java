/*
 * Drives a one-to-one chat screen on top of ChatBasePresenter. setChatInfo first sets the header.
 * It then decides whether the other party counts as email, trying the stored session, then the
 * local contact, then a temail detail fetched off the main thread. Only after that does it run the
 * base setChatInfo. The resulting flag goes to the view and the message sender, and later picks
 * which menu a title click opens. receiveRxBus adds two bus listeners that refresh the header
 * after a remark change or a contact add or remove. The rest handles settings results, call
 * choice, burn-after-reading messages and new topics, with every subscription kept in
 * mSubscription.
 */
package com.calsatec.chat.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garlatro.bean.chat.ChatSetBgEvent;
import com.garlatro.email.sender.TmailSenderHelper;
import com.syvero.toon.scan.utils.RxBus;
import com.solbeto.router.Resolve;
import com.calsatec.chat.contract.ChatSingleContract;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.view.ChatBurnActivity;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpTemail;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.TmailDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatSinglePresenter extends ChatBasePresenter implements ChatSingleContract.ChatSinglePresenter{

    private ChatSingleContract.ChatSingleView mChatView;
    /**
     * True when the other party is treated as plain email rather than a chat account; written only
     * by setChatInfo.
     */
    private boolean isEmail;

    public ChatSinglePresenter(ChatSingleContract.ChatSingleView chatView){
        super();
        this.mChatView = chatView;
        setChatBaseView(mChatView);
    }

    @Override
    protected void receiveRxBus() {
        // The base listeners are registered first; the two below are added to the same composite.
        super.receiveRxBus();
        //：单聊：聊天界面：我-chat message-当前聊天页面刷新备注：
        Subscription subscribe = RxBus.getInstance().toObservable(Intent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Intent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            IMLog.log_e("remark.rxbus.error", e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Intent intent) {
                        // Only the remark action is handled. The header title is re-read with
                        // getTmailRemark for the address pair carried in the extras, not for the
                        // current fields.
                        if (intent != null && !TextUtils.isEmpty(intent.getAction()) && TextUtils.equals(intent.getAction(), "action_tmail_remark")) {
                            String myTmail = intent.getStringExtra("myTmail");
                            String otherTmail = intent.getStringExtra("other_tmail");
                            mBaseView.setChatViewHeader(myTmail, otherTmail,
                                    ChatUtils.getTmailRemark(myTmail, otherTmail), null);
                            if (mChatView != null) {
                                mChatView.setHeadOperation(otherTmail, myTmail);
                            }
                        }
                    }
                });
        // Kept in the composite so it can be unsubscribed together with the presenter's other
        // subscriptions.
        mSubscription.add(subscribe);
        //：单聊：聊天界面：我-chat message-加为联系人后，vcf界面刷新联系人状态（加为联系人/删除联系人）
        Subscription info = RxBus.getInstance().toObservable(Intent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Intent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            IMLog.log_e("addContact.rxbus.error", e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Intent intent) {
                        // This event carries no addresses, so it uses the current pair and is
                        // ignored until both mTalkerTmail and mMyTmail are non-empty.
                        if (intent != null && "refresh_vcf".equals(intent.getAction())) {
                            if (mChatView != null && !TextUtils.isEmpty(mTalkerTmail) && !TextUtils.isEmpty(mMyTmail)) {
                                mChatView.setHeadOperation(mTalkerTmail,mMyTmail);
                            }
                        }
                    }
                });
        mSubscription.add(info);
    }

    @Override
    public void setChatInfo(String myTmail, String talkerTmail, int chatType) {
        // Elements 0 and 1 of the returned array become the last two header arguments.
        String []tmailRNT= ChatUtils.getTmailRNT(myTmail,talkerTmail);
        if (mBaseView != null) {
            mBaseView.setChatViewHeader(myTmail,talkerTmail,tmailRNT[0],tmailRNT[1]);
        }
        // The session is looked up by the key that makeSession builds from the two addresses.
        CTNSession session = new BusinessNoticeModel().getSession(ChatUtils.makeSession(myTmail, talkerTmail));
        if(session!=null) {
            // Every branch below assigns the field isEmail.
            isEmail = ChatUtils.getInstance().isEmailAddress(session);
            if (mChatView != null) {
                mChatView.setIsEmail(isEmail);
                if (mMessageSender != null) {
                    mMessageSender.putExtInfo("isEmail",isEmail);
                }
                mChatView.setHeadOperation(talkerTmail,myTmail);
            }
            // In every branch the base setChatInfo runs only after the flag has reached the view
            // and the sender.
            super.setChatInfo(myTmail,talkerTmail,chatType);
        }else{
            CdtpContact cdtpContact = ContactManager.getInstance().getContact(talkerTmail, myTmail);
            if(cdtpContact!=null) {
                // A contact counts as email only when getIsEmail() is exactly 1; any other value
                // gives false.
                isEmail = cdtpContact.getIsEmail() == 1;
                if (mChatView != null) {
                    mChatView.setIsEmail(isEmail);
                    if (mMessageSender != null) {
                        mMessageSender.putExtInfo("isEmail",isEmail);
                    }
                    mChatView.setHeadOperation(talkerTmail,myTmail);
                }
                super.setChatInfo(myTmail,talkerTmail,chatType);
            }else{
                // Runs the lookup on the computation scheduler and delivers the result on the main
                // thread. onError is empty, so a failed lookup leaves isEmail false and never
                // calls the base setChatInfo.
                Subscription subscription = Observable.just(talkerTmail).map(new Func1<String, CdtpTemail>() {
                    @Override
                    public CdtpTemail call(String tmail) {
                        CdtpTemail temail = ContactManager.getInstance().getTemailDetail(tmail);
                        // Goes to the server only when there is no local detail or its temail is
                        // empty.
                        if(temail==null||TextUtils.isEmpty(temail.getTemail())) {
                            temail = ContactManager.getInstance().getTemailDetailFromServer(tmail);
                        }
                        return temail;
                    }
                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<CdtpTemail>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(CdtpTemail cdtpTemail) {
                                // Missing detail or an empty public key means email. For example,
                                // a server detail that has a pubKey gives false.
                                isEmail = cdtpTemail==null||TextUtils.isEmpty(cdtpTemail.getPubKey());
                                if (mChatView != null) {
                                    mChatView.setIsEmail(isEmail);
                                    if (mMessageSender != null) {
                                        mMessageSender.putExtInfo("isEmail",isEmail);
                                    }
                                    mChatView.setHeadOperation(talkerTmail,myTmail);
                                }
                                // Inside the anonymous subscriber a plain super would name
                                // Subscriber, so the enclosing class's super is named explicitly.
                                ChatSinglePresenter.super.setChatInfo(myTmail,talkerTmail,chatType);
                            }
                        });
                // Added so the pending lookup can be unsubscribed with the rest.
                mSubscription.add(subscription);
            }
        }

    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // Cleared after the base teardown; later callbacks that check mChatView skip their view
        // updates.
        mChatView = null;
    }

    @Override
    protected void getTmailDetailByMessageHeadLongClick(TmailDetail tmailDetail) {

    }

    @Override
    public void onNormalIconClick() {
        if (mChatView != null) {
            mChatView.setHideOperationView();
            ChatModel chatModel = new ChatModel();
            // The settings screen is opened with action SINGLE_OPERATE_ACTION, the same action
            // onFragmentResult checks for.
            chatModel.openChatSettingActivity(mContext, 0,
                    mMyTmail, mTalkerTmail, mSessionId,
                    "SINGLE_OPERATE_ACTION");
        }
    }

    @Override
    public void onNormalTitleClick() {
        if (mChatView != null) {
            // Reads the field. setChatInfo assigns it in every branch; until then it keeps its
            // default of false.
            if(isEmail){
                mChatView.thirdPartyEmailOperation();
            }else{
                mChatView.setOperationView();
            }
        }
    }

    @Override
    public void onAddressChange() {

    }

    @Override
    public void onFragmentResult(String fragmentAction, Object result) {
        super.onFragmentResult(fragmentAction, result);
        // Only an Intent result for this action is read here; any other result is handled by the
        // base class alone.
        if (mChatView != null && TextUtils.equals(fragmentAction,"SINGLE_OPERATE_ACTION") && result instanceof Intent) {
            boolean isClear = ((Intent) result).getBooleanExtra("SINGLE_OPERATE_CLEAR_ACTION", false);
            Serializable setBg = ((Intent) result).getSerializableExtra("CHAT_BACK_GROUND_ACTION");
            // Clearing and setting the background are independent, so one result may do both.
            if (isClear) {
                mChatView.clearChatMessages();
            }
            if(setBg instanceof ChatSetBgEvent){
                mChatView.setChatBackground(((ChatSetBgEvent)setBg).getChatBackground());
            }
        }
    }

    @Override
    public void handleVideoCall() {
        super.handleVideoCall();
        List<String> dataList = new ArrayList<>();
        // The order of the list fixes the index returned by the dialog: 0 is video and 1 is audio.
        dataList.add(mChatView.getContext().getString(com.email.t.message.R.string.call_video_call));
        dataList.add(mChatView.getContext().getString(com.email.t.message.R.string.call_audio_call));
        MessageModel.getInstance().showOperateDialog(mContext, dataList, null, 1, false, new Resolve<Integer>() {
            @Override
            public void call(Integer result) {
                // A null or -1 result ends the callback with no call started.
                if ((result == null) || (result == -1)) {
                    return;
                }
                boolean isVideoCall = false;
                // Index 0 gives a video call; any other index, such as 1, gives an audio call.
                if (result == 0) {
                    isVideoCall = true;
                } else {
                    isVideoCall = false;
                }
                if (isVideoCall) {
                    // Video uses request type 11 and needs both RECORD_AUDIO and CAMERA. Audio
                    // uses 10 and needs RECORD_AUDIO only. When hasPanelPermission returns false,
                    // openVideoCall is not called here.
                    mChatView.setRequestType(11);
                    if (mChatView.hasPanelPermission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
                        openVideoCall(isVideoCall);
                    }
                } else {
                    mChatView.setRequestType(10);
                    if (mChatView.hasPanelPermission(Manifest.permission.RECORD_AUDIO)) {
                        openVideoCall(isVideoCall);
                    }
                }
            }
        });
    }

    @Override
    public void onShowBurnMessage(CTNMessage message) {
        if (message != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("chatMsg", message);
            // The message travels to ChatBurnActivity as the "chatMsg" serializable extra.
            Intent intent = new Intent(mContext, ChatBurnActivity.class);
            intent.putExtra("chatMsg", message);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(com.email.t.message.R.anim.popwindow_alpha_in, 0);
            // After the activity starts, the message is burned through the model and removed from
            // the chat list.
            mChatBaseModel.burnMessage(message);
            mBaseView.deleteChatMessage(message);
        }
    }

    @Override
    public void onSendVideoCall(CTNMessage bean) {
        super.onSendVideoCall(bean);
        // Always opens the video variant, after the base handling has run.
        openVideoCall(true);
    }

    @Override
    public void jumpNewTopic(String mMyTmail, String mReceiverTmail) {
        // The parameters hide the fields of the same name, so the caller's addresses are used; an
        // empty own address does nothing.
        if (!TextUtils.isEmpty(mMyTmail) && mChatView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("topic_myTmail", mMyTmail);
            bundle.putString("topic_receiveTmail", mReceiverTmail);
            // The view's context is cast to Activity, so the view must be hosted in one.
            TmailSenderHelper.newTopic((Activity) mChatView.getContext(), bundle, 2);
        }
    }
}
