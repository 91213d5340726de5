/*
 * A search bar widget that inflates its own layout into this LinearLayout, tints the text cursor,
 * and switches between the voice icon and the clear icon as the text becomes empty or non-empty.
 * Text edits and the keyboard's search action are passed to two listeners set from outside. Cancel
 * and back both finish the hosting Activity, but only cancel sets an OK result. Every voice-icon
 * visibility change reads the isEnableVoice flag, so setEnableVoice both stores the flag and
 * reapplies the current icon state.
 */
package com.syvero.content.topline.search.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.content.topline.R;
import com.syvero.content.topline.search.listener.OnSearchActionListener;
import com.syvero.content.topline.search.listener.OnSearchTextChangeListener;
import com.syvero.content.topline.search.utils.TSearchSkinUtil;
import com.syvero.content.topline.search.utils.TSearchUtil;

import java.lang.reflect.Field;

public class SearchBarView extends LinearLayout implements TextWatcher,
        View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * When false, showOrHideVoice hides the voice icon whatever it is asked to do; defaults to
     * true.
     */
    private boolean isEnableVoice = true;
    private ImageView backIv;
    private ImageView searchVoiceIv;
    private ImageView clearIv;
    private View divider;
    private EditText searchEt;
    /**
     * Used for the cursor tint and the soft-input helpers, and by finishAct, which casts it to
     * Activity.
     */
    private Context context;
    private OnSearchTextChangeListener onSearchTextChangeListener;
    private OnSearchActionListener onSearchActionListener;

    /**
     * The other two constructors chain into this one, so init runs once per instance.
     */
    public SearchBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchBarView(Context context) {
        this(context, null);
    }

    public SearchBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context field is assigned first because setCursorDrawableColor reads it. The inflated
     * layout has no root and becomes this view's only child.
     */
    private void init(Context context) {
        this.context = context;
        //init view
        View view = View.inflate(context, R.layout.top_line_layout_search_bar, null);
        searchEt = (EditText) view.findViewById(R.id.et_search);
        backIv = (ImageView) view.findViewById(R.id.iv_back);
        searchVoiceIv = (ImageView) view.findViewById(R.id.iv_search_voice);
        clearIv = (ImageView) view.findViewById(R.id.iv_clear);
        divider = view.findViewById(R.id.divider);
        TextView cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        setCursorDrawableColor(searchEt);
        //set listener and save view
        searchEt.addTextChangedListener(this);
        searchEt.setOnEditorActionListener(this);
        cancelTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        searchVoiceIv.setOnClickListener(this);
        clearIv.setOnClickListener(this);
        //add to parent
        addView(view);
    }

    /**
     * Gives the edit text the cursor shape after tinting the copy loaded here (through TextView's
     * and Editor's private fields before Android 10). If a field is absent on a platform version,
     * or the drawable is not a GradientDrawable, the exception is only logged and the default
     * cursor stays.
     */
    private void setCursorDrawableColor(EditText editText) {
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.top_line_shape_search_et_cursor);
            if (drawable != null) {
                int cursorColor = TSearchSkinUtil.getColor(context, "com_cursorColor", R.color.top_line_search_et_cursor);
                drawable.setColorFilter(cursorColor, PorterDuff.Mode.SRC_ATOP);
            }
            // From Android 10 the public setter takes the tinted drawable directly, so no
            // reflection is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                editText.setTextCursorDrawable(drawable);
                return;
            }
            f.set(editText, R.drawable.top_line_shape_search_et_cursor);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);
            // getDeclaredField on the editor's runtime class finds the field only if that exact
            // class declares it, not a superclass.
            Field cursorField = editor.getClass().getDeclaredField("mCursorDrawable");
            cursorField.setAccessible(true);
            cursorField.set(editor, new Drawable[]{drawable, drawable});
        } catch (Exception e) {
            Log.e("aa", e.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every edit, including the clear icon's setText("") and setEdtContent. Empty text
     * shows the voice icon (if enabled), hides clear and raises the keyboard; otherwise the icons
     * swap. The listener gets the untrimmed text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String searchKey = s.toString();
        if (TextUtils.isEmpty(searchKey)) {
            showOrHideVoice(true);
            showOrHideClear(false);
            //输入框情空操作，弹起软键盘
            showOrHideSoftInput(true);
        } else {
            showOrHideVoice(false);
            showOrHideClear(true);
        }
        if (onSearchTextChangeListener != null) {
            onSearchTextChangeListener.onTextChanged(searchKey);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves four views, so the view id selects the action.
        int clickedId = v.getId();
        if (clickedId == R.id.iv_search_voice) {
            startSpeech();
        } else if (clickedId == R.id.iv_clear) {
            // Goes through afterTextChanged, which swaps the icons, shows the keyboard and
            // notifies the text listener with an empty string.
            searchEt.setText("");
        } else if (clickedId == R.id.tv_cancel) {
            // Cancel hides the keyboard before finishing. Back, below, finishes without touching
            // the keyboard.
            showOrHideSoftInput(false);
            finishAct(true);
        } else if (clickedId == R.id.iv_back) {
            finishAct(false);
        }
    }

    /**
     * @param isSetResult 是否设置返回结果
     */
    private void finishAct(boolean isSetResult) {
        if (context != null) {
            // This cast assumes the view was built with an Activity context; any other Context
            // throws ClassCastException here.
            Activity activity = ((Activity) context);
            // Skips a second finish and result when the Activity is already finishing, for example
            // after a quick double tap.
            if (!activity.isFinishing()) {
                if (isSetResult) {
                    Intent intent = new Intent();
                    // The result carries needFinish=true with RESULT_OK. Back sets no result, so a
                    // caller can tell the two exits apart.
                    intent.putExtra("needFinish", true);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                }
                activity.finish();
            }
        }
    }

    private void startSpeech() {
        showOrHideSoftInput(false);
    }

    /**
     * Reapplies the icons from the current text. When voice is disabled only the voice icon is
     * hidden, and the clear icon stays as it was.
     */
    public void setEnableVoice(boolean enableVoice) {
        isEnableVoice = enableVoice;
        if (isEnableVoice) {//开启语音
            //editText为空 显示语音 否则显示x
            if (TextUtils.isEmpty(getEdtContent())) {
                showOrHideVoice(true);
                showOrHideClear(false);
            } else {
                showOrHideVoice(false);
                showOrHideClear(true);
            }
        } else {//关闭语音
            showOrHideVoice(false);
        }
    }

    /**
     * @param isShow true显示 false 隐藏
     */
    private void showOrHideSoftInput(boolean isShow) {
        if (isShow) {
            TSearchUtil.showSoftInput(context, searchEt);
        } else {
            TSearchUtil.hideSoftInput(context, searchEt.getWindowToken());
        }
    }

    /**
     * The back icon and the divider are mutually exclusive: showing one hides the other.
     */
    public void showOrHideBack(boolean isShow) {
        if (isShow) {
            backIv.setVisibility(VISIBLE);
            divider.setVisibility(GONE);
        } else {
            backIv.setVisibility(GONE);
            divider.setVisibility(VISIBLE);
        }
    }

    private void showOrHideVoice(boolean isShow) {
        if (isEnableVoice) {//可以显示的时候，展示具体状态。否则隐藏
            if (isShow) {
                searchVoiceIv.setVisibility(VISIBLE);
            } else {
                searchVoiceIv.setVisibility(GONE);
            }
        } else {//直接隐藏
            searchVoiceIv.setVisibility(GONE);
        }

    }

    private void showOrHideClear(boolean isShow) {
        if (isShow) {
            clearIv.setVisibility(VISIBLE);
        } else {
            clearIv.setVisibility(GONE);
        }
    }

    public void setEdtHint(String hint) {
        searchEt.setHint(hint);
    }

    public String getEdtContent() {
        return searchEt.getText().toString();
    }

    /**
     * setText fires afterTextChanged, and so the listener, before the cursor moves. The cursor is
     * then placed at the end, e.g. "abc" gives selection 3.
     */
    public void setEdtContent(String content) {
        searchEt.setText(content);
        if (!TextUtils.isEmpty(content)) {
            searchEt.setSelection(content.length());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action 3 triggers at once. Action 0 counts only with no event or on the key's down
        // event, so the matching up event does not search a second time.
        if (3 == actionId || (actionId == 0 && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))) {//点击搜索按钮
            // Unlike the text-change callback, the search action passes trimmed text; an empty
            // result is still forwarded.
            String content = v.getText().toString().trim();
            if (onSearchActionListener != null) {
                onSearchActionListener.onEditorAction(content);
            }
        }
        // Returning true consumes every editor action, including ones not handled above, so the
        // default handling never runs.
        return true;
    }

    public void setOnSearchTextChangeListener(OnSearchTextChangeListener onSearchTextChangeListener) {
        this.onSearchTextChangeListener = onSearchTextChangeListener;
    }

    public void setOnSearchActionListener(OnSearchActionListener onSearchActionListener) {
        this.onSearchActionListener = onSearchActionListener;
    }

    public EditText getSearchEt() {
        return searchEt;
    }
}
