/*
 * Registers ToonApplication.onCreate(Application) for ApplicationTopic.onCreate with the
 * SubCollector singleton, passing application as the parameter name and android.app.Application as
 * its type.
 */
package com.prinoren.mq.subjects;

public final class Subject_aa0c3b67612a {
  public Subject_aa0c3b67612a() throws Throwable {
    SubCollector.getInstance().addSubject("ApplicationTopic.onCreate", new MqSubjectHolder(false, com.syvero.launcher.basic.ToonApplication.class, com.syvero.launcher.basic.ToonApplication.class.getMethod("onCreate", android.app.Application.class), "application", "android.app.Application"));

  }
}
