/*
 * Plain mutable bean for one tab bar configuration record. It holds identity fields, a publish
 * window in milliseconds, the resource version and download address, an update timestamp and the
 * text/image entries. It offers a no-argument constructor and an all-fields constructor. Every
 * field has a getter and setter that assign or return it directly, with no validation.
 */
package com.ui.template.utils;

import java.util.List;

// 向UI输出目前tab配置数据的结构，EventBus消息通知其他人使用
public class TabbarConfigOutput {
    private int id;
    private String systemType;  // 系统类型
    private String toonType;    //	App 渠道
    private long publishStartTime;//资源生效开始时间，毫秒值
    private long publishEndTime;    //资源生效结束时间，毫秒值
    private String version;         //资源版本号，唯一
    private String resourceUrl;     //资源鉴权下载地址
    private long timestamp;         //协议更新时间，毫秒值
    private List<TabbarConfigTextImg> list;         //异形tabbar文字和列表, 同一id, systemType, toonType的数据只会下发一条

    /**
     * Leaves numeric fields at 0 and references at null, so getList returns null until setList or
     * the full constructor supplies a list.
     */
    public TabbarConfigOutput() {}

    /**
     * Arguments follow field order. publishStartTime and publishEndTime are adjacent longs, so
     * swapping them still compiles and silently inverts the window.
     */
    public TabbarConfigOutput(int id,
                              String systemType,
                              String toonType,
                              long publishStartTime,
                              long publishEndTime,
                              String version,
                              String resourceUrl,
                              long timestamp,
                              List<TabbarConfigTextImg> list) {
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
     * The list is kept by reference, so later changes the caller makes to it show through getList.
     */
    public void setList(List<TabbarConfigTextImg> list) {
        this.list = list;
    }

    public List<TabbarConfigTextImg> getList() {
        return list;
    }
}
