package com.welreren.doorguard.user.bean;

import com.welreren.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardApplyCardInput extends DgBaseInput {

}
