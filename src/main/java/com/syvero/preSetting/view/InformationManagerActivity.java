/*
 * Lists the user's saved common information entries and lets them be added, edited or deleted.
 * Fetched entries arrive in showCommonInformation, which switches between the list container and
 * an empty-state panel, building the adapter once and later only swapping its data. A tap asks the
 * presenter to open the editor, a long press leads through two dialogs to deletion, and both the
 * add button and the empty-state link ask the presenter to open the add screen. A result with
 * COMMON_REQUEST_CODE and RESULT_OK triggers a reload, and the presenter is released in onDestroy.
 */
package com.syvero.preSetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.base.BaseStyleTitleActivity;
import com.syvero.preSetting.adapter.InformationManagerListAdapter;
import com.syvero.preSetting.bean.UserInformationInput;
import com.syvero.preSetting.config.CommonConfigs;
import com.syvero.preSetting.contract.InformationManagerContract;
import com.syvero.preSetting.presenter.InformationManagerPresenter;
import com.syvero.preSetting.util.DialogClickBtnListener;
import com.syvero.preSetting.util.SettingCommonDialogView;
import com.syvero.preSetting.util.SettingDialogUtils;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tsetting.R;
import com.syvero.tutils.ThemeConfigUtil;

import java.util.List;

/**
 * 通用信息展示
 **/
public class InformationManagerActivity extends BaseStyleTitleActivity implements AdapterView.OnItemClickListener
        , InformationManagerContract.View, AdapterView.OnItemLongClickListener, View.OnClickListener {

    /**
     * Created in onCreateContentView and used in initDataForActivity, so that view hook must have
     * run first; setPresenter can replace it and onDestroy clears it to null.
     */
    private InformationManagerContract.Presenter mPresenter;
    private RecyclerView rvList;
    /**
     * Stays null until the first non-empty list arrives, which is why the click and long-press
     * handlers check it.
     */
    private InformationManagerListAdapter informationAdapter;
    private Button btnAdd;
    /**
     * rlShowView and llEmpty are toggled as a pair so exactly one of the list and the empty panel
     * is visible.
     */
    private RelativeLayout rlShowView;
    private LinearLayout llEmpty;
    private ImageView ivEmpty;
    private TextView tvEmptyTip;
    private TextView tvEmptyOperator;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();

    }

    @Override
    public void onCreateHeader(NavigationBar container) {
        container.init(new NavigationBuilder()
                .setTitle(getResources().getString(R.string.common_information_list))
                .setType(1)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {

                    }

                    @Override
                    public void onBackClick() {
                        InformationManagerActivity.this.finish();
                    }

                    @Override
                    public void onTitleClick(String name) {

                    }
                }));
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new InformationManagerPresenter(this);
        View view = View.inflate(this, R.layout.activity_information_manager, null);
        rlShowView = (RelativeLayout) view.findViewById(R.id.rl_show_view);
        rvList = (RecyclerView) view.findViewById(R.id.rv_information_list);
        btnAdd = (Button) view.findViewById(R.id.btn_add_information);
        // The "btn_login_red" drawable is recoloured with the theme's "mainColor".
        btnAdd.setBackground(ThemeConfigUtil.getDrawableWithColor("btn_login_red", "mainColor"));
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty_view);
        ivEmpty = (ImageView) view.findViewById(R.id.iv_user_empty_icon);
        tvEmptyTip = (TextView) view.findViewById(R.id.tv_user_empty_tip);
        tvEmptyOperator = (TextView) view.findViewById(R.id.tv_user_empty_operator);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        mPresenter.getListCommonInfo();
    }


    @Override
    public void setViewListener() {
        super.setViewListener();
        btnAdd.setOnClickListener(this);
        tvEmptyOperator.setOnClickListener(this);
    }

    /**
     * This interface overload does nothing; the no-argument overload below is the one the activity
     * actually calls.
     */
    @Override
    public void showNoDataView(int type, String tip, int topIcon, int topTitle) {


    }

    /**
     * Swaps to the empty panel and fills its themed icon, tip and link text; the link's click is
     * handled in onClick exactly like the add button.
     */
    public void showNoDataView() {
        rlShowView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setBackground(ThemeConfigUtil.getDrawableWithColor("icon_empty_info", "mainColor"));
        tvEmptyTip.setText(getResources().getString(R.string.add_common_information_no_list));
        tvEmptyOperator.setText(getResources().getString(R.string.add_common_information_list));
    }

    public void showDataView() {
        rlShowView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    @Override
    public void dismissNoDataView() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (informationAdapter != null) {
            UserInformationInput info = informationAdapter.getItem(position);
            // Editing is left to the presenter, which receives the entry at the tapped position.
            mPresenter.openEditInformation(info);
        }
    }

    @Override
    public void showCommonInformation(List<UserInformationInput> userInfo) {
        if (userInfo != null && !userInfo.isEmpty()) {
            showDataView();
            // The adapter and its listeners are set up only once; later reloads, such as after an
            // add or edit screen returns, just call setData on the same adapter.
            if (informationAdapter == null) {
                informationAdapter = new InformationManagerListAdapter(this, userInfo);
                informationAdapter.setOnItemClickListener(this);
                informationAdapter.setOnItemLongClickListener(this);
                rvList.setAdapter(informationAdapter);
            } else {
                informationAdapter.setData(userInfo);
            }
        } else {
            // A null or empty list hides the list container; an existing adapter keeps its old
            // data but is no longer visible.
            showNoDataView();
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (informationAdapter == null) {
            // Returning false reports the long press as not handled when there is nothing to act
            // on yet.
            return false;
        }
        // Captured as final so the nested dialog callbacks can pass this exact entry to the
        // presenter.
        final UserInformationInput info = informationAdapter.getItem(position);
        SettingDialogUtils settingDialogUtils = new SettingDialogUtils();
        // The first dialog carries a single delete action that runs from clickRight; clickLeft
        // does nothing.
        settingDialogUtils.showDialogOnlyOneBtn(this, getResources().getString(R.string.delete), new DialogClickBtnListener() {
            @Override
            public void clickLeft() {

            }

            @Override
            public void clickRight() {
                // The second dialog asks for confirmation with an empty title, cancel/ok labels
                // and colour c1; only doOk deletes, while cancel and dismiss leave the entry
                // alone.
                new SettingDialogUtils().dialogExistTitleTwoBtnHaveCallBack(InformationManagerActivity.this,
                        "", InformationManagerActivity.this.getResources().getString(R.string.delete_common_information_list),
                        InformationManagerActivity.this.getResources().getString(R.string.cancel),
                        InformationManagerActivity.this.getResources().getString(R.string.ok),
                        false, 0, InformationManagerActivity.this.getResources().getColor(R.color.c1),
                        new SettingCommonDialogView.DialogViewsAskListener() {
                            @Override
                            public void doOk() {
                                mPresenter.deleteCommonInfo(info);
                            }

                            @Override
                            public void doCancel() {

                            }

                            @Override
                            public void doDismiss() {

                            }
                        });
            }
        });

        // Returning true reports the long press as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The add button and the empty-state link share one action so both paths open the same add
        // screen.
        if (id == R.id.btn_add_information || id == R.id.tv_user_empty_operator) {
            mPresenter.openAddInformation();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the common request code reloads the list; cancelled or
        // unrelated results are ignored.
        if (requestCode == CommonConfigs.COMMON_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mPresenter.getListCommonInfo();
        }
    }

    @Override
    public void setPresenter(InformationManagerContract.Presenter presenter) {
        // Replaces the presenter created in onCreateContentView.
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the presenter was never created or was already
        // released.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
