/*
 * Generic response envelope pairing a NetMeta status with a typed data payload.
 */
package com.syvero.tcloud.net;

public class NetBean<T> {
    public NetMeta meta;
    public T data;
}
