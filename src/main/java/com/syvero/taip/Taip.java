package com.syvero.taip;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvero.taip.events.NetEvent;
import com.syvero.taip.interfaces.TaipObserverAdapt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The secure channel's client side: observers of its network events, and the web view client
 * its pages load through.
 */
public final class Taip {
    private static final List<TaipObserverAdapt> OBSERVERS = new CopyOnWriteArrayList<>();

    private Taip() {
    }

    public static void registTaipEventObserver(TaipObserverAdapt observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static void unregistTaipEventObserver(TaipObserverAdapt observer) {
        OBSERVERS.remove(observer);
    }

    /**
     * Pages of the web view load through the given client.
     */
    public static void setTaipClientProxy(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    /**
     * Hands a network event to every observer.
     */
    public static void postNetEvent(NetEvent event) {
        for (TaipObserverAdapt observer : OBSERVERS) {
            observer.onNetEvent(event);
        }
    }
}
