package com.syvero.forum.provider;

import android.app.Application;
import android.content.Context;

import com.prinoren.annotation.mq.Subject;
import com.syvero.forum.app.ForumInitService;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.app.ContentInitManager;
import com.welreren.content.business.db.DBManager;
import com.welreren.content.business.login.bean.UserBean;
import com.welreren.content.business.login.util.LoginUtils;

import java.util.concurrent.CountDownLatch;

public class ForumInitProvider extends ContentInitManager {

    @Subject("ApplicationTopic.onCreate")
    public void onCreate(Application application) {
        if (null != application) {
            AppContextUtils.initApp(application);
        }
    }

    @Subject("System.loginEvent")
    public boolean loginEvent(Application application) {
        if (null != application) {
            Context context = application.getApplicationContext();
            saveOtherInfo(context);
            UserBean userBean = LoginUtils.getInstance().getUserBean();
            if (userBean != null) {
                // Blocks the calling thread until ForumInitService counts the latch down. If it
                // never does, login handling never returns.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                new ForumInitService(countDownLatch).startService();
                try {
                    // 等待初始化服务完成
                    countDownLatch.await();
                } catch (InterruptedException e1) {

                }
                // Returns true whenever a user is logged in, even if the wait ended through an
                // interrupt.
                return true;
            }
        }
        return false;
    }

    @Subject("System.logoutEvent")
    public void logoutEvent() {
        // The database is closed before the cache is emptied.
        DBManager.getInstance().closeDB();
        emptyChache();

    }
}
