package com.syvero.toongine.utils.event;

import android.os.Handler;
import android.os.Looper;

import com.syvero.toongine.utils.event.bean.GlobalBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Event bus of the H5 container: owners register callbacks for integer keys; post() calls every
 * callback of the bean's key on the main thread. An owner registering a key again replaces its
 * callback for that key; unRegister(owner) drops all of the owner's callbacks.
 */
public class GlobalEventBus {

    private static final Map<Integer, Map<Object, ICallback<GlobalBean>>> CALLBACKS = new LinkedHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static synchronized void register(Object owner, int key, ICallback<GlobalBean> callback) {
        Map<Object, ICallback<GlobalBean>> byOwner = CALLBACKS.get(key);
        if (byOwner == null) {
            byOwner = new LinkedHashMap<>();
            CALLBACKS.put(key, byOwner);
        }
        byOwner.put(owner, callback);
    }

    public static synchronized void unRegister(Object owner) {
        Iterator<Map.Entry<Integer, Map<Object, ICallback<GlobalBean>>>> it = CALLBACKS.entrySet().iterator();
        while (it.hasNext()) {
            Map<Object, ICallback<GlobalBean>> byOwner = it.next().getValue();
            byOwner.remove(owner);
            if (byOwner.isEmpty()) {
                it.remove();
            }
        }
    }

    public static void post(final GlobalBean bean) {
        final List<ICallback<GlobalBean>> targets;
        synchronized (GlobalEventBus.class) {
            Map<Object, ICallback<GlobalBean>> byOwner = CALLBACKS.get(bean.getKey());
            targets = byOwner == null ? new ArrayList<ICallback<GlobalBean>>() : new ArrayList<>(byOwner.values());
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (ICallback<GlobalBean> callback : targets) {
                    callback.call(bean);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            MAIN.post(deliver);
        }
    }
}
