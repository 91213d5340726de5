/*
 * Publishes the main activity's lifecycle callbacks as message topics. Each method is bound by
 * @Topic to a topic name, and each argument by @Key to a named value.
 */
package com.ui.template.bottom.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.prinoren.annotation.mq.Key;
import com.prinoren.annotation.mq.Topic;

public interface IActivityLifeTopic {
    @Topic("MainOnCreate")
    void onCreate(@Key("savedInstanceState") Bundle savedInstanceState, @Key("activity") Activity activity);

    @Topic("MainOnRestoreInstanceState")
    void onRestoreInstanceState(@Key("savedInstanceState") Bundle savedInstanceState);

    @Topic("MainOnNewIntent")
    void onNewIntent(@Key("intent") Intent intent);

    @Topic("MainOnStart")
    void onStart();

    @Topic("MainOnResume")
    void onResume();

    @Topic("MainOnSaveInstanceState")
    void onSaveInstanceState(@Key("outState") Bundle outState);

    /**
     * Both save-state overloads share one topic name and differ only in whether an
     * "outPersistentState" key is present.
     */
    @Topic("MainOnSaveInstanceState")
    void onSaveInstanceState(@Key("outState") Bundle outState,
                             @Key("outPersistentState") PersistableBundle outPersistentState);

    @Topic("MainOnPause")
    void onPause();

    @Topic("MainOnStop")
    void onStop();

    @Topic("MainOnDestroy")
    void onDestroy();

    @Topic("MainOnRestart")
    void onRestart();
}
