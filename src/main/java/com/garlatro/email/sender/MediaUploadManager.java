/*
 * Uploads the local files behind image, file and video content bodies through ICloudManager and
 * writes each upload's progress, resulting url and pwd back into the body, then asks the UI to
 * refresh it. Uploads in flight are tracked in a map keyed by the id that ICloudManager returns,
 * because the callbacks carry only that id. Entries are added in uploadMedia and removed on
 * finish, fail or cancel. onDestroy cancels the pending ids and drops the UI callback, so any
 * later callbacks still update bodies but reach no view.
 */
package com.garlatro.email.sender;

import android.text.TextUtils;

import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.chat.ICloudManager;
import com.calsatec.sdk.listener.FileCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MediaUploadManager extends FileCallback {

    /**
     * Account passed as the first argument of every upload started here.
     */
    private String mMyTmail;
    private UploadUiNotify mNotify;
    /**
     * Maps upload id to the body being uploaded; a callback whose id is not here is ignored.
     */
    private Map<String,TopicBody.TopicContentBody> mUploadMap = new HashMap<>();

    public MediaUploadManager(String myTmail,UploadUiNotify notify){
        this.mMyTmail = myTmail;
        this.mNotify = notify;
    }

    /**
     * Cancels each pending id with this object as callback, then clears mNotify so no further
     * refreshes reach the UI.
     */
    public void onDestroy(){
        Set<String> ids = mUploadMap.keySet();
        for(String id:ids){
            ICloudManager.getInstance().cancel(id,this);
        }
        mNotify = null;
    }

    /**
     * Body type 3 reads the ImageBody image path, 14 the FileBody local path and 10 the VideoBody
     * local path; any other type leaves path null.
     */
    public void uploadMedia(TopicBody.TopicContentBody bodyEntity) {
        if (bodyEntity == null) {
            return;
        }
        int type = bodyEntity.getBodyType();
        String path = null;
        switch (type) {
            case 3:
                CommonBody.ImageBody imageBody = (CommonBody.ImageBody) bodyEntity.getBody();
                path = imageBody.getImagePath();
                bodyEntity.setBody(imageBody);
                break;
            case 14:
                CommonBody.FileBody fileBody = (CommonBody.FileBody) bodyEntity.getBody();
                path = fileBody.getLocalPath();
                bodyEntity.setBody(fileBody);
                break;
            case 10:
                CommonBody.VideoBody videoBody = (CommonBody.VideoBody) bodyEntity.getBody();
                path = videoBody.getVideoLocalPath();
                bodyEntity.setBody(videoBody);
                break;
            default:
                break;
        }
        // TextUtils.isEmpty treats null and "" alike, so other body types and bodies without a
        // local file start no upload.
        if(!TextUtils.isEmpty(path)){
            // The returned id becomes the map key that later onProgress, onFinish, onFail and
            // onCancel calls use to find this body.
            String id = ICloudManager.getInstance().upload(mMyTmail,path,true,this);
            mUploadMap.put(id,bodyEntity);
        }

    }

    @Override
    protected void onStart(String id) {

    }

    @Override
    protected void onProgress(int percent, String id) {
        // Ids no longer in the map, such as finished or cancelled uploads, produce no update.
        TopicBody.TopicContentBody contentBody = mUploadMap.get(id);
        if(contentBody == null){
            return;
        }
        int type = contentBody.getBodyType();
        switch (type) {
            case 3:
                CommonBody.ImageBody imageBody = (CommonBody.ImageBody) contentBody.getBody();
                imageBody.setProgress(percent);
                break;
            case 14:
                CommonBody.FileBody fileBody = (CommonBody.FileBody) contentBody.getBody();
                fileBody.setProgress(percent);
                break;
            case 10:
                CommonBody.VideoBody videoBody = (CommonBody.VideoBody) contentBody.getBody();
                // Video progress is kept as text in the download info, e.g. percent 42 is stored
                // as "42".
                videoBody.setDownloadInfo(String.valueOf(percent));
                break;
            default:
                break;
        }
        if(mNotify!=null){
            // Payload 1001 lets the adapter rebind the row with payloads, so the holder can
            // refresh only the changed part.
            mNotify.notifyItemChanged(contentBody,1001);
        }
    }

    @Override
    protected void onFinish(String url, String id, String pwd) {
        TopicBody.TopicContentBody contentBody = mUploadMap.get(id);
        if(contentBody == null){
            return;
        }
        int type = contentBody.getBodyType();
        switch (type) {
            case 3:
                CommonBody.ImageBody imageBody = (CommonBody.ImageBody) contentBody.getBody();
                imageBody.setProgress(100);
                imageBody.setUrl(url);
                imageBody.setPwd(pwd);
                break;
            case 14:
                CommonBody.FileBody fileBody = (CommonBody.FileBody) contentBody.getBody();
                fileBody.setProgress(100);
                fileBody.setUrl(url);
                fileBody.setPwd(pwd);
                break;
            case 10:
                CommonBody.VideoBody videoBody = (CommonBody.VideoBody) contentBody.getBody();
                videoBody.setDownloadInfo(String.valueOf(100));
                videoBody.setVideoUrl(url);
                videoBody.setPwd(pwd);
                break;
            default:
                break;
        }
        if(mNotify!=null){
            mNotify.notifyItemChanged(contentBody,1001);
        }
        // The entry is dropped only after the UI has been told, so the body still holds url, pwd
        // and 100 percent when redrawn.
        mUploadMap.remove(id);
    }

    @Override
    protected void onFail(String id, int errorCode, String errMsg) {
        // A failed upload only forgets the id; the body keeps its last progress and the UI is not
        // notified.
        mUploadMap.remove(id);
    }

    @Override
    protected void onCancel(String id) {
        mUploadMap.remove(id);
    }

    /**
     * Implemented by TmailSenderContentAdapter, which looks up the body's row and rebinds it with
     * the payload.
     */
    public interface UploadUiNotify{
        void notifyItemChanged(TopicBody.TopicContentBody body,int payload);
    }

}
