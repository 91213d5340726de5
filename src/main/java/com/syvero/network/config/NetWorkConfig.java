/*
 * Holds fixed defaults for the network layer: connect, read and write timeouts, the parameter
 * encoding, a retry flag, and the toonType value that the header builders send.
 */
package com.syvero.network.config;

public final class NetWorkConfig {

    /**
     * 默认链接超时
     */
    public static final long DEFAULT_CONNECT_TIMEOUT = 15;
    /**
     * 默认读取超时
     */
    public static final long DEFAULT_READ_TIMEOUT = 12;
    /**
     * 默认写入超时
     */
    public static final long DEFAULT_WRITE_TIMEOUT = 12;

    /**
     * 参数编码
     */
    public static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    /**
     * 所属应用类型
     */
    public static final int TOON_TYPE = 100;


    /**
     * 默认重试
     */
    public static final boolean DEFAULT_RETRY = true;
}
