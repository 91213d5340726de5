package com.syvero.customhomepage.event;

import java.io.Serializable;

/**
 * 切换角色的事件
 */

public class ChangeRoleEvent implements Serializable {


}
