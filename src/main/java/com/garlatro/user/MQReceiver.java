/*
 * Receives connection events published under the @Subject topic names and forwards them to the
 * push MsgDispatcher. A login response is also turned into an action for whichever login flow is
 * running, chosen by the static login mode in TmailInitManager. That action goes through
 * ActionDispatcher to the screen bound to it. Logout, connect and disconnect events are forwarded
 * to MsgDispatcher directly.
 */
package com.garlatro.user;

import com.prinoren.annotation.mq.Subject;
import com.garlatro.user.activationinput.InputTemailAction;
import com.garlatro.user.register.AddNewTemailAction;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.push.MsgDispatcher;

public class MQReceiver {

    @Subject("OnCdtpConnectionTopic.onLoginResp")
    public void onLoginResp(String temail, int code) {
        // Only a 200 code is forwarded to MsgDispatcher, but the flow action below is dispatched
        // with any code, so a failed login still reaches the screen.
        if (code == 200) {
            MsgDispatcher.getDispatcher().onLoginResp(temail, code);
        }
        // If the mode matches neither string, no flow action is dispatched.
        if ("register_new_account_login".equals(TmailInitManager.sLogin_mode)) {
            ActionDispatcher.getInstance().dispatch(AddNewTemailAction.makeLoginAction(temail, code));
        } else if ("has_account_login".equals(TmailInitManager.sLogin_mode)) {
            ActionDispatcher.getInstance().dispatch(InputTemailAction.makeLoginAction(temail, code));
        }
    }

    @Subject("OnCdtpConnectionTopic.onLogoutResp")
    public void onLogoutResp(String temail, int code) {
        //退出登录
        MsgDispatcher.getDispatcher().onLogoutResp(temail, code);
    }

    //cdtp连接
    @Subject("OnCdtpConnectionTopic.onConnect")
    public void onConnect() {
        MsgDispatcher.getDispatcher().onConnect();
    }

    //cdtp断开
    @Subject("OnCdtpConnectionTopic.onDisconnect")
    public void onDisconnect(int reason, String description) {
        // The reason and description are not passed on; MsgDispatcher gets only the fact of the
        // disconnect.
        MsgDispatcher.getDispatcher().onDisconnect();
    }
}
