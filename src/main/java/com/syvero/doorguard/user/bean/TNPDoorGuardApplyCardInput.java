package com.syvero.doorguard.user.bean;

import com.syvero.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardApplyCardInput extends DgBaseInput {

}
