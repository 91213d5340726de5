package com.welreren.doorguard.bean;

import com.welreren.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardDispatchCardHistoryInput extends DgBaseInput {

}
