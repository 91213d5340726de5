/*
 * Loads the user's address list through the mail module router, keeps a copy, and passes it to the
 * view; it also turns an address from a bus event or from a returned activity result into a page
 * index and asks the view to scroll there. saveQRCodePic renders a given view into a JPEG in the
 * app's camera cache folder and tells the media scanner about it. The bus subscription is made in
 * the constructor and released, together with the view reference, by onDestroyPresenter.
 */
package com.garlatro.card.qr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.email.t.message.R;
import com.garlatro.card.base.configs.CardFilePathConfig;
import com.garlatro.card.export.router.MessageModuleRouter;
import com.garlatro.card.export.router.TmailModuleRouter;
import com.syvero.tlog.TLog;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tutils.FileUtils;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TmailQRCodeListPresenter implements TamilQRCodeContract.Presenter {
    private String TAG = TmailQRCodeListPresenter.class.getSimpleName();
    private Context mContext;
    private TamilQRCodeContract.View mView;
    private CompositeSubscription mSubscription;
    private MessageModuleRouter messageModuleRouter;
    /**
     * Set only by a non-empty load result; both scroll lookups need it and do nothing until it is
     * set.
     */
    private List<String> templist;
    public TmailQRCodeListPresenter(TamilQRCodeContract.View view) {
        this.mView = view;
        this.mContext = mView.getContext();
        // Registers itself with the view at construction, so the view gets its presenter without a
        // separate call.
        mView.setPresenter(this);
        mSubscription = new CompositeSubscription();
        messageModuleRouter = new MessageModuleRouter();
        // Subscribes to the bus at construction, so address events can arrive before loadData has
        // finished; such events are skipped while templist is still null.
        BRRxbus();
    }

    @Override
    public void loadData() {
        TmailModuleRouter tmailModuleRouter = new TmailModuleRouter();
        tmailModuleRouter.getMyTemailList().call(new Resolve<List<String>>() {
            @Override
            public void call(List<String> list) {
                if (mView != null) {
                    if(null!=list&&!list.isEmpty()) {
                        // The list is stored before it is shown, so a scroll request that follows
                        // can find the index.
                        templist=list;
                        mView.showTmailList(list);
                    }
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                TLog.logE("获取tmail失败!");
            }
        });
    }

    @Override
    public void saveQRCodePic(View view) {
        // The bitmap takes the view's current width and height, so the view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);// 使用ARGB_8888格式保存
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);// 新建画布
            view.draw(canvas);// 将内容画到画布上

            File dirFile = new File(CardFilePathConfig.DIR_APP_CACHE_CAMERA);
            // A folder that is missing and cannot be created stops the save with the no-space
            // toast before any file is opened.
            if (!dirFile.exists() && !dirFile.mkdirs()) {
                ToastUtil.showOkToast(mContext.getString(R.string.qrcode_model_no_sdcard_space));
                return;
            }
            // Storage is also checked when the folder already exists, with the same toast on
            // failure.
            if (!FileUtils.checkSDCard()) {
                ToastUtil.showOkToast(mContext.getString(R.string.qrcode_model_no_sdcard_space));
                return;
            }

            // A millisecond timestamp gives each save its own file name, so earlier saves are not
            // overwritten.
            String name = System.currentTimeMillis() + ".jpg";

            File file = new File(dirFile, name);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // JPEG at quality 100; the ARGB bitmap loses its alpha channel in this format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                TLog.logE(TAG, e.toString());
                ToastUtil.showTextViewPrompt(mContext.getString(R.string.tcard_qrcode_save_defeat));
                // Each failure path recycles the bitmap and returns before the success toast and
                // media-scanner broadcast.
                bitmap.recycle();
                return;
            } catch (IOException e) {
                TLog.logE(TAG, e.toString());
                ToastUtil.showTextViewPrompt(mContext.getString(R.string.tcard_qrcode_save_defeat));
                bitmap.recycle();
                return;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        TLog.logE(TAG, e.toString());
                    }
                }
            }
            // Success is reported only after the stream was written without exception; the
            // broadcast after it lets the gallery pick up the new file, and the bitmap is recycled
            // last because it is not used again.
            ToastUtil.showTextViewPrompt(mContext.getResources().getString(R.string.tcard_qrcode_save_succeed));

            // 通知图库更新
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + file.getAbsolutePath())));

            bitmap.recycle();
        } else {
            ToastUtil.showTextViewPrompt(mContext.getString(R.string.tcard_qrcode_save_defeat));
        }

    }

    @Override
    public void JumpToQRList() {
        // Opens the address list screen through the message module router, passing 1 along with
        // the context.
        messageModuleRouter.JumpmyQrCodeList(mContext,1);
    }

    @Override
    public void onDestroyPresenter() {
        // The view is cleared first so that load or bus callbacks arriving after destruction skip
        // it.
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
    private void BRRxbus(){
        // Intents posted on the shared bus are handled on the main thread, where the view's scroll
        // call is safe.
        mSubscription.add(RxBus.getInstance()
                .toObservable(Intent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        if(null!=intent){
                            // Only a non-empty "myTmail" extra that matches a loaded address leads
                            // to a scroll; anything else is ignored.
                            String tempTmail=intent.getStringExtra("myTmail");
                          if( !TextUtils.isEmpty(tempTmail)&&null!=templist&&!templist.isEmpty()){
                              for(int i=0;i<templist.size();i++){
                                  if(TextUtils.equals(templist.get(i),tempTmail)){
                                      if(mView!=null){
                                       // The first matching index is used and the loop stops, so a
                                       // repeated address scrolls to its earliest page.
                                       mView.scrollToPositionWithOffset(i);
                                       return;
                                      }
                                  }
                              }
                          }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result with data is used; the request code is not checked.
        if (null != data) {
            if (resultCode == Activity.RESULT_OK) {
                // Same lookup as the bus handler, keyed by the "tmail" extra: the first equal
                // entry in templist gives the page to scroll to.
                String tempTmail = data.getStringExtra("tmail");
                if (!TextUtils.isEmpty(tempTmail) && null != templist && !templist.isEmpty()) {
                    for (int i = 0; i < templist.size(); i++) {
                        if (TextUtils.equals(templist.get(i), tempTmail)) {
                            if (mView != null) {
                                mView.scrollToPositionWithOffset(i);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
