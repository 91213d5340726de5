/*
 * Registers UITemplateApp.onCreate(Application) for ApplicationTopic.onCreate with the
 * SubCollector singleton, with the Method found by reflection from its public signature.
 */
package com.prinoren.mq.subjects;

public final class Subject_d63894ffe6d9 {
  public Subject_d63894ffe6d9() throws Throwable {
    SubCollector.getInstance().addSubject("ApplicationTopic.onCreate", new MqSubjectHolder(false, com.ui.template.bottom.tab.UITemplateApp.class, com.ui.template.bottom.tab.UITemplateApp.class.getMethod("onCreate", android.app.Application.class), "application", "android.app.Application"));

  }
}
