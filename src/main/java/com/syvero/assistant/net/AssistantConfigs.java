/*
 * Shared network constants: read, connect and write timeouts of 10 each, and an error code of -1.
 */
package com.syvero.assistant.net;

public class AssistantConfigs {

    public static final int READ_TIME_OUT = 10;
    public static final int CONNECT_TIME_OUT = 10;
    public static final int WRITE_TIME_OUT = 10;


    public static final int ERROR_CODE = -1;
}
