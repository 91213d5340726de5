/*
 * Adds one ActionPromise, built from the action name and the action's own promise list, to the end
 * of that list; AsyncDeliverMiddleware later removes the last promise and passes it to the
 * handler.
 */
package com.calsatec.common.archframework.middlewares;

import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.AvsAction;
import com.calsatec.common.archframework.avs.Middleware;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.common.archframework.avs.ViewState;

import java.util.List;

public class ActionPromiseMiddleware implements Middleware {

    public ActionPromiseMiddleware() {
    }

    @Override
    public void apply(ViewState vs, AvsAction action) {
        List<Promise> promises = action.getPromises();
        promises.add(new ActionPromise(action.getAction(), promises));
    }
}
