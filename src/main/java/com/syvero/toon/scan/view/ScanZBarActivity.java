/*
 * Camera scanning screen: a ZBarView decodes codes, a torch prompt appears in low light, and the
 * user can pick an image from the album or see an offline notice. onCreate locks portrait, keeps
 * the screen on, wires up the views and creates the presenter. It then starts the camera if the
 * permission is held and a probe open succeeds, and otherwise requests the permission. Decoded
 * text and activity results go to the presenter, which answers through the contract methods
 * setOpenLight, showDialog and showNetView. Brightness reports drive the torch prompt through
 * flashState and isFirstShowAlpha.
 */
package com.syvero.toon.scan.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.syvero.toon.scan.R;
import com.syvero.toon.scan.contract.ScanZBarContract;
import com.syvero.toon.scan.presenter.ScanZBarPresenter;
import com.syvero.toon.scan.router.ScanRouter;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.toon.view.bean.DialogBean;
import com.solbeto.router.operators.CPromise;

import java.util.HashMap;
import java.util.List;

public class ScanZBarActivity extends PermissionActivity implements QRCodeView.Delegate, ScanZBarContract.View, View.OnClickListener {
    private QRCodeView mQRCodeView;
    private LinearLayout mFlashLayout;
    private ScanZBarContract.Presenter mPresenter;
    private ImageView mFlashImageView;
    private TextView mFlashTextView;
    private TextView tvNetStatus;
    private AlphaAnimation mAppearAnimation;

    /**
     * Mirrors the torch state; written only by setOpenLight.
     */
    private boolean flashState = false;
    /**
     * Stops the torch prompt from being shown and animated again on every dark brightness report.
     * It is cleared when light returns with the torch off, or when the torch is closed.
     */
    private boolean isFirstShowAlpha = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 应用运行时，保持屏幕高亮，不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zbar_scan);
        mQRCodeView = (ZBarView) findViewById(R.id.zbarview);
        mQRCodeView.setDelegate(this);
        // Tapping the preview calls startSpotAndShowRect again, resuming recognition and showing
        // the scan rectangle.
        mQRCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQRCodeView.startSpotAndShowRect();
            }
        });
        mFlashLayout = (LinearLayout) findViewById(R.id.ll_flash_show);
        mFlashImageView = (ImageView) findViewById(R.id.iv_scan_flash);
        mFlashTextView = (TextView) findViewById(R.id.tv_scan_flash);

        tvNetStatus = (TextView) findViewById(R.id.tv_scan_background_front);
        findViewById(R.id.ll_scan_qrcode_album).setOnClickListener(this);
        mFlashLayout.setOnClickListener(this);
        mPresenter = new ScanZBarPresenter(this);
        mPresenter.initData(0);
        // Passes true when offline, which shows the notice and stops the camera; false clears the
        // notice and calls startScan.
        showNetView(!NetWorkUtils.isNetworkAvailable(this));
        // Scanning starts only when the permission is granted and the probe in cameraIsCanUse
        // succeeds; otherwise the permission request leads to onPermissionGranted or
        // onPermissionDenied.
        if (hasPermission(Manifest.permission.CAMERA) && cameraIsCanUse()) {
            startScan();
        } else {
            requestPermissions(Manifest.permission.CAMERA);
        }
    }

    private void startScan() {
        mQRCodeView.startCamera();
        mQRCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the torch was on when the screen left, it is turned off and the prompt hidden.
        // setOpenLight(false) has already made flashState false, so isFirstShowAlpha ends up false
        // and a later dark frame can show the prompt again.
        if (flashState) {
            mFlashLayout.setVisibility(View.GONE);
            setOpenLight(false);
            isFirstShowAlpha = flashState;
        }
    }

    /**
     * The threshold is 70. Example: 50 with the prompt hidden and the flag clear shows the prompt,
     * animates it and sets the flag, so further dark reports do nothing. 120 with the torch on
     * keeps the prompt so the torch can be turned off. 120 with the torch off hides the prompt,
     * cancels the animation and clears the flag.
     */
    public void bright(long bright) {
        if (bright <= 70) {
            if (mFlashLayout.getVisibility() != View.VISIBLE && !isFirstShowAlpha) {
                isFirstShowAlpha = true;
                mFlashLayout.setVisibility(View.VISIBLE);
                startFlashAnimation();
            }
        } else if (flashState) {
            isFirstShowAlpha = true;
        } else if (mFlashLayout.getVisibility() == View.VISIBLE) {

            isFirstShowAlpha = false;
            mFlashLayout.setVisibility(View.GONE);
            if (mAppearAnimation != null) {
                mAppearAnimation.cancel();
            }
            mAppearAnimation = null;
        }
    }

    private void startFlashAnimation() {
        // Fades from transparent to opaque over 800 ms. A repeat count of 2 plays it three times,
        // and fillAfter leaves the icon fully opaque.
        mAppearAnimation = new AlphaAnimation(0f, 1.0f);
        //设置动画时间
        mAppearAnimation.setDuration(800);
        //设置循环重复次数
        mAppearAnimation.setRepeatCount(2);
        //保持结束状态
        mAppearAnimation.setFillAfter(true);
        //设置播放动画
        mFlashImageView.startAnimation(mAppearAnimation);
    }


    /**
     * Probes the camera by opening the default camera and writing its own parameters back. Any
     * exception, including a null camera when none exists, gives false. The camera is released on
     * both paths so the scanner view can open it afterwards.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            if (mCamera != null) {
                try {
                    mCamera.release();
                } catch (Exception releaseError) {
                    releaseError.printStackTrace();
                }
            }
            mCamera = null;
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed release still returns true here, because the probe itself succeeded.
                return isCanUse;
            }
        }
        return isCanUse;
    }

    private void showOpenPermissionDialog() {
        CPromise cPromise = new ScanRouter().openDialogUtils(this, getResources().getString(R.string.scan_permission_title), getResources().getString(R.string.scan_camera_permission_prompt), getResources().getString(R.string.cancel), getResources().getString(R.string.scan_permission_setting));
        if (cPromise != null) {
            cPromise.call(new Resolve<Object>() {
                @Override
                public void call(Object answer) {
                    // The dialog answer is turned into an int through its string form. 0 opens the
                    // system settings, -1 closes the screen, and any other value does nothing.
                    int result = Integer.parseInt(String.valueOf(answer));
                    if (result == 0) {
                        new ScanRouter().openSystemSetting(ScanZBarActivity.this);
                    }
                    if (result == -1) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After onStop has stopped the camera, scanning restarts only when the view exists, the
        // permission is held and the network is available.
        if (mQRCodeView != null && hasPermission(Manifest.permission.CAMERA) && NetWorkUtils.isNetworkAvailable(this)) {
            startScan();
        }
    }

    @Override
    protected void onStop() {
        // Stopped before super.onStop, so the camera is released whenever the screen is no longer
        // visible.
        if (mQRCodeView != null) {
            mQRCodeView.stopCamera();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mQRCodeView != null) {
            // The field is set to null so later null checks, such as the one in onStop, skip the
            // released view.
            mQRCodeView.onDestroy();
            mQRCodeView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_flash_show) {
            mPresenter.openLight();

        } else if (viewId == R.id.ll_scan_qrcode_album) {
            mPresenter.openLocalImage();

        } else if (viewId == R.id.iv_scan_back) {
            finish();

        }
    }

    @Override
    public void showDialog(String message, String content) {
        HashMap<String, Object> map = new HashMap<>();
        DialogBean bean = new DialogBean();
        bean.setMessage(message);
        bean.setBtnRightContent(content);
        map.put("mContext", this);
        map.put("passString", bean);
        // The dialog's button result is not used.
        AndroidRouter.open("toon", "viewProvider", "/dialogUtils", map).call(new Resolve<Integer>() {
            @Override
            public void call(Integer result) {

            }
        });
    }

    @Override
    public void showImage(boolean isMyQRCodeShow, boolean isLightShow, boolean isLocalPicShow) {

    }

    @Override
    public void setOpenLight(boolean isOpen) {
        flashState = isOpen;
        if (isOpen) {
            mQRCodeView.openFlashlight();
            isFirstShowAlpha = true;
            mFlashLayout.setVisibility(View.VISIBLE);
            mFlashImageView.setBackground(getResources().getDrawable(R.drawable.icon_scan_flash_light_close));
            mFlashTextView.setTextColor(getResources().getColor(R.color.c20));
            mFlashTextView.setText(getString(R.string.scan_close_flash));
        } else {
            mQRCodeView.closeFlashlight();
            isFirstShowAlpha = false;
            mFlashLayout.setVisibility(View.GONE);
            mFlashImageView.setBackgroundResource(R.drawable.icon_scan_flash_light_close);
            mFlashTextView.setTextColor(getResources().getColor(R.color.c20));
            mFlashTextView.setText(getString(R.string.scan_open_flash));
        }
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        // Only a camera grant starts scanning; a camera denial opens the settings dialog instead.
        if (permissions.contains(Manifest.permission.CAMERA)) {
            startScan();
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {

        if (permissions.contains(Manifest.permission.CAMERA)) {
            showOpenPermissionDialog();
        }
    }

    @Override
    public void showNetView(boolean isShow) {
        if (isShow) {
            tvNetStatus.setText(getContext().getString(R.string.scan_notice_no_network));
            mQRCodeView.stopCamera();
            mQRCodeView.stopSpotAndHiddenRect();
        } else {
            tvNetStatus.setText("");
            startScan();
        }
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Recognition is resumed right after each result, so scanning keeps running while the
        // presenter handles the text.
        mQRCodeView.startSpot();
        if (mPresenter != null) {
            mPresenter.dealResult(result);
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    public void onBright(long brightness) {
        bright(brightness);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on, so the presenter can handle results of activities it
        // started, such as the album pick.
        mPresenter.dealBackData(requestCode, resultCode, data);
    }
}
