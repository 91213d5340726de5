package com.syvero.customhomepage.event;

import java.io.Serializable;

/**
 * 更新组织
 */

public class OrginazationEvent implements Serializable {


}
