/*
 * Declares the login and logout topics; calling either method on a proxy from
 * LegoTopicProviders.get publishes the Application and a params map under the keys "application"
 * and "params".
 */
package com.prinoren.core;

import android.app.Application;

import com.prinoren.annotation.mq.Key;
import com.prinoren.annotation.mq.Topic;

import java.util.Map;

/**
 * System topics: login (published after the splash) and logout.
 */
public interface LegoSystemTopics {
    @Topic("System.loginEvent")
    void loginEvent(@Key("application") Application application, @Key("params") Map<String, Object> params);

    @Topic("System.logoutEvent")
    void logoutEvent(@Key("application") Application application, @Key("params") Map<String, Object> params);
}
