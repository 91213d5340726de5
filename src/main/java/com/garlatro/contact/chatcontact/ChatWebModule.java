/*
 * Gives web pages a "createSession" call under group tcTemail, module chat: the JSON param becomes
 * ChatWebParams, and when both the string and the parsed object exist, MessageModuleRouter opens a
 * chat between the given own and peer addresses.
 */
package com.garlatro.contact.chatcontact;

import android.app.Activity;
import android.text.TextUtils;

import com.garlatro.contact.export.router.MessageModuleRouter;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.tutils.JsonConversionUtil;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

@JSMoudle(group = "tcTemail", name = "chat")
public class ChatWebModule extends TNModule {
	//打开会话
	@JSMethod(alias = "createSession")
	public void shutdown(final Activity activity, String param, final BridgeWebView webView, final ICallBackFunction callBackHandler){
		if (!TextUtils.isEmpty(param)){
			ChatWebParams chatParams = JsonConversionUtil.fromJson(param, ChatWebParams.class);
			if (chatParams != null){

				// A missing or empty msgId is passed as "" rather than null.
				new MessageModuleRouter().openChat(activity, chatParams.getMyTmail(), chatParams.getTalkerTmail(),
						TextUtils.isEmpty(chatParams.getMsgId()) ? "":chatParams.getMsgId(), 1);

			}
		}
	}
}
