/*
 * Loads every group chat held locally for each of the user's tmails, tags each with its owning
 * tmail, gives it a letter header and avatar, sorts by header and pushes the result to the view on
 * the main thread. Multi-select taps flow through setBatchInvite into a map whose emptiness drives
 * the send button; single-select taps go through showSendMessageDialog, which sends the message
 * and leaves the screen. The view reference is cleared in onDestroyPresenter, and every callback
 * checks it for null, so results arriving after teardown are dropped.
 */
package com.garlatro.chat.group.selectgroupchat;

import android.app.Activity;
import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.contact.bean.NotificationContactoPeration;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.utils.PinyinUtils;
import com.calsatec.chat.utils.dialog.ChatDialogListener;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.message.CTNMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 功能描述:聊天群列表的逻辑实现类
 */
public class ChatGroupListPresenter implements ChatGroupListContract.Presenter {
    /**
     * Character codes for 'a', 'A', 'z' and 'Z', used to bound letter initials.
     */
    private static final int ASCII_A_LOWERCASE = 97;
    private static final int ASCII_A_UPPERCASE = 65;
    private static final int ASCII_Z_LOWERCASE = 122;
    private static final int ASCII_Z_UPPERCASE = 90;
    /**
     * Sort key for rows headed by the "#" symbol; being larger than any letter code (65 to 122),
     * it puts them after all letter sections.
     */
    private static final int MAXVALUE = 255;
    private static final String symbol = "#";
    private ChatGroupListContract.View mView;
    /**
     * Keyed by group tmail and member tmail. Checking the same row again replaces its entry, so
     * each row is held once. A HashMap keeps no insertion or display order.
     */
    private Map<String, TNPGroupChat> inviteMap;

    /**
     * Joins group and member tmail, e.g. group "g1" under member "m1" gives "g1|m1", so one group
     * reached from two of the user's tmails stays two separate entries.
     */
    private static String inviteKey(TNPGroupChat bean) {
        return bean.getGroupTmail() + "|" + bean.getMyMemberTmail();
    }

    public ChatGroupListPresenter(ChatGroupListContract.View chatGroupView) {
        this.mView = chatGroupView;
        inviteMap = new HashMap<>();
    }

    @Override
    public void initCharGroutData(String mTmail) {
        // Nothing is loaded when the user has no tmails; the view then keeps its empty list.
        List<String> tmails = new TmailInitManager().getTemails();
        if (null == tmails) {
            return;
        }
        if (tmails.size() == 0){
            return;
        }
        // Gathering runs off the main thread because it reads each tmail's local group store in
        // turn.
        Observable.fromCallable(new Callable<List<TNPGroupChat>>() {
            @Override
            public List<TNPGroupChat> call() throws Exception {
                List<TNPGroupChat> groupChats = new ArrayList<>();
                for (String myTmail : tmails) {
                    List<TNPGroupChat> list = GroupChatManager.getInstance().getMyAllGroupListFromLocal(myTmail);
                    if (list != null && list.size() > 0) {

                        for (TNPGroupChat groupChat : list) {
                            // Stamping the owning tmail lets later steps know which identity to
                            // send or invite from.
                            groupChat.setMyMemberTmail(myTmail);
                        }
                        groupChats.addAll(list);
                    }
                }
                return groupChats;
            }
        }).map(new Func1<List<TNPGroupChat>, List<TNPGroupChat>>() {
            @Override
            public List<TNPGroupChat> call(List<TNPGroupChat> tnpGroupChats) {
                if (tnpGroupChats == null || tnpGroupChats.size() == 0) {
                    return tnpGroupChats;
                }

                for (TNPGroupChat bean : tnpGroupChats) {
                    if (bean != null && !TextUtils.isEmpty(bean.getGroupName())) {
                        String pinyin = PinyinUtils.getIntance().getPinyin(bean.getGroupName());
                        if (!TextUtils.isEmpty(pinyin)) {
                            // Only the first pinyin letter is kept, upper-cased, so the header and
                            // sort key are always a capital letter for letter-initial names.
                            String initial = pinyin.toUpperCase().substring(0, 1);
                            if (initial.matches("^[a-zA-Z]")) {
                                //字母排序
                                bean.setPinyinHeader(initial);
                                bean.setTitlePinyin(pinyin);
                                // The code of an upper-case initial falls in 65 to 90, e.g. "B"
                                // gives 66, so it sorts before the "#" rows at 255.
                                int initial_ascii = initial.toUpperCase().charAt(0);
                                bean.setInitial_ascii(initial_ascii);
                                if ((initial_ascii >= ASCII_A_LOWERCASE && initial_ascii <= ASCII_Z_LOWERCASE) || (initial_ascii >= ASCII_A_UPPERCASE && initial_ascii <= ASCII_Z_UPPERCASE)) {
                                    bean.setInitial_ascii(initial_ascii);
                                } else {
                                    bean.setInitial_ascii(MAXVALUE);
                                }
                            } else {
                                bean.setPinyinHeader(symbol);
                                bean.setInitial_ascii(MAXVALUE);
                            }

                        }

                        // The avatar URL is taken from the PHOTO field of the group's vCard;
                        // without one the row keeps its default image.
                        if (!TextUtils.isEmpty(bean.getGroupCard())) {
                            String vcf = bean.getGroupCard();
                            CdtpVCardInfo cdtpVCardInfo = ContactManager.getInstance().parseVcard(vcf);

                            if (cdtpVCardInfo != null && cdtpVCardInfo.PHOTO != null
                                    && !TextUtils.isEmpty(cdtpVCardInfo.PHOTO.m_value)) {
                                String avatar = cdtpVCardInfo.PHOTO.m_value;
                                bean.setGroupChatHeadImage(avatar);
                            }

                        }
                    }  else {
                        //字母排序
                        bean.setPinyinHeader(symbol);
                        bean.setInitial_ascii(MAXVALUE);
                    }
                }

                //根据header排序:（有序）
                Collections.sort(tnpGroupChats, new Comparator<TNPGroupChat>() {
                    @Override
                    public int compare(TNPGroupChat o1, TNPGroupChat o2) {
                            return o1.getInitial_ascii() > o2.getInitial_ascii() ? 1 : (o1.getInitial_ascii() == o2.getInitial_ascii() ? 0 : -1);
                    }
                });
                return tnpGroupChats;
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPGroupChat>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only hides the loading dialog; the list is left as it was.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(List<TNPGroupChat> list) {
                        if (mView != null) {
                            // An empty result skips the redraw but still hides the loading dialog.
                            if (list != null && !list.isEmpty()) {
                                mView.refreshChatGroupListView(list);
                            }
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    @Override
    public void setBatchInvite(TNPGroupChat bean) {
        // Beans without a group tmail are ignored and leave the button state unchanged.
        if (inviteMap != null && !TextUtils.isEmpty(bean.getGroupTmail())) {
            if (bean.isChecked()) {
                inviteMap.put(inviteKey(bean), bean);
            } else {
                if (inviteMap.containsKey(inviteKey(bean))) {
                    inviteMap.remove(inviteKey(bean));
                }
            }
            if (mView != null) {
                // The send button is enabled exactly while at least one row is checked.
                mView.checkTitleBtnStatus(inviteMap.size()>0);
            }
        }
    }

    @Override
    public void showSendMessageDialog(TNPGroupChat bean, final String fMyTmail, final CTNMessage message) {
        // All four inputs must be present; otherwise only an error toast is shown and nothing is
        // sent.
        if(bean != null && message != null && !TextUtils.isEmpty(fMyTmail) && !TextUtils.isEmpty(bean.getGroupTmail()) ){
            final String talker = bean.getGroupTmail();
            // The view's context is cast to Activity, so the view must return its hosting activity
            // from getContext.
            new ChatModel().showSendMessageDialog((Activity) mView.getContext(),"发送给", 1, fMyTmail, talker, message, new ChatDialogListener() {
                @Override
                public void onConfirmListener() {
                    // After sending, an RxBus event is posted for other listeners and the screen
                    // is closed by simulating back.
                    new ChatModel().sendMessage(1, fMyTmail, talker, message);
                    RxBus.getInstance().send(new NotificationContactoPeration());
                    ((Activity)mView.getContext()).onBackPressed();
                }

                @Override
                public void onCancelListener() {

                }
            });
        }else{
            ToastUtil.showErrorToast("参数错误");
        }
    }

    @Override
    public List<TNPGroupChat> getCheckedTNPGroupChat() {
        // A fresh list each call, so later toggles that change the map do not alter a list already
        // handed out.
        List<TNPGroupChat> list = new ArrayList<>();
        if (!inviteMap.isEmpty()) {
            for (Map.Entry<String, TNPGroupChat> entry : inviteMap.entrySet()) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
    }
}
