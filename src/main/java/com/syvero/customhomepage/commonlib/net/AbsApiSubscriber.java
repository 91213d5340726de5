package com.syvero.customhomepage.commonlib.net;

public abstract class AbsApiSubscriber<T> {
}
