/*
 * Static helpers for chat messages: filling a message's content and addition from its body,
 * joining the parts of a card notice into its summary, creating a message from a content type and
 * raw content, testing two sub-catalog values, serializing objects to JSON with Gson, and making
 * random ids. The helpers keep no state, and the only call between them is buildIMSysDes using
 * buildAttributeBean.
 */
package com.calsatec.module.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garlatro.bean.chat.MessageNotifyAttributeBean;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.message.CTNMessage;

import java.util.UUID;

public class MsgUtils {

    private static final String TAG = MsgUtils.class.getSimpleName();

    /**
     * 构造要发送的消息实体，主要处理发送Content为空的情况
     *
     * @param bean
     */
    public static void buildSendMessageBean(CTNMessage bean) {
        if (bean == null) {
            return;
        }
        MessageBody body = bean.getMsgBody();
        if (body == null) {
            return;
        }
        // Both fields are overwritten from the body; MsgSendModel calls this before filtering and
        // before reporting image failures, so the stored text matches the body.
        bean.setContent(body.formatBody());
        bean.setAddition(body.formatAddition());
    }

    /**
     * 卡片消息内容格式化
     *
     * @param imNoticeBody
     */
    public static void buildIMSysDes(BizBody.IMNoticeBody imNoticeBody, String myTmail) {
        if (imNoticeBody == null || imNoticeBody.getAttributedText() == null) {
            return;
        }
        StringBuilder summaryBuilder = new StringBuilder();
        MessageNotifyAttributeBean[] textList = imNoticeBody.getAttributedText();
        // Each part's text is replaced with its built string; if any part yields an empty string,
        // the notice is marked not built and its summary and text keep their old values, although
        // earlier parts have already been rewritten.
        for (MessageNotifyAttributeBean aText : textList) {
            String tempStr = buildAttributeBean(myTmail, aText);
            if (TextUtils.isEmpty(tempStr)) {
                imNoticeBody.setBuildNotify(false);
                return;
            } else {
                summaryBuilder.append(tempStr);
            }
            aText.setText(tempStr);
        }
        // Summary and text get the same joined string, so parts "A" and "B" give "AB" for both.
        imNoticeBody.setBuildNotify(true);
        imNoticeBody.setSummary(summaryBuilder.toString());
        imNoticeBody.setText(summaryBuilder.toString());
    }

    /**
     * @param tmail
     * @param note
     * @return
     */
    private static String buildAttributeBean(String tmail, MessageNotifyAttributeBean note) {
        if (note == null) {
            return "";
        }
        //复写文本
        if (!TextUtils.isEmpty(note.getText())) {
            return note.getText();
        }
        String content = note.getContent();
        //如果文本为空，附件为空，则为无效数据,过滤
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        StringBuilder showBuild = new StringBuilder();
        // A type 1 part with content but no text yields an empty string, which makes buildIMSysDes
        // abandon the whole notice.
        if (note.getType() != 1) {
            showBuild.append(content);
        }
        return showBuild.toString();
    }

    /**
     * 构建卡片消息实体类型
     *
     * @param type
     * @param value
     * @return
     */
    public static CTNMessage buildCTNMessageByBody(int type, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        CTNMessage message = new CTNMessage();
        message.setContent(value);
        message.setContentType(type);
        message.getMsgBody();
        return message;
    }

    /**
     * @return 是否是关系子目录
     */
    public static boolean isRelationSubCatalog(int subCatalog) {
        if (subCatalog == 5 || subCatalog == 6) {
            return true;
        }
        return false;
    }

    /**
     * 对象转化JSON串
     *
     * @param entity 任意对象
     * @return
     */
    public static String objectToJson(Object entity) {
        if (entity == null) {
            return null;
        }
        // Null input gives null, while a Gson failure is swallowed and gives the empty string.
        String result = "";
        try {
            GsonBuilder builder = new GsonBuilder();
            //设置日期格式
            builder.setDateFormat("yyyy-MM-dd");
            Gson gson = builder.create();
            result = gson.toJson(entity);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * @return 随机UUID字符串
     */
    public static String generateId() {
        // A random UUID in its 36-character hyphenated form, so ids from separate calls are
        // practically unique.
        return UUID.randomUUID().toString();
    }
}
