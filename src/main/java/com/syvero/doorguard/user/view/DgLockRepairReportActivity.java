/*
 * Collects a lock repair report: the reporter's name and phone, the device to repair and one fault
 * from a list that the presenter fills and tracks. Device choice is started by the presenter, and
 * the chosen key entry comes back through onActivityResult under "bean". The submit button is
 * highlighted once a fault and a device are both chosen. A tap on it checks all inputs in order
 * before the presenter submits, building the request through getReportInfo. Back, from the arrow
 * or the system key, finishes at once only if nothing has been entered; otherwise a confirm dialog
 * is shown. onSubmit either shows the server message in a dialog or shows a success toast, and
 * both paths can close the page.
 */
package com.syvero.doorguard.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.syvero.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.syvero.doorguard.common.DGCommonProvider;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyOnSubscribe;
import com.syvero.doorguard.user.adapter.DgLockRepairReportFaultAdapter;
import com.welreren.doorguard.user.bean.DgLockRepairReportInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.syvero.doorguard.user.contract.DgLockRepairReportActivityContract;
import com.syvero.doorguard.user.presenter.DgLockRepairReportActivityPresenter;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;

import rx.functions.Action1;

/**
 * 门锁报修界面
 */
public class DgLockRepairReportActivity extends DgBaseTitleActivity implements DgLockRepairReportActivityContract.View {

    private EditText etUserPhone;
    private EditText etUserName;

    private View btnSubmit = null;
    private ListView lvFaultDataList = null;
    private TextView tvDeviceName;


    /**
     * Holds the feed value returned under INTENT_KEY_FEED.
     */
    private String mFeed;
    /**
     * Stays null until a device is picked; it controls the submit highlight, whether getReportInfo
     * builds input, and the back confirmation.
     */
    private TNPDoorGuardKeyListOutput repairDevice = null;
    /**
     * Read once, when the activity instance is created.
     */
    private String userId = DgCommonConfig.getUserId();

    private DgLockRepairReportActivityContract.Presenter mPresenter = null;
    private DgLockRepairReportFaultAdapter mAdapter = null;
    private View llLockReportName;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setTitle(getString(R.string.dg_lock_report_device_title));
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                // The arrow goes through the same check as the system back key.
                checkBack();
            }
        });
        navigationBar.init(builder);
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Must run before onCreateContentView, because loadFaultData and the click handlers use
        // the presenter.
        mPresenter = new DgLockRepairReportActivityPresenter(this);
        if(getIntent().getSerializableExtra("bean") !=null){

        }
    }

    @Override
    public View onCreateContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_dg_card_report_layout, null);
        initView(view);
        // Runs after initView, so the list exists when the presenter answers through
        // onLoadFaultData.
        loadFaultData();
        return view;
    }


    private void loadFaultData() {
        mPresenter.getFaultData();
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void initView(View view) {
        etUserPhone = (EditText) view.findViewById(R.id.et_card_apply_user_phone);
        etUserName = (EditText) view.findViewById(R.id.et_card_apply_user_name);
        tvDeviceName = (TextView) view.findViewById(R.id.et_lock_report_device_name);
        llLockReportName = view.findViewById(R.id.ll_lock_report_device);
        lvFaultDataList = (ListView) view.findViewById(R.id.lv_dg_report_reason_list);
        // The presenter supplies mAdapter through setAdapter, and the list takes whatever adapter
        // is set at this point.
        lvFaultDataList.setAdapter(mAdapter);

        lvFaultDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The presenter records the chosen fault, then the submit highlight is recomputed.
                mPresenter.onSelectData(position);
                checkState();
            }
        });


        btnSubmit = view.findViewById(R.id.btn_card_apply_submit);
        // Each click is pushed into mSubscriber, and the Action1 given to clickByRangeTime with
        // 1000 receives it and runs the input check.
        new MyOnSubscribe(btnSubmit) {
            @Override
            public void addEventListener(View v) {
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSubscriber.onNext(view);
                    }
                });
            }
        }.clickByRangeTime(1000, new Action1<View>() {
            @Override
            public void call(View view) {
                checkInput();
            }
        });


        new MyOnSubscribe(llLockReportName) {
            @Override
            public void addEventListener(View v) {
                llLockReportName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSubscriber.onNext(view);
                    }
                });
            }
        }.clickByRangeTime(1000, new Action1<View>() {

            @Override
            public void call(View view) {
                if (mPresenter != null) {
                    // The chosen device comes back through onActivityResult with
                    // REQUEST_SELECT_LOCK_INFO.
                    mPresenter.chooseDevice();
                }
            }
        });


        // Fills the views from any state already held, such as a device chosen earlier.
        setFeedInfo();
        setDeviceInfo();

    }

    private void checkInput() {
        // Checks run in order: name, phone, device, then fault (-1 means none). The first one that
        // fails shows its prompt, and submit runs only when all four pass.
        if (TextUtils.isEmpty(etUserName.getText())) {
            ToastUtil.showTextViewPrompt("请填写真实姓名");
        } else if (TextUtils.isEmpty(etUserPhone.getText())) {
            ToastUtil.showTextViewPrompt("请填写手机号码");
        } else if (TextUtils.isEmpty(tvDeviceName.getText())) {
            ToastUtil.showTextViewPrompt("请选择要保修的设备");
        } else if (mPresenter.getSelectFault() == -1) {
            ToastUtil.showTextViewPrompt("请选择一个故障描述");
        } else {
            mPresenter.submit();
        }
    }

    @Override
    public void onBackPressed() {
        checkBack();
    }

    private void checkState() {
        // The highlight needs only a fault and a device; name and phone are checked when the
        // button is tapped.
        btnSubmit.setSelected(mPresenter.getSelectFault() != -1 && repairDevice != null);
    }

    private void checkBack() {
        // Closes at once only when no fault, no device, no name and no phone are given. Otherwise
        // a dialog asks first, and only the callback value 1 finishes the page.
        if (mPresenter.getSelectFault() == -1 &&
                repairDevice == null &&
                etUserName.getText().length() <= 0 &&
                etUserPhone.getText().length() <= 0) {
            finish();
        } else {
            DGCommonProvider.showDialog(DgLockRepairReportActivity.this, null, "确定要放弃报修", "取消", "确定", true, new Resolve<Integer>() {
                @Override
                public void call(Integer integer) {

                    if (integer == 1) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public DgLockRepairReportInput getReportInfo() {
        DgLockRepairReportInput input = null;

        // Without a chosen device no input is built, and the caller gets null.
        if (getLockInfo() == null) {
            return null;
        }

        input = new DgLockRepairReportInput();

        // Combines the stored user id, the feed id, the picked device's lock id, and the phone and
        // name as typed.
        input.setUserId(getUserId_2());
        input.setFeedId(getFeedId());
        input.setLockId(getLockInfo().getLockId());
        input.setMobile(etUserPhone.getText().toString());
        input.setName(etUserName.getText().toString());

        return input;
    }

    @Override
    public void setAdapter(DgLockRepairReportFaultAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    private void setFeedInfo() {
        if (mFeed != null) {

        }
    }

    private void setDeviceInfo() {
        if (repairDevice != null) {
            tvDeviceName.setText(repairDevice.getBizTitle());
        }
    }

    @Override
    public String getFeedId() {
        return null;
    }

    @Override
    public String getUserId_2() {
        return userId;
    }

    @Override
    public TNPDoorGuardKeyListOutput getLockInfo() {
        return repairDevice;
    }

    @Override
    public void onLoadFaultData() {
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onSubmit(DgRequestHoldStateOutput result) {
        // A retCode of "116" shows the server message in a dialog that finishes the page on value
        // 1. Any other result, null included, shows the success toast and finishes.
        if (result != null && "116".equals(result.getRetCode())) {
            DGCommonProvider.showDialog(DgLockRepairReportActivity.this, null, result.getRetMsg(), null, "我知道了", true, new Resolve<Integer>() {
                @Override
                public void call(Integer integer) {
                    if (integer == 1) {
                        finish();
                    }
                }
            });
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.drawable_dg_toast_success_icon);
            String msg = getResources().getString(R.string.dg_load_report_device_success);
            ToastUtil.showCustomImage(drawable, msg);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only accepted results that carry data are handled, and the request code decides which
        // value is read.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == DGConstants.REQUEST_DOOR_FEED) {
                if (data.getSerializableExtra(DGConstants.INTENT_KEY_FEED) != null) {
                    mFeed = (String) data.getSerializableExtra(DGConstants.INTENT_KEY_FEED);
                    setFeedInfo();
                }
            } else if (requestCode == DGConstants.REQUEST_SELECT_LOCK_INFO) {
                if (data.getSerializableExtra("bean") != null) {
                    // The same "bean" key that DgDeviceListActivity puts in its result.
                    repairDevice = (TNPDoorGuardKeyListOutput) data.getSerializableExtra("bean");
                    setDeviceInfo();
                    // Runs after the device is set, so the submit highlight reflects the new
                    // choice.
                    checkState();
                }
            }
        }
    }
}
