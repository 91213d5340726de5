/*
 * Groups the paths of one response: two plain string paths, auth and monitor, plus a nested
 * OrginazationTaipTargetPath object that holds lists of entries. All three fields stay null until
 * set.
 */
package com.syvero.customhomepage.bean;

public class OrginazationTaipResponseBean {
    private String authPath;
    private String monitorPath;
    private OrginazationTaipTargetPath targetPath;

    public String getAuthPath() {
        return authPath;
    }

    public void setAuthPath(String authPath) {
        this.authPath = authPath;
    }

    public String getMonitorPath() {
        return monitorPath;
    }

    public void setMonitorPath(String monitorPath) {
        this.monitorPath = monitorPath;
    }

    public OrginazationTaipTargetPath getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(OrginazationTaipTargetPath targetPath) {
        this.targetPath = targetPath;
    }
}
