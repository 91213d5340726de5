/*
 * Holds the event-name strings for page, network and device events. Every value follows the form
 * event_<area>_<name>, with area page, net or device.
 */
package com.syvero.toongine.nativeapi.factory;

/**
 * All fields are compile-time String constants, so the compiler copies their values into each
 * class that reads them, and changing a value needs those classes rebuilt. A value is not always
 * the field name lower-cased: EVENT_NET_ONLOADPROGRESS holds event_net_onDownloadProgressListener.
 */
public class EventNameConfig {
    // on页面刷新页面事件
    public static final String EVENT_PAGE_ONREFRESHN = "event_page_onRefreshListener";
    // on加载更多事件
    public static final String EVENT_PAGE_ONLOADMORE = "event_page_onLoadMoreListener";
    // 下载进度事件
    public static final String EVENT_NET_ONLOADPROGRESS = "event_net_onDownloadProgressListener";
    // 下载完成事件
    public static final String EVENT_NET_ONLOADFINISH = "event_net_onDownloadCompleteListener";
    // 监听网络状态变化事件
    public static final String EVENT_NET_ONNETWORKSTATUSCHANGE = "event_net_onNetworkStatusChange";
    // socket关闭事件
    public static final String EVENT_NET_ONSOCKETCLOSE = "event_net_onSocketClose";
    // socket错误事件
    public static final String EVENT_NET_ONSOCKETERROR = "event_net_onSocketError";
    // socket接收服务器信息
    public static final String EVENT_NET_ONSOCKETMESSAGE = "event_net_onSocketMessage";
    // socket打开成功事件
    public static final String EVENT_NET_ONSOCKETOPEN = "event_net_onSocketOpen";
    // 上传进度监听事件
    public static final String EVENT_NET_ONUPLOADPROGRESSLISTENER = "event_net_onUploadProgressListener";
    // 上传完成监听事件
    public static final String EVENT_NET_ONUPLOADCOMPLETELISTENER = "event_net_onUploadCompleteListener";
    // 获取wifi列表事件
    public static final String EVENT_DEVICE_ONGETWIFILIST = "event_device_onGetWifiList";
}
