/*
 * Presenter for the QR code screen. loadData keeps the address and type, asks ScanModuleRouter for
 * a QR drawable, and passes it to the view or reports failure. saveQRCodePic renders a view into a
 * bitmap and writes it as a JPEG in the app cache folder. It then either shows a success toast or
 * opens the share panel with the stored address and type, so loadData should run first.
 * onDestroyPresenter drops the context, and the methods that use it must not be called afterwards.
 */
package com.garlatro.card.qr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.email.t.message.R;
import com.garlatro.card.base.configs.CardFilePathConfig;
import com.garlatro.card.export.router.ScanModuleRouter;
import com.garlatro.card.export.router.ShareModuleRouter;
import com.syvero.tlog.TLog;
import com.syvero.tutils.FileUtils;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.subscriptions.CompositeSubscription;

public class QRCodeTemailPresenter implements QRCodeTemailContract.Presenter {
    /**
     * Base string that generateCardQRCode starts from; the constructor copies it into
     * qrcodePrefix.
     */
    private static final String QRCODE_DEFAULT_PREFIX = "http://download.example/tmailDetail?";

    private String TAG = QRCodeTemailPresenter.class.getSimpleName();

    private QRCodeTemailContract.View mView;
    private Context mContext;
    private CompositeSubscription mSubscription;
    private ScanModuleRouter mScanModuleRouter;
    private String qrcodePrefix;
    /**
     * Set by loadData and reused by the share branch of saveQRCodePic; a type of 1 also pulls the
     * group name from the view.
     */
    private String temail;
    private int type = 0;

    public QRCodeTemailPresenter(QRCodeTemailContract.View view) {
        this.mView = view;
        this.mContext = mView.getContext();
        mSubscription = new CompositeSubscription();
        mScanModuleRouter = new ScanModuleRouter();
        qrcodePrefix = QRCODE_DEFAULT_PREFIX;
    }

    @Override
    public void loadData(String temail, int type) {
        this.temail = temail;
        this.type = type;
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            // Both the Resolve and Reject callbacks check mView, and a null drawable is treated
            // the same as an error.
            mScanModuleRouter.generateQRCodeDrawable(temail)
                    .call(new Resolve<Drawable>() {
                              @Override
                              public void call(Drawable result) {
                                  if (mView != null) {
                                      if (result != null) {
                                          mView.showQRcode(result);
                                      } else {
                                          mView.qrcodeLoadFail();
                                      }
                                  }
                              }
                          },
                            new Reject() {
                                @Override
                                public void call(Exception e) {
                                    if (mView != null) {
                                        mView.qrcodeLoadFail();
                                    }

                                }
                            });
        } else {
            // Without a network only a toast appears; neither showQRcode nor qrcodeLoadFail is
            // called.
            ToastUtil.showTextViewPrompt(mContext.getResources().getString(R.string.net_error));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void openScan() {
        mScanModuleRouter.openScan((Activity) mContext);
    }
    @Override
    public void onDestroyPresenter() {
        // Clears the subscriptions and the context; after this, calls that use mContext must not
        // be made.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
        mContext = null;
    }

    @Override
    public void saveQRCodePic(View rootView, int saveType) {
        // Width and height come from the laid-out view, and Android's createBitmap throws for a
        // zero size, so this must run after layout.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            rootView.draw(canvas);
            File appDir = new File(CardFilePathConfig.DIR_APP_CACHE_CAMERA);
            if (!appDir.exists()) {
                // A missing folder that cannot be created ends the save with the no-space toast.
                if (!appDir.mkdirs()) {
                    ToastUtil.showOkToast(mContext.getString(R.string.qrcode_model_no_sdcard_space));
                    return;
                }
            }

            if (!FileUtils.checkSDCard()) {
                ToastUtil.showOkToast(mContext.getString(R.string.qrcode_model_no_sdcard_space));
                return;
            }

            // Each file is named by the current time in milliseconds.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            FileOutputStream fos = null;
            boolean saved = false;
            try {
                fos = new FileOutputStream(file);
                // Quality 100; compress returns false when encoding fails, which later leads to
                // the failure toast.
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // Clearing fos after a successful close stops the finally block from closing it a
                // second time.
                fos = null;
                // saved is true only if compress succeeded and neither flush nor close threw.
                saved = compressed;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                TLog.logE(TAG, e.toString());
            } catch (IOException e) {
                TLog.logE(TAG, e.toString());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        TLog.logE(TAG, e.toString());
                    }
                }
            }
            // A failed save releases the bitmap and returns before any broadcast or share.
            if (!saved) {
                bitmap.recycle();
                ToastUtil.showTextViewPrompt(mContext.getString(R.string.tcard_qrcode_save_defeat));
                return;
            }

            // Asks the media scanner to index the new file so gallery apps can list it.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            bitmap.recycle();
            // saveType 0 is a plain save; any other value opens the share panel with the file
            // path.
            if (saveType == 0) {
                ToastUtil.showTextViewPrompt(mContext.getResources().getString(R.string.tcard_qrcode_save_succeed));
            } else {
                String groupName="";
                // The group name is fetched only for type 1; otherwise an empty string is passed.
                if(type==1 && mView!=null){
                    groupName=mView.getGroupName();
                }
                ShareModuleRouter smr = new ShareModuleRouter();
                smr.openSharePanel((Activity) mContext, groupName, temail, type,file.getAbsolutePath());
            }
        } else {
            ToastUtil.showTextViewPrompt(mContext.getString(R.string.tcard_qrcode_save_defeat));
        }
    }


    /**
     * 生成Tcard二维码的方法
     */
    @SuppressLint("StringFormatMatches")
    private String generateCardQRCode(String temail, int type) {
        // The result is qrcodePrefix followed by the formatted resource string, with the address
        // and the type as text.
        StringBuilder stringBuilder = new StringBuilder(qrcodePrefix);
        stringBuilder.append(mContext.getResources().getString(R.string.qr_build_params, temail, type+""));
        return stringBuilder.toString();
    }
}
