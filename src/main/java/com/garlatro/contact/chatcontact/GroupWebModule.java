/*
 * Gives web pages a "selectMember" call under group tcTemail, module group: it parses the JSON
 * param into GroupWebParams and posts it on the RxBus only when it carries at least one member.
 */
package com.garlatro.contact.chatcontact;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.tutils.JsonConversionUtil;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

@JSMoudle(group = "tcTemail", name = "group")
public class GroupWebModule extends TNModule {
	//关闭当前的业务
	@JSMethod(alias = "selectMember")
	public void shutdown(final Activity activity, String param, final BridgeWebView webView, final ICallBackFunction callBackHandler){
		// The activity is finished first, even when the param is empty or cannot be parsed.
		activity.finish();
		if (!TextUtils.isEmpty(param)){
			GroupWebParams groupParams = JsonConversionUtil.fromJson(param, GroupWebParams.class);
			if (groupParams != null && groupParams.getMembers() != null && groupParams.getMembers().size() > 0){
				RxBus.getInstance().send(groupParams);
			}
		}
	}

}
