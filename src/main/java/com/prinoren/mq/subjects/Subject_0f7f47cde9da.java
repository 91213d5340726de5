/*
 * Registers three CustomHomePageLifeCycle methods under their topics with the shared SubCollector
 * instance. Each is wrapped with its reflective Method and with its parameter names and types as
 * comma-separated strings.
 */
package com.prinoren.mq.subjects;

public final class Subject_0f7f47cde9da {
  public Subject_0f7f47cde9da() throws Throwable {
    // If getMethod finds no public method with this signature it throws, the constructor passes
    // that on, and the later registrations never run.
    SubCollector.getInstance().addSubject("System.loginEvent", new MqSubjectHolder(false, com.syvero.customhomepage.CustomHomePageLifeCycle.class, com.syvero.customhomepage.CustomHomePageLifeCycle.class.getMethod("loginInit", android.app.Application.class,java.util.Map.class), "application,params", "android.app.Application,java.util.Map"));

    SubCollector.getInstance().addSubject("ApplicationTopic.onCreate", new MqSubjectHolder(false, com.syvero.customhomepage.CustomHomePageLifeCycle.class, com.syvero.customhomepage.CustomHomePageLifeCycle.class.getMethod("applicationInit", android.app.Application.class), "application", "android.app.Application"));

    SubCollector.getInstance().addSubject("System.logoutEvent", new MqSubjectHolder(false, com.syvero.customhomepage.CustomHomePageLifeCycle.class, com.syvero.customhomepage.CustomHomePageLifeCycle.class.getMethod("clearCache"), "", ""));

  }
}
