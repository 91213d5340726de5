/*
 * Bridges web-page calls under the "media" module name to native screens for choosing and
 * previewing images, playing and recording audio, and playing, recording or picking video. Each JS
 * method first consults prepareCheck with its action name, ends silently when that reports true or
 * when no callback is given, and then reads its JSON parameters into a map. Playback and recording
 * resolve local file names against a per-app download directory and use isInsideDir to refuse
 * names that canonicalise outside it. Picker and recorder results come back asynchronously through
 * GlobalEventBus listeners keyed by fixed integer codes, registered before the screen is launched,
 * and are then handed to the web callback.
 */
package com.syvero.toongine.nativeapi.modle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvero.adapter.R;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.toongine.common.utils.permissions.PermissionsMgr;
import com.syvero.toongine.common.utils.permissions.PermissionsResultAction;
import com.syvero.toongine.nativeapi.common.media.audio.play.AudioMediaActivity;
import com.syvero.toongine.nativeapi.common.media.audio.record.AudioRecordActivity;
import com.syvero.toongine.nativeapi.common.media.video.play.VideoMediaActivity;
import com.syvero.toongine.nativeapi.common.media.video.record.VideoRecorderActivity;
import com.syvero.toongine.nativeapi.common.photoPick.ChooseImageUtil;
import com.syvero.toongine.nativeapi.common.photoPick.TNBGetSinglePictureView;
import com.syvero.toongine.nativeapi.common.previewImage.PreviewImgActivity;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.ToastUtils;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.ICallback;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 媒体模块
 */
@JSMoudle(name = "media")
public class MediaModule extends TNModule {

    /**
     * Index handed to the preview screen when the page sends no current value.
     */
    private static final int DEFAULT_CURRENT = 1;//选中图片

    private static final int DEFAULT_IMAGETYPE = 0;//选择原图

    private static final int DEFAULT_PAGEINDEXTYPE = 0;

    public static final String DEFAULT_AUDIO_TYPE = ".amr";//默认音频后缀

    public static final String DEFAULT_VIDEO_TYPE = ".mp4";//默认视频后缀

    public static final String CHOOSE_FILE_TYPE = "video/mp4";//用户选择文件类型

    private static final int VIDEORECODER_SOURCETYPE_USERCHOOSE = 0;//视频录制 用户选择

    private static final int VIDEORECODER_SOURCETYPE_CAMERA = 1;//视频录制 直接调取摄像头

    private static final int VIDEORECODER_SOURCETYPE_ALBUME = 2;//视频录制 直接从手机获取

    /**
     * The three urlType values read by audioPlay and videoPlay: "0" is a bare name inside the
     * app's download directory, "1" is a local path used as given, and "2", the default, is passed
     * to the player with no existence check.
     */
    private static final String LOCAL_FILE_NAME = "0";//本地文件名

    private static final String LOCAL_FILE_PATH = "1";//本地文件路径

    private static final String INTERNET_FILE_URL = "2";//互联网地址

    public static final String MEDIAMODULE_AUDIO_URL = "url";

    public static final String MEDIAMODULE_AUDIO_URLTYPE = "urlType";


    public static final String MEDIAMODULE_AUDIORECORD_FILENAME = "filename";

    public static final String MEDIAMODULE_AUDIORECORD_RETURNPATH = "path";

    public static final String MEDIAMODULE_AUDIORECORD_RETURNDURATION = "duration";


    public static final String MEDIAMODULE_VIDEO_URL = "url";

    public static final String MEDIAMODULE_VIDEO_FULLSCREEN = "verticalFullScreen";

    public static final String MEDIAMODULE_VIDEO_URLTYPE = "urlType";




    public static final String MEDIAMODULE_AUDIORECORD_MAXDURATION = "maxDuration";

    /**
     * Parameter keys read only by chooseVideo; sourceType picks one of the three
     * VIDEORECODER_SOURCETYPE values.
     */
    private String MEDIAMODULE_VIDEORECORD_FILENAME = "filename";

    private String MEDIAMODULE_VIDEORECORD_MAXDURATION = "maxDuration";

    private String MEDIAMODULE_VIDEORECORD_SOURCETYPE = "sourceType";

    public static final String MEDIAMODULE_VIDEORECORD_BASE64 = "base64";

    public static final String MEDIAMODULE_VIDEORECORD_VIDEOPATH = "videoPath";

    public static final String MEDIAMODULE_VIDEORECORD_VIDEODURATION = "videoDuration";



    public static final String MEDIAMODULE_PREVIEWIMAGE_CURRENT = "current";

    public static final String MEDIAMODULE_PREVIEWIMAGE_IMAGES = "images";

    public static final String MEDIAMODULE_PREVIEWIMAGE_IMAGETYPE = "imageType";

    public static final String MEDIAMODULE_PREVIEWIMAGE_PAGEINDEXTYPE = "pageIndexType";



    /**
     * Action names handed to prepareCheck, one for each JS method of this module.
     */
    private static final String ACTION_MEDIA_AUDIOPLAY = "action_media_audioPlay";

    private static final String ACTION_MEDIA_AUDIORECORD = "action_media_audioRecord";

    private static final String ACTION_MEDIA_CHOOSEIMAGE = "action_media_chooseImage";

    private static final String ACTION_MEDIA_PREVIEWIMAGE = "action_media_previewImage";

    private static final String ACTION_MEDIA_VIDEOPLAY = "action_media_videoPlay";

    private static final String ACTION_MEDIA_CHOOSEVIDEO = "action_media_chooseVideo";


    /***
     *选择图片
     * @param activity
     * @param params
     * @param webView
     * @param function
     */
    @JSMethod(alias = "chooseImage")
    public void chooseImage(final Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function){
        // When prepareCheck reports true, or there is no callback to answer, the call ends without
        // any reply.
        if (prepareCheck(activity,ACTION_MEDIA_CHOOSEIMAGE) || function == null) {
            return;
        }
        HashMap<String, Object> enterParams;
        // Null or empty params give an empty map, so the picker runs with no options; otherwise
        // FileHelper.toHashMap parses them.
        if (params == null || params.isEmpty()){
            enterParams = new HashMap<>();
        }else {
            enterParams = FileHelper.toHashMap(params);
        }
        ChooseImageUtil chooseImageUtil  = new ChooseImageUtil();
        chooseImageUtil.handleChooseImage(activity,enterParams);
        // The code 103 listener turns a value with code 0 into a success reply carrying
        // String.valueOf its data, and any other code into a generic failure; the page is answered
        // only from here.
        GlobalEventBus.register(this, 103, new ICallback<GlobalBean>() {
            @Override
            public void call(GlobalBean globalBean) {
                Value value = globalBean.getValue();
                int code = value.getCode();
                if (code == 0) {
                    String responseData = String.valueOf(value.getData());
                    function.onCallBack(new CallbackObj(0, "msg-default-success", responseData));
                }else {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            }
        });
    }


    /**
     * 图片查看
     *
     * @param activity
     * @param params
     * @param webView
     * @param function
     */
    @JSMethod(alias = "previewImage")
    public void previewImage(final Activity activity, String params, final BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_MEDIA_PREVIEWIMAGE) || function == null) {
            return;
        }
        // Unlike chooseImage, parameters go through ApiUtils.genParamsMap, whose values are read
        // below as Integer and JSONArray.
        HashMap<String, Object> enterParams = ApiUtils.genParamsMap(activity, params);
        int currentImgPath;//当前选中图片
        // Each optional key falls back to its constant: current to 1, imageType to 0 and
        // pageIndexType to 0.
        if (enterParams.containsKey(MEDIAMODULE_PREVIEWIMAGE_CURRENT)) {
            currentImgPath = (Integer) enterParams.get(MEDIAMODULE_PREVIEWIMAGE_CURRENT);
        } else {
            currentImgPath = DEFAULT_CURRENT;
        }
        ArrayList<String> needImgPaths = new ArrayList();
        JSONArray imgs = (JSONArray) enterParams.get(MEDIAMODULE_PREVIEWIMAGE_IMAGES);
        // A JSONException stops the copy and is only logged, so the preview opens with the paths
        // read before the failing entry.
        try {
            for (int i = 0, j = imgs.length(); i < j; i++) {
                needImgPaths.add(imgs.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int showOriginImg;//当前图片类型
        if (enterParams.containsKey(MEDIAMODULE_PREVIEWIMAGE_IMAGETYPE)) {
            showOriginImg = (Integer) enterParams.get(MEDIAMODULE_PREVIEWIMAGE_IMAGETYPE);
        } else {
            showOriginImg = DEFAULT_IMAGETYPE;
        }
        int pageIndexType = DEFAULT_PAGEINDEXTYPE;
        if (enterParams.containsKey(MEDIAMODULE_PREVIEWIMAGE_PAGEINDEXTYPE)) {
            pageIndexType = (int) enterParams.get(MEDIAMODULE_PREVIEWIMAGE_PAGEINDEXTYPE);
        }
        Intent intent = PreviewImgActivity.getIntent(activity, currentImgPath, needImgPaths, showOriginImg, pageIndexType);
        activity.startActivity(intent);
        // Success is reported as soon as the preview screen is started; nothing from the preview
        // itself is returned.
        function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success"));
    }

    /**
     * 声音播放
     *
     * @param activity
     * @param data
     * @param webView
     * @param function
     */
    @JSMethod(alias = "audioPlay")
    public void audioPlay(final Activity activity, String data, final BridgeWebView webView,
                          final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_MEDIA_AUDIOPLAY) || function == null || activity == null) {
            return;
        }
        HashMap<String,Object> parasMap = ApiUtils.genParamsMap(activity,data);

        // Without a url key the call returns and the page receives no reply.
        if(!parasMap.containsKey(MEDIAMODULE_AUDIO_URL)){
            return;
        }
        String filePath = (String) parasMap.get(MEDIAMODULE_AUDIO_URL);
        // A missing urlType counts as "2", so the url goes to the player without any file checks.
        String urlType = INTERNET_FILE_URL;
        if(parasMap.containsKey(MEDIAMODULE_AUDIO_URLTYPE)){
            urlType = (String) parasMap.get(MEDIAMODULE_AUDIO_URLTYPE);
        }
        // For a bare name the directory is file dir/appId/download/, with "00000" in place of the
        // app id when the activity has no app info; for example "a.amr" under app 42 becomes file
        // dir/42/download/a.amr. A name resolving outside that directory is refused with data
        // "-1".
        if(TextUtils.equals(urlType,LOCAL_FILE_NAME) && activity instanceof WVProvider){
            OpenPhxAppInfo appInfo = ((WVProvider) activity).getOpenAppInfo();
            String downloadFile = FileHelper.getFileDir() +File.separator
                    +(appInfo == null? "00000" : appInfo.getAppId()) + File.separator +"download"+ File.separator;
            if(!isInsideDir(downloadFile, filePath)){
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
                return;
            }
            filePath = downloadFile + filePath;
        }
        // Both local kinds must exist on disk; a type "0" name from an activity that is not a
        // WVProvider is checked as given, without the directory prefix.
        if((urlType.equals(LOCAL_FILE_NAME) || urlType.equals(LOCAL_FILE_PATH)) && FileHelper.isExist(filePath) == false){
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
            return;
        }
        // On success the player is started and no callback is sent; only the failure paths above
        // answer the page.
        Intent intent = AudioMediaActivity.initializationIntent(activity,filePath);
        activity.startActivity(intent);
    }


    /**
     * 视频播放
     *
     * @param activity
     * @param data
     * @param webView
     * @param function
     */
    @JSMethod(alias = "videoPlay")
    public void videoPlay(final Activity activity, String data, final BridgeWebView webView,
                          final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_MEDIA_VIDEOPLAY) || function == null || activity == null) {
            return;
        }
        HashMap<String,Object> parasMap = ApiUtils.genParamsMap(activity,data);

        if(!parasMap.containsKey(MEDIAMODULE_VIDEO_URL)){
            return;
        }
        boolean verticalFullScreen = false;
        String filePath = (String) parasMap.get(MEDIAMODULE_VIDEO_URL);
        // verticalFullScreen is read only when present with a non-empty string form, and must then
        // hold a boolean; otherwise playback is not full screen.
        if(parasMap.containsKey(MEDIAMODULE_VIDEO_FULLSCREEN) && !TextUtils.isEmpty(String.valueOf(parasMap.get(MEDIAMODULE_VIDEO_FULLSCREEN)))){
            verticalFullScreen = (boolean) parasMap.get(MEDIAMODULE_VIDEO_FULLSCREEN);
        }
        String urlType = INTERNET_FILE_URL;
        if(parasMap.containsKey(MEDIAMODULE_VIDEO_URLTYPE)){
            urlType = (String) parasMap.get(MEDIAMODULE_VIDEO_URLTYPE);
        }
        // Same download-directory resolution and containment check as audioPlay.
        if(TextUtils.equals(urlType,LOCAL_FILE_NAME) && activity instanceof WVProvider){
            OpenPhxAppInfo appInfo = ((WVProvider) activity).getOpenAppInfo();
            String downloadFile = FileHelper.getFileDir() +File.separator
                    +(appInfo == null? "00000" : appInfo.getAppId()) + File.separator +"download"+ File.separator;
            if(!isInsideDir(downloadFile, filePath)){
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
                return;
            }
            filePath = downloadFile + filePath;
        }
        if((urlType.equals(LOCAL_FILE_NAME) || urlType.equals(LOCAL_FILE_PATH)) && FileHelper.isExist(filePath) == false){
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "-1"));
            return;
        }
        // As with audioPlay, a successful start sends no reply.
        Intent intent = VideoMediaActivity.initializationIntent(activity,filePath,verticalFullScreen);
        activity.startActivity(intent);
    }


    /**
     * 录制声音
     *
     * @param activity
     * @param data
     * @param webView
     * @param function
     */
    @JSMethod(alias = "audioRecord")
    public void audioRecord(final Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_MEDIA_AUDIORECORD) || function == null) {
            return;
        }
        HashMap<String,Object> parasMap = ApiUtils.genParamsMap(activity,data);
        // filename is required here; without it the page gets a failure at once.
        String fileName = (String)parasMap.get(MEDIAMODULE_AUDIORECORD_FILENAME);
        if (fileName == null) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            return;
        }
        StringBuffer sbFileName = new StringBuffer(fileName);
        // 60 is used when maxDuration is absent, and the value is passed to the recorder
        // unchanged, unlike chooseVideo which scales by 1000.
        int maxDuration = 60;
        if(parasMap.containsKey(MEDIAMODULE_AUDIORECORD_MAXDURATION)){
            maxDuration = (int)parasMap.get(MEDIAMODULE_AUDIORECORD_MAXDURATION);
        }
        // Recording needs a WVProvider activity for its app info; otherwise the call ends with no
        // reply.
        if (activity == null || !(activity instanceof WVProvider)){
            return;
        }
        final OpenPhxAppInfo appInfo = ((WVProvider) activity).getOpenAppInfo();
        final String downloadFile = FileHelper.getFileDir() +File.separator
                +(appInfo == null? "00000" : appInfo.getAppId()) + File.separator +"download"+ File.separator;

        final String[] permission = {Manifest.permission.RECORD_AUDIO};
        // The .amr suffix is added only when missing, so "memo" becomes "memo.amr" while
        // "memo.amr" stays as is; the containment check runs on the suffixed name.
        if(!sbFileName.toString().endsWith(MediaModule.DEFAULT_AUDIO_TYPE)){
            sbFileName.append(MediaModule.DEFAULT_AUDIO_TYPE);
        }
        // Names such as "../x.amr" resolve outside the download directory and are refused before
        // any listener is registered or permission asked.
        if(!isInsideDir(downloadFile, sbFileName.toString())){
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            return;
        }
        final int i = maxDuration;
        // The code 900 listener is registered before the recorder starts, so its result reaches
        // the page as a success carrying the data's string form.
        GlobalEventBus.register(this, 900, new ICallback<GlobalBean>() {
            @Override
            public void call(GlobalBean globalBean) {
                Value value = globalBean.getValue();
                Object data = value.getData();
                function.onCallBack(new CallbackObj(0, "msg-default-success",data.toString()));
            }
        });
        // With RECORD_AUDIO already held the recorder starts at once; otherwise it starts only
        // from onGranted, and a denial answers the page with failure.
        if (!PermissionsMgr.getInstance().hasAllPermissions(activity, permission)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(activity, permission, new PermissionsResultAction() {
                @Override
                public void onGranted(List<String> grantedPermissions) {
                    jumpAudioRecord(activity,downloadFile,sbFileName.toString(),i);
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        } else {
            jumpAudioRecord(activity,downloadFile,sbFileName.toString(),i);
        }

    }

    /**
     * Returns true only when fileName names something strictly below dir after canonicalisation.
     * With dir ".../download/", "a.amr" gives ".../download/a.amr" and passes; "../a.amr" lands
     * beside download and fails; "" resolves to dir itself, which lacks the trailing separator,
     * and fails. A null name or an IOException also fails.
     */
    private static boolean isInsideDir(String dir, String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, fileName).getCanonicalPath();
            // Appending the separator keeps a sibling such as "download2" from matching the prefix
            // "download".
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts the audio recorder with the download directory, the suffixed name and the duration
     * exactly as received.
     */
    private void jumpAudioRecord(Activity activity,String filePath,String fileName,int maxDuraiont){
        Intent intent = AudioRecordActivity.initializationIntent(activity,filePath,fileName,maxDuraiont);
        activity.startActivity(intent);
    }


    /**
     * 录制视频
     *
     * @param activity
     * @param data
     * @param webView
     * @param function
     */
    @JSMethod(alias = "chooseVideo")
    public void chooseVideo(final Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function){
        if(prepareCheck(activity,ACTION_MEDIA_CHOOSEVIDEO) || function == null){
            return;
        }
        HashMap<String,Object> parasMap = ApiUtils.genParamsMap(activity,data);

        // filename is optional here; a missing key leaves an empty builder that is filled in
        // below.
        StringBuilder sbFileName = new StringBuilder(parasMap.containsKey(MEDIAMODULE_VIDEORECORD_FILENAME)
                ? (String)parasMap.get(MEDIAMODULE_VIDEORECORD_FILENAME) : "");
        // Durations are multiplied by 1000: the default 10 becomes 10000 and a page value of 15
        // becomes 15000, while a value whose string form is empty keeps the default.
        int maxDuration = 10 * 1000;
        if(parasMap.containsKey(MEDIAMODULE_VIDEORECORD_MAXDURATION) && !TextUtils.isEmpty(String.valueOf(parasMap.get(MEDIAMODULE_VIDEORECORD_MAXDURATION)))){
            maxDuration = (int)parasMap.get(MEDIAMODULE_VIDEORECORD_MAXDURATION) * 1000;
        }
        // sourceType defaults to 0, the camera-or-album chooser; 1 goes straight to the recorder
        // and 2 to the album.
        final int sourceType = parasMap.get(MEDIAMODULE_VIDEORECORD_SOURCETYPE) != null
                ? (int)parasMap.get(MEDIAMODULE_VIDEORECORD_SOURCETYPE) : VIDEORECODER_SOURCETYPE_USERCHOOSE;
        if(activity == null || !(activity instanceof WVProvider)){
            return;
        }
        final OpenPhxAppInfo appInfo = ((WVProvider) activity).getOpenAppInfo();
        final String downloadFile = FileHelper.getFileDir() +File.separator
                +(appInfo == null? "00000" : appInfo.getAppId()) + File.separator +"download"+ File.separator;

        final String[] permission = {Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA};
        // An empty name becomes the current time in milliseconds before .mp4 is added, so 12345
        // turns into "12345.mp4".
        if(TextUtils.isEmpty(sbFileName.toString())){
            sbFileName.append(System.currentTimeMillis());
        }
        if(!sbFileName.toString().endsWith(MediaModule.DEFAULT_VIDEO_TYPE)){
            sbFileName.append(MediaModule.DEFAULT_VIDEO_TYPE);
        }
        if(!isInsideDir(downloadFile, sbFileName.toString())){
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            return;
        }
        final int i = maxDuration;
        // Unlike audioRecord, the code 901 listener is registered with the activity rather than
        // this module as its owner.
        GlobalEventBus.register(activity, 901, new ICallback<GlobalBean>() {
            @Override
            public void call(GlobalBean globalBean) {
                Value value = globalBean.getValue();
                Object data = value.getData();
                function.onCallBack(new CallbackObj(0, "msg-default-success",data.toString()));
            }
        });
        // Both RECORD_AUDIO and CAMERA must be held, even for the album source, and a denial
        // answers the page with failure.
        if (!PermissionsMgr.getInstance().hasAllPermissions(activity, permission)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(activity, permission, new PermissionsResultAction() {
                @Override
                public void onGranted(List<String> grantedPermissions) {
                    jumpVideoRecord(activity,downloadFile,sbFileName.toString(),i,sourceType);
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        } else {
            jumpVideoRecord(activity,downloadFile,sbFileName.toString(),i,sourceType);
        }

    }


    /**
     * 录制控制
     *
     * @param type
     */
    private void jumpVideoRecord(Activity activity,  String filePath, String fileName, int maxDuration, int type){
        // A source type other than 0, 1 or 2 shows an operation-error toast and starts no screen.
        switch (type){
            case VIDEORECODER_SOURCETYPE_USERCHOOSE:
                userChooseRecoder(activity,filePath,fileName,maxDuration);
                break;
            case VIDEORECODER_SOURCETYPE_CAMERA:
                jumpToRecord(activity,filePath,fileName,maxDuration);
                break;
            case VIDEORECODER_SOURCETYPE_ALBUME:
                jumpToAlbum(activity);
                break;
            default:
                ToastUtils.makeText( activity, activity.getString(R.string.toongine_operation_error), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**用户选择视频源
     *
     * @param activity 当前activity
     */
    private void userChooseRecoder(Activity activity, String filePath, String fileName, int maxDuration){
        // Camera starts the recorder and Album the system picker, each dismissing the dialog
        // afterwards, while Cancel only dismisses it.
        final TNBGetSinglePictureView pictureLayour = new TNBGetSinglePictureView(activity).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        pictureLayour.show();
        pictureLayour.getCameraView().setOnClickListener(v -> {
            jumpToRecord(activity,filePath,fileName,maxDuration);
            pictureLayour.dismiss();
        });
        pictureLayour.getAlbumView().setOnClickListener(v -> {
            jumpToAlbum(activity);
            pictureLayour.dismiss();
        });
        pictureLayour.getCanvelView().setOnClickListener(v -> {
            pictureLayour.dismiss();
        });
    }

    /**
     * 跳转到摄像头录制视频
     */
    private void jumpToRecord( Activity activity,  String filePath, String fileName,int maxDuration){
        // 直接录制视频
        Intent intent = VideoRecorderActivity.initializationIntent(activity,filePath,fileName,maxDuration);
        activity.startActivity(intent);
    }

    /**
     * 跳转到本地相册
     */
    private void jumpToAlbum(Activity activity){
        // Asks any app handling ACTION_GET_CONTENT for an mp4 video through a system chooser; the
        // activity receives the pick with request code 10040, and the file name and duration are
        // not passed on.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaModule.CHOOSE_FILE_TYPE);
        // 跳转到调用系统相册页面
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.toongine_choose_video)), 10040);
    }

}
