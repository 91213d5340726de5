/*
 * Phone login screen. The user sets a country code and a phone number, then requests a
 * verification code through the presenter. Six characters typed into the code view trigger the
 * login call. The presenter drives the screen back through the View methods: countdown ticks
 * arrive in showCountTime, code entry in showVerifyCodeView and a consent dialog in showProtocol.
 * The text watchers and showGetVerifyCode share countDownTime, isCountDown and phoneLength to
 * decide when the request button is enabled.
 */
package com.syvero.tcloud.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.tcloud.R;
import com.syvero.tcloud.bean.SelectCountryAllBean;
import com.syvero.tcloud.bean.SelectCountryBean;
import com.syvero.tcloud.contract.TCloudLoginContract;
import com.syvero.tcloud.presenter.TCloudLoginPresenter;
import com.syvero.tcloud.provider.TCloudProvider;
import com.syvero.tcloud.router.ViewRouter;
import com.syvero.tcloud.utils.TCloudUtils;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.tutils.ChangeCursorUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.StatusBarUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.solbeto.router.VPromise;

import java.util.List;

public class TCloudLoginActivity extends TCBaseActivity implements TCloudLoginContract.View, View.OnClickListener {

    private TCloudLoginContract.Presenter mPresenter;
    private ImageView ivBack;
    private EditTextWithDel etPhone;
    private VerificationCodeView codeView;
    private TextView tvGetVerifyCode;
    /**
     * Last value passed to showCountTime; 0 means no countdown is running, which lets the text
     * watchers re-check the request button.
     */
    private long countDownTime;
    /**
     * True while no countdown runs (set in showCountTime); the button gets the active color only
     * while this holds.
     */
    private boolean isCountDown = true;
    /**
     * Set while the request button is enabled, so the first edit that shortens the number below
     * phoneLength resets the code state just once.
     */
    private boolean isFirstDelete;
    private TextView tvVerifyFailTip;
    /**
     * Set when a failure tip is shown, so the next incomplete code edit clears the tip text only
     * once.
     */
    private boolean isShowFailTip;
    private TextView tvCountryCodePre;
    private EditText etCountryCode;
    /**
     * Minimum digits before a code can be requested: 11 when the country code is "86", 1 for any
     * other code.
     */
    private int phoneLength = 11;
    private TextView tvCountryCodeShow;
    private StringBuilder builder;
    /**
     * Loaded from the bundled JSON on the first chooseCountry call and handed to the country
     * picker.
     */
    private SelectCountryAllBean allBean;
    private VPromise promise;

    private void getIntentFront() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // The promise is found through the router by this tag; without a tag it stays null and
            // back only finishes the screen.
            if (!TextUtils.isEmpty(bundle.getString("promiseTag"))) {
                String promiseTag = bundle.getString("promiseTag");
                promise = AndroidRouter.findPromiseByTag(promiseTag);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcloud_login);
        StatusBarUtil.setColorNoTranslucentWithSkin(this, ThemeConfigUtil.getColor("backgroundColor"));
        getIntentFront();

        mPresenter = new TCloudLoginPresenter(this);

        ivBack = (ImageView) findViewById(R.id.iv_tcloud_back);
        TextView titleTip = (TextView) findViewById(R.id.tv_title_tip);
        etPhone = (EditTextWithDel) findViewById(R.id.et_phone_verify_num);
        etCountryCode = (EditText) findViewById(R.id.et_country_code);
        new TCloudUtils().showSoftInputFromWindow(this,etPhone);
        tvGetVerifyCode = (TextView) findViewById(R.id.tv_phone_verify_code_again);
        tvCountryCodePre = (TextView) findViewById(R.id.tv_country_code_pre);
        codeView = (VerificationCodeView) findViewById(R.id.vc_verify_code);
        tvVerifyFailTip = (TextView) findViewById(R.id.tv_phone_verify_code_tip);
        TextView tvCountryCodeTip = (TextView) findViewById(R.id.tv_country_code_tip);
        tvCountryCodeShow = (TextView) findViewById(R.id.tv_country_show_name);

        ChangeCursorUtils.setCursorDrawableColor(etPhone);
        ChangeCursorUtils.setCursorDrawableColor(etCountryCode);
        ivBack.setBackgroundDrawable(ThemeConfigUtil.getDrawableWithColor("user_back_icon", "text_main_color"));
        findViewById(R.id.ll_phone_num).setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        findViewById(R.id.rl_country_code).setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        titleTip.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        findViewById(R.id.v_input_phone).setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        findViewById(R.id.v_choose_country).setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        findViewById(R.id.v_country_code_sep).setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        tvCountryCodePre.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        etPhone.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        etPhone.setHintTextColor(ThemeConfigUtil.getColor("text_placeholder_color"));
        etCountryCode.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        tvGetVerifyCode.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color"));
        tvCountryCodeTip.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        tvCountryCodeShow.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        ChangeCursorUtils.setCursorDrawableColor(etPhone);
        setListener();
        // The country-code watcher is already attached, so setting "86" sets phoneLength, looks up
        // the country name and re-checks the button; the direct chooseCountry call repeats the
        // name lookup.
        setTextByLevel();
        etCountryCode.setText("86");
        etCountryCode.setSelection(2);
        chooseCountry("86");
    }

    private void setTextByLevel() {
        // Size comes from FontConvertUtil for "DX1" with 18 as the base value, applied in dip to
        // the three main texts.
        float tvFontSize = FontConvertUtil.getRealFloatValue("DX1", 18);
        etPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tvFontSize);
        tvGetVerifyCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tvFontSize);
        tvCountryCodePre.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tvFontSize);
    }

    @Override
    public void onClick(View v) {
        // Back resolves the promise with 0 before finishing, and the request button passes the
        // current code and number to the presenter. The name or arrow opens the picker with
        // request code 0, whose answer arrives in onActivityResult.
        int id = v.getId();
        if (id == R.id.iv_tcloud_back) {
            if (promise != null) {
                promise.resolve(0);
            }
            finish();
        } else if (id == R.id.tv_phone_verify_code_again) {
            mPresenter.getVerifyCode(etCountryCode.getText().toString(), etPhone.getText().toString());
        } else if (id == R.id.tv_country_show_name || id == R.id.iv_country_code_arrow) {
            new TCloudProvider().openChooseCountry(this, allBean, 0);
        }
    }

    private void setListener() {
        ivBack.setOnClickListener(this);
        tvGetVerifyCode.setOnClickListener(this);
        tvCountryCodeShow.setOnClickListener(this);
        findViewById(R.id.iv_country_code_arrow).setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Outside a countdown each edit re-checks the button; during one it stays
                // disabled.
                if (countDownTime == 0) {
                    showGetVerifyCode();
                }
                // Example with code "86": typing the 11th digit enables the button and arms
                // isFirstDelete. Deleting one digit leaves 10 < 11, so the presenter's uuid is
                // cleared and the code view is emptied and hidden. This happens once, until the
                // button is enabled again.
                if (tvGetVerifyCode.isEnabled()) {
                    isFirstDelete = true;
                }
                if (editable.toString().length() < phoneLength && isFirstDelete) {
                    isFirstDelete = false;
                    mPresenter.clearUUid();
                    codeView.clear();
                    codeView.setVisibility(View.INVISIBLE);
                    tvVerifyFailTip.setVisibility(View.GONE);
                }
            }
        });

        codeView.setListener(new VerificationCodeView.EditLengthListener() {
            @Override
            public void editContent(String content) {
                // Six characters with a non-empty country code start the login; any shorter
                // content only clears a failure tip shown before.
                if (content.length() == 6 && !TextUtils.isEmpty(etCountryCode.getText().toString())) {
                    mPresenter.login(etCountryCode.getText().toString(), etPhone.getText().toString(), codeView.getContent());
                } else if (isShowFailTip) {
                    isShowFailTip = false;
                    tvVerifyFailTip.setText("");
                }
            }
        });

        etCountryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change of the code, including picker results and the initial "86".
                // It resets phoneLength, relabels the country and hides a visible code view.
                if (TextUtils.equals(s.toString(), "86")) {
                    phoneLength = 11;
                } else {
                    phoneLength = 1;
                }
                chooseCountry(s.toString());
                if (codeView.getVisibility() == View.VISIBLE) {
                    codeView.clear();
                    codeView.setVisibility(View.INVISIBLE);
                }
                //当获取验证码不在倒计时中时,需要改变按钮的状态
                if (countDownTime == 0) {
                    showGetVerifyCode();
                }
            }
        });
    }

    /**
     * Enabling needs a non-empty country code and at least phoneLength digits; e.g. code "44" with
     * "7" gives 1 ≥ 1 and enables it. The active color also needs isCountDown, so mid-countdown
     * the button keeps the subtitle color.
     */
    private void showGetVerifyCode() {
        boolean isGetCodeClickAble;
        if (!TextUtils.isEmpty(etCountryCode.getText().toString()) && etPhone.getText().toString().length() >= phoneLength) {
            isGetCodeClickAble = true;
        } else {
            isGetCodeClickAble = false;
        }
        tvGetVerifyCode.setEnabled(isGetCodeClickAble);
        tvGetVerifyCode.setTextColor(isGetCodeClickAble && isCountDown ? ThemeConfigUtil.getColor("txt_button_Color") : ThemeConfigUtil.getColor("text_subtitle_color"));
    }

    @Override
    public void showCountTime(long timer) {
        countDownTime = timer;
        if (timer == 0) {
            isCountDown = true;
            tvGetVerifyCode.setText(getResources().getText(R.string.tcloud_get_code_again));
            showGetVerifyCode();
        } else {
            tvGetVerifyCode.setText(String.format(getResources().getString(R.string.tcloud_phone_verify_code_time), String.valueOf(timer)));
            tvGetVerifyCode.setEnabled(false);
            tvGetVerifyCode.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color"));
            isCountDown = false;
        }
    }

    @Override
    public void showVerifyCodeView(final String tip, final Drawable drawable) {
        // Runs 50 ms later through a Handler bound to the calling thread's looper, so this must be
        // called on a thread with a looper, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                codeView.setVisibility(View.VISIBLE);
                codeView.setFocusSelect();
                // A non-empty tip is shown in the failure color and arms isShowFailTip. Any
                // non-null drawable only signals failure; the border itself comes from a fixed
                // resource.
                if (!TextUtils.isEmpty(tip)) {
                    isShowFailTip = true;
                    tvVerifyFailTip.setText(tip);
                    tvVerifyFailTip.setVisibility(View.VISIBLE);
                    tvVerifyFailTip.setTextColor(getResources().getColor(R.color.tc_12));
                }
                if (drawable != null) {
                    codeView.setFailBorderBg(getResources().getDrawable(R.drawable.bg_text_fail));
                }
            }
        }, 50);
    }

    @Override
    public void showProtocol(String title, String content) {
        TCommonDialogBean bean = new TCommonDialogBean();
        bean.setContent(content);
        bean.setTitle(title);
        bean.setLeftButText(getResources().getString(R.string.tcloud_login_protocol_disagree));
        bean.setRightButText(getResources().getString(R.string.tcloud_login_protocol_agree));
        bean.setLeftButColor(ThemeConfigUtil.getColor("text_subtitle_color"));
        bean.setRightButColor(this.getResources().getColor(R.color.c1));
        bean.setIsShowMoreContent(true);
        bean.setNotCancel(true);
        ViewRouter viewRouter = new ViewRouter();
        // Result "0" retries the code request with the current inputs; any other result clears the
        // presenter's uuid.
        viewRouter.createDialog(this, bean).call(new Resolve<String>() {
            @Override
            public void call(String s) {
                if (TextUtils.equals(s, "0")) {
                    mPresenter.getVerifyCode(etCountryCode.getText().toString(), etPhone.getText().toString());
                } else {
                    mPresenter.clearUUid();
                }
            }
        });
    }

    @Override
    public void showLoading(boolean cancelable) {
        showLoadingDialog(cancelable);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public VPromise getPromise() {
        return promise;
    }

    /**
     * Joins every country that shares the code with "/", e.g. matches A and B give "A/B" once
     * substring drops the trailing slash. No match shows the invalid-country text.
     */
    private void chooseCountry(String code) {
        builder = new StringBuilder();
        if (allBean == null) {
            allBean = new TCloudUtils().analysisCountryJson2Bean();
        }
        List<SelectCountryBean> list = allBean.getBeanList();
        for (SelectCountryBean country : list) {
            if (TextUtils.equals(country.getCode(), code)) {
                builder.append(country.getCountry() + "/");
            }
        }
        if (TextUtils.isEmpty(builder)) {
            tvCountryCodeShow.setText(R.string.Invalid_country_or_territory);
        } else {
            tvCountryCodeShow.setText(builder.substring(0, builder.length() - 1));
        }
    }

    /**
     * Only RESULT_OK with data counts, so backing out of the picker changes nothing. Setting the
     * code text fires the code watcher, whose chooseCountry call replaces the picker's name with
     * the names joined for that code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            SelectCountryBean bean = (SelectCountryBean) data.getSerializableExtra("bean");
            tvCountryCodeShow.setText(bean.getCountry());
            etCountryCode.setText(bean.getCode());
            etCountryCode.setSelection(bean.getCode().length());
            if (TextUtils.equals(bean.getCode(), "86")) {
                phoneLength = 11;
            } else {
                phoneLength = 1;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
