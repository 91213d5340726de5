/*
 * Builds a settings screen that lists the user's mail addresses in a RecyclerView, with a
 * separator line and an add-address row below it, a backup-manager entry, and a tip icon and text.
 * On creation the fragment binds itself to the dispatcher for TmailSettingAction and
 * TmailSettingViewState, then dispatches the list request. The result comes back through the
 * get_temail_list handler, which fills the adapter and shows or hides the separator. One
 * mClickEnabled flag guards the click handlers that navigate, so each visit opens at most one
 * screen. Skin colours are reapplied when the theme resource id changes.
 */
package com.garlatro.user.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.chat.firstcontact.FirstContactFragment;
import com.garlatro.user.register.AddNewTemailFragment;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.itemholder.itemView.ItemLine;
import com.calsatec.chat.itemholder.itemView.ItemLineArrow;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.module.MessageModel;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.notification.utils.NoticeCommonUtil;
import com.calsatec.sdk.message.UserTamil;

import java.util.List;

public class TmailSettingFragment extends BaseTitleFragment implements Promise {

    /**
     * Row builders repainted by refreshSkin; each one is null-checked there, so any row never
     * built is skipped rather than failing.
     */
    ItemLineArrow.Builder about;
    ItemLineArrow.Builder assistantSetting;
    TextView certManager;
    TextView commonSetting;
    View containerView;
    View cpView;
    ItemLineArrow.Builder feedbackView;
    private BasicItemDecoration itemDecoration;
    ItemLine.Builder itemLine1;
    ItemLine.Builder itemLine3;
    ItemLine.Builder itemLine5;
    ItemLine.Builder itemLine6;
    ItemLine.Builder itemLine7;
    ItemLineArrow.Builder language;
    ItemLineArrow.Builder notice;
    ItemLineArrow.Builder secretManager;
    ItemLineArrow.Builder skin;
    ItemLineArrow.Builder temailAddItem;
    TextView tvAddDes;

    /**
     * Kept so refreshSkin can re-initialise the navigation bar with the same title, back handler
     * and type after a theme change.
     */
    NavigationBuilder mTmailSettingNavigationBuilder;
    private ImageView mCertTipImage;
    private TextView mCertTipDes;
    private TmailSettingAdapter mAdapter;
    private RecyclerView tmailListView;
    private ItemLine.Builder mTemailSepLines;
    /**
     * Starts false and is set true by onResume, onShow and onHiddenChanged(false); each guarded
     * click handler clears it before navigating, so repeated taps open only one screen until the
     * fragment is shown again.
     */
    private boolean mClickEnabled = false;
    /**
     * Theme resource id recorded at the last refreshSkin; onResume passes it to
     * ThemeConfigUtil.isSkinChange to decide whether to repaint.
     */
    private String mCurrentResourceId;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // When no builder is passed in, a fresh one is created so the title, back handler and type
        // can still be applied.
        if (builder == null) {
            builder = new NavigationBuilder();
        }

        builder.setTitle(getString(R.string.setting));
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                // getActivity() is null once the fragment is detached, so the back click does
                // nothing then.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        builder.setType(1);

        mTmailSettingNavigationBuilder = builder;

        return builder;
    }

    @Override
    public View onCreateContentView() {
        containerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_tmail_setting, null);
        // The fragment is bound as receiver before the list request is dispatched further down;
        // onDestroyView removes the binding.
        ActionDispatcher.getInstance().bind(TmailSettingAction.class, TmailSettingViewState.class, this);
        cpView = containerView.findViewById(R.id.setting_cp_manager);
        cpView.setOnClickListener(new OnClickListenerThrottle() {

            @Override
            public void onClickBack(View v) {
                // The throttled listener and the flag together stop a second backup-manager screen
                // from opening while the first is starting.
                if (mClickEnabled) {
                    mClickEnabled = false;
                    MessageModel.getInstance().openBackupManager(getActivity(), 1002);
                }
            }
        });

        certManager = (TextView) containerView.findViewById(R.id.tv_tmail_selected_secret);
        mCertTipImage = (ImageView) containerView.findViewById(R.id.session_secret_tip_icon);
        mCertTipDes = (TextView) containerView.findViewById(R.id.session_secret_tip_des);
        tmailListView = (RecyclerView) containerView.findViewById(R.id.rcv_tmail_setting_cardlist);
        // Turns off nested scrolling for the list, so the RecyclerView does not scroll as a nested
        // child.
        tmailListView.setNestedScrollingEnabled(false);
        tvAddDes = (TextView) containerView.findViewById(R.id.tmail_setting_add_des);
        LinearLayout viewGroup = (LinearLayout) containerView.findViewById(R.id.tmail_setting_layout);

        tmailListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        TmailSettingAdapter.OnTmailSettingItemClickListener itemListener = new TmailSettingAdapter.OnTmailSettingItemClickListener() {
            @Override
            public void onItemClick(View view, UserTamil tamil) {
                if (mClickEnabled) {
                    mClickEnabled = false;
                    // A null item still consumes the click: the flag stays false and nothing opens
                    // until the fragment is shown again.
                    if (tamil != null) {
                        MessageModel.getInstance().openMyTmailFragment(getActivity(), tamil.getTmail());
                    }
                }
            }
        };
        mAdapter = new TmailSettingAdapter(getActivity(), itemListener);
        // The decoration is attached before the adapter, so the first layout already draws the row
        // separators.
        setListItemDecoration();
        tmailListView.setAdapter(mAdapter);

        // Starts the async load; the UserTamil list arrives later in getTemailList, which fills
        // mAdapter.
        ActionDispatcher.getInstance().dispatch(TmailSettingAction.getTemailListAction());

        // Separator above the add row; getTemailList hides it when the address list is null or
        // empty.
        mTemailSepLines = new ItemLine.Builder(getActivity(), viewGroup).setMarginLeft(ScreenUtil.dp2px(16f));
        viewGroup.addView(mTemailSepLines.build());

        temailAddItem = new ItemLineArrow.Builder(getActivity()).setLeftContent(getString(R.string.tmail_mailbox_setting_add)).setMarginTop(0).setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
            @Override
            public void onItemClick(View view, String btnType) {
                addTmail();
            }
        });
        viewGroup.addView(temailAddItem.build());

        // Applies the current theme colours and records the resource id that onResume later
        // compares against.
        refreshSkin();

        return containerView;
    }

    /**
     * Removes any earlier decoration before adding a new one, so repeated calls from refreshSkin
     * replace it instead of stacking another separator on each theme change.
     */
    private void setListItemDecoration() {
        if (tmailListView != null) {
            if (itemDecoration != null) {
                tmailListView.removeItemDecoration(itemDecoration);
            }
            // Built from a 0.3dp size, the list background and separator theme colours, and a 16dp
            // value, read from the current theme each time.
            itemDecoration = new BasicItemDecoration(ScreenUtil.dp2px(0.3f), ThemeConfigUtil.getColor("list_background_color"), ThemeConfigUtil.getColor("separator_color"), ScreenUtil.dp2px(16f));
            tmailListView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-arms the click guard that the last navigation cleared.
        if (!hidden) {
            mClickEnabled = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mClickEnabled = true;
        // The tip icon and text are shown or hidden together on every resume, so a change made on
        // another screen shows up when returning.
        if (NoticeCommonUtil.showCertTip()) {
            mCertTipImage.setVisibility(View.VISIBLE);
            mCertTipDes.setVisibility(View.VISIBLE);
        } else {
            mCertTipImage.setVisibility(View.GONE);
            mCertTipDes.setVisibility(View.GONE);
        }

        // Only repaints when the theme id differs from the one recorded at the last refreshSkin.
        if (ThemeConfigUtil.isSkinChange(mCurrentResourceId)) {
            refreshSkin();
        }
    }

    private void refreshSkin() {
        // Recorded first so a later isSkinChange check compares against the theme being applied
        // now.
        mCurrentResourceId = ThemeConfigUtil.getCurrentResId();
        IMSkinUtils.setViewBgColor(cpView, "list_background_color");
        IMSkinUtils.setTextColor(certManager, "text_main_color");
        IMSkinUtils.setTextColor(tvAddDes, "text_subtitle_color");
        IMSkinUtils.setViewBgColor(containerView, "backgroundColor_dark");
        IMSkinUtils.setTextColor(commonSetting, "text_subtitle_color");

        if (mAdapter != null) {
            // Rebinds the list rows so they pick up the new colours.
            mAdapter.notifyDataSetChanged();
        }
        if (mTemailSepLines != null) {
            mTemailSepLines.refreshSkin();
        }
        if (temailAddItem != null) {
            temailAddItem.refreshSkin();
        }
        if (notice != null) {
            notice.refreshSkin();
        }
        if (itemLine1 != null) {
            itemLine1.refreshSkin();
        }
        if (skin != null) {
            skin.refreshSkin();
        }
        if (itemLine3 != null) {
            itemLine3.refreshSkin();
        }
        if (language != null) {
            language.refreshSkin();
        }
        if (itemLine5 != null) {
            itemLine5.refreshSkin();
        }
        if (secretManager != null) {
            secretManager.refreshSkin();
        }
        if (itemLine6 != null) {
            itemLine6.refreshSkin();
        }
        if (assistantSetting != null) {
            assistantSetting.refreshSkin();
        }
        if (feedbackView != null) {
            feedbackView.refreshSkin();
        }
        if (itemLine7 != null) {
            itemLine7.refreshSkin();
        }
        if (about != null) {
            about.refreshSkin();
        }

        // Re-initialising with the saved builder redraws the bar in the new theme.
        if (mNavigationBar != null && mTmailSettingNavigationBuilder != null) {
            mNavigationBar.init(mTmailSettingNavigationBuilder);
        }

        if (tmailListView != null) {
            // A new decoration is needed because it holds colours read when it was built.
            setListItemDecoration();
        }
        IMSkinUtils.setViewBgColor(mDivideLine, "separator_color");

        setStatusBar();
    }


    @Override
    public void onShow() {
        super.onShow();
        mClickEnabled = true;
        setStatusBar();
    }

    @Override
    public void onFragmentResult(String action, Object object) {
        // A null or empty action is ignored; a nickname reset reloads the list so rows show the
        // new display names.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "RESET_NICK_NAME_ACTION":
                    ActionDispatcher.getInstance().dispatch(TmailSettingAction.getTemailListAction());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null once the fragment is detached.
        return getActivity();
    }

    private void addTmail() {
        if (mClickEnabled) {
            mClickEnabled = false;
            Bundle args = new Bundle();
            // Tells the add-address screen which screen opened it.
            args.putString("from", "Setting");
            MessageModel.getInstance().openSingleFragment(getContext(), "", args, AddNewTemailFragment.class);
        }
    }

    private void jumpNewEmail() {
        Bundle bundle = new Bundle();
        bundle.putString("groupTmail", "feedback@support.example");
        MessageModel.getInstance().openSingleFragment(getContext(), "", bundle, FirstContactFragment.class);
    }

    @Override
    public void onDestroyView() {
        // Unbound before super so the dispatcher stops delivering list results to a fragment whose
        // views are being torn down.
        ActionDispatcher.getInstance().unBind(TmailSettingAction.class, this);
        super.onDestroyView();
    }

    /**
     * Receives the list put under s_temail_list by TmailSettingViewState; the cast is unchecked.
     * For two addresses the adapter gets both and the separator is shown; for an empty list or
     * null the separator is hidden.
     */
    @ActionResolve("get_temail_list")
    public void getTemailList(LightBundle lightBundle) {
        List<UserTamil> userTamils = (List<UserTamil>) lightBundle.getValue("s_temail_list");
        if (mAdapter != null) {
            mAdapter.refreshData(userTamils);
        }

        if (userTamils != null && !userTamils.isEmpty()) {
            mTemailSepLines.build().setVisibility(View.VISIBLE);
        } else {
            mTemailSepLines.build().setVisibility(View.GONE);
        }
    }

    @Override
    public void resolve(String action, LightBundle actionProperty) {

    }

    @Override
    public void reject(String action, int type, String msg) {

    }


}
