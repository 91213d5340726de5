/*
 * Re-registers the stored push id with RegisterPushPresenter whenever a login or logout response
 * arrives on the subscribed connection topics. Both handlers ignore the mail address and the
 * result code, so registration runs whatever the outcome.
 */
package com.syvero.tnoticebox.receiver;

import com.prinoren.annotation.mq.Subject;
import com.syvero.tnoticebox.presenter.RegisterPushPresenter;
import com.syvero.tnoticebox.util.BoxSpUtils;

public class MessageListenerReceiver {

    @Subject("OnCdtpConnectionTopic.onLoginResp")
    public void onLoginResp(String temail, int resultCode) {
        String mPushRegId = BoxSpUtils.getInstance().getPushId();
        RegisterPushPresenter.regist(mPushRegId);
    }

    @Subject("OnCdtpConnectionTopic.onLogoutResp")
    public void onLogoutResp(String temail, int resultCode) {
        String mPushRegId = BoxSpUtils.getInstance().getPushId();
        RegisterPushPresenter.regist(mPushRegId);
    }
}
