/*
 * Defines the payload of each kind of chat message (text, image, voice, video, file, GIF, share
 * and location) and converts each between object form and two JSON strings. The body string holds
 * the main fields and the addition string holds client-side values such as local paths, progress
 * and status. formatBody and formatAddition build those strings, and toBody builds a fresh
 * instance from them, leaving the receiver unchanged. The media types share a pwd field through
 * MediaBody. ImageBody, VoiceBody, VideoBody and FileBody also flatten to an Android Parcel and
 * write pwd after their own fields. JSON errors are caught and logged under one tag, so callers
 * get a partly filled object or string.
 */
package com.calsatec.sdk.body;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calsatec.common.util.log.IMLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only groups the nested payload classes; TAG is shared by the log calls of every nested type, so
 * all their errors appear under the outer class's simple name.
 */
public final class CommonBody {
    private static final String TAG = CommonBody.class.getSimpleName();
    //文本消息
    public static class TextBody extends MessageBody<TextBody> {
        /**
         * Package-private text of a plain text message; it stays null until set, and toBody leaves
         * it null when the body string is empty.
         */
        String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String getPushInfo() {
            // Text longer than 20 chars is cut to its first 18 chars plus "...", giving 21 chars;
            // e.g. a 25-char text becomes 18 chars plus "...", while a 20-char text is returned
            // whole. Null passes through as null.
            return text != null && text.length() > 20 ? (text.substring(0, 18) + "...") : text;
        }

        @Override
        public String formatBody() {
            JSONObject json = new JSONObject();
            try {
                // Android's JSONObject.put removes the key when the value is null, so an unset
                // text yields "{}".
                json.put("text", text);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "formatBody is failed");
            }
            return json.toString();
        }

        @Override
        public TextBody toBody(String bodyFormat, String additionFormat) {
            TextBody body = new TextBody();
            if (!TextUtils.isEmpty(bodyFormat)) {
                try {
                    body.setText(new JSONObject(bodyFormat).optString("text"));
                } catch (Exception e) {
                    IMLog.log_e(TAG, e, "formatBody is failed");
                }
            }
            return body;
        }
    }
    //图片消息
    public static class ImageBody extends MediaBody<ImageBody> implements Parcelable {
        /**
         * size, w, h, url, isOriginal and pwd go into the body JSON; picFormat, bigImagePath,
         * imagePath and digest go into the addition JSON.
         */
        private int size;                  //必须  int 图片大小
        private int w;                     //必须    int 宽
        private int h;                     //必须    int 高
        private int picFormat;             //必须   int
        private String url;                 //必须   String 大图地址
        private String bigImagePath;          //客户端补充   大图本地地址
        private String imagePath;           //客户端补充  小图本地地址
        private String digest;                 //图片摘要
        /**
         * Kept as an int so JSON and Parcel carry a number; isOriginal() treats only 1 as true.
         */
        private int isOriginal;                //原图 1:是原图  0 压缩图
        /**
         * Appears in neither JSON string, only in the Parcel, so a body rebuilt by toBody always
         * has progress 0.
         */
        private int progress;

        public int getPicFormat() {
            return picFormat;
        }

        public void setPicFormat(int picFormat) {
            this.picFormat = picFormat;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBigImagePath() {
            return bigImagePath;
        }

        public void setBigImagePath(String bigImagePath) {
            this.bigImagePath = bigImagePath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getDigest() {
            return digest;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public boolean isOriginal() {
            // Any value other than 1, including an unexpected number read by toBody, counts as not
            // original.
            return isOriginal == 1;
        }

        public void setOriginal(boolean original) {
            isOriginal = original ? 1 : 0;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        @Override
        public String getPushInfo() {
            return "[图片]";
        }

        @Override
        public String formatAddition() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("picFormat", picFormat);
                obj.put("bigImagePath", bigImagePath);
                obj.put("imagePath", imagePath);
                obj.put("digest", digest);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json formatAddition exception");
            }
            return obj.toString();
        }

        @Override
        public String formatBody() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("size", size);
                obj.put("w", w);
                obj.put("h", h);
                obj.put("url", url);
                obj.put("isOriginal", isOriginal);
                // pwd is declared in MediaBody; every media type writes it into its body JSON, not
                // the addition.
                obj.put("pwd", pwd);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json formatBody exception");
            }
            return obj.toString();
        }

        @Override
        public ImageBody toBody(String bodyFormat, String additionFormat) {
            ImageBody body = new ImageBody();
            try {
                if (!TextUtils.isEmpty(bodyFormat)) {
                    JSONObject obj = new JSONObject(bodyFormat);
                    body.setSize(obj.optInt("size"));
                    body.setW(obj.optInt("w"));
                    body.setH(obj.optInt("h"));
                    body.setUrl(obj.optString("url"));
                    // Assigned directly rather than through setOriginal so the number is kept as
                    // sent; e.g. 2 stays 2 here, and isOriginal() still reports false.
                    body.isOriginal = obj.optInt("isOriginal");
                    body.setPwd(obj.optString("pwd"));
                    // If the addition string is malformed, the JSONException is caught below after
                    // the body fields are already set, so the caller gets the body fields filled
                    // and the addition fields left at their defaults.
                    if (!TextUtils.isEmpty(additionFormat)) {
                        JSONObject addition = new JSONObject(additionFormat);
                        body.setPicFormat(addition.optInt("picFormat"));
                        body.setBigImagePath(addition.optString("bigImagePath"));
                        body.setImagePath(addition.optString("imagePath"));
                        body.setDigest(addition.optString("digest"));
                    }
                }
            } catch (JSONException e) {
                // A malformed bodyFormat lands here before any field is set, so the returned body
                // holds only defaults.
                IMLog.log_e(TAG, e, "json toBody exception");
            }
            return body;
        }

        public ImageBody() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.size);
            dest.writeInt(this.w);
            dest.writeInt(this.h);
            dest.writeInt(this.picFormat);
            dest.writeString(this.url);
            dest.writeString(this.bigImagePath);
            dest.writeString(this.imagePath);
            dest.writeString(this.digest);
            dest.writeInt(this.isOriginal);
            dest.writeInt(this.progress);
            // pwd is written last by each media subclass itself; this method does not call
            // MediaBody.writeToParcel.
            dest.writeString(this.pwd);
        }

        /**
         * Reads in the same order as writeToParcel. The implicit super() runs MediaBody's no-arg
         * constructor, so pwd has to be read here, last.
         */
        protected ImageBody(Parcel in) {
            this.size = in.readInt();
            this.w = in.readInt();
            this.h = in.readInt();
            this.picFormat = in.readInt();
            this.url = in.readString();
            this.bigImagePath = in.readString();
            this.imagePath = in.readString();
            this.digest = in.readString();
            this.isOriginal = in.readInt();
            this.progress = in.readInt();
            this.pwd = in.readString();
        }

        /**
         * Android uses CREATOR to rebuild an ImageBody from a Parcel through the protected
         * constructor; newArray only allocates a typed array.
         */
        public static final Creator<ImageBody> CREATOR = new Creator<ImageBody>() {
            @Override
            public ImageBody createFromParcel(Parcel source) {
                return new ImageBody(source);
            }

            @Override
            public ImageBody[] newArray(int size) {
                return new ImageBody[size];
            }
        };
    }
    //音频消息
    public static class VoiceBody extends MediaBody<VoiceBody> implements Parcelable {
        /**
         * time, url and pwd go into the body JSON; size, status and localPath go into the
         * addition, unlike ImageBody, which puts size in the body.
         */
        private int size;                // 音频文件大小
        private int time;                // 音频时长
        private String url;               // 音频url
        private int status;              //音频消息的播放状态
        private String localPath;

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        @Override
        public String getPushInfo() {
            return "[语音]";
        }

        @Override
        public String formatBody() {
            JSONObject object = new JSONObject();
            try {
                object.put("time", time);
                object.put("url", url);
                object.put("pwd", pwd);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json formatBody exception");
            }
            return object.toString();
        }

        @Override
        public String formatAddition() {
            JSONObject object = new JSONObject();
            try {
                object.put("size", size);
                object.put("status", status);
                object.put("localPath", localPath);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json formatAddition exception");
            }
            return object.toString();
        }

        @Override
        public VoiceBody toBody(String bodyFormat, String additionFormat) {
            VoiceBody body = new VoiceBody();
            try {
                if (!TextUtils.isEmpty(bodyFormat)) {
                    JSONObject object = new JSONObject(bodyFormat);
                    body.setTime(object.optInt("time"));
                    body.setUrl(object.optString("url"));
                    body.setPwd(object.optString("pwd"));

                    if (!TextUtils.isEmpty(additionFormat)) {
                        JSONObject addition = new JSONObject(additionFormat);
                        body.setSize(addition.optInt("size"));
                        body.setStatus(addition.optInt("status"));
                        body.setLocalPath(addition.optString("localPath"));
                    }
                }
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json toBody exception");
            }
            return body;
        }

        public VoiceBody() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.size);
            dest.writeInt(this.time);
            dest.writeString(this.url);
            dest.writeInt(this.status);
            dest.writeString(this.localPath);
            dest.writeString(this.pwd);
        }

        /**
         * Mirrors writeToParcel position by position; pwd is read last because MediaBody's Parcel
         * constructor is not called.
         */
        protected VoiceBody(Parcel in) {
            this.size = in.readInt();
            this.time = in.readInt();
            this.url = in.readString();
            this.status = in.readInt();
            this.localPath = in.readString();
            this.pwd = in.readString();
        }

        /**
         * Rebuilds a VoiceBody through the protected Parcel constructor.
         */
        public static final Creator<VoiceBody> CREATOR = new Creator<VoiceBody>() {
            @Override
            public VoiceBody createFromParcel(Parcel source) {
                return new VoiceBody(source);
            }

            @Override
            public VoiceBody[] newArray(int size) {
                return new VoiceBody[size];
            }
        };
    }
    //视频消息
    public static class VideoBody extends MediaBody<VideoBody> implements Parcelable {
        /**
         * The fields map to short JSON keys: videoPicWidth to "w", videoPicHeight to "h",
         * videoNowSize to "size", videoLen to "time" and videoUrl to "url".
         */
        private int videoPicWidth;           // w
        private int videoPicHeight;         // h
        private int videoNowSize;          //int size
        private int videoLen;           //int time
        private String videoUrl;      //url
        /**
         * status, videoLocalPath, downloadInfo, lastModifyTime and digest go only into the
         * addition JSON.
         */
        private int status = 0;           //json create and not submit to sdk
        private String videoLocalPath;             //json create and not submit to sdk
        private String downloadInfo;               //json create and not submit to sdk
        private long lastModifyTime;         // json create and not submit to sdk
        private String digest;                    //摘要

        public int getVideoNowSize() {
            return videoNowSize;
        }

        public void setVideoNowSize(int videoNowSize) {
            this.videoNowSize = videoNowSize;
        }

        public int getVideoLen() {
            return videoLen;
        }

        public void setVideoLen(int videoLen) {
            this.videoLen = videoLen;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getLastModifyTime() {
            return lastModifyTime;
        }

        public void setLastModifyTime(long lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoLocalPath() {
            return videoLocalPath;
        }

        public void setVideoLocalPath(String videoLocalPath) {
            this.videoLocalPath = videoLocalPath;
        }

        public String getDownloadInfo() {
            return downloadInfo;
        }

        public void setDownloadInfo(String downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        public int getVideoPicWidth() {
            return videoPicWidth;
        }

        public void setVideoPicWidth(int videoPicWidth) {
            this.videoPicWidth = videoPicWidth;
        }

        public int getVideoPicHeight() {
            return videoPicHeight;
        }

        public void setVideoPicHeight(int videoPicHeight) {
            this.videoPicHeight = videoPicHeight;
        }

        public String getDigest() {
            return digest;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public VideoBody() {
        }

        @Override
        public String getPushInfo() {
            return "[视频]";
        }

        @Override
        public String formatBody() {
            // The body uses the short keys shared with ImageBody and FileBody ("w", "h", "size",
            // "url"), plus "time" for the length.
            JSONObject obj = new JSONObject();
            try {
                obj.put("url", videoUrl);
                obj.put("w", videoPicWidth);
                obj.put("h", videoPicHeight);
                obj.put("time", videoLen);
                obj.put("size", videoNowSize);
                obj.put("pwd", pwd);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json formatBody exception");
            }
            return obj.toString();
        }

        @Override
        public String formatAddition() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("status", status);
                // A long; toBody reads it with optLong, so values beyond int range survive the
                // round trip.
                obj.put("lastModifyTime", lastModifyTime);
                obj.put("videoLocalPath", videoLocalPath);
                obj.put("downloadInfo", downloadInfo);
                obj.put("digest", digest);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json formatAddition exception");
            }
            return obj.toString();
        }

        @Override
        public VideoBody toBody(String bodyFormat, String additionFormat) {
            VideoBody body = new VideoBody();
            try {
                if (!TextUtils.isEmpty(bodyFormat)) {
                    JSONObject obj = new JSONObject(bodyFormat);
                    body.setVideoPicWidth(obj.optInt("w"));
                    body.setVideoPicHeight(obj.optInt("h"));
                    body.setVideoNowSize(obj.optInt("size"));
                    body.setVideoLen(obj.optInt("time"));
                    body.setVideoUrl(obj.optString("url"));
                    body.setPwd(obj.optString("pwd"));
                    if (!TextUtils.isEmpty(additionFormat)) {
                        JSONObject addition = new JSONObject(additionFormat);
                        body.setStatus(addition.optInt("status"));
                        body.setLastModifyTime(addition.optLong("lastModifyTime"));
                        body.setVideoLocalPath(addition.optString("videoLocalPath"));
                        body.setDownloadInfo(addition.optString("downloadInfo"));
                        body.setDigest(addition.optString("digest"));
                    }
                }
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json toBody exception");
            }
            return body;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel order differs from declaration order (size, length, status and time first,
            // then the strings, then the dimensions); VideoBody(Parcel) follows this exact order,
            // so the two must change together.
            dest.writeInt(this.videoNowSize);
            dest.writeInt(this.videoLen);
            dest.writeInt(this.status);
            dest.writeLong(this.lastModifyTime);
            dest.writeString(this.videoUrl);
            dest.writeString(this.videoLocalPath);
            dest.writeString(this.downloadInfo);
            dest.writeInt(this.videoPicWidth);
            dest.writeInt(this.videoPicHeight);
            dest.writeString(this.digest);
            dest.writeString(this.pwd);
        }

        protected VideoBody(Parcel in) {
            // Reads in writeToParcel's order; pwd comes last and is read here because only
            // MediaBody's no-arg constructor runs.
            this.videoNowSize = in.readInt();
            this.videoLen = in.readInt();
            this.status = in.readInt();
            this.lastModifyTime = in.readLong();
            this.videoUrl = in.readString();
            this.videoLocalPath = in.readString();
            this.downloadInfo = in.readString();
            this.videoPicWidth = in.readInt();
            this.videoPicHeight = in.readInt();
            this.digest = in.readString();
            this.pwd = in.readString();
        }

        /**
         * Rebuilds a VideoBody through the protected Parcel constructor.
         */
        public static final Creator<VideoBody> CREATOR = new Creator<VideoBody>() {
            @Override
            public VideoBody createFromParcel(Parcel source) {
                return new VideoBody(source);
            }

            @Override
            public VideoBody[] newArray(int size) {
                return new VideoBody[size];
            }
        };
    }
    //文件消息
    public static class FileBody extends MediaBody<FileBody> implements Parcelable {
        /**
         * desc, url, size, format, the two dimensions and pwd go into the body JSON; localPath,
         * progress, timeLine, status, createTime, resourceType and failCode go into the addition.
         */
        private String format;          //后缀
        private long size;              //文件大小
        private String url;             //文件url
        private String desc;            // 文件名称
        private String localPath;       //文件本地地址
        private int progress;           //进度
        private long timeLine;           //时长【视频】
        private int status = 0;       //status 文件发送状态
        private int resourceType;
        private int videoPicWidth;      //视频 宽度
        private int videoPicHeight;     //视频 高度
        private long createTime;        //createTime文件消息创建时间
        private int failCode;            //失败code码

        public FileBody() {
        }

        @Override
        public String getPushInfo() {
            // Both dimensions must be positive; e.g. 640x360 gives "[视频]", and 640x0 gives "[文件]".
            // Both default to 0, so a file without dimensions is shown as a file.
            if (videoPicWidth > 0 && videoPicHeight > 0)
                return "[视频]";

            return "[文件]";
        }

        @Override
        public String formatBody() {
            JSONObject json = new JSONObject();
            try {
                json.put("desc", desc);
                json.put("url", url);
                // A long; put keeps it as a JSON number and toBody reads it with optLong, so sizes
                // above 2^31-1 survive.
                json.put("size", size);
                json.put("format", format);//mp4
                json.put("w", videoPicWidth);//视频 宽
                json.put("h", videoPicHeight);//视频 高
                json.put("pwd", pwd);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json formatBody exception");
            }
            return json.toString();
        }

        @Override
        public String formatAddition() {
            // Client-side state only; a null localPath is dropped from the object and comes back
            // from toBody as "".
            JSONObject json = new JSONObject();
            try {
                json.put("localPath", localPath);
                json.put("progress", progress);
                json.put("timeLine", timeLine);
                json.put("status", status);
                json.put("createTime", createTime);
                json.put("resourceType", resourceType);
                json.put("failCode", failCode);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json formatAddition exception");
            }
            return json.toString();
        }

        @Override
        public FileBody toBody(String bodyFormat, String additionFormat) {
            FileBody body = new FileBody();
            try {
                if (!TextUtils.isEmpty(bodyFormat)) {
                    JSONObject json = new JSONObject(bodyFormat);
                    body.setDesc(json.optString("desc"));
                    body.setUrl(json.optString("url"));
                    body.setSize(json.optLong("size"));
                    body.setFormat(json.optString("format"));
                    body.setVideoPicWidth(json.optInt("w"));
                    body.setVideoPicHeight(json.optInt("h"));
                    body.setPwd(json.optString("pwd"));
                    if (!TextUtils.isEmpty(additionFormat)) {
                        JSONObject addition = new JSONObject(additionFormat);
                        body.setLocalPath(addition.optString("localPath"));
                        body.setProgress(addition.optInt("progress"));
                        body.setTimeLine(addition.optLong("timeLine"));
                        body.setStatus(addition.optInt("status"));
                        body.setCreateTime(addition.optLong("createTime"));
                        body.setResourceType(addition.optInt("resourceType"));
                        body.setFailCode(addition.optInt("failCode"));
                    }
                }
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json toBody exception");
            }
            return body;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public long getTimeLine() {
            return timeLine;
        }

        public void setTimeLine(long timeLine) {
            this.timeLine = timeLine;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getResourceType() {
            return resourceType;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public int getVideoPicWidth() {
            return videoPicWidth;
        }

        public void setVideoPicWidth(int videoPicWidth) {
            this.videoPicWidth = videoPicWidth;
        }

        public int getVideoPicHeight() {
            return videoPicHeight;
        }

        public void setVideoPicHeight(int videoPicHeight) {
            this.videoPicHeight = videoPicHeight;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getFailCode() {
            return failCode;
        }

        public void setFailCode(int failCode) {
            this.failCode = failCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match FileBody(Parcel) field by field: three strings, size, localPath,
            // progress, timeLine, the dimensions, createTime, status, resourceType, failCode and
            // then pwd.
            dest.writeString(this.desc);
            dest.writeString(this.format);
            dest.writeString(this.url);
            dest.writeLong(this.size);
            dest.writeString(this.localPath);
            dest.writeInt(this.progress);
            dest.writeLong(this.timeLine);
            dest.writeInt(this.videoPicWidth);
            dest.writeInt(this.videoPicHeight);
            dest.writeLong(this.createTime);
            dest.writeInt(this.status);
            dest.writeInt(this.resourceType);
            dest.writeInt(this.failCode);
            dest.writeString(this.pwd);
        }

        protected FileBody(Parcel in) {
            // Reads in writeToParcel's order; pwd is last and is read here because
            // MediaBody(Parcel) is not invoked.
            this.desc = in.readString();
            this.format = in.readString();
            this.url = in.readString();
            this.size = in.readLong();
            this.localPath = in.readString();
            this.progress = in.readInt();
            this.timeLine = in.readLong();
            this.videoPicWidth = in.readInt();
            this.videoPicHeight = in.readInt();
            this.createTime = in.readLong();
            this.status = in.readInt();
            this.resourceType = in.readInt();
            this.failCode = in.readInt();
            this.pwd = in.readString();
        }

        /**
         * Rebuilds a FileBody through the protected Parcel constructor.
         */
        public static final Creator<FileBody> CREATOR = new Creator<FileBody>() {
            @Override
            public FileBody createFromParcel(Parcel source) {
                return new FileBody(source);
            }

            @Override
            public FileBody[] newArray(int size) {
                return new FileBody[size];
            }
        };
    }
    //GIF动图消息
    public static class GifBody extends MediaBody<GifBody> {
        /**
         * text, url, fbId, desc and pwd go into the body JSON and localPath into the addition.
         * GifBody does not override the Parcel methods, so it inherits MediaBody's, which write
         * only pwd.
         */
        String text;        //原始文本
        String url;         //gif图url地址
        String fbId;        //fbId
        String desc;        //描述
        String localPath;   //本地地址

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFbId() {
            return fbId;
        }

        public void setFbId(String fbId) {
            this.fbId = fbId;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        @Override
        public String getPushInfo() {
            return "[动画表情]";
        }

        @Override
        public String formatBody() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("text", text);
                obj.put("url", url);
                obj.put("fbId", fbId);
                obj.put("desc", desc);
                obj.put("pwd", pwd);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json formatBody exception");
            }
            return obj.toString();
        }

        @Override
        public String formatAddition() {
            // The addition holds only localPath; a null localPath is dropped by put, leaving "{}".
            JSONObject obj = new JSONObject();
            try {
                obj.put("localPath", localPath);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json formatAddition exception");
            }
            return obj.toString();
        }

        @Override
        public GifBody toBody(String bodyFormat, String additionFormat) {
            GifBody body = new GifBody();
            try {
                if (!TextUtils.isEmpty(bodyFormat)) {
                    JSONObject obj = new JSONObject(bodyFormat);
                    body.setText(obj.optString("text"));
                    body.setUrl(obj.optString("url"));
                    body.setFbId(obj.optString("fbId"));
                    body.setDesc(obj.optString("desc"));
                    body.setPwd(obj.optString("pwd"));
                    if (!TextUtils.isEmpty(additionFormat)) {
                        JSONObject addition = new JSONObject(additionFormat);
                        // getString, unlike the optString calls elsewhere, throws JSONException
                        // when "localPath" is missing, e.g. for the "{}" produced from a null
                        // localPath. The catch below logs it, and the body fields set above are
                        // kept while localPath stays null.
                        body.setLocalPath(addition.getString("localPath"));
                    }
                }
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json toBody exception");
            }
            return body;
        }
    }
    //分享消息
    public static class UrlBody extends MessageBody<UrlBody> {
        /**
         * Carries no fields, so a share body holds no data of its own.
         */
        public UrlBody() {
        }

        @Override
        public String getPushInfo() {
            return "[分享]";
        }

        @Override
        public String formatBody() {
            JSONObject obj = new JSONObject();
            return obj.toString();
        }

        @Override
        public UrlBody toBody(String bodyFormat, String additionFormat) {
            return new UrlBody();
        }
    }
    //位置消息
    public static class LocationBody extends MessageBody<LocationBody> {
        /**
         * title, desc, lat, lon and url go into the body JSON; thumbImageUrl and bigImageUrl go
         * into the addition.
         */
        String title;        //标题
        String desc;         //位置介绍
        double lat;         //纬度
        double lon;         //经度
        String url;         //跳转链接地址
        String thumbImageUrl;        //缩略图
        String bigImageUrl;        //大图

        public String getThumbImageUrl() {
            return thumbImageUrl;
        }

        public void setThumbImageUrl(String thumbImageUrl) {
            this.thumbImageUrl = thumbImageUrl;
        }

        public String getBigImageUrl() {
            return bigImageUrl;
        }

        public void setBigImageUrl(String bigImageUrl) {
            this.bigImageUrl = bigImageUrl;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String getPushInfo() {
            return "[位置]";
        }

        @Override
        public String formatBody() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("title", title);
                obj.put("desc", desc);
                // put(String, double) throws JSONException for NaN or infinite values; e.g. with
                // lat NaN the exception is logged and the result holds only title and desc, so lon
                // and url are lost.
                obj.put("lat", lat);
                obj.put("lon", lon);
                obj.put("url", url);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json formatBody exception");
            }
            return obj.toString();
        }

        @Override
        public String formatAddition() {
            // Only the two image URLs; null ones are dropped by put and read back by toBody as "".
            JSONObject obj = new JSONObject();
            try {
                obj.put("thumbImageUrl", thumbImageUrl);
                obj.put("bigImageUrl", bigImageUrl);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json formatAddition exception");
            }
            return obj.toString();
        }

        @Override
        public LocationBody toBody(String bodyFormat, String additionFormat) {
            LocationBody body = new LocationBody();
            try {
                if (!TextUtils.isEmpty(bodyFormat)) {
                    JSONObject obj = new JSONObject(bodyFormat);
                    // optDouble returns NaN when the key is missing or not numeric, so a body
                    // without "lat" gives NaN rather than 0, and formatBody on that body then
                    // stops at "lat".
                    body.setLat(obj.optDouble("lat"));
                    body.setLon(obj.optDouble("lon"));
                    body.setDesc(obj.optString("desc"));
                    body.setTitle(obj.optString("title"));
                    body.setUrl(obj.optString("url"));
                    if (!TextUtils.isEmpty(additionFormat)) {
                        JSONObject addition = new JSONObject(additionFormat);
                        body.setThumbImageUrl(addition.optString("thumbImageUrl"));
                        body.setBigImageUrl(addition.optString("bigImageUrl"));
                    }
                }
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "json toBody exception");
            }
            return body;
        }
    }

    /**
     * 媒体消息基类
     */
    public static class MediaBody<T extends MessageBody> extends MessageBody implements Parcelable {
        /**
         * Package-private so subclasses read and write it directly; each media subclass puts it in
         * its body JSON and writes it last in its Parcel.
         */
        String pwd;             //密码协议

        /**
         * Each subclass's no-arg and Parcel constructors run this implicitly, so pwd starts as
         * null in each subclass constructor.
         */
        public MediaBody() {
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        @Override
        public String getPushInfo() {
            return null;
        }

        @Override
        public String formatBody() {
            return null;
        }

        @Override
        public MessageBody toBody(String bodyFormat, String additionFormat) {
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pwd);
        }

        protected MediaBody(Parcel in) {
            // Reads only pwd, mirroring writeToParcel.
            this.pwd = in.readString();
        }

        /**
         * Always builds a plain MediaBody, so it restores only pwd and never a subclass.
         */
        public static final Creator<MediaBody> CREATOR = new Creator<MediaBody>() {
            @Override
            public MediaBody createFromParcel(Parcel source) {
                return new MediaBody(source);
            }

            @Override
            public MediaBody[] newArray(int size) {
                return new MediaBody[size];
            }
        };
    }
}
