/*
 * Registers ForumInitProvider methods with the SubCollector singleton for the logout,
 * application-creation and login topics.
 */
package com.prinoren.mq.subjects;

public final class Subject_5e517f6a4d04 {
  public Subject_5e517f6a4d04() throws Throwable {
    SubCollector.getInstance().addSubject("System.logoutEvent", new MqSubjectHolder(false, com.syvero.forum.provider.ForumInitProvider.class, com.syvero.forum.provider.ForumInitProvider.class.getMethod("logoutEvent"), "", ""));

    SubCollector.getInstance().addSubject("ApplicationTopic.onCreate", new MqSubjectHolder(false, com.syvero.forum.provider.ForumInitProvider.class, com.syvero.forum.provider.ForumInitProvider.class.getMethod("onCreate", android.app.Application.class), "application", "android.app.Application"));

    // Unlike the loginInit handlers registered elsewhere, loginEvent here is looked up with only
    // an Application parameter, so its name and type strings list just one entry.
    SubCollector.getInstance().addSubject("System.loginEvent", new MqSubjectHolder(false, com.syvero.forum.provider.ForumInitProvider.class, com.syvero.forum.provider.ForumInitProvider.class.getMethod("loginEvent", android.app.Application.class), "application", "android.app.Application"));

  }
}
