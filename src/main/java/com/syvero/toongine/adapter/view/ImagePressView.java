/*
 * Builds the bottom popup for a long-pressed image. The popup always offers saving the image to
 * the gallery, and when QR detection is on and the image decodes as a QR code it also gets a
 * button that hands the decoded text on. Callers start with longPressUrlOr64 for a URL or base64
 * string, or with longPressBitmap for a ready bitmap. Both create the popup first and then fill
 * mBitmap and path, which the save handler reads later. Network images are fetched on ThreadPool
 * through getImageStream, and any result that touches views is posted back to the main handler.
 */
package com.syvero.toongine.adapter.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvero.adapter.R;
import com.syvero.toongine.adapter.view.widget.CCardPopupWindow;
import com.syvero.toongine.common.utils.NetWorkUtils;
import com.syvero.toongine.common.utils.ThreadPool;
import com.syvero.toongine.nativeapi.router.QrCodeRouter;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.ToastUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ImagePressView {
    private static final String REQUEST_METHOD = "GET";
    private static final int CONNET_TIME_OUT = 5000;
    /**
     * Recreated on every long press and set to null by hideView, so code that runs later must
     * check it first.
     */
    private CCardPopupWindow mBottomPop;
    private Activity webContext;
    /**
     * The image that will be saved. It is set by base64Img, by longPressBitmap or by a finished
     * download, and stays null until a download has finished.
     */
    private Bitmap mBitmap;
    private QrCodeRouter qrCodeRouter;
    private String path;



    /**
     * Written from the worker thread in getImageStream: true after a 200 response, false after any
     * other code. The save handler reads it to decide whether to fetch the image again.
     */
    private boolean isLoading = false;
    /**
     * When false, no QR decoding runs and the popup only offers saving.
     */
    private boolean isNeedQrCode;

    public ImagePressView(Activity mContext, boolean isNeedQrCode) {
        this.webContext = mContext;
        this.isNeedQrCode = isNeedQrCode;
    }


    /**
     * The bitmap is stored on the worker thread, but QR detection is posted to the main thread
     * because it adds a button to the popup. The null check skips that step if hideView ran while
     * the download was in flight. If the stream does not decode, the bitmap is null: mBitmap is
     * left unchanged and no failure toast is shown.
     */
    private void downLoadImg(String path){
        getImageStream(path, new DownCallBack() {
            @Override
            public void sucess(final Bitmap bitmap) {
                if (bitmap != null){
                    mBitmap = bitmap;
                    if (isNeedQrCode) {
                        ThreadPool.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mBottomPop != null) {
                                    isQrCode(bitmap);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void fail(int code) {
                // Failure is reported on the main thread because the toast has to run there.
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        saveImageFail();
                    }
                });
            }
        });

    }

    /**
     * Decodes on the caller's thread and then runs QR detection at once, since the popup already
     * exists at this point.
     */
    private void base64Img(String path){
        Bitmap bitmap = FileHelper.base64ToBitmap(path);
        mBitmap = bitmap;
        if (isNeedQrCode){
            isQrCode(bitmap);
        }
    }




    /**
     * The router is kept in a field so that the QR button's click handler uses the same instance.
     * A null or empty result means no QR code was found, and no button is added.
     */
    private void isQrCode(Bitmap bitmap) {
        //识别QRCODE
        HashMap<String, Object> params = new HashMap<>();
        params.put("bitmap", bitmap);
        qrCodeRouter = new QrCodeRouter();
        String qrCodeInfo = qrCodeRouter.isQrDrawable(params);
        if (!TextUtils.isEmpty(qrCodeInfo)) {
            addButInBottonPop(qrCodeInfo);
        }
    }

    private void addButInBottonPop(final String qrCodeInfo) {
        Button button = new Button(webContext);
        button.setText(webContext.getResources().getString(R.string.toongine_distinguish_qr_img));
        //background
        button.setBackgroundResource(R.drawable.rect);
        //text color
        button.setTextColor(webContext.getResources().getColor(R.color.guide_blue));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) webContext.getResources().getDimension(R.dimen.dimen_40));
        button.setPadding(0, 0, 0, 0);
        button.setLayoutParams(params);
        button.setTextSize(20);
        button.setGravity(Gravity.CENTER);
        // Inserting at index 1 places the button after the container's first child.
        mBottomPop.getContainerLinearLayout().addView(button, 1);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup, then passes the activity and the decoded text to the
                // router.
                mBottomPop.dismiss();
                HashMap<String, Object> params = new HashMap<>();
                params.put("activity", webContext);
                params.put("scanMessage", qrCodeInfo);
                qrCodeRouter.dealDecodeUrl(params);
            }
        });
    }

    /**
     * 初始化 popup
     */
    private void initCCardWindow() {
        // Passes a null listener because button 2 gets its own listener below. Button 1 is hidden,
        // so the popup shows only the save button and possibly the QR button.
        mBottomPop = new CCardPopupWindow(webContext, (View.OnClickListener) null);
        mBottomPop.getButton1().setVisibility(View.GONE);
        mBottomPop.getButton2().setText(webContext.getResources().getString(R.string.toongine_save_picture));
        mBottomPop.getButton2().setTextSize(20);
        //background
        mBottomPop.getButton2().setBackgroundResource(R.drawable.rect);
        //text color
        mBottomPop.getButton2().setTextColor(webContext.getResources().getColor(R.color.guide_blue));
        mBottomPop.getButton2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPop.dismiss();
                // Three cases. With a path and a bitmap, the image is saved at once under the
                // path's hash plus ".png" (a hash of 42 gives "42.png"). With no bitmap but an
                // earlier 200 response, the image is fetched again behind a loading dialog.
                // Anything else shows the failure toast.
                if (!TextUtils.isEmpty(path) && mBitmap != null) {
                    FileHelper.saveImageToGallery(webContext, String.valueOf(path.hashCode() + ".png"), mBitmap, false);
                }else if (mBitmap == null && isLoading){

                    //网络图片
                    final AlertDialog dialog = onCreateDialog();
                    dialog.setCancelable(false);
                    // A transparent window background leaves only the loading layout visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
                    dialog.show();
                    // Both outcomes are posted to the main thread so the dialog is dismissed
                    // before the image is saved or the toast is shown.
                    getImageStream(path, new DownCallBack() {
                        @Override
                        public void sucess(final Bitmap bitmap) {
                            ThreadPool.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    FileHelper.saveImageToGallery(webContext, String.valueOf(path.hashCode() + ".png"), bitmap, false);
                                }
                            });
                        }

                        @Override
                        public void fail(final int code) {
                            ThreadPool.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("ImagePressView",String.valueOf(code));
                                    dialog.dismiss();
                                    saveImageFail();
                                }
                            });
                        }
                    });
                } else {
                    saveImageFail();
                }
                mBottomPop.dismiss();
            }
        });
    }


    /**
     * path must not be null. Any value starting with "http", which includes "https", is downloaded
     * when the network is available. Every other value, and an http value with no network, goes to
     * base64 decoding. The popup is created first so that QR detection has a popup to add its
     * button to.
     */
    public void longPressUrlOr64(final String path) {
        initCCardWindow();
        this.path = path;
        if (path.startsWith("http") && NetWorkUtils.isNetworkAvailable(webContext)){
            downLoadImg(path);
        }else {
            base64Img(path);
        }
    }

    /**
     * Here path is only used for the saved file name, and it must be non-empty for the save button
     * to save this bitmap.
     */
    public void longPressBitmap(Bitmap bitmap, String path) {
        initCCardWindow();
        mBitmap = bitmap;
        this.path = path;
        if (isNeedQrCode) {
            isQrCode(bitmap);
        }
    }

    private void saveImageFail() {
        ToastUtils.makeText(webContext, webContext.getString(R.string.toongine_save_picture_fail), Toast.LENGTH_LONG).show();
    }

    /**
     * Returns null before the first long press and after hideView.
     */
    public CCardPopupWindow grtBottomView() {
        return mBottomPop;
    }

    public void hideView() {
        if (mBottomPop != null) {
            mBottomPop.dismiss();
            mBottomPop = null;
        }
    }

    /**
     * Both methods are called on the ThreadPool worker. sucess may receive a null bitmap when the
     * body is not a decodable image.
     */
    interface DownCallBack{
        void sucess(Bitmap bitmap);

        void fail(int code);
    }

    /**
     * Runs on ThreadPool. Only HTTP 200 counts as success; any other code is passed to fail.
     * Exceptions such as a malformed URL or a timeout are printed and passed to fail as -1.
     * CONNET_TIME_OUT limits connection setup to 5000 ms.
     */
    private void getImageStream(final String path, final DownCallBack downCallBack) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(CONNET_TIME_OUT);
                    conn.setRequestMethod(REQUEST_METHOD);
                    // getResponseCode is what sends the request. isLoading is set before the body
                    // is read.
                    if (conn.getResponseCode() == 200) {
                        isLoading = true;
                        InputStream is = conn.getInputStream();
                        Bitmap bitmap;
                        try {
                            // decodeStream returns null for data that is not an image. The finally
                            // block closes the stream even if decoding throws.
                            bitmap = BitmapFactory.decodeStream(is);
                        } finally {
                            is.close();
                        }
                        downCallBack.sucess(bitmap);
                    }else {
                        isLoading = false;
                        downCallBack.fail(conn.getResponseCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // downCallBack.sucess is called inside this try, so an exception thrown by the
                    // success callback also ends up here as fail(-1).
                    downCallBack.fail(-1);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * setView with a layout resource id needs API 21. Callers use this from the main thread before
     * showing the dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private AlertDialog onCreateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(webContext).setView(R.layout.toongine_layout_loading);
        return builder.create();
    }

}
