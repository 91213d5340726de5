/*
 * Shared per bound action class; cleanUp runs when its last promise unbinds.
 */
package com.calsatec.common.archframework.avs;

public interface ViewState {

  boolean isValid();

  void cleanUp();

}
