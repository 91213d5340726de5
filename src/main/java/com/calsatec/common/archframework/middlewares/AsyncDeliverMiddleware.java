/*
 * Delivers each action on a worker thread by reflectively calling the view state's method whose
 * @Action value matches the action name. It passes that method the payload and the promise removed
 * from the end of the action's promise list. Methods are found by scanning the view state's class
 * and are cached by action name.
 */
package com.calsatec.common.archframework.middlewares;

import android.util.Log;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AvsAction;
import com.calsatec.common.archframework.avs.Middleware;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.common.archframework.avs.ViewState;
import com.calsatec.common.util.DispatcherProxy;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class AsyncDeliverMiddleware implements Middleware {

    private final static String TAG = "Action";

    private final HashMap<String, Method> mActionMapping = new HashMap<>();

    @Override
    public void apply(final ViewState viewState, final AvsAction action) {
        DispatcherProxy.exec(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "DELIVER " + action.getAction() + "\n" + action.getPayload().toString());
                invoke(viewState, action);
            }
        });
    }

    private void checkLoad(ViewState viewState, AvsAction action) {
        // An unknown name rescans the class on every delivery, because nothing is stored for a
        // miss.
        if (mActionMapping.get(action.getAction()) == null) {
            loadMethods(viewState);
        }
    }

    private void loadMethods(ViewState viewState) {
        // Only methods declared by the view state's own class are seen, not inherited ones.
        Method[] methods = viewState.getClass().getDeclaredMethods();
        for (Method m : methods) {
            Action action = m.getAnnotation(Action.class);
            if (action != null) {
                mActionMapping.put(action.value(), m);
            }
        }
    }

    private void invoke(ViewState viewState, AvsAction action) {
        checkLoad(viewState, action);
        Method m = mActionMapping.get(action.getAction());
        if (m != null) {
            try {
                List<Promise> list = action.getPromises();
                // Takes the last promise; an empty list throws here and the catch logs it, as it
                // does any failure of the invoke.
                Promise actionPromise = list.remove(list.size() - 1);
                // The handler must accept (payload, promise) in that order.
                m.invoke(viewState, action.getPayload(), actionPromise);
            } catch (Exception e) {
                Log.e(TAG, "method not find.", e);
            }
        }
    }
}
