package com.syvero.customhomepage.event;

/**
 * @Description：HomePage相关的事件
 */

public class HasUnreadMsg {

}
