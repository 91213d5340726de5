/*
 * Drives a group-chat settings screen: it loads the group, a member preview and the mute and pin
 * state, and turns the user's taps into group operations or into screens opened through
 * MessageModel. Loads and network calls run as RxJava 1 chains that do DB and service work on the
 * computation scheduler and touch the view on the main thread, and each subscription joins one
 * CompositeSubscription that onDestroyPresenter cuts together with the view. The group fetched by
 * getChatGroupInfo is kept in mGroupChat, and several later calls (member preview, owner checks,
 * card selection, group card) read it and return early or false while it is null. Results the host
 * needs on return (cleared messages, a quit, a new background) are gathered in fields and sent
 * back by setResult.
 */
package com.garlatro.chat.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.bean.chat.ChatReaderBean;
import com.garlatro.bean.chat.ChatSetBgEvent;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.card.groupchatselectvcard.TmailGroupChatSelectVcardFragment;
import com.garlatro.chat.session.BusinessNoticeAction;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.garlatro.search.localsearch.TmailSearchFragment;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.contract.ChatGroupMemberContract;
import com.calsatec.chat.contract.ChatGroupOperateContract;
import com.calsatec.chat.model.ChatBaseModel;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.resetname.ChatTmailResetNameFragment;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.view.ChatChooseGroupMemberFragment;
import com.calsatec.chat.view.ChatGroupMembersFragment;
import com.calsatec.chat.view.ChatGroupQrCodeFragment;
import com.calsatec.chat.view.ChatSetBackgroundFragment;
import com.calsatec.chat.view.GroupCardDetailFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.base.bean.TmailMetaBean;
import com.calsatec.common.base.exception.RxError;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailModel;
import com.calsatec.module.view.TmailDBDataActivity;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.DataProvider;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.TmailAddress;
import com.calsatec.sdk.message.TmailDetail;
import com.calsatec.sdk.services.NativeApiServices;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatGroupOperatePresenter implements ChatGroupOperateContract.Presenter {
    private static final String TAG = ChatGroupOperatePresenter.class.getSimpleName();
    /**
     * Cast from the constructor's Activity; used to start screens, read strings and deliver the
     * result in setResult.
     */
    private SingleFragmentActivity mContext;
    private ChatGroupOperateContract.View mChatOperateView;
    /**
     * Operate model: supplies member lists, invites, quit and dissolve; set to null by
     * onDestroyPresenter.
     */
    private ChatGroupOperateContract.Model mChatOperateModel;
    /**
     * Member model: reads the group from the DB and checks membership before an invite.
     */
    private ChatGroupMemberContract.Model mChatMemberModel;
    private CompositeSubscription mSubscription;
    /**
     * Group loaded by getChatGroupInfo; null until that load delivers and again after
     * onDestroyPresenter. Its member list is replaced on each member preview load.
     */
    private TNPGroupChat mGroupChat;
    /**
     * Session read once in getChatGroupInfo; its mute and pin flags seed the switches, while later
     * toggles re-read the session instead of using this copy.
     */
    private CTNSession mRelation;
    /**
     * Cap on the preview grid, counting the placeholder tiles; e.g. an owner gets two
     * placeholders, so at most 13 distinct member tmails are queried.
     */
    private int SHOW_MEMBER_COUNT = 15;
    /**
     * Whether the last member preview left out some of the group's members.
     */
    private boolean mHasMoreMembers = false;
    /**
     * Current user's tmail in this group; starts as the caller's value and is switched to the
     * group's own member tmail when the stored group names a different one.
     */
    private String mMyTmail;
    /**
     * Set once messages are cleared; reported through setResult.
     */
    private boolean mIsClearMsgs = false;
    /**
     * Set after a successful quit or dissolve, just before the screen backs out; reported through
     * setResult.
     */
    private boolean mIsQuitGroup = false;
    /**
     * Background choice last handed in through setChatBgObject; null if none, and passed back
     * as-is by setResult.
     */
    private ChatSetBgEvent mSetChatBg;

    /**
     * Once true it is never reset here, and the card label and the card uid come from cdtpCard
     * instead of the member vCard in the loaded group.
     */
    private boolean isComeFromSelCard = false;//表示是不是从账号选取卡片过来
    private CdtpCard cdtpCard = null;//选取的卡片
    /**
     * Kept so a second selectCardInGroup can drop the previous RxBus listener before adding a new
     * one.
     */
    private Subscription mSelectCardSubscription;
    public static final String IS_FINISH_CHAT = "isFinishChat";

    /**
     * Requires a SingleFragmentActivity; any other Activity fails the cast here. Both models are
     * created per presenter.
     */
    public ChatGroupOperatePresenter(Activity context, ChatGroupOperateContract.View view) {
        mContext = (SingleFragmentActivity) context;
        mChatOperateView = view;
        mChatOperateModel = new ChatGroupOperateModel();
        mChatMemberModel = new ChatGroupMemberModel();
        mSubscription = new CompositeSubscription();
    }

    /**
     * Loads the group from the local DB off the main thread, then fills the header on the main
     * thread and chains the member preview load. The session that holds the mute and pin state is
     * read synchronously on the calling thread before that. Errors from the DB load are logged,
     * and the screen keeps what it showed before.
     */
    @Override
    public void getChatGroupInfo(final String myTmail, final String talkerTmail) {
        // Stored before the async load so calls made before the group arrives still see the
        // caller's tmail.
        mMyTmail = myTmail;
        //获取session
        String session = ChatUtils.getSession(1, myTmail, talkerTmail);
        // Read on the calling thread, before the async load; the switches set in onNext use this
        // copy.
        mRelation = new BusinessNoticeModel().getSession(session);

        // DB read runs on computation; the result is handled on the main thread.
        Subscription s = Observable.just(talkerTmail)
                .map(new Func1<String, TNPGroupChat>() {
                    @Override
                    public TNPGroupChat call(String talkerTmail) {
                        return mChatMemberModel.getGroupChatInfoFromDB(myTmail, talkerTmail);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TNPGroupChat>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_e(TAG, e, "getChatGroupInfo is failed");
                    }

                    @Override
                    public void onNext(final TNPGroupChat tnpFeedGroupChat) {
                        // Skips all view work once onDestroyPresenter has dropped the view.
                        if (mChatOperateView != null) {
                            // Stored even when null, so owner checks and the member chain then see
                            // no group.
                            mGroupChat = tnpFeedGroupChat;
                            //获取自己身份信息
                            if(mGroupChat != null && mGroupChat.getMyMemberTmail() != null && !TextUtils
                                    .equals(mMyTmail, mGroupChat.getMyMemberTmail())){
                                mMyTmail = mGroupChat.getMyMemberTmail();
                                mChatOperateView.changeMyTmail(mMyTmail);
                            }
                            setChatGroupDisturbStatus();
                            setChatGroupTopStatus(talkerTmail);
                            mChatOperateView.setChatGroupAddress(mGroupChat != null && !TextUtils
                                    .isEmpty(mGroupChat.getGroupTmail()) ? mGroupChat.getGroupTmail() : "");
                            mChatOperateView.setChatGroupName(mGroupChat != null && !TextUtils
                                    .isEmpty(mGroupChat.getGroupName()) ? mGroupChat.getGroupName() : "");

                            // With no group the creator reads as an empty string, so the exit
                            // button is set as for a non-owner.
                            String groupCreatorTmail = mGroupChat == null ? "" : mGroupChat.getCreatorTmail();
                            mChatOperateView.updateExitButton(TextUtils.equals(groupCreatorTmail, mMyTmail));
                            // Chained here, after mGroupChat and mMyTmail are set, because the
                            // member chain emits null without a group and compares members against
                            // the possibly switched tmail.
                            getChatGroupMembers(mMyTmail, talkerTmail);
                        }
                    }
                });
        mSubscription.add(s);

    }

    /**
     * Members from the native local service, used to fill missing avatars or nicknames in the
     * preview and to find a member's vCard in onGoFrame; loaded lazily and kept across calls.
     */
    private List<TNPGroupChatMember> nativeGroupMemberList;

    /**
     * Builds the preview list: fetches members on the subscriber's thread, updates count, transfer
     * option and own card label on the main thread, then on computation picks the tmails to show,
     * queries their details and puts the creator first. Emits null when there is no group or no
     * talker, and an empty list when the group has no members.
     */
    private Observable<List<TmailDetail>> initChatGroupMembers(final String myTmail, final String talkerTmail) {
        if (mGroupChat == null) {
            return Observable.just(null);
        }
        if (TextUtils.isEmpty(talkerTmail)) {
            return Observable.just(null);
        }

        // Shared by the last two steps: placeholders go in first, then the queried details are
        // inserted ahead of them.
        final List<TmailDetail> members = new ArrayList<>();
        // Tmails to query; the creator is seeded first so a non-empty creator is always among them
        // even when the cap is reached early. A creator who also appears in the member list counts
        // once.
        final Set<String> showTmails = new HashSet<>();
        //端侧获取出来的群不为空  先显示群主
        String creatorTmail = null;
        if (mGroupChat != null) {
            creatorTmail = mGroupChat.getCreatorTmail();
        }
        if (!TextUtils.isEmpty(creatorTmail)) {
            showTmails.add(creatorTmail);
        }
        // Effectively-final copy so the inner classes can read it.
        final String creatorTmailInner = creatorTmail;

        return Observable.just(talkerTmail)
                .map(new Func1<String, List<TNPGroupChatMember>>() {
                    @Override
                    public List<TNPGroupChatMember> call(String TalkerTmail) {
                        // Reads the captured talkerTmail; the parameter carries the same value.
                        return mChatOperateModel.getChatGroupMembers(myTmail, talkerTmail);
                    }
                })
                //显示群成员数量
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<TNPGroupChatMember>, List<TNPGroupChatMember>>() {
                    @Override
                    public List<TNPGroupChatMember> call(List<TNPGroupChatMember> tnpFeedGroupChatMembers) {
                        if (tnpFeedGroupChatMembers != null && tnpFeedGroupChatMembers.size() != 0) {
                            //显示群工具栏的"群转让"
                            if (mChatOperateView != null) {
                                //群转让
                                mChatOperateView.showGroupTransferView((tnpFeedGroupChatMembers.size()>1 &&
                                        TextUtils.equals(myTmail, creatorTmailInner))? true:false);

                                // The count shown is the full member list size, not the capped
                                // preview.
                                mChatOperateView.setMemberNumbers(String.format(mChatOperateView.getContext()
                                        .getString(R.string.group_members), String.valueOf(tnpFeedGroupChatMembers.size())));
                            }
                            // After a card was picked on this screen, the picked card's name stays
                            // on screen instead of being overwritten from the stored vCard.
                            if(!isComeFromSelCard){
                                for (TNPGroupChatMember member : tnpFeedGroupChatMembers) {
                                    if (TextUtils.equals(member.getMemberTmail(), myTmail)) {
                                        MessageModel.getInstance();
                                        // The label comes from the N field of the user's own
                                        // vCard; a missing or empty N leaves the label as it was.
                                        CdtpVCardInfo vCardInfo = ContactManager.getInstance().parseVcard(member
                                                .getMemberVCard());
                                        if (vCardInfo != null && vCardInfo.N != null && !TextUtils.isEmpty(vCardInfo
                                                .N.m_value))
                                            mChatOperateView.setCardInGroup(vCardInfo.N.m_value);
                                    }
                                }
                            }
                            // Caches the members on the group so getCardUid can find the user's
                            // vCard later.
                            mGroupChat.setMembers(tnpFeedGroupChatMembers);
                        } else {
                            // An empty list is turned into null so the next step takes its empty
                            // branch.
                            tnpFeedGroupChatMembers = null;
                        }
                        return tnpFeedGroupChatMembers;
                    }
                })
                .observeOn(Schedulers.computation())
                .flatMap(new Func1<List<TNPGroupChatMember>, Observable<List<TmailDetail>>>() {
                    @Override
                    public Observable<List<TmailDetail>> call(List<TNPGroupChatMember> tnpFeedGroupChatMembers) {
                        if (tnpFeedGroupChatMembers != null && tnpFeedGroupChatMembers.size() != 0) {

                            //群主显示删除成员按钮
                            if (TextUtils.equals(myTmail, creatorTmailInner) && tnpFeedGroupChatMembers.size()>1) {
                                TmailDetail removeMemberTmail = new TmailDetail();//去掉成员
                                // Placeholder entry with tmail "-6"; onGoToChooseContact skips
                                // this value when collecting members.
                                removeMemberTmail.setTmail("-6");
                                members.add(removeMemberTmail);
                            }

                            TmailDetail addCNPGroupChatfeedTmailMember = new TmailDetail();
                            addCNPGroupChatfeedTmailMember.setTmail("-3");
                            // Inserted at index 0, so an owner's list is [-3, -6] and anyone
                            // else's is [-3]; real members are later inserted before both.
                            members.add(0, addCNPGroupChatfeedTmailMember);

                            for (TNPGroupChatMember tmailDetail : tnpFeedGroupChatMembers) {
                                showTmails.add(tmailDetail.getMemberTmail());
                                // Stops once the set reaches SHOW_MEMBER_COUNT minus the
                                // placeholders. Example: owner of a 20-member group, creator
                                // seeded, members.size() is 2, so the loop stops at 13 tmails; a
                                // non-owner stops at 14. The check runs after each add.
                                if (showTmails.size() >= SHOW_MEMBER_COUNT - members.size()) {
                                    break;
                                }
                            }
                            // For the 20-member example with 13 tmails shown this is true; a
                            // 5-member group shows all 5 and gives false.
                            mHasMoreMembers = showTmails.size() < tnpFeedGroupChatMembers.size();
                            // HashSet order is unspecified, so apart from the creator moved to the
                            // front below, the order of shown members is not fixed.
                            List<String> tmails = new ArrayList<>(showTmails);
                            return TmailModel.getInstance().queryTmailDetailList(tmails);
                        } else {
                            return Observable.just(null);
                        }
                    }
                })
                .observeOn(Schedulers.computation())
                .flatMap(new Func1<List<TmailDetail>, Observable<List<TmailDetail>>>() {
                    @Override
                    public Observable<List<TmailDetail>> call(List<TmailDetail> tmailDetails) {
                        // Null or empty details leave only the placeholders in the list.
                        if (tmailDetails != null && tmailDetails.size() > 0) {
                            List<TmailDetail> tmpList = new ArrayList<>();
                            for (TmailDetail tmailDetail : tmailDetails) {
                                if (tmailDetail != null) {
                                    // The creator goes to the front; null entries are dropped.
                                    if (TextUtils.equals(tmailDetail.getTmail(), creatorTmailInner)) {
                                        tmpList.add(0, tmailDetail);
                                    } else {
                                        tmpList.add(tmailDetail);
                                    }
                                }
                            }
                            // Details go ahead of the placeholders, e.g. [creator, m1, m2, -3, -6]
                            // for an owner.
                            members.addAll(0, tmpList);
                        }
                        return Observable.just(members);
                    }
                });
    }

    @Override
    public void getChatGroupMembers(final String myTmail, final String talkerTmail) {
        Subscription s = initChatGroupMembers(myTmail, talkerTmail)
                .map(new Func1<List<TmailDetail>, List<TmailDetail>>() {
                    @Override
                    public List<TmailDetail> call(List<TmailDetail> tmailDetails) {
                        if (!TextUtils.isEmpty(mMyTmail)  && mGroupChat != null && !TextUtils.isEmpty(mGroupChat.getGroupTmail())) {
                            // Refreshed on each preview load when the ids are known; otherwise the
                            // earlier copy, possibly null, stays.
                            nativeGroupMemberList = NativeApiServices.GroupServer.getGroupMembersFromLocal(mMyTmail, mGroupChat.getGroupTmail());
                        }
                        // Without either list the details pass on unchanged.
                        if (tmailDetails == null || nativeGroupMemberList == null) {
                            return tmailDetails;
                        }

                        for(TmailDetail feedTmailDetail :tmailDetails){
                            // Entries that already have both avatar and nickname are left alone.
                            if(!TextUtils.isEmpty(feedTmailDetail.getAvatar()) && !TextUtils.isEmpty(feedTmailDetail.getNickname())){
                                continue;
                            }
                            // Entries without a tmail cannot be matched against members.
                            if(TextUtils.isEmpty(feedTmailDetail.getTmail())){
                                continue;
                            }
                            // The first member with the same tmail supplies avatarId and title;
                            // both are overwritten even if only one was missing.
                            for(TNPGroupChatMember chatMember : nativeGroupMemberList){
                                if(TextUtils.equals(feedTmailDetail.getTmail(), chatMember.getMemberTmail())){
                                    feedTmailDetail.setAvatar(chatMember.getAvatarId());
                                    feedTmailDetail.setNickname(chatMember.getTitle());
                                    break;
                                }
                            }
                        }
                        return tmailDetails;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TmailDetail>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_e(TAG, e, "getChatGroupMembers is failed");
                    }

                    @Override
                    public void onNext(List<TmailDetail> members) {
                        if (mChatOperateView != null) {
                            // An empty or null result clears the grid and passes false for more
                            // members.
                            if (members != null && members.size() > 0) {
                                mChatOperateView.setChatGroupMembers(members, mHasMoreMembers);
                            } else {
                                mChatOperateView.setChatGroupMembers(null, false);
                            }
                        }
                    }
                });
        mSubscription.add(s);
    }

    @Override
    public void reportClickListener(String tmail, final String body, final String id) {
        // Opens the report screen for the given message; no presenter state is read.
        MessageModel.getInstance().openReportActivity(mContext, tmail, body, id, null);
    }


    @Override
    public void onGoChatGroupQrCode(String myTemail, String groupTmail) {
        // Both ids are needed; otherwise only a log line is written.
        if (!TextUtils.isEmpty(myTemail)
                && !TextUtils.isEmpty(groupTmail)) {
            Bundle bundle = new Bundle();
            bundle.putString("myTmail", myTemail);
            bundle.putString("group_tmail", groupTmail);//群角色ID
            // Marks the QR screen as showing a group code.
            bundle.putString("qr_code_type", "qr_code_type_group");//二维码类型

            MessageModel.getInstance().openSingleFragment(mContext, "", bundle,
                            ChatGroupQrCodeFragment.class);
        } else {
            IMLog.log_i(TAG, "go chat group QrCode is failed,param is illegal");
        }
    }

    @Override
    public void onGoChatGroupMember(String myTmail, String talkerTmail, int openAll, int position) {
        // Opens the full member list; openAll and position are not passed on.
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", myTmail);//群角色字符串
        bundle.putString("talkerTmail", talkerTmail);

        MessageModel.getInstance().openSingleFragment(mContext, "", bundle,
                ChatGroupMembersFragment.class);

    }

    @Override
    public void onGoFrame(String tmail, String myTmail) {
        // Opens the vCard reader for the member whose tmail matches, using that member's vCard
        // from the native local list. Nothing opens if myTmail is empty, the list cannot be loaded
        // or no member matches.
        if (!TextUtils.isEmpty(myTmail)) {
            // Loads the local list only if the preview load has not already done so.
            if(nativeGroupMemberList == null && !TextUtils.isEmpty(mMyTmail) && mGroupChat != null && !TextUtils.isEmpty(mGroupChat.getGroupTmail())){
                nativeGroupMemberList = NativeApiServices.GroupServer.getGroupMembersFromLocal(mMyTmail, mGroupChat.getGroupTmail());
            }
            if (nativeGroupMemberList == null) {
                return;
            }
            for(TNPGroupChatMember chatMember : nativeGroupMemberList){
                if(TextUtils.equals(chatMember.getMemberTmail(), tmail)){
                    com.garlatro.bean.chat.ChatReaderBean bean = new com.garlatro.bean.chat.ChatReaderBean();
                    bean.setMyTemail(myTmail);
                    bean.setTargetTmail(tmail);
                    // Fixed values for a read-only view of another member's card.
                    bean.setCardid(-1);
                    bean.setVcardInfo(chatMember.getMemberVCard());
                    bean.setEdit(false);
                    bean.setIsmSelf(false);
                    bean.setResultCode(1000);
                    // The cast assumes the view's context is an Activity.
                    MessageModel.getInstance().openVcardReader((Activity)(mChatOperateView.getContext()), bean, null);
                    break;
                }
            }
        } else {
            IMLog.log_i(TAG, "go frame is failed,param is illegal");
        }
    }

    @Override
    public void onGoToChooseContact(final String myTmail, final String groupTmail, int type) {

        // Builds the invite candidates off the main thread, then opens the contact picker with
        // them; type is not used. The picker's confirm callback sends the chosen contacts to
        // addNewMemberToGroup.
        Subscription s = Observable.just(groupTmail)
                .map(new Func1<String, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call(String groupTmail) {
                        // Reads members fresh from the model rather than from mGroupChat, so the
                        // exclusion set matches current data.
                        List<TNPGroupChatMember> members = mChatOperateModel.getChatGroupMembers(myTmail, groupTmail);
                        //已在群中的成员
                        Set<String> feedIds = new HashSet<>();
                        if (members != null && !members.isEmpty()) {
                            for (TNPGroupChatMember member : members) {
                                String memberTmail = member == null ? "" : member.getMemberTmail();
                                // Blank tmails and the "-3" and "-6" values are not taken as
                                // members.
                                if (TextUtils.isEmpty(memberTmail) || TextUtils.equals(memberTmail, "-3") || TextUtils.equals(memberTmail, "-6")) {
                                    continue;
                                }
                                feedIds.add(memberTmail);
                            }
                        }

                        List<TmailAddress> addresses = DataProvider.getAddressList(null);
                        ArrayList<String> inviteList = new ArrayList<>();
                        if (addresses != null) {
                            for (TmailAddress address : addresses) {
                                // Candidates are all local addresses not already in the group.
                                // Example: addresses a, b, c and members a, d give b, c.
                                if (!TextUtils.isEmpty(address.getTmail()) && !feedIds.contains(address.getTmail())) {
                                    inviteList.add(address.getTmail());
                                }
                            }
                        }
                        return inviteList;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> arrayList) {
                        Map<String, Object> paramMap = new HashMap<>();
                        paramMap.put("my_tmail", mMyTmail);
                        paramMap.put("operateType", 3);
                        paramMap.put("title", mContext.getString(R.string.contact_choose_group_member));//标题
                        paramMap.put("all_list", arrayList);//全集
                        paramMap.put("selected_list", new ArrayList<>());//已经被选中的
                        paramMap.put("item_select_type", 2);
                        // The listener is registered before the picker opens, so the picker's
                        // confirm reaches this callback.
                        SelectContactHelper.getInstance().initDataAndListener(paramMap, new SelectContactHelper.SelectContactActionListener() {
                            @Override
                            public void onRightConfirmButtonAction(String tmailStr, Activity activity) {
                                //回调TmailDetail类型的tmailStr
                                List<TmailDetail> joinTmails = JsonConversionUtil.fromJsonList(tmailStr, TmailDetail.class);
                                //如果用弹框或者其他在Fragment finish之后再进行的操作，需要在点击完成按钮时手动调用activity.onBackPressed();
                                activity.onBackPressed();
                                // Runs after the picker is closed, so the add's loading dialog and
                                // toasts appear on this screen.
                                addNewMemberToGroup(myTmail, groupTmail, joinTmails);
                            }

                            @Override
                            public void onLeftBackButtonAction() {

                            }
                        });
                        MessageModel.getInstance().openContactFragment(mContext, "", null);

                    }
                });
        mSubscription.add(s);
    }

    @Override
    public void addNewMemberToGroup(final String myTemail, final String groupTmail, final List<TmailDetail> joinTmails) {
        // Validates, then hands off to innerAddMemberToGroup. A null or empty selection only logs;
        // a user who is not a member, or an offline device, gets a toast instead.
        if (joinTmails != null && joinTmails.size() != 0) {
            if (!mChatMemberModel.isChatGroupMember(myTemail, groupTmail)) {
                // Posted with runOnUiThread so the toast works whatever thread calls this method.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showTextViewPrompt(mContext.getString(R.string.activity_not_in_chat_group));
                    }
                });
            } else {
                if (!NetworkUtils.isNetworkAvailable(mChatOperateView.getContext())) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showTextViewPrompt(mChatOperateView.getContext().getString(R.string.message_no_net_hint));
                        }
                    });

                } else {
                    innerAddMemberToGroup(joinTmails, myTemail, groupTmail);
                }
            }
        } else {
            IMLog.log_i(TAG, "add new member to group is failed,param is illegal");
        }
    }

    @Override
    public void onGoToRemoveMember(final String myTmail, final String groupTmailId, int requestCode) {
        // With no scheduler set, members are loaded synchronously on the calling thread before the
        // removal picker opens with them as the full set; requestCode is not used.
        Subscription s = Observable.just(groupTmailId)
                .map(new Func1<String, List<TNPGroupChatMember>>() {
                    @Override
                    public List<TNPGroupChatMember> call(String groupTmail) {
                        return mChatOperateModel.getChatGroupMembers(myTmail, groupTmail);
                    }
                })
                .subscribe(new Action1<List<TNPGroupChatMember>>() {
                    @Override
                    public void call(List<TNPGroupChatMember> members) {
                        Map<String, Object> paramMap = new HashMap<>();
                        paramMap.put("my_tmail", mMyTmail);
                        paramMap.put("operateType", 4);
                        paramMap.put("title", mContext.getString(R.string.chat_group_remove_members));//标题
                        // Raw member objects straight from the model, without the preview
                        // placeholders.
                        paramMap.put("all_list", members);//全集
                        paramMap.put("selected_list", new ArrayList<>());//已经被选中的
                        paramMap.put("item_select_type", 2);
                        // Empty-view image and tip shown by the picker when there is no one to
                        // remove.
                        paramMap.put("bundle_empty_view_resid", R.drawable.ic_no_group_member);//空视图资源id
                        paramMap.put("bundle_empty_view_tip", TAppManager.getContext().getString(R.string.empty_group_member_to_delete));
                        SelectContactHelper.getInstance().initDataAndListener(paramMap, new SelectContactHelper.SelectContactActionListener() {
                            @Override
                            public void onRightConfirmButtonAction(String tmailStr, Activity activity) {
                                //回调TmailDetail类型的tmailStr
                                List<TmailDetail> removeTmails = JsonConversionUtil.fromJsonList(tmailStr, TmailDetail.class);
                                //如果用弹框或者其他在Fragment finish之后再进行的操作，需要在点击完成按钮时手动调用activity.onBackPressed();
                                deleteMembers(myTmail,groupTmailId,removeTmails);
                                // Here the delete starts before the picker closes, the reverse of
                                // the invite flow; a null parsed list makes deleteMembers return
                                // at once.
                                if (activity != null) {
                                    activity.onBackPressed();
                                }
                            }

                            @Override
                            public void onLeftBackButtonAction() {

                            }
                        });

                        MessageModel.getInstance().openSingleFragment(mContext, "", null,
                                ChatGroupRemoveMemberFragment.class);
                    }
                });

        mSubscription.add(s);


    }

    @Override
    public void onGoToTransfer(String myTmail, String groupTmail, int requestCode) {
        // Opens the member chooser in mode 1 with the group as talker; requestCode is not used.
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", myTmail);
        bundle.putString("talkerTmail", groupTmail);
        bundle.putInt(ChatChooseGroupMemberFragment.CHAT_CHOOSE_MEMBER_TYPE, 1);
        MessageModel.getInstance().openSingleFragment(mContext, "",
                bundle, ChatChooseGroupMemberFragment.class);
    }

    @Override
    public void onSetChatBackground(String talkerTmail) {
        // An empty talker only logs; otherwise the background screen opens tagged with the same
        // key setResult later uses for the chosen background.
        if (TextUtils.isEmpty(talkerTmail)) {
            IMLog.log_i(TAG, "set chat background is failed,param is illegal");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("talkerTmail", talkerTmail);
            bundle.putInt("chatType", 1);
            MessageModel.getInstance().openSingleFragment(mContext, "", "CHAT_BACK_GROUND_ACTION", bundle,
                    ChatSetBackgroundFragment.class);
        }
    }

    @Override
    public void onClearGroupChatMessages(String myTmail, String talkerTmail) {
        if (!TextUtils.isEmpty(talkerTmail)) {
            // Clears on the calling thread before the toast; mIsClearMsgs tells the host on
            // return. An empty talker shows the failure toast and leaves the flag unchanged.
            new ChatBaseModel().clearChatMessage(null, talkerTmail, myTmail, 1);
            mChatOperateView.showToast(1, mContext.getString(R.string.chat_clear_message_success));
            mIsClearMsgs = true;
        } else {
            mChatOperateView.showToast(0, mContext.getString(R.string.chat_clear_message_failed));
        }
    }

    @Override
    public boolean isCurrentTmailGroupOwner() {
        // False until the group has loaded; compares with the possibly switched mMyTmail.
        return mGroupChat != null && TextUtils.equals(mGroupChat.getCreatorTmail(), mMyTmail);
    }

    @Override
    public void openGroupCard() {
        // Opens the group card only when the loaded group has a card id; the id itself is not put
        // in the bundle, only the two tmails.
        if (mGroupChat != null) {
            Bundle bundle = new Bundle();
            String groupCardID = mGroupChat.getGroupCard();
            if (!TextUtils.isEmpty(groupCardID)) {
                bundle.putString("myTmail", mMyTmail);
                bundle.putString("groupTmail", mGroupChat.getGroupTmail());
                MessageModel.getInstance().openSingleFragment(mContext, bundle,
                        GroupCardDetailFragment.class);
            }
        }
    }

    @Override
    public void selectCardInGroup() {
        // The bus listener is set up before the picker opens, so a card posted back is caught; the
        // uid of the card currently in use, possibly null, is passed along.
        if (mGroupChat != null) {
            setSelectCardReceiver();
            Bundle bundle = new Bundle();
            bundle.putString("tmail", mMyTmail);
            String uid = getCardUid();
            bundle.putString("uid", uid);
            MessageModel.getInstance().openSingleFragment(mContext, bundle, TmailGroupChatSelectVcardFragment.class);
        }
    }

    /**
     * Finds the uid of the card the user uses in this group: from the picked card after a pick,
     * else from the user's vCard in the cached member list. Returns null when no members are
     * cached, the vCard has no UID, or nothing was picked; if several members share the user's
     * tmail, the last one wins.
     */
    private String getCardUid() {
        String uuid = null;
        if (!isComeFromSelCard) {
            List<TNPGroupChatMember> members = mGroupChat.getMembers();
            if (members != null && members.size() > 0) {
                for (TNPGroupChatMember member : members) {
                    if (TextUtils.equals(mMyTmail, member.getMemberTmail())) {
                        CdtpVCardInfo vCardInfo = ContactManager.getInstance().parseVcard(member.getMemberVCard());
                        if (vCardInfo != null && vCardInfo.UID != null && !TextUtils.isEmpty(vCardInfo.UID.m_value))
                            uuid = vCardInfo.UID.m_value;
                    }
                }
            }
        } else {
            if (cdtpCard != null) {
                CdtpVCardInfo vCardInfo = ContactManager.getInstance().parseVcard(cdtpCard.getContent());
                if (vCardInfo != null && vCardInfo.UID != null && !TextUtils.isEmpty(vCardInfo.UID.m_value))
                    uuid = vCardInfo.UID.m_value;
            }
        }
        return uuid;

    }

    /**
     * 选取群名片
     */
    private void setSelectCardReceiver() {
        // Removing from the composite also unsubscribes the old listener in RxJava 1, so repeated
        // picks do not stack handlers.
        if (mSelectCardSubscription != null) {
            mSubscription.remove(mSelectCardSubscription);
        }
        // Each CdtpCard posted on the bus is saved for the user's membership in this group off the
        // main thread, then shown on the main thread.
        Subscription s = RxBus.getInstance()
                .toObservable(CdtpCard.class)
                .map(new Func1<CdtpCard, CdtpCard>() {
                    @Override
                    public CdtpCard call(CdtpCard cdtpCard) {
                        // A null card skips the update and is ignored in the subscriber.
                        if (cdtpCard == null) {
                            cdtpCard = null;
                        } else {
                            GroupChatManager.getInstance().updateMemberCardInfo(mMyTmail, mGroupChat
                                    .getGroupTmail(), cdtpCard.getContent());
                        }
                        return cdtpCard;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CdtpCard>() {
                    @Override
                    public void call(CdtpCard cardObject) {
                        if (cardObject != null) {
                            // Switches the label and uid source to this card for the rest of the
                            // presenter's life.
                            isComeFromSelCard = true;
                            cdtpCard = cardObject;
                            mChatOperateView.setCardInGroup(cardObject.getName());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends this listener; only the stack trace is printed, so later
                        // picks are not received until selectCardInGroup runs again.
                        throwable.printStackTrace();
                    }
                });
        mSelectCardSubscription = s;
        mSubscription.add(s);
    }

    @Override
    public void onQuitChatGroup(String myTemail, String groupTmail) {
        mChatOperateView.showOperateLoadingDialog(mContext.getString(R.string.message_send_request_hint));
        if (isCurrentTmailGroupOwner()) {
            destroyGroupChat(myTemail, groupTmail);
        } else {
            quitChatGroup(groupTmail, myTemail);
        }
    }

    /**
     * 退出群聊
     */
    private void quitChatGroup(final String groupTmail, String myTemail) {
        // No subscribeOn is set here; results are observed on the main thread.
        Subscription s = mChatOperateModel.quitChatGroup(groupTmail, myTemail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_e(TAG, e, "quit chat is failed");
                        if (mChatOperateView != null) {
                            mChatOperateView.showQuitChatGroupFailDialog();
                            mChatOperateView.cancelOperateLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        //清除通知中心 群会话
                        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.
                                deleteSessionByTalkerTemail(groupTmail));
                        if (mChatOperateView != null) {
                            mChatOperateView.cancelOperateLoadingDialog();
                            // Set before onBackPressed so it is in place for setResult.
                            mIsQuitGroup = true;
                            mContext.onBackPressed();
                        }
                    }
                });
        mSubscription.add(s);
    }

    private void destroyGroupChat(String myTemail, final String groupTmail) {
        // The user's tmail is passed as both of the first two arguments.
        Subscription s = mChatOperateModel.destroyChatGroup(myTemail, myTemail, groupTmail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_e(TAG, e, "quit chat is failed");
                        if (mChatOperateView != null) {
                            mChatOperateView.showQuitChatGroupFailDialog();
                            mChatOperateView.cancelOperateLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        //清除通知中心 群会话
                        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.
                                deleteSessionByTalkerTemail(groupTmail));
                        if (mChatOperateView != null) {
                            mChatOperateView.cancelOperateLoadingDialog();
                            // Same result flag as a plain quit, so the host sees both cases alike.
                            mIsQuitGroup = true;
                            mContext.onBackPressed();
                        }
                    }
                });
        mSubscription.add(s);
    }

    @Override
    public void changeGroupName(String myTmail, String talkerTmail) {

        // Opens the rename screen tagged RESET_GROUP_NAME_ACTION; the new name is not read back by
        // this class.
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", myTmail);
        bundle.putString("talkerTmail", talkerTmail);
        MessageModel.getInstance().openSingleFragment(mContext, "", "RESET_GROUP_NAME_ACTION", bundle,
                ChatTmailResetNameFragment.class);

    }

    @Override
    public void openSearch(String myTemail, String talkerTemail, String cacheSession) {
        // Opens local search scoped to this session, with search type 1002.
        Bundle bundle = new Bundle();
        bundle.putString("a_my_temail", myTemail);
        bundle.putString("a_talker_temail", talkerTemail);
        bundle.putString("a_session_id", cacheSession);
        bundle.putInt("a_search_type", 1002);
        MessageModel.getInstance().openSingleFragment(mContext, "",
                bundle, TmailSearchFragment.class);

    }

    @Override
    public void setDisturbStatus(final String myTemail, final String talkerTemail, final String session,
                                 final boolean result) {
        // Re-reads the session, sets its mute flag and writes the status through the native
        // service on computation; the switch shows the saved value or, on failure, is set to
        // !result. Example: turning mute on (result true) fails, so the switch goes back to false.
        if (checkChatGroupExist(talkerTemail)) {
            mChatOperateView.showOperateLoadingDialog("");
            Subscription s = Observable.just(session).
                    map(new Func1<String, CTNSession>() {
                        @Override
                        public CTNSession call(String session) {
                            CTNSession model = new BusinessNoticeModel().getSession(session);
                            // A missing session or session id counts as failure and is reported as
                            // null.
                            if (model == null || TextUtils.isEmpty(model.getSessionId())) {
                                return null;
                            }
                            model.setNoDisturb(result);
                            CdtpError error = NativeApiServices.ContactServer.updateSessionStatus(model
                                    .getSessionId(), model.getStatus());
                            // Only error code 0 is success; a null error is failure too.
                            if (error != null && error.getErrorCode() == 0) {
                                return model;
                            }
                            return null;
                        }
                    }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CTNSession>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            IMLog.log_e(TAG, e, "set disturb status is failed");
                            if (mChatOperateView != null) {
                                mChatOperateView.cancelOperateLoadingDialog();
                                mChatOperateView.showToast(0,
                                        mContext.getString(R.string.setting_fail));
                                // Same rollback as the null case in onNext.
                                mChatOperateView.setChatCheckStatus(!result ? true : false);

                            }
                        }

                        @Override
                        public void onNext(CTNSession session) {
                            if (mChatOperateView != null) {
                                mChatOperateView.cancelOperateLoadingDialog();
                                if (session != null) {
                                    mChatOperateView.setChatCheckStatus(session.isNoDisturb());
                                } else {
                                    mChatOperateView.cancelOperateLoadingDialog();
                                    mChatOperateView.showToast(0, mContext.getString(R
                                            .string.setting_fail));
                                    mChatOperateView.setChatCheckStatus(!result ? true : false);
                                }
                            }

                        }
                    });
            mSubscription.add(s);
        }
    }

    @Override
    public void backFromSingleAdd() {
    }

    @Override
    public void setTopChat(final String myTemail, final String talkerTemail, final boolean isTop) {
        // Follows setDisturbStatus for the pin flag, but with no subscribeOn or observeOn the
        // chain, native call included, runs synchronously on the calling thread. On failure the
        // switch is not reset.
        if (!checkChatGroupExist(talkerTemail)) {
            IMLog.log_i(TAG, "set top chat is failed,param is illegal");
            return;
        }
        mChatOperateView.showOperateLoadingDialog(null);
        // The session key is built here from the two tmails, while setDisturbStatus takes a ready
        // key.
        String session = ChatUtils.getSession(1, myTemail, talkerTemail);
        Subscription s = Observable.just(session).
                map(new Func1<String, CTNSession>() {
                    @Override
                    public CTNSession call(String session) {
                        CTNSession model = new BusinessNoticeModel().getSession(session);
                        if (model == null || TextUtils.isEmpty(model.getSessionId())) {
                            return null;
                        }
                        model.setTop(isTop);
                        CdtpError error = NativeApiServices.ContactServer.updateSessionStatus(model
                                .getSessionId(), model.getStatus());
                        if (error != null && error.getErrorCode() == 0) {
                            return model;
                        }
                        return null;
                    }
                }).subscribe(new Subscriber<CTNSession>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_d(TAG, "cancel top is failed: " + e.getMessage());
                        if (mChatOperateView != null) {
                            mChatOperateView.cancelOperateLoadingDialog();
                            mChatOperateView.showToast(0, mContext.getString(R.string
                                    .setting_fail));
                        }
                    }

                    @Override
                    public void onNext(CTNSession cnpSession) {
                        if (mChatOperateView != null) {
                            mChatOperateView.cancelOperateLoadingDialog();
                            if (cnpSession != null) {
                                mChatOperateView.setChatTopStatus(cnpSession.isTop());
                            } else {
                                mChatOperateView.cancelOperateLoadingDialog();
                                mChatOperateView.showToast(0, mContext.getString(R.string
                                        .setting_fail));
                            }
                        }

                    }
                });
        mSubscription.add(s);
    }


    /**
     * 邀请群成员
     */
    private void innerAddMemberToGroup(List<TmailDetail> joinTmails, final String myTemail, final String
            groupTmail) {
        // Sends the invite, re-fetches members, then wraps the list in a Pair whose first is
        // always a new TmailMetaBean, so onNext takes the success path. The loading dialog opens
        // here and closes in both callbacks.
        mChatOperateView.showOperateLoadingDialog("");
        Subscription s = mChatOperateModel.addChatGroupMembers(joinTmails, myTemail, groupTmail)
                .flatMap(new Func1<String, Observable<List<TNPGroupChatMember>>>() {
                    @Override
                    public Observable<List<TNPGroupChatMember>> call(String metaBeanObjectPair) {
                        return mChatOperateModel.updateChatGroupMembers(myTemail, groupTmail);
                    }
                })
                .map(new Func1<List<TNPGroupChatMember>, Pair<TmailMetaBean, Object>>() {
                    @Override
                    public Pair<TmailMetaBean, Object> call(List<TNPGroupChatMember> tnpFeedGroupChatMembers) {
                        return new Pair<TmailMetaBean, Object>(new TmailMetaBean(), tnpFeedGroupChatMembers);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<TmailMetaBean, Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mChatOperateView != null) {
                            mChatOperateView.cancelOperateLoadingDialog();
                            // Only RxError gets a toast, with its message or a generic network
                            // text; other errors just close the dialog.
                            if (e instanceof RxError) {
                                if (!TextUtils.isEmpty(((RxError) e).message)) {
                                    ToastUtil.showTextViewPrompt(((RxError) e).message);
                                } else {
                                    ToastUtil.showTextViewPrompt(R.string.network_failed_result);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(Pair<TmailMetaBean, Object> metaBeanObjectPair) {
                        if (mChatOperateView != null) {
                            mChatOperateView.cancelOperateLoadingDialog();
                            if (metaBeanObjectPair != null && metaBeanObjectPair.first != null) {//邀请成功
                                // Reloads the preview so the grid and count show the new members.
                                getChatGroupMembers(myTemail, groupTmail);
                            } else {
                                ToastUtil.showTextViewPrompt(mContext.getResources()
                                        .getString(R.string.option_fail));
                            }
                        }
                    }
                });
        mSubscription.add(s);
    }

    /**
     * 检查群聊是否存在
     */
    @Override
    public boolean checkChatGroupExist(String talkerTemail) {
        // Every input passes, so callers never stop on this check.
        return true;
    }

    @Override
    public void onDestroyPresenter() {
        // Drops the view first so callbacks that check it do no view work, then unsubscribes every
        // chain joined to mSubscription.
        mChatOperateView = null;
        mChatOperateModel = null;
        mGroupChat = null;
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
    }

    /**
     * 设置群是否为免打扰（打开或者关闭）
     **/
    private void setChatGroupDisturbStatus() {
        if (mRelation != null) {
            // Shows the mute state from the session read in getChatGroupInfo; with no session the
            // switch is left as it is.
            mChatOperateView.setChatCheckStatus(mRelation.isNoDisturb());
        }
    }

    /**
     * 设置群聊置顶状态
     */
    private void setChatGroupTopStatus(String talkerTemail) {
        // An empty talker only logs; the pin switch keeps its state.
        if (TextUtils.isEmpty(talkerTemail)) {
            IMLog.log_i(TAG, "set chat group top status is failed,param is illegal");
            return;
        }
        if (mRelation != null) {
            mChatOperateView.setChatTopStatus(mRelation.isTop());
        }
    }

    /**
     * 删除群成员
     */
    @Override
    public void deleteMembers(final String myTmail, final String groupTmail, List<TmailDetail> members) {
        // Missing ids or a null list return silently, before any dialog is shown.
        if (TextUtils.isEmpty(myTmail) || TextUtils.isEmpty(groupTmail) || members == null) {
            return;
        }
        mChatOperateView.showOperateLoadingDialog(mContext.getString(R.string.chat_tip_deleting));
        // Network is checked after the dialog opens, so the offline path has to close it again.
        if (!NetworkUtils.isNetworkAvailable(mChatOperateView.getContext())) {
            ToastUtil.showTextViewPrompt(mChatOperateView.getContext().getString(R.string
                    .message_no_net_hint));
            mChatOperateView.cancelOperateLoadingDialog();
            return;
        }
        // Uses a fresh member model rather than mChatMemberModel; success shows a toast and
        // reloads the preview.
        Subscription s = new ChatGroupMemberModel().removeChatGroupMembers(members, myTmail,
                groupTmail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mChatOperateView != null) {
                            mChatOperateView.cancelOperateLoadingDialog();
                            if (e instanceof RxError) {
                                if (!TextUtils.isEmpty(((RxError) e).message)) {
                                    ToastUtil.showTextViewPrompt(((RxError) e).message);
                                } else {
                                    ToastUtil.showTextViewPrompt(R.string.network_failed_result);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (mChatOperateView != null) {
                            mChatOperateView.cancelOperateLoadingDialog();

                            //成员调整成功后  更新成员列表
                            ToastUtil.showTextViewPrompt(mContext.getString(R.string.chat_group_member_remove));
                            getChatGroupMembers(myTmail, groupTmail);
                        }
                    }

                });
        mSubscription.add(s);
    }


    /**
     * 接收聊天背景传来的数据，并且用你的缓存
     **/
    @Override
    public void setChatBgObject(Object object) {
        // Anything but a ChatSetBgEvent is ignored and the previous value stays.
        if (object instanceof ChatSetBgEvent) {
            mSetChatBg = (ChatSetBgEvent) object;
        }
    }

    @Override
    public void setResult() {//只要是成功回退的都需要传回值
        // Sends the three results to the host under GROUP_OPERATE_ACTION; the background is null
        // when none was chosen, and both flags are false unless set here.
        Intent i = new Intent();
        i.putExtra("GROUP_OPERATE_CLEAR_ACTION", mIsClearMsgs);
        i.putExtra("GROUP_OPERATE_QUIT_ACTION", mIsQuitGroup);
        i.putExtra("CHAT_BACK_GROUND_ACTION", (Serializable) mSetChatBg);
        mContext.onFragmentResult("GROUP_OPERATE_ACTION", i);
    }

    @Override
    public void openChatFiles(String myTemail, String otherTemail) {
        // Opens the files screen, passing chat type 1 as the other calls here do.
        new ChatModel().openChatFilesActivity(mContext, myTemail, otherTemail, 1);

    }


    @Override
    public void openChatDBDataActivity(String myTemail, String talkerTemail) {
        // Explicit intent to the DB data screen with both tmails and chat type 1.
        Intent intent = new Intent(mContext, TmailDBDataActivity.class);// 启动新的activity
        intent.putExtra("myTmail", myTemail);
        intent.putExtra("talkerTmail", talkerTemail);
        intent.putExtra("chatType", 1);
        mContext.startActivity(intent);
    }

    @Override
    public boolean isChatGroupCreate(String tmail) {
        // Same check as isCurrentTmailGroupOwner but for any tmail; false until the group has
        // loaded.
        return mGroupChat != null && TextUtils.equals(mGroupChat.getCreatorTmail(), tmail);
    }
}
