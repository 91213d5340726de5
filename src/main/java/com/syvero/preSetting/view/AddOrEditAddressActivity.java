/*
 * Lets the user create or edit one saved address, made of a typed name and a location text that
 * the presenter fills in through updatePositionContent after the map icon is tapped.
 * initDataFromFront reads an optional UserAddressInput from the "data" extra; a non-null input
 * means edit mode and picks the header title, which onCreateHeader then reads, so that hook must
 * run first. onCreateContentView creates the presenter and wires the views, and
 * initDataForActivity prefills them in edit mode. AddressTextWatcher keeps isRightClick in step
 * with whether both fields hold text. The "finish" button acts only while that flag is true,
 * calling addAddress for a new entry or editAddress for an existing one.
 */
package com.syvero.preSetting.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.base.BaseStyleTitleActivity;
import com.syvero.preSetting.bean.UserAddressInput;
import com.syvero.preSetting.contract.AddOrEditAddressContract;
import com.syvero.preSetting.presenter.AddOrEditAddressPresenter;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tsetting.R;
import com.syvero.tutils.ChangeCursorUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.EditTextLengthFilter;

/**
 * @Description: 添加或编辑地址页面
 */
public class AddOrEditAddressActivity extends BaseStyleTitleActivity implements View.OnClickListener, AddOrEditAddressContract.View {
    private EditText etTitle;
    private TextView tvLocation;
    protected ImageView ivMapLocation;
    private NavigationBar navigationBar;
    private AddOrEditAddressContract.Presenter mPresenter;
    /**
     * True only while both the name field and the location text are non-empty. AddressTextWatcher
     * recomputes it, and the finish handler checks it.
     */
    private boolean isRightClick;
    /**
     * Header title. It stays null when the intent carries no extras, because initDataFromFront
     * assigns it only inside the extras check.
     */
    private String mTitle;
    /**
     * The address being edited, or null in add mode; the finish handler branches on this.
     */
    private UserAddressInput input;
    /**
     * The name field's paint, fetched once on the first text change and reused to toggle fake
     * bold.
     */
    private TextPaint paint;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extra is cast without a type check, so a "data" value of another type throws
            // ClassCastException here.
            input = (UserAddressInput) getIntent().getExtras().get("data");
            if (input != null) {
                mTitle = getResources().getString(R.string.edit_common_address);
            } else {
                mTitle = getResources().getString(R.string.add_common_address);
            }
        }
    }

    @Override
    public void onCreateHeader(NavigationBar container) {
        navigationBar = container;
        navigationBar.init(new NavigationBuilder()
                .setTitle(mTitle)
                .setType(4)
                .setRightColorResName("navBar_titleDisableColor")
                .setRight(getResources().getString(R.string.finish))
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        // The name is trimmed before it is sent, so " Home " reaches the presenter
                        // as "Home".
                        String title = etTitle.getText().toString().trim();
                        // The button's disabled colour is only visual; this flag is what actually
                        // blocks taps while either field is empty.
                        if (isRightClick) {
                            if (input == null) {
                                mPresenter.addAddress(AddOrEditAddressActivity.this, title);
                            } else {
                                mPresenter.editAddress(AddOrEditAddressActivity.this, input, title);
                            }
                        }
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
        // The presenter is created before any watcher or click listener can fire, since each of
        // them dereferences mPresenter.
        mPresenter = new AddOrEditAddressPresenter(this);
        View view = View.inflate(this, R.layout.activity_add_address, null);
        etTitle = (EditText) view.findViewById(R.id.et_address_title);
        tvLocation = (TextView) view.findViewById(R.id.tv_address_content);
        ivMapLocation = (ImageView) view.findViewById(R.id.iv_add_address);
        ivMapLocation.setImageDrawable(ThemeConfigUtil.getDrawableWithColor("icon_add_address", "mainColor"));
        // setFilters replaces any filters already on the field, leaving only this 30-unit cap from
        // EditTextLengthFilter.
        etTitle.setFilters(new InputFilter[]{new EditTextLengthFilter(this,
                30, "")});
        // The two fields get separate watcher instances, but each one reads both fields, so
        // editing either re-evaluates the button.
        etTitle.addTextChangedListener(new AddressTextWatcher());
        tvLocation.addTextChangedListener(new AddressTextWatcher());
        ivMapLocation.setOnClickListener(this);
        ChangeCursorUtils.setCursorDrawableColor(etTitle);
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Prefilling through setText fires AddressTextWatcher, so an address with both name and
        // location opens with finish already enabled.
        if (input != null) {
            if (!TextUtils.isEmpty(input.getName())) {
                etTitle.setText(input.getName());
                // Puts the cursor after the prefilled name instead of at its start.
                etTitle.setSelection(etTitle.length());
            }
            if (!TextUtils.isEmpty(input.getAddress())) {
                tvLocation.setText(input.getAddress());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered; matching the request code is left to the
        // presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(AddOrEditAddressContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Left empty here because the button state is driven only by AddressTextWatcher.
     */
    @Override
    public void setRightBtnIsClick(boolean isClick) {

    }

    @Override
    public void showNoDataView(int resId, String code, int outWidth, int outHeight) {

    }

    @Override
    public void dismissNoDataView() {

    }

    @Override
    public void updatePositionContent(String content) {
        // setText on the location fires the watcher, so a location arriving from the presenter can
        // enable finish when a name is already typed.
        tvLocation.setText(content);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_add_address) {
            mPresenter.enterLocationMapActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is nulled after it is released so it cannot be released twice.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    public class AddressTextWatcher implements TextWatcher {

        private AddressTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Lengths are measured before trimming, so any character, whitespace included, counts
            // as content.
            isRightClick = etTitle.getText().toString().length() > 0 && tvLocation.getText().toString().length() > 0;
            navigationBar.refreshRightColorName(isRightClick ? "navBar_rightTitleColor" : "navBar_titleDisableColor");
            if (paint == null) {
                paint = etTitle.getPaint();
            }
            // The name is drawn bold only while it has text; clearing the field restores normal
            // weight on the next change.
            paint.setFakeBoldText(etTitle.getText().toString().length() > 0);
        }
    }
}
