/*
 * Answers two message subjects. At application creation it starts crash reporting, core app setup
 * and the language hook, then requests the domain list. On MainOnCreate it marks the provider
 * initialised and prepares every stored temail.
 */
package com.garlatro.global;

import android.app.Application;

import com.prinoren.annotation.mq.Subject;
import com.syvero.tutils.TAppManager;
import com.calsatec.module.TemailProvider;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemailSubjects {

    @Subject("ApplicationTopic.onCreate")
    public void onCreate(Application application)
    {
        // Crash reporting is set up first so that failures in the later steps can be reported.
        BuglyTask.get().init(application);
        new TemailTask().onCreate(application);
        ActivityLifecycleForLanguage.getInstance().registerActivityListener(application);
        NativeApiServices.ContactServer.jGetDomainList();
    }

    @Subject("MainOnCreate")
    public void mainOnCreate(){
        // the messaging module is started: a share to a new tmail opens its composer at once
        TemailProvider.mGarlaTroInit = true;
        TmailInitManager tmailInitManager = new TmailInitManager();
        List<String> temails = tmailInitManager.getTemails();
        // When there are no stored temails, nothing is prepared.
        if(temails != null && !temails.isEmpty()){
            Map<String, String> temailMap = new HashMap<>();
            for(String temail: temails){
                // Every temail maps to the same fixed value.
                temailMap.put(temail, "123");
            }
            tmailInitManager.prepareTmail(TAppManager.getContext(), temailMap);
        }
    }
}
