/*
 * Builds the new-message notice screen in code: a subtitle and two switch rows, one for sound and
 * one for vibration. onCreateContentView creates a TmailMessageNoticeSettingPresenter and asks it
 * to load values before any switch exists, and each switch takes the flag value present when
 * initView runs. Values that arrive later through updateViewInfo only set fields, so they don't
 * move the switches. Toggling a switch stores the value and passes it to the presenter, whose
 * change callbacks set both the flag and the switch. The detail and show-notice flags are kept but
 * no row here displays them.
 */
package com.garlatro.user.noticesetting;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.itemholder.itemView.ItemLine;
import com.calsatec.chat.itemholder.itemView.ItemLineSwitch;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.contract.TmailMessageNoticeSettingContract;
import com.calsatec.module.presenter.TmailMessageNoticeSettingPresenter;

/**
 * 新消息提示设置
 *
 */
public class TmailMessageNoticeSettingFragment extends BaseTitleFragment implements TmailMessageNoticeSettingContract.View{
    private boolean mIsSoundOpen;
    private boolean mIsVibrateOpen;
    private boolean mIsDetail;
    private boolean mIsShowNotice;
    /**
     * Set by initViewData, and replaceable through setPresenter; both switch listeners call it
     * without a null check.
     */
    private TmailMessageNoticeSettingContract.Presenter mPresenter;
    /**
     * The two builders are kept so presenter callbacks can reset their check state; they stay null
     * until initView runs, so the sound and vibration callbacks need initView to have run first.
     */
    private ItemLineSwitch.Builder mVibration;
    private ItemLineSwitch.Builder mSound;


    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        NavigationBuilder builder1 = builder;
        if(builder == null){
            builder1 = new NavigationBuilder();
        }
        builder1.setTitle(getString(R.string.new_message_notice));
        builder1.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                if(getActivity() != null){
                    getActivity().onBackPressed();
                }
            }
        });
        builder1.setType(1);
        return builder1;
    }

    @Override
    public View onCreateContentView() {
        LinearLayout llContainerView = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        llContainerView.setLayoutParams(layoutParams);
        IMSkinUtils.setViewBgColor(llContainerView, "backgroundColor_dark");
        llContainerView.setOrientation(LinearLayout.VERTICAL);
        // Order matters: initViewData loads the flags first, so initView can use them as the
        // switches' starting state.
        initViewData();
        initView(llContainerView);
        initData();
        return llContainerView;
    }

    @Override
    public void setPresenter(TmailMessageNoticeSettingContract.Presenter presenter) {
        // A null presenter is ignored and the current one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    /**
     * Returns the hosting activity as the context, which is null while the fragment is detached;
     * initView uses it to create the subtitle view.
     */
    @Nullable
    @Override
    public Context getContext() {
        return getActivity();
    }

    private void initView(LinearLayout llContainerView){
//新消息提示————title
        TextView txtPushTip = new TextView(getContext());
        // The subtitle row is 36dp tall with 16dp left and right margins.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtil.dp2px(36));
        layoutParams.setMargins(ScreenUtil.dp2px(16), 0, ScreenUtil.dp2px(16), 0);
        txtPushTip.setLayoutParams(layoutParams);
        txtPushTip.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // The size is given in pixels converted from 14dp, so it follows screen density but not
        // the system font scale that sp units would apply.
        txtPushTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dp2px(14));
        txtPushTip.setTextColor(getResources().getColor(R.color.c8));
        IMSkinUtils.setTextColor(txtPushTip, "text_subtitle_color");
        String pushStr=getString(R.string.new_message_notice);
        txtPushTip.setText(pushStr);
        llContainerView.addView(txtPushTip);
//内容主体
        LinearLayout mLlRemindContainer = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams1 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        mLlRemindContainer.setLayoutParams(layoutParams1);
        mLlRemindContainer.setOrientation(LinearLayout.VERTICAL);
        llContainerView.addView(mLlRemindContainer);
//声音提示

        mSound = new ItemLineSwitch.Builder(getActivity())
                .setLeftText(getString(R.string.notify_message_sound))
                .setMarginTop(ScreenUtil.dp2px(0))
                .setOnItemSwitchListener(new ItemLineSwitch.OnItemViewSwitchListener() {
                    @Override
                    public void onItemSwitch(View itemView, boolean curCheck) {
                        // Stores the new state before forwarding it, so the field is already
                        // current if the presenter calls back changeNewMsgNoticeBySound with the
                        // same value.
                        mIsSoundOpen =curCheck;
                        mPresenter.changeNewMessageNoticeBySound(mIsSoundOpen);
                    }
                });
        // Starting state comes from whatever the presenter loaded in initViewData; false if
        // nothing was set.
        mSound.setCheckStatus(mIsSoundOpen);
        mLlRemindContainer.addView(mSound.build());

        // A divider between the sound and vibration rows, indented 16dp on the left.
        ItemLine.Builder itemLineSoundAndVibrate = new ItemLine.Builder(getActivity(), mLlRemindContainer)
                .setMarginLeft(ScreenUtil.dp2px(16));
        mLlRemindContainer.addView(itemLineSoundAndVibrate.build());

//振动提示
        mVibration = new ItemLineSwitch.Builder(getActivity())
                .setLeftText(getString(R.string.notify_message_vibration))
                .setMarginTop(ScreenUtil.dp2px(0))
                .setOnItemSwitchListener(new ItemLineSwitch.OnItemViewSwitchListener() {
                    @Override
                    public void onItemSwitch(View itemView, boolean curCheck) {
                        // Same pattern as the sound switch: field first, then the presenter.
                        mIsVibrateOpen=curCheck;
                        mPresenter.changeNewMessageNoticeByVibrate(mIsVibrateOpen);
                    }
                });
        mVibration.setCheckStatus(mIsVibrateOpen);
        mLlRemindContainer.addView(mVibration.build());

    }
    private void initData(){

    }
    private void initViewData() {
        mPresenter = new TmailMessageNoticeSettingPresenter(this);
        mPresenter.loadViewData();
    }

    /**
     * Only copies the four values into fields; it does not redraw the switches, so it affects them
     * only when it runs before initView.
     */
    @Override
    public void updateViewInfo(boolean isDetail, boolean isShowNotice, boolean isSound, boolean isVibrate) {
        mIsDetail = isDetail;
        mIsShowNotice = isShowNotice;
        mIsSoundOpen = isSound;
        mIsVibrateOpen = isVibrate;

    }

    /**
     * Updates only the flag; no view on this screen reflects it.
     */
    @Override
    public void changeMessageDetailStatus(boolean isShowDetail) {
        mIsDetail = isShowDetail;
    }

    @Override
    public void changeNewMsgSwitchStatus(boolean isShowNotice) {
        mIsShowNotice = isShowNotice;
    }

    /**
     * Keeps the flag and the visible switch in step when the presenter reports a change.
     */
    @Override
    public void changeNewMsgNoticeBySound(boolean isSoundOpen) {
        mIsSoundOpen = isSoundOpen;
        mSound.setCheckStatus(isSoundOpen);

    }

    @Override
    public void changeNewMsgNoticeByVibrate(boolean isVibrateOpen) {
        mIsVibrateOpen = isVibrateOpen;
        mVibration.setCheckStatus(isVibrateOpen);
    }


}
