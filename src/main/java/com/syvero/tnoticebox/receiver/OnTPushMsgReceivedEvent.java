package com.syvero.tnoticebox.receiver;

/**
 * Description :  //收到push消息，目前没有参数
 */
public class OnTPushMsgReceivedEvent {

}
