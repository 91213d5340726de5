/*
 * Contract for dispatchable actions: a name, a mutable payload, and the promises the dispatcher
 * sets.
 */
package com.calsatec.common.archframework.avs;

import java.util.List;

public interface AvsAction {

  String getAction();

  LightBundle getPayload();

  void setPayload(LightBundle args);

  List<Promise> getPromises();

  void setPromises(List<Promise> promise);
}
