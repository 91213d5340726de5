/*
 * Shows one card type passed in the intent under "bean" and lets the user change its period and
 * price, then saves them through the detail presenter. initDataFromFront copies the title, price,
 * period and a unit label from the bean into fields, and initUI writes them into the views. The
 * Save button runs sendNetData, which checks the period against a per-type maximum before it calls
 * the presenter. The presenter answers through onSendDataSuccess, which returns RESULT_OK and
 * closes the screen, or through onSendDataFail, which only shows a toast.
 */
package com.welreren.doorguard.manager.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.manager.contract.DoorGuardCardHolderClassifyManagerDetailContract;
import com.welreren.doorguard.manager.presenter.DoorGuardCardHolderClassifyManagerDetailPresenter;
import com.welreren.doorguard.manager.util.DataUtil;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

/**
 * 卡编辑
 */
public class DoorGuardCardTypeEditActivity extends DgBaseTitleActivity implements DoorGuardCardHolderClassifyManagerDetailContract.View {

    private View contentView;
    private TextView tv_name;
    private TextView tv_unit;
    private EditText ed_time;
    private EditText ed_price;
    private DoorGuardCardHolderClassifyManagerDetailContract.Presenter mPresenter;
    private String name;
    private String time;
    private String unit;
    private int price;
    /**
     * The card type being edited. Its code picks the maximum period, and it is passed to the
     * presenter together with the new values.
     */
    private TNPDoorGuardCardholderOutput bean;


    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);
        builder.setTitle("卡设置");
        builder.setRight("保存");
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                //保存卡编辑信息
                sendNetData();
            }

            @Override
            public void onBackClick() {
                // The caller gets RESULT_CANCELED, so the list screen does not reload.
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onTitleClick(String s) {

            }
        });
        navigationBar.init(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this view here, before any Save click can reach sendNetData.
        mPresenter = new DoorGuardCardHolderClassifyManagerDetailPresenter();
        mPresenter.setView(this);
    }

    @Override
    public View onCreateContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_door_guard_card_type_detail, null);
        initUI(contentView);
        return contentView;
    }

    private void initUI(View contentView) {
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        tv_unit = (TextView) contentView.findViewById(R.id.tv_unit);
        ed_time = (EditText) contentView.findViewById(R.id.ed_time);
        ed_price = (EditText) contentView.findViewById(R.id.ed_price);
        // Fills the views from fields set in initDataFromFront, so that method must run first;
        // time.length() needs a non-null period.
        tv_name.setText(name);
        tv_unit.setText(unit);
        ed_time.setText(time);
        // The cursor goes to the end of each prefilled value, so typing adds to it.
        ed_time.setSelection(time.length());
        ed_price.setText(price + "");
        ed_price.setSelection(ed_price.length());
    }

    @Override
    public void setPresenter(DoorGuardCardHolderClassifyManagerDetailContract.Presenter presenter) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initDataFromFront() {
        bean = (TNPDoorGuardCardholderOutput) getIntent().getSerializableExtra("bean");
        name = bean.getTitle();
        price = bean.getPrice();
        time = bean.getPeriod();
        // DataUtil turns the bean's unit into a display label, which is used both in the view and
        // in the range toast.
        unit = DataUtil.getUnit(bean.getUnit());
    }

    private void sendNetData() {
        int cardType = bean.getCode();
        // The allowed period is min to max inclusive. max starts at 24, and the switch raises it
        // to 70 for codes 0, 1 and 3; codes 2, 4 and any other code keep 24. Example: code 2 with
        // period 30 is rejected, while code 3 with period 30 is sent.
        int min = 1;
        int max = 24;
        //给出最大时效
        switch (cardType) {
            case 0:
                max = 70;
                break;
            case 1:
                max = 70;
                break;
            case 2:
                max = 24;
                break;
            case 3:
                max = 70;
                break;
            case 4:
                max = 24;
                break;
            default:

                break;
        }
        String timeEt = ed_time.getText().toString().trim();
        // An empty period becomes "0" and is written back to the field. Zero is below the minimum,
        // so an empty period is always rejected.
        if (TextUtils.isEmpty(timeEt)) {
            timeEt = "0";
            ed_time.setText(timeEt);
        }
        int editTime = Integer.parseInt(timeEt);

        // An empty price becomes 0 just like the period, but the price has no range check, so 0 is
        // sent.
        String priceEt = ed_price.getText().toString().trim();
        if (TextUtils.isEmpty(priceEt)) {
            priceEt = "0";
            ed_price.setText(priceEt);
        }
        int editPrice = Integer.parseInt(priceEt);

        if (editTime >= min && editTime <= max) {
            // The bean goes with the edited values; the result comes back through
            // onSendDataSuccess or onSendDataFail.
            mPresenter.sendNetData(bean, editTime, editPrice);
        } else {
            // Lists the maximum first, then the minimum, each followed by the unit label. Example:
            // max 24 with label U gives 最大时效：24U最小时效：1U.
            String str = "最大时效：" + max + unit + "最小时效：" + min + unit;
            ToastUtil.showTextViewPrompt(str);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Tells the presenter that this screen is being destroyed.
            mPresenter.onDestroyPresenter();
        }
    }

    @Override
    public void onSendDataSuccess() {
        //操作成功
        ToastUtil.showTextViewPrompt("修改成功");
        // RESULT_OK makes DoorGuardCardTypeManageActivity reload its card types.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onSendDataFail() {
        //操作失败，直接提示失败
        ToastUtil.showTextViewPrompt("编辑卡类型失败");
    }
}
