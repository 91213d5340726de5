/*
 * Shows the settings page for one temail address given in the "targetTmail" argument: a column of
 * rows, a card list and a remove button. Card lists arrive through the MVP presenter into
 * showCardListView. Nickname, user space info, phone findable status and removal results come as
 * replies to MyTmailAction requests sent on ActionDispatcher, and land in the annotated handlers
 * or in resolve/reject. Replies that arrive before onCreateContentView sets isShow are parked in
 * fields and drawn once the views exist. The dispatcher binding made when the content view is
 * built is released in onDestroyView, and onResume asks for all data again each time the page is
 * shown.
 */
package com.garlatro.user.tmailsetting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.chat.session.BusinessNoticeAction;
import com.garlatro.user.payspace.UserSpaceManagerFragment;
import com.garlatro.user.setting.TmailSettingAction;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.toon.view.tdialog.TCommonDialogView;
import com.syvero.toon.view.tdialog.TDialogUtils;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.adapter.TmailCardAdapter;
import com.calsatec.chat.contract.MyTmailContract;
import com.calsatec.chat.customviews.NoScrollListView;
import com.calsatec.chat.itemholder.itemView.ItemLine;
import com.calsatec.chat.itemholder.itemView.ItemLineArrow;
import com.calsatec.chat.itemholder.itemView.ItemLineRightImage;
import com.calsatec.chat.itemholder.itemView.ItemLineSwitch;
import com.calsatec.chat.presenter.MyTmailPresenter;
import com.calsatec.chat.resetname.ChatTmailResetNameFragment;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.utils.UISizeChangeUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.annotations.ActionReject;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpDomain;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

public class MyTmailFragment extends BaseTitleFragment implements MyTmailContract.View, Promise {
    private static final int REQUEST_CODE_ADD_CARD = 101;
    private MyTmailContract.Presenter mPresenter; //Mvp层接口
    /**
     * The address the whole page acts on, passed into every presenter call and action. It stays
     * null when the fragment was given no arguments.
     */
    private String beVisitTmail;
    private TmailCardAdapter mTmailCardAdapter;
    /**
     * Becomes true only after the content views are built. Until then, results are stored in the
     * cache fields below instead of being drawn.
     */
    private boolean isShow = false;
    /**
     * Holds a card list that arrived too early. It is replayed and set back to null in
     * onCreateContentView.
     */
    private List<CdtpCard> mCardList;
    private String mNikeName;
    /**
     * Set true once a space-info reply resolves and false on rejection. It decides whether tapping
     * the space row opens the manager page or only shows a failure toast.
     */
    private boolean isGetSpace = false;
    /**
     * Cached switch state and row visibility for the phone findable item. isShowFindable becomes
     * true only after a successful status read.
     */
    private boolean mFindable;
    private boolean isShowFindable;

    private NavigationBuilder mNavigationBuilder;
    LinearLayout rlCreateCard;
    private NoScrollListView lvCardList;//卡片列表布局
    private ItemLineArrow.Builder showNameItem;
    private View spaceLine;
    private ItemLineArrow.Builder userSpaceManager;
    private ItemLineSwitch.Builder phoneSwitchItem;
    private View userSpaceView;
    /**
     * Row callbacks from the card adapter. Most forward the card and the page address to the
     * presenter, and the null checks drop taps that come before the presenter exists.
     */
    private TmailCardAdapter.OnItemClickListener adapterItemClickListener = new TmailCardAdapter.OnItemClickListener() {
        //名片点击事件
        @Override
        public void onItemClick(CdtpCard cdtpCard) {
            if (mPresenter != null) {
                mPresenter.openVcardReader(beVisitTmail, cdtpCard);
            }
        }

        //设置名片默认
        @Override
        public void onDefault(CdtpCard cdtpCard) {
            // Offline taps only show a prompt. Otherwise a loading dialog opens, which
            // showCardListView dismisses on every call.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtil.showTextViewPrompt(getActivity().getString(R.string.message_no_net_hint));
                return;
            }
            if (mPresenter != null) {
                showLoadingDialog(false);
                mPresenter.setDefaultCard(cdtpCard);
            }
        }

        //编辑名片
        @Override
        public void onEdit(CdtpCard cdtpCard) {
            if (mPresenter != null) {
                mPresenter.openEditCard(beVisitTmail, cdtpCard);
            }
        }

        //删除名片
        @Override
        public void onDelete(CdtpCard cdtpCard) {
            // Nothing is deleted here: the presenter is reached only from the confirm button of
            // the dialog.
            showDeleteDialog(cdtpCard);
        }

        //签名
        @Override
        public void onSignature(CdtpCard cdtpCard) {
            if (mPresenter != null) {
                mPresenter.openSignatureFragment(cdtpCard);
            }
        }
    };

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // The title starts empty. showTmailTitle later sets the real name through the builder
        // stored in mNavigationBuilder.
        buildNavigation(builder, "");
        mNavigationBuilder = builder;
        return builder;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.beVisitTmail = bundle.getString("targetTmail");
        }
    }

    @Override
    public View onCreateContentView() {
        View rootView = View.inflate(getActivity(), R.layout.activity_detail, null);
        // Registers this fragment for MyTmailAction replies before onResume dispatches any, so the
        // @ActionResolve and @ActionReject methods and resolve/reject receive them. onDestroyView
        // undoes it.
        ActionDispatcher.getInstance().bind(MyTmailAction.class, MyTmailViewState.class, this);
        initView(rootView);
        // The presenter is created after initView, so clicks on rows before this point hit the
        // null checks and do nothing.
        mPresenter = new MyTmailPresenter(this);
        IMSkinUtils.setViewBgColor(rootView, "backgroundColor_dark");
        // isShow must be set before the cached values are replayed. Otherwise showCardListView
        // would store the list again and return, and each cache is cleared after use so it is not
        // drawn twice.
        isShow = true;
        if (mCardList != null) {
            showCardListView(mCardList);
            mCardList = null;
        }
        if (!TextUtils.isEmpty(mNikeName)) {
            showTmailTitle(mNikeName);
            mNikeName = null;
        }
        // Runs even when no status reply has come yet. Both flags then still hold false, so the
        // switch row stays hidden.
        togglePhoneSwitch(isShowFindable,mFindable);
        return rootView;
    }

    private void initView(View rootView) {
        LinearLayout itemContainer = (LinearLayout) rootView.findViewById(R.id.item_container);
        // First row shows the address itself, with the arrow hidden and no click handler.
        ItemLineArrow.Builder showLeftTextItem = new ItemLineArrow.Builder(getActivity())
                .setLeftContent(getString(R.string.tmail_mailbox))
                .setMarginTop(ScreenUtil.dp2px(0))
                .setRightArrowVisible(View.GONE)
                .setRightContent(beVisitTmail);
        itemContainer.addView(showLeftTextItem.build());
        itemContainer.addView(new ItemLine.Builder(getActivity(), itemContainer).setMarginLeft(ScreenUtil.dp2px(16)).build());

        itemContainer.addView(new ItemLine.Builder(getActivity(), itemContainer).setMarginLeft(ScreenUtil.dp2px(16)).build());

        //黑名单入口
        ItemLineArrow.Builder blackList = new ItemLineArrow.Builder(getActivity())
                .setLeftContent(getString(R.string.activity_detail_blacklist))
                .setMarginTop(0)
                .setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                    @Override
                    public void onItemClick(View view, String curtext) {
                        if (mPresenter != null) {
                            mPresenter.showBlackList(beVisitTmail);
                        }
                    }
                });
        itemContainer.addView(blackList.build());
        // Kept in a field so showTmailTitle can later write the display name into its right side.
        showNameItem = new ItemLineArrow.Builder(getActivity())
                .setLeftContent(getString(R.string.activity_detail_show_name))
                .setMarginTop(ScreenUtil.dp2px(10))
                .setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                    @Override
                    public void onItemClick(View view, String curtext) {
                        jumpTmailTitleSetting();
                    }
                });
        itemContainer.addView(showNameItem.build());
        spaceLine = new ItemLine.Builder(getActivity(), itemContainer).setMarginLeft(ScreenUtil.dp2px(16)).build();
        itemContainer.addView(spaceLine);

        userSpaceManager = new ItemLineArrow.Builder(getActivity())
                .setLeftContent(getString(R.string.user_space_manager))
                .setMarginTop(ScreenUtil.dp2px(0))
                .setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                    @Override
                    public void onItemClick(View view, String curtext) {
                        // Before a space-info reply resolves, or after it is rejected, the tap
                        // only shows a failure toast.
                        if (isGetSpace) {
                            jumpUserSpaceManager();
                        } else {
                            ToastUtil.showVerboseToast(getResources().getString(R.string.get_space_fail));
                        }
                    }
                });
        userSpaceView = userSpaceManager.build();
        itemContainer.addView(userSpaceView);

        phoneSwitchItem = new ItemLineSwitch.Builder(getActivity())
                .setLeftText(getString(R.string.findable_phone))
                .setMarginTop(ScreenUtil.dp2px(10))
                .setOnItemSwitchListener(new ItemLineSwitch.OnItemViewSwitchListener() {
                    @Override
                    public void onItemSwitch(View view, boolean isChecked) {
                        // The new checked state is sent at once. If the request is rejected,
                        // updatePhoneFindableStatusFail turns the switch back.
                        ActionDispatcher.getInstance().dispatch(MyTmailAction.updatePhoneFindableStatus(beVisitTmail, isChecked));
                    }
                });
        // The row starts hidden. togglePhoneSwitch makes it visible only after the findable status
        // was read successfully.
        phoneSwitchItem.build().setVisibility(View.GONE);
        itemContainer.addView(phoneSwitchItem.build());

        ItemLineRightImage.Builder rightImageBuilder = new ItemLineRightImage.Builder(getActivity())
                .setLeftContent(getString(R.string.my_qrcode))
                .setMarginTop(ScreenUtil.dp2px(10))
                .setRightImage(R.drawable.myqe_icon)
                .setOnItemClickListener(new ItemLineRightImage.OnItemArrowViewClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        if (mPresenter != null) {
                            mPresenter.showQRCode(beVisitTmail);
                        }
                    }
                });
        itemContainer.addView(rightImageBuilder.build());

        itemContainer.addView(new ItemLine.Builder(getActivity(), itemContainer).setMarginLeft(ScreenUtil.dp2px(16)).build());
        //名片夹
        RelativeLayout rlCardCreateView = rootView.findViewById(R.id.rl_create_card);
        TextView vardTextDes = rootView.findViewById(R.id.my_temail_vcard_des);
        UISizeChangeUtils.changeTextSize(vardTextDes, "DX1", 16);
        TextView createVcardDes = rootView.findViewById(R.id.tv_card_add);
        IMSkinUtils.setViewBgColor(rlCardCreateView, "list_background_color");
        IMSkinUtils.setTextColor(vardTextDes, "text_main_color");
        UISizeChangeUtils.changeTextSize(createVcardDes, "DX1", 16);
        rlCreateCard = rootView.findViewById(R.id.ll_add_card);
        rlCreateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.createVcard(beVisitTmail);
                }
            }
        });
        // Must run after rlCreateCard is assigned just above, because showCreateVcard does nothing
        // while that field is null.
        showCreateVcard();
        lvCardList = rootView.findViewById(R.id.lv_card_list);

        // The divider uses the list background color, so the 16dp gaps between cards blend into
        // the list.
        int colorList = ThemeConfigUtil.getColor("list_background_color");
        lvCardList.setDivider(new ColorDrawable(colorList));
        lvCardList.setDividerHeight(ScreenUtil.dp2px(16));
        IMSkinUtils.setViewBgColor(lvCardList, "list_background_color");
        mTmailCardAdapter = new TmailCardAdapter(getContext());
        lvCardList.setAdapter(mTmailCardAdapter);
        mTmailCardAdapter.setOnItemClickListener(adapterItemClickListener);
        View Vviewlder = rootView.findViewById(R.id.vcard_bottom_divider);
        IMSkinUtils.setViewBgColor(Vviewlder, "backgroundColor");

        TextView textViewRemove = (TextView) rootView.findViewById(R.id.my_temail_remove);
        IMSkinUtils.setViewBgColor(textViewRemove, "list_background_color");
        UISizeChangeUtils.changeTextSize(textViewRemove, "DX1", 16);
        textViewRemove.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View view) {
                // Offline taps only show a notice. Otherwise the confirmation dialog in
                // removeMyTemail comes first, and nothing is sent until it is confirmed.
                boolean hasNetWork = NetWorkUtils.isNetworkAvailable(getContext());
                if (!hasNetWork) {
                    ToastUtil.showTextViewPrompt(R.string.no_net_notice);
                    return;
                }
                removeMyTemail(beVisitTmail);
            }
        });
    }

    private void removeMyTemail(String temail) {
        // The dialog reports the chosen button as a code, and only code 1 dispatches the removal.
        // The reply is handled by removeTemail.
        MessageModel.getInstance().showDialogWithTitleAndButtons(getContext(), getString(R.string.my_temail_remove_title), getString(R.string.my_temail_remove_sub),
                getString(R.string.my_temail_remove_confirm), getContext().getResources().getColor(R.color.c1),
                getString(R.string.cancel), getContext().getResources().getColor(R.color.c8), new Resolve<Integer>() {
                    @Override
                    public void call(Integer code) {
                        int result = code;
                        if (result == 1) {
                            if (mPresenter != null) {
                                ActionDispatcher.getInstance().dispatch(MyTmailAction.removeTemailAction(temail));
                            }
                        }
                    }
                });
    }

    /**
     * Left empty: the presenter is created in onCreateContentView, so the value given here is
     * ignored.
     */
    @Override
    public void setPresenter(MyTmailContract.Presenter mPresenter) {
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void showTmailTitle(String name) {
        // An empty or null name falls back to the suffix that ChatUtils.getTmailSuffix takes from
        // the address, so the row and the title are never left blank.
        if (TextUtils.isEmpty(name)) {
            name = ChatUtils.getTmailSuffix(beVisitTmail);
        }
        if (showNameItem != null) {
            showNameItem.setRightContent(name).build().invalidate();
        }
        // Rebuilds the navigation bar with the new title each time.
        buildNavigation(mNavigationBuilder, name);
    }

    private void buildNavigation(NavigationBuilder builder, String name) {
        // Does nothing while mNavigationBar is null. A null builder, such as when showTmailTitle
        // runs before one was stored, is replaced by a fresh one.
        if (mNavigationBar != null) {
            if (builder == null) {
                builder = new NavigationBuilder();
            }
            builder.setTitle(name).setType(1);
            builder.setNavigationBarListener(new INavigationBarBackListener() {

                @Override
                public void onBackClick() {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            mNavigationBar.init(builder);
        }
    }

    private void togglePhoneSwitch(boolean showPhoneSwitch,boolean findable) {
        if (phoneSwitchItem != null) {
            phoneSwitchItem.build().setVisibility(showPhoneSwitch ? View.VISIBLE : View.GONE);
            // The checked state is written only when the row is shown, so hiding it keeps whatever
            // state the switch had.
            if(showPhoneSwitch){
                phoneSwitchItem.setCheckStatus(findable);
            }
            phoneSwitchItem.build().invalidate();
        }
    }

    @Override
    public void showCardListView(List<CdtpCard> list) {
        dismissLoadingDialog();
        // Before the views exist the list is only stored for onCreateContentView to replay, though
        // the loading dialog is still dismissed.
        if (!isShow) {
            mCardList = list;
            return;
        }
        if (mTmailCardAdapter != null) {
            if (list == null || list.isEmpty()) {
                mTmailCardAdapter.clear();
            } else {
                // With exactly one card, deleting is switched off so the last card cannot be
                // removed. With two or more, each card can be deleted.
                if (list.size() == 1) {
                    mTmailCardAdapter.setDeleteAble(false);
                } else {
                    mTmailCardAdapter.setDeleteAble(true);
                }
                // Callers must pass an ArrayList, since the list is cast to that type.
                mTmailCardAdapter.setList((ArrayList<CdtpCard>) list);
            }
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showErrorToast(message);
    }


    @Override
    public void onFragmentResult(String requestFromTag, Object resultMessage) {
        // Only results tagged "RESET_NICK_NAME_ACTION" are handled, the tag jumpTmailTitleSetting
        // opens the rename page with. The result is cast to String and shown as the new title.
        if(TextUtils.isEmpty(requestFromTag)){
            return;
        }
        switch (requestFromTag) {
            case "RESET_NICK_NAME_ACTION": {
                showTmailTitle((String) resultMessage);
            }
            break;
        }
    }

    public void jumpTmailTitleSetting() {
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", beVisitTmail);
        MessageModel.getInstance().openSingleFragment(getActivity(), "", "RESET_NICK_NAME_ACTION", bundle, ChatTmailResetNameFragment.class);
    }

    private void jumpUserSpaceManager() {
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", beVisitTmail);
        // Opened without a request tag, so no result comes back to onFragmentResult from this
        // page.
        MessageModel.getInstance().openSingleFragment(getActivity(), bundle, UserSpaceManagerFragment.class);
    }

    private void showDeleteDialog(final CdtpCard cdtpCard) {
        TCommonDialogBean bean = new TCommonDialogBean();
        bean.setContent(getString(R.string.tmail_card_delete_tip));
        bean.setLeftButText(getString(R.string.dialog_cancel));
        bean.setRightButText(getString(R.string.dialog_confirm));
        bean.setRightButColor(getResources().getColor(R.color.c1));
        TDialogUtils utils = new TDialogUtils();
        // Only confirm acts, by handing the card to the presenter. Cancel and dismiss leave
        // everything as it is.
        utils.createCommonDialogDir(getContext(), bean, new TCommonDialogView.TDialogListener() {
            @Override
            public void doConfirm(String flag) {
                if (mPresenter != null) {
                    mPresenter.showDeleteDialog(cdtpCard);
                }
            }

            @Override
            public void doCancel(String flag) {

            }

            @Override
            public void doDismiss(String flag) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card list is fetched only for a non-empty address, while the three actions below are
        // sent in every case.
        if (!TextUtils.isEmpty(beVisitTmail)) {
            if (mPresenter != null) {
                mPresenter.getCardList(beVisitTmail);
            }
        }
        // Sent on every resume, so the name, space info and switch refresh after returning from
        // the rename or space pages.
        ActionDispatcher.getInstance().dispatch(MyTmailAction.getNickNameAction(beVisitTmail));
        ActionDispatcher.getInstance().dispatch(MyTmailAction.getUserSpaceInfoAction(beVisitTmail));
        ActionDispatcher.getInstance().dispatch(MyTmailAction.getPhoneFindableStatus(beVisitTmail));
    }

    private void showCreateVcard() {
        //地址属于本地组织域时隐藏创建名片入口
        if(rlCreateCard != null){
            boolean canCreate =true;
            // Hides the create-card entry when the text after the first '@' of the address equals
            // one of the local organisation domains. For example, with a domain list holding d1
            // and an address ending in @d1, canCreate ends false. A null or empty list, or an
            // address without '@', leaves it true.
            List<CdtpDomain> domainList = NativeApiServices.ContactServer.jGetLocalOrgDomainList();
            if(domainList != null && !domainList.isEmpty() && beVisitTmail.contains("@")){
                int atIndex = beVisitTmail.indexOf('@');
                String talkTmail = beVisitTmail.substring(atIndex + 1, beVisitTmail.length());
                for(CdtpDomain cdtpDomain :domainList){
                    // The loop stops at the first match. The else branch resets canCreate only
                    // while no match has been found, so a match always sticks.
                    if(TextUtils.equals(cdtpDomain.getDomain(),talkTmail)){
                        canCreate = false;
                        break;
                    }else {
                        canCreate = true;
                    }
                }
            }
            if(canCreate){
                rlCreateCard.setVisibility(View.VISIBLE);
            }else {
                rlCreateCard.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinds before the views are torn down, so no reply is delivered to a fragment without
        // views.
        ActionDispatcher.getInstance().unBind(MyTmailAction.class, this);
        super.onDestroyView();
    }

    @ActionResolve(MyTmailAction.REMOVE_MY_TEMAIL_ACTION)
    public void removeTemail(LightBundle lightBundle) {
        // The reply must hold a boolean under S_LOGIN_OUT_SUCCESS, which is cast and unboxed here.
        boolean result = (boolean) lightBundle.getValue(MyTmailAction.Keys.S_LOGIN_OUT_SUCCESS);
        if (result) {
            ToastUtil.showOkToast(getString(R.string.my_temail_remove_success));
            // On success the address list is refreshed and a logout is dispatched for the address
            // carried back in the reply, or for an empty string when it is missing.
            ActionDispatcher.getInstance().dispatch(TmailSettingAction.getTemailListAction());
            String temail = lightBundle.getString(MyTmailAction.Keys.A_TEMAIL, "");
            ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.logoutAction(temail, getContext()));
            TmailInitManager tmailInitManager = new TmailInitManager();
            List<String> mTemails = tmailInitManager.getTemails();
            Activity activity = getActivity();
            if (activity != null) {
                // When no addresses remain, the main activity is opened; otherwise the page simply
                // goes back. Both steps are skipped once the fragment is detached.
                if (mTemails == null || mTemails.size() == 0) {
                    MessageModel.getInstance().openMainActivity(activity);
                } else {
                    activity.onBackPressed();
                }
            }
        } else {
            ToastUtil.showErrorToast(getString(R.string.my_temail_remove_failure));
        }
    }

    @ActionResolve(MyTmailAction.GET_NIKE_NAME_ACTION)
    public void getNickName(LightBundle lightBundle){
        String nikeName = (String) lightBundle.getValue(MyTmailAction.Keys.A_NIKE_NAME);
        // A name arriving before the views exist is cached for onCreateContentView; otherwise it
        // is drawn at once.
        if(!isShow){
            mNikeName = nikeName;
        }else {
            showTmailTitle(nikeName);
        }
    }

    @ActionResolve(MyTmailAction.GET_PHONE_FINDABLE_STATUS)
    public void getPhoneFindableStatus(LightBundle lightBundle) {
        boolean status = (boolean) lightBundle.getValue(MyTmailAction.Keys.K_PHONE_FINDABLE_STATUS);
        // A successful read makes the switch row visible and stores its state for a later replay.
        isShowFindable = true;
        mFindable = status;
        if (isShow) {
            togglePhoneSwitch(true, status);
        }
    }

    @ActionReject(MyTmailAction.GET_PHONE_FINDABLE_STATUS)
    public void getPhoneFindableStatusFail(int code, String msg) {
        // On failure the row is hidden and the cached state set to true. If the views are not
        // built yet, these values are applied later.
        isShowFindable = false;
        mFindable = true;
        if (isShow) {
            togglePhoneSwitch(false,true);
        }
    }

    @ActionReject(MyTmailAction.UPDATE_PHONE_FINDABLE_STATUS)
    public void updatePhoneFindableStatusFail(int code, String msg) {
        if (isShow) {
            if (phoneSwitchItem == null) {
                return;
            }
            // The switch already moved when the user tapped it, so inverting its current state
            // puts it back. Visibility stays whatever isShowFindable says.
            togglePhoneSwitch(isShowFindable,!phoneSwitchItem.getCheckStatus());
            ToastUtil.showVerboseToast(getResources().getString(R.string.message_no_net_hint));
        }
    }

    @Override
    public void resolve(String actionName, LightBundle result) {
        // Generic Promise callback: only the space-info action is handled here, and other action
        // names are ignored.
        if (MyTmailAction.ACTION_GET_USER_SPACE_INFO.equals(actionName)) {
            String info = (String) result.getValue(MyTmailAction.Keys.K_USER_SPACE_INFO);
            // The row text changes only when info is present, but isGetSpace becomes true even for
            // a null value, which makes the row open the manager page.
            if (info != null) {
                userSpaceManager.setRightText(info);
            }
            isGetSpace = true;
        }
    }

    @Override
    public void reject(String actionName, int code, String msg) {
        if (MyTmailAction.ACTION_GET_USER_SPACE_INFO.equals(actionName)) {
            // After a rejection, taps on the space row show the failure toast instead of opening
            // the manager page.
            isGetSpace = false;
        }
    }
}
