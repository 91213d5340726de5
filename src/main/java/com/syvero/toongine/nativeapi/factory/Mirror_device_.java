/*
 * Exposes a DeviceModule to the bridge through a table of 34 reflected methods covering GPS,
 * vibration, scanning, calls, clipboard, calendar, screen, HCE, beacons and Wi-Fi. The constructor
 * resolves each entry once per instance and stores it under the method name plus _METHOD. invoke
 * later hands a call type, the table, the module instance and the parameters to ModuleDelegater.
 * Keys are Strings in a HashMap, so they match case-sensitively, and a second put with the same
 * key would replace the first.
 */
package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;

import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.modle.DeviceModule;

import java.util.HashMap;

public final class Mirror_device_ extends TNModule
{

    /**
     * Class.newInstance needs an accessible no-argument DeviceModule constructor and rethrows
     * whatever that constructor throws. Java allows a checked exception in this field initializer
     * only because the sole constructor declares throws Exception.
     */
    private final Object original = DeviceModule.class.newInstance();

    /**
     * Raw HashMap from String key to java.lang.reflect.Method. It is filled in the constructor and
     * handed to ModuleDelegater on every invoke.
     */
    private final HashMap mapping = new HashMap();

    /**
     * getMethod finds public methods, inherited ones included, by exact parameter types. If any of
     * the 34 names lacks the (Activity, String, BridgeWebView, ICallBackFunction) signature, it
     * throws NoSuchMethodException and the mirror fails to construct. A renamed module method
     * therefore shows up here rather than at call time.
     */
    public Mirror_device_()
        throws Exception
    {
        // The first four entries are one-off device actions. Like every entry here, each receives
        // its input as a single String argument alongside the activity, web view and callback.
        mapping.put("openGps_METHOD", original.getClass().getMethod(
                "openGps", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("startVibrate_METHOD", original.getClass().getMethod(
                "startVibrate", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("scanCode_METHOD", original.getClass().getMethod(
                "scanCode", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("makePhoneCall_METHOD", original.getClass().getMethod(
                "makePhoneCall", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        // getNetworkType and the two clipboard entries read or write device state. Each set/get
        // pair is registered as two separate keys, so removing one leaves the other reachable.
        mapping.put("getNetworkType_METHOD", original.getClass().getMethod(
                "getNetworkType", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("setClipboardData_METHOD", original.getClass().getMethod(
                "setClipboardData", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("getClipboardData_METHOD", original.getClass().getMethod(
                "getClipboardData", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        // Calendar support is four separate methods (add, delete, edit, get), each needing its own
        // key, with no shared calendar entry point in the table.
        mapping.put("addCalendarEvent_METHOD", original.getClass().getMethod(
                "addCalendarEvent", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("deleteCalendarEvent_METHOD", original.getClass().getMethod(
                "deleteCalendarEvent", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("editCalendarEvent_METHOD", original.getClass().getMethod(
                "editCalendarEvent", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("getCalendarEvent_METHOD", original.getClass().getMethod(
                "getCalendarEvent", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        // Screen-related entries cover orientation, QR generation, system info and brightness. The
        // brightness setter and getter are separate keys with the keep-screen-on setter between
        // them.
        mapping.put("rotateScreen_METHOD", original.getClass().getMethod(
                "rotateScreen", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("genQrCode_METHOD", original.getClass().getMethod(
                "genQrCode", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("getSystemInfo_METHOD", original.getClass().getMethod(
                "getSystemInfo", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("setScreenBrightness_METHOD", original.getClass().getMethod(
                "setScreenBrightness", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("setKeepScreenOn_METHOD", original.getClass().getMethod(
                "setKeepScreenOn", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("getScreenBrightness_METHOD", original.getClass().getMethod(
                "getScreenBrightness", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        // HCE group: a state query, start, stop, a message listener entry and a sender, five keys
        // resolved against the same signature.
        mapping.put("getHCEState_METHOD", original.getClass().getMethod(
                "getHCEState", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("startHCE_METHOD", original.getClass().getMethod(
                "startHCE", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("stopHCE_METHOD", original.getClass().getMethod(
                "stopHCE", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("onHCEMessage_METHOD", original.getClass().getMethod(
                "onHCEMessage", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("sendHCEMessage_METHOD", original.getClass().getMethod(
                "sendHCEMessage", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        // Beacon group: start and stop discovery, a snapshot getter and two on-prefixed listener
        // entries. The listener entries are registered exactly like ordinary calls.
        mapping.put("startBeaconDiscovery_METHOD", original.getClass().getMethod(
                "startBeaconDiscovery", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("stopBeaconDiscovery_METHOD", original.getClass().getMethod(
                "stopBeaconDiscovery", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("getBeacons_METHOD", original.getClass().getMethod(
                "getBeacons", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("onBeaconServiceChange_METHOD", original.getClass().getMethod(
                "onBeaconServiceChange", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("onBeaconUpdate_METHOD", original.getClass().getMethod(
                "onBeaconUpdate", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        // Wi-Fi group: start, list, stop, connect and read the connected network.
        mapping.put("startWifi_METHOD", original.getClass().getMethod(
                "startWifi", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("getWifiList_METHOD", original.getClass().getMethod(
                "getWifiList", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("stopWifi_METHOD", original.getClass().getMethod(
                "stopWifi", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("connectWifi_METHOD", original.getClass().getMethod(
                "connectWifi", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("getConnectedWifi_METHOD", original.getClass().getMethod(
                "getConnectedWifi", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        // onWifiConnected and onGetWifiList are registered like the rest. The name onGetWifiList
        // also ends the value of EventNameConfig.EVENT_DEVICE_ONGETWIFILIST,
        // event_device_onGetWifiList.
        mapping.put("onWifiConnected_METHOD", original.getClass().getMethod(
                "onWifiConnected", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("onGetWifiList_METHOD", original.getClass().getMethod(
                "onGetWifiList", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
    
    }

    /**
     * Declared throws Exception, so anything ModuleDelegater throws, reflection failures included,
     * passes to the caller unchanged.
     */
    public final void invoke(String type, ParamsWrapper paramsWrapper)
        throws Exception
    {
        ModuleDelegater.invoke(type, mapping, original, paramsWrapper);
    }

}
