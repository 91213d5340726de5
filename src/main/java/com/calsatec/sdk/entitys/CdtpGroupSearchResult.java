package com.calsatec.sdk.entitys;

import com.calsatec.sdk.message.CTNMessage;

import java.io.Serializable;
import java.util.List;

/**
 * Page of a group message search: the total number of hits and the messages of the page.
 */
public class CdtpGroupSearchResult implements Serializable {

    private int total;
    private List<CTNMessage> list;

    public int getTotal() {
        return total;
    }

    public List<CTNMessage> getList() {
        return list;
    }
}
