/*
 * Edits one card type's validity period and price, starting from a card type passed serialized in
 * the Intent. initDataFromFront copies the title, period, price and unit text from it, and initUI
 * puts them into the form. The Save button in the header runs sendNetData, which turns empty
 * fields into 0 and checks the period against a range chosen by the type code. Only then does it
 * pass the values to the presenter. The presenter reports back through onSendDataSuccess, which
 * returns RESULT_OK and closes, or through onSendDataFail, which only shows a prompt.
 */
package com.syvero.doorguard.manager.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.syvero.doorguard.manager.contract.DoorGuardCardHolderClassifyManagerDetailContract;
import com.syvero.doorguard.manager.presenter.DoorGuardCardHolderClassifyManagerDetailPresenter;
import com.welreren.doorguard.manager.util.DataUtil;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;

public class DoorGuardCardTypeEditActivity extends DgBaseTitleActivity implements DoorGuardCardHolderClassifyManagerDetailContract.View {

    private TextView tv_name;
    private TextView tv_unit;
    private EditText ed_time;
    private EditText ed_price;
    private View contentView;
    private TNPDoorGuardCardholderOutput bean;
    private String name;
    private String time;
    private String unit;
    private int price;

    private DoorGuardCardHolderClassifyManagerDetailContract.Presenter mPresenter;


    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);
        builder.setTitle("卡设置");
        builder.setRight("保存");
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                sendNetData();

            }

            @Override
            public void onBackClick() {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

            @Override
            public void onTitleClick(String title) {

            }
        });

        navigationBar.init(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and wired here, so setPresenter has nothing to store.
        mPresenter = new DoorGuardCardHolderClassifyManagerDetailPresenter();
        mPresenter.setView(this);
    }

    @Override
    public View onCreateContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_door_guard_card_type_detail, null);
        initUI(contentView);
        return contentView;
    }

    /**
     * This reads name, unit, time and price, so initDataFromFront must fill them before
     * onCreateContentView runs; the cursor is placed at the end of each field.
     */
    private void initUI(View view) {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_unit = (TextView) view.findViewById(R.id.tv_unit);

        ed_time = (EditText) view.findViewById(R.id.ed_time);
        ed_price = (EditText) view.findViewById(R.id.ed_price);

        //赋值
        tv_name.setText(name);
        tv_unit.setText(unit);

        ed_time.setText(time);
        ed_time.setSelection(time.length());

        ed_price.setText(price + "");
        ed_price.setSelection(ed_price.length());
    }

    @Override
    public void initDataFromFront() {
        // The card type arrives as a Serializable "bean" extra; its unit code becomes display text
        // through DataUtil.getUnit.
        bean =
            (TNPDoorGuardCardholderOutput) getIntent().getSerializableExtra("bean");
        name = bean.getTitle();
        price = bean.getPrice();
        time = bean.getPeriod();
        unit = DataUtil.getUnit(bean.getUnit());
    }

    private void sendNetData() {
        //卡类型
        int code = bean.getCode();
        //时效
        String strTime = ed_time.getText().toString().trim();
        // An empty period is written back as "0", which then fails the minimum of 1 and shows the
        // range prompt instead of being sent.
        if (TextUtils.isEmpty(strTime)) {
            strTime = "0";
            ed_time.setText(strTime);
        }

        int time = Integer.parseInt(strTime);

        String strPrice = ed_price.getText().toString().trim();
        if (TextUtils.isEmpty(strPrice)) {
            strPrice = "0";
            ed_price.setText(strPrice);
        }
        //价格
        int price = Integer.parseInt(strPrice);

        // allowed validity range depends on the card type
        int limit_min = 1;
        // Example: code 2 with a period of 30 exceeds 24 and shows the range prompt, while code 0
        // with 30 passes because its maximum is 70; unlisted codes keep 24.
        int limit_max = 24;
        switch (code) {
            case 0:
                limit_max = 70;
                break;
            case 1:
                limit_max = 70;
                break;
            case 2:
                limit_max = 24;
                break;
            case 3:
                limit_max = 70;
                break;
            case 4:
                limit_max = 24;
                break;
            default:
                break;
        }


        // Only an in-range period reaches the presenter. The prompt repeats the unit text after
        // both the maximum and the minimum.
        if (time >= limit_min && time <= limit_max) {
            mPresenter.sendNetData(bean, time, price);
        }else {
            String limitTime = "最大时效：" + limit_max + unit
                    + "最小时效：" + limit_min + unit;
            ToastUtil.showTextViewPrompt(limitTime);
        }



    }

    @Override
    public void setPresenter(DoorGuardCardHolderClassifyManagerDetailContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release whatever it holds once the screen is gone.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
    }


    @Override
    public void onSendDataSuccess() {
        ToastUtil.showTextViewPrompt("修改成功");
        // RESULT_OK tells the caller the card type changed.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onSendDataFail() {
        ToastUtil.showTextViewPrompt("编辑卡类型失败");
    }
}
