/*
 * Registers four TopLineInitProvider methods with the SubCollector singleton, covering login,
 * application creation, the MainOnCreate topic and logout.
 */
package com.prinoren.mq.subjects;

public final class Subject_a2d57edcc169 {
  public Subject_a2d57edcc169() throws Throwable {
    // Only the Application is taken on login here, so the holder lists one parameter name and one
    // type.
    SubCollector.getInstance().addSubject("System.loginEvent", new MqSubjectHolder(false, com.syvero.content.topline.provider.TopLineInitProvider.class, com.syvero.content.topline.provider.TopLineInitProvider.class.getMethod("loginEvent", android.app.Application.class), "application", "android.app.Application"));

    SubCollector.getInstance().addSubject("ApplicationTopic.onCreate", new MqSubjectHolder(false, com.syvero.content.topline.provider.TopLineInitProvider.class, com.syvero.content.topline.provider.TopLineInitProvider.class.getMethod("onCreate", android.app.Application.class), "application", "android.app.Application"));

    // mainOnCreate takes no arguments, so both descriptor strings are empty; the same MainOnCreate
    // key is also registered in Subject_b5e80aab7b48.
    SubCollector.getInstance().addSubject("MainOnCreate", new MqSubjectHolder(false, com.syvero.content.topline.provider.TopLineInitProvider.class, com.syvero.content.topline.provider.TopLineInitProvider.class.getMethod("mainOnCreate"), "", ""));

    SubCollector.getInstance().addSubject("System.logoutEvent", new MqSubjectHolder(false, com.syvero.content.topline.provider.TopLineInitProvider.class, com.syvero.content.topline.provider.TopLineInitProvider.class.getMethod("logoutEvent"), "", ""));

  }
}
