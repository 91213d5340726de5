/*
 * Exposes a NetModule to the bridge. Twelve public four-argument methods for network status,
 * requests, downloads, uploads and sockets are resolved by reflection into a map keyed by name
 * plus _METHOD. invoke passes the call type, map, module instance and parameters to
 * ModuleDelegater. A missing method, or one whose parameter types differ, makes the constructor
 * throw.
 */
package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;

import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.modle.NetModule;

import java.util.HashMap;

public final class Mirror_net_ extends TNModule
{

    private final Object original = NetModule.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_net_()
        throws Exception
    {
        mapping.put("onNetworkStatusChange_METHOD", original.getClass().getMethod(
                "onNetworkStatusChange", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        // The key request_METHOD also appears in the chat and protocol mirrors. Each mirror owns
        // its own map, so the keys never collide.
        mapping.put("request_METHOD", original.getClass().getMethod(
                "request", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        // Download control is four entries (init, pause, resume, cancel). EventNameConfig carries
        // download progress and completion event names.
        mapping.put("initDownload_METHOD", original.getClass().getMethod(
                "initDownload", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("pauseDownload_METHOD", original.getClass().getMethod(
                "pauseDownload", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("resumeDownload_METHOD", original.getClass().getMethod(
                "resumeDownload", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("cancelDownload_METHOD", original.getClass().getMethod(
                "cancelDownload", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        // Upload entries are init, resume and cancel. EventNameConfig names upload progress and
        // completion events.
        mapping.put("initUpload_METHOD", original.getClass().getMethod(
                "initUpload", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("resumeUpload_METHOD", original.getClass().getMethod(
                "resumeUpload", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("cancelUpload_METHOD", original.getClass().getMethod(
                "cancelUpload", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        // Socket entries connect, send and close. EventNameConfig names the socket open, message,
        // error and close events.
        mapping.put("connectSocket_METHOD", original.getClass().getMethod(
                "connectSocket", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("sendSocketMessage_METHOD", original.getClass().getMethod(
                "sendSocketMessage", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
        mapping.put("closeSocket_METHOD", original.getClass().getMethod(
                "closeSocket", new Class[] { Activity.class, String.class, BridgeWebView.class, ICallBackFunction.class }));
    
    }

    /**
     * Any exception from ModuleDelegater passes straight to the caller.
     */
    public final void invoke(String type, ParamsWrapper paramsWrapper)
        throws Exception
    {
        ModuleDelegater.invoke(type, mapping, original, paramsWrapper);
    }

}
