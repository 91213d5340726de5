/*
 * A repair-report form. The user types a name and phone number, picks a device on another screen
 * and picks a fault from a list, then submits through the presenter. The presenter is created in
 * initDataFromFront and keeps the selected fault, with -1 meaning none. Its fault adapter comes in
 * through setAdapter and must be set before initView binds it to the list. The chosen device comes
 * back through onActivityResult, which updates the device label and the submit button's selected
 * state. getReportInfo packs the form into a DgLockRepairReportInput, and the outcome of a submit
 * arrives in onSubmit.
 */
package com.welreren.doorguard.user.view;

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

import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyOnSubscribe;
import com.welreren.doorguard.user.adapter.DgLockRepairReportFaultAdapter;
import com.welreren.doorguard.user.bean.DgLockRepairReportInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.welreren.doorguard.user.contract.DgLockRepairReportActivityContract;
import com.welreren.doorguard.user.presenter.DgLockRepairReportActivityPresenter;
import com.welreren.toon.view.navigationBar.INavigationBarBackListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import rx.functions.Action1;

/**
 * 门锁问题反馈
 */
public class DgLockRepairReportActivity extends DgBaseTitleActivity implements
        DgLockRepairReportActivityContract.View {
    private View btnSubmit = null;
    private EditText etUserPhone;
    private EditText etUserName;
    private TextView tvDeviceName;
    private View llLockReportName;
    private ListView lvFaultDataList = null;
    private String mFeed;
    private TNPDoorGuardKeyListOutput repairDevice = null;
    /**
     * Read once, when the activity object is constructed.
     */
    private String userId = DgCommonConfig.getUserId();
    private DgLockRepairReportActivityContract.Presenter mPresenter = null;
    private DgLockRepairReportFaultAdapter mAdapter = null;


    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setTitle(getString(R.string.dg_lock_report_device_title));
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                checkBack();
            }
        });

        navigationBar.init(builder);
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Must exist before onCreateContentView, because loadFaultData and the click listeners
        // call the presenter without a null check.
        mPresenter = new DgLockRepairReportActivityPresenter(this);
        if (getIntent().getSerializableExtra("bean") != null) {
        }
    }

    @Override
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_dg_card_report_layout, null);
        initView(contentView);
        loadFaultData();
        return contentView;
    }

    private void loadFaultData() {
        mPresenter.getFaultData();
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return DgLockRepairReportActivity.this;
    }

    @Override
    public void initView(View contentView) {
        etUserPhone = (EditText) contentView.findViewById(R.id.et_card_apply_user_phone);
        etUserName = (EditText) contentView.findViewById(R.id.et_card_apply_user_name);
        tvDeviceName = (TextView) contentView.findViewById(R.id.et_lock_report_device_name);
        llLockReportName = contentView.findViewById(R.id.ll_lock_report_device);
        lvFaultDataList = (ListView) contentView.findViewById(R.id.lv_dg_report_reason_list);
        // Binds whatever adapter setAdapter supplied. It has to be set by now so that the notify
        // in onLoadFaultData reaches this list.
        lvFaultDataList.setAdapter(mAdapter);
        lvFaultDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter records the fault first, so checkState sees the new selection.
                mPresenter.onSelectData(position);
                checkState();
            }
        });

        btnSubmit = contentView.findViewById(R.id.btn_card_apply_submit);
        // Each tap on the submit button is pushed into mSubscriber and handled by the action given
        // to clickByRangeTime with a 1000 window.
        new MyOnSubscribe(btnSubmit) {
            @Override
            public void addEventListener(View view) {
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSubscriber.onNext(v);
                    }
                });
            }
        }.clickByRangeTime(1000, new Action1<View>() {
            @Override
            public void call(View v) {
                checkInput();
            }
        });
        // The device row uses the same click wrapper, and the presenter opens the device chooser
        // from it.
        new MyOnSubscribe(llLockReportName) {
            @Override
            public void addEventListener(View view) {
                llLockReportName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSubscriber.onNext(v);
                    }
                });
            }
        }.clickByRangeTime(1000, new Action1<View>() {
            @Override
            public void call(View v) {
                if (mPresenter != null) {
                    mPresenter.chooseDevice();
                }
            }
        });
        // On the first build repairDevice is still null, so the device label stays empty until a
        // pick result arrives.
        setFeedInfo();
        setDeviceInfo();
    }

    /**
     * Checks name, phone, device label and fault in that order, and stops at the first gap with
     * its own toast. The presenter submits only when all four pass. The device check reads the
     * label text, not repairDevice.
     */
    private void checkInput() {
        if (TextUtils.isEmpty(etUserName.getText())) {
            ToastUtil.showTextViewPrompt("请填写真实姓名");
            return;
        }
        if (TextUtils.isEmpty(etUserPhone.getText())) {
            ToastUtil.showTextViewPrompt("请填写手机号码");
            return;
        }
        if (TextUtils.isEmpty(tvDeviceName.getText())) {
            ToastUtil.showTextViewPrompt("请选择要保修的设备");
            return;
        }
        if (mPresenter.getSelectFault() == -1) {
            ToastUtil.showTextViewPrompt("请选择一个故障描述");
            return;
        }
        mPresenter.submit();
    }

    @Override
    public void onBackPressed() {
        checkBack();
    }

    private void checkState() {
        // The button is selected only when a fault and a device are both set. For example, a
        // chosen fault with no device stays unselected. This is a visual cue only, and checkInput
        // still does the real checks.
        btnSubmit.setSelected(!(mPresenter.getSelectFault() == -1 || repairDevice == null));
    }

    private void checkBack() {
        // Leaves at once only when the form is untouched: no fault, no device, and empty name and
        // phone. Any input opens the confirm dialog instead.
        if (mPresenter.getSelectFault() == -1 && repairDevice == null && etUserName.getText().length() <= 0 && etUserPhone.getText().length() <= 0) {
            finish();
        } else {
            DGCommonProvider.showDialog(DgLockRepairReportActivity.this, null, "确定要放弃报修", "取消",
                    "确定", true, new Resolve<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            // Only result 1 closes the screen. Any other value keeps the form and
                            // what was entered.
                            if (integer == 1) {
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    public DgLockRepairReportInput getReportInfo() {
        // Returns null until a device is chosen, because the lock id comes from it.
        if (getLockInfo() == null) {
            return null;
        }
        DgLockRepairReportInput input = new DgLockRepairReportInput();
        input.setUserId(getUserId_2());
        input.setFeedId(getFeedId());
        input.setLockId(getLockInfo().getLockId());
        input.setMobile(etUserPhone.getText().toString());
        input.setName(etUserName.getText().toString());
        return input;
    }

    @Override
    public void setAdapter(DgLockRepairReportFaultAdapter adapter) {
        mAdapter = adapter;
    }

    private void setFeedInfo() {
        if (mFeed == null) {
            return;
        }
    }

    private void setDeviceInfo() {
        if (repairDevice != null)
            tvDeviceName.setText(repairDevice.getBizTitle());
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
    public void onSubmit(DgRequestHoldStateOutput holdStateOutput) {//返回码116时弹窗提示，否则提示报修成功
        // A null output also takes the success branch. Only the code "116" keeps the screen open
        // behind a dialog that closes it when the result is 1.
        if (holdStateOutput != null && "116".equals(holdStateOutput.getRetCode())) {
            DGCommonProvider.showDialog(DgLockRepairReportActivity.this, null, holdStateOutput.getRetMsg(),
                    null, "我知道了", true, new Resolve<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            if (integer == 1) {
                                finish();
                            }
                        }
                    });
        } else {
            // On success a toast with an icon is shown and the screen closes at once.
            Drawable drawable = getResources().getDrawable(R.drawable.drawable_dg_toast_success_icon);
            String toastText = getResources().getString(R.string.dg_load_report_device_success);
            ToastUtil.showCustomImage(drawable, toastText);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or data-less results are ignored. The request code then decides between the
        // feed result and the device result.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == DGConstants.REQUEST_DOOR_FEED) {
            if (data.getSerializableExtra(DGConstants.INTENT_KEY_FEED) != null) {
                mFeed = (String) data.getSerializableExtra(DGConstants.INTENT_KEY_FEED);
                setFeedInfo();
            }
        } else if (requestCode == DGConstants.REQUEST_SELECT_LOCK_INFO) {
            if (data.getSerializableExtra("bean") != null) {
                // The device picker (see DgDeviceListActivity) puts the tapped key under "bean",
                // so the cast matches the item that activity returns.
                repairDevice = (TNPDoorGuardKeyListOutput) data.getSerializableExtra("bean");
                setDeviceInfo();
                // The button state is checked again, because a device may now complete the fault
                // and device pair.
                checkState();
            }
        }
    }
}
