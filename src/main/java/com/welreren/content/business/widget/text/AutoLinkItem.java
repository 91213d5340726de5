package com.welreren.content.business.widget.text;

import java.io.Serializable;

/**
 * Bean.
 */
public class AutoLinkItem implements Serializable {
    private String startPoint;
    private String endPoint;

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }
}
