/*
 * Lets the user pick a dispose type for a repair request and submit it. The intent extra supplies
 * the device title and the ids that the presenter reads through getCommunityId, getLockId and
 * getFirstApplyTime. A row tap stores its position in selectDisposeIndex, and that index gates two
 * things: submitting, which shows a prompt toast when nothing is chosen, and leaving, which asks
 * for confirmation once something is chosen. onSubmitSuccess checks the server return code. "0"
 * shows a success toast; any other code shows the server message in a dialog. Both paths finish
 * with RESULT_OK.
 */
package com.welreren.doorguard.manager.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.base.DgBaseActivity;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyOnSubscribe;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDisposeTypeResult;
import com.welreren.doorguard.manager.bean.DgToRepairDeviceDisposeInput;
import com.welreren.doorguard.manager.contract.DgRepairDeviceDisposeActivityContract;
import com.welreren.doorguard.manager.presenter.DgRepairDeviceDisposeActivityPresenter;
import com.welreren.toon.view.RefreshLoadLayout;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import rx.functions.Action1;

public class DgRepairDeviceDisposeActivity extends DgBaseActivity<DgRepairDeviceDisposeTypeResult> implements DgRepairDeviceDisposeActivityContract.View {

    private DgRepairDeviceDisposeActivityContract.Presenter mPresenter = null;
    private DgToRepairDeviceDisposeInput input = null;
    private View topView;
    private TextView tvRepairDeviceName = null;
    private TextView tvRepairDeviceState = null;
    private Button submit = null;
    /**
     * -1 means no dispose type is chosen yet; otherwise it holds the list position of the tapped
     * row.
     */
    private int selectDisposeIndex = -1;

    @Override
    public void setHeaderTitle(NavigationBuilder builder) {
        builder.setTitle(getString(R.string.str_dg_repair_dispose_title));
    }

    @Override
    public void onBackClick() {
        checkBack();
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent().getSerializableExtra(DGConstants.INTENT_KEY_INPUT_FORM) != null) {
            input = (DgToRepairDeviceDisposeInput) getIntent().getSerializableExtra(DGConstants.INTENT_KEY_INPUT_FORM);
        }

        mPresenter = new DgRepairDeviceDisposeActivityPresenter(this);
    }

    @Override
    protected View initTopView() {
        topView = LayoutInflater.from(this).inflate(R.layout.include_dg_repair_device_info_layout, null);
        tvRepairDeviceName = (TextView) topView.findViewById(R.id.tv_dg_repair_device_name);
        tvRepairDeviceState = (TextView) topView.findViewById(R.id.tv_dg_repair_device_state);
        // Only the device name is shown on this screen; the state label from the shared layout is
        // hidden.
        tvRepairDeviceState.setVisibility(View.GONE);
        // Without input the name keeps whatever the inflated layout holds.
        if (input != null) {
            tvRepairDeviceName.setText(input.getRepairDeviceTitle());
        }
        return topView;
    }

    @Override
    protected void setMiddleLayout(FrameLayout middleLayout) {
        super.setMiddleLayout(middleLayout);

        // The width fills the parent and the height wraps its content, so the middle area is only
        // as tall as the title added below.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        middleLayout.setLayoutParams(llp);

        View disposeTitle = LayoutInflater.from(this).inflate(R.layout.include_dg_repair_dispose_type_title_layout, null);
        TextView tvDisposeTitle = (TextView) disposeTitle.findViewById(R.id.tv_dispose_type_title);
        tvDisposeTitle.setText(R.string.str_dg_repair_dispose_back_select_title);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // getDimension returns pixels as a float; the cast truncates it for the margin.
        flp.topMargin = (int) getResources().getDimension(R.dimen.dimen_10);
        middleLayout.addView(disposeTitle, flp);
    }

    @Override
    protected void setBottomBar(LinearLayout bottomBar) {
        submit = (Button) bottomBar.findViewById(R.id.btn_card_apply_submit);
        submit.setText(R.string.str_dg_repair_dispose_confirm);

        // Clicks closer together than one second are ignored
        new MyOnSubscribe(submit) {
            @Override
            public void addEventListener(View view) {
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSubscriber.onNext(v);
                    }
                });
            }
        }.clickByRangeTime(1000, new Action1<View>() {
            @Override
            public void call(View view) {
                // With no input the click does nothing. With input, a chosen index (anything but
                // -1) submits, and -1 shows the selection prompt instead.
                if (input != null) {
                    if (selectDisposeIndex != -1) {
                        mPresenter.doDisposeRepair();
                    } else {
                        ToastUtil.showTextViewPrompt(R.string.str_dg_repair_dispose_back_select_tip);
                    }
                }
            }
        });
        // Unlike the detail screen, the bottom bar is shown right away with the submit button.
        bottomBar.setSelected(true);
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setPtrListener(RefreshLoadLayout pllRefreshLayout) {
        // super.setPtrListener is not called here, and both modes passed to setPtrMode are false.
        showMiddleDivider(View.VISIBLE);
        setPtrMode(false, false);
    }


    @Override
    protected void setListView(ListView lvDataList) {
        lvDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored before the presenter is told, so getDisposeTypeIndex already
                // returns the new position when onSelectDispose runs.
                selectDisposeIndex = position;
                mPresenter.onSelectDispose();
                updateSubmit();
            }
        });
    }

    /**
     * The submit button appears selected only once a choice exists; for -1 it is unselected.
     */
    private void updateSubmit() {
        submit.setSelected(selectDisposeIndex != -1);
    }

    @Override
    public void onBackPressed() {
        checkBack();
    }

    /**
     * Both the navigation back button and the system back key come here. With a choice made, a
     * dialog asks first, and only a result of 1 cancels and closes the screen. With no choice, the
     * screen cancels and closes at once.
     */
    private void checkBack() {
        if (selectDisposeIndex != -1) {
            DGCommonProvider.showDialog(this, null, "确定要放弃本次处理", "取消", "确定", true, new Resolve<Integer>() {
                @Override
                public void call(Integer res) {
                    if (res == 1) {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                }
            });
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {
    }

    @Override
    protected void initData() {
        mPresenter.loadData();
    }

    @Override
    public String getUserId_2() {
        return DgCommonConfig.getUserId();
    }

    @Override
    public String getCommunityId() {
        // Read directly from the input, which the presenter uses when it builds its requests.
        return input.getCommunityId();
    }

    @Override
    public String getLockId() {
        return input.getLockId();
    }

    @Override
    public long getFirstApplyTime() {
        return input.getFirstApplyTime();
    }

    @Override
    public int getDisposeTypeIndex() {
        return selectDisposeIndex;
    }

    /**
     * The load is completed with false for the more-pages flag, since the type list has no later
     * pages. The submit state is then refreshed from the current selection.
     */
    @Override
    public void onLoadSuccess(boolean autoRefresh) {
        onComplete(autoRefresh, false);
        updateSubmit();
        onGetData(false, false);
    }

    @Override
    public void onSubmitSuccess(DgRequestHoldStateOutput result) {
        // A null result does nothing, so the screen stays open.
        if(result != null){
            // A return code of "0" means success: a toast with an icon is shown, then the screen
            // returns RESULT_OK and closes.
            if ("0".equals(result.getRetCode())) {
                Drawable drawable = getResources().getDrawable(R.drawable.drawable_dg_toast_success_icon);
                String msg = getResources().getString(R.string.str_dg_repair_dispose_finished);
                ToastUtil.showCustomImage(drawable, msg);
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                String msg = result.getRetMsg();
                // Falls back to a local error text when the server sends no message.
                if (TextUtils.isEmpty(msg)) {
                    msg = getResources().getString(R.string.toast_dg_repair_dispose_error);
                }
                String confirm = getResources().getString(R.string.dg_dialog_card_apply_confirm);
                DGCommonProvider.showDialog(this, null, msg, null, confirm, true, new Resolve<Integer>() {
                    @Override
                    public void call(Integer res) {
                        // The result code here is the same RESULT_OK as on success, so the caller
                        // sees the same code whether the submit succeeded or failed.
                        if (res == 1) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setPresenter(DgRepairDeviceDisposeActivityContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
