package com.syvero.doorguard.bean;

import com.syvero.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardDispatchCardHistoryInput extends DgBaseInput {

}
