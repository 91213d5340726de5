/*
 * Opens previews for chat files and mail. openFilePreview and openMailAttachment resolve a MIME
 * type from the file's format or suffix. When that type is application/eml, they wrap the local
 * path in a MailBody and pass it to openMail, which shows ChatMailPreviewFragment. Any other file
 * goes to ChatFilePreviewActivity through an Intent.
 */
package com.calsatec.notification.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.view.ChatFilePreviewActivity;
import com.calsatec.chat.view.ChatMailPreviewFragment;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MailBody;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;

public class OpenFileUtils {


    public static void openFilePreview(Context context, CTNMessage chatMessageBean) {
        if (chatMessageBean != null) {
            if (chatMessageBean.getMsgBody() instanceof CommonBody.FileBody) {
                CommonBody.FileBody fileBody = (CommonBody.FileBody) chatMessageBean.getMsgBody();
                // The suffix is the text after the last dot of the description; with no dot
                // lastIndexOf gives -1, so the whole text is used, e.g. "report.eml" gives "eml"
                // and "readme" gives "readme".
                String name = TextUtils.isEmpty(fileBody.getDesc()) ? "" : fileBody.getDesc().substring(fileBody.getDesc().lastIndexOf(".") + 1);
                // A non-empty explicit format takes priority over the suffix lookup.
                String type = TextUtils.isEmpty(fileBody.getFormat()) ? ChatUtils.getInstance().getMimeTypeBySuffix(name) : fileBody.getFormat();
                if(TextUtils.equals(type, "application/eml")){
                    // Starts from the original message and replaces its content with a MailBody
                    // that points at the file's local path.
                    TNMessage.Builder builder = new TNMessage.Builder(chatMessageBean);
                    MailBody body = new MailBody();
                    body.emlPath = fileBody.getLocalPath();
                    builder.content(body);
                    openMail(context, builder.build());
                    // Returning here skips the generic file preview below.
                    return;
                }
            }
            // Reached for non-file bodies as well as for files that are not eml.
            Intent intent = new Intent(context, ChatFilePreviewActivity.class);
            intent.putExtra("message_bean", chatMessageBean);
            //发送附件预览的发送状态判断
            if (chatMessageBean.isMyMsg() == 1 && chatMessageBean.getSendStatus() != 1) {
                intent.putExtra("from", 101);// 此参数用来给activity判断文件发送状态，101是发送中
            }
            context.startActivity(intent);
        }
    }

    public static void openMail(Context context, CTNMessage message) {
        if (message != null) {
            Bundle args = new Bundle();
            args.putString("session_id", message.getSessionId());
            // The fragment receives the message as a Serializable under chatMsg and its session id
            // under session_id.
            args.putSerializable("chatMsg", message);
            MessageModel.getInstance().openSingleFragment(context, "", args, ChatMailPreviewFragment.class);
        }
    }

    public static void openMailAttachment(Context context, String sessionId, MailBody.AttachmentAttribute attachment) {
        if (attachment != null) {
            // Uses the suffix of the local path; a null or empty path gives an empty suffix, and
            // the MIME lookup for that suffix decides the branch.
            String name = TextUtils.isEmpty(attachment.localPath) ? "" : attachment.localPath.substring(attachment.localPath.lastIndexOf(".") + 1);
            String type = ChatUtils.getInstance().getMimeTypeBySuffix(name);
            if (TextUtils.equals(type, "application/eml")) {
                // An attachment has no message of its own, so a blank one is built and given msgId
                // "preview" and the caller's session id.
                TNMessage.Builder builer = new TNMessage.Builder(0,"", "", "");
                MailBody body = new MailBody();
                body.emlPath = attachment.localPath;
                builer.content(body);
                CTNMessage message = builer.build();
                message.setMsgId("preview");
                message.setSessionId(sessionId);
                openMail(context, message);
            } else {
                // Non-eml attachments pass the attachment itself under mail_attachment, not a
                // message.
                Intent intent = new Intent(context, ChatFilePreviewActivity.class);
                intent.putExtra("mail_attachment", attachment);
                intent.putExtra("session_id", sessionId);
                context.startActivity(intent);
            }
        }
    }
}
