/*
 * Runs a phone-number verification screen: the user enters a dialing code and a phone number,
 * requests an SMS code, then types a six-character code that triggers login. The activity is the
 * view side of a presenter pair. It forwards clicks and completed codes to the presenter, and the
 * presenter calls back into showCountTime, showVerifyCodeView and the loading methods. The shared
 * fields phoneLength, countDownTime and isCountDown decide when the get-code button is enabled. A
 * router promise found from the launching intent is handed to the presenter through getPromise.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.tcloud.R;
import com.syvero.tcloud.bean.SelectCountryAllBean;
import com.syvero.tcloud.bean.SelectCountryBean;
import com.syvero.tcloud.contract.TCloudPhoneVerifyContract;
import com.syvero.tcloud.presenter.TCloudPhoneVerifyPresenter;
import com.syvero.tcloud.provider.TCloudProvider;
import com.syvero.tcloud.utils.TCloudUtils;
import com.syvero.tutils.ChangeCursorUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.StatusBarUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.VPromise;

public class TCloudPhoneVerifyActivity extends TCBaseActivity implements TCloudPhoneVerifyContract.View, View.OnClickListener {

    private TCloudPhoneVerifyContract.Presenter mPresenter;
    private EditTextWithDel etPhone;
    private EditText etCountryCode;
    private TextView tvGetVerifyCode, tvCountryCode, tvCountryCodeShow;
    private VerificationCodeView codeView;
    private TextView tvVerifyFailTip;
    private String tmailAccout;
    private SelectCountryAllBean allBean;
    private StringBuilder builder;
    private VPromise promise;
    /**
     * isShowFailTip marks that a failure tip is showing, so the next incomplete code edit clears
     * it once; isCountDown is true whenever no countdown is running, which lets the button take
     * the active color before any SMS is requested.
     */
    private boolean isShowFailTip, isCountDown = true;//调用showCountTime时倒计时是否走完
    /**
     * Last value passed to showCountTime; 0 means idle, and only then may the text watchers
     * re-evaluate the button.
     */
    private long countDownTime;//倒计时时间
    /**
     * Minimum phone digits before the get-code button enables: 11 when the code is exactly "86",
     * otherwise 1.
     */
    private int phoneLength = 1;//要输入的手机号长度
    /**
     * Armed whenever the button is enabled, so the first edit that drops the number below
     * phoneLength resets the code view only once.
     */
    private boolean isFirstDelete;

    /**
     * Reads the account extra and, only when a non-empty promiseTag is present, looks up the
     * router promise by that tag; without extras both fields stay null.
     */
    private void getIntentFront() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            tmailAccout = bundle.getString("account_tmail");
            if (!TextUtils.isEmpty(bundle.getString("promiseTag"))) {
                String promiseTag = bundle.getString("promiseTag");
                promise = AndroidRouter.findPromiseByTag(promiseTag);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcloud_phone_verify);
        StatusBarUtil.setColorNoTranslucentWithSkin(this, ThemeConfigUtil.getColor("backgroundColor"));
        getIntentFront();
        mPresenter = new TCloudPhoneVerifyPresenter(this);
        TextView titleTip = (TextView) findViewById(R.id.tv_title_tip);
        etPhone = (EditTextWithDel) findViewById(R.id.et_phone_verify_num);
        etCountryCode = (EditText) findViewById(R.id.et_country_code);
        new TCloudUtils().showSoftInputFromWindow(this, etPhone);
        tvGetVerifyCode = (TextView) findViewById(R.id.tv_phone_verify_code_again);
        tvCountryCode = (TextView) findViewById(R.id.tv_country_code);
        codeView = (VerificationCodeView) findViewById(R.id.vc_verify_code);
        tvVerifyFailTip = (TextView) findViewById(R.id.tv_phone_verify_code_tip);

        TextView tvCountryCodeTip = (TextView) findViewById(R.id.tv_country_code_tip);
        tvCountryCodeShow = (TextView) findViewById(R.id.tv_country_show_name);
        //修改光标颜色
        ChangeCursorUtils.setCursorDrawableColor(etPhone);
        ChangeCursorUtils.setCursorDrawableColor(etCountryCode);
        findViewById(R.id.ll_phone_num).setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        findViewById(R.id.rl_country_code).setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        titleTip.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        findViewById(R.id.v_input_phone).setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        findViewById(R.id.v_choose_country).setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        findViewById(R.id.v_country_code_sep).setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        tvCountryCode.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        etPhone.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        etPhone.setHintTextColor(ThemeConfigUtil.getColor("text_placeholder_color"));
        etCountryCode.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        tvGetVerifyCode.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color"));
        tvCountryCodeTip.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        tvCountryCodeShow.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        ChangeCursorUtils.setCursorDrawableColor(etPhone);
        setListener();
        setTextByLevel();
        // The watchers are already attached, so this setText runs the country-code watcher:
        // phoneLength becomes 11, the country name is filled in, and with an empty phone field the
        // get-code button is disabled.
        etCountryCode.setText("86");
        etCountryCode.setSelection(2);
        chooseCountry("86");
    }

    private void setTextByLevel() {
        //EDITTEXT
        float tvFontSize = FontConvertUtil.getRealFloatValue("DX1", 18);
        etPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tvFontSize);
        //获取验证码
        tvGetVerifyCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tvFontSize);
        //+86
        tvCountryCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tvFontSize);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An SMS is requested only when a country code is present; the phone number is sent as
        // typed, since the button is disabled until it is long enough.
        if (id == R.id.tv_phone_verify_code_again) {
            if (!TextUtils.isEmpty(etCountryCode.getText().toString())) {
                mPresenter.sendSmsWithNoProtocol(etCountryCode.getText().toString(), etPhone.getText().toString());
            }
        } else if (id == R.id.tv_country_show_name || id == R.id.iv_country_code_arrow) {
            // Opens the country picker with the cached list; the chosen country comes back through
            // onActivityResult.
            new TCloudProvider().openChooseCountry(this, allBean, 0);
        }
    }

    private void setListener() {
        tvGetVerifyCode.setOnClickListener(this);
        tvCountryCodeShow.setOnClickListener(this);
        findViewById(R.id.iv_country_code_arrow).setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While a countdown runs, showCountTime owns the button state, so it is recomputed
                // here only when idle.
                if (countDownTime == 0) {
                    showGetVerifyCode();
                }
                if (tvGetVerifyCode.isEnabled()) {
                    isFirstDelete = true;
                }
                // Example: with code "86", deleting one digit from an 11-digit number leaves 10 <
                // 11, so the code view is cleared and hidden and the tip removed; isFirstDelete
                // then stays false until the button is enabled again.
                if (s.toString().length() < phoneLength && isFirstDelete) {
                    isFirstDelete = false;
                    codeView.clear();
                    codeView.setVisibility(View.INVISIBLE);
                    tvVerifyFailTip.setVisibility(View.GONE);
                }
            }
        });

        codeView.setListener(new VerificationCodeView.EditLengthListener() {
            @Override
            public void editContent(String s) {
                // Six characters plus a non-empty country code start login with the current phone,
                // code and account; any other length after a failure blanks the tip text once.
                if (s.length() == 6 && !TextUtils.isEmpty(etCountryCode.getText().toString())) {
                    mPresenter.login(etCountryCode.getText().toString(), etPhone.getText().toString(), codeView.getContent(), tmailAccout);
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
                // Only the exact text "86" needs 11 digits; "8" or "860" fall back to 1.
                if (TextUtils.equals(s.toString(), "86")) {
                    phoneLength = 11;
                } else {
                    phoneLength = 1;
                }
                chooseCountry(s.toString());
                if (tvGetVerifyCode.isEnabled()) {
                    isFirstDelete = true;
                }
                // A changed country code makes any code already being typed invalid, so the code
                // view is cleared and hidden.
                if (codeView.getVisibility() == View.VISIBLE) {
                    codeView.clear();
                    codeView.setVisibility(View.INVISIBLE);
                }
                if (countDownTime == 0) {
                    showGetVerifyCode();
                }
            }
        });
    }

    private void showGetVerifyCode() {
        boolean isGetCodeClickAble = false;
        // Example: code "86" and a 10-digit phone give 10 < 11, so the button stays disabled; the
        // 11th digit enables it.
        if (!TextUtils.isEmpty(etCountryCode.getText().toString()) && etPhone.getText().toString().length() >= phoneLength) {
            isGetCodeClickAble = true;
        }

        //设置获取验证码文字颜色
        tvGetVerifyCode.setEnabled(isGetCodeClickAble);
        // The active color also requires isCountDown, so an enabled button shows the subtitle
        // color until a countdown has finished.
        tvGetVerifyCode.setTextColor(isGetCodeClickAble && isCountDown ? ThemeConfigUtil.getColor("txt_button_Color") : ThemeConfigUtil.getColor("text_subtitle_color"));
    }

    @Override
    public void showCountTime(long time) {
        // A time of 0 ends the countdown, restores the "get again" text and recomputes enablement;
        // any other value shows the remaining time and keeps the button disabled.
        countDownTime = time;
        if (time == 0) {
            isCountDown = true;
            tvGetVerifyCode.setText(getResources().getText(R.string.tcloud_get_code_again));
            showGetVerifyCode();
        } else {
            tvGetVerifyCode.setText(String.format(getResources().getString(R.string.tcloud_phone_verify_code_time), String.valueOf(time)));
            tvGetVerifyCode.setEnabled(false);
            tvGetVerifyCode.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color"));
            isCountDown = false;
        }
    }

    @Override
    public void showVerifyCodeView(final String tip, final Drawable drawable) {
        //延迟50毫秒后显示验证码输入框，并调用setFocusSelect()
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                codeView.setVisibility(View.VISIBLE);
                codeView.setFocusSelect();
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

    /**
     * Joins every country that shares the dialing code with "/", for example two entries with code
     * "1" give "A/B/", and the substring drops the trailing slash. With no match the
     * invalid-country text is shown. The country list is parsed on the first call and reused
     * afterwards.
     */
    private void chooseCountry(String countryCode) {
        builder = new StringBuilder();
        if (allBean == null) {
            allBean = new TCloudUtils().analysisCountryJson2Bean();
        }
        for (SelectCountryBean bean : allBean.getBeanList()) {
            if (TextUtils.equals(bean.getCode(), countryCode)) {
                builder.append(bean.getCountry() + "/");
            }
        }
        if (TextUtils.isEmpty(builder)) {
            tvCountryCodeShow.setText(R.string.Invalid_country_or_territory);
        } else {
            tvCountryCodeShow.setText(builder.substring(0, builder.length() - 1));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            SelectCountryBean bean = (SelectCountryBean) data.getSerializableExtra("bean");
            tvCountryCodeShow.setText(bean.getCountry());
            // Setting the code text fires the country-code watcher, which reruns chooseCountry for
            // the code, clears the code view and refreshes the button.
            etCountryCode.setText(bean.getCode());
            // Places the cursor after the last digit of the new code.
            etCountryCode.setSelection(bean.getCode().length());
            if (TextUtils.equals(bean.getCode(), "86")) {
                phoneLength = 11;
            } else {
                phoneLength = 1;
            }
        }
    }

    @Override
    public void showLoading(boolean isCancel) {
        showLoadingDialog(isCancel);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so pressing back does not finish this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
