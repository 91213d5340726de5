/*
 * Integer codes carried in Message.what to pick the operation that TPushService's handler runs.
 */
package com.syvero.tpush.ipc;

public final class Constant {
    public final static int REGISTER = 1;
    public final static int UNREGISTER = 2;
    public final static int SETALIAS = 3;
    public final static int UNSETALIAS = 4;
    public final static int NETWORK = 5;
}
