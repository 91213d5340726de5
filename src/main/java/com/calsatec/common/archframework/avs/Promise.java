/*
 * Callback told of an action's success with a bundle, or failure.
 */
package com.calsatec.common.archframework.avs;

public interface Promise {

  void resolve(String action, LightBundle args);

  void reject(String action, int code, String message);

}
