/*
 * Lets the user add or edit a saved title/content text pair. initDataFromFront reads an optional
 * UserInformationInput from the "data" extra and derives informationId from it, where a non-zero
 * commonId means edit. That id chooses the header title and is passed to addCommonInformation,
 * which handles both adding and editing. onCreateContentView creates the presenter, caps the title
 * at 30 and the content at 1000, attaches InfoTextWatcher and prefills existing values. The
 * watcher enables the finish button when both fields hold text, and the presenter can also set
 * that gate through setRightBtnIsClick.
 */
package com.syvero.preSetting.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.syvero.base.BaseStyleTitleActivity;
import com.syvero.preSetting.bean.UserInformationInput;
import com.syvero.preSetting.contract.AddOrEditInformationContract;
import com.syvero.preSetting.presenter.AddOrEditInformationPresenter;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tsetting.R;
import com.syvero.tutils.ChangeCursorUtils;
import com.syvero.tutils.ui.EditTextLengthFilter;

public class AddOrEditInformationActivity extends BaseStyleTitleActivity implements AddOrEditInformationContract.View {
    private EditText etTitle;
    private EditText etContent;
    private AddOrEditInformationContract.Presenter mPresenter;
    private NavigationBar navigationBar;
    /**
     * Gate for the finish button, written both by InfoTextWatcher and by the presenter through
     * setRightBtnIsClick; the later write wins.
     */
    private boolean isRightClick;
    private String title;
    /**
     * 0 means a new entry. Any other value is the commonId of the entry being edited and is sent
     * with the save request.
     */
    private int informationId;
    private UserInformationInput info;
    private TextPaint paint;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("data") != null) {
            info = (UserInformationInput) getIntent().getExtras().get("data");
            // An input whose commonId is 0 is still used to prefill the fields but is treated as
            // an add. For example, commonId 7 gives the edit title and sends 7, while commonId 0
            // gives the add title and sends 0.
            if (info != null && info.getCommonId() != 0) {
                informationId = info.getCommonId();
            } else {
                informationId = 0;
            }
        }
        // Computed outside the extras check, so a title is always set, even when no extra was
        // passed and informationId keeps its default of 0.
        title = getResources().getString(informationId == 0 ? R.string.add_common_information : R.string.edit_common_information);
    }

    @Override
    public void onCreateHeader(NavigationBar container) {
        navigationBar = container;
        container.init(new NavigationBuilder()
                .setTitle(title)
                .setType(4)
                .setRightColorResName("navBar_titleDisableColor")
                .setRight(getResources().getString(R.string.finish))
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        // Taps are ignored unless the gate is open; the text is read and trimmed
                        // only after that check passes.
                        if (isRightClick) {
                            String title = etTitle.getText().toString().trim();
                            String content = etContent.getText().toString().trim();
                            mPresenter.addCommonInformation(title, content, informationId);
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
        mPresenter = new AddOrEditInformationPresenter(this);
        View view = View.inflate(this, R.layout.activity_add_infor, null);
        etTitle = (EditText) view.findViewById(R.id.et_title);
        etContent = (EditText) view.findViewById(R.id.et_content);
        etTitle.setFilters(new InputFilter[]{new EditTextLengthFilter(this,
                30, "")});
        etContent.setFilters(new InputFilter[]{new EditTextLengthFilter(this,
                1000, "")});
        etTitle.addTextChangedListener(new InfoTextWatcher());
        etContent.addTextChangedListener(new InfoTextWatcher());
        // Prefilling happens after the watchers are attached, so these setText calls run
        // InfoTextWatcher. That watcher dereferences navigationBar, so onCreateHeader must already
        // have run whenever info holds a title or content.
        if (info != null) {
            if (!TextUtils.isEmpty(info.getCommonTitle())) {
                etTitle.setText(info.getCommonTitle());
                // Places the cursor at the end of the prefilled title.
                etTitle.setSelection(etTitle.getText().length());
            }
            if (!TextUtils.isEmpty(info.getCommonContent())) {
                etContent.setText(info.getCommonContent());
            }
        }
        ChangeCursorUtils.setCursorDrawableColor(etTitle);
        ChangeCursorUtils.setCursorDrawableColor(etContent);
        return view;
    }

    @Override
    public void setRightBtnIsClick(boolean isClick) {
        // Lets the presenter open or close the gate, but the next text edit recomputes
        // isRightClick and overwrites this value.
        isRightClick = isClick;
    }

    @Override
    public void showNoDataView(int resId, String code, int outWidth, int outHeight) {

    }

    @Override
    public void setPresenter(AddOrEditInformationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void dismissNoDataView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    public class InfoTextWatcher implements TextWatcher {

        private InfoTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are checked untrimmed on every change to either one, and the result also
            // sets the button colour.
            isRightClick = etTitle.getText().toString().length() > 0 && etContent.getText().toString().length() > 0;
            navigationBar.refreshRightColorName(isRightClick ? "navBar_rightTitleColor" : "navBar_titleDisableColor");
            if (paint == null) {
                paint = etTitle.getPaint();
            }
            // Makes the title bold only while it is non-empty.
            paint.setFakeBoldText(etTitle.getText().toString().length() > 0);
        }
    }
}
