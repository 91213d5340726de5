/*
 * Screen where the user picks a backup password and continues a backup for one GarlaTroInfo
 * record. The record and accessType come from the launching Intent: accessType 1 shows the
 * local-save texts, and any other value shows the cloud texts along with the phone number. Each
 * keystroke re-rates the password, and the continue button is enabled only for 5 to 18 characters.
 * Continuing opens the next step under REQUEST_NEXT; when that step returns RESULT_OK this screen
 * passes RESULT_OK back and closes, while pressing back returns RESULT_CANCELED. Skin colors and
 * texts are re-applied in every onResume.
 */
package com.syvero.tebackup.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.tebackup.R;
import com.syvero.tebackup.bean.GarlaTroInfo;
import com.syvero.tebackup.mutual.OpenBackupAssist;
import com.syvero.tebackup.router.TCloudRouter;
import com.syvero.tebackup.router.TSettingRouter;
import com.syvero.tebackup.utils.PwdStrengthUtils;
import com.syvero.tebackup.utils.ShapeUtils;
import com.syvero.tebackup.utils.SkinUtils;
import com.syvero.toon.view.ToastUtils;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.tutils.ChangeCursorUtils;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.StatusBarUtil;

public class BackupActivity extends BaseStyleTitleActivity {
    private static final int REQUEST_NEXT = 1001;
    /**
     * Intent extra keys read in initDataFromFront; callers must put the record under DATA as a
     * Serializable.
     */
    public static final String DATA = "data";
    public static final String ACCESS_TYPE = "accessType";
    private String phoneNum;
    /**
     * 1 selects the local-save texts in showView; any other value, 2 included, selects the cloud
     * texts.
     */
    private int accessType;

    private View svRoot;
    private View llRoot;
    private TextView tvTitle;
    private TextView tvHint;
    private TextView tvProtocol;
    private TextView tvSaveHint;
    private TextView tvSaveKnow;
    private TextView tvLearnMore;
    private EditText etPwd;
    private View llBack;
    private View ivBack;
    private View vFirstDivider;
    private View vStrengthWeak;
    private View vStrengthMiddle;
    private View vStrengthStrong;
    private TextView tvStrengthTitle;
    private TextView tvStrengthHint;
    /**
     * Null when the Intent carries no DATA extra; it is passed unchanged to the next step.
     */
    private GarlaTroInfo garlaTroInfo;
    /**
     * Each of these shapes is created on first use and then reused; later calls only change its
     * fill color before building a drawable.
     */
    private ShapeUtils btnDisableShape;
    private ShapeUtils btnEnableShape;
    private ShapeUtils leftPwdShape;
    private ShapeUtils middlePwdShape;
    private ShapeUtils rightPwdShape;

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        if (intent != null) {
            garlaTroInfo = (GarlaTroInfo) intent.getSerializableExtra(DATA);
            // Defaults to 1, the local type, when the extra is absent.
            accessType = intent.getIntExtra(ACCESS_TYPE, 1);
            // Used only by the cloud texts; a null or empty value skips the highlighted save hint.
            phoneNum = (String) new TCloudRouter().getTelephoneNum().getValue();
        }
    }

    @Override
    public void onCreateHeader(NavigationBar container) {
        // The standard bar is hidden; the layout's own back row, wired in setViewListener, handles
        // going back instead.
        container.setVisibility(View.GONE);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.tebackup_activity_register_backup, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        llRoot = view.findViewById(R.id.ll_tebackup_register_root);
        svRoot = view.findViewById(R.id.sv_tebackup_register_root);
        llBack = view.findViewById(R.id.ll_tebackup_backup_back);
        ivBack = view.findViewById(R.id.iv_tebackup_backup_back);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle = (TextView) view.findViewById(R.id.tv_title_backup_title);
        tvHint = (TextView) view.findViewById(R.id.tv_title_backup_hint);
        etPwd = (EditText) view.findViewById(R.id.et_backup_pwd);
        tvProtocol = (TextView) view.findViewById(R.id.tv_backup_protocol);
        tvSaveKnow = (TextView) view.findViewById(R.id.tv_save_know);
        tvSaveHint = (TextView) view.findViewById(R.id.tv_save_hint);
        tvLearnMore = (TextView) view.findViewById(R.id.tv_backup_learn_more);
        vFirstDivider = view.findViewById(R.id.tebackup_registr_backup_divider_first);
        tvStrengthTitle = (TextView) view.findViewById(R.id.tv_tebackup_backup_pwd_strength_title);
        vStrengthWeak = view.findViewById(R.id.v_tebackup_backup_pwd_strength_weak);
        vStrengthMiddle = view.findViewById(R.id.v_tebackup_backup_pwd_strength_middle);
        vStrengthStrong = view.findViewById(R.id.v_tebackup_backup_pwd_strength_strong);
        tvStrengthHint = (TextView) view.findViewById(R.id.tv_tebackup_backup_pwd_strength);

    }

    /**
     * Called from initSkin on every onResume, so the texts and spans are rebuilt each time the
     * screen comes back.
     */
    private void showView() {
        if (accessType == 1) {
            //本地类型
            showLocalSaveView();
        } else {
            showToonCloudSaveView();
        }
    }

    private void showLocalSaveView() {
        tvSaveHint.setVisibility(View.GONE);
        tvSaveKnow.setText(getString(R.string.tebackup_backup_save_know));
        //设置协议
        String protocolFirst = getString(R.string.tebackup_register_backup_protocol_local_first);
        String protocolSecond = getString(R.string.tebackup_register_backup_protocol_second);
        // The link covers only the second string: with a first part of 10 characters and a second
        // part of 6, both spans run from index 10 to 16 of the joined text.
        int firstLength = protocolFirst.length();
        int secondLength = protocolSecond.length();
        SpannableString protocol = new SpannableString(protocolFirst + protocolSecond);
        protocol.setSpan(new ClickableSpan() {
            // Left empty so the span draws no default link underline or link color; its color
            // comes from the ForegroundColorSpan set afterwards.
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
                //打开协议内容
                new TSettingRouter().openTcloudUseProtocol(BackupActivity.this);
            }
        }, firstLength, firstLength + secondLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocol.setSpan(new ForegroundColorSpan(SkinUtils.getTxtButtonColor()), firstLength, firstLength + secondLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(protocol);
        tvProtocol.setClickable(true);
        // Without LinkMovementMethod, the TextView would not pass touches on to the ClickableSpan.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Uses the same protocol link as the local view but with a different leading text, plus a save
     * hint that names the phone number.
     */
    private void showToonCloudSaveView() {
        tvSaveHint.setVisibility(View.VISIBLE);
        tvSaveKnow.setText(getString(R.string.tebackup_register_backup_save_know));
        //设置文字
        if (!TextUtils.isEmpty(phoneNum)) {
            // Position of the placeholder in the unformatted template; when no other format
            // specifier comes before %s, format puts the phone number at this same index, so the
            // highlight covers exactly the number.
            int index = getString(R.string.tebackup_register_backup_save_hint).indexOf("%s");
            String saveHint = String.format(getString(R.string.tebackup_register_backup_save_hint), phoneNum);
            SpannableString protocol = new SpannableString(saveHint);
            protocol.setSpan(new ForegroundColorSpan(SkinUtils.getTxtMainColor3()), index, index + phoneNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSaveHint.setText(protocol);
        }
        //设置协议
        String protocolFirst = getString(R.string.tebackup_register_backup_protocol_first);
        String protocolSecond = getString(R.string.tebackup_register_backup_protocol_second);
        int firstLength = protocolFirst.length();
        int secondLength = protocolSecond.length();
        SpannableString protocol = new SpannableString(protocolFirst + protocolSecond);
        protocol.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View widget) {
                //打开协议内容
                new TSettingRouter().openTcloudUseProtocol(BackupActivity.this);
            }
        }, firstLength, firstLength + secondLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocol.setSpan(new ForegroundColorSpan(SkinUtils.getTxtButtonColor()), firstLength, firstLength + secondLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(protocol);
        tvProtocol.setClickable(true);
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setViewListener() {
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both the strength bar and the button state are recomputed on every change, so
                // pasting or deleting text updates them at once.
                changePwdStrengthUI(PwdStrengthUtils.getPwdStrength(s.toString()));
                changeEncryptBackupBtnUI(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This activity is the listener for these views; clicks are routed by view id in
        // onClickListener.
        tvSaveKnow.setOnClickListener(this);
        tvLearnMore.setOnClickListener(this);
        llBack.setOnClickListener(this);
        llRoot.setOnClickListener(this);
    }

    @Override
    public void onClickListener(View v) {
        super.onClickListener(v);
        int id = v.getId();
        if (id == R.id.tv_save_know) {
            // Reachable only while the button is enabled, that is, with 5 to 18 characters; the
            // raw password text is handed to the next step.
            new OpenBackupAssist().openBackupNextActivity(this,
                    etPwd.getText().toString(), garlaTroInfo, accessType, REQUEST_NEXT);
        } else if (id == R.id.tv_backup_learn_more) {
            new OpenBackupAssist().openKeyManagerPromptActivity(this, 0);
        } else if (id == R.id.ll_tebackup_backup_back) {
            onBackPressed();
        } else if (id == R.id.ll_tebackup_register_root) {
            // Tapping the background hides the keyboard and takes focus away from the password
            // field.
            KeyBoardUtil.hideSoftInput(this);
            etPwd.clearFocus();
        }
    }

    /**
     * 修改密码强度ui
     *
     * @param pwdStrength 密码强度(-1,未输入;1,弱；2,中；3,强)
     */
    private void changePwdStrengthUI(int pwdStrength) {
        // The filled segments match the level: 1 colors the left one, 2 the left and middle ones,
        // and 3 all three, while unfilled segments use tebackup_c17. Any other value, such as 0,
        // leaves the bar and hint as they were.
        if (pwdStrength == -1) {//未输入
            tvStrengthHint.setText("");
            vStrengthWeak.setBackground(getPwdBgLeft(R.color.tebackup_c17));
            vStrengthMiddle.setBackground(getPwdBgMiddle(R.color.tebackup_c17));
            vStrengthStrong.setBackground(getPwdBgRight(R.color.tebackup_c17));
        } else if (pwdStrength == 1) {//弱
            tvStrengthHint.setText(R.string.tebackup_backup_pwd_strength_weak);
            vStrengthWeak.setBackground(getPwdBgLeft(R.color.tebackup_c12));
            vStrengthMiddle.setBackground(getPwdBgMiddle(R.color.tebackup_c17));
            vStrengthStrong.setBackground(getPwdBgRight(R.color.tebackup_c17));
        } else if (pwdStrength == 2) {//中
            tvStrengthHint.setText(R.string.tebackup_backup_pwd_strength_middle);
            vStrengthWeak.setBackground(getPwdBgLeft(R.color.tebackup_c18));
            vStrengthMiddle.setBackground(getPwdBgMiddle(R.color.tebackup_c18));
            vStrengthStrong.setBackground(getPwdBgRight(R.color.tebackup_c17));
        } else if (pwdStrength == 3) {//强
            tvStrengthHint.setText(R.string.tebackup_backup_pwd_strength_strong);
            vStrengthWeak.setBackground(getPwdBgLeft(R.color.tebackup_c19));
            vStrengthMiddle.setBackground(getPwdBgMiddle(R.color.tebackup_c19));
            vStrengthStrong.setBackground(getPwdBgRight(R.color.tebackup_c19));
        }
    }

    /**
     * The left segment rounds only its left corners by 30 dp, the right one only its right
     * corners, and the middle one none, so together the three segments form one bar with rounded
     * ends.
     */
    private Drawable getPwdBgLeft(@ColorRes int color) {
        if (leftPwdShape == null) {
            leftPwdShape = new ShapeUtils(this);
            // Eight values: an x and a y radius for each corner, in the order labelled below.
            float[] cornersRadii = new float[]{ScreenUtil.dp2px(30), ScreenUtil.dp2px(30),//topleft
                    0, 0,//topright
                    0, 0,//bottomright
                    ScreenUtil.dp2px(30), ScreenUtil.dp2px(30)//bottomleft
            };
            leftPwdShape.setCornersRadii(cornersRadii);
        }
        // The cached shape keeps its corners; only its fill is replaced before a drawable is built
        // in this color.
        leftPwdShape.setSolid(color);
        return leftPwdShape.createDrawable();
    }

    private Drawable getPwdBgMiddle(@ColorRes int color) {
        if (middlePwdShape == null) {
            middlePwdShape = new ShapeUtils(this);
        }
        middlePwdShape.setSolid(color);
        return middlePwdShape.createDrawable();
    }

    private Drawable getPwdBgRight(@ColorRes int color) {
        if (rightPwdShape == null) {
            rightPwdShape = new ShapeUtils(this);
            float[] cornersRadii = new float[]{0, 0,//topleft
                    ScreenUtil.dp2px(30), ScreenUtil.dp2px(30),//topright
                    ScreenUtil.dp2px(30), ScreenUtil.dp2px(30),//bottomright
                    0, 0//bottomleft
            };
            rightPwdShape.setCornersRadii(cornersRadii);
        }
        rightPwdShape.setSolid(color);
        return rightPwdShape.createDrawable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skin values are read again on each resume, so colors changed elsewhere take effect when
        // the user returns.
        initSkin();
        StatusBarUtil.setColorNoTranslucentWithSkin(this, SkinUtils.getBackgroundColor());
    }

    @Override
    public void onBackPressed() {
        // Reported as cancelled, so the list screen, which reloads only on RESULT_OK, does not
        // treat leaving as a finished backup.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void initSkin() {
        tvTitle.setTextColor(SkinUtils.getTxtMainColor1());
        tvHint.setTextColor(SkinUtils.getTxtMainColor1());
        tvProtocol.setTextColor(SkinUtils.getTxtMainColor3());
        tvSaveHint.setTextColor(SkinUtils.getTxtMainColor3());
        tvLearnMore.setTextColor(SkinUtils.getTxtMainColor1());
        etPwd.setTextColor(SkinUtils.getTxtMainColor1());
        tvStrengthTitle.setTextColor(SkinUtils.getTxtMainColor3());
        tvStrengthHint.setTextColor(SkinUtils.getTxtMainColor3());
        etPwd.setHintTextColor(SkinUtils.getTxtSubtitleColor());
        vFirstDivider.setBackgroundColor(SkinUtils.getTxtSubtitleColor());
        ChangeCursorUtils.setCursorDrawableColor(etPwd);
        // Run again here because the button's enabled and disabled colors come from the skin.
        changeEncryptBackupBtnUI(etPwd.getText().toString());
        llRoot.setBackgroundColor(SkinUtils.getBackgroundColor());
        svRoot.setBackgroundColor(SkinUtils.getBackgroundColor());
        ivBack.setBackground(SkinUtils.getDrawableWithColor(this, R.drawable.tebackup_icon_back_black, "navBar_backButtonTintColor"));
        showView();
    }

    private void changeEncryptBackupBtnUI(String pwd) {
        // Guards against calls made before initView has found the button.
        if (tvSaveKnow != null) {
            // The bounds are inclusive: 4 characters disable the button, 5 and 18 enable it, and
            // 19 disable it again.
            if (pwd.length() >= 5 && pwd.length() <= 18) {
                if (btnEnableShape == null) {
                    btnEnableShape = new ShapeUtils(this);
                    btnEnableShape.setCornersRadius(null, 2);
                }
                btnEnableShape.setSolid(SkinUtils.getButtonMainColor());
                tvSaveKnow.setBackgroundDrawable(btnEnableShape.createDrawable());
                tvSaveKnow.setEnabled(true);
                tvSaveKnow.setTextColor(SkinUtils.getButtonTextColor());
            } else {
                if (btnDisableShape == null) {
                    btnDisableShape = new ShapeUtils(this);
                    btnDisableShape.setCornersRadius(null, 2);
                }
                // The disabled look is a transparent fill with a thin outline in the disabled text
                // color.
                btnDisableShape.setSolid(R.color.transparent);
                btnDisableShape.setStrokeWidth(null, 0.3f);
                btnDisableShape.setStrokeColor(null, SkinUtils.getButtonTextDisableColor());
                tvSaveKnow.setBackgroundDrawable(btnDisableShape.createDrawable());
                tvSaveKnow.setEnabled(false);
                tvSaveKnow.setTextColor(SkinUtils.getButtonTextDisableColor());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, cancel included, leaves this screen open.
        if (REQUEST_NEXT == requestCode && resultCode == Activity.RESULT_OK) {
            // Passes RESULT_OK on to the screen that started this one before closing.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int grantResult : grantResults) {
            // -1 is PackageManager.PERMISSION_DENIED; the loop stops at the first denial, so only
            // one toast appears no matter how many permissions were refused.
            if (grantResult == -1) {
                ToastUtils.showTextToast(getString(R.string.tebackup_permission_denied),getApplicationContext());
                break;
            }
        }
    }
}
