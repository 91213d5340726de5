package com.syvero.tdns.entitys;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses ("host:port") of one server key; next() goes round them.
 */
public class Domain {
    private final String key;
    private final List<String> ipList;
    private int index;

    public Domain(String key, List<String> ipList) {
        this.key = key;
        this.ipList = ipList == null ? new ArrayList<String>() : ipList;
    }

    public String getKey() {
        return key;
    }

    public List<String> getIpList() {
        return ipList;
    }

    /**
     * The first address ("" when there is none).
     */
    public String first() {
        return ipList.isEmpty() ? "" : ipList.get(0);
    }

    /**
     * The address after the one handed out last, starting over after the last one.
     */
    public synchronized String next() {
        if (ipList.isEmpty()) {
            return "";
        }
        index = (index + 1) % ipList.size();
        return ipList.get(index);
    }
}
