/*
 * Holds a single service URL string, read and written through its getter and setter.
 */
package com.syvero.customhomepage.bean;

public class JumpPaymentBean {
    private String mainServiceURL;

    public String getMainServiceURL() {
        return mainServiceURL;
    }

    public void setMainServiceURL(String mainServiceURL) {
        this.mainServiceURL = mainServiceURL;
    }
}
