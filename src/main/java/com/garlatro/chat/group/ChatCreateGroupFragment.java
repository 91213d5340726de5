/*
 * Drives the screen for creating a chat group: the user picks one of their own cards as owner,
 * edits a group name and a short address, may set an avatar, and submits. The fragment binds
 * itself to ChatCreateGroupAction through ActionDispatcher and dispatches an init action when its
 * view is built. Results come back in resolve and reject; a successful create opens a contact
 * picker to invite members and then the group chat. The selected card (mMyCardInfo) is shared
 * state: it supplies the address suffix, the default group name and the owner display, and the
 * create button is disabled while no card is selected. Opening the card list first slides the form
 * up with a ValueAnimator and then shows a popup; dismissing the popup slides the form back.
 */
package com.garlatro.chat.group;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.ui.selectcardpopupwindow.ListCdtpCardCheckPopupWindow;
import com.garlatro.card.base.configs.CardCommonFilePathConfig;
import com.garlatro.card.bean.GetPhotoWay;
import com.garlatro.card.bean.ImageUrlBean;
import com.garlatro.card.bean.ImageUrlListBean;
import com.garlatro.card.export.router.ImageModuleRouter;
import com.garlatro.card.export.router.MessageModuleRouter;
import com.garlatro.card.export.router.PhotoMouduleRouter;
import com.garlatro.card.export.router.TViewModuleRouter;
import com.garlatro.chat.session.BusinessNoticeAction;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.syvero.toon.view.bean.TDialogBean;
import com.syvero.toon.view.bean.TOperateDialogBean;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.SPUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;
import com.calsatec.chat.utils.CameraUtils;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.utils.RotateHelper;
import com.calsatec.chat.utils.dialog.FirstEnterTipDialog;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.utils.IMThemeUtil;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.message.TmailDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatCreateGroupFragment extends BaseTitleFragment implements View.OnClickListener, ValueAnimator.AnimatorUpdateListener, Promise {
    /**
     * Preference key prefix. showTipDialog appends the group type to it, so type 1 uses
     * "KEY_ChatCreateGroupFragment1".
     */
    private static final String KEY_IS_SHOW_TIP_DIALOG = "KEY_" + ChatCreateGroupFragment.class.getSimpleName();

    /**
     * Width and height of the square avatar image, passed to both the camera helper and the crop
     * step.
     */
    private static final int AVATAR_SIZE = 600;
    private final static int TRIANGLE_TMAIL_TYPE = 1;
    private final static int TRIANGLE_TMAIL_CARD_TYPE = 2;
    /**
     * Request code for the card-creation screen. When it returns RESULT_OK, onActivityResult
     * reloads the card list for mOwnerTmail.
     */
    private static final int REQUEST_CODE_ADD_CARD = 101;
    private RelativeLayout groupNameEditItem;
    private LinearLayout groupNameShowItem;
    private TextView groupNameShow;
    private EditText groupNameEdit;
    private ImageView groupNameClear;
    private RelativeLayout groupAddrEditItem;
    private LinearLayout groupAddrShowItem;
    private TextView groupAddrShow;
    private EditText groupAddrEdit;
    private ImageView groupAddrClear;
    private ImageView groupAvatar;
    private TextView tvGroupCreate;
    private ImageView ownerAvatar;
    private TextView tvOwnerName;
    private TextView tvOwnerTmail;
    private InputMethodManager mInputManager;
    private ImageView img_triple_indicator;
    private RotateHelper mRotateHelper;
    private boolean isExpand;
    private int mTriangleType = 0;
    private int groupType = 0;//0社交/1公开/2业务/3企业
    private int contentType = 0;
    private List<CdtpCard> mCardList; //本地数据
    private CdtpCard mMyCardInfo; //当前选中卡片信息
    private TOperateDialogBean tdBean;
    private boolean disableRight = true;
    private ValueAnimator selectCardAnimator;
    private ValueAnimator selectCardRevertAnimator;
    private View containerPart2;
    private View containerPart1;
    private View llSelectCard;
    private ListCdtpCardCheckPopupWindow popupWindow;
    /**
     * Avatar sent with the create action. It first holds the local path of a picked or cropped
     * image, and uploadAvatarToCloud replaces it with the uploaded URL once that succeeds.
     */
    private String avatarUrl;
    private ImageModuleRouter mImgCompressRouter = new ImageModuleRouter();
    /**
     * Destination file of the crop step. It is set before cropping starts and read back when
     * request code 3 returns.
     */
    private String iconPath;
    private MessageModuleRouter messageModuleRouter = new MessageModuleRouter();
    /**
     * Owner address for the screen. It comes from the init bundle's "temail" or from the default
     * card, and is used for the first address suffix, avatar uploads and card creation.
     */
    private String mOwnerTmail;
    /**
     * Address read from the fragment arguments. It is forwarded in the create action and
     * preselected in the member picker.
     */
    private String receiveTmail;
    private TextView labelGroupOwner;
    private String lastExpectGroupName;

    private NavigationBuilder mNavBuilder;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        if (null == builder)
            builder = new NavigationBuilder();
        // Sets up a type 1 bar with the begin-group title. Only the back action does anything: it
        // forwards to the host activity's back handling.
        NavigationBuilder navigationBuilder = builder.setType(1)
                .setTitle(getString(R.string.chat_single_begin_group))
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                    }

                    @Override
                    public void onBackClick() {
                        if (null != getActivity())
                            getActivity().onBackPressed();
                    }

                    @Override
                    public void onTitleClick(String data) {

                    }
                });
        mNavigationBar.init(navigationBuilder);
        mNavBuilder = navigationBuilder;
        return mNavBuilder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the Promise for ChatCreateGroupAction, so resolve and reject
        // receive its results. Without it neither the init data nor the create result would
        // arrive; onDestroy removes the binding.
        ActionDispatcher.getInstance().bind(ChatCreateGroupAction.class, ChatCreateGroupViewState.class, this);
    }

    @Override
    public void resolve(String s, LightBundle bundle) {
        // Init result: card and owner data are filled first, then a random numeric address is
        // proposed. Setting groupAddrEdit afterwards fires mGroupAddrTextWatcher, which rewrites
        // groupAddrShow with the selected card's suffix, so the text set just before it is
        // replaced whenever a card is selected. Example: random part "12345" with card "ab@c" ends
        // as "g.12345@c"; with no card selected the watcher leaves "g.12345".
        if ("init_data_create_group".equals(s)) {
            updateDataToView(bundle);
            String group = makeRandomGroupAddress();
            // getSuffix needs an '@' in mOwnerTmail. The empty check here only covers the case
            // where there is no owner address at all.
            String groupAddress = "g." + group + (TextUtils.isEmpty(mOwnerTmail) ? "" : getSuffix(mOwnerTmail));
            groupAddrShow.setText(groupAddress);
            groupAddrEdit.setText(group);
        }
        // Create result: the bundle carries the new group address and the card that was used. The
        // session for that pair is loaded before the invite picker opens.
        if ("action_create_group".equals(s)) {
            if (bundle != null) {
                final String groupTmail = bundle.getString("create_group_group_address", "");
                CdtpCard cdtpCd = (CdtpCard) bundle.getValue("create_group_card_info");
                final String ownerTmail = cdtpCd.getTemail();
                ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.loadSessionAction(groupTmail, ownerTmail));
                final String receiveTmail = bundle.getString("receive_tmail", "");
                jumpAddGroupMemeber(ownerTmail, groupTmail, receiveTmail);
            }
        }
    }


    /**
     * Configures the shared SelectContactHelper with the owner, a title, selection type 2, operate
     * type 1 and the optional receiver as preselected, then opens the contact screen. Both picker
     * outcomes end in the group chat. Going back, or confirming an empty selection, opens it
     * directly; a non-empty selection goes through addMemberToGroup, which opens it after the
     * server call.
     */
    private void jumpAddGroupMemeber(final String ownerTemail, final String groupTemail, String receiveTmail) {
        Bundle bundle = new Bundle();
        bundle.putString("ownerTemail", ownerTemail);
        bundle.putString("groupTemail", groupTemail);
        List<String> selectedList = new ArrayList<>();
        if (!TextUtils.isEmpty(receiveTmail)) {
            selectedList.add(receiveTmail);
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("my_tmail", ownerTemail);
        paramMap.put("title", getString(R.string.title_invite_group_memeber));
        paramMap.put("item_select_type", 2);
        paramMap.put("operateType", 1);
        paramMap.put("selected_list", selectedList);
        SelectContactHelper.getInstance().initDataAndListener(paramMap, new SelectContactHelper.SelectContactActionListener() {
            @Override
            public void onRightConfirmButtonAction(String joinTmailsJson, Activity activity) {
                List<TmailDetail> joinTmails = JsonConversionUtil.fromJsonList(joinTmailsJson, TmailDetail.class);
                // A null or empty list opens the chat here. addMemberToGroup then returns early on
                // the same check, so the chat is not opened a second time.
                if (null == joinTmails || joinTmails.size() == 0) {
                    dismissLoadingDialog();
                    MessageModel.getInstance().openChatFragment(getActivity(), "", ownerTemail, groupTemail, 1, 0, null);
                }
                addMemberToGroup(joinTmails, ownerTemail, groupTemail);
            }

            @Override
            public void onLeftBackButtonAction() {
                if (null != getActivity()) {
                    dismissLoadingDialog();
                    MessageModel.getInstance().openChatFragment(getActivity(), "", ownerTemail, groupTemail, 1, 0, null);
                }
            }
        });
        // Hides the keyboard before the contact screen opens so it does not stay over the picker.
        KeyBoardUtil.hideSoftInput(getActivity());
        MessageModel.getInstance().openContactFragment(getContext(), getString(R.string.title_invite_group_memeber), null);
    }

    /**
     * Adds the picked members only when the owner is still a member of the group and the network
     * is available; each of those two failures shows its own prompt and opens nothing. The request
     * runs on the computation scheduler and reports on the main thread. There, success opens the
     * group chat, an error shows a failure toast, and both paths close the loading dialog.
     */
    private void addMemberToGroup(List<TmailDetail> joinTmails, final String ownerTemail, final String groupTemail) {
        if (null == joinTmails || joinTmails.isEmpty()) return;
        ChatGroupMemberModel chatGroupMemberModel = new ChatGroupMemberModel();
        if (!chatGroupMemberModel.isChatGroupMember(ownerTemail, groupTemail)) {
            ToastUtil.showTextViewPrompt(getString(R.string.activity_not_in_chat_group));
        } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showTextViewPrompt(getString(R.string.message_no_net_hint));
        } else {
            showLoadingDialog(true);
            chatGroupMemberModel.addChatGroupMembers(joinTmails, ownerTemail, groupTemail)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            ToastUtil.showTextViewPrompt(getResources().getString(R.string.option_fail));
                        }

                        @Override
                        public void onNext(String s) {
                            dismissLoadingDialog();
                            MessageModel.getInstance().openChatFragment(getActivity(), "", ownerTemail, groupTemail, 1, 0, null);
                        }
                    });
        }
    }

    @Override
    public void reject(String s, int i, String errorStr) {
        // Only failures of the create action are handled; other action keys are ignored, and code
        // 0 shows nothing. Code -2 means the card failed, 3 means no network, and 551 or 556 mean
        // the address is already taken. Any other code shows the server's text, or a generic
        // failure message when that text is empty.
        if ("action_create_group".equals(s)) {
            if (i != 0) {
                if (i == -2) {
                    ToastUtil.showErrorToast(getString(R.string.create_group_card_failed));
                } else if (i == 3) {
                    ToastUtil.showErrorToast(getString(R.string.message_no_net_hint));
                } else if (i == 551 || i == 556) {
                    ToastUtil.showErrorToast(getString(R.string.failed_group_address_existed));
                } else {
                    if (!TextUtils.isEmpty(errorStr))
                        ToastUtil.showErrorToast(errorStr);
                    else
                        ToastUtil.showErrorToast(getString(R.string.fail_create_group));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionDispatcher.getInstance().unBind(ChatCreateGroupAction.class, this);
    }

    /**
     * Reads the owner address and the card list from the init bundle. An explicit "temail" wins;
     * otherwise the default card's address is used. disposeData then picks the displayed card and
     * sets the button state.
     */
    private void updateDataToView(LightBundle bundle) {
        if (null != bundle) {
            bundle.getString("group_temail", "");
            String temail = bundle.getString("temail", "");
            mCardList = (List<CdtpCard>) bundle.getValue("cdtpCards");
            if (!TextUtils.isEmpty(temail))
                mOwnerTmail = temail;
            else if (null != mCardList && mCardList.size() > 0)
                mOwnerTmail = getDefaultCard(mCardList).getTemail();
            disposeData();
        }
    }

    /**
     * Starts from the first card and lets every card flagged as default override it, so the last
     * flagged card wins. For [A, B default, C default] the result is C, and with no card flagged
     * it is A. Null or empty input gives null.
     */
    private CdtpCard getDefaultCard(List<CdtpCard> cdtpCards) {
        CdtpCard defaultCard = null;
        if (null == cdtpCards || cdtpCards.size() <= 0) return null;
        defaultCard = cdtpCards.get(0);
        for (int i = 0; i < cdtpCards.size(); i++) {
            CdtpCard tempCard = cdtpCards.get(i);
            if (tempCard.isDefault()) {
                defaultCard = tempCard;
            }
        }
        return defaultCard;
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(getContext(), R.layout.activity_create_group_chat, null);
        View rlGroupNameEditable = view.findViewById(R.id.rl_group_name_editable);
        View rlGroupAddrEditable = view.findViewById(R.id.rl_group_address_editable);
        llSelectCard = view.findViewById(R.id.ll_my_temail_card);
        containerPart1 = view.findViewById(R.id.v_container_part1);
        containerPart2 = view.findViewById(R.id.v_container_part2);
        groupNameShowItem = (LinearLayout) view.findViewById(R.id.ll_group_name_show);
        groupNameEditItem = (RelativeLayout) view.findViewById(R.id.rl_group_name_edit);
        groupNameClear = (ImageView) view.findViewById(R.id.iv_group_name_clear);
        groupNameShow = (TextView) view.findViewById(R.id.tv_group_name_edit);
        groupNameEdit = (EditText) view.findViewById(R.id.et_group_name_edit);
        groupAddrShowItem = (LinearLayout) view.findViewById(R.id.ll_group_address_show);
        groupAddrEditItem = (RelativeLayout) view.findViewById(R.id.rl_group_address_edit);
        groupAddrClear = (ImageView) view.findViewById(R.id.iv_group_address_clear);
        groupAddrShow = (TextView) view.findViewById(R.id.tv_group_address_edit);
        groupAddrEdit = (EditText) view.findViewById(R.id.et_group_address_edit);
        groupAvatar = (ImageView) view.findViewById(R.id.img_group_avatar);
        TextView tvGroupAvatar = (TextView) view.findViewById(R.id.tv_set_group_avatar);
        tvGroupCreate = (TextView) view.findViewById(R.id.tv_group_create_click);
        ownerAvatar = (ImageView) view.findViewById(R.id.img_avatar);
        tvOwnerName = (TextView) view.findViewById(R.id.tv_my_name);
        tvOwnerTmail = (TextView) view.findViewById(R.id.tv_my_temail);
        img_triple_indicator = (ImageView) view.findViewById(R.id.img_triple_indicator);
        TextView tvGroupPolicy = (TextView) view.findViewById(R.id.tv_group_policy_check);
        // The policy line is plain text followed by a clickable part. The LinkMovementMethod set
        // below is what lets the ClickableSpan receive taps.
        tvGroupPolicy.setText(getSpannableUserPolicyString());
        tvGroupPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        groupAvatar.setOnClickListener(this);
        tvGroupAvatar.setOnClickListener(this);
        rlGroupNameEditable.setOnClickListener(this);
        rlGroupAddrEditable.setOnClickListener(this);
        groupNameClear.setOnClickListener(this);
        groupAddrClear.setOnClickListener(this);
        tvGroupCreate.setOnClickListener(this);
        llSelectCard.setOnClickListener(this);
        // These watchers keep the read-only display texts in step with the edit fields while the
        // user types.
        groupNameEdit.addTextChangedListener(mGroupNameTextWatcher);
        groupAddrEdit.addTextChangedListener(mGroupAddrTextWatcher);

        View container = view.findViewById(R.id.v_container_all_show);
        TextView labelGroupAddress = (TextView) view.findViewById(R.id.label_group_address);
        labelGroupOwner = (TextView) view.findViewById(R.id.label_group_owner);

        IMSkinUtils.setViewBgColor(container, "backgroundColor_dark");
        IMSkinUtils.setViewBgColor(containerPart1, "backgroundColor");
        IMSkinUtils.setViewBgColor(containerPart2, "backgroundColor");
        IMSkinUtils.setTextColor(labelGroupAddress, "text_subtitle_color");
        IMSkinUtils.setTextColor(labelGroupOwner, "text_subtitle_color");
        IMSkinUtils.setTextColor(tvGroupAvatar, "text_subtitle_color");
        IMSkinUtils.setTextColor(tvOwnerName, "text_main_color2");
        IMSkinUtils.setTextColor(tvOwnerTmail, "text_main_color2");
        IMSkinUtils.setTextColor(tvGroupPolicy, "text_main_color2");
        IMSkinUtils.setTextColor(tvGroupCreate, "button_TextColor");
        IMSkinUtils.setTextColor(groupAddrShow, "text_main_color2");
        IMSkinUtils.setTextColor(groupNameShow, "text_main_color2");
        IMSkinUtils.setEditTextCursor(groupNameEdit);
        IMSkinUtils.setEditTextCursor(groupAddrEdit);
        setEditableIconSkin(tvGroupAvatar);
        setEditableIconSkin(groupNameShow);
        setEditableIconSkin(groupAddrShow);
        // Tints the indicator's drawable in place, only when the view has one.
        Drawable tripleDrawable = img_triple_indicator.getDrawable();
        if (null != tripleDrawable)
            IMThemeUtil.getDrawableWithColor(tripleDrawable, "choose_icon_color");
        IMSkinUtils.setTextColor(((TextView) view.findViewById(R.id.label_group_name)), "text_subtitle_color");
        IMSkinUtils.setViewBgColor(view.findViewById(R.id.line1), "separator_color");
        IMSkinUtils.setViewBgColor(view.findViewById(R.id.line2), "separator_color");


        // The slide distance is the top of containerPart2, which is known only after layout. So
        // the animators are built on the first global layout, and the listener removes itself so
        // this runs once. Until then selectCardAnimator is null and clicks on the card row are
        // ignored.
        if (containerPart2 != null) {
            containerPart2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int y = containerPart2.getTop();
                    initAnimator(y);
                    containerPart2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        // Reads the arguments and dispatches the init action. groupType has to be set here, before
        // the placeholder avatar is chosen below.
        initData();
        // The popup is created once per fragment and reused each time the card list opens.
        if (null == popupWindow) {
            popupWindow = new ListCdtpCardCheckPopupWindow(getActivity());
            popupWindow.setLeftPadding(24);
        }
        // Placeholder avatar by group type: type 0 passes kind 12, 1 passes 13, 2 passes 14 and 3
        // passes 15 to showAvatar. Any other type sets no placeholder.
        if (groupType == 0) {
            MessageModel.getInstance().showAvatar("", 12, groupAvatar);
        } else if (groupType == 1) {
            MessageModel.getInstance().showAvatar("", 13, groupAvatar);
        } else if (groupType == 3) {
            MessageModel.getInstance().showAvatar("", 15, groupAvatar);
        } else if (groupType == 2) {
            MessageModel.getInstance().showAvatar("", 14, groupAvatar);
        }
        return view;
    }

    /**
     * Tints the right-hand compound drawable, if there is one, with the theme's choose-icon color.
     * Index 2 of the left, top, right, bottom array is the right-hand one.
     */
    private void setEditableIconSkin(TextView tvGroupAvatar) {
        Drawable drawable = tvGroupAvatar.getCompoundDrawables()[2];
        if (null != drawable)
            IMThemeUtil.getDrawableWithColor(drawable, "choose_icon_color");
    }

    /**
     * Returns policy1 followed by policy2, with the whole of policy2 acting as a link that opens
     * the group agreement. The span paints the link in the button color and without an underline.
     */
    private SpannableStringBuilder getSpannableUserPolicyString() {
        String policy1 = getString(R.string.group_policy1);
        String policy2 = getString(R.string.group_policy2);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(policy1);
        SpannableString spannableString = new SpannableString(policy2);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                MessageModel.getInstance().openGroupAgreement(getActivity());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.txt_button_Color));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, 0, policy2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);
        return stringBuilder;
    }

    /**
     * Builds the open and close slides once. The open animator moves containerPart1, the owner
     * label and containerPart2 from 0 to -startPos over 300 ms, so containerPart2 ends at the top
     * of its parent, and its end listener shows the card popup. The close animator runs the same
     * views from -startPos back to 0 and has no end action. Example: with startPos 480 the three
     * views shift up by 480 pixels.
     */
    private void initAnimator(int startPos) {
        if (null == selectCardAnimator) {
            selectCardAnimator = ValueAnimator.ofInt(0, -startPos).setDuration(300);
            selectCardAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            selectCardAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    containerPart1.setTranslationY(animatedValue);
                    labelGroupOwner.setTranslationY(animatedValue);
                    containerPart2.setTranslationY(animatedValue);
                }
            });
            selectCardAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showSelectCardPanel();
                }
            });
        }

        if (null == selectCardRevertAnimator) {
            selectCardRevertAnimator = ValueAnimator.ofInt(-startPos, 0).setDuration(300);
            selectCardRevertAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            selectCardRevertAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    containerPart1.setTranslationY(animatedValue);
                    labelGroupOwner.setTranslationY(animatedValue);
                    containerPart2.setTranslationY(animatedValue);
                }
            });
        }
    }

    /**
     * 填充默认值
     */
    private void initData() {
        // Without a context nothing is dispatched and mInputManager stays null, in which case
        // hideSoftInput does nothing.
        if (null != getContext()) {
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                bundle.getString("myTmail");
                // Missing keys read as 0, which selects the type 0 path and content type 0.
                groupType = bundle.getInt("group_type");
                contentType = bundle.getInt("group_content_type");
                receiveTmail = bundle.getString("receive_tmail");
            }
            // The result of this action comes back through resolve under "init_data_create_group".
            ActionDispatcher.getInstance().dispatch(ChatCreateGroupAction.makeInitDataAction(groupType));
            mInputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }


    /**
     * Shows the first-enter tip for a group type. Types 0 and 1 have their own text, image and
     * title; every other type uses the cooperate set. Afterwards the preference for that type is
     * stored as false.
     */
    private void showTipDialog(int grouptype) {
        int resContent = R.string.tip_group_cooperate_content;
        int resImage = R.drawable.group_cooperate_top_image;
        int resTitle = R.string.tip_group_cooperate_title;
        if (grouptype == 0) {
            resContent = R.string.tip_group_friend_content;
            resImage = R.drawable.tip_group_friend_top_image;
            resTitle = R.string.tip_group_friend_title;
        }

        if (grouptype == 1) {
            resContent = R.string.tip_group_open_content;
            resImage = R.drawable.tip_group_open_top_image;
            resTitle = R.string.tip_group_open_title;
        }

        FirstEnterTipDialog.Builder builder = new FirstEnterTipDialog.Builder();
        builder.setResContent(resContent)
                .setResImage(resImage)
                .setResTitle(resTitle);
        FirstEnterTipDialog firstEnterTipDialog = builder.build(getContext());
        firstEnterTipDialog.show();
        SPUtils.getInstance().put(KEY_IS_SHOW_TIP_DIALOG + grouptype, false);
    }

    /**
     * Builds the address part from the hash of a random UUID, passed through Math.abs and turned
     * into a decimal string. Example: a hash of -12345 becomes "12345".
     */
    private String makeRandomGroupAddress() {
        String uuidStr = UUID.randomUUID().toString();
        return String.valueOf(Math.abs(uuidStr.hashCode()));
    }

    /**
     * 获取名片列表
     *
     * @param myTmail
     */
    private void getCardList(String myTmail) {
        // An empty owner address leaves the current list and selection untouched.
        if (TextUtils.isEmpty(myTmail)) return;
        mCardList = ContactManager.getInstance().getMyCardsOfTmail(myTmail);
        disposeData();
    }

    /**
     * With cards, shows the default card, shows the drop-down indicator and enables the create
     * button. With no cards, clears the selection, disables the button and hides the indicator.
     * Everything else on the screen reads mMyCardInfo, and this is where that state is set.
     */
    private void disposeData() {
        if (mCardList != null && mCardList.size() > 0) {
            showSelectCard(getDefaultCard(mCardList));
            img_triple_indicator.setVisibility(mCardList.size() > 0 ? View.VISIBLE : View.GONE);
            groupCreateBtnDisable(false);
        } else {
            showSelectCard(null);
            groupCreateBtnDisable(true);
            img_triple_indicator.setVisibility(View.GONE);
        }
    }

    /**
     * 获取tmail后缀
     *
     * @return
     */
    public String getGroupSuffix() {
        // Returns the part of the selected card's address from the last '@' on, including the '@'.
        // It is empty when no card is selected, or when the '@' is missing or is the first
        // character. Example: "ab@c" gives "@c", and "@c" gives "".
        if (null != mMyCardInfo) {
            String temail = mMyCardInfo.getTemail();
            if (!TextUtils.isEmpty(temail) && temail.indexOf("@") > 0) {
                return temail.substring(temail.lastIndexOf("@"));
            }
        }
        return "";
    }

    @Nullable
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_my_temail_card) {
            // Clicks are ignored until the first layout has built the animators and the card list,
            // a selected card and popup exist. Opening goes through the slide animation. A second
            // click only marks the popup as not showing.
            if (null == selectCardAnimator || null == mCardList || null == popupWindow || null == mMyCardInfo) {
                return;
            }
            if (!popupWindow.isShowing()) {
                selectCardAnimator.start();
            } else {
                popupWindow.setShowing(false);
            }
        } else if (id == R.id.img_group_avatar || id == R.id.tv_set_group_avatar) {
            updateCardAvatar();
        } else if (id == R.id.rl_group_address_editable) {
            updateEditable(groupAddrShowItem, groupAddrEditItem, groupAddrShow, groupAddrEdit, groupAddrClear);
        } else if (id == R.id.rl_group_name_editable) {
            updateEditable(groupNameShowItem, groupNameEditItem, groupNameShow, groupNameEdit, groupNameClear);
        } else if (id == R.id.tv_group_create_click) {
            String addr;
            String groupName;
            // getVisibility reads the EditText's own flag, not that of the row around it that is
            // shown or hidden. So this branch takes the edit text whenever that flag is VISIBLE.
            if (groupAddrEdit.getVisibility() == View.VISIBLE) {
                addr = groupAddrEdit.getText().toString().trim();
            } else {
                addr = groupAddrShow.getText().toString().trim();
            }

            if (groupNameEdit.getVisibility() == View.VISIBLE) {
                groupName = groupNameEdit.getText().toString().trim();
            } else {
                groupName = groupNameShow.getText().toString().trim();
            }

            // The name is checked before the address, so each click shows at most one error toast.
            if (TextUtils.isEmpty(groupName)) {
                ToastUtil.showErrorToast(getString(R.string.err_group_name_empty));
                return;
            }

            // The checked value must match the whole pattern in checkGroupAddress. For example
            // "team_01" passes, while "g.team@c" fails because of the '.' and the '@'.
            if (TextUtils.isEmpty(addr)) {
                ToastUtil.showErrorToast(getString(R.string.err_group_addr_empty));
            } else if (checkGroupAddress(addr)) {
                createChatGroup();
            } else {
                ToastUtil.showErrorToast(getString(R.string.create_group_address_tip));
            }
        }
    }

    /**
     * Null gives false. Otherwise the full string must be 1 to 16 letters, digits or underscores.
     */
    private boolean checkGroupAddress(String addr) {
        boolean match = false;
        if (null != addr) {
            Pattern pattern = Pattern.compile("^[0-9a-zA-Z_]{1,16}$");
            Matcher matcher = pattern.matcher(addr);
            match = matcher.matches();
        }
        return match;
    }

    /**
     * 创建群聊
     */
    private void createChatGroup() {
        // Sends the selected card, the displayed full address in lower case, the name, group type,
        // content type, receiver and avatar. For example "g.Team_01@c" is sent as "g.team_01@c".
        // The outcome returns through resolve or reject.
        String groupName = getGroupName();
        ActionDispatcher.getInstance().dispatch(ChatCreateGroupAction.makeCreateGroupAction(mMyCardInfo, groupAddrShow.getText().toString().
                trim().toLowerCase(), groupName, groupType, contentType, receiveTmail, avatarUrl));
    }

    /**
     * Uses the trimmed edit text when the edit field's own flag is VISIBLE, otherwise the
     * untrimmed display text.
     */
    private String getGroupName() {
        String groupName = groupNameShow.getText().toString();
        if (groupNameEdit.getVisibility() == View.VISIBLE) {
            groupName = groupNameEdit.getText().toString().trim();
        }
        return groupName;
    }

    /**
     * 处理是否可编辑相关操作
     *
     * @param showItem
     * @param editItem
     * @param tvShow
     * @param etEdit
     */
    private void updateEditable(final View showItem, final View editItem, final TextView tvShow, final EditText etEdit, final ImageView ivClear) {
        // Swaps the read-only row for the edit row, focuses the field with the cursor at the end,
        // and opens the keyboard. The focus, editor-action and clear listeners are set again on
        // each call, replacing the previous ones on the same field.
        showItem.setVisibility(View.GONE);
        editItem.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(etEdit.getText())) {
            ivClear.setVisibility(View.VISIBLE);
        } else {
            ivClear.setVisibility(View.GONE);
        }
        etEdit.requestFocus();
        etEdit.setSelection(etEdit.getText().toString().length());
        //点击文本输入框外部则自动变为未输入状态
        etEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus folds the row back. The create button stays enabled only if the
                // value is not blank and a card is selected.
                if (!b) {
                    editItem.setVisibility(View.GONE);
                    showItem.setVisibility(View.VISIBLE);
                    String content = etEdit.getText().toString().trim();
                    groupCreateBtnDisable(TextUtils.isEmpty(content) || null == mMyCardInfo);
                }
            }
        });
        //键盘右下角完成按钮
        etEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The Done action, or an Enter key event, ends editing the same way losing focus
                // does, and also hides the keyboard. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {// 修改回车键功能
                    etEdit.clearFocus();
                    editItem.setVisibility(View.GONE);
                    showItem.setVisibility(View.VISIBLE);
                    String content = etEdit.getText().toString().trim();
                    groupCreateBtnDisable(TextUtils.isEmpty(content) || null == mMyCardInfo);
                    KeyBoardUtil.hideSoftInput(getActivity());
                    return true;
                }
                return false;
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing runs the text watcher just as typing does. The name display becomes
                // empty, while the address display keeps its last text because the address watcher
                // skips empty input.
                etEdit.setText("");
                ivClear.setVisibility(View.GONE);
            }
        });
        if (null != getActivity()) {
            KeyBoardUtil.showKeyBoard(getActivity());
        }
    }

    /* 控制创建群聊按钮是否能够点击 */
    private void groupCreateBtnDisable(boolean disable) {
        // Changes the clickable and enabled flags together. Disabling also grays the text with the
        // subtitle color; enabling restores the button text color.
        if (disable) {
            tvGroupCreate.setClickable(false);
            tvGroupCreate.setEnabled(false);
            IMSkinUtils.setTextColor(tvGroupCreate, "text_subtitle_color");
        } else {
            tvGroupCreate.setClickable(true);
            tvGroupCreate.setEnabled(true);
            IMSkinUtils.setTextColor(tvGroupCreate, "button_TextColor");
        }
    }

    @Override
    public void showLoadingDialog(boolean isProgressBar) {
        super.showLoadingDialog(isProgressBar);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    /**
     * 群聊地址输入框改变
     */
    private TextWatcher mGroupAddrTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Mirrors the typed address into the display as "g." + text + the selected card's
            // suffix. Blank input leaves the display unchanged, and so does text that already
            // starts with "g.", so it is not prefixed twice. Example: typing "abc" with card "x@y"
            // shows "g.abc@y".
            if (charSequence != null) {
                if (charSequence.toString().length() > 0) {
                    groupAddrClear.setVisibility(View.VISIBLE);
                } else {
                    groupAddrClear.setVisibility(View.GONE);
                }
                String groupName = "";
                if (!TextUtils.isEmpty(charSequence.toString().trim())) {
                    groupName = charSequence.toString();
                }
                if (TextUtils.isEmpty(groupName) || groupName.startsWith("g.")) {
                    return;
                }
                String groupAddr = "g." + groupName + getGroupSuffix();
                groupAddrShow.setText(groupAddr);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @NonNull
    private String getSuffix(String mOwnerTmail) {
        // Returns the part from the first '@' on, including it: "ab@c" gives "@c". The value must
        // contain an '@'; otherwise indexOf returns -1 and substring throws.
        return mOwnerTmail.substring(mOwnerTmail.indexOf("@"));
    }

    private String getTmailPrefix(String temail) {
        // Returns the part before the last '@'. It is empty when the '@' is missing or first;
        // "ab@c" gives "ab".
        if (!TextUtils.isEmpty(temail) && temail.indexOf("@") > 0) {
            return temail.substring(0, temail.lastIndexOf("@"));
        }
        return "";
    }

    /**
     * 群聊名称输入框改变
     */
    private TextWatcher mGroupNameTextWatcher = new TextWatcher() {
        // Trimmed text from before the current change. It is restored when the change goes over
        // the length limit.
        String input;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            input = charSequence.toString().trim();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence != null) {
                if (charSequence.toString().length() > 0) {
                    groupNameClear.setVisibility(View.VISIBLE);
                } else {
                    groupNameClear.setVisibility(View.GONE);
                }
                // If the trimmed text is longer than 40 as measured by
                // ChatUtils.obtainStringLength, the field rolls back to the previous text with the
                // cursor at its end. The setText call re-enters this watcher with that already
                // accepted text, so the rollback does not repeat. Otherwise the display follows
                // the trimmed input.
                if (ChatUtils.obtainStringLength(charSequence.toString().trim()) > 40) {
                    ToastUtil.showErrorToast(getString(R.string.err_group_name_too_long));
                    groupNameEdit.setText(input);
                    groupNameEdit.setSelection(groupNameEdit.getText().toString().length());
                    groupNameShow.setText(input);
                } else {
                    groupNameShow.setText(charSequence.toString().trim());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };


    @Override
    public boolean onBackPress() {
        // Hides the keyboard and dismisses the card popup before normal back handling. The
        // dismissal triggers the popup's dismiss listener, if one has been set, which runs the
        // close slide.
        hideSoftInput();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        return super.onBackPress();
    }

    /**
     * 展开/收起
     */
    public void toggleExpand() {
        // Flips the expanded flag and passes the new state to RotateHelper. showSelectCardPanel
        // calls this when the popup opens and again when it is dismissed, so the two calls cancel
        // out.
        isExpand = !isExpand;
        ensureRotateHelper();
        mRotateHelper.rotate(isExpand);
    }

    private void ensureRotateHelper() {
        // The helper is created on first use and kept for later calls.
        if (mRotateHelper == null) {
            mRotateHelper = new RotateHelper(this);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (mTriangleType) {
            case TRIANGLE_TMAIL_CARD_TYPE: //三角 - 选择card
            default:
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // Needs both the manager set in initData and the content view's window token; without
        // either it does nothing.
        if (mInputManager == null || mContentView == null) return;
        mInputManager.hideSoftInputFromWindow(mContentView.getWindowToken(), 0);
    }

    /**
     * 显示可选择卡片（名片）列表
     */
    private void showSelectCardPanel() {
        // Runs at the end of the open slide. It gives the popup a copy of the card list, marks the
        // current card by name + address + card id, and records the auto name for that card.
        if (null == getActivity() || mMyCardInfo == null) {
            return;
        }
        List<CdtpCard> list = new ArrayList<>();
        list.addAll(mCardList);
        popupWindow.addAllData(list);
        // Dismissal resets the toggle, runs the close slide and marks the popup as not showing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleExpand();
                selectCardRevertAnimator.start();
                popupWindow.setShowing(false);
            }
        });
        String curSel = mMyCardInfo.getName() + mMyCardInfo.getTemail() + mMyCardInfo.getCardId();
        // The name used is the card name, or the address prefix when the name is empty, trimmed
        // before formatting.
        lastExpectGroupName = makeExpectationGroupName((TextUtils.isEmpty(mMyCardInfo.getName()) ? getTmailPrefix(mMyCardInfo.getTemail()) : mMyCardInfo.getName()).trim());
        popupWindow.showHidePopupWindow(llSelectCard, curSel, new ListCdtpCardCheckPopupWindow.ItemClickListener() {
            @Override
            public void onItemClick(CdtpCard select) {
                // A normal pick shows that card and rebuilds the address suffix from it. The
                // "create_cdtp_card" entry instead opens card creation, and its result reloads the
                // list in onActivityResult.
                if (!TextUtils.equals(select.getTemail(), "create_cdtp_card")) {
                    showSelectCard(select);
                    updateGroupAddr(select.getTemail());
                    popupWindow.setShowing(false);
                } else {
                    MessageModel.getInstance().openCreateCard(getActivity(), mOwnerTmail, REQUEST_CODE_ADD_CARD);
                }
            }
        });
        toggleExpand();
    }

    /**
     * Builds "g." + the raw edit text + the given address's suffix. For example "abc" with "x@y"
     * gives "g.abc@y".
     */
    private void updateGroupAddr(String temail) {
        String groupName = groupAddrEdit.getText().toString();
        String groupAddr = "g." + groupName + getSuffix(temail);
        groupAddrShow.setText(groupAddr);
    }

    /**
     * Formats the template for the group type with the card name: 1 is open, 2 cooperate, 3
     * company, and any other type friend. showSelectCard uses the same choice of template, which
     * is what lets its comparison with lastExpectGroupName match.
     */
    private String makeExpectationGroupName(String cardName) {
        String friendGroup = getString(R.string.friend_group_tmpl);
        String openGroup = getString(R.string.open_group_tmpl);
        String cooperateGroup = getString(R.string.cooperate_group_tmpl);
        String companyOpenGroup = getString(R.string.company_open_group_tmpl);
        String groupTypeName = friendGroup;
        if (groupType == 1) {
            groupTypeName = openGroup;
        }
        if (groupType == 2) {
            groupTypeName = cooperateGroup;
        }
        if (groupType == 3) {
            groupTypeName = companyOpenGroup;
        }
        return String.format(groupTypeName, cardName);
    }

    /**
     * 选择展示名片，并缓存
     *
     * @param bean
     */
    private void showSelectCard(CdtpCard bean) {
        // Null clears the owner texts and the selection. Otherwise the card is stored and its name
        // and address are shown. The group name is rewritten only when the field is blank or still
        // equals lastExpectGroupName, so a name the user typed survives a change of card. Setting
        // groupNameEdit fires the name watcher, which mirrors the new text into the display.
        if (null != bean) {
            mMyCardInfo = bean;
            tvOwnerName.setText(bean.getName());
            tvOwnerTmail.setText(bean.getTemail());
            String name = !TextUtils.isEmpty(bean.getName()) ? bean.getName() : getTmailPrefix(bean.getTemail());
            String friendGroup = getString(R.string.friend_group_tmpl);
            String openGroup = getString(R.string.open_group_tmpl);
            String cooperateGroup = getString(R.string.cooperate_group_tmpl);
            String companyOpenGroup = getString(R.string.company_open_group_tmpl);
            String groupTypeName = friendGroup;
            if (groupType == 1) {
                groupTypeName = openGroup;
            }
            if (groupType == 2) {
                groupTypeName = cooperateGroup;
            }
            if (groupType == 3) {
                groupTypeName = companyOpenGroup;
            }
            if (TextUtils.isEmpty(groupNameEdit.getText().toString().trim()) || TextUtils.equals(lastExpectGroupName, groupNameEdit.getText().toString().trim())) {
                groupNameShow.setText(String.format(groupTypeName, name));
                groupNameEdit.setText(String.format(groupTypeName, name));
            }
            // Loads the owner avatar with kind 4 and the card's address.
            MessageModel.getInstance().showAvatar(bean.getAvatar(), 4, bean.getTemail(), ownerAvatar);
        } else {
            tvOwnerName.setText("");
            tvOwnerTmail.setText("");
            mMyCardInfo = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:    //选择头像结果处理
                if (data != null && data.getSerializableExtra("PHOTOS") != null) {
                    ArrayList<String> photoLists = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                    if (photoLists != null) {
                        // Only the first picked path is used. It is cropped to an AVATAR_SIZE
                        // square into a new cache file, and the crop result is expected back on
                        // request code 3.
                        String imageUrl = photoLists.get(0);
                        if (!TextUtils.isEmpty(imageUrl)) {
                            iconPath = CardCommonFilePathConfig.DIR_APP_CACHE_IMAGE_COMPRESS;
                            File imageFileDir = new File(iconPath);
                            // Creates the cache directory before the crop writes into it.
                            if (!imageFileDir.exists()) {
                                imageFileDir.mkdirs();
                            }
                            // The file name is the current time in milliseconds followed by
                            // "icon.jpg", so each crop writes a new file.
                            iconPath = iconPath + "/" + System.currentTimeMillis() + "icon.jpg";
                            CameraUtils.getIntance().startPhotoZoom(new File(imageUrl), Uri.fromFile(new File(iconPath)), CardCommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG, AVATAR_SIZE, AVATAR_SIZE, getActivity(), 3);
                        }
                    }
                }
                break;
            case 2: // 选择拍照结果处理
                if (data != null && data.getExtras() != null) {
                    ImageUrlListBean imageUrlListBean = (ImageUrlListBean) data.getExtras().get("imageUrlListBean");
                    if (imageUrlListBean != null && imageUrlListBean.getImageUrlBeans() != null) {
                        // The first local path in the list is compressed and uploaded directly,
                        // without a crop step.
                        String imgPath = imageUrlListBean.getImageUrlBeans().get(0).getLocationUrl();
                        avatarUrl = imgPath;
                        compressAndUploadLocalImg(imgPath);
                    }
                }
                break;
            case 3: // 裁剪结果处理
                // Uploads the file prepared for the crop, but only if cropping returned RESULT_OK.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(iconPath)) {
                    String imgPath = iconPath;
                    avatarUrl = imgPath;
                    compressAndUploadLocalImg(imgPath);
                }
                break;
            case REQUEST_CODE_ADD_CARD:
                if (resultCode == Activity.RESULT_OK) {
                    getCardList(mOwnerTmail);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds the two-item dialog once and reuses it. Index 0 starts the camera helper and index 1
     * opens the gallery; their results come back in onActivityResult. A rejected dialog does
     * nothing.
     */
    public void updateCardAvatar() {
        if (tdBean == null) {
            tdBean = initPopUpWindow();
        }
        CPromise cp = new TViewModuleRouter().operateDialogs(getContext(), tdBean);
        cp.call(new Resolve<Integer>() {
            @Override
            public void call(Integer i) {
                if (i == 0) {
                    GetPhotoWay.getInstance().takePhoto(getActivity(), true, AVATAR_SIZE, AVATAR_SIZE, 1, 2);
                } else if (i == 1) {
                    new PhotoMouduleRouter().openGalleryActivity(getActivity(), null, true, 1, 1);
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
            }
        });
    }


    /**
     * Adds the camera entry first and the picture entry second, both in the theme's mainColor.
     * This order matches the indexes that updateCardAvatar checks.
     */
    private TOperateDialogBean initPopUpWindow() {
        tdBean = new TOperateDialogBean();
        tdBean.setNotCancel(false);
        List<TDialogBean> listStr = new ArrayList<TDialogBean>();
        int mainColor = ThemeConfigUtil.getColor("mainColor");
        TDialogBean tb = new TDialogBean();
        tb.setColor(mainColor);
        tb.setName(getContext().getString(R.string.chat_open_camera));
        TDialogBean tb1 = new TDialogBean();
        tb1.setColor(mainColor);
        tb1.setName(getContext().getString(R.string.chat_choose_picture));
        listStr.add(tb);
        listStr.add(tb1);
        tdBean.setListStr(listStr);
        return tdBean;
    }


    /**
     * 压缩并上传群头像
     *
     * @param imgPath 本地原始图片路径
     */
    private void compressAndUploadLocalImg(String imgPath) {
        // The compressed result must be a non-empty String; anything else, or a rejection, shows
        // the failure toast. The upload is posted to the activity's UI thread because it starts by
        // showing the loading dialog.
        mImgCompressRouter.compressBitmap(imgPath).call(new Resolve<Object>() {
            @Override
            public void call(Object o) {
                if (null != o && o instanceof String) {
                    final String compressedImg = (String) o;
                    if (!TextUtils.isEmpty(compressedImg)) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadAvatarToCloud(compressedImg);
                            }
                        });
                    } else {
                        ToastUtil.showOkToast("头像上传失败!!");
                    }
                } else {
                    ToastUtil.showOkToast("头像上传失败!!");
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                ToastUtil.showOkToast("头像上传失败!!");
            }
        });
    }

    /**
     * 上传图片
     *
     */
    private void uploadAvatarToCloud(String localUrl) {
        // Uploads the file under the owner address. The response is parsed as JSON, and its "url"
        // becomes avatarUrl and is shown as kind 12 for group type 0 and kind 13 otherwise. If the
        // "url" key is missing, the JSONException is logged and avatarUrl keeps the local path. An
        // empty response only closes the dialog.
        showLoadingDialog(true);
        CPromise<String> cp = messageModuleRouter.uploadFile(mOwnerTmail, localUrl);
        cp.call(new Resolve<String>() {
            @Override
            public void call(String result) {
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String url = json.getString("url");
                        avatarUrl = url;
                        if (groupType == 0) {
                            MessageModel.getInstance().showAvatar(url, 12, groupAvatar);

                        } else {
                            MessageModel.getInstance().showAvatar(url, 13, groupAvatar);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                dismissLoadingDialog();
                ToastUtil.showOkToast("头像上传失败!!");
            }
        });
    }


}
