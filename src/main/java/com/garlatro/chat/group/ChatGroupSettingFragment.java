/*
 * Builds the group chat settings screen: it inflates and skins the layout, binds an
 * activity-scoped ChatGroupSettingViewModel to ActionDispatcher, fills the views from the view
 * model's LiveData, and turns taps into dispatched ChatGroupSettingAction objects or opened
 * fragments. The observers cache the latest TNPGroupChat in tnpGroupChat and set
 * isCurrentTmailGroupOwner and exitPopDialogTip, and the click handlers read these fields later,
 * so most actions do nothing until the group has been delivered. onCreateContentView binds the
 * dispatcher before initData dispatches the init action. onCreate subscribes to CdtpCard events on
 * RxBus for the lifetime of the fragment, and onDestroy unbinds the view model and ends every
 * subscription.
 */
package com.garlatro.chat.group;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.card.groupchatselectvcard.TmailGroupChatSelectVcardFragment;
import com.garlatro.chat.session.BusinessNoticeAction;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.garlatro.search.localsearch.TmailSearchFragment;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.toongine.common.utils.NetWorkUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.view.GroupCardDetailFragment;
import com.calsatec.chat.view.invitationlist.TmailInvitationListFragment;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.util.NoticeFastClickUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Most fields are written by the view model observers; the three tmail/session strings come from
 * the fragment arguments, and the card fields come from the RxBus receiver.
 */
public class ChatGroupSettingFragment extends BaseTitleFragment implements View.OnClickListener {
    /**
     * Passed as the last argument of openQRTmail in openGroupQR.
     */
    public static final int GROUP_QR_TYPE = 1;//群聊的二维码

    private static final String TAG = ChatGroupSettingFragment.class.getSimpleName();
    /**
     * Read from the "myTmail" argument in initData; stays null when the fragment has no arguments.
     * It is reused as the acting identity in every dispatched action.
     */
    private String myTmail;
    /**
     * Read from the "talkerTmail" argument; identifies the group in quit, destroy, QR and session
     * deletion calls.
     */
    private String talkerTmail;
    /**
     * Read from the "session_id" argument and forwarded to the manager and invite screens and to
     * the switch actions.
     */
    private String sessionId;

    private TextView txtgroupmembernumber;//群成员数量
    private View lladdgroupmember;//增加群成员
    private View lldeleteallhistory;//删除所有聊天记录
    private View llexitgroup;//退出群聊;
    private View llgroupmember;//群成员
    private TextView txtexitgroup;//退出群聊/解散群聊;
    private CheckBox cbisvipswitch;//设置为vip聊天的开关监听
    private CheckBox cbgroupmessagenodisturb;//消息免打扰的开关
    private TextView tvgroupaddress;//群地址
    private View llmycardingroup;//在该群聊中的名片
    private TextView txtmycardingroup;//在该群聊中的名片名字
    private View llgroupcard;//群名片
    private TextView labelGroupCard;
    private View llinvitemember;//邀请进群列表;
    private TextView tvinvitecount;//已邀请进群人数;
    private View llgroupmanagmer;//群管理
    private View llgroupgroupcontenttype;//内容性质和协作性质的状态
    private TextView tvGroupContentType;
    private View llgroupisvip;//是否是掌信VIP群
    private View llgroupnodisturb;//是否消息免打扰的开关
    private View llcontainer;
    private View scrollView;
    private ImageView imggroupavatar;//群头像
    private View line1;
    private View line2;
    private View line3;
    private View line5;
    private View line6;
    private View llgroupqr;//群二维码;
    /**
     * Set only by observerIsOwner, and left unchanged on a null value. onQuitChatGroup uses it to
     * choose destroy over quit, so it reads false until an owner value arrives.
     */
    private boolean isCurrentTmailGroupOwner;//判断是否是群主
    /**
     * Last card received on RxBus and accepted; getCardUid reads its UID once isComeFromSelCard is
     * true.
     */
    private CdtpCard cdtpCard;
    private TNPGroupChat tnpGroupChat;
    /**
     * Becomes true after the first accepted RxBus card and is never reset, so getCardUid stops
     * reading the member vCard from then on.
     */
    private boolean isComeFromSelCard = false;
    /**
     * Stays null until observerIsOwner fills it with the owner or member text; showExitPop passes
     * it as the dialog message.
     */
    private String exitPopDialogTip = null;
    /**
     * Obtained from the activity's ViewModelProvider, so fragments in the same activity share it
     * and it outlives a recreated fragment view.
     */
    private ChatGroupSettingViewModel viewModel;

    /**
     * Collects the RxBus receiver and the member-removal chain so onDestroy can unsubscribe them
     * together.
     */
    private CompositeSubscription mSubscription;


    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        // A null builder gets a fresh one, so the method always returns a configured builder.
        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }
        navigationBuilder.setTitle(getString(R.string.setting));
        navigationBuilder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                // The back listener can run when the fragment is no longer attached, and then
                // getActivity() is null.
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        navigationBuilder.setType(1);
        return navigationBuilder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setSelectCardReceiver so that the receiver's subscription has a container
        // to join.
        mSubscription = new CompositeSubscription();
        // The subscription starts here and ends only in onDestroy, so it is independent of the
        // content view's lifecycle.
        setSelectCardReceiver();
    }

    @Override
    public View onCreateContentView() {
        // Inflated with a null parent and attachToRoot false; the view is returned to the base
        // class rather than attached here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_chat_group_setting, null, false);
        lldeleteallhistory = view.findViewById(R.id.ll_delete_all_history);
        llinvitemember = view.findViewById(R.id.ll_invite_member);
        lladdgroupmember = view.findViewById(R.id.ll_add_group_member);
        llexitgroup = view.findViewById(R.id.ll_exit_group);
        txtexitgroup = (TextView) view.findViewById(R.id.txt_exit_group);
        cbisvipswitch = (CheckBox) view.findViewById(R.id.cb_is_vip_switch);
        cbgroupmessagenodisturb = (CheckBox) view.findViewById(R.id.cb_group_message_no_disturb);
        tvgroupaddress = (TextView) view.findViewById(R.id.tv_group_address);
        llmycardingroup = view.findViewById(R.id.ll_my_card_in_group);
        txtmycardingroup = (TextView) view.findViewById(R.id.txt_my_card_in_group);
        llgroupcard = view.findViewById(R.id.ll_group_card);
        llgroupmember = view.findViewById(R.id.ll_group_member);
        txtgroupmembernumber = (TextView) view.findViewById(R.id.txt_group_member_number);
        tvinvitecount = (TextView) view.findViewById(R.id.tv_invite_count);
        llgroupqr = view.findViewById(R.id.ll_group_qr);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        line3 = view.findViewById(R.id.line3);
        line5 = view.findViewById(R.id.line5);
        line6 = view.findViewById(R.id.line6);
        llgroupnodisturb = view.findViewById(R.id.ll_group_no_disturb);
        llgroupgroupcontenttype = view.findViewById(R.id.ll_group_content_type);
        llgroupisvip = view.findViewById(R.id.ll_group_is_vip);
        llgroupmanagmer = view.findViewById(R.id.ll_group_manager);
        llcontainer = view.findViewById(R.id.ll_container);
        scrollView = view.findViewById(R.id.scroll_view);
        imggroupavatar = (ImageView) view.findViewById(R.id.group_avatar);

        // Every tappable row gets the skin's "backgroundColor", and the container and scroll view
        // below get the darker key.
        List<View> layoutList = Arrays.asList(lladdgroupmember, llgroupmember, llinvitemember, llgroupcard, llmycardingroup,
                llgroupqr, llgroupmanagmer, llgroupnodisturb, llgroupgroupcontenttype, llgroupisvip, llexitgroup);
        for (View v1 : layoutList) {
            IMSkinUtils.setViewBgColor(v1, "backgroundColor");
        }
        // Only a GradientDrawable background is recoloured, with the "mail_normalColor" theme
        // color; any other drawable keeps the color from the layout.
        if (txtmycardingroup.getBackground() instanceof GradientDrawable) {
            GradientDrawable shapeDrawable = (GradientDrawable) txtmycardingroup.getBackground();
            shapeDrawable.setColor(ThemeConfigUtil.getColor("mail_normalColor"));
            txtmycardingroup.setBackground(shapeDrawable);
        }
        IMSkinUtils.setViewBgColor(llcontainer, "backgroundColor_dark");
        IMSkinUtils.setViewBgColor(scrollView, "backgroundColor_dark");
        TextView labelAddGroupMemeber = (TextView) view.findViewById(R.id.label_addgroupmember);
        TextView labelGroupBook = (TextView) view.findViewById(R.id.label_group_book);
        TextView labelInviteList = (TextView) view.findViewById(R.id.label_invite_list);
        labelGroupCard = (TextView) view.findViewById(R.id.label_group_card);
        TextView labelCardInGroup = (TextView) view.findViewById(R.id.label_card_in_group);
        TextView labelGroupManager = (TextView) view.findViewById(R.id.label_group_manager);
        TextView labelGroupQr = (TextView) view.findViewById(R.id.label_group_qr);
        TextView labelGroupNoDisturb = (TextView) view.findViewById(R.id.label_group_no_disturb);
        tvGroupContentType = (TextView) view.findViewById(R.id.tv_group_content_type);
        TextView labelGroupIsVip = (TextView) view.findViewById(R.id.label_group_is_vip);
        TextView labelGroupContentType = (TextView) view.findViewById(R.id.label_group_content_type);
        // All row labels share "text_main_color2", and the counts and content type use their own
        // keys.
        List<TextView> textViewList = Arrays.asList(labelAddGroupMemeber, labelGroupBook, labelInviteList,
                labelGroupCard, labelCardInGroup, txtmycardingroup, labelGroupManager, labelGroupQr,
                labelGroupNoDisturb, labelGroupIsVip, labelGroupContentType);
        for (TextView tv1 : textViewList) {
            IMSkinUtils.setTextColor(tv1, "text_main_color2");
        }
        IMSkinUtils.setTextColor(tvGroupContentType, "text_subtitle_color");
        IMSkinUtils.setTextColor(txtgroupmembernumber, "text_main_color3");
        IMSkinUtils.setTextColor(tvinvitecount, "text_main_color3");
        List<View> lineList = Arrays.asList(line1, line2, line3, line5, line6);
        for (View l1 : lineList) {
            IMSkinUtils.setViewBgColor(l1, "separator_color");
        }
        // getActivity() is passed, not the fragment, so the view model is scoped to the hosting
        // activity.
        viewModel = ViewModelProviders.of(getActivity()).get(ChatGroupSettingViewModel.class);
        // Registers the view model as the receiver of ChatGroupSettingAction and its state, and
        // onDestroy reverses this with unBind.
        ActionDispatcher.getInstance().bind(ChatGroupSettingAction.class, ChatGroupSettingState.class, viewModel);
        // Observers are attached first, then initData dispatches, then the click listeners are
        // set, so a click cannot run before the init action has been sent.
        addObservers();
        initData();
        initListener();
        return view;
    }

    private void addObservers() {
        // Caches the delivered group in the field. A null group clears the cache, and the click
        // handlers that need it then do nothing.
        Observer<TNPGroupChat> observerTNPGroupChat = new Observer<TNPGroupChat>() {
            @Override
            public void onChanged(@Nullable TNPGroupChat tnpGroupChat) {
                ChatGroupSettingFragment.this.tnpGroupChat = tnpGroupChat;
                if (tnpGroupChat != null) {
                    // map the group type to the avatar message type
                    int groupType = 0;
                    switch (tnpGroupChat.getGroupType()) {
                        case 0:
                            groupType = 12;
                            break;
                        case 1:
                            groupType = 13;
                            break;
                        case 3:
                            groupType = 15;
                            break;
                        case 2:
                            groupType = 14;
                            break;
                    }
                    MessageModel.getInstance().showAvatar2(ChatGroupSettingFragment.this.tnpGroupChat.getGroupChatHeadImage(),
                            groupType, ChatGroupSettingFragment.this.tnpGroupChat.getGroupTmail(), imggroupavatar);
                    // This label is also written by observerGroupName, and whichever LiveData
                    // emits later wins.
                    labelGroupCard.setText(ChatGroupSettingFragment.this.tnpGroupChat.getGroupName());
                    // The template gets the content type first and the group type second. A type
                    // outside the switch cases leaves its string null, and String.format prints a
                    // null argument as "null".
                    String valueTmp = getString(R.string.group_type_desc_tmpl);
                    String groupTypeStr = null, contentTypeStr = null;
                    switch (ChatGroupSettingFragment.this.tnpGroupChat.getGroupType()) {
                        case 0:
                            groupTypeStr = getString(R.string.group_type_friend);
                            break;
                        case 1:
                            groupTypeStr = getString(R.string.group_type_open);
                            break;
                        case 2:
                            groupTypeStr = getString(R.string.group_type_cooperate);
                            break;
                        case 3:
                            groupTypeStr = getString(R.string.group_company_open);
                            break;
                    }
                    switch (ChatGroupSettingFragment.this.tnpGroupChat.getInteractType()) {
                        case 0:
                            contentTypeStr = getString(R.string.group_content_discuss);
                            break;
                        case 1:
                            contentTypeStr = getString(R.string.group_content_news);
                            break;
                        case 2:
                            contentTypeStr = getString(R.string.group_content_file);
                            break;
                    }
                    String contentStr = String.format(valueTmp, contentTypeStr, groupTypeStr);
                    tvGroupContentType.setText(contentStr);
                }
            }
        };
        // Reuses the cached tnpGroupChat for the type and tmail, so an avatar URL that arrives
        // before the group is loaded is not drawn.
        Observer<String> observerAvatar = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (tnpGroupChat != null) {
                    // map the group type to the avatar message type
                    int groupType = 0;
                    switch (tnpGroupChat.getGroupType()) {
                        case 0:
                            groupType = 12;
                            break;
                        case 1:
                            groupType = 13;
                            break;
                        case 3:
                            groupType = 15;
                            break;
                        case 2:
                            groupType = 14;
                            break;
                    }
                    MessageModel.getInstance().showAvatar2(s,
                            groupType, tnpGroupChat.getGroupTmail(), imggroupavatar);
                }
            }
        };
        Observer<String> observerGroupName = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                labelGroupCard.setText(s);
            }
        };
        // The count arrives as a string and is inserted into the group_members template.
        Observer<String> observerContactCount = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ChatGroupSettingFragment.this.txtgroupmembernumber.setText(String.format(getResources().getString(R.string.group_members), s));
            }
        };
        Observer<String> observerGroupAddr = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                tvgroupaddress.setText(s);
            }
        };
        Observer<String> observerCardInGroup = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                txtmycardingroup.setText(s);
            }
        };
        // A null value keeps the previous state. Owners see the manager row and the destroy text,
        // members see the quit text, and the matching dialog message is stored for showExitPop.
        Observer<Boolean> observerIsOwner = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isOwner) {
                if (isOwner != null) {
                    if (isOwner) {
                        llgroupmanagmer.setVisibility(View.VISIBLE);
                        exitPopDialogTip = ChatGroupSettingFragment.this.getString(R.string.remove_and_quit_chat_group_hint_owner);
                        txtexitgroup.setText(ChatGroupSettingFragment.this.getString(R.string.group_setting_destroy));
                        isCurrentTmailGroupOwner = true;
                    } else {
                        llgroupmanagmer.setVisibility(View.GONE);
                        exitPopDialogTip = ChatGroupSettingFragment.this.getString(R.string.remove_and_quit_chat_group_hint_member);
                        txtexitgroup.setText(ChatGroupSettingFragment.this.getString(R.string.group_setting_quit));
                        isCurrentTmailGroupOwner = false;
                    }
                }
            }
        };
        // 0 hides the invite row together with its separator line2. A positive count shows both
        // and fills in the count through the same group_members template. Negative values change
        // nothing.
        Observer<Integer> observerInviteCount = new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer != null) {
                    if (integer == 0) {
                        llinvitemember.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                    } else if (integer > 0) {
                        llinvitemember.setVisibility(View.VISIBLE);
                        line2.setVisibility(View.VISIBLE);
                        tvinvitecount.setText(String.format(getResources().getString(R.string.group_members), String.valueOf(integer)));
                    }
                }
            }
        };
        // 0 hides the QR row and 1 or 2 shows it. Any other value, such as 3, leaves the
        // visibility from the layout or from the last emission.
        Observer<Integer> observerGroupType = new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer != null) {
                    if (integer == 0) {
                        llgroupqr.setVisibility(View.GONE);
                    } else if (integer == 1 || integer == 2) {
                        llgroupqr.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // Only the "live_data_action_type_quit_group" action leaves this screen for the main
        // activity; other action strings are ignored here.
        Observer<String> observerQuitGroup = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if ("live_data_action_type_quit_group".equals(s)) {
                    MessageModel.getInstance().openMainActivity(ChatGroupSettingFragment.this.getActivity());
                }
            }
        };
        // setChecked does not call the OnClickListener, so reflecting server state here does not
        // dispatch a change back.
        Observer<Boolean> observerNoDisturb = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isNoDisturb) {
                cbgroupmessagenodisturb.setChecked(isNoDisturb);
            }
        };
        Observer<Boolean> observerIsVip = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                cbisvipswitch.setChecked(aBoolean);
            }
        };
        // The add-member row and its separator line1 are shown or hidden together.
        Observer<Boolean> observerIsShowInvition = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    lladdgroupmember.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                } else {
                    lladdgroupmember.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                }
            }
        };


        // Observers are bound to the fragment's lifecycle, so LiveData stops delivering to them
        // once the fragment is destroyed.
        viewModel.getLiveTnpGroupChat().observe(this, observerTNPGroupChat);
        viewModel.getContactCount().observe(this, observerContactCount);
        viewModel.getGroupAddr().observe(this, observerGroupAddr);
        viewModel.getCardInGroup().observe(this, observerCardInGroup);
        viewModel.getInviteCount().observe(this, observerInviteCount);
        viewModel.getIsCurrentTmailGroupOwner().observe(this, observerIsOwner);
        viewModel.getGroupType().observe(this, observerGroupType);
        viewModel.getActionType().observe(this, observerQuitGroup);
        viewModel.getIsNoDisturb().observe(this, observerNoDisturb);
        viewModel.getIsVip().observe(this, observerIsVip);
        viewModel.getIsShowInvition().observe(this, observerIsShowInvition);
        viewModel.getGroupName().observe(this, observerGroupName);
        viewModel.getAvatarUrl().observe(this, observerAvatar);
    }

    /**
     * The whole argument bundle goes into the init action; without arguments no init action is
     * dispatched and the three strings stay null.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            myTmail = bundle.getString("myTmail");
            talkerTmail = bundle.getString("talkerTmail");
            sessionId = bundle.getString("session_id");

            ActionDispatcher.getInstance().dispatch(ChatGroupSettingAction.makeInitDataAction(bundle));
        }
    }

    /**
     * The checkboxes are listened to by click rather than by checked-change. CompoundButton
     * toggles before it calls the listener, so onClick sees the new state.
     */
    private void initListener() {
        List<View> clickList = Arrays.asList(llgroupcard, llmycardingroup, llgroupmember, cbgroupmessagenodisturb,
                lladdgroupmember, cbisvipswitch, llexitgroup,
                llinvitemember, llgroupmanagmer, lldeleteallhistory, llgroupqr);
        for (int i = 0; i < clickList.size(); i++) {
            clickList.get(i).setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Taps that come too close together on the same view id are dropped before any branch
        // runs.
        if (NoticeFastClickUtils.isFastClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.ll_group_card) {
            openGroupCard();
        } else if (v.getId() == R.id.ll_my_card_in_group) {
            selectCardInGroup();
        } else if (v.getId() == R.id.ll_group_member) {
            // Opens the member list only when both tmails are set and the group is loaded, and
            // passes the cached member list.
            if (getActivity() != null && !TextUtils.isEmpty(myTmail)
                    && !TextUtils.isEmpty(talkerTmail) && tnpGroupChat != null)
                MessageModel.getInstance().openGroupMember(getActivity(), myTmail, talkerTmail, tnpGroupChat.getMembers());
        } else if (v.getId() == R.id.ll_exit_group) {
            showExitPop();
        } else if (v.getId() == R.id.ll_add_group_member) {
            // Without a loaded group the add-member tap is ignored.
            if (tnpGroupChat != null)
                goToChooseContact(tnpGroupChat.getMembers());
        } else if (v.getId() == R.id.ll_invite_member) {
            invateMember();
        } else if (v.getId() == R.id.ll_group_manager) {
            openGroupManager();
        } else if (v.getId() == R.id.ll_delete_all_history) {
            deleteAllChatHistory();
        } else if (v.getId() == R.id.ll_group_qr) {
            openGroupQR();
        } else if (v.getId() == R.id.cb_group_message_no_disturb) {
            changeNoDisturb(cbgroupmessagenodisturb);
        } else if (v.getId() == R.id.cb_is_vip_switch) {
            // isChecked already holds the toggled value, which is sent as the requested VIP state.
            changeIsVip(cbisvipswitch.isChecked());
        }
    }

    /**
     * Passes the same three argument keys that initData reads, so the manager screen gets this
     * fragment's identity and session.
     */
    private void openGroupManager() {
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", myTmail);
        bundle.putString("talkerTmail", talkerTmail);
        bundle.putString("session_id", sessionId);
        MessageModel.getInstance().openSingleFragment(getContext(), bundle, ChatGroupManagerFragment.class);
    }

    /**
     * Dispatches right away with no network check, unlike changeNoDisturb.
     */
    private void changeIsVip(boolean isVip) {
        ActionDispatcher.getInstance().dispatch(ChatGroupSettingAction.makeChangeIsVip(myTmail, talkerTmail, sessionId, isVip));
    }

    /**
     * The box has already flipped when this runs. Offline, the flip is undone: an unchecked box
     * that was tapped to checked goes back to unchecked and a toast explains why. Online, the new
     * state is dispatched.
     */
    private void changeNoDisturb(final CheckBox checkBox) {
        if (!NetWorkUtils.isNetworkAvailable(TAppManager.getContext())) {
            ToastUtil.showVerboseToast(getActivity().getString(R.string.message_no_net_hint));
            checkBox.setChecked(!checkBox.isChecked());
        } else {
            ActionDispatcher.getInstance().dispatch(ChatGroupSettingAction.makeChangeNoDisturb(myTmail, talkerTmail, sessionId, checkBox.isChecked()));
        }
    }


    /**
     * Needs the loaded group for the name; talkerTmail identifies the group for the QR page.
     */
    private void openGroupQR() {
        if (tnpGroupChat != null)
            MessageModel.getInstance().openQRTmail(getActivity(), tnpGroupChat.getGroupName(), talkerTmail, GROUP_QR_TYPE);
    }

    private void deleteAllChatHistory() {

    }

    /**
     * Observable.just with no scheduler runs the map and the subscriber on the calling thread. The
     * member list is null when no group is cached.
     */
    private void removeGroupMemeber() {
        Subscription subscription = Observable.just(talkerTmail).map(new Func1<String, List<TNPGroupChatMember>>() {
            @Override
            public List<TNPGroupChatMember> call(String s) {
                return tnpGroupChat == null ? null : tnpGroupChat.getMembers();
            }
        }).subscribe(new Action1<List<TNPGroupChatMember>>() {
            @Override
            public void call(List<TNPGroupChatMember> members) {
                // Parameter map for SelectContactHelper: all members as candidates, none
                // preselected, and an empty-state image and tip for a list with nothing to remove.
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("my_tmail", myTmail);
                paramMap.put("operateType", 4);
                paramMap.put("title", getContext().getString(R.string.chat_group_remove_members));
                paramMap.put("all_list", members);
                paramMap.put("selected_list", new ArrayList<String>());
                paramMap.put("item_select_type", 2);
                paramMap.put("bundle_empty_view_resid", R.drawable.ic_no_group_member);
                paramMap.put("bundle_empty_view_tip", TAppManager.getContext().getString(R.string.empty_group_member_to_delete));

                // On confirm, the JSON list of chosen tmails becomes TmailDetail objects, a
                // remove-member action is dispatched, and the picker is closed with back.
                SelectContactHelper.getInstance().initDataAndListener(paramMap, new SelectContactHelper.SelectContactActionListener() {
                    @Override
                    public void onRightConfirmButtonAction(String tmails, Activity activity) {
                        List<TmailDetail> joinTmails = JsonConversionUtil.fromJsonList(tmails, TmailDetail.class);
                        ActionDispatcher.getInstance().dispatch(ChatGroupSettingAction.makeRemoveGroupMemberAction(myTmail, talkerTmail, joinTmails));
                        if (activity != null)
                            activity.onBackPressed();
                    }

                    @Override
                    public void onLeftBackButtonAction() {

                    }
                });
                // The helper is set up before the fragment opens, so the picker can read its
                // parameters and listener when it starts.
                MessageModel.getInstance().openSingleFragment(getContext(), "", null, ChatGroupRemoveMemberFragment.class);
            }
        });
        mSubscription.add(subscription);
    }

    /**
     * Opens the invitation list with the same three argument keys used elsewhere in this class.
     */
    private void invateMember() {
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", myTmail);
        bundle.putString("talkerTmail", talkerTmail);
        bundle.putString("session_id", sessionId);
        MessageModel.getInstance().openSingleFragment(getContext(), bundle, TmailInvitationListFragment.class);
    }


    /**
     * Uses its own "a_" prefixed keys and search type 1002 for TmailSearchFragment, instead of
     * this class's argument keys.
     */
    public void openSearch(String myTemail, String talkerTemail, String sessionId) {
        Bundle bundle = new Bundle();
        bundle.putString("a_my_temail", myTemail);
        bundle.putString("a_talker_temail", talkerTemail);
        bundle.putString("a_session_id", sessionId);
        bundle.putInt("a_search_type", 1002);
        MessageModel.getInstance().openSingleFragment(getContext(), "", bundle, TmailSearchFragment.class);
    }

    /**
     * Unbinds the view model and ends the RxBus and removal subscriptions. The field is then set
     * to null, and setSelectCardReceiver recreates it if it runs again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionDispatcher.getInstance().unBind(ChatGroupSettingAction.class, viewModel);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    //退出群的提示窗口
    public void showExitPop() {
        // The network is checked before the dialog opens and again on confirm, because the
        // connection can drop while the dialog is showing.
        if (getActivity() != null) {
            if (!NetWorkUtils.isNetworkAvailable(TAppManager.getContext())) {
                ToastUtil.showVerboseToast(getActivity().getString(R.string.message_no_net_hint));
            } else {
                MessageModel.getInstance().showDialogWithNoTitle(getActivity(), exitPopDialogTip, getString(R.string.cancel),
                        getString(R.string.dialog_confirm), 0, getActivity().getResources().getColor(R.color.c14), new Resolve<Integer>() {
                            @Override
                            public void call(Integer result) {
                                // 1 is the confirm button
                                if (1 == result) {
                                    if (!NetWorkUtils.isNetworkAvailable(TAppManager.getContext())) {
                                        ToastUtil.showVerboseToast(getActivity().getString(R.string.message_no_net_hint));
                                    } else {
                                        onQuitChatGroup();
                                    }
                                }
                            }
                        });
            }
        }
    }


    //退出群
    private void onQuitChatGroup() {
        // Owners destroy the group and members quit it. The choice depends on the owner flag
        // having been delivered first.
        if (isCurrentTmailGroupOwner) {
            destroyGroupChat(myTmail, talkerTmail);
        } else {
            quitChatGroup(talkerTmail, myTmail);
        }
        // Session deletion is dispatched right after the quit or destroy action in both branches,
        // without waiting for its result.
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.deleteSessionByTalkerTemail(talkerTmail));
    }

    //退出群聊
    private void quitChatGroup(String talkerTmail, String myTmail) {
        ActionDispatcher.getInstance().dispatch(ChatGroupSettingAction.makeQuitGroupAction(myTmail, talkerTmail));
    }

    //解散群
    private void destroyGroupChat(String myTmail, String talkerTmail) {
        ActionDispatcher.getInstance().dispatch(ChatGroupSettingAction.makeDestoryGroupAction(myTmail, talkerTmail));
    }

    /**
     * Collects the current members' non-empty tmails as the preselected list, registers the picker
     * listener with operate type 3, and only then opens the contact screen.
     */
    private void goToChooseContact(List<TNPGroupChatMember> list) {
        List<String> tmailsList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (TNPGroupChatMember detail : list) {
                if (!TextUtils.isEmpty(detail.getMemberTmail()))
                    tmailsList.add(detail.getMemberTmail());
            }
        }
        buildFriendTmail(tmailsList, 3, new SelectContactHelper.SelectContactActionListener() {
            @Override
            public void onRightConfirmButtonAction(String tmails, Activity activity) {
                // On confirm, the JSON selection is parsed into TmailDetail objects and added, and
                // the picker activity is closed with back.
                List<TmailDetail> joinTmails = JsonConversionUtil.fromJsonList(tmails, TmailDetail.class);
                addNewMemberToGroup(joinTmails);
                activity.onBackPressed();
            }

            @Override
            public void onLeftBackButtonAction() {

            }
        });
        MessageModel.getInstance().openContactFragment(getActivity(), "", null);
    }

    /**
     * Does nothing for a null or empty selection. When offline, or when the current user is not
     * among the cached members, it only shows a prompt.
     */
    private void addNewMemberToGroup(List<TmailDetail> joinTmails) {
        if (joinTmails == null || joinTmails.size() == 0) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtil.showTextViewPrompt(getContext().getString(R.string.message_no_net_hint));
        } else {
            if (!isInGroupMember(myTmail)) {
                ToastUtil.showTextViewPrompt(getContext().getString(R.string.activity_not_in_chat_group));
                return;
            }
            // Each invitee gets its nickname and avatar from elements 0 and 1 of the array that
            // ChatUtils.getTmailRNT returns for this user and that tmail.
            for (TmailDetail detail : joinTmails) {
                String[] rants = ChatUtils.getTmailRNT(myTmail, detail.getTmail());
                detail.setNickname(rants[0]);
                detail.setAvatar(rants[1]);
            }
            ActionDispatcher.getInstance().dispatch(ChatGroupSettingAction.makeInviteJoinGroupAction(joinTmails));
        }
    }

    /**
     * Linear scan of the cached members using null-tolerant TextUtils.equals; returns false when
     * no group or no member list is loaded.
     */
    private boolean isInGroupMember(String tmail) {
        boolean isMemberIn = false;
        if (tnpGroupChat != null && tnpGroupChat.getMembers() != null && tnpGroupChat.getMembers().size() != 0) {
            List<TNPGroupChatMember> list = tnpGroupChat.getMembers();
            for (TNPGroupChatMember member : list) {
                if (TextUtils.equals(tmail, member.getMemberTmail())) {
                    isMemberIn = true;
                    break;
                }
            }
        }
        return isMemberIn;
    }


    /**
     * Only stores the parameters and the listener in the SelectContactHelper singleton; the caller
     * has to open the picker UI itself afterwards.
     */
    private void buildFriendTmail(List<String> selectedList, int operatetype, SelectContactHelper.SelectContactActionListener actionListener) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("my_tmail", myTmail);
        paramMap.put("operateType", operatetype);
        paramMap.put("title", getContext().getResources()
                .getString(R.string.chat_create_group_choose_contact));
        paramMap.put("selected_list", selectedList);
        paramMap.put("item_select_type", 2);
        SelectContactHelper.getInstance().initDataAndListener(paramMap, actionListener);
    }


    /**
     * Without a loaded group the tap does nothing; otherwise the group's tmail and the user's
     * tmail go to GroupCardDetailFragment.
     */
    private void openGroupCard() {
        if (tnpGroupChat != null) {
            Bundle bundle = new Bundle();
            bundle.putString("myTmail", myTmail);
            bundle.putString("groupTmail", tnpGroupChat.getGroupTmail());
            MessageModel.getInstance().openSingleFragment(getActivity(), bundle, GroupCardDetailFragment.class);
        }
    }

    /**
     * The UID can be null when no card is found, and it is passed on as null.
     */
    private void selectCardInGroup() {
        if (tnpGroupChat != null) {
            Bundle bundle = new Bundle();
            bundle.putString("tmail", myTmail);
            String uid = getCardUid();
            bundle.putString("uid", uid);
            MessageModel.getInstance().openSingleFragment(getActivity(), bundle, TmailGroupChatSelectVcardFragment.class);
        }

    }

    /**
     * Until a card has been accepted from RxBus, the UID comes from the user's own member vCard.
     * After that it comes from the content of the accepted card. Either way it is null when
     * parsing yields no non-empty UID.
     */
    private String getCardUid() {
        String uid = null;
        if (!isComeFromSelCard) {
            List<TNPGroupChatMember> list = tnpGroupChat == null ? null : tnpGroupChat.getMembers();

            if (list != null && list.size() > 0) {
                // The loop does not stop at the first match, so if myTmail appears more than once,
                // the last matching member with a UID wins.
                for (TNPGroupChatMember member : list) {
                    if (TextUtils.equals(myTmail, member.getMemberTmail())) {

                        CdtpVCardInfo vCardInfo = ContactManager.getInstance().parseVcard(member.getMemberVCard());

                        if (vCardInfo != null && vCardInfo.UID != null && !TextUtils.isEmpty(vCardInfo.UID.m_value))
                            uid = vCardInfo.UID.m_value;
                    }
                }
            }
        } else {
            if (cdtpCard != null) {
                CdtpVCardInfo vCardInfo = ContactManager.getInstance().parseVcard(cdtpCard.getContent());
                if (vCardInfo != null && vCardInfo.UID != null && !TextUtils.isEmpty(vCardInfo.UID.m_value))
                    uid = vCardInfo.UID.m_value;
            }
        }
        return uid;
    }


    /**
     * For each card posted on RxBus: with no group cached, the card passes through unchanged.
     * Otherwise its content is sent through updateMemberCardInfo, and only a no-error result lets
     * the card through. An exception or an error code turns it into null.
     */
    public void setSelectCardReceiver() {
        Subscription subscription = RxBus.getInstance().toObservable(CdtpCard.class)
                .map(new Func1<CdtpCard, CdtpCard>() {
                    @Override
                    public CdtpCard call(CdtpCard result) {
                        if (result == null) {
                            return null;
                        } else {
                            if (tnpGroupChat == null)
                                return result;
                            else {
                                CdtpError cdtpError;
                                try {
                                    cdtpError = GroupChatManager.getInstance().updateMemberCardInfo(myTmail, tnpGroupChat.getGroupTmail(), result.getContent());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {

                                    return result;
                                } else {
                                    return null;
                                }
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CdtpCard>() {
                    @Override
                    public void call(CdtpCard result) {
                        // An accepted card switches getCardUid to the new card and pushes its name
                        // into the LiveData. A null result shows a prompt only when there is no
                        // network, so a server error when online shows nothing.
                        if (result != null) {
                            isComeFromSelCard = true;
                            cdtpCard = result;
                            // setValue must run on the main thread, which
                            // observeOn(AndroidSchedulers.mainThread()) ensures.
                            viewModel.getCardInGroup().setValue(result.getName());
                        } else {
                            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                                ToastUtil.showTextViewPrompt(getContext().getString(R.string.message_no_net_hint));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        // Recreates the container when it is null, for example after onDestroy has cleared it.
        if (mSubscription == null)
            mSubscription = new CompositeSubscription();
        mSubscription.add(subscription);
    }

}
