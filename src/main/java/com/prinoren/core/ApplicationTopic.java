package com.prinoren.core;

import android.app.Application;

import com.prinoren.annotation.mq.Key;
import com.prinoren.annotation.mq.Topic;

/**
 * Published once by the Application when the process starts.
 */
public interface ApplicationTopic {
    @Topic("ApplicationTopic.onCreate")
    void onCreate(@Key("application") Application application);
}
