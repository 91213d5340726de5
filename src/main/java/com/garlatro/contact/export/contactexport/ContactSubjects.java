/*
 * Listens on the OnCdtpConnectionTopic.onLoginResp subject and, only when the code is 200, hands
 * ContactManager.syncMyCards for that temail to TaskDispatcher.
 */
package com.garlatro.contact.export.contactexport;

import com.prinoren.annotation.mq.Subject;
import com.syvero.tdispatcher.TaskDispatcher;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.chat.ContactManager;

public class ContactSubjects {

    @Subject("OnCdtpConnectionTopic.onLoginResp")
    public void onLoginResp(final String temail, int code){

        // Any other code causes no sync at all.
        if (code == 200) {
            // temail is final, so the anonymous Runnable can capture it.
            TaskDispatcher.exec(new Runnable() {
                @Override
                public void run() {
                    IMLog.log_i("ContactSubjects","init contacts");
                    ContactManager.getInstance().syncMyCards(temail);
                }
            });
        }
    }


}
