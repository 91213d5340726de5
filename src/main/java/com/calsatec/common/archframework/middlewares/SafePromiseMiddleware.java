/*
 * Rewraps every promise of an action so that a callback reaches the original promise only while
 * its view state is valid and the promise is still reachable, and then runs on the main thread. An
 * action with no promises gets a single logging Empty promise, and a null payload becomes an empty
 * LightBundle. On first use of an action name, the promise's class hierarchy is scanned for
 * @ActionResolve and @ActionReject methods into a static map. Delivery calls the mapped method
 * when it belongs to the promise's class, and plain resolve or reject otherwise.
 */
package com.calsatec.common.archframework.middlewares;

import android.util.Log;

import com.calsatec.common.archframework.annotations.ActionReject;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.AvsAction;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Middleware;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.common.archframework.avs.ViewState;
import com.calsatec.common.util.DispatcherProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 安全Promise包装，即在View Destroy后回调也不会导致CRASH
 */
public class SafePromiseMiddleware implements Middleware {

    private final static String TAG    = "Action";
    /**
     * Template holding one Empty promise; apply copies it into a new list for each action, so
     * removing from an action's list never empties this shared list.
     */
    private final static List<Promise> EMPTY = new ArrayList<>();
    static {
        EMPTY.add(new Empty());
    }
    /**
     * Shared by all promise classes; keys are the annotation value plus _RESOLVE or _REJECT, so a
     * later scan that finds the same value replaces the entry.
     */
    private final static HashMap<String, Method> sActionMapping = new HashMap<>();

    public SafePromiseMiddleware() {
    }

    @Override
    public void apply(ViewState vs, AvsAction action) {
        List<Promise> origin = action.getPromises();
        if (origin == null || origin.size() == 0) {
            action.setPromises(new ArrayList<>(EMPTY));
        } else {
            // The list is replaced rather than changed in place, and each wrapper is tied to this
            // call's view state.
            List<Promise> applyed = new ArrayList<>(origin.size());
            for (Promise p : origin) {
                applyed.add(new Safe(vs, p));
            }
            action.setPromises(applyed);
        }
        if (action.getPayload() == null) {
            action.setPayload(new LightBundle());
        }
    }

    /**
     * RESOLVE代理接口，优先调用注解的方法，否则直接调用resolve。
     */
    private static void resolveInvoke(String action, Promise promise, LightBundle bundle) {
        Method m = getMapped(action + "_RESOLVE");
        try {
            // The declaring-class check keeps a method mapped from another promise class from
            // being invoked on this one; annotated resolve methods take only the LightBundle.
            if (m != null && m.getDeclaringClass().isInstance(promise)) {
                m.invoke(promise, bundle);
            } else {
                promise.resolve(action, bundle);
            }
        } catch (Exception e) {
            Log.e(TAG, "method not find.", e);
        }
    }

    /**
     * REJECT代理接口，优先调用注解的方法，否则直接调用reject。
     */
    private static void rejectInvoke(String action, Promise promise, int code, String message) {
        Method m = getMapped(action + "_REJECT");
        try {
            if (m != null && m.getDeclaringClass().isInstance(promise)) {
                // Annotated reject methods take (code, message); the action name is not passed to
                // them.
                m.invoke(promise, code, message);
            } else {
                promise.reject(action, code, message);
            }
        } catch (Exception e) {
            Log.e(TAG, "method not find.", e);
        }
    }

    private static synchronized Method getMapped(String key) {
        return sActionMapping.get(key);
    }

    /**
     * 若当前的Action还没有装载过方法，则进行装载
     */
    private static synchronized void checkLoad(String action, Promise promise) {
        // Only the _RESOLVE key is tested: once it is present for a name no class is scanned
        // again, and a class with a reject handler but no resolve handler for the name is
        // rescanned on each call.
        if (sActionMapping.get(action + "_RESOLVE") == null) {
            loadMethods(promise);
        }
    }

    /**
     * 加载方法
     */
    private static void loadMethods(Promise promise) {
        // The methods the class inherits too, the class's own coming last so that they win.
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = promise.getClass(); c != null; c = c.getSuperclass()) {
            // For Sub extends Base, the list ends up as Object's methods, then Base's, then Sub's,
            // so Sub's put runs last.
            methods.addAll(0, Arrays.asList(c.getDeclaredMethods()));
        }
        for (Method m : methods) {
            ActionResolve resolve = m.getAnnotation(ActionResolve.class);
            // A method carrying both annotations is mapped only as a resolve handler.
            if (resolve != null) {
                sActionMapping.put(resolve.value() + "_RESOLVE", m);
            } else {
                ActionReject reject = m.getAnnotation(ActionReject.class);
                if (reject != null) {
                    sActionMapping.put(reject.value() + "_REJECT", m);
                }
            }
        }
    }

    /**
     * 安全Promise
     */
    private static class Safe implements Promise {
        //Promise弱引用
        private WeakReference<Promise> mWeakRef;
        //viewState引用
        private ViewState mViewState;

        /**
         * Holds the promise weakly, so the wrapper alone does not keep it reachable, and holds the
         * view state strongly until clear runs.
         */
        private Safe(ViewState vs, Promise origin) {
            mWeakRef = new WeakReference<>(origin);
            mViewState = vs;
        }

        @Override
        public void resolve(final String action, final LightBundle args) {
            //view已经被销毁
            if (mViewState == null) {
                return;
            }
            final Promise origin = mWeakRef.get();
            boolean exist = origin != null;//回调原始弱引用
            boolean valid = mViewState.isValid();//viewState为alive状态
            if (!exist) {
                Log.d(TAG, "safe promise miss origin.");
            }
            if (valid) {
                Log.d(TAG, "RESOLVE " + action + " valid: true\n" + args.toString());
            } else {
                Log.w(TAG, "RESOLVE " + action + " valid: false\n" + args.toString());
            }
            // A collected promise with a valid view only logs, and the next call tries again; only
            // an invalid view clears the wrapper.
            if (exist && valid) {//安全调用
                // The mapping is loaded on the calling thread, and the handler itself runs later
                // on the main thread.
                checkLoad(action, origin);
                DispatcherProxy.postMain(new Runnable() {
                    @Override
                    public void run() {
                        resolveInvoke(action, origin, args);
                    }
                });
            } else if (!valid) {//view销毁
                clear();
            }
        }

        @Override
        public void reject(final String action, final int code, final String message) {
            //view已经被销毁
            if (mViewState == null) {
                return;
            }
            final Promise origin = mWeakRef.get();
            boolean exist = origin != null;
            boolean valid = mViewState.isValid();
            if (!exist) {
                Log.d(TAG, "safe promise miss origin.");
            }
            if (valid) {
                Log.d(TAG, "REJECT " + action + " valid: true\n" + message);
            } else {
                Log.w(TAG, "REJECT " + action + " valid: false\n" + message);
            }
            if (exist && valid) {
                checkLoad(action, origin);
                DispatcherProxy.postMain(new Runnable() {
                    @Override
                    public void run() {
                        rejectInvoke(action, origin, code, message);
                    }
                });
            } else if (!valid) {
                clear();
            }
        }

        /**
         * After this, every later resolve or reject returns at the null view state check.
         */
        private void clear() {
            mWeakRef.clear();
            mWeakRef = null;
            mViewState = null;
            Log.d(TAG, "safe promise clear.");
        }
    }

    /**
     * 空Promise
     */
    public static class Empty implements Promise {
        @Override
        public void resolve(String action, LightBundle args) {
            // Any result delivered to an action that was sent without promises ends here and is
            // only logged.
            Log.e(TAG, "Empty-" + action + " | " + (args == null ? "" : args.toString()));
        }

        @Override
        public void reject(String action, int code, String message) {
            Log.e(TAG, "Empty-" + action + " | " + message);
        }
    }

}
