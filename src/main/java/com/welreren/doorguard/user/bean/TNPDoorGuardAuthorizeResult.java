package com.welreren.doorguard.user.bean;

import java.io.Serializable;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardAuthorizeResult implements Serializable {

}
