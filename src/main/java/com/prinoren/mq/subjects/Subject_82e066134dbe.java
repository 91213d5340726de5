/*
 * Registers TConfigCenterInit for ApplicationTopic.onCreate and System.loginEvent with the
 * SubCollector singleton, looking up each method by reflection.
 */
package com.prinoren.mq.subjects;

public final class Subject_82e066134dbe {
  public Subject_82e066134dbe() throws Throwable {
    SubCollector.getInstance().addSubject("ApplicationTopic.onCreate", new MqSubjectHolder(false, com.syvero.tconfigcenter.provider.TConfigCenterInit.class, com.syvero.tconfigcenter.provider.TConfigCenterInit.class.getMethod("TConfigCenterApplicationInit", android.app.Application.class), "application", "android.app.Application"));

    // The parameter names and types are given as comma-separated strings in the method's parameter
    // order: application first, then params.
    SubCollector.getInstance().addSubject("System.loginEvent", new MqSubjectHolder(false, com.syvero.tconfigcenter.provider.TConfigCenterInit.class, com.syvero.tconfigcenter.provider.TConfigCenterInit.class.getMethod("TConfigCenterLoginInEvent", android.app.Application.class,java.util.Map.class), "application,params", "android.app.Application,java.util.Map<java.lang.String,java.lang.Object>"));

  }
}
