/*
 * Uploads and downloads chat message attachments through ICloudManager and keeps each message's
 * body, send status and stored addition in step with how the transfer ends. Each transfer gets one
 * FileCallback, stored in mListeners under the hash of the message id. That callback updates the
 * message and then forwards every event to registerCallback. registerCallback fans the event out
 * to the UI listeners registered under the number referenceId + msgCode. Local paths, remote URLs
 * and passwords are read from the body class that matches the content type: 2 voice body, 3 image,
 * 10 video, 12 gif, 14 file, 22 mail. Any other type yields no path.
 */
package com.calsatec.module.utils.icloud;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.tutils.TAppManager;
import com.calsatec.chat.model.ChatBaseModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.utils.MsgSendModel;
import com.calsatec.module.utils.MsgUtils;
import com.calsatec.module.utils.icloud.utils.MD5Utils;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MailBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.listener.FileCallback;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ChatAttachmentManager {
    /**
     * Created eagerly when the class loads; peekInstance hands out this single instance, so all
     * the maps below are shared by every caller.
     */
    private static final ChatAttachmentManager manager = new ChatAttachmentManager();

    private static final String TAG = ChatAttachmentManager.class.getSimpleName();

    /**
     * Holds the active transfer callback for each message, keyed by msgId.hashCode() (0 when the
     * id is empty); an entry is removed when that callback sees finish, fail or cancel, and the
     * cancel methods look it up by the same key.
     */
    private SparseArray<FileCallback> mListeners = new SparseArray<FileCallback>();

    /**
     * UI listeners grouped by the combined id referenceId + msgCode; registerCallback clears a
     * group after a terminal event, so a listener must register again for the next transfer.
     */
    private SparseArray<Set<FileTransferCallback>> mUiListeners = new SparseArray<Set<FileTransferCallback>>();

    /**
     * Reverse index from each UI listener to the single id it is registered under, letting
     * registerListener move a listener out of its old group.
     */
    private HashMap<FileTransferCallback, Integer> mCallbackToIdMap = new HashMap<FileTransferCallback, Integer>();


    /**
     * Set by each upload's onStart; registerCallback subtracts it from the current time when a
     * transfer finishes or fails and stores the result in durTime, which then goes into the
     * statistics report.
     */
    private long startTime;
    private long durTime;

    private ChatAttachmentManager() {
    }

    public static ChatAttachmentManager peekInstance() {
        return manager;
    }

    /**
     * Uploads with compression turned on.
     */
    public void uploadFile(TNMessage bean) {
        uploadFile(bean, true);
    }

    /**
     * Invalid input (null bean, missing or empty local file) ends without starting a transfer;
     * every other outcome arrives asynchronously through the callback built here.
     */
    public void uploadFile(final TNMessage bean, boolean isCompress) {
        if (bean == null) {
            IMLog.log_d(TAG, "uploadFile --> bean is null");
            return;
        }
        // The map key is the message id's hash, or 0 when the id is empty, so every message
        // without an id shares one slot in mListeners.
        int msgCode = TextUtils.isEmpty(bean.getMsgId())
                ? 0 : bean.getMsgId().hashCode();
        // Depends on the local path for the content type and is -1 for types getReferenceId does
        // not list; it is computed before the callback so the callback can capture it.
        int referenceId = getReferenceId(bean);
        int key = msgCode;
        // A message whose id hashes to exactly -1 returns here without any callback or upload.
        if (key == -1) {
            return;
        }
        // Reuses an existing callback for the same key, and that callback keeps the bean and ids
        // captured by the call that created it; a new one is built only when no transfer is
        // tracked.
        FileCallback callback = mListeners.get(key);
        if (callback == null) {
            final int finalMsgCode = msgCode;
            // Listener events use the sum of the two ids, e.g. referenceId 7 and msgCode 100 give
            // 107, so UI code must register under that same sum; int addition wraps on overflow.
            final int finalReferenceId = referenceId;
            callback = new FileCallback() {

                @Override
                public void onStart(String id) {
                    if (null != registerCallback) {
                        registerCallback.onStart(finalReferenceId + finalMsgCode);
                    }
                    // The session entry and startTime are written only once the upload actually
                    // begins, not when uploadFile is called.
                    addSession(bean);
                    startTime = System.currentTimeMillis();
                }

                @Override
                public void onProgress(int percent, String id) {
                    if (null != registerCallback) {
                        // Percent is sent as finished with a total of 100, so a UI listener
                        // receives 40 of 100 for 40 percent.
                        registerCallback.onProgress(finalReferenceId + finalMsgCode, percent, 100);
                    }
                }

                @Override
                public void onFinish(String originDir, String tag, String pwd) {
                    // An empty result from the upload counts as failure: it runs onFail below,
                    // which removes the callback and marks the message failed, instead of saving
                    // an empty URL.
                    if (TextUtils.isEmpty(originDir)) {
                        IMLog.log_d(TAG, "uploadFile --> data is null");
                        onFail("" + finalReferenceId, -1, "uploadFile --> data is null");
                        return;
                    }
                    // Removed before the message is updated, so a later uploadFile for this
                    // message builds a fresh callback.
                    mListeners.remove(key);
                    onFinished(bean, originDir, pwd, true);
                    if (null != registerCallback) {
                        // Runs before the statistics call because registerCallback.onFinish is
                        // what updates durTime for this report.
                        registerCallback.onFinish(finalReferenceId + finalMsgCode, originDir);
                    }

                    // Type "1" marks an upload and status "0" a success; the file size is left
                    // empty.
                    doToonStatistics(String.valueOf(durTime), getPathOrUrl(bean, true), "upload success", "1", "", "0", String.valueOf(bean.getContentType()), bean.getMsgId());
                }

                @Override
                public void onFail(String id, int errorCode, String errorMsg) {
                    mListeners.remove(key);
                    // The library's error code and message are not passed on; the message and
                    // listeners always get -1 and a fixed text.
                    onFailed(bean, true, -1, "uploadFile is failed");
                    if (null != registerCallback) {
                        registerCallback.onFail(finalReferenceId + finalMsgCode, -1, "uploadFile is failed");
                    }

                    doToonStatistics(String.valueOf(durTime), getPathOrUrl(bean, true), "upload fail", "1", "", "1", String.valueOf(bean.getContentType()), bean.getMsgId());

                }

                @Override
                public void onCancel(String id) {
                    mListeners.remove(key);
                    onCanceled(bean, true);
                    if (null != registerCallback) {
                        registerCallback.onCancel(finalReferenceId + finalMsgCode);
                    }
                }

            };
            mListeners.put(key, callback);
        }
        // Read again after the callback exists, so an unusable path can be reported through that
        // callback.
        String uploadPath = getPathOrUrl(bean, true);
        if (TextUtils.isEmpty(uploadPath)
                || !new File(uploadPath).exists() || new File(uploadPath).length() == 0) {
            // The failure goes to the callback with the reference id as text; no upload is
            // started, and the callback entry stays in mListeners until that callback removes it.
            callback.onCallFail("" + referenceId, -1, "");
            return;
        }
        ICloudManager.getInstance().uploadFile(bean.getMyTmail(), uploadPath, isCompress, callback);
    }


    /**
     * Downloads with no extra per-call listener; progress then reaches only the registered UI
     * listeners.
     */
    public void downloadFile(CTNMessage bean) {
        downloadFile(bean, null);
    }

    /**
     * transferCallback, when given, receives the same events as the UI listeners, including the
     * early failures before any transfer starts.
     */
    public void downloadFile(final CTNMessage bean, final FileTransferCallback transferCallback) {
        if (bean == null) {
            IMLog.log_d(TAG, "downloadFile --> bean is null");
            if (transferCallback != null)
                transferCallback.onFail(-1, -1, "downloadFile --> path is null");
            return;
        }
        int msgCode = TextUtils.isEmpty(bean.getMsgId())
                ? 0 : bean.getMsgId().hashCode();
        // getFilePath also writes the chosen local path into the message body, and returns "" or
        // null when no target can be built, which stops the download here.
        final String path = getFilePath(bean);
        if (TextUtils.isEmpty(path)) {
            if (transferCallback != null)
                transferCallback.onFail(-1, -1, "downloadFile --> path is null");
            return;
        }
        final File saveFile = new File(path);
        // The download id comes from the remote URL, unlike uploads where it comes from the local
        // path.
        final int referenceId = ICloudManager.getInstance().getDownLoadIdentifier(getPathOrUrl(bean, false));
        // Read before the callback is built; an empty password is rejected further down through
        // that callback.
        final String pwd = getMediaPwd(bean);
        int key = msgCode;
        if (key == -1) {
            return;
        }
        FileCallback callback = mListeners.get(key);
        if (callback == null) {
            final int finalMsgCode = msgCode;
            callback = new FileCallback() {

                @Override
                public void onStart(String id) {
                    if (null != registerCallback) {
                        // Combined id referenceId + msgCode, the same scheme as uploads, so one
                        // registered id can follow a message whichever way its attachment moves.
                        registerCallback.onStart(referenceId + finalMsgCode);
                    }
                    if (transferCallback != null)
                        transferCallback.onStart(referenceId + finalMsgCode);
                }

                @Override
                public void onProgress(int percent, String id) {
                    if (null != registerCallback) {
                        registerCallback.onProgress(referenceId + finalMsgCode, percent, 100);
                    }
                    if (transferCallback != null)
                        transferCallback.onProgress(referenceId + finalMsgCode, percent, 100);
                }

                @Override
                public void onFinish(String originDir, String tag, String pwd2) {
                    mListeners.remove(key);
                    // Stores the precomputed save path, not the originDir argument, and the
                    // password the library reports back.
                    onFinished(bean, path, pwd2, false);
                    if (null != registerCallback) {
                        registerCallback.onFinish(referenceId + finalMsgCode, path);
                    }
                    // The per-call listener is told after the registered ones, in the same event
                    // order.
                    if (transferCallback != null)
                        transferCallback.onFinish(referenceId + finalMsgCode, path);

                    // 上报到TOON 的统计
                    doToonStatistics(String.valueOf(durTime), getPathOrUrl(bean, false), "download success", "2", "", "0", String.valueOf(bean.getContentType()), bean.getMsgId());
                }

                @Override
                public void onFail(String id, int errorCode, String errMsg) {
                    mListeners.remove(key);
                    // Clears the recorded local path on the body for voice, file and video
                    // messages before the listeners hear of the failure.
                    onFailed(bean, false, -1, "download is failed");
                    if (null != registerCallback) {
                        registerCallback.onFail(referenceId + finalMsgCode, -1, "download is failed");
                    }
                    if (transferCallback != null)
                        transferCallback.onFail(referenceId + finalMsgCode, -1, "download is failed");

                    // 上报到TOON 的统计
                    doToonStatistics(String.valueOf(durTime), getPathOrUrl(bean, false), "download fail", "2", "", "1", String.valueOf(bean.getContentType()), bean.getMsgId());
                }

                @Override
                public void onCancel(String id) {
                    mListeners.remove(key);
                    onCanceled(bean, false);
                    if (null != registerCallback) {
                        registerCallback.onCancel(referenceId + finalMsgCode);
                    }
                    if (transferCallback != null)
                        transferCallback.onCancel(referenceId + finalMsgCode);
                }
            };
            mListeners.put(key, callback);
        }
        // Without a password the download is not attempted; the empty password is passed as the
        // third argument of the failure.
        if (TextUtils.isEmpty(pwd)) {
            callback.onCallFail("" + referenceId, -1, pwd);
            return;
        }
        // Only type 14 can skip the network. When the file already exists and its declared size is
        // no bigger than the file on disk, the existing file is reported as finished; e.g. a
        // declared size of 2048 bytes and a 2048-byte file already saved.
        boolean isFile = bean.getContentType() == 14;
        if (saveFile.exists() && isFile && getFileSize(bean) <= saveFile.length()) {
            callback.onCallFinish(saveFile.getAbsolutePath(), "" + referenceId, pwd);
        } else {
            ICloudManager.getInstance().downLoadFile(getPathOrUrl(bean, false), path, pwd, callback);
        }
    }

    /**
     * Gathers transfer details into a string map and serializes it with Gson; any exception is
     * logged and not rethrown, so a statistics failure cannot break the transfer callbacks that
     * call this.
     */
    private void doToonStatistics(String conTime, String resourceUrl, String result, String type, String fileSize, String status, String resourcetype, String messageId) {
        try {
            Map<String, String> jsonObject = new HashMap<>();
            jsonObject.put("conTime", conTime);
            jsonObject.put("moduleId", "18");
            jsonObject.put("resourceUrl", resourceUrl);
            jsonObject.put("result", result);
            jsonObject.put("type", type);
            jsonObject.put("fileSize", fileSize);
            jsonObject.put("status", status);
            jsonObject.put("resourcetype", resourcetype);    //文件类型
            // Any connection that is not mobile is labeled "wifi".
            jsonObject.put("networkingStates", NetWorkUtils.isMOBILE(TAppManager.getContext()) ? "mobile" : "wifi");
            jsonObject.put("messageId", messageId);    //消息id

            new Gson().toJson(jsonObject);
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "toon statistics is failed");
        }
    }


    /**
     * Reads the declared size from the FileBody for type 14; every other type returns -1.
     */
    private long getFileSize(CTNMessage bean) {
        long size = -1;
        switch (bean.getContentType()) {
            case 14:
                CommonBody.FileBody fileBody = (CommonBody.FileBody) bean.getMsgBody();
                size = fileBody.getSize();
                break;
        }
        return size;
    }

    /**
     * The six listed content types get an upload id from ICloudManager for their local path; any
     * other type keeps -1.
     */
    private int getReferenceId(TNMessage bean) {
        int referenceId = -1;
        switch (bean.getContentType()) {
            case 2:
            case 3:
            case 10:
            case 12:
            case 14:
            case 22:
                referenceId = ICloudManager.getInstance().getUploadIdentifier(getPathOrUrl(bean, true));
                break;
        }
        return referenceId;
    }

    /**
     * Adds the message to a new BusinessNoticeModel; the instance is not kept afterwards.
     */
    private void addSession(CTNMessage bean) {
        BusinessNoticeModel sessionModel = new BusinessNoticeModel();
        sessionModel.addSession(bean);
    }


    /**
     * With isUpload true this returns the body's local path, otherwise its remote URL. It returns
     * null when the body is missing or the type is not listed, and it assumes the body's class
     * matches the content type.
     */
    public String getPathOrUrl(CTNMessage bean, boolean isUpload) {
        String url = null;
        if (bean.getMsgBody() == null)
            return url;
        switch (bean.getContentType()) {
            case 3:
                CommonBody.ImageBody imageBody = (CommonBody.ImageBody) bean.getMsgBody();
                // For images, the regular image path is used when set and the big-image path
                // otherwise.
                url = isUpload ? (!TextUtils.isEmpty(imageBody.getImagePath()) ? imageBody.getImagePath() : imageBody.getBigImagePath()) :
                        imageBody.getUrl();

                break;
            case 12:
                CommonBody.GifBody gifBody = (CommonBody.GifBody) bean.getMsgBody();
                url = isUpload ? gifBody.getLocalPath() : gifBody.getUrl();

                break;
            case 14:
                CommonBody.FileBody fileBody = (CommonBody.FileBody) bean.getMsgBody();
                url = isUpload ? fileBody.getLocalPath() : fileBody.getUrl();
                break;
            case 10:
                CommonBody.VideoBody videoBody = (CommonBody.VideoBody) bean.getMsgBody();
                url = isUpload ? videoBody.getVideoLocalPath() : videoBody.getVideoUrl();
                break;
            case 2:
                CommonBody.VoiceBody voiceBody = (CommonBody.VoiceBody) bean.getMsgBody();
                url = isUpload ? voiceBody.getLocalPath() : voiceBody.getUrl();
                break;
            case 22:
                MailBody mailBody = (MailBody) bean.getMsgBody();
                url = isUpload ? mailBody.emlPath : mailBody.url;
                break;
        }

        return url;
    }

    /**
     * Same type-to-body mapping as getPathOrUrl, but it returns the stored password; a null bean,
     * a null body or an unlisted type gives null.
     */
    public String getMediaPwd(CTNMessage bean) {
        String pwd = null;
        if (bean == null || bean.getMsgBody() == null)
            return pwd;
        switch (bean.getContentType()) {
            case 3:
                CommonBody.ImageBody imageBody = (CommonBody.ImageBody) bean.getMsgBody();
                pwd = imageBody.getPwd();
                break;
            case 12:
                CommonBody.GifBody gifBody = (CommonBody.GifBody) bean.getMsgBody();
                pwd = gifBody.getPwd();
                break;
            case 14:
                CommonBody.FileBody fileBody = (CommonBody.FileBody) bean.getMsgBody();
                pwd = fileBody.getPwd();
                break;
            case 10:
                CommonBody.VideoBody videoBody = (CommonBody.VideoBody) bean.getMsgBody();
                pwd = videoBody.getPwd();
                break;
            case 2:
                CommonBody.VoiceBody voiceBody = (CommonBody.VoiceBody) bean.getMsgBody();
                pwd = voiceBody.getPwd();
                break;
            case 22:
                MailBody mailBody = (MailBody) bean.getMsgBody();
                pwd = mailBody.pwd;
                break;
        }

        return pwd;
    }


    /**
     * An upload cancel rebuilds the message as a send bean and hands it to MsgSendModel with
     * status 5. A download cancel changes only file messages (type 14), marking them status 4 and
     * saving the addition.
     */
    private void onCanceled(CTNMessage cbean, boolean isUpload) {
        if (cbean == null)
            return;
        if (isUpload) {
            MsgUtils.buildSendMessageBean(cbean);
            cbean.setSendStatus(5);
            MsgSendModel.getInstance().handleSend(new TNMessage.Builder(cbean).build(), 5);
        } else {
            switch (cbean.getContentType()) {
                case 14:
                    CommonBody.FileBody fileBody = (CommonBody.FileBody) cbean.getMsgBody();
                    fileBody.setStatus(4);
                    doUpdateAddition(cbean);
                    break;
            }
        }
    }

    /**
     * There is no null check here; both callers pass the bean captured when the transfer was
     * started. errCode is always -1 from those callers.
     */
    private void onFailed(CTNMessage cbean, boolean isUpload, int errCode, String errMsg) {

        // A failed upload records the fail code on file bodies, saves the addition, and then
        // reports send status 2.
        if (isUpload) {
            if (cbean.getContentType() == 14) {
                CommonBody.FileBody bean = (CommonBody.FileBody) cbean.getMsgBody();
                bean.setFailCode(errCode);
            }
            doUpdateAddition(cbean);

            MsgSendModel.getInstance().handleSend(new TNMessage.Builder(cbean).build(), 2);
        } else {
            // A failed download removes the local path from voice, file and video bodies, and file
            // and video bodies get status 3; the addition is saved for every type.
            switch (cbean.getContentType()) {
                case 2:
                    CommonBody.VoiceBody voiceBody = (CommonBody.VoiceBody) cbean.getMsgBody();
                    voiceBody.setLocalPath(null);
                    break;
                case 14:
                    CommonBody.FileBody fileBody = (CommonBody.FileBody) cbean.getMsgBody();
                    fileBody.setFailCode(errCode);
                    fileBody.setStatus(3);
                    fileBody.setLocalPath(null);
                    break;
                case 10:
                    CommonBody.VideoBody bean = (CommonBody.VideoBody) cbean.getMsgBody();
                    bean.setStatus(3);
                    bean.setVideoLocalPath(null);
                    break;
            }
            doUpdateAddition(cbean);

        }


    }

    /**
     * For uploads, data is the remote URL returned by the service; for downloads it is the local
     * save path. Both branches end by saving the addition.
     */
    private void onFinished(CTNMessage cbean, String data, String pwd, boolean isUpload) {
        if (isUpload) {
            try {
                // Send status 3 is set on the bean before the body is updated, so the TNMessage
                // built below carries it.
                cbean.setSendStatus(3);
                doUpdateUploadMessage(cbean, pwd, data);
                TNMessage bean = new TNMessage.Builder(cbean).build();
                // An empty-but-non-null URL still reports status 3 here, although
                // doUpdateUploadMessage will have left the body unchanged for it.
                if (data != null) {
                    MsgSendModel.getInstance().handleSend(bean, 3);
                } else {
                    MsgSendModel.getInstance().handleSend(bean, 2);
                }
            } catch (Exception e) {
                MsgSendModel.getInstance().handleSend(new TNMessage.Builder(cbean).build(), 2);
            }
        } else {
            doUpdateDownloadMessage(cbean, data);
        }
        doUpdateAddition(cbean);
    }

    /**
     * Rebuilds the addition string from the current body and persists it through chatBaseModel;
     * this assumes the body is not null. Content type 2000 is updated in memory only.
     */
    private void doUpdateAddition(CTNMessage bean) {
        if (bean == null)
            return;
        bean.setAddition(bean.getMsgBody().formatAddition());
        if (chatBaseModel != null && bean.getContentType() != 2000) {
            chatBaseModel.updateAddition(bean);
        }
    }

    /**
     * Copies the uploaded URL and its password into the body for the matching type, and file and
     * video bodies move to status 2. An empty URL returns early and also skips
     * buildSendMessageBean.
     */
    private void doUpdateUploadMessage(CTNMessage bean, String pwd, String url) {
        if (TextUtils.isEmpty(url))
            return;
        switch (bean.getContentType()) {
            case 3:
                CommonBody.ImageBody imageBody = (CommonBody.ImageBody) bean.getMsgBody();
                imageBody.setUrl(url);
                imageBody.setPwd(pwd);
                break;
            case 12:
                CommonBody.GifBody gifBody = (CommonBody.GifBody) bean.getMsgBody();
                gifBody.setUrl(url);
                gifBody.setPwd(pwd);
                break;
            case 14:
                CommonBody.FileBody fileBody = (CommonBody.FileBody) bean.getMsgBody();
                fileBody.setUrl(url);
                fileBody.setPwd(pwd);
                fileBody.setStatus(2);
                break;
            case 10:
                CommonBody.VideoBody videoBody = (CommonBody.VideoBody) bean.getMsgBody();
                videoBody.setVideoUrl(url);
                videoBody.setPwd(pwd);
                videoBody.setStatus(2);
                break;
            case 2:
                CommonBody.VoiceBody voiceBody = (CommonBody.VoiceBody) bean.getMsgBody();
                voiceBody.setUrl(url);
                voiceBody.setPwd(pwd);
                break;
            case 22:
                MailBody mailBody = (MailBody) bean.getMsgBody();
                mailBody.url = url;
                mailBody.pwd = pwd;
                break;
        }
        MsgUtils.buildSendMessageBean(bean);
    }

    /**
     * Stores the downloaded path on the body and fills in details that only the file can supply.
     * Content is reformatted only when those details change.
     */
    private void doUpdateDownloadMessage(CTNMessage bean, String path) {
        if (bean == null || bean.getMsgBody() == null)
            return;
        switch (bean.getContentType()) {
            case 3:
                CommonBody.ImageBody imageBody = (CommonBody.ImageBody) bean.getMsgBody();
                imageBody.setImagePath(path);
                imageBody.setBigImagePath(path);
                // Dimensions are measured from the downloaded image only when either stored value
                // is zero or negative; the message content is then re-serialized with them.
                if (imageBody.getW() <= 0 || imageBody.getH() <= 0) {
                    int[] imgSize = ChatUtils.getInstance().getImageSize(path);
                    imageBody.setW(imgSize[0]);
                    imageBody.setH(imgSize[1]);
                    bean.setContent(bean.getMsgBody().formatBody());
                }
                break;
            case 12:
                CommonBody.GifBody gifBody = (CommonBody.GifBody) bean.getMsgBody();
                gifBody.setLocalPath(path);
                break;
            case 14:
                CommonBody.FileBody fileBody = (CommonBody.FileBody) bean.getMsgBody();
                fileBody.setLocalPath(path);
                fileBody.setStatus(2);
                break;
            case 10:
                CommonBody.VideoBody videoBody = (CommonBody.VideoBody) bean.getMsgBody();
                videoBody.setVideoLocalPath(path);
                videoBody.setStatus(2);
                // Missing video dimensions are read from the file's metadata. A missing key makes
                // Integer.valueOf throw, which lands in the catch and leaves the dimensions
                // unchanged.
                if (videoBody.getVideoPicWidth() <= 0 || videoBody.getVideoPicHeight() <= 0) {
                    MediaMetadataRetriever mediaMetadataRetriever = null;
                    try {
                        mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(path);
                        // width is taken from the height key and height from the width key
                        int width = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        int height = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        videoBody.setVideoPicWidth(width);
                        videoBody.setVideoPicHeight(height);
                        bean.setContent(bean.getMsgBody().formatBody());
                    } catch (Exception e) {
                        IMLog.log_d(TAG, "doUpdateDownloadMessage --> video is null");
                    } finally {
                        // The retriever is released even when reading the metadata fails, and a
                        // failure while releasing is only logged.
                        if (mediaMetadataRetriever != null) {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (Exception e) {
                                IMLog.log_d(TAG, "doUpdateDownloadMessage --> release failed");
                            }
                        }
                    }
                }
                break;
            case 2:
                CommonBody.VoiceBody voiceBody = (CommonBody.VoiceBody) bean.getMsgBody();
                voiceBody.setLocalPath(path);
                // A voice body in status 1 moves to status 3 once its file is downloaded; any
                // other status is kept.
                if (voiceBody.getStatus() == 1)
                    voiceBody.setStatus(3);
                break;
            case 22:
                MailBody mailBody = (MailBody) bean.getMsgBody();
                mailBody.emlPath = path;
                // Besides storing the path, the downloaded eml file is parsed into the mail body.
                mailBody.emlBody = ChatUtils.getInstance().parseEml(path);
                break;
        }
    }

    /**
     * Persists message additions; it is initialized with the instance and is never reassigned,
     * though doUpdateAddition still checks it for null.
     */
    private ChatBaseModel chatBaseModel = new ChatBaseModel();

    /**
     * Builds the local target for a download and writes it back into the body as its local path.
     * It creates the cache directory first. It returns "" when the body or its URL is missing, and
     * null for unlisted content types.
     */
    public String getFilePath(CTNMessage bean) {
        String filePath = "";
        switch (bean.getContentType()) {
            case 3:
                File foldCamera = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA);
                if (!foldCamera.exists()) {
                    foldCamera.mkdirs();
                }
                String cameraPath = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA + "/";
                CommonBody.ImageBody imageBody = (CommonBody.ImageBody) bean.getMsgBody();
                if (imageBody != null && !TextUtils.isEmpty(imageBody.getUrl())) {
                    try {
                        // The name is the MD5 of the URL plus an extension. If MD5 is unavailable,
                        // the URL's hashCode is used, so the same URL always maps to the same
                        // cache file.
                        cameraPath += MD5Utils.md5ReStr(imageBody.getUrl().getBytes()) + ".jpg";
                    } catch (NoSuchAlgorithmException e) {
                        cameraPath += imageBody.getUrl().hashCode() + ".jpg";
                    }
                    imageBody.setImagePath(cameraPath);
                    filePath = cameraPath;
                }
                break;
            case 12:
                File foldGif = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA);
                if (!foldGif.exists()) {
                    foldGif.mkdirs();
                }
                String gifPath = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA + "/";
                CommonBody.GifBody gifBody = (CommonBody.GifBody) bean.getMsgBody();
                if (gifBody != null && !TextUtils.isEmpty(gifBody.getUrl())) {
                    try {
                        gifPath += MD5Utils.md5ReStr(gifBody.getUrl().getBytes()) + ".gif";
                    } catch (NoSuchAlgorithmException e) {
                        gifPath += gifBody.getUrl().hashCode() + ".gif";
                    }
                    gifBody.setLocalPath(gifPath);
                    filePath = gifPath;
                }
                break;
            case 14:
                File foldFile = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE);
                if (!foldFile.exists()) {
                    foldFile.mkdirs();
                }
                CommonBody.FileBody fileBody = (CommonBody.FileBody) bean.getMsgBody();
                if (fileBody != null && !TextUtils.isEmpty(fileBody.getUrl())) {
                    String titleName = "";
                    try {
                        titleName = MD5Utils.md5ReStr(fileBody.getUrl().getBytes());
                    } catch (NoSuchAlgorithmException e) {
                        titleName = String.valueOf(fileBody.getUrl().hashCode());
                    }
                    // File.getName keeps only the last part of the description, so
                    // "docs/report.pdf" becomes "report.pdf". When that is empty, "." or "..", the
                    // URL hash is used as the name instead.
                    String descName = TextUtils.isEmpty(fileBody.getDesc()) ? "" : new File(fileBody.getDesc()).getName();
                    titleName = TextUtils.isEmpty(descName) || ".".equals(descName) || "..".equals(descName) ? titleName : descName;
                    filePath = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE + "/" + titleName;
                    fileBody.setLocalPath(filePath);
                }
                break;
            case 10:
                File foldVideo = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_VIDEO);
                if (!foldVideo.exists()) {
                    foldVideo.mkdirs();
                }
                String videoPath = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_VIDEO + "/";
                CommonBody.VideoBody videoBody = (CommonBody.VideoBody) bean.getMsgBody();
                if (videoBody != null && !TextUtils.isEmpty(videoBody.getVideoUrl())) {
                    try {
                        videoPath += MD5Utils.md5ReStr(videoBody.getVideoUrl().getBytes()) + ".mp4";
                    } catch (NoSuchAlgorithmException e) {
                        videoPath += videoBody.getVideoUrl().hashCode() + ".mp4";
                    }
                    videoBody.setVideoLocalPath(videoPath);
                    filePath = videoPath;
                }
                break;
            case 2:
                File foldVoice = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_VOICE);
                if (!foldVoice.exists()) {
                    foldVoice.mkdirs();
                }
                CommonBody.VoiceBody voiceBody = (CommonBody.VoiceBody) bean.getMsgBody();
                if (voiceBody != null && !TextUtils.isEmpty(voiceBody.getUrl())) {
                    String voicePath = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_VOICE + "/";
                    try {
                        // Voice files get the hashed name with no extension.
                        voicePath += MD5Utils.md5ReStr(voiceBody.getUrl().getBytes());
                    } catch (NoSuchAlgorithmException e) {
                        voicePath += voiceBody.getUrl().hashCode();
                    }
                    voiceBody.setLocalPath(voicePath);
                    filePath = voicePath;
                }
                break;
            case 22:
                // Mail files go into a fixed folder on external storage. mkdir creates only the
                // last directory level, unlike the other branches, which use mkdirs.
                String emailPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/garlatro/cdtp_sdk_download_dir/";
                File foldTemp = new File(emailPath);
                if (!foldTemp.exists()) {
                    foldTemp.mkdir();
                }
                MailBody mailBody = (MailBody) bean.getMsgBody();
                if (mailBody != null && !TextUtils.isEmpty(mailBody.url)) {
                    try {
                        emailPath += MD5Utils.md5ReStr(mailBody.url.getBytes()) + ".eml";
                    } catch (NoSuchAlgorithmException e) {
                        emailPath += mailBody.url.hashCode() + ".eml";
                    }
                    mailBody.emlPath = emailPath;
                    filePath = emailPath;
                }
                break;
            default:
                filePath = null;
                break;
        }

        return filePath;
    }

    /**
     * ----------------------------- 设置回调
     */
    public void registerListener(int referrdId, FileTransferCallback callback) {
        // A listener can sit under only one id at a time: registering under a new id removes it
        // from its previous group, and the set keeps a listener from being added twice to the same
        // group.
        Set<FileTransferCallback> callbackList = mUiListeners.get(referrdId);
        if (callbackList == null) {
            callbackList = new HashSet<FileTransferCallback>();
            mUiListeners.put(referrdId, callbackList);
        }
        Integer referenceId = mCallbackToIdMap.get(callback);
        if (referenceId != null) {
            Set<FileTransferCallback> tempList = mUiListeners.get(referenceId);
            if (tempList != null)
                tempList.remove(callback);
        }
        mCallbackToIdMap.put(callback, referrdId);
        callbackList.add(callback);
    }

    /**
     * Drops the listener's id mapping even when referrdId is not the id it was registered under;
     * in that case it stays in its actual group.
     */
    public void unRegisterListener(int referrdId, FileTransferCallback callback) {
        mCallbackToIdMap.remove(callback);
        Set<FileTransferCallback> callbackList = mUiListeners.get(referrdId);
        if (callbackList != null)
            callbackList.remove(callback);
    }

    /**
     * Shared relay for every transfer callback. Each event is forwarded to the UI listeners
     * registered under the combined id. Terminal events (finish, auto-finish, fail, detail fail,
     * cancel, pause) then empty that group, but they do not touch mCallbackToIdMap.
     */
    private FileTransferCallback registerCallback = new FileTransferCallback() {
        @Override
        public void onStart(int referenceId) {
            Set<FileTransferCallback> callbacks = mUiListeners.get(referenceId);
            if (callbacks == null || callbacks.size() <= 0)
                return;

            for (FileTransferCallback uiCb : callbacks) {
                uiCb.onStart(referenceId);
            }
        }

        @Override
        public void onProgress(int referenceId, long finished, long total) {
            Set<FileTransferCallback> callbacks = mUiListeners.get(referenceId);
            if (callbacks == null || callbacks.size() <= 0)
                return;

            for (FileTransferCallback uiCb : callbacks) {
                uiCb.onProgress(referenceId, finished, total);
            }
        }

        @Override
        public void onFinish(int referenceId, String data) {
            Set<FileTransferCallback> callbacks = mUiListeners.get(referenceId);
            if (callbacks != null && callbacks.size() > 0) {
                for (FileTransferCallback uiCb : callbacks) {
                    uiCb.onFinish(referenceId, data);
                }
                callbacks.clear();
            }
            // Updated even when no listener is registered, because upload statistics read durTime
            // right after this call.
            durTime = System.currentTimeMillis() - startTime;
        }

        @Override
        public void onAutoFinish(int referenceId, String data) {
            Set<FileTransferCallback> callbacks = mUiListeners.get(referenceId);
            if (callbacks != null && callbacks.size() > 0) {
                for (FileTransferCallback uiCb : callbacks) {
                    uiCb.onAutoFinish(referenceId, data);
                }
                callbacks.clear();
            }
            durTime = System.currentTimeMillis() - startTime;
        }

        @Override
        public void onCancel(int referenceId) {
            Set<FileTransferCallback> callbacks = mUiListeners.get(referenceId);
            if (callbacks == null || callbacks.size() <= 0)
                return;

            for (FileTransferCallback uiCb : callbacks) {
                uiCb.onCancel(referenceId);
            }
            // Cancel clears the group but leaves durTime unchanged, as does pause below.
            callbacks.clear();
        }

        @Override
        public void onFail(int referenceId, int errCode, String errMsg) {
            Set<FileTransferCallback> callbacks = mUiListeners.get(referenceId);
            if (callbacks != null && callbacks.size() > 0) {
                for (FileTransferCallback uiCb : callbacks) {
                    uiCb.onFail(referenceId, errCode, errMsg);
                }
                callbacks.clear();
            }
            durTime = System.currentTimeMillis() - startTime;
        }

        @Override
        public void onDetailFail(int referenceId, int errCode, String errMsg) {
            Set<FileTransferCallback> callbacks = mUiListeners.get(referenceId);
            if (callbacks != null && callbacks.size() > 0) {
                for (FileTransferCallback uiCb : callbacks) {
                    uiCb.onDetailFail(referenceId, errCode, errMsg);
                }
                callbacks.clear();
            }
            durTime = System.currentTimeMillis() - startTime;
        }

        @Override
        public void onPause(int referenceId) {
            Set<FileTransferCallback> callbacks = mUiListeners.get(referenceId);
            if (callbacks == null || callbacks.size() <= 0)
                return;

            for (FileTransferCallback uiCb : callbacks) {
                uiCb.onPause(referenceId);
            }
            callbacks.clear();
        }
    };

    /**
     * Looks up the active callback by the same msgId hash used when starting, so the library can
     * report the cancel through it; the lookup gives null when no upload is tracked for this
     * message.
     */
    public void cancelUploadFile(CTNMessage bean) {
        if (bean == null)
            return;
        String uploadPath = getPathOrUrl(bean, true);
        if (!TextUtils.isEmpty(uploadPath)) {
            int msgCode = TextUtils.isEmpty(bean.getMsgId())
                    ? 0 : bean.getMsgId().hashCode();
            FileCallback callback = mListeners.get(msgCode);
            ICloudManager.getInstance().cancelUploadFile(uploadPath, callback);
        }
    }

    /**
     * Cancels by remote URL, which is the key the download was started with, passing the callback
     * tracked for this message id.
     */
    public void cancelDownloadFile(CTNMessage bean) {
        if (bean == null)
            return;
        String url = getPathOrUrl(bean, false);
        if (!TextUtils.isEmpty(url)) {
            int msgCode = !TextUtils.isEmpty(bean.getMsgId())
                    ? bean.getMsgId().hashCode() : 0;
            FileCallback callback = mListeners.get(msgCode);
            ICloudManager.getInstance().cancelDownLoadFile(url, callback);
        }
    }
}
