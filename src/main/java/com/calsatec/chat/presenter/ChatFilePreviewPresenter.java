/*
 * Drives a chat file preview screen. For office and PDF documents it downloads a server-built zip
 * of the preview, unpacks it into the app cache and hands the index.html path to the view; it can
 * also open the local file in another app. It builds the file's action menu, forwards upload and
 * download progress from ChatAttachmentManager to the view through one shared
 * FileTransferCallback, and toggles the navigation bar on short taps over the WebView.
 * preparedHtml stores the bean and zip path that mPreviewCallback reads when the download ends.
 * onDestroyPresenter unregisters the listeners and cancels a preview download that has not
 * produced a preview.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.email.t.message.R;
import com.garlatro.bean.ContinueUpLoadEvent;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.tutils.FileUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.calsatec.chat.contract.ChatFilePreviewContract;
import com.calsatec.chat.view.ChatRelayAndShareFragment;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.utils.MessageThumbUtils;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.module.utils.icloud.FileTransferCallback;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.listener.FileCallback;
import com.calsatec.sdk.message.CTNMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatFilePreviewPresenter implements ChatFilePreviewContract.Presenter {

    /**
     * View that receives every result; set once in the constructor, and the download and transfer
     * callbacks check it for null before use.
     */
    ChatFilePreviewContract.View mView;

    /**
     * Main-thread handler: download callbacks post view updates through it, and handleTitle
     * schedules header toggles on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * zip压缩文件的下载地址
     */
    private String mZipUrl;

    /**
     * zip压缩文件的下载存储路径
     */
    private String mZipPath;

    /**
     * Last file passed to preparedHtml; mPreviewCallback.onFinish rebuilds the unzip and html
     * paths from it, not from its own arguments.
     */
    private CommonBody.FileBody mFileBean;

    private String mMyTemail;

    /**
     * Becomes true once the html preview is shown; onDestroyPresenter cancels the preview download
     * only while it is false.
     */
    private boolean mCanPreview;

    //**********************************上传文件**************************************************************************
    private int mUploadId;//上传文件唯一标识
    private int mDownloadId;//下载文件唯一标识
    /**
     * Overwritten by registerListener for each transfer it registers, so it reflects the last one;
     * the shared callback reports it with every event, and cancelTask uses it to choose an upload
     * or a download cancel.
     */
    private boolean mIsUpload;//是否是上传文件

    public void setMyTemail(String tUID) {
        this.mMyTemail = tUID;
    }

    public ChatFilePreviewPresenter(ChatFilePreviewContract.View view){
        this.mView = view;
    }

    /**
     * Cache name comes from the absolute URL hash, e.g. a hash of -12345 gives
     * ".../zip_12345.zip"; two URLs whose hashes differ only in sign share one file.
     */
    private String getZipPath(CommonBody.FileBody bean) {
        return CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE + "/zip_" + Math.abs(bean.getUrl().hashCode()) + ".zip";

    }

    /**
     * Same name without the extension; this folder holds the unpacked preview and pairs with the
     * zip from getZipPath.
     */
    private String getUnzipPath(CommonBody.FileBody bean) {
        return CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE + "/zip_" + Math.abs(bean.getUrl().hashCode());
    }

    /**
     * The preview's entry page must sit at the root of the unpacked folder.
     */
    private String getHtmlPath(CommonBody.FileBody bean) {
        return getUnzipPath(bean) + "/index.html";
    }


    /**
     * @param zipFilePath         解压文件
     * @param unZipFilePath       解压路径
     * @param includeZipFileName  指定解压路径是否包含解压文件名称的文件夹
     */
    private void unzip(String zipFilePath, String unZipFilePath, boolean includeZipFileName) throws Exception {
        // Empty paths or a missing zip return without an exception, so the caller cannot tell this
        // apart from a successful unpack.
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(unZipFilePath)) {
            return ;
        }
        File zipFile = new File(zipFilePath);
        //判断文件不存在，就退出
        if (!zipFile.exists()) {
            return ;
        }
        // With the flag set, "/c/doc.zip" unpacked into "/out" goes to "/out/doc"; unCompressZip
        // passes false.
        if (includeZipFileName) {
            String fileName = zipFile.getName();
            if (!TextUtils.isEmpty(fileName)) {
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
            }
            unZipFilePath = unZipFilePath + File.separator + fileName;
        }
        //创建解压缩目标目录
        File unzipFileDir = new File(unZipFilePath);
        if (!unzipFileDir.exists() || !unzipFileDir.isDirectory()) {
            unzipFileDir.mkdirs();
        }
        int readedBytes = 0;
        // One 1 KB buffer is reused for the copy of every entry.
        byte buf[] = new byte[1024];
        ZipFile zf = new ZipFile(zipFile);
        //循环对压缩包里的每一个文件进行解压
        for (Enumeration entries = zf.entries(); entries.hasMoreElements();) {
            //获取压缩包里的实体
            ZipEntry entry = ((ZipEntry)entries.nextElement());
            //构建解压后的文件名
            String entryFilePath = unZipFilePath + File.separator + entry.getName();
            //跳过解压后会落在目标目录之外的实体
            if (!new File(entryFilePath).getCanonicalPath().startsWith(unzipFileDir.getCanonicalPath() + File.separator)) {
                // The separator appended to the target path makes a sibling such as "/out2/x" fail
                // the prefix test for "/out".
                continue;
            }
            // Zip directory entries end in a separator, e.g. "img/" gives index == length - 1 and
            // goes to the else branch.
            int index = entryFilePath.lastIndexOf(File.separator);
            if (index + 1 != entryFilePath.length()) {
                //去除文件名，得到实体文件所在的文件夹路径
                String entryDirPath = index != -1 ? entryFilePath.substring(0, index) : "";
                File entryFileDir = new File(entryDirPath);
                //判断实体文件对应的文件夹是否存在，不存在就创建
                if (!entryFileDir.exists() || !entryFileDir.isDirectory()) {
                    entryFileDir.mkdirs();
                }
                // This check runs after the parent folders are made, so "__MACOSX/a" still leaves
                // an empty __MACOSX folder.
                if (entryFilePath.indexOf(".DS_Store") != -1  || entryFilePath.indexOf("__MACOSX") != -1){
                    continue;
                }
                File entryFile = new File(entryFilePath);
                //判断实体文件是否存在，存在删除后重建
                if (entryFile.exists()) {
                    entryFile.delete();
                }
                //定义输出流，用于输出解压缩文件
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(entryFile));
                //定义输入流，用于读取每个文件
                BufferedInputStream in = new BufferedInputStream(zf.getInputStream(entry));
                //循环写文件实体 （将输入流写入输出流，完成文件解压）
                while (true) {
                    readedBytes = in.read(buf, 0, 1024);
                    if (readedBytes == -1) {
                        break;
                    }
                    out.write(buf, 0, readedBytes);
                }
                //关闭输入输出流
                out.flush();
                out.close();
                in.close();
            } else {
                if (entryFilePath.indexOf("__MACOSX") != -1){
                    continue;
                }
                //确保空文件夹也被创建
                File emptyDir = new File(entryFilePath);
                if (!emptyDir.exists() || !emptyDir.isDirectory()) {
                    emptyDir.mkdirs();
                }
            }
        }
        //关闭文件
        zf.close();
    }

    /**
     * Synchronized on this presenter, so its two callers, preparedHtml and
     * mPreviewCallback.onFinish, never unpack into the shared zip_temp folder at the same time.
     */
    private synchronized boolean unCompressZip(String zipPath, String unzipPath) {

        try {
            File file = new File(unzipPath);
            // A non-empty target that already exists counts as unpacked, so a cached preview is
            // reused without reading the zip.
            if (file.exists() && file.length() > 0) {
                return true;
            }
            // Unpacking goes to a fixed temp folder and is then renamed, so the final folder
            // appears only after unzip returns; the result of renameTo is not checked, and true is
            // returned whenever unzip did not throw.
            String unzipTempFile = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE + "/zip_temp";
            File zipFile = new File(zipPath);
            if (zipFile.exists() && zipFile.length() > 0) {
                unzip(zipPath, unzipTempFile, false);
                File unzipFile = new File(unzipTempFile);
                unzipFile.renameTo(new File(unzipPath));
                return true;
            }
        } catch (Exception e) {
            IMLog.log_e("filePreview", e, "uncompress exception");
        }

        // Reached when the zip is missing or empty, or when unpacking threw.
        return false;
    }


    /**
     * The extension is taken from desc, e.g. "report.docx" gives ".docx", which
     * buildFilePreviewUrl uses to form the preview URL. A cached zip is unpacked at once on the
     * caller's thread; otherwise a download starts, and its result arrives in mPreviewCallback. A
     * desc with no dot does nothing, and the view gets no callback.
     */
    @Override
    public void preparedHtml(CommonBody.FileBody bean) {
        mFileBean = bean;
        int index = bean.getDesc().lastIndexOf(".");
        if (index > -1) {
            String suffix = TextUtils.isEmpty(bean.getDesc()) ? "" : bean.getDesc().substring(index);
            mZipUrl = MessageThumbUtils.buildFilePreviewUrl(bean.getUrl(), suffix);
            mZipPath = getZipPath(bean);
            File saveFile = new File(mZipPath);
            if(saveFile.exists() && saveFile.length() > 0){
                boolean ret = unCompressZip(saveFile.getPath(), getUnzipPath(bean));
                if (ret) {
                    mCanPreview = true;
                    mView.htmlPrepared(getHtmlPath(bean));
                } else {
                    mCanPreview = false;
                    mView.htmlFailed();
                }
            } else {
                // The download writes to mZipPath, and onFinish reads mZipPath and mFileBean, so
                // calling preparedHtml again before it ends points that result at the newer file.
                ICloudManager.getInstance().downLoadFile(mZipUrl, mZipPath, bean.getPwd(),mPreviewCallback);
            }
        }
    }

    /**
     * True only when the URL is non-empty, status equals 2, the local file exists and is
     * non-empty, and the MIME type is Word, PowerPoint or Excel (legacy or OOXML), PDF, RTF or
     * UOF.
     */
    @Override
    public boolean canPreviewByWebview(CommonBody.FileBody bean) {
        String url = bean.getUrl();
        if (url == null || url.isEmpty() || bean.getStatus() != 2
                || TextUtils.isEmpty(bean.getLocalPath())
                || !(new File(bean.getLocalPath())).exists()
                || (new File(bean.getLocalPath())).length() == 0) {
            return false;
        }
        String mimeType = bean.getFormat();
        if (mimeType == null) {
            return false;
        } else if (mimeType.equals("application/msword")
                || mimeType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                || mimeType.equals("application/vnd.ms-powerpoint")
                || mimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")
                || mimeType.equals("application/vnd.ms-excel")
                || mimeType.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                || mimeType.equals("application/pdf")
                || mimeType.equals("text/rtf")
                || mimeType.equals("text/uof")) {
            return true;
        }
        return false;
    }


    @Override
    public void startFilePreview(CommonBody.FileBody info) {
        // NEW_TASK lets startActivity work when the view's context is not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context context = mView.getContext();
        if(context == null){
            IMLog.log_i("filePreviewPresenter", "startFilePreview -- > context is null");
            return;
        }
        String localPath = info.getLocalPath();
        //通过filePath创建file对象
        final File file = localPath == null ? null : new File(localPath);
        if(TextUtils.isEmpty(localPath) || !file.exists()){
            ToastUtil.showErrorToast(context.getResources().getString(R.string.chat_file_not_exit));
            return;
        }
        //通过file得到Uri
        Uri uri;
        try {
            if (Build.VERSION.SDK_INT >= 24){
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setData(uri);
        } catch (Exception e){
            ToastUtil.showErrorToast(context.getResources().getString(R.string.chat_file_not_exit));
            return;
        }

        // A null result means no installed app handles the URI, so the toast replaces what would
        // otherwise be ActivityNotFoundException.
        ComponentName com = intent.resolveActivity(context.getPackageManager());
        if (com != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showErrorToast(context.getResources().getString(R.string.chat_file_not_open));
        }
    }

    @Override
    public void showSettingPop(View anchor, final CTNMessage<CommonBody.FileBody> bean, final CommonBody.FileBody fileBody, final String collectionId, int from) {
        // With from == 100 and a collection id the menu is [send to friend, open in other app,
        // delete]; otherwise only [open in other app]. colorList runs parallel, with 0 for items
        // that use the default color.
        final List<String> dataList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        final Resources resources = mView.getContext().getResources();
        if(from == 100 && !TextUtils.isEmpty(collectionId)) {
            dataList.add(resources.getString(R.string.chat_file_send_to_friend));
            colorList.add(0);
        }
        dataList.add(resources.getString(R.string.chat_file_open_other_app));
        colorList.add(0);
        if(from == 100 && !TextUtils.isEmpty(collectionId)) {
            dataList.add(resources.getString(R.string.notice_delete));
            colorList.add(resources.getColor(R.color.c14));
        }
        MessageModel.getInstance().showOperateDialog(mView.getContext(), dataList, colorList, 1, false,new Resolve<Integer>() {
            @Override
            public void call(Integer object) {
                // A null or negative index is treated as a dismissal.
                if(object == null || object < 0) {
                    return;
                }
                // The selection is matched by its label rather than its position, so the dispatch
                // below does not depend on the order the items were added in.
                String value = dataList.get(object);
                if(TextUtils.equals(resources.getString(R.string.chat_file_send_to_friend),value)) {
                    startToSendFriends(bean);
                }else if(TextUtils.equals(resources.getString(R.string.chat_file_open_other_app),value)){
                    startFilePreview(fileBody);
                }else if(TextUtils.equals(resources.getString(R.string.notice_delete), value)){
                    doDeleteCollection(collectionId);
                }
            }
        });

    }

    private void doDeleteCollection(String collectionId){
        // With no network only a toast is shown and the screen stays open.
        if(!NetWorkUtils.isNetworkAvailable(TAppManager.getContext())){
            ToastUtil.showVerboseToast(mView.getContext().getResources().getString(R.string.message_no_net_hint));
        }else{
            // The user id is read from SharedPreferences under "tuid", not from mMyTemail. The
            // success stream is subscribed with an empty action, and the Activity is finished
            // right after the request is sent, so a failure toast may appear after the screen has
            // closed. The cast requires the view's context to be an Activity.
            MessageModel.getInstance().deleteCollection(SharedPreferencesUtil.getInstance().getObject("tuid", String.class), collectionId, new Reject() {
                @Override
                public void call(Exception e) {
                    ToastUtil.showErrorToast(mView.getContext().getResources().getString(R.string.chat_file_delete_fail));
                }
            }, new Resolve<Observable<String>>() {
                @Override
                public void call(Observable<String> result) {
                    result.subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {

                        }
                    });
                }
            });
            ((Activity)mView.getContext()).finish();
        }
    }

    /**
     * 转发/分享
     *
     * @param bean
     */
    private void startToSendFriends(CTNMessage<CommonBody.FileBody> bean) {
        // The whole message and the SHARE_RELAY type go in the bundle under "chatMsg" and
        // "sendType" for ChatRelayAndShareFragment.
        Bundle bun = new Bundle();
        bun.putSerializable("chatMsg",bean);
        bun.putSerializable("sendType", ChatRelayAndShareFragment.SendType.SHARE_RELAY);
        MessageModel.getInstance().openSingleFragment(mView.getContext(),"", bun,ChatRelayAndShareFragment.class);
    }

    /**
     * The retry is done by whichever subscriber receives ContinueUpLoadEvent on RxBus; this
     * presenter does no upload itself.
     */
    @Override
    public void doReSendFile(CTNMessage<CommonBody.FileBody> bean) {
        ContinueUpLoadEvent contUpLoad = new ContinueUpLoadEvent();
        contUpLoad.setMsgBean(bean);
        RxBus.getInstance().send(contUpLoad);
    }

    /**
     * Progress for this download reaches the view only if registerListener registered mDownloadId
     * with the callback.
     */
    @Override
    public void startDownLoad(CTNMessage<CommonBody.FileBody> bean) {
        ChatAttachmentManager.peekInstance().downloadFile(bean);
    }

    @Override
    public void handleTitle(NavigationBar header,WebView view,MotionEvent event) {
        if(view == null || header == null){
            return;
        }
        // A new runnable is made for each event, so removeCallbacks below removes only the one
        // posted in this same ACTION_UP.
        HideRunnable runnable = new HideRunnable(header);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                start_time = System.currentTimeMillis();
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                // A press outside the WebView's visible rect sets start_time to -1, so the
                // following ACTION_UP computes time 0 and posts nothing.
                if(!rect.contains((int) event.getX(),(int) event.getY())){
                    start_time = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(start_time > 0){
                    time = System.currentTimeMillis() - start_time;
                } else {
                    time = 0;
                }
                if(time > 0){
                    // The press duration is both the delay and the test: a 60 ms tap that moves 10
                    // px toggles the header after 60 ms, while a 150 ms press, or a move over 100
                    // px, posts the toggle and removes it at once.
                    mHandler.postDelayed(runnable, time);
                }
                if (time > 100 || Math.abs(downX - event.getX()) > 100 || Math.abs(downY - event.getY()) > 100) {
                    //如果计时时间大于100毫秒或者滑动距离大于100,则说明为webView的处理事件
                    mHandler.removeCallbacks(runnable);
                }
                break;
        }
    }

    //////////////////////////添加文件上传、下载回调功能///////////////////////////////////////

    /**
     * zip预览 文档文件 下载、解压、回调
     */
    FileCallback mPreviewCallback = new FileCallback() {
        @Override
        public void onStart(String url) {

        }

        @Override
        public void onProgress(int progress, String url) {

        }

        // The download's arguments are ignored; the zip is unpacked from mZipPath on the
        // callback's thread, and only the view update is posted to the main thread.
        @Override
        public void onFinish(String fileDirPath, String url, String password) {
            if(mView == null || mFileBean == null) {
                IMLog.log_d("ChatFilePreviewPresenter", "preview filebean is null");
                return;
            }
            String unzipPath = getUnzipPath(mFileBean);
            boolean ret = unCompressZip(mZipPath, unzipPath);
            if(ret){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCanPreview = true;
                        mView.htmlPrepared(getHtmlPath(mFileBean));
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCanPreview = false;
                        mView.htmlFailed();
                    }
                });
            }
        }

        // mCanPreview is not changed here, so onDestroyPresenter will still try to cancel this
        // URL.
        @Override
        public void onFail(String url, int errCode, String errDesc) {
            if (mView == null) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.htmlFailed();
                }
            });
        }

        // preparedHtml treats any non-empty zip as complete, so a partial file left behind would
        // be unpacked as if it were whole.
        @Override
        public void onCancel(String tag) {
            //取消下载，防止文件对解压缩造成影响
            FileUtils.deleteAllFiles(mZipPath);
        }
    };

    /**
     * Touch state carried from ACTION_DOWN to ACTION_UP in handleTitle; a start_time of -1 marks a
     * press outside the WebView.
     */
    long time = 0;
    long start_time = 0;
    int downX = 0;
    int downY = 0;
    /**
     * Flips the header between GONE and VISIBLE; a header that is INVISIBLE counts as shown and
     * becomes GONE.
     */
    class HideRunnable implements Runnable {
        private NavigationBar header;
        public HideRunnable(NavigationBar header) {
            this.header = header;
        }
        @Override
        public void run() {
            if (header.getVisibility() == View.GONE) {
                header.setVisibility(View.VISIBLE);
            } else {
                header.setVisibility(View.GONE);
            }
        }
    }
    /**
     * One callback serves both the upload id and the download id; each event is forwarded with
     * whatever mIsUpload holds at that moment.
     */
    FileTransferCallback callback = new FileTransferCallback() {
        @Override
        public void onStart(int referenceId) {
            if (mView != null)
                mView.onStart(referenceId,mIsUpload);
        }

        @Override
        public void onProgress(int referenceId, long bytesWritten, long totalSize) {
            if (mView != null)
                mView.onProcess(referenceId,bytesWritten,totalSize,mIsUpload);
        }

        @Override
        public void onFinish(int referenceId, String fileDirPath) {
            if (mView != null)
                mView.onFinish(referenceId,fileDirPath,mIsUpload);
        }

        @Override
        public void onCancel(int referenceId) {
            if (mView != null)
                mView.onCancel(referenceId,mIsUpload);
            // Keeps this callback attached to the id after a cancel by posting a new registration
            // to the main thread.
            continueRegister(referenceId,this);
        }

        @Override
        public void onFail(int referenceId, int statusCode, String message) {
            // Calling onCancel first means the view gets onCancel and then onFail, and a
            // re-registration is posted twice.
            onCancel(referenceId);
            if (mView != null)
                mView.onFail(referenceId,mIsUpload);
            continueRegister(referenceId,this);
        }
    };

    @Override
    public void registerListener(CTNMessage<CommonBody.FileBody> chatMessageBean , CommonBody.FileBody fileBean) {
        if (chatMessageBean == null || chatMessageBean.getMsgBody() == null)
            return;
        // Both ids add the message id's hash to the manager's identifier (0 for an empty id), so
        // the same file in two messages gets different ids, e.g. identifier 7 plus hash 100 gives
        // 107; the int sum wraps on overflow.
        int keyId = TextUtils.isEmpty(chatMessageBean.getMsgId()) ? 0 : chatMessageBean.getMsgId().hashCode();
        mUploadId = ICloudManager.getInstance().getUploadIdentifier(fileBean.getLocalPath()) + keyId;
        mDownloadId = ICloudManager.getInstance().getDownLoadIdentifier(fileBean.getUrl()) + keyId;
        // The download listener is registered when status is not 2 or the view reports the file
        // unavailable, and the upload listener for the user's own message whose send status is not
        // 1; when both apply, mIsUpload ends as true.
        if (fileBean.getStatus() != 2 || !mView.isFileAvailable(fileBean)) {
            mIsUpload = false;
            ChatAttachmentManager.peekInstance().registerListener(mDownloadId,callback);
        }
        if (chatMessageBean.isMyMsg() == 1 && chatMessageBean.getSendStatus() != 1){
            mIsUpload = true;
            ChatAttachmentManager.peekInstance().registerListener(mUploadId, callback);
        }

    }

    @Override
    public void cancelTask(CTNMessage<CommonBody.FileBody> chatMessageBean) {
        if (chatMessageBean == null || chatMessageBean.getMsgBody() == null)
            return;
        // The ids start at 0, not -1, so id stays -1 only when the chosen id was set to -1; the
        // view is sent onCancel in every case.
        int id = -1;
        //区分上传还是下载
        if (mIsUpload) {
            if (mUploadId != -1) {
                id = mUploadId;
                ChatAttachmentManager.peekInstance().cancelUploadFile(chatMessageBean);
            }
        } else {
            if (mDownloadId != -1) {
                id = mDownloadId;
                ChatAttachmentManager.peekInstance().cancelDownloadFile(chatMessageBean);
            }
        }
        mView.onCancel(id,mIsUpload);
    }

    /**
     * Posting through the main handler runs the registration after the current callback returns
     * rather than inside it.
     */
    private void continueRegister(final int referenceId, final FileTransferCallback callback){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatAttachmentManager.peekInstance().registerListener(referenceId,callback);
            }
        });
    }



    @Override
    public void onDestroyPresenter() {
        // Both ids are unregistered whether or not each was registered in registerListener.
        ChatAttachmentManager.peekInstance().unRegisterListener(mUploadId, callback);
        ChatAttachmentManager.peekInstance().unRegisterListener(mDownloadId, callback);
        // The preview download is cancelled only if one was started and no preview was shown,
        // which includes the case where the download already failed.
        if (!TextUtils.isEmpty(mZipUrl) && mPreviewCallback != null && !mCanPreview) {
            ICloudManager.getInstance().cancelDownLoadFile(mZipUrl, mPreviewCallback);
        }
    }
}
