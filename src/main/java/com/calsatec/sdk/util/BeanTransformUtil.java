/*
 * Normalises a CTNMessage in place. It copies the sender into tmail and rewrites content type 801
 * into the type and content returned by InputBoardItemUtil.getBodyType. It then fills in the own
 * and peer addresses, either from a "mine:peer" session id or from from/to and the isMyMsg flag.
 * handleChatMessage runs that step first, then, for content type 14, makes sure the file body
 * carries a MIME type.
 */
package com.calsatec.sdk.util;

import android.text.TextUtils;

import com.garlatro.inputapp.InputBoardItemUtil;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;

import java.util.HashMap;

public class BeanTransformUtil {
    private static final String TAG = BeanTransformUtil.class.getSimpleName();

    public static void buildCTNMessage(CTNMessage ctnMessage) {
        if (ctnMessage != null) {
            ctnMessage.setTmail(ctnMessage.getFrom());

            // Both map entries must exist: a missing key makes toString throw
            // NullPointerException, and a non-numeric contentType throws NumberFormatException,
            // neither caught here.
            if (ctnMessage.getContentType() == 801) {
                HashMap<String, Object> typeMap = InputBoardItemUtil.getBodyType(ctnMessage.getContent(), ctnMessage.getContentType());
                ctnMessage.setContentType(Integer.valueOf(typeMap.get("contentType").toString()));
                ctnMessage.setContent(typeMap.get("content").toString());
            }

            String sessionId = ctnMessage.getSessionId();
            // Only the first colon splits, so "a:b:c" gives my address "a" and talker "b:c";
            // isMyself is 1 only when the sender equals the part before the colon.
            if (!TextUtils.isEmpty(sessionId) && sessionId.contains(":")) {
                int index = sessionId.indexOf(":");
                String myTalkerId = sessionId.substring(0, index);
                String talkerId = sessionId.substring(index + 1, sessionId.length());
                ctnMessage.setIsMyself(TextUtils.equals(ctnMessage.getFrom(), myTalkerId) ? 1 : 0);
                ctnMessage.setMyTmail(myTalkerId);
                ctnMessage.setTalkerTmail(talkerId);
            } else {
                // For types 1 and 104 the talker is always the recipient and my address is null
                // unless isMyMsg is positive; other types swap from and to depending on that flag.
                switch (ctnMessage.getType()) {
                    case 1:
                    case 104:
                        ctnMessage.setMyTmail(ctnMessage.isMyMsg() > 0 ? ctnMessage.getFrom() : null);
                        ctnMessage.setTalkerTmail(ctnMessage.getTo());
                        break;
                    default:
                        ctnMessage.setMyTmail(ctnMessage.isMyMsg() > 0 ? ctnMessage.getFrom() : ctnMessage.getTo());
                        ctnMessage.setTalkerTmail(ctnMessage.isMyMsg() > 0 ? ctnMessage.getTo() : ctnMessage.getFrom());
                        break;
                }
            }
            // The returned body is discarded; a failure while building it is only logged, so the
            // fields set above still stand.
            try {
                ctnMessage.getMsgBody();
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "buildCTNMessage is failed");
            }
        }
    }

    public static void handleChatMessage(CTNMessage message) {
        if (message == null) {
            IMLog.log_i(TAG, "handleChatMessage message is empty");
            return;
        }
        // Building first means a type 801 message has already been rewritten before the switch
        // tests for 14.
        buildCTNMessage(message);
        CommonBody.FileBody fileBody;
        int messageType = message.getContentType();
        switch (messageType) {
            case 14:
                fileBody = (CommonBody.FileBody) message.getMsgBody();
                String suffix = "";
                if (!TextUtils.isEmpty(fileBody.getDesc())) {
                    // Takes the text after the last dot, so "report.pdf" gives "pdf"; with no dot,
                    // lastIndexOf gives -1 and the whole description is used.
                    suffix = fileBody.getDesc().substring(fileBody.getDesc().lastIndexOf(".") + 1);
                }
                String mimeType = fileBody.getFormat();
                // A format already present is kept; only an empty one is looked up from the
                // suffix, which is "" when the description is empty.
                if (TextUtils.isEmpty(mimeType)) {
                    mimeType = ChatUtils.getInstance().getMimeTypeBySuffix(suffix);
                }
                fileBody.setFormat(mimeType);
                break;
            default:
                break;
        }
    }
}
