/*
 * Shows a square QR code for the app's download link, themed with the app's colours, and lets the
 * user save or share it. When the base class builds the content view, initView applies theme
 * colours and sizes the QR image. setQRDrawable then renders the bitmap on a ThreadPool worker
 * while a loading dialog is shown, and hands the result back to the UI thread. onResume picks a
 * language-specific illustration each time the screen comes back. onDestroy clears the view
 * fields, and the UI-thread callback checks them before it touches the dialog or the image.
 */
package com.syvero.toon.scan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.toon.scan.R;
import com.syvero.toon.scan.contract.QRCodeContractor;
import com.syvero.toon.scan.core.QRCodeUtil;
import com.syvero.toon.scan.presenter.QRCodePresenter;
import com.syvero.toon.scan.utils.IssLoadingDialog;
import com.syvero.toon.scan.utils.QRCodeShowUtils;
import com.syvero.toon.view.ToastUtils;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.ScreenUtil;

public class AppQRCodeActivity extends BaseStyleTitleActivity implements QRCodeContractor.QRView {
    /**
     * Created lazily by showLoadingDialog and reused after that; dismissed and set to null in
     * onDestroy.
     */
    private IssLoadingDialog issLoadingDialog;

    /**
     * Root of the inflated content layout; set to null in onDestroy so the background QR callback
     * can tell that the screen is gone.
     */
    private View mView;
    private ImageView mQRCodeIv;

    @Override
    public void onCreateHeader(NavigationBar container) {
        container.init(new NavigationBuilder()
                .setType(1)
                .setTitle(getResources().getString(R.string.scan_app_qr_code_title))
                .setNavigationBarListener(new INavigationBarBackListener() {
                    @Override
                    public void onBackClick() {
                        finish();
                    }
                }));
    }

    /**
     * BaseStyleTitleActivity calls this during onCreate and adds the returned view to its own
     * container with its own layout params, which is why it is inflated without a parent. initView
     * runs here, so QR rendering starts as soon as the view exists.
     */
    @Override
    public View onCreateContentView() {
        mView = LayoutInflater.from(this).inflate(R.layout.activity_app_qrcode, null);
        mQRCodeIv = (ImageView) mView.findViewById(R.id.scan_app_qr_code_iv);
        initView();
        return mView;
    }

    @Override
    public void initView() {
        setViewSkin();
        resetSize(mQRCodeIv);
    }

    /**
     * The two buttons and the two circle views must have GradientDrawable backgrounds in the
     * layout, or these casts throw ClassCastException. The circles take the same dark colour as
     * the page background.
     */
    private void setViewSkin() {
        int darkBackgroundColor = ThemeConfigUtil.getColor("backgroundColor_dark");
        int mainBtColor = ThemeConfigUtil.getColor("button_MainColor");
        int textBtColor = ThemeConfigUtil.getColor("button_TextColor");

        mView.setBackgroundColor(darkBackgroundColor);

        Button saveBt = (Button) mView.findViewById(R.id.scan_app_save);
        GradientDrawable saveGd = (GradientDrawable) saveBt.getBackground();
        saveGd.setColor(mainBtColor);
        saveBt.setTextColor(textBtColor);

        Button shareBt = (Button) mView.findViewById(R.id.scan_app_share);
        GradientDrawable shareGd = (GradientDrawable) shareBt.getBackground();
        shareGd.setColor(mainBtColor);
        shareBt.setTextColor(textBtColor);

        View rightCircle = mView.findViewById(R.id.scan_right_circle);
        GradientDrawable rightDrawable = (GradientDrawable) rightCircle.getBackground();
        rightDrawable.setColor(darkBackgroundColor);
        rightCircle.setBackground(rightDrawable);

        View leftCircle = mView.findViewById(R.id.scan_left_circle);
        GradientDrawable leftDrawable = (GradientDrawable) leftCircle.getBackground();
        leftDrawable.setColor(darkBackgroundColor);
        leftCircle.setBackground(leftDrawable);
    }

    /**
     * Example: if dp2px(78) gives 234 px on a 1080-px-wide screen, then width = 1080 - 468 = 612,
     * so the image becomes 612x612 and the QR bitmap is requested at 612x612. The image's layout
     * params must be RelativeLayout.LayoutParams, or the cast fails.
     */
    private void resetSize(ImageView imageView) {
        int margin = ScreenUtil.dp2px(78);
        int width = ScreenUtil.widthPixels - (margin * 2);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = width;
        params.height = width;
        imageView.setLayoutParams(params);
        setQRDrawable(imageView, width);
    }

    private void setQRDrawable(ImageView imageView, int width) {
        // The dialog is cancelable, so the user can dismiss it while the bitmap is still being
        // built.
        showLoadingDialog(true, getString(R.string.scan_loading));
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; it encodes the download-URL string resource at width
                // by width and overlays the logo decoded from the drawable resource.
                Bitmap bitmap = QRCodeUtil.getQrcodeBitmap(getResources().getString(R.string.scan_app_download_url), width, width, 0,
                        BitmapFactory.decodeResource(getResources(), R.drawable.scan_qrcode_logo));


                final BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mView is null once onDestroy has run, so a bitmap that finishes after
                        // the screen closed is dropped instead of being set on a dead view.
                        if (mView != null && imageView != null) {
                            dismissLoadingDialog();
                            imageView.setBackground(drawable);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mView != null) {
            // Checked on every resume, so a language change made while this screen was in the
            // background shows up. "zh" selects the Chinese image; every other language gets the
            // English one.
            if ("zh".equals(MultilingualUtil.currentLanguage())) {
                mView.findViewById(R.id.app_code_image).setBackground(getContext().getResources().getDrawable(R.drawable.scan_app_code_image_ch));
            } else {
                mView.findViewById(R.id.app_code_image).setBackground(getContext().getResources().getDrawable(R.drawable.scan_app_code_image_en));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mView = null;
        mQRCodeIv = null;
        // The dialog is dismissed before the field is cleared, so a dialog that is still showing
        // does not outlive the activity.
        dismissLoadingDialog();
        issLoadingDialog = null;
    }

    /**
     * 保存图片
     */
    public void savePhoto(View v) {
        // Captures the on-screen scan_code_area view as a bitmap, so the saved image is the whole
        // framed area rather than the raw QR bitmap. The bitmap is recycled after saving because
        // nothing else uses it.
        Bitmap bitmap = QRCodeShowUtils.takeScreenShot(mView.findViewById(R.id.scan_code_area));
        if (bitmap == null)
            ToastUtils.showTextToast(getResources().getString(R.string.scan_app_qr_code_save_fail));
        else {
            QRCodeShowUtils.saveImageToGallery(this, bitmap);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 分享图片
     */
    public void shareTo(View v) {
        // Each tap builds a new presenter that holds this activity as its view.
        QRCodeContractor.Presenter presenter = new QRCodePresenter(this);
        presenter.dealShare();
    }

    /**
     * 显示进度框
     */
    public void showLoadingDialog(boolean cancelable, String note) {
        // If the dialog is already showing, it is dismissed and shown again, so a new note and
        // cancelable flag always take effect.
        if (issLoadingDialog == null) {
            issLoadingDialog = new IssLoadingDialog(this);
        } else if (issLoadingDialog.isShowing()) {
            issLoadingDialog.dismiss();
        }

        issLoadingDialog.setCancelable(cancelable);
        issLoadingDialog.show(note);
    }

    /**
     * 隐藏进度框
     */
    public void dismissLoadingDialog() {
        if (issLoadingDialog != null && issLoadingDialog.isShowing()) {
            issLoadingDialog.dismiss();
        }
    }


    @Override
    public Context getContext() {
        return this;
    }
}
