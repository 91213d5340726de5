/*
 * Serves the two reset-name actions by reading and writing the private contact setting
 * "display_name" through NativeApiServices.ContactServer. Each handler resolves its promise with
 * the same bundle it received, under the action's own name.
 */
package com.calsatec.chat.resetname;

import android.text.TextUtils;

import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.services.NativeApiServices;

public class ChatTmailResetNameViewState extends AbstractViewState {

    public static final String SHOW_NAME_KEY = "display_name";

    /**
     * A stored empty value falls back to ChatUtils.getTmailSuffix(tmail). The result is added to
     * the incoming bundle under A_NICK_NAME.
     */
    @Action(ChatTmailResetNameAction.GET_NICK_NAME)
    public void getNickName(LightBundle lightBundle, ActionPromise promise){
        String tmail = (String) lightBundle.getValue(ChatTmailResetNameAction.Keys.A_TEMAIL);
        String dataJson = NativeApiServices.ContactServer.getPrivateSetting(tmail,SHOW_NAME_KEY);
        String showName;
        if (TextUtils.isEmpty(dataJson)){
            showName = ChatUtils.getTmailSuffix(tmail);
        }else {
            showName = dataJson;
        }
        lightBundle.putValue(ChatTmailResetNameAction.Keys.A_NICK_NAME,showName);
        promise.resolve(ChatTmailResetNameAction.GET_NICK_NAME,lightBundle);
    }

    /**
     * Uploads the nickname unchanged and resolves unconditionally once the call returns. The
     * bundle still carries tmail and nickname for the fragment's toast and setResult.
     */
    @Action(ChatTmailResetNameAction.UPDATE_NICK_NAME)
    public void updateNickName(LightBundle lightBundle,ActionPromise promise){
        String tmail = (String) lightBundle.getValue(ChatTmailResetNameAction.Keys.A_TEMAIL);
        String nickName = (String) lightBundle.getValue(ChatTmailResetNameAction.Keys.A_NICK_NAME);
        NativeApiServices.ContactServer.uploadPrivateSetting(tmail, SHOW_NAME_KEY, nickName);
        promise.resolve(ChatTmailResetNameAction.UPDATE_NICK_NAME,lightBundle);
    }
}
