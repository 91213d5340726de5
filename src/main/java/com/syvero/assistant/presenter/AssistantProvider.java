/*
 * Route handlers for the "toon" scheme with host "assistant": two paths open the assistant or
 * group guide activities. Another path pushes a custom message session with zero unread count to
 * the tmail message module. A fourth fetches server notices for the current tmails and saves a
 * message item when any are present. A message-topic handler also returns true.
 */
package com.syvero.assistant.presenter;

import android.app.Activity;
import android.content.Intent;

import com.prinoren.annotation.mq.Subject;
import com.syvero.assistant.assistant.R;
import com.syvero.assistant.entity.MessageEntity;
import com.syvero.assistant.interfaces.GetTMailListCallBack;
import com.syvero.assistant.interfaces.ServerUrlCallBack;
import com.syvero.assistant.model.AssistantModel;
import com.syvero.assistant.net.AssistantGson;
import com.syvero.assistant.view.AssistantFragmentActivity;
import com.syvero.assistant.view.GroupGuideFragmentActivity;
import com.syvero.tutils.TAppManager;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RouterModule(host = "assistant", scheme = "toon")
public class AssistantProvider {

    @RouterPath("/open")
    public void openAssistant(final Activity activity) {
        // A null activity makes the call do nothing, because there is no context to start from.
        if (null != activity) {
            activity.startActivity(new Intent(activity, AssistantFragmentActivity.class));
        }
    }

    @RouterPath("/openGroupGuide")
    public void openGroupGuide(final Activity activity) {
        if (null != activity) {
            activity.startActivity(new Intent(activity, GroupGuideFragmentActivity.class));
        }
    }


    @RouterPath("/resetCount")
    public void readMessage() {
        Map<String, Object> param = new HashMap<>();
        MessageEntity userEntity = new MessageEntity();
        userEntity.setTitle("title_assistant");
        // Last time is in seconds, so a millisecond clock of 1700000000500 gives 1700000000.
        userEntity.setLastTime(System.currentTimeMillis() / 1000);
        userEntity.setUnReadCount(0);
        userEntity.setAvatar("icon_assistant_notice");
        // The session's handler route points back at this provider's own resetCount path.
        userEntity.setHandleRouter("toon://assistant/resetCount");

        String result = AssistantGson.toJson(userEntity);
        param.put("customSession", result);
        // The entity travels as a JSON string under "customSession" to the tmail message route.
        AndroidRouter.open("tmail", "message", "/addOrUpdateCustomSession", param).call();
    }

    @RouterPath("/updateAssistant")
    public synchronized void updateAssistant() {
        final AssistantModel assistantModel = new AssistantModel();
        assistantModel.getTMail(new GetTMailListCallBack() {
            @Override
            public void getTmailList(List<String> tmail) {
                assistantModel.getServerUrlList(tmail, TAppManager.getContext().getResources()
                        .getString(R.string.assistant_get_tmail_url), new ServerUrlCallBack() {
                    @Override
                    public void serverUrl(MessageEntity dataEntity) {
                        if (dataEntity == null) {
                            return;
                        }
                        // Nothing is stored when the response is null or has no notice counts;
                        // only a non-empty list leads to a new message item.
                        if (dataEntity.getNoticeCount() == null || dataEntity.getNoticeCount().size() <= 0) {
                            return;
                        }
                        assistantModel.createMessageItem(dataEntity);
                    }
                });
            }
        });
    }

    @Subject("OnCdtpConnectionTopic.onLoginResp")
    public boolean updateAssistantMain() {
        return true;
    }


}
