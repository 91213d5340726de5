/*
 * Screen that shows a QR code for an address passed in the launching Intent, with save and share
 * buttons. onCreateHeader reads the extras, and onCreateContentView inflates the layout and
 * creates the presenter. initDataForActivity then starts loading the code through the presenter
 * while a loading dialog is shown. The presenter calls back showQRcode or qrcodeLoadFail, and both
 * close the dialog. The buttons ask the presenter to snapshot the code panel, with 0 meaning save
 * and 1 meaning share.
 */
package com.garlatro.card.qr;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.ui.BaseStyleTitleActivity;
import com.garlatro.base.utils.NetworkTool;
import com.garlatro.card.base.utils.VcardSkinUtils;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;

public class QRCodeTmailActivity extends BaseStyleTitleActivity implements QRCodeTemailContract.View, View.OnClickListener {

    private ImageView ivQRCode;
    private TextView tvTitle, temailText;
    private TextView tvQRShard;
    private TextView tvSave;
    private ShapeImageView ivAvatar;
    private RelativeLayout parentView;
    private RelativeLayout rl_activity_qr_code_panel;
    private View left_view, right_view;

    /**
     * Filled from Intent extras; qrMessage is both the displayed address and the value passed to
     * loadData.
     */
    private String qrIcon, qrMessage, qrShowMessage, qrTitle;
    private String groupName;
    /**
     * The qr_type extra, 0 when absent; the presenter reads the group name only when it is 1.
     */
    private int type;
    private View rootView;
    private QRCodeTemailContract.Presenter mPresenter;
    private NavigationBar navigationBars;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        Intent intent = getIntent();
        // Extras are read only when the Intent carries a bundle; otherwise these fields stay null
        // and type stays 0.
        if (intent != null && intent.getExtras() != null) {
            qrTitle = intent.getStringExtra("qr_title");
            qrIcon = intent.getStringExtra("qr_icon");
            qrMessage = intent.getStringExtra("qr_message");
            qrShowMessage = intent.getStringExtra("qr_showmessage");
            type = intent.getIntExtra("qr_type", 0);
            groupName= intent.getStringExtra("qr_group_name");
        }
        this.navigationBars = navigationBar;
        navigationBars.init(new NavigationBuilder().setBack("")
                .setTitle(getString(R.string.tmail_qr_code))
                .setType(1)
                .setNavigationBarListener(new INavigationBarBackListener() {
                    @Override
                    public void onBackClick() {
                        // Back closes the screen through the same method the presenter can call.
                        closeActivity();
                    }
                }));
    }

    @Override
    public void initDataFromFront() {
        setShowLineView(View.GONE);
    }

    @Override
    public View onCreateContentView() {
        // Created before the views so later lifecycle callbacks find it set; its constructor asks
        // this activity for its context.
        mPresenter = new QRCodeTemailPresenter(this);
        inflateRootView();
        parentView = (RelativeLayout) rootView.findViewById(R.id.parentView);
        rl_activity_qr_code_panel = (RelativeLayout) rootView.findViewById(R.id.rl_activity_qr_code_panel);
        ivQRCode = (ImageView) rootView.findViewById(R.id.iv_activity_qr_code);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_activity_qr_code_title);
        tvQRShard = (TextView) rootView.findViewById(R.id.btn_activity_qr_share);
        tvSave = (TextView) rootView.findViewById(R.id.btn_activity_qr_code_save);
        ivAvatar = (ShapeImageView) rootView.findViewById(R.id.iv_activity_qr_code_avatar);
        left_view = rootView.findViewById(R.id.left_view);
        right_view = rootView.findViewById(R.id.right_view);
        VcardSkinUtils.setBlackBackGround(parentView, "backgroundColor_dark");
        setViewBg(left_view, "backgroundColor_dark");
        setViewBg(right_view, "backgroundColor_dark");
        temailText=(TextView)rootView.findViewById(R.id.temailText);
        // Title and address are set only when present, which needs onCreateHeader to have read the
        // extras before this runs.
        if (!TextUtils.isEmpty(qrTitle)) {
            tvTitle.setText(qrTitle);
        }
        if (!TextUtils.isEmpty(qrMessage)) {
            temailText.setText(qrMessage);
        }
        // Both buttons get the same rounded theme background.
        themeRedraw(tvSave);
        themeRedraw(tvQRShard);
        return rootView;
    }

    /**
     * Replaces the given button's background with a rectangle that has 2dp corners and is filled
     * with the theme's button_MainColor.
     */
    private void themeRedraw(TextView tvSave) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(ScreenUtil.dp2px(2f));
        drawable.setColor(ThemeConfigUtil.getColor("button_MainColor"));
        tvSave.setBackground(drawable);
    }


    private void inflateRootView() {
        rootView = View.inflate(this, R.layout.vcard_activity_qr_code, null);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // With no connection no loading dialog is shown, so there is nothing to dismiss.
        if (!NetworkTool.isConnected(this)) {
            ToastUtil.showTextViewPrompt(getString(R.string.net_error));
        } else {
            showLoadingDialog(false);
            // The dialog stays up until the presenter calls showQRcode or qrcodeLoadFail.
            mPresenter.loadData(qrMessage,type);
        }
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        tvQRShard.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void showQRcode(Drawable drawable) {
        ivQRCode.setImageDrawable(drawable);
        dismissLoadingDialog();
    }

    @Override
    public void qrcodeLoadFail() {
        ToastUtil.showTextViewPrompt(getString(R.string.tcard_qrcode_load_fail));
        dismissLoadingDialog();
    }

    @Override
    public String getGroupName(){
        return groupName;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_activity_qr_code_save) {
            if (mPresenter != null) {
                // Only the QR panel is captured, not the whole screen.
                mPresenter.saveQRCodePic(rl_activity_qr_code_panel, 0);
            }
        } else if (v.getId() == R.id.btn_activity_qr_share) {
            if (mPresenter != null) {
                // A value of 1 makes the presenter open the share panel after saving.
                mPresenter.saveQRCodePic(rl_activity_qr_code_panel, 1);
            }
        }
    }
    private void setViewBg(View containerView, String solidKey) {
        // Recolors only an existing GradientDrawable background, changing that drawable in place;
        // any other background is left as is.
        if (containerView.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) containerView.getBackground();
            int solidColor = ThemeConfigUtil.getColor(solidKey);
            drawable.setColor(solidColor);
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the presenter, whose version does nothing.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(QRCodeTemailContract.Presenter QRCodeTemailContract) {
        // Replaces the presenter created in onCreateContentView.
        mPresenter = QRCodeTemailContract;
    }

    @Override
    public Context getContext() {
        return QRCodeTmailActivity.this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's subscriptions and context, then drops the reference so the null
        // checks in onClick skip later clicks.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
