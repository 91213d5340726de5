/*
 * Wraps one route call (scheme, host and path plus params) for later execution. call(...) builds a
 * VPromise through AndroidRouter whose resolve and reject pass results to the caller's callbacks
 * through deliver, which picks the thread from the returnOn flags. It then runs
 * AndroidRouter.invoke inline, or on the shared pool when callOnSubThread was set. getValue(...)
 * instead invokes inline and reads what the promise received by the time invoke returns. The
 * builder methods set flags on this instance, so they must precede the call.
 */
package com.solbeto.router.operators;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.TypeCase;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One route call, not yet run: call(...) runs it (on the caller's thread unless
 * callOnSubThread()) and hands the result to the callbacks; getValue(...) runs it on the calling
 * thread and returns the result.
 */
public class CPromise<T> {
    private static final String TAG = "AndroidRouter";
    /**
     * A cached pool shared by every CPromise, used both for sub-thread calls and for sub-thread
     * delivery.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static Handler sMainHandler;

    private final String scheme;
    private final String host;
    private final String path;
    private final Map<String, Object> params;
    private boolean onSubThread;
    private boolean returnOnMain;
    private boolean returnOnSub;

    public CPromise(String scheme, String host, String path, Map<String, Object> params) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.params = params;
    }

    public CPromise<T> callOnSubThread() {
        onSubThread = true;
        return this;
    }

    /**
     * returnOnMainThread and returnOnSubThread clear each other, so the last one called wins.
     */
    public CPromise<T> returnOnMainThread() {
        returnOnMain = true;
        returnOnSub = false;
        return this;
    }

    public CPromise<T> returnOnSubThread() {
        returnOnSub = true;
        returnOnMain = false;
        return this;
    }

    public void call() {
        call(null, null);
    }

    public void call(Resolve resolve) {
        call(resolve, null);
    }

    public void call(Reject reject) {
        call(null, reject);
    }

    public void call(final Resolve resolve, final Reject reject) {
        // Callbacks are optional: a missing Resolve drops the value, and a missing Reject logs the
        // rejection as a warning.
        final VPromise promise = AndroidRouter.newPromise(new Resolve<Object>() {
            @Override
            public void call(final Object value) {
                if (resolve != null) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            // The value is converted to the type the Resolve declares just before
                            // it is handed over, on the delivery thread.
                            resolve.call(asResolveType(resolve, value));
                        }
                    });
                }
            }
        }, new Reject() {
            @Override
            public void call(final Exception e) {
                if (reject != null) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            reject.call(e);
                        }
                    });
                } else {
                    Log.w(TAG, scheme + "://" + host + path + " rejected: " + e);
                }
            }
        });
        Runnable run = new Runnable() {
            @Override
            public void run() {
                AndroidRouter.invoke(scheme, host, path, params, promise);
            }
        };
        // Without callOnSubThread the route runs on the caller's thread, so a provider that
        // resolves synchronously delivers before call returns.
        if (onSubThread) {
            WORKERS.execute(run);
        } else {
            run.run();
        }
    }

    public <V> V getValue() {
        return getValue((Reject) null);
    }

    @SuppressWarnings("unchecked")
    public <V> V getValue(Reject reject) {
        // One-element arrays let the anonymous callbacks store results that this method reads
        // afterwards.
        final Object[] value = new Object[1];
        final Exception[] error = new Exception[1];
        VPromise promise = AndroidRouter.newPromise(new Resolve<Object>() {
            @Override
            public void call(Object v) {
                value[0] = v;
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                error[0] = e;
            }
        });
        AndroidRouter.invoke(scheme, host, path, params, promise);
        // Only results settled before invoke returns are seen; a route that resolves later, e.g.
        // from another thread, yields null here. If the route both rejects and resolves, the
        // rejection is reported and the value is still returned.
        if (error[0] != null) {
            if (reject != null) {
                reject.call(error[0]);
            } else {
                Log.w(TAG, scheme + "://" + host + path + " rejected: " + error[0]);
            }
        }
        return (V) value[0];
    }

    /**
     * The result converted to the captured type (JSON round trip).
     */
    @SuppressWarnings("unchecked")
    public <V> V getValue(TypeCase<V> typeCase) {
        // A rejection is only logged here, and null comes back for it.
        Object value = getValue();
        if (value == null) {
            return null;
        }
        Gson gson = new Gson();
        return (V) gson.fromJson(gson.toJson(value), typeCase.getType());
    }

    /**
     * The value as the type the Resolve declares (e.g. a provider's CdtpVCardInfo for a
     * Resolve&lt;TcReaderModuleVCardInfo&gt;, or a dialog's "0" for a Resolve&lt;Integer&gt;), by a JSON round trip
     * when it is not of that class.
     */
    static Object asResolveType(Resolve resolve, Object value) {
        if (value == null) {
            return null;
        }
        // Only interfaces declared directly on the Resolve's class are read. An anonymous new
        // Resolve<Integer>(){...} therefore supplies Integer, while a class naming no concrete
        // type argument gets the value unchanged.
        for (java.lang.reflect.Type t : resolve.getClass().getGenericInterfaces()) {
            if (t instanceof java.lang.reflect.ParameterizedType
                    && ((java.lang.reflect.ParameterizedType) t).getRawType() == Resolve.class) {
                java.lang.reflect.Type target = ((java.lang.reflect.ParameterizedType) t).getActualTypeArguments()[0];
                // Conversion applies only to a non-primitive class the value is not already an
                // instance of, and a String converts only to a Number type. So "0" for a
                // Resolve<Integer> becomes 0, while a String for a bean stays a String.
                if (target instanceof Class && !((Class<?>) target).isInstance(value)
                        && !((Class<?>) target).isPrimitive()
                        && (!(value instanceof String) || Number.class.isAssignableFrom((Class<?>) target))) {
                    try {
                        Gson gson = new Gson();
                        return gson.fromJson(gson.toJson(value), target);
                    } catch (RuntimeException e) {
                        // On a Gson failure the unconverted value is delivered.
                        return value;
                    }
                }
            }
        }
        return value;
    }

    private void deliver(Runnable r) {
        // Main-thread delivery posts only when the caller is not already on the main looper; on
        // it, the callback runs inline. With neither flag set, the callback runs on whichever
        // thread resolved.
        if (returnOnMain && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler().post(r);
        } else if (returnOnSub) {
            WORKERS.execute(r);
        } else {
            r.run();
        }
    }

    /**
     * Synchronized so that concurrent first deliveries create a single Handler.
     */
    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
