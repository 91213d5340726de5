package com.welreren.content.business.bean;

import java.io.Serializable;

/**
 * Bean.
 */
public class JumpActionBean implements Serializable {


}
