/*
 * Finds the search EditText and its clear icon under the given root view. addEvenListener hooks
 * focus, text and clear-icon events and forwards them to the one OnSearchListener set through
 * setCallBackListener, which also supplies each item's text for getSearchList. The listener may be
 * set before or after addEvenListener, since each event reads the field when it fires. resetView
 * empties the box, drops focus and hides the keyboard through hideSoft.
 */
package com.welreren.doorguard.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welreren.doorguard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search bar of a list screen (include_dg_top_search_layout): reports focus and text changes and
 * filters a list by the text each item gives.
 */
public class CustomSearchView<T> {
    private final Context mContext;
    private final EditText etSearch;
    private final View ivClear;
    private OnSearchListener listener;

    public CustomSearchView(Context context, View root) {
        mContext = context;
        etSearch = (EditText) root.findViewById(R.id.et_dg_search);
        ivClear = root.findViewById(R.id.iv_dg_search_clear);
    }

    /**
     * Must be called once after construction, and nothing is reported before it. Text is reported
     * trimmed, so typing "  ab " reports "ab".
     */
    public void addEvenListener() {
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocus(hasFocus);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon follows the untrimmed length, so text of only spaces still shows it
                // while the listener receives an empty string.
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (listener != null) {
                    listener.onEditTextChange(s.toString().trim());
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setText, which fires afterTextChanged again. That hides
                // the icon and reports an empty string.
                etSearch.setText("");
            }
        });
    }

    public void setCallBackListener(OnSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Items whose search text contains the key, in list order.
     */
    @SuppressWarnings("unchecked")
    public <E> ArrayList<E> getSearchList(List<E> source, String key) {
        ArrayList<E> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        // An item is kept when the listener's text holds key as a case-sensitive substring. With
        // no listener, or with empty text, the item is dropped, so a missing listener yields an
        // empty list. Example: texts "Gate A" and "Gate B" with key "A" keep only the first.
        for (E item : source) {
            String text = listener == null ? null : listener.getSearchSource(item);
            if (!TextUtils.isEmpty(text) && text.contains(key)) {
                result.add(item);
            }
        }
        return result;
    }

    public void resetView() {
        etSearch.setText("");
        // Clearing focus makes the focus listener report false before the keyboard is hidden.
        etSearch.clearFocus();
        hideSoft();
    }

    public void hideSoft() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    public interface OnSearchListener<T> {
        void onFocus(boolean hasFocus);

        void onEditTextChange(String change);

        String getSearchSource(T item);
    }
}
