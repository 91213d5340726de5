/*
 * Runs a camera preview on a SurfaceView and decodes preview frames on a background HandlerThread,
 * then hands the first decoded Result to the presenter on the UI thread. The camera opens only
 * when the surface exists and the CAMERA permission is held. Because either can come last,
 * surfaceCreated and onPermissionGranted both try to open it, and openCamera ignores a second
 * call. Two volatile flags gate decoding: mDecoding allows one frame in flight at a time, and
 * mFound stops decoding after a hit until showDialog clears it. The remaining ScannerContract.View
 * methods cover dialogs, the network notice, the torch and the loading dialog.
 */
package com.syvero.toon.scan.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syvero.toon.scan.R;
import com.syvero.toon.scan.contract.ScannerContract;
import com.syvero.toon.scan.presenter.ScannerPresenter;
import com.syvero.toon.scan.utils.IssLoadingDialog;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import java.util.List;

/**
 * QR scan screen: camera preview whose frames are decoded with zxing; a code found goes to the
 * presenter (ScanResultUtil chain, or back to the caller as "scanResult" when handleResult is 0).
 * Extras: backTitle, message (shown under the preview), handleResult, specificUrl. The bar offers
 * the album (decode a picture), the flashlight and my QR codes.
 */
public class ScannerActivity extends BaseStyleTitleActivity implements ScannerContract.View, SurfaceHolder.Callback, Camera.PreviewCallback {

    private ScannerContract.Presenter mPresenter;
    private String mBackTitle;
    private String mMessage;
    /**
     * Uses the same default of 1 that initDataFromFront applies when the extra is absent.
     */
    private int mHandleResult = 1;
    private String mSpecificUrl;
    private Camera mCamera;
    private SurfaceView mSurfaceView;
    private TextView mNetView;
    private TextView mLightView;
    private IssLoadingDialog mLoadingDialog;
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    /**
     * True from the moment a frame is posted until its decode finishes. It is written on both the
     * preview thread and the decode thread, so it is volatile.
     */
    private volatile boolean mDecoding;
    /**
     * Set once a frame decodes, so later frames are dropped until showDialog resets it.
     */
    private volatile boolean mFound;
    /**
     * One reader serves every frame; it runs only on the decode thread, one frame at a time, and
     * is reset after each attempt.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    public void initDataFromFront() {
        // mBackTitle and mMessage are read later by onCreateHeader and onCreateContentView.
        Intent intent = getIntent();
        mBackTitle = intent.getStringExtra("backTitle");
        mMessage = intent.getStringExtra("message");
        mHandleResult = intent.getIntExtra("handleResult", 1);
        mSpecificUrl = intent.getStringExtra("specificUrl");
    }

    @Override
    public void onCreateHeader(NavigationBar headerContainer) {
        NavigationBuilder builder = new NavigationBuilder().setType(1).setBack(mBackTitle)
                .setTitle(getString(R.string.scan_result_title));
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        headerContainer.init(builder);
    }

    @Override
    public View onCreateContentView() {
        FrameLayout root = new FrameLayout(this);
        mSurfaceView = new SurfaceView(this);
        root.addView(mSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        // TextUtils.isEmpty treats null as empty, so a missing message extra adds no row.
        if (!TextUtils.isEmpty(mMessage)) {
            bottom.addView(text(mMessage));
        }
        mNetView = text(getString(R.string.scan_notice_no_network));
        // Stays hidden until showNetView(true).
        mNetView.setVisibility(View.GONE);
        bottom.addView(mNetView);
        mLightView = text(getString(R.string.scan_open_flash));
        mLightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openLight();
            }
        });
        bottom.addView(mLightView);
        LinearLayout actions = new LinearLayout(this);
        TextView album = text("Album");
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openLocalImage();
            }
        });
        TextView myCode = text("My QR code");
        myCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openMyFeedList();
            }
        });
        actions.addView(album);
        actions.addView(myCode);
        bottom.addView(actions);
        root.addView(bottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private TextView text(String s) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextColor(Color.WHITE);
        // Converts 12 dp to pixels; at density 3.0 this gives 36 px on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    @Override
    public void initDataForActivity() {
        setPresenter(new ScannerPresenter(this));
        // The presenter exists before the surface callback is registered, so the first dealResult
        // from a decoded frame always finds mPresenter set.
        mPresenter.initData(mHandleResult, mSpecificUrl);
        mSurfaceView.getHolder().addCallback(this);
        // Without the permission, the camera is opened later from onPermissionGranted.
        if (!hasPermission(Manifest.permission.CAMERA)) {
            requestPermissions(Manifest.permission.CAMERA);
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        mPresenter = (ScannerContract.Presenter) presenter;
    }

    @Override
    public android.content.Context getContext() {
        return this;
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        // The grant can arrive before the surface is created; in that case surfaceCreated opens
        // the camera instead.
        if (mSurfaceView.getHolder().getSurface() != null && mSurfaceView.getHolder().getSurface().isValid()) {
            openCamera(mSurfaceView.getHolder());
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        showDialog(getString(R.string.scan_permission_title), getString(R.string.scan_camera_permission_prompt));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (hasPermission(Manifest.permission.CAMERA)) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Returning early makes the duplicate calls from surfaceCreated and onPermissionGranted
        // harmless.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() returns the first back-facing camera, or null when the device has
            // none.
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            mCamera.setPreviewDisplay(holder);
            // Rotates only the on-screen preview for portrait; the bytes passed to onPreviewFrame
            // keep the sensor orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            // The decode thread starts after the preview; frames arriving before mDecodeHandler is
            // set are dropped by onPreviewFrame.
            mDecodeThread = new HandlerThread("qr-decode");
            mDecodeThread.start();
            mDecodeHandler = new Handler(mDecodeThread.getLooper());
        } catch (Exception e) {
            // Releases whatever was already set up before showing the failure dialog.
            closeCamera();
            showDialog(getString(R.string.qrcode_scan_failed), getString(R.string.scan_camera_permission_prompt));
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no frame reaches onPreviewFrame while the camera is
            // stopping.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mDecodeThread != null) {
            // quit() discards decodes still queued. mDecoding is reset so that a camera opened
            // again can post frames.
            mDecodeThread.quit();
            mDecodeThread = null;
            mDecoding = false;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (mDecoding || mFound || mDecodeHandler == null) {
            return;
        }
        // The preview size is read for each frame because the luminance source needs the frame
        // width and height.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        mDecoding = true;
        mDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    // Uses the whole frame (crop 0,0 to width,height) without horizontal reversal.
                    // The source reads the leading width×height bytes as luminance.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                            0, 0, size.width, size.height, false);
                    result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (Exception e) {
                    // no code in this frame
                } finally {
                    // Clears the reader between frames whether or not the decode threw.
                    mReader.reset();
                }
                final Result found = result;
                // mDecoding is cleared only after the result is taken. mFound is set next, so
                // frames arriving meanwhile are still dropped once a code is found.
                mDecoding = false;
                if (found != null) {
                    mFound = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread because the presenter may update views.
                            mPresenter.dealResult(found);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the presenter unfiltered.
        mPresenter.dealBackData(requestCode, resultCode, data);
    }

    @Override
    public void showDialog(String title, String message) {
        // No dialog is shown while finishing, and mFound stays set, so decoding does not resume.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.scan_ok, null).show();
        // show() returns at once, so decoding resumes as soon as the dialog appears. A result that
        // ends in a dialog therefore lets scanning continue.
        mFound = false;
    }

    @Override
    public void showNetView(boolean visible) {
        mNetView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOpenLight(boolean isOpen) {
        // The label shows the action of the next tap: "close" while the torch is on.
        mLightView.setText(isOpen ? R.string.scan_close_flash : R.string.scan_open_flash);
        // With no open camera, only the label changes.
        if (mCamera != null) {
            Camera.Parameters p = mCamera.getParameters();
            p.setFlashMode(isOpen ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(p);
        }
    }

    @Override
    public void showLoadingDialog(boolean cancelAble) {
        // Created on first use and reused for later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new IssLoadingDialog(this);
        }
        mLoadingDialog.setCancelable(cancelAble);
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showNoDataView(int imgResId, String showTex, int btnResId, int key) {
    }

    @Override
    public void dismissNoDataView() {
    }

    @Override
    protected void onDestroy() {
        // Calling closeCamera again is harmless when surfaceDestroyed has already released
        // everything.
        closeCamera();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
        super.onDestroy();
    }
}
