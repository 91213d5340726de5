/*
 * Shows a scanned text result passed in the intent and copies it to the clipboard when the copy
 * button is tapped. It relies on the base class hook order: initDataFromFront reads the extra, and
 * onCreateContentView binds and themes the text views. After that, initDataForActivity fills in
 * the text and setViewListener wires up the copy button. Back in the navigation bar calls
 * onBackPressed; title and right-button clicks do nothing.
 */
package com.syvero.toon.scan.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.scan.R;
import com.syvero.toon.view.ToastUtils;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;

public class ScanResultActivity extends BaseStyleTitleActivity implements View.OnClickListener {

    /**
     * Stays null when the intent carries no extras, and the result view then keeps its layout
     * default.
     */
    private String result;
    private TextView tvResult;
    private TextView tvCopy;

    @Override
    public void onCreateHeader(NavigationBar headerContainer) {

        headerContainer.init(new NavigationBuilder().setTitle(getString(R.string.scan_result_title))
                .setType(1)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }

                    @Override
                    public void onTitleClick(String s) {

                    }

                    @Override
                    public void onRightClick() {

                    }
                }));
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_scan_result, null);
        tvResult = (TextView) view.findViewById(R.id.tv_scan_result_text);
        tvCopy = (TextView) view.findViewById(R.id.tv_scan_result_copy);
        setSkin(view);
        return view;
    }

    /**
     * tvResult and tvCopy must already be bound before this is called.
     */
    private void setSkin(View view) {
        view.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        TextView contentPro = (TextView) view.findViewById(R.id.scan_content_prompt);
        contentPro.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor_dark"));
        contentPro.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color"));
        tvResult.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        view.findViewById(R.id.scan_divide).setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        ((TextView) view.findViewById(R.id.scan_notice)).setTextColor(ThemeConfigUtil.
                getColor("text_subtitle_color"));
        // The copy button gets a new drawable built in code, with 2dp corners and the main button
        // colour, instead of a recoloured layout background.
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable  
        gradientDrawable.setCornerRadius(ScreenUtil.dp2px(2));
        gradientDrawable.setColor(ThemeConfigUtil.getColor("button_MainColor"));
        tvCopy.setBackground(gradientDrawable);
        tvCopy.setTextColor(ThemeConfigUtil.getColor("button_TextColor"));
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Assigned only when extras exist. If extras exist without this key, result becomes null.
        // If a new intent has no extras, the previous value is kept.
        if (getIntent() != null && getIntent().getExtras() != null) {
            result = getIntent().getStringExtra("extra_name_result");
        }
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // A null or empty result leaves the text view's layout default in place.
        if (!TextUtils.isEmpty(result)) {
            tvResult.setText(result);
        }
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        tvCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_scan_result_copy) {
            ClipboardManager cm;
            cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                // Copies the text currently shown, with no label. The success toast appears only
                // when the clipboard service is available.
                cm.setPrimaryClip(ClipData.newPlainText(null, tvResult.getText()));
                ToastUtils.showTextToast(getString(R.string.scan_result_copy_success));
            }
        }
    }
}
