/*
 * Turns the results of activities started for a result into events on GlobalEventBus, choosing the
 * handling by request code and posting under a fixed event id per case. A cancelled result posts
 * an event only for the QR and location codes. Any other result has its Intent extras unpacked
 * into strings or JSON before posting. Image results go through a chain: the album and camera
 * handlers pass file paths to compressFile, which compresses them into the cache directory and
 * then posts them as a JSONArray of Base64 objects under event 103, while cropped images go
 * straight to asyncSendImgData without compression. Video and single-image work runs on ThreadPool
 * workers, and the video result or its error toast is posted back through the main handler.
 */
package com.syvero.toongine.nativeapi.router.resultmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvero.adapter.R;
import com.syvero.tmstore.bean.PluginMapLocationBean;
import com.syvero.tmstore.logger.log.ToonLog;
import com.syvero.toongine.common.utils.BitmapUtils;
import com.syvero.toongine.common.utils.ThreadPool;
import com.garlatro.card.bean.ImageUrlListBean;
import com.syvero.toongine.nativeapi.router.bean.CreateGroupOutput;
import com.syvero.toongine.nativeapi.router.business.MessageModuleRouter;
import com.syvero.toongine.utils.DateHelper;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.ToastUtils;
import com.syvero.toongine.utils.constant.BaseConfig;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;
import com.syvero.toongine.utils.log.LogUtils;
import com.syvero.toongine.utils.luban.HFunc;
import com.syvero.toongine.utils.luban.LuBan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToonResultManager {
    static final String TAG = ToonResultManager.class.getSimpleName();
    //鲁班缓存文件目录
    private static final String mCacheDir = "MwapLuBanCache";

    /**
     * 该方法是活动界面结果回调入口
     */
    public static void onActivityResult(final Activity context, int requestCode, int resultCode, Intent data) {
        // Cancelled requests with any other code are dropped without an event, so their listeners
        // hear nothing. Location cancel posts status 0 with a "data-failure" payload, while QR
        // cancel posts status -1.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == BaseConfig.REQUEST_CODE_QR) {
                GlobalEventBus.post(new GlobalBean(102, new Value(-1, "msg-failure", "data-failure")));
            }
            if (requestCode == BaseConfig.REQUEST_CODE_CHOOSE_LOCATION) {
                GlobalEventBus.post(new GlobalBean(105, new Value(0, "msg-success", "data-failure")));
            }
        } else {
            // Every result code other than RESULT_CANCELED reaches this switch, including custom
            // codes set by the launched screen.
            switch (requestCode) {
                /** 调用新扫一扫界面，当扫码注册为返回状态码1001时，通过activityForResult方式返回数据 **/
                case 1001: {
                    // Posts under the same event id 102 as the REQUEST_CODE_QR case, so a listener
                    // receives both scanners' results the same way.
                    String result = data.getStringExtra("TOONGINE_SCANCODE_RESULT");
                    GlobalEventBus.post(new GlobalBean(102, new Value(0, "msg-success", result)));
                    break;
                }

                case BaseConfig.PROTOCOL_REQUESTCODE_PICTURE_CLIP:
                    //图片裁剪
                    handlePictureCrop(context, data);
                    break;

                case BaseConfig.REQ_FROM_CAMERA_REQUEST_CODE:
                    //相机单张选取
                    handleSelectSinglePictureCamera(data);
                    break;

                // Both the multi-select code and the single-select code below go to one handler,
                // because it falls back to the single-image extras when the "PHOTOS" list is
                // absent.
                case 2005:
                    //相册多选
                    handleAlbumMultiSelected(data);
                    break;

                case 2007:
                    //相册单选
                    handleAlbumMultiSelected(data);
                    break;

                case BaseConfig.REQUEST_CODE_QR:
                    // 扫一扫
                    if (data != null && data.getExtras() != null && data.getExtras().get("scanResult") != null) {
                        String resStr = String.valueOf(data.getExtras().get("scanResult"));
                        GlobalEventBus.post(new GlobalBean(102, new Value(0, "msg-success", resStr)));
                    }

                    break;
                case 10019:
                    // Unlike the other cases, the whole Intent is passed as the payload of event
                    // 100, and the listener unpacks it.
                    GlobalEventBus.post(new GlobalBean(100, new Value(0, "msg-success", data)));
                    break;
                case BaseConfig.REQUEST_CODE_CHOOSE_LOCATION:
                    //地图界面地址选择
                    if (data.getExtras().get("mapLocationBean") != null) {
                        // If one of the puts below throws, the object is still posted with only
                        // the keys added before the failure.
                        PluginMapLocationBean bean = (PluginMapLocationBean) data.getExtras().get("mapLocationBean");
                        JSONObject o = new JSONObject();
                        if (bean != null) {
                            try {
                                o.put("latitude", bean.getLatitude());// 纬度
                                o.put("longitude", bean.getLongitude());// 经度
                                o.put("city", bean.getCity());// 市
                                o.put("address", bean.getLocation());// 地址
                                o.put("name", bean.getContent());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        GlobalEventBus.post(new GlobalBean(105, new Value(0, "msg-success", o)));
                    }
                    break;
                case 10024:
                    //创建店铺或者点单组队数据回传
                    if (data != null) {
                        // The "feedId" string extra only gates this branch; the feedId that is
                        // posted comes from the serialized CreateGroupOutput instead.
                        if (data.getStringExtra("feedId") != null) {
                            CreateGroupOutput createGroupOutput = (CreateGroupOutput) data.getExtras().getSerializable("create_group_result_for_h5");
                            if (createGroupOutput != null) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("feedId", createGroupOutput.getFeedId());
                                    object.put("statusCode", createGroupOutput.getStatusCode());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                GlobalEventBus.post(new GlobalBean(800, new Value(0, "msg-success", object)));
                            }
                        }
                    }
                    break;
                case 10026:
                    //加入店铺组队或者加入店铺组队数据回传
                    if (data != null) {
                        if (data.getStringExtra("feedId") != null) {
                            CreateGroupOutput createGroupOutput = (CreateGroupOutput) data.getExtras().getSerializable("create_group_result_for_h5");
                            if (createGroupOutput != null) {
                                JSONObject object = new JSONObject();
                                try {
                                    // For joins, only the status code is sent, under "result",
                                    // with event 801 rather than 800.
                                    object.put("result", createGroupOutput.getStatusCode());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                GlobalEventBus.post(new GlobalBean(801, new Value(0, "msg-success", object)));
                            }
                        }
                    }
                    break;
                case 10028:
                    if (data != null) {
                        String groupId = data.getExtras().getString("talker");
                        String feedId = data.getExtras().getString("myFeedId");
                        // Both "talker" and "myFeedId" must be non-empty. Event 106 is posted
                        // before the chat screen opens, and a JSON failure returns early so that
                        // neither happens.
                        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(feedId)) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("result", groupId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            GlobalEventBus.post(new GlobalBean(106, new Value(0, "msg-success", object)));
                            MessageModuleRouter messageModuleRouter = new MessageModuleRouter();
                            messageModuleRouter.openChatActivity(context, groupId, feedId, 1);
                        } else {
                            LogUtils.e(TAG, "groupId:%s feedId:%s", groupId, feedId);
                        }
                    }
                    break;
                case 10040:
                    if (data != null) {
                        // Only the Uri is read here; resolving it to a file and reading the video
                        // both happen off the main thread in returnVideoData.
                        Uri uri = data.getData();
                        returnVideoData(uri, context);
                    }

                    break;
                case 10031:
                    if (data != null) {
                        String result = data.getExtras().getString("result");
                        // A missing or empty result returns without posting anything. Event 500
                        // below carries the plain result string.
                        if (TextUtils.isEmpty(result)) {
                            LogUtils.e(TAG, "result  is null");
                            return;
                        }
                        JSONObject object = new JSONObject();
                        try {
                            object.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        GlobalEventBus.post(new GlobalBean(500, new Value(0, "msg-success", result)));
                    }
                    break;
                case 25003:
                    // Without extras this case finishes the calling activity instead of posting.
                    // With extras it posts the "result" string, which may be null if that key is
                    // absent.
                    if (data != null && data.getExtras() != null) {
                        //收付款跳转登录、实名认证回调
                        GlobalEventBus.post(new GlobalBean(20000, new Value(0, "msg-success", data.getStringExtra("result"))));
                    } else {
                        context.finish();
                    }
                    break;
                case 25000:
                    // Nothing happens here when extras are missing; the activity is not finished
                    // as it is for 25003.
                    if (data != null && data.getExtras() != null) {
                        //收付款跳转登录、实名认证回调
                        GlobalEventBus.post(new GlobalBean(20001, new Value(0, "msg-success", data.getStringExtra("muwallet_pay_result"))));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 该方法用于拍摄后视频 uri解析后的操作
     */
    private static void returnVideoData(final Uri uri, final Activity context) {
        // All of the work, including the null-Uri check, runs on a ThreadPool worker, so this
        // method returns at once.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (uri == null) {
                    LogUtils.e(TAG, "uri is null");
                    return;
                }
                String path = FileHelper.getFileAbsolutePath(context, uri);
                // An empty path ends the task silently, with neither an event nor a toast.
                if (!TextUtils.isEmpty(path)) {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    String durationStr = "";
                    try {
                        mmr.setDataSource(path);
                        Bitmap bitmap = mmr.getFrameAtTime();
                        // JPEG quality is 50 on the 0–100 scale, which keeps the Base64 thumbnail
                        // of the first frame small.
                        int bitmapQuality = 50;

                        String base64 = FileHelper.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, bitmapQuality);

                        // 获取视频时长  单位 ms
                        durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        JSONObject json = new JSONObject();
                        json.put("base64", base64);
                        // The duration metadata is a millisecond string. If it is missing or not
                        // numeric, parseInt throws and control falls into the catch, which shows
                        // the damaged-file toast instead of posting.
                        json.put("videoDuration", DateHelper.showTime(Integer.parseInt(durationStr)));
                        json.put("videoPath", path);//相机返回的本地视频路径
                        final String result = json.toString();
                        // The JSON is turned into a string before the handoff, and the event is
                        // posted through the main handler rather than from the worker.
                        ThreadPool.getMainHandler().post(() -> GlobalEventBus.post(new GlobalBean(901, new Value(0, "msg-success", result))));
                    } catch (Exception exception) {
                        ThreadPool.getMainHandler().post(() -> ToastUtils.makeText(context, context.getString(R.string.toongine_file_damaged), Toast.LENGTH_LONG).show());
                    } finally {
                        // Released in finally so the retriever is freed on both success and
                        // failure (release declares IOException on newer platforms).
                        try {
                            mmr.release();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * 该方法是图片裁剪回调的具体操作
     */
    private static void handlePictureCrop(Context context, Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            String res = null;
            // The media store's DATA column maps the returned content Uri to a filesystem path.
            String[] proj = {MediaStore.Images.Media.DATA};
            if (uri != null) {
                Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    // For an empty cursor, res stays null and is still passed to asyncSendImgData.
                    // A null Uri or a null cursor ends the method without any event.
                    if (cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        res = cursor.getString(column_index);
                    }
                    // The cursor is closed before sending, because only the extracted string is
                    // needed afterwards.
                    cursor.close();

                    try {
                        // This catch covers only scheduling the task; exceptions thrown inside the
                        // worker are not seen here.
                        asyncSendImgData(res);
                    } catch (Exception e) {
                        LogUtils.e(TAG, e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 该方法是从系统相册多选和单选获取图片后，回调的处理操作
     */
    private static void handleAlbumMultiSelected(Intent data) {
        if (data != null) {
            // A present "PHOTOS" list always takes the multi path. An empty list makes
            // compressFile do nothing, so no event is posted in that case.
            ArrayList<String> urlList = data.getStringArrayListExtra("PHOTOS");
            if (urlList != null) {
                compressFile(urlList, null);
            } else {
                // Turns a false result from the camera-style fallback into failure event 103, a
                // conversion the direct camera case in the switch does not make.
                if (!handleSelectSinglePictureCamera(data)) {
                    GlobalEventBus.post(new GlobalBean(103, new Value(-1, "msg-failure", "data-failure")));
                }
            }
        } else {
            try {
                GlobalEventBus.post(new GlobalBean(103, new Value(-1, "msg-failure", "data-failure")));
            } catch (Exception e) {
                LogUtils.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * @param path 图片的实际存储路径
     */
    private static void asyncSendImgData(final String path) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Conversion runs on a worker, and event 103 is posted from that worker thread
                // rather than through the main handler.
                JSONObject jsonObject = BitmapUtils.getBase64FromPath(path);
                JSONArray jsonArray = new JSONArray();
                // A single image is wrapped in an array so that single and multiple results reach
                // listeners in the same JSONArray form.
                jsonArray.put(jsonObject);
                GlobalEventBus.post(new GlobalBean(103, new Value(0, "msg-success", jsonArray)));
            }
        });
    }

    /**
     * 该方法是相机单张选取图片后的操作
     */
    private static boolean handleSelectSinglePictureCamera(Intent data) {
        // Returns false when there are no extras or no usable path, and true once compression has
        // been started, not once it has finished.
        boolean handled = true;
        String srcpath;
        if (null == data || data.getExtras() == null) {
            handled = false;
            LogUtils.e(ToonResultManager.class.getName(), "相机没有返回！");
        } else {
            ImageUrlListBean imageUrlListBean = (ImageUrlListBean) data.getExtras().get("imageUrlListBean");
            srcpath = null;
            if (imageUrlListBean != null && imageUrlListBean.getImageUrlBeans() != null) {
                // Only the first entry's local URL is used; any further entries in the bean are
                // ignored.
                srcpath = imageUrlListBean.getImageUrlBeans().get(0).getLocationUrl();
            }
            if (TextUtils.isEmpty(srcpath)) {
                LogUtils.e(TAG, "相机返回图片路径为空！");
                handled = false;
            } else {
                // Passes null for the list, so compressFile takes only its single-file branch.
                compressFile(null, srcpath);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * 压缩图片
     */
    private static void compressFile(List<String> filePaths, String filePath) {
        // The list branch and the single-path branch are independent. Callers pass one of them and
        // leave the other null, so exactly one compression starts.
        if (filePaths != null && filePaths.size() > 0) {
            LuBan.compressByPath(filePaths, mCacheDir)
                    .putGear(4)
                    .compressMultiple(new LuBan.OnMultiCompressListener() {
                        @Override
                        public void onStart() {
                            //压缩开始前调用
                            ToonLog.log_i(TAG, "multi start compress file");
                        }

                        @Override
                        public void onSuccess(List<File> fileList) {
                            //压缩成功后调用，返回压缩后的图片文件List
                            List<JSONObject> list = HFunc.mapParallel(fileList, new HFunc.Func0<File, JSONObject>() {
                                @Override
                                public JSONObject call(File item) {
                                    return BitmapUtils.getBase64FromPath(item.getAbsolutePath());
                                }
                            });
                            JSONArray jsonArray = new JSONArray();
                            for (JSONObject obj : list) {
                                jsonArray.put(obj);
                            }
                            try {
                                GlobalEventBus.post(new GlobalBean(103, new Value(0, "msg-success", jsonArray)));
                            } catch (Exception e) {
                                ToonLog.log_e(TAG, e.getLocalizedMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            //当压缩图片出现错误时调用
                            ToonLog.log_i(TAG, "multi compress file error:" + e.getLocalizedMessage());
                            // A compression error for any part of the batch posts one failure
                            // event in place of the whole result.
                            GlobalEventBus.post(new GlobalBean(103, new Value(-1, "msg-failure", "data-failure")));
                        }
                    });
        }
        if (!TextUtils.isEmpty(filePath)) {
            LuBan.compressByPath(filePath, mCacheDir)
                    .putGear(4)
                    .compressSingle(new LuBan.OnCompressListener() {
                        @Override
                        public void onStart() {
                            //压缩开始前调用

                            ToonLog.log_i(TAG, "single start compress file");
                        }

                        @Override
                        public void onSuccess(File file) {
                            // On success the single compressed file reuses asyncSendImgData, so
                            // its Base64 conversion and event 103 happen on a worker thread.
                            asyncSendImgData(file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            //当压缩图片出现错误时调用
                            ToonLog.log_i(TAG, "single compress file error:" + e.getLocalizedMessage());
                            // Failure uses the same event 103 with status -1 as the batch path, so
                            // listeners handle both paths the same way.
                            GlobalEventBus.post(new GlobalBean(103, new Value(-1, "msg-failure", "data-failure")));
                        }
                    });
        }
    }
}
