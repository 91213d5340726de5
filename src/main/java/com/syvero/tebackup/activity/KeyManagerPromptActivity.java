/*
 * Shows one of two fixed prompt pages, chosen by the TYPE int extra. A value of 1 selects the "key
 * not lost" title, text and background. Any other value, including the default 0 when the extra is
 * missing, selects the password page. The chosen text resource is split on "@#@", the pieces fill
 * up to four text views, and views without a piece are hidden.
 */
package com.syvero.tebackup.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.tebackup.R;
import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.StatusBarUtil;

public class KeyManagerPromptActivity extends BaseFullScreenActivity {
    /**
     * Intent extra key that initType reads to choose the page.
     */
    public static final String TYPE = "type";
    private TextView tvContent1, tvContent2, tvTitle, tvContent3, tvContent4;
    private View llBack, background, rlRoot, svRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tebackup_activity_key_manager_key_and_pwd);
        background = findViewById(R.id.v_tebackup_activity_key_manager_background);
        rlRoot = findViewById(R.id.rl_tebackup_key_protocol_root);
        svRoot = findViewById(R.id.sv_tebackup_key_protocol_root);
        tvTitle = (TextView) findViewById(R.id.tv_tebackup_key_manager_prompt);
        tvContent1 = (TextView) findViewById(R.id.tv_tebackup_key_manager_key_content_1);
        tvContent2 = (TextView) findViewById(R.id.tv_tebackup_key_manager_key_content_2);
        tvContent3 = (TextView) findViewById(R.id.tv_tebackup_key_manager_key_content_3);
        tvContent4 = (TextView) findViewById(R.id.tv_tebackup_key_manager_key_content_4);
        background = findViewById(R.id.v_tebackup_activity_key_manager_background);
        // initType must run after the title, content and background views are found, because it
        // writes to all of them.
        initType();
        llBack = findViewById(R.id.ll_tebackup_activity_key_manager_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All four text views get the same size, taken from FontConvertUtil with the key "DX2" and
        // base value 15.
        tvContent1.setTextSize(FontConvertUtil.getRealFloatValue("DX2", 15));
        tvContent2.setTextSize(FontConvertUtil.getRealFloatValue("DX2", 15));
        tvContent3.setTextSize(FontConvertUtil.getRealFloatValue("DX2", 15));
        tvContent4.setTextSize(FontConvertUtil.getRealFloatValue("DX2", 15));
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.setTransparentForImageView(this, llBack);
    }

    private void initType() {
        // If getIntent returns null, the title, texts and background stay as the layout defines
        // them.
        if (getIntent() != null) {
            int type = getIntent().getIntExtra(TYPE, 0);
            String content;
            if (type == 1) {
                tvTitle.setText(getResources().getString(R.string.tebackup_key_manager_key_not_lost));
                content = getResources().getString(R.string.tebackup_key_manager_key_not_lost_content);
                background.setBackground(getResources().getDrawable(R.drawable.tebackup_cp_manager_not_lost));
            } else {
                tvTitle.setText(getResources().getString(R.string.tebackup_key_manager_password_not_forget));
                content = getResources().getString(R.string.tebackup_key_manager_password_content);
                background.setBackground(getResources().getDrawable(R.drawable.tebackup_password_not_forget));
            }

            if (!TextUtils.isEmpty(content)) {
                // Splitting "a@#@b" gives ["a", "b"], so tvContent1 shows "a", tvContent2 shows
                // "b", and the other two are hidden. String.split drops trailing empty pieces, so
                // "a@#@" gives only ["a"], and any piece after the fourth is not shown.
                String[] contents = content.split("@#@");
                setText(tvContent1, 0, contents);
                setText(tvContent2, 1, contents);
                setText(tvContent3, 2, contents);
                setText(tvContent4, 3, contents);
            } else {
                tvContent1.setVisibility(View.GONE);
                tvContent2.setVisibility(View.GONE);
                tvContent3.setVisibility(View.GONE);
                tvContent4.setVisibility(View.GONE);
            }
        }
    }

    private void setText(TextView tv, int i, String[] contents) {
        // Shows piece i only when the split produced more than i pieces. Otherwise the view is
        // hidden, which also avoids an index error.
        if (contents.length > i) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(contents[i]);
        } else {
            tv.setVisibility(View.GONE);
        }
    }
}
