/*
 * Runs one share to Weibo, WeChat (friend or circle) or QQ (friend or QQ space) from values passed
 * as Intent extras, then closes itself. onCreate reads the extras, creates only the SDK client the
 * chosen channel needs, checks that an app id is set and the target app is installed, then
 * dispatches to one share method. Image work that may hit the network runs on ThreadPool. The
 * WeChat path finishes as soon as its request is sent, while the Weibo and QQ paths stay open
 * until the SDK reports success, cancel or failure through the callbacks near the end.
 */
package com.syvero.tshare.third.share.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.syvero.toon.view.ToastUtils;
import com.syvero.tshare.R;
import com.syvero.tshare.third.share.configs.ShareCommonConfig;
import com.syvero.tshare.third.share.interfaces.ShareCallBack;
import com.syvero.tutils.StringsUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThreadPool;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Implements WbShareCallback so the Weibo SDK can report its result to the three onWbShare methods
 * below.
 */
public class BlankActivity extends Activity implements WbShareCallback {

    /**
     * initKeys creates each of the three SDK clients only for its own channel, and only when that
     * channel's app id is non-empty. onDestroy clears them again.
     */
    private WbShareHandler wbShareHandler;

    private Tencent tencent;

    private IWXAPI wxApi;

    /**
     * Expected to be one of shareWeiBo, shareWeChat, shareWeChatCircle, shareQQ or shareQQSpace.
     * An empty or unknown value makes initKeys finish the activity.
     */
    private String shareChannel;

    private String shareTitle;

    private String shareText;

    /**
     * Holds one of three forms, which the image helpers tell apart. A string containing "http" is
     * downloaded or passed on as a URL. A string StringsUtils.isFullNumber accepts is parsed as a
     * drawable resource id. Anything else is treated as a local file path. The QQ paths overwrite
     * it with the default logo's id when no usable image is found.
     */
    private String shareImageUrl;

    /**
     * Filled from the "shareUrl" extra; every channel uses it as the link the shared item opens.
     */
    private String actionUrl;


    static {
        // Runs once when the class is loaded and copies six manifest meta-data values into the
        // static ShareCommonConfig fields. If a lookup throws, the assignments after it are
        // skipped and those fields keep their earlier values. The empty-id checks below treat an
        // empty or null id as an unconfigured channel.
        try{
            ShareCommonConfig.WX_APP_ID = TAppManager.getStringMetaData(ShareCommonConfig.WX_APP_ID_NAME);
            ShareCommonConfig.WX_APP_KEY = TAppManager.getStringMetaData(ShareCommonConfig.WX_APP_KEY_NAME);
            ShareCommonConfig.QQ_APP_ID = TAppManager.getStringMetaData(ShareCommonConfig.QQ_APP_ID_NAME);
            ShareCommonConfig.QQ_APP_KEY = TAppManager.getStringMetaData(ShareCommonConfig.QQ_APP_KEY_NAME);
            ShareCommonConfig.WB_APP_ID = TAppManager.getStringMetaData(ShareCommonConfig.WB_APP_ID_NAME);
            ShareCommonConfig.WB_APP_KEY = TAppManager.getStringMetaData(ShareCommonConfig.WB_APP_KEY_NAME);
        }catch (Exception e){
            Log.e(BlankActivity.class.getSimpleName(),"static get key fail");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blank);

        // The order matters. initData must run first because initKeys and chooseChannel branch on
        // shareChannel. initKeys must run before chooseChannel because isInstallApp calls methods
        // on wxApi and tencent.
        initData();

        initKeys();

        chooseChannel();
    }

    //数据初始化
    private void initData() {
        // A missing extra leaves its field null. Only shareChannel is checked; the other values go
        // to the SDKs as they are.
        Intent intent = getIntent();

        shareChannel = intent.getStringExtra("shareChannel");

        shareTitle = intent.getStringExtra("shareTitle");

        shareText = intent.getStringExtra("shareText");

        shareImageUrl = intent.getStringExtra("shareImageUrl");

        actionUrl = intent.getStringExtra("shareUrl");
    }

    // KEYS初始化
    private void initKeys() {
        // finish() only schedules the close, so onCreate still goes on to chooseChannel. That
        // method's own empty check stops it there.
        if(TextUtils.isEmpty(shareChannel)){
            Log.e("share-project", BlankActivity.class.getSimpleName() + "shareChannel is null");
            finish();
            return;
        }
        switch (shareChannel){
            case "shareWeiBo":
                if (!TextUtils.isEmpty(ShareCommonConfig.WB_APP_ID)) {
                    // The Weibo SDK is installed with the app id before the WbShareHandler is
                    // created and registered. shareToSina and onNewIntent both use that handler
                    // later.
                    WbSdk.install(this, new AuthInfo(this,ShareCommonConfig.WB_APP_ID, "http://sns.whalecloud.com/sina2/callback",
                            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
                    wbShareHandler = new WbShareHandler(this);
                    wbShareHandler.registerApp();
                }
                break;
            case "shareWeChat":
            case "shareWeChatCircle":
                // The WeChat friend and circle channels share one client. isInstallApp checks the
                // same id first, so it never calls wxApi when creation was skipped here.
                if (!TextUtils.isEmpty(ShareCommonConfig.WX_APP_ID))
                    wxApi = WXAPIFactory.createWXAPI(this, ShareCommonConfig.WX_APP_ID);
                break;
            case "shareQQ":
            case "shareQQSpace":
                if (!TextUtils.isEmpty(ShareCommonConfig.QQ_APP_ID))
                    tencent = Tencent.createInstance(ShareCommonConfig.QQ_APP_ID, this);
                break;
            default:
                Log.e("share-project", BlankActivity.class.getSimpleName() + "shareChannel is illegal");
                finish();
                break;
        }
    }

    private void chooseChannel(){
        // isInstallApp shows its own toast when it returns false, so this branch just closes.
        if(TextUtils.isEmpty(shareChannel) || !isInstallApp(shareChannel)){
            finish();
        }else{
            switch (shareChannel){
                case "shareWeiBo"://分享至新浪微博
                    shareToSina();
                    break;
                case "shareWeChatCircle"://分享至微信朋友圈
                    // The int becomes the request scene: 1 for the circle channel and 0 for a
                    // friend.
                    shareToWX(1);
                    break;
                case "shareWeChat"://分享至微信好友
                    shareToWX(0);
                    break;
                case "shareQQ"://分享至QQ好友
                    shareToQQ();
                    break;
                case "shareQQSpace"://分享至QQ空间
                    shareToQQZone();
                    break;
                default:
                    Log.e("share-project", BlankActivity.class.getSimpleName() + "shareChannel is illegal");
                    break;
            }
        }
    }

    /**
     * Returns false, after telling the user why with a toast, when the channel's app id is missing
     * or its app is not installed. The id check must come first because the client used for the
     * install check exists only when the id was set. Unrecognised channels return true.
     */
    private boolean isInstallApp(String shareChannel){
        switch (shareChannel){
            case "shareWeChatCircle"://分享至微信朋友圈
            case "shareWeChat"://分享至微信好友
                if (TextUtils.isEmpty(ShareCommonConfig.WX_APP_ID)) {
                    showToast(getString(R.string.share_function_not_complete));
                    return false;
                }
                if (!wxApi.isWXAppInstalled()) {
                    showToast(getString(R.string.contact_not_install_wechat));
                    return false;
                }
                break;
            case "shareWeiBo"://分享至新浪微博
                // 判断参数是否被初始化
                if (TextUtils.isEmpty(ShareCommonConfig.WB_APP_ID)) {
                    showToast(getString(R.string.share_function_not_complete));
                    return false;
                }
                if (!WbSdk.isWbInstall(this)) {
                    showToast(getString(R.string.contact_not_install_weibo));
                    return false;
                }
                break;
            case "shareQQ"://分享至QQ好友
            case "shareQQSpace"://分享至QQ空间
                if (TextUtils.isEmpty(ShareCommonConfig.QQ_APP_ID)) {
                    showToast(getString(R.string.share_function_not_complete));
                    return false;
                }
                if (!tencent.isQQInstalled(this)) {
                    showToast(getString(R.string.contact_not_install_qq));
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    //微信好友及朋友圈分享（有标题文字及标题栏）
    private void shareToWX(int type){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = actionUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        final IWXAPI api = wxApi;
        msg.title = shareTitle;
        msg.description = shareText;

        // The thumbnail is built on a worker thread because dealSNOrWXImage may download the
        // image.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                // 对图片进行适配处理
                Bitmap shareBitmap = dealSNOrWXImage();
                if (shareBitmap != null) {
                    // createScaledBitmap can return the same object when the bitmap is already
                    // 150x150, so the source is recycled only when a new bitmap was made.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
                    if (thumbBmp != shareBitmap) {
                        shareBitmap.recycle();
                    }
                    // Caps the thumbnail at 32 KB; bmpToByteArray recycles thumbBmp itself.
                    msg.thumbData = bmpToByteArray(thumbBmp, 32);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction();
                req.message = msg;
                req.scene = type;
                // The request is sent from the worker thread, so finish has to be posted back to
                // the UI thread. No result from WeChat is waited for.
                api.sendReq(req);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    //新浪微博分享,有图片加载
    private void shareToSina() {
        // 创建微博客户端分享请求实体。 这里要注意，创建此对象之后新创建一个 TextObject ,
        // 以及ImageObject 对象实例，然后将文本对象指向新的textobject ,然后将新的ImageObject 对象传递给客户端
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        textObject.title = shareTitle;
        textObject.text = shareText;
        textObject.actionUrl = actionUrl;
        weiboMessage.textObject = textObject;
        // Copied into a final local so the worker keeps using the same handler instance even if
        // onDestroy clears the field meanwhile.
        final WbShareHandler handler = wbShareHandler;

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BlankActivity.this.dealSNOrWXImage();
                if (bitmap != null) {
                    weiboMessage.imageObject = getImageObj(bitmap);
                }
                // Unlike the WeChat path this does not finish; the activity waits for the
                // onWbShare callbacks.
                handler.shareMessage(weiboMessage, false);
            }
        });

    }


    //QQ分享
    private void shareToQQ() {
        Bundle params = new Bundle();
        params.putString("title", shareTitle);
        params.putString("targetUrl", actionUrl);
        params.putString("summary", shareText);
        // A remote image goes to QQ as a URL; otherwise dealQQImage must produce a local file
        // path. Example: a path such as /sdcard/a.png that does not exist gives null, so
        // shareImageUrl is replaced by the default logo's id in digits. The second dealQQImage
        // call then writes that drawable to a PNG in the cache and returns its path.
        if(!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.contains("http")){// 分享网络图片
            params.putString("imageUrl", shareImageUrl);
        }else{
            // 对图片进行适配处理
            String path = dealQQImage();
            if (!TextUtils.isEmpty(path)) {
                params.putString("imageLocalUrl", path);
            }else{
                // 图片重新设置为默认图标
                shareImageUrl= R.drawable.share_app_logo + "";
                String pathDefault = dealQQImage();
                if (!TextUtils.isEmpty(pathDefault)) {
                    params.putString("imageLocalUrl", pathDefault);
                }
            }
        }
        // If both attempts fail, no image key is added and the share goes ahead with text only.
        doShareToQQ(params);
    }

    /**
     *  执行qq分享
     */
    private void doShareToQQ(final Bundle params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ(BlankActivity.this,params,qqOrQZoneShareListener);
            }
        });
    }

    public void shareToQQZone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareText);
        params.putString("targetUrl", actionUrl);
        ArrayList<String> imgUrlList = new ArrayList<>();
        if(!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.contains("http")) {
            imgUrlList.add(shareImageUrl);        // 分享网络图片
        }else{
            String path = dealQQImage();
            if(!TextUtils.isEmpty(path)) {
                imgUrlList.add(path);            // 对图片进行适配处理
            }else{
                // 图片重新设置为默认图标
                shareImageUrl= R.drawable.share_app_logo + "";
                String pathDefault = dealQQImage();
                if (!TextUtils.isEmpty(pathDefault)) {
                    imgUrlList.add(pathDefault);
                }
            }
        }
        // The list is always put, and it is empty when neither the given image nor the default
        // logo could be used.
        params.putStringArrayList("imageUrl", imgUrlList);
        tencent.shareToQzone(BlankActivity.this, params, qqOrQZoneShareListener);
    }


    /**
     * 将Bitmap转换成指定大小的byte[]
     *
     * @param needSize 需要转换的大小（KB）
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final int needSize) {
        // First tries lossless PNG, and only if that is over needSize does it switch to JPEG,
        // lowering the quality by 5 each round starting at 100. The size test uses integer
        // division by 1024, so output must reach 33 KB (33792 bytes) to count as over a 32 KB
        // limit. For example, a 50 KB PNG triggers JPEG at 100, then 95, 90 and so on, stopping at
        // the first output whose whole-KB size is 32 or less.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int options = 100;
        while (output.toByteArray().length / 1024 > needSize) {  // 循环判断如果压缩后图片是否大于needSize,大于继续压缩
            output.reset();// 重置output即清空output
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output);// 这里压缩options%，把压缩后的数据存放到output中
            options -= 5;// 每次都减少5
        }
        // The input is recycled here, so callers must not use bmp afterwards.
        bmp.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 创建一个唯一标志用来区分每一个请求
     */
    private String buildTransaction() {
        // Returns "webpage" followed by the current time in milliseconds.
        return "webpage" + System.currentTimeMillis();
    }

    private ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }


    /**
     * 对传递的图片（包括网络地址图片及本地图片）做转换
     */
    private Bitmap dealSNOrWXImage() {
        // Called on a ThreadPool worker because the URL branch opens a network stream. An
        // IOException from opening or reading the stream skips the default-logo fallback, so the
        // method returns null and both callers skip the image in that case.
        Bitmap shareBitmap = null;
        try {
            if (!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.contains("http")) { // 来自网络
                InputStream in = new URL(shareImageUrl).openStream();
                try {
                    shareBitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } else if (StringsUtils.isFullNumber(shareImageUrl)) { // 来自Res
                shareBitmap = BitmapFactory.decodeResource(getResources(), Integer.valueOf(shareImageUrl));
            } else {// 来自其它地方
                if (!TextUtils.isEmpty(shareImageUrl) && new File(shareImageUrl).exists()) {
                    shareBitmap = BitmapFactory.decodeFile(shareImageUrl);
                }
            }
            // Covers every branch that produced nothing, such as a file path that does not exist,
            // by using the bundled default logo.
            if (shareBitmap == null) {// 以上确认失败取默认图标
                shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_app_logo);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shareBitmap;
    }

    /**
     * 将传递的图片（res资源或本地文件）转换为本地文件路径
     */
    private String dealQQImage() {
        // QQ shares local images by path, so a resource image is first written out as a PNG, while
        // an existing file path is returned unchanged. It returns "" when cache storage is
        // unavailable or the drawable does not decode, and null when the write fails or the path
        // does not exist. Callers test both results with TextUtils.isEmpty.
        String path = null;
        if(StringsUtils.isFullNumber(shareImageUrl)) { //传递的图片是res资源文件
            String storePath = storePath();
            if(TextUtils.isEmpty(storePath)){
                return "";
            }
            File file = new File(storePath);
            // A failed mkdirs is only logged. The FileOutputStream below then throws, and the
            // catch leaves path null.
            if(!file.exists()){
                if ( ! file.mkdirs()) {
                    Log.d(BlankActivity.class.getSimpleName(),"create file fail");
                }
            }
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt(shareImageUrl));
            // 获取bitmap
            if (bitmap == null) {
                return "";
            }
            File imageFile;
            FileOutputStream fos = null;
            try {
                // Each call writes a new file, named by the current milliseconds, into the shareQQ
                // cache folder.
                imageFile = new File(file, System.currentTimeMillis() + ".png");
                fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                bitmap.recycle();
                path = imageFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if(!TextUtils.isEmpty(shareImageUrl) && new File(shareImageUrl).exists()){
                path = shareImageUrl;
            }
        }
        return path;
    }

    private String storePath() {
        // Returns "" when the external cache directory is null, and dealQQImage treats that as
        // having no image.
        String path = "";
        if (getExternalCacheDir() == null) {
            Log.e(BlankActivity.class.getSimpleName(), "getLocalPath: " +
                    "shared storage is not currently available");
        } else {
            path = getExternalCacheDir().getPath() + "/shareQQ/";
        }
        return path;
    }


    @Override
    public void onWbShareSuccess() {
        // Only success calls ShareCallBack.callBack(); cancel and failure just show a toast and
        // close.
        showToast(getString(R.string.share_success));
        ShareCallBack.callBack();
        finish();
    }

    @Override
    public void onWbShareCancel() {
        showToast(getString(R.string.share_cancel));
        finish();
    }

    @Override
    public void onWbShareFail() {
        showToast(getString(R.string.share_failed));
        finish();
    }

    /**
     * qq 分享监听器
     */
    IUiListener qqOrQZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            showToast(getString(R.string.share_cancel));
            finish();
        }

        @Override
        public void onError(UiError e) {
            showToast(getString(R.string.share_failed));
            finish();
        }

        @Override
        public void onComplete(Object response) {
            showToast(getString(R.string.share_success));
            ShareCallBack.callBack();
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result of the QQ activity to the Tencent SDK so it reaches
        // qqOrQZoneShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqOrQZoneShareListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从微博返回当前应用时，接收微博客户端返回的分享结果，结果回调到WbShareCallback
        wbShareHandler.doResultIntent(intent, this);
    }

    private void showToast(String str){
        ToastUtils.showTextToast(str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the SDK clients. Worker tasks already running hold their own final copies of
        // wxApi and wbShareHandler.
        wxApi = null;
        wbShareHandler = null;
        tencent = null;
    }

}
