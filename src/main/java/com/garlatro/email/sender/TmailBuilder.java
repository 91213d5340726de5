/*
 * Wraps card, file, image, video and text payloads into TopicContentBody objects, each tagged with
 * a body type code and a new id from MsgUtils.generateId. The codes are 4 card, 14 file, 3 image,
 * 10 video and 1 text, the same values MediaUploadManager and the adapter switch on. Card, image
 * and video bodies are built by a shared MessageSender. File bodies whose format is an mp4,
 * quicktime or 3gpp video are turned into video bodies instead. The list methods apply the single
 * builders to each element, skip null results or empty paths, and return an empty list for null or
 * empty input.
 */
package com.garlatro.email.sender;

import android.text.TextUtils;

import com.calsatec.chat.utils.MessageSender;
import com.calsatec.module.utils.MsgUtils;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.entitys.CdtpCard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据构造
 */
public class TmailBuilder {

    /**
     * One MessageSender per builder, shared by the card, image and video builders.
     */
    private MessageSender mMessageSender;

    public TmailBuilder(){
        mMessageSender = new MessageSender();
    }

    /**
     * 构建发送名片消息实体
     * @param cdtpCard 名片实体
     * @return body
     * */
    public TopicBody.TopicContentBody build(CdtpCard cdtpCard){
        // A null card yields null, so callers must check; the list builders drop such results.
        if (null == cdtpCard) {
            return null;
        }
        TopicBody.TopicContentBody contentBody = new TopicBody.TopicContentBody();
        BizBody.CardBody cardBody = mMessageSender.buildCard(cdtpCard);
        contentBody.setBody(cardBody);
        contentBody.setBodyType(4);
        contentBody.setBodyId(MsgUtils.generateId());

        return contentBody;
    }

    public TopicBody.TopicContentBody build(CommonBody.FileBody fileBody) {
        if (null == fileBody) {
            return null;
        }
        //视频类型，需要构造成视频消息
        String format = fileBody.getFormat();
        // The three video formats become a video body built from the file's local path and
        // thumbnail size, with duration and size passed as 0.
        if(TextUtils.equals(format,"video/mp4")||TextUtils.equals(format,"video/quicktime")
                ||TextUtils.equals(format,"video/3gpp")){
            return buildChatVideo(fileBody.getLocalPath(),0,0,
                    fileBody.getVideoPicWidth(),fileBody.getVideoPicHeight());
        }
        //其他类型
        TopicBody.TopicContentBody contentBody = new TopicBody.TopicContentBody();
        // The caller's FileBody instance itself is modified and stored in the content body.
        fileBody.setStatus(2);
        contentBody.setBody(fileBody);
        contentBody.setBodyType(14);
        contentBody.setBodyId(MsgUtils.generateId());
        return contentBody;
    }

    /**
     * 构建帖子图片消息实体
     * @param imgLocalPath 图片本地地址
     * @param imgBigPath 图片压缩的地址
     * @return imageBody
     */
    public TopicBody.TopicContentBody buildChatImage(String imgLocalPath, String imgBigPath, int imgW, int imgH, boolean isFullBig) {

        TopicBody.TopicContentBody contentBody =new TopicBody.TopicContentBody();

        MessageBody imageBody = mMessageSender.buildChatImg(imgLocalPath, imgBigPath, imgW, imgH, isFullBig);
        contentBody.setBody(imageBody);
        contentBody.setBodyType(3);
        contentBody.setBodyId(MsgUtils.generateId());
        return contentBody;
    }

    public TopicBody.TopicContentBody buildChatFile(String localPath, String fileName,String format) {
        TopicBody.TopicContentBody contentBody = new TopicBody.TopicContentBody();
        CommonBody.FileBody fileBody = new CommonBody.FileBody();

        // The File is used only for its name and length; java.io.File.length returns 0 for a
        // missing file, and localPath must be non-null for the File constructor.
        File file = new File(localPath);
        fileBody.setLocalPath(localPath);
        // Falls back to the file name when no name is given, e.g. "/sdcard/docs/report.pdf" with
        // an empty fileName gives "report.pdf".
        fileBody.setDesc(TextUtils.isEmpty(fileName)?file.getName():fileName);
        fileBody.setSize(file.length());
        fileBody.setFormat(format);
        fileBody.setStatus(2);
        contentBody.setBody(fileBody);
        contentBody.setBodyType(14);
        contentBody.setBodyId(MsgUtils.generateId());

        return contentBody;
    }

    public TopicBody.TopicContentBody buildChatVideo(String videoPath, int duration, int size, int videoPicW, int videoPicH) {
        TopicBody.TopicContentBody contentBody =new TopicBody.TopicContentBody();
        CommonBody.VideoBody videoBody = mMessageSender.buildChatVideo(videoPath,duration,size,videoPicW,videoPicH);
        contentBody.setBody(videoBody);
        contentBody.setBodyType(10);
        contentBody.setBodyId(MsgUtils.generateId());
        return contentBody;
    }

    public TopicBody.TopicContentBody buildChatText(String content) {
        TopicBody.TopicContentBody contentBody =new TopicBody.TopicContentBody();
        CommonBody.TextBody textBody = new CommonBody.TextBody();
        textBody.setText(content);
        contentBody.setBody(textBody);
        contentBody.setBodyType(1);
        contentBody.setBodyId(MsgUtils.generateId());
        return contentBody;
    }

    /**
     * 构建多个文件消息实体
     * @param fileBodies 文件实体列表
     * @return bodies
     * */
    public List<TopicBody.TopicContentBody> builds(List<CommonBody.FileBody> fileBodies){
        List<TopicBody.TopicContentBody> bodies = new ArrayList<>();
        // Always returns a new list, never null, so callers can add or iterate without checks.
        if(fileBodies == null||fileBodies.isEmpty()){
            return bodies;
        }
        for(CommonBody.FileBody fileBody:fileBodies){
            TopicBody.TopicContentBody body = build(fileBody);
            // build returns null only for null elements, so the result can be shorter than the
            // input; video formats come back as type 10 bodies mixed with type 14 ones.
            if(body!=null){
                bodies.add(body);
            }
        }
        return bodies;
    }

    /**
     * 构建多个帖子图片消息实体
     * @param imgLocalPaths 图片本地地址
     * @return imageBodies
     */
    public List<TopicBody.TopicContentBody> buildsChatImage(List<String> imgLocalPaths, boolean isOriginal) {
        List<TopicBody.TopicContentBody> bodies = new ArrayList<>();
        if(imgLocalPaths == null||imgLocalPaths.isEmpty()){
            return bodies;
        }
        for(String localPath:imgLocalPaths){
            // Null or empty paths are skipped; each image is built with no compressed path, zero
            // width and height, and isOriginal passed as isFullBig.
            if(localPath == null||localPath.isEmpty()){
                continue;
            }
            TopicBody.TopicContentBody body = buildChatImage(localPath,null,0,0,isOriginal);
            bodies.add(body);
        }
        return bodies;
    }

}
