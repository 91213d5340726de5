/*
 * Builds one editable row per custom field bean inside a LinearLayout, each row with an EditText
 * and a delete icon. Edits and deletions are reported to a VcardEmailsInterface, keyed by the
 * bean's field name. invalidateView inflates rows for the initial list and starts keyPos at its
 * size. addEmail appends a single new row named from the next keyPos, going through the same
 * setView path with a one-item scratch list. Each row is tagged with its bean so the delete
 * listener can find it. showBottomLineView keeps the separator of the layout's last row hidden.
 */
package com.garlatro.card.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.email.t.message.R;
import com.garlatro.base.ui.utils.EditTextLengthFilter;
import com.garlatro.card.base.utils.VcardSkinUtils;
import com.garlatro.card.bean.TNPCustomFieldBean;
import com.garlatro.card.bean.TNPGetVCardInfo;
import com.garlatro.card.interfaces.VcardEmailsInterface;

import java.util.ArrayList;
import java.util.List;

public class ListViewLayoutView extends ItemView {
    private List<TNPCustomFieldBean> mCustomerList;
    /**
     * Scratch list reused by addEmail so that setView inflates only the new row instead of
     * repeating the existing ones.
     */
    private List<TNPCustomFieldBean> addList;
    private int keyPos = 0;
    private VcardEmailsInterface setEmailInterface;
    private String hintStr;

    public ListViewLayoutView(List<TNPCustomFieldBean> mCustomerList, VcardEmailsInterface setEmailInterface, String hintStr) {
        this.mCustomerList = mCustomerList;
        this.addList = new ArrayList<>();
        this.setEmailInterface = setEmailInterface;
        this.hintStr = hintStr;
    }

    @Override
    protected LinearLayout.LayoutParams getItemViewLayoutParams(Resources resources) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initListener(Context context, TNPGetVCardInfo itemInfo) {

    }

    @Override
    protected void invalidateView(Context context, TNPGetVCardInfo itemInfo) {
        if (mCustomerList != null && mCustomerList.size() > 0) {
            // Numbering continues after the existing entries: with 2 beans loaded, the first
            // addEmail names its field "email3".
            keyPos = mCustomerList.size();
            setView(context, mCustomerList);
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mContentView.setVisibility(View.GONE);
        }
    }

    public void setView(Context context, List<TNPCustomFieldBean> mCustomerList) {
        LinearLayout layout = (LinearLayout) mValueView;
        // The current last row will no longer be last, so its separator is shown before new rows
        // are appended. The call after the loop hides the line on the new last row.
        showBottomLineView(true);
        for (int i = 0; i < mCustomerList.size(); i++) {
            TNPCustomFieldBean bean = mCustomerList.get(i);
            View view = View.inflate(context, R.layout.adapter_vcard_config_custom_listlayout_item, null);
            // The bean is the row's tag, and DelBtnListener matches it by reference to locate this
            // row.
            view.setTag(bean);
            ImageView delIcon = (ImageView) view.findViewById(R.id.del_icon);
            EditText contentEt = (EditText) view.findViewById(R.id.textview);
            // Empty values leave the field blank, and an empty hintStr keeps the layout's own
            // hint.
            if (!TextUtils.isEmpty(bean.getFieldValue())) {
                contentEt.setText(bean.getFieldValue());
            }
            if (!TextUtils.isEmpty(hintStr)) {
                contentEt.setHint(hintStr);
            }
            //设置背景颜色
            VcardSkinUtils.setBlackBackGround(contentEt, "backgroundColor");
            VcardSkinUtils.setTextViewColor(contentEt, "text_subtitle_color");
            VcardSkinUtils.setTextHiteColor(contentEt, "text_placeholder_color");
            // Each listener is bound to this row's bean, so every edit reports the whole current
            // text under that bean's field name.
            contentEt.addTextChangedListener(new TextChangeListener(bean));
            EditTextLengthFilter.setCursorDrawableColor(contentEt);
            delIcon.setOnClickListener(new DelBtnListener(bean));
            View lineview = view.findViewById(R.id.lineview);
            VcardSkinUtils.setBlackBackGround(lineview, "separator_color");
            // Within one batch only its final row hides its line. For appended batches, the
            // layout-wide showBottomLineView(false) below does the same.
            if (i == mCustomerList.size() - 1) {
                lineview.setVisibility(View.GONE);
            } else {
                lineview.setVisibility(View.VISIBLE);
            }
            layout.addView(view);
        }
        showBottomLineView(false);
    }

    /**
     * Delete handler for one row. It removes the matching child view and reports the bean's field
     * name. The bean stays in mCustomerList and keyPos is unchanged.
     */
    private class DelBtnListener implements View.OnClickListener {
        private TNPCustomFieldBean bean;

        public DelBtnListener(TNPCustomFieldBean fieldBean) {
            this.bean = fieldBean;
        }

        @Override
        public void onClick(View v) {
            LinearLayout layout = (LinearLayout) mValueView;
            if (layout.getChildCount() <= 0) return;
            // Scans the children in order and stops at the first whose tag is this exact bean.
            // Nothing is removed when no interface was supplied.
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                TNPCustomFieldBean tag = (TNPCustomFieldBean) view.getTag();
                if (bean == tag && setEmailInterface != null) {
                    layout.removeView(view);
                    setEmailInterface.delEmails(bean.getFieldName());
                    break;
                }
            }
            // After a removal the last remaining row may be a different one, so its separator is
            // hidden again.
            showBottomLineView(false);
        }
    }

    public void addEmail(Context context) {
        addList.clear();
        TNPCustomFieldBean item = new TNPCustomFieldBean();
        // keyPos is never lowered by deletions, so every name produced by this view stays
        // distinct.
        keyPos++;
        item.setFieldName("email" + keyPos);
        addList.add(item);
        setView(context, addList);
        mContentView.setVisibility(View.VISIBLE);
    }

    public void showBottomLineView(boolean isShow) {
        LinearLayout layout = (LinearLayout) mValueView;
        // An empty layout has no last row, so nothing changes.
        if (layout.getChildCount() > 0) {
            View lastView = layout.getChildAt(layout.getChildCount() - 1);
            View lastLine = lastView.findViewById(R.id.lineview);
            VcardSkinUtils.setBlackBackGround(lastLine, "separator_color");
            if (isShow)
                lastLine.setVisibility(View.VISIBLE);
            else lastLine.setVisibility(View.GONE);
        }
    }

    /**
     * Exposes the highest number used so far in generated field names.
     */
    public int getKeyPos() {
        return keyPos;
    }

    private class editFocuse implements View.OnFocusChangeListener {
        private TNPCustomFieldBean bean;

        public editFocuse(TNPCustomFieldBean bean) {
            this.bean = bean;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (hasFocus) {
                editText.addTextChangedListener(new TextChangeListener(bean));
            } else {
                editText.removeTextChangedListener(new TextChangeListener(bean));
            }
        }
    }

    /**
     * Watcher tied to one bean; only afterTextChanged does any work.
     */
    private class TextChangeListener implements TextWatcher {

        private TNPCustomFieldBean bean;

        public TextChangeListener(TNPCustomFieldBean bean) {
            this.bean = bean;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Without an interface, edits are not reported anywhere.
            if (setEmailInterface != null)
                setEmailInterface.setEmails(bean.getFieldName(), s.toString());
        }
    }

    @Override
    protected int getDividerId() {
        return R.id.divider;
    }

    @Override
    int getValueViewId() {
        return R.id.lv_vcard_config_customer_field;
    }

    @Override
    int getNameViewId() {
        return R.id.tv_card_config_text_edit_title;
    }

    @Override
    int getItemViewLayoutRes() {
        return R.layout.tcard_include_config_listlayout;
    }

}
