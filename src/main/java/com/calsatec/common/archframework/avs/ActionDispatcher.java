/*
 * Singleton that routes each action to the view state and promises bound to its class. dispatch
 * gives the bound promises to the action, then runs SafePromiseMiddleware, any middlewares from
 * applyMiddleware, ActionPromiseMiddleware and AsyncDeliverMiddleware in that order. unBind cleans
 * up the view state once its last promise is removed.
 */
package com.calsatec.common.archframework.avs;

import android.util.Pair;

import com.calsatec.common.archframework.middlewares.ActionPromiseMiddleware;
import com.calsatec.common.archframework.middlewares.AsyncDeliverMiddleware;
import com.calsatec.common.archframework.middlewares.SafePromiseMiddleware;
import com.calsatec.common.util.log.IMLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ActionDispatcher {

  private final static String TAG = "ActionDispatcher";

  /**
   * Keyed by the hash of the action class's canonical name, so every bound class needs one, and
   * two names with equal hashes share one entry.
   */
  private final ConcurrentMap<Integer, Pair<ViewState, List<Promise>>> sBinds =
      new ConcurrentHashMap<>();

  private static volatile ActionDispatcher sInstance;

  private List<Middleware> mMiddlewares;

  private Middleware[] startMiddleware;

  private Middleware[] endMiddleware;

  /**
   * Rejects a second construction, for example through reflection, once the singleton exists.
   */
  private ActionDispatcher() {
    if (sInstance != null) {
      throw new RuntimeException("Can't repeat init Dispatcher");
    }
  }

  /**
   * Double-checked locking; the volatile field makes the built instance visible to other threads.
   */
  public static ActionDispatcher getInstance() {
    if (sInstance == null) {
      synchronized (ActionDispatcher.class) {
        if (sInstance == null) {
          sInstance = new ActionDispatcher();
        }
      }
    }
    return sInstance;
  }

  public void dispatch(AvsAction action) {
    int uniqueId = action.getClass().getCanonicalName().hashCode();
    // Actions whose class was never bound are dropped, and no middleware runs for them.
    if (sBinds.containsKey(uniqueId)) {
      Pair<ViewState, List<Promise>> p = sBinds.get(uniqueId);
      action.setPromises(p.second);
      for (Middleware midd : getStartMiddlewares()) {
        midd.apply(p.first, action);
      }
      if (mMiddlewares != null) {
        for (Middleware midd : mMiddlewares) {
          midd.apply(p.first, action);
        }
      }

      for (Middleware midd : getEndMiddlewares()) {
        midd.apply(p.first, action);
      }
    }
  }

  private Middleware[] getStartMiddlewares() {

    if (startMiddleware == null) {
      startMiddleware = new Middleware[] {
          new SafePromiseMiddleware()
      };
    }

    return startMiddleware;
  }

  /**
   * <p>
   * 生成异步消息分发 Middleware
   */
  private Middleware[] getEndMiddlewares() {
    if (endMiddleware == null) {
      endMiddleware = new Middleware[] {
          new ActionPromiseMiddleware(),
          new AsyncDeliverMiddleware()
      };
    }

    return endMiddleware;
  }

  /**
   * Only the first call takes effect and later calls are ignored; the array-backed list cannot
   * grow.
   */
  public void applyMiddleware(Middleware... middleware) {
    if (mMiddlewares == null) {
      mMiddlewares = Arrays.asList(middleware);
    }
  }

  public void bind(Class<? extends AvsAction> actionClazz,
      Class<? extends ViewState> viewStateClazz,
      Promise promise) {
    int uniqueId = actionClazz.getCanonicalName().hashCode();
    Pair<ViewState, List<Promise>> exist = sBinds.get(uniqueId);
    // The first bind for a class builds its view state with the no-arg constructor; if that fails,
    // it is logged and nothing is stored, so dispatches of that class are ignored.
    if (exist == null) {
      try {
        List<Promise> promises = new ArrayList<>();
        promises.add(promise);
        ViewState viewState = viewStateClazz.newInstance();
        Pair<ViewState, List<Promise>> p = new Pair<>(viewState, promises);
        sBinds.put(uniqueId, p);
      } catch (Exception e) {
        IMLog.log_e(TAG, "bind fail.", e);
      }
    } else {
      List<Promise> promises = exist.second;
      // An equal promise is not added twice, so one unBind removes it.
      if (!promises.contains(promise)) {
        promises.add(promise);
      }
    }
  }

  public void unBind(Class<? extends AvsAction> actionClazz, Promise promise) {
    int uniqueId = actionClazz.getCanonicalName().hashCode();
    if (sBinds.containsKey(uniqueId)) {
      Pair<ViewState, List<Promise>> p = sBinds.get(uniqueId);
      // With promises [A, B], unBind(A) leaves [B]; unBind(B) then removes the entry and cleans up
      // the view state, so a later bind creates a new one.
      if (p.second.size() > 1) {
        p.second.remove(promise);
      } else if (p.second.contains(promise)) {
        sBinds.remove(uniqueId);
        p.first.cleanUp();
      }
    }
  }
}
