/*
 * Lists the user's saved addresses and offers adding, editing and deleting them.
 * initDataForActivity asks the presenter for the list, and the presenter returns it through
 * showCommonInformation. That method switches between the list container and an empty-state panel,
 * building the adapter on the first non-empty list and refreshing it afterwards. Tapping an item
 * calls openEditInformation, while a long press leads through a one-button menu and a confirmation
 * dialog to deleteAddress. The add button and the empty-state link both call openAddInformation.
 * An activity result with COMMON_REQUEST_CODE and RESULT_OK reloads the list, so changes made on
 * the add and edit screens show up here.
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
import com.syvero.preSetting.adapter.AddressManagerListAdapter;
import com.syvero.preSetting.bean.UserAddressInput;
import com.syvero.preSetting.config.CommonConfigs;
import com.syvero.preSetting.contract.AddressManagerContract;
import com.syvero.preSetting.presenter.AddressManagerPresenter;
import com.syvero.preSetting.util.DialogClickBtnListener;
import com.syvero.preSetting.util.SettingCommonDialogView;
import com.syvero.preSetting.util.SettingDialogUtils;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tsetting.R;
import com.syvero.tutils.ThemeConfigUtil;

import java.util.List;

public class AddressManagerActivity extends BaseStyleTitleActivity implements AdapterView.OnItemClickListener, AddressManagerContract.View, AdapterView.OnItemLongClickListener, View.OnClickListener {
    private RecyclerView rvList;
    /**
     * Null until the first non-empty list arrives. Item clicks and long presses check it before
     * reading an item.
     */
    private AddressManagerListAdapter adapter;
    private AddressManagerContract.Presenter mPresenter;
    private Button btnAdd;
    private LinearLayout llEmpty;
    private RelativeLayout rlShowView;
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
                .setTitle(getResources().getString(R.string.common_address_list))
                .setType(1)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {

                    }

                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onTitleClick(String title) {
                    }
                }));
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new AddressManagerPresenter(this);
        View view = View.inflate(this, R.layout.activity_information_manager, null);
        rlShowView = (RelativeLayout) view.findViewById(R.id.rl_show_view);
        rvList = (RecyclerView) view.findViewById(R.id.rv_information_list);
        btnAdd = (Button) view.findViewById(R.id.btn_add_information);
        // The inflated layout's add button gets address-specific text and a theme-tinted
        // background here.
        btnAdd.setText(R.string.add_common_address_list);
        btnAdd.setBackground(ThemeConfigUtil.getDrawableWithColor("btn_login_red", "mainColor"));
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty_view);
        ivEmpty = (ImageView) view.findViewById(R.id.iv_user_empty_icon);
        tvEmptyTip = (TextView) view.findViewById(R.id.tv_user_empty_tip);
        tvEmptyOperator = (TextView) view.findViewById(R.id.tv_user_empty_operator);
        // The RecyclerView shows nothing without a layout manager, so one is set before any
        // adapter is attached.
        rvList.setLayoutManager(new LinearLayoutManager(this));
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Starts the load; the data comes back asynchronously or directly through
        // showCommonInformation.
        mPresenter.getListCommonInfo();
    }

    /**
     * This four-argument contract method is left empty; the screen's empty state is handled by the
     * no-argument overload below.
     */
    @Override
    public void showNoDataView(int resId, String code, int outWidth, int outHeight) {

    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        btnAdd.setOnClickListener(this);
        tvEmptyOperator.setOnClickListener(this);
    }

    /**
     * Hides the list container and shows a themed empty icon, a hint and an "add" link. The link
     * is wired in setViewListener to the same handler as the add button.
     */
    public void showNoDataView() {
        rlShowView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        ivEmpty.setBackground(ThemeConfigUtil.getDrawableWithColor("icon_empty_address", "mainColor"));
        tvEmptyTip.setText(getResources().getString(R.string.add_common_address_no_list));
        tvEmptyOperator.setText(getResources().getString(R.string.add_common_address_list));

    }

    public void showDataView() {
        rlShowView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != adapter) {
            UserAddressInput info = adapter.getItem(position);
            mPresenter.openEditInformation(info);
        }
    }

    @Override
    public void showCommonInformation(List<UserAddressInput> info) {
        // A null or empty list shows the empty panel. The adapter keeps its old data in that case,
        // but its container is hidden.
        if (info != null && !info.isEmpty()) {
            showDataView();
            // Only the first non-empty list creates the adapter and attaches listeners; later
            // lists reuse it through setData, so listeners are not registered twice.
            if (null == adapter) {
                adapter = new AddressManagerListAdapter(this, info);
                adapter.setOnItemClickListener(this);
                adapter.setOnItemLongClickListener(this);
                rvList.setAdapter(adapter);
            } else {
                adapter.setData(info);
            }
        } else {
            showNoDataView();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Returning false leaves the long press unconsumed when no list has been shown yet.
        if (null == adapter) {
            return false;
        }
        // The item is captured when the long press happens and is made final so the nested dialog
        // callbacks can use it.
        final UserAddressInput info = adapter.getItem(position);
        SettingDialogUtils utils = new SettingDialogUtils();
        // The first dialog offers a single "delete" action, and only clickRight reacts to it.
        utils.showDialogOnlyOneBtn(this, getResources().getString(R.string.delete), new DialogClickBtnListener() {
            @Override
            public void clickLeft() {

            }

            @Override
            public void clickRight() {
                // A second dialog with cancel and OK asks for confirmation, so deletion needs two
                // deliberate taps.
                new SettingDialogUtils().dialogExistTitleTwoBtnHaveCallBack(AddressManagerActivity.this,
                        "",
                        getResources().getString(R.string.delete_common_address_list),
                        getResources().getString(R.string.cancel),
                        getResources().getString(R.string.ok),
                        false,
                        0,
                        getResources().getColor(R.color.c1),
                        new SettingCommonDialogView.DialogViewsAskListener() {
                            @Override
                            public void doOk() {
                                // Only OK deletes; cancel and dismiss do nothing, leaving the list
                                // unchanged.
                                mPresenter.deleteAddress(info);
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
        // Consumes the long press so it is not also handled as a normal click.
        return true;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The bottom add button and the empty-state link lead to the same add flow.
        if (viewId == R.id.btn_add_information || viewId == R.id.tv_user_empty_operator) {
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
        // A cancelled result or one with another request code leaves the list as it is; only a
        // successful add or edit reloads it.
        if (requestCode == CommonConfigs.COMMON_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mPresenter.getListCommonInfo();
        }
    }

    @Override
    public void setPresenter(AddressManagerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released once and then nulled so a repeated destroy does not release it
        // twice.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    @Override
    public void dismissNoDataView() {

    }
}
