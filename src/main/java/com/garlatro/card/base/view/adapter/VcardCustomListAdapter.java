/*
 * Shows editable custom-field values in a ListView and writes typed text back into the beans. A
 * tag on each EditText holds its row position; touch and focus listeners copy it into
 * selectedEditTextPosition. One shared TextWatcher is attached only to the focused EditText and
 * updates the bean at that position. getView restores focus to the selected row when the list
 * redraws, and the delete icon asks the ListViewItemView set through setView to remove its row.
 */
package com.garlatro.card.base.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.email.t.message.R;
import com.garlatro.base.ui.utils.EditTextLengthFilter;
import com.garlatro.card.base.utils.VcardSkinUtils;
import com.garlatro.card.base.view.ListViewItemView;
import com.garlatro.card.bean.TNPCustomFieldBean;
import com.calsatec.chat.adapter.ArrayListAdapter;

import java.util.HashMap;
import java.util.Map;

public class VcardCustomListAdapter extends ArrayListAdapter<TNPCustomFieldBean> {

    /**
     * -1 means no row is selected; other values are list positions.
     */
    private int selectedEditTextPosition = -1;//第几个自定义字段的EditText被选中了
    /**
     * Maps the selected position to the EditText last shown for it so clearTextFocus can reach it;
     * entries are added but never removed.
     */
    private Map<Integer, EditText> map = new HashMap<Integer, EditText>();
    private ListViewItemView view;

    public VcardCustomListAdapter(Context c) {
        super(c);
    }

    public void setView(ListViewItemView view) {
        this.view = view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_vcard_config_custom_listview_item, null);
        }

        final ImageView del_icon = (ImageView) convertView
                .findViewById(R.id.del_icon);


        final EditText editText = (EditText) convertView
                .findViewById(R.id.textview);

        final View lineview = convertView.findViewById(R.id.lineview);

        // 设置
        final TNPCustomFieldBean bean = (TNPCustomFieldBean) getItem(position);
        // The watcher comes off before setText so that filling a recycled row does not copy this
        // bean's value into the selected row's bean.
        editText.removeTextChangedListener(editWatcher);
        if(bean != null){
            if(!TextUtils.isEmpty(bean.getFieldValue())){
                editText.setText(bean.getFieldValue());
                // Puts the cursor after the restored text.
                editText.setSelection(editText.length());
            }else{
                editText.setText("");
            }
        }
        // The watcher is re-attached only while the view still holds focus.
        if (editText.hasFocus()) {
            editText.addTextChangedListener(editWatcher);
        }

        VcardSkinUtils.setBlackBackGround(editText, "backgroundColor");
        VcardSkinUtils.setTextViewColor(editText, "text_main_color");
        del_icon.setOnClickListener(new BtnListener(position, bean));
        editText.setOnTouchListener(new editOnTouch());
        editText.setOnFocusChangeListener(new editFocuse());
        // Holds the row position that the touch and focus listeners read back.
        editText.setTag(position);// 为了得到被选中的文本框,还有移除不需要的TextWatcher
        // For example, after a tap on row 2 sets the selection to 2, a redraw makes row 2 request
        // focus while every other row clears it.
        if (this.selectedEditTextPosition != -1 && position == this.selectedEditTextPosition) {// 保证可以获取焦点
            editText.requestFocus();
            map.put(this.selectedEditTextPosition, editText);
        } else {
            editText.clearFocus();
        }

        // The last row hides its divider line.
        if (position == getCount() - 1) {
            lineview.setVisibility(View.GONE);
        } else {
            lineview.setVisibility(View.VISIBLE);
        }

        EditTextLengthFilter.setCursorDrawableColor(editText);

        return convertView;
    }

    /**
     * Clears focus on the stored EditText for the selected row, if any, then resets the selection
     * to -1.
     */
    public void clearTextFocus() {
        if (map != null && map.size() > 0) {
            if (map.containsKey((Integer) selectedEditTextPosition)) {
                EditText editText = map.get(selectedEditTextPosition);
                editText.clearFocus();
            }
        }
        this.selectedEditTextPosition = -1;
    }

    /*
     * 内容改变的监听
     */
    private TextWatcher editWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Writes to the bean at the selected position, not to the view that fired, so this
            // depends on the watcher being attached only to the focused EditText.
            if (VcardCustomListAdapter.this.selectedEditTextPosition != -1) {
                Log.w("MyEditAdapter", "onTextPosiotion " + selectedEditTextPosition);
                TNPCustomFieldBean itemTest = (TNPCustomFieldBean) getItem(selectedEditTextPosition);
                itemTest.setFieldValue(s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    private class editOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                EditText editText = (EditText) v;
                VcardCustomListAdapter.this.selectedEditTextPosition = (Integer) editText
                        .getTag();

            }
            // Returning false lets the EditText go on handling the touch, so focus and the cursor
            // still work.
            return false;
        }
    }

    private class editFocuse implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            // Gaining focus selects the row and starts syncing; losing it detaches the watcher so
            // edits elsewhere do not reach this bean.
            if (hasFocus) {
                VcardCustomListAdapter.this.selectedEditTextPosition = (Integer) editText
                        .getTag();
                editText.addTextChangedListener(editWatcher);
            } else {
                editText.removeTextChangedListener(editWatcher);
            }
        }
    }

    private class BtnListener implements View.OnClickListener {
        private int pos;
        private TNPCustomFieldBean bean;

        public BtnListener(int pos, TNPCustomFieldBean bean) {
            this.pos = pos;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Removal uses the position captured when the row was last bound; without a view set
            // through setView nothing is removed.
            getList();
            if (view != null) {
                view.removeItem(pos);
            }
        }
    }
}
