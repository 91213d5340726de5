/*
 * Plain data holder for a tab bar configuration record: an id, system and type labels, a publish
 * window given as two longs, a version, a resource URL, a timestamp and a list of
 * TabbarConfigTextImg entries. Both constructors and every setter store values as given with no
 * checks, and no method derives one field from another.
 */
package com.syvero.tnoticebox.util.tab;

import java.util.List;

public class TabbarConfigOutput {

    private int id;
    private String systemType;
    private String toonType;
    private long publishStartTime;
    private long publishEndTime;
    private String version;
    private String resourceUrl;
    private long timestamp;
    private List<TabbarConfigTextImg> list; //文字内容的列表

    public TabbarConfigOutput() {
    }

    /**
     * Arguments map to fields in declaration order; the list reference is kept as passed, so later
     * changes to that list show through getList.
     */
    public TabbarConfigOutput(int id, String systemType, String toonType, long publishStartTime, long publishEndTime, String version, String resourceUrl, long timestamp, List<TabbarConfigTextImg> list) {
        this.id = id;
        this.systemType = systemType;
        this.toonType = toonType;
        this.publishStartTime = publishStartTime;
        this.publishEndTime = publishEndTime;
        this.version = version;
        this.resourceUrl = resourceUrl;
        this.timestamp = timestamp;
        this.list = list;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setToonType(String toonType) {
        this.toonType = toonType;
    }

    public String getToonType() {
        return toonType;
    }

    public void setPublishStartTime(long publishStartTime) {
        this.publishStartTime = publishStartTime;
    }

    public long getPublishStartTime() {
        return publishStartTime;
    }

    /**
     * No check ties the end time to the start time; any pair of longs is accepted.
     */
    public void setPublishEndTime(long publishEndTime) {
        this.publishEndTime = publishEndTime;
    }

    public long getPublishEndTime() {
        return publishEndTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Accepts null; getList then returns null.
     */
    public void setList(List<TabbarConfigTextImg> list) {
        this.list = list;
    }

    public List<TabbarConfigTextImg> getList() {
        return list;
    }

}
