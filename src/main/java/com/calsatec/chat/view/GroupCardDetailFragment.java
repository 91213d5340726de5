/*
 * Shows a group's card, with its name, address, description and avatar, and lets an owner open the
 * card editor. onCreate binds GroupCardDetailAction to GroupCardDetailViewState with this fragment
 * as the promise. onCreateContentView then dispatches the init action, and the reply comes back
 * into resolve or reject. resolve parses the group's vCard into the views and decides from the
 * member list whether the edit button works. An RxBus subscription to
 * CreateGroupCardFragment.DataHolder events refreshes the fields and the activity-wide
 * ChatGroupSettingViewModel. groupName, groupDesc and groupAvatar hold the latest values, which
 * the edit button forwards. onDestroy undoes both the subscription and the binding.
 */
package com.calsatec.chat.view;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.chat.group.ChatGroupSettingViewModel;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GroupCardDetailFragment extends BaseTitleFragment implements Promise {

    private ShapeImageView imgGroupAvatar;
    private TextView txtGroupName;
    private View viewSendMessage;
    private TextView txtGroupTmail;
    private TextView txtGroupDescription;
    private String groupName;
    private String groupDesc;
    private String groupAvatar;
    private View llGroupDescription;
    private String groupTmail;
    /**
     * Set only by resolve; isGroupOwner and the RxBus handler's avatar fallback both read it.
     */
    private TNPGroupChat tnpGroupChat;
    private ImageView imgBack;
    private Subscription mSubscription;
    private NavigationBuilder nBuilder;
    /**
     * Starts false, so the edit button does nothing until resolve has loaded the group and found
     * the user to be an owner.
     */
    private boolean isRightClickalbe = false;
    /**
     * Comes from the argument key myTmail and defaults to an empty string when that key is absent.
     */
    private String myTemail;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setType(3)
                .setRight(getString(R.string.tmail_card_edit))
                .setRightColorResName("navBar_rightTitleColor")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        // Passes the current name, description and avatar, with create=false, so
                        // the editor opens with the values last shown here.
                        if (isRightClickalbe){
                            Bundle bundle = new Bundle();
                            bundle.putString("group_tmail",groupTmail);
                            bundle.putString("temail", myTemail);
                            bundle.putString("from","GroupOperator");
                            bundle.putBoolean("create",false);
                            bundle.putString("group_avatar",groupAvatar);
                            bundle.putString("group_name",groupName);
                            bundle.putString("group_desc",groupDesc);
                            MessageModel.getInstance().openSingleFragment(mNavigationBar.getContext(),bundle, CreateGroupCardFragment.class);
                        }
                    }

                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }
                });
        mNavigationBar.init(builder);

        // Kept so updateGroupDetailUI can hide the right button once ownership is known.
        nBuilder = builder;
        return builder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is made here because onCreate runs before onCreateContentView dispatches the
        // init action; without it the action would have no handler or promise to reach.
        ActionDispatcher.getInstance().bind(GroupCardDetailAction.class,
                GroupCardDetailViewState.class, this);
    }


    @Nullable
    @Override
    public View onCreateContentView() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_group_card_detail, null, false);
        imgGroupAvatar = view.findViewById(R.id.img_group_avatar);
        txtGroupName = view.findViewById(R.id.txt_group_name);
        viewSendMessage = view.findViewById(R.id.ll_send_message);
        txtGroupTmail = view.findViewById(R.id.txt_group_tmail);
        txtGroupDescription = view.findViewById(R.id.txt_group_description);
        llGroupDescription = view.findViewById(R.id.ll_group_card_desc);
        // Lets a long description scroll inside its own TextView.
        txtGroupDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
        IMSkinUtils.setTextColor(txtGroupName, "text_main_color2");
        IMSkinUtils.setTextColor(txtGroupTmail, "txt_button_Color");
        IMSkinUtils.setTextColor(txtGroupDescription, "text_main_color2");

        IMSkinUtils.setTextColor((TextView) view.findViewById(R.id.label_email), "text_subtitle_color");
        IMSkinUtils.setTextColor((TextView) view.findViewById(R.id.label_description), "text_subtitle_color");

        IMSkinUtils.setViewBgColor(view.findViewById(R.id.line1), "separator_color");
        IMSkinUtils.setViewBgColor(view.findViewById(R.id.line2), "separator_color");
        // The views are looked up above before dispatching, so they exist whenever the reply
        // reaches resolve and updateGroupDetailUI. The subscription and listeners are set up
        // afterwards.
        initData();
        initRxBus();
        initListener();
        return view;
    }

    private void initListener() {
        viewSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat between this user's address and the group's address.
                MessageModel.getInstance().openChatFragment(getActivity(),
                        "",
                        myTemail,
                        groupTmail,
                        1,0,null);
            }
        });

        imgGroupAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no avatar URL, a tap on the avatar opens nothing.
                if (!TextUtils.isEmpty(groupAvatar)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("avatar_url", groupAvatar);
                    MessageModel.getInstance().openSingleFragment(getActivity(), bundle, AvatarImageFragment.class);
                }
            }
        });
    }

    private void initRxBus() {
        // Events are observed on the main thread, so the handler can update the views directly.
        mSubscription = RxBus.getInstance().toObservable(CreateGroupCardFragment.DataHolder.class)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CreateGroupCardFragment.DataHolder>() {
                    @Override
                    public void call(CreateGroupCardFragment.DataHolder holder) {
                        if (holder != null) {
                            // The view model is scoped to the activity, so other fragments in the
                            // same activity see the new name and avatar. Once the fragment is
                            // detached, the view model is skipped and only the local fields and
                            // views change.
                            ChatGroupSettingViewModel mViewModel = null;
                            if (getActivity() != null) {
                                mViewModel = ViewModelProviders.of(getActivity()).get(ChatGroupSettingViewModel.class);
                            }
                            // An empty name in the event keeps the current name. An empty address
                            // likewise keeps the current address text.
                            if (!TextUtils.isEmpty(holder.groupName)) {
                                groupName = holder.groupName;
                                txtGroupName.setText(holder.groupName);
                                if(mViewModel!=null){
                                    mViewModel.getGroupName().setValue(holder.groupName);
                                }
                            }
                            if (!TextUtils.isEmpty(holder.groupTmail)) {
                                txtGroupTmail.setText(holder.groupTmail);
                            }
                            // Unlike the name, an empty description clears the stored value and
                            // hides the whole description row.
                            if (!TextUtils.isEmpty(holder.description)) {
                                llGroupDescription.setVisibility(View.VISIBLE);
                                txtGroupDescription.setText(holder.description);
                                groupDesc = holder.description;
                            } else {
                                llGroupDescription.setVisibility(View.GONE);
                                txtGroupDescription.setText("");
                                groupDesc = "";
                            }

                            if (!TextUtils.isEmpty(holder.avatarUrl)) {
                                MessageModel.getInstance().showAvatar(holder.avatarUrl,1, imgGroupAvatar);
                                groupAvatar = holder.avatarUrl;
                                if(mViewModel!=null){
                                    mViewModel.getAvatarUrl().setValue(holder.avatarUrl);
                                }
                            } else {
                                // Without a URL, a default avatar is chosen from the group type
                                // read from tnpGroupChat. For example, type 2 gives 14 and type 3
                                // gives 15, while a type outside 0–3 leaves 0.
                                groupAvatar = holder.avatarUrl;
                                // default avatar type depends on the group type
                                int msgConstantsType = 0;
                                switch (tnpGroupChat.getGroupType()) {
                                    case 0:
                                        msgConstantsType = 12;
                                        break;
                                    case 1:
                                        msgConstantsType = 13;
                                        break;
                                    case 3:
                                        msgConstantsType = 15;
                                        break;
                                    case 2:
                                        msgConstantsType = 14;
                                        break;
                                }
                                MessageModel.getInstance().showAvatar(holder.avatarUrl, msgConstantsType, imgGroupAvatar);
                            }
                        }
                    }
                });
    }

    private void initData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // groupTmail has no default and stays null if the key is missing. The dispatch is
            // skipped entirely when there are no arguments.
            myTemail = bundle.getString("myTmail","");
            groupTmail = bundle.getString("groupTmail");
            ActionDispatcher.getInstance().dispatch(
                    GroupCardDetailAction.makeInitDataAction(myTemail,groupTmail));
        }
    }

    @Override
    public void resolve(String id, LightBundle data) {
        // Only the init reply is handled; replies with any other id are ignored.
        if (GroupCardDetailAction.ACTION_INIT_DATA.equals(id)) {
            if(data!=null){
                tnpGroupChat = (TNPGroupChat) data.getValue(GroupCardDetailAction.KEY_GROUP_CHAT_INFO);
                updateGroupDetailUI(tnpGroupChat);
            }
        }
    }

    private void updateGroupDetailUI(TNPGroupChat tnpGroupChat) {
        if (tnpGroupChat != null) {
            String groupCard = tnpGroupChat.getGroupCard();
            if (!TextUtils.isEmpty(groupCard)) {
                // The card's PHOTO, NOTE and N values become the avatar, the description and the
                // name. If the card is empty or fails to parse, nothing is shown and the edit
                // button stays inert.
                CdtpVCardInfo cdtpVCardInfo = ContactManager.getInstance().parseVcard(groupCard);
                if (cdtpVCardInfo != null) {
                    groupAvatar = cdtpVCardInfo.PHOTO.m_value;
                    groupDesc = cdtpVCardInfo.NOTE.m_value;
                    groupName = cdtpVCardInfo.N.m_value;
                    txtGroupName.setText(groupName);
                    // The address shown is the one passed in the arguments, not one read from the
                    // card.
                    txtGroupTmail.setText(groupTmail);
                    if (!TextUtils.isEmpty(groupDesc)) {
                        llGroupDescription.setVisibility(View.VISIBLE);
                        txtGroupDescription.setText(groupDesc);
                    } else {
                        llGroupDescription.setVisibility(View.GONE);
                        txtGroupDescription.setText("");
                    }
                    // Same type-to-avatar mapping as in the RxBus handler. For example, group type
                    // 0 gives 12, and an unlisted type stays 0.
                    int msgConstantsType = 0;
                    switch (tnpGroupChat.getGroupType()) {
                        case 0:
                            msgConstantsType = 12;
                            break;
                        case 1:
                            msgConstantsType = 13;
                            break;
                        case 3:
                            msgConstantsType = 15;
                            break;
                        case 2:
                            msgConstantsType = 14;
                            break;
                    }
                    MessageModel.getInstance().showAvatar(groupAvatar, msgConstantsType, imgGroupAvatar);
                    // A non-owner gets the right button hidden and disabled. The flag is also
                    // cleared, so even a stray click does nothing.
                    if (!isGroupOwner()){
                        nBuilder.setRightShow(false);
                        isRightClickalbe = false;
                        mNavigationBar.disableRight();
                    }else {
                        isRightClickalbe = true;
                    }
                }
            }
        }
    }

    /**
     * Returns true at the first member whose address equals myTemail and whose type is not 0. For
     * example, a matching member of type 0 does not count, and the search goes on. A null group or
     * a null or empty member list gives false.
     */
    private boolean isGroupOwner() {
        if (tnpGroupChat != null){
            List<TNPGroupChatMember> tnpGroupChatMembers = tnpGroupChat.getMembers();
            if (tnpGroupChatMembers != null && tnpGroupChatMembers.size()>0){
                for (TNPGroupChatMember member : tnpGroupChatMembers){
                    if (TextUtils.equals(myTemail,member.getMemberTmail()) && member.getType() != 0){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void reject(String id, int reason, String msg) {
        if (GroupCardDetailAction.ACTION_INIT_DATA.equals(id)) {
            // Only a failed init shows a toast, for example when the view state finds no local
            // group. Other ids are ignored.
            ToastUtil.showErrorToast(getString(R.string.fail_get_group_card));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops events from reaching the views after destruction. Unbinding releases
        // this fragment as the dispatcher's promise.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        ActionDispatcher.getInstance().unBind(GroupCardDetailAction.class, this);

    }
}
