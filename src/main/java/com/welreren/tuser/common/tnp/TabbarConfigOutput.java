package com.welreren.tuser.common.tnp;

import java.io.Serializable;
import java.util.List;

/**
 * Tab-bar config: the tabs and the folder of their icons.
 */
public class TabbarConfigOutput implements Serializable {

    private List<TabbarConfigTextImg> list;
    private String resourceUrl;

    public List<TabbarConfigTextImg> getList() {
        return list;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }
}
