// Stand-in for the CCB net-pay SDK (vendor AAR, not on Maven Central): written from its callers; it never pays.
package com.ccb.ccbnetpay.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own IPv4 address.
 */
public class IPUtil {
    public interface GetPhoneIPListener {
        void success(String ip);

        void failed(String msg);
    }

    public static void getIPAddress(GetPhoneIPListener listener) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        listener.success(address.getHostAddress());
                        return;
                    }
                }
            }
            listener.failed("no address");
        } catch (Exception e) {
            listener.failed(String.valueOf(e.getMessage()));
        }
    }
}
