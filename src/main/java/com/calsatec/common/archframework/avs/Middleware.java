/*
 * Step ActionDispatcher runs on each dispatched action with its view state.
 */
package com.calsatec.common.archframework.avs;

public interface Middleware {

  void apply(ViewState viewState, AvsAction action);

}
