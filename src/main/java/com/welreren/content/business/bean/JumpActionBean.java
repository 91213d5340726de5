package com.welreren.content.business.bean;

import com.welreren.content.business.widget.input.bean.ActionBean;

import java.io.Serializable;

/**
 * An action handed to another screen: the object it acts on and the action tag.
 */
public class JumpActionBean extends ActionBean implements Serializable {
    private final Object cacheObj;
    private final String tag;

    public JumpActionBean(Object cacheObj, String tag) {
        this.cacheObj = cacheObj;
        this.tag = tag;
    }

    public Object getCacheObj() {
        return cacheObj;
    }

    public String getTag() {
        return tag;
    }
}
