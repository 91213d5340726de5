/*
 * Keeps a two-way lookup between integer message content types and the MessageBody subclasses that
 * hold their content. The static block preloads the built-in types, and registerMsgBody adds more.
 * getContentBodyClass maps a type to its class, and getContentType does the reverse by scanning
 * the same SparseArray.
 */
package com.calsatec.sdk.chat;

import android.util.SparseArray;

import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.InputBoardBody;
import com.calsatec.sdk.body.MailBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.body.NoticeBody;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.body.VideoCallBody;

/**
 * 消息类型与消息内容实体类的映射，可注册自定义消息
 */
public final class MsgBodyHelper {
    /**
     * Static and shared by every caller; registrations made anywhere are seen everywhere.
     */
    private static SparseArray<Class<? extends MessageBody>> sType2ClzMap = new SparseArray<>();
    static{
        sType2ClzMap.put(1, CommonBody.TextBody.class);
        sType2ClzMap.put(2, CommonBody.VoiceBody.class);
        sType2ClzMap.put(3, CommonBody.ImageBody.class);
        sType2ClzMap.put(4, BizBody.CardBody.class);
        sType2ClzMap.put(21, BizBody.RecommendBody.class);
        sType2ClzMap.put(5, CommonBody.LocationBody.class);
        sType2ClzMap.put(6, NoticeBody.class);
        sType2ClzMap.put(7, BizBody.IMNoticeBody.class);
        // Types 7 and 2000 both map to IMNoticeBody. SparseArray keeps keys in ascending order, so
        // getContentType(IMNoticeBody.class) returns 7.
        sType2ClzMap.put(2000, BizBody.IMNoticeBody.class);
        sType2ClzMap.put(8, BizBody.CollectBody.class);
        sType2ClzMap.put(10, CommonBody.VideoBody.class);
        sType2ClzMap.put(12, CommonBody.GifBody.class);
        sType2ClzMap.put(14, CommonBody.FileBody.class);
        sType2ClzMap.put(15, BizBody.ShareBody.class);
        sType2ClzMap.put(16, BizBody.RichTextBody.class);
        sType2ClzMap.put(18, CommonBody.UrlBody.class);
        sType2ClzMap.put(22, MailBody.class);
        sType2ClzMap.put(23, VideoCallBody.class);
        sType2ClzMap.put(30, TopicBody.class);

        sType2ClzMap.put(800, InputBoardBody.InputNotUIBody.class);
        sType2ClzMap.put(801, InputBoardBody.InputUIBody.class);
        sType2ClzMap.put(999, InputBoardBody.InputBody.class);
        sType2ClzMap.put(40, BizBody.MeetingBody.class);
    }

    /**
     * 注册自定义消息
     * @param type 消息类型
     * @param clz 消息content实体类
     */
    public static void registerMsgBody(int type, Class<? extends MessageBody> clz){
        // Only the type is checked for duplicates. A class already mapped to another type is
        // accepted, and getContentType will then return the smaller of its types.
        if(sType2ClzMap.get(type) != null){
            throw new IllegalArgumentException("type : " + type + " already exist!!!");
        }
        sType2ClzMap.put(type, clz);
    }

    /**
     * 获取消息体实体类
     * @param contentType 消息类型
     */
    public static Class<? extends MessageBody> getContentBodyClass(int contentType){
        // Returns null for a type that was never registered.
        return sType2ClzMap.get(contentType);
    }

    /**
     * 获取消息类型
     * @param clz 消息内容的实体类
     * @return 消息类型
     */
    public static int getContentType(Class<? extends MessageBody> clz){
        // Scans in ascending key order and compares class identity, so a subclass of a registered
        // class does not match. The result 0 means not found, and no built-in type uses 0.
        for( int i=0;i<sType2ClzMap.size(); i++){
            if(sType2ClzMap.valueAt(i) == clz){
                return sType2ClzMap.keyAt(i);
            }
        }

        return 0;
    }
}
