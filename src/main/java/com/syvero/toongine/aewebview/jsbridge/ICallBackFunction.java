package com.syvero.toongine.aewebview.jsbridge;

import com.syvero.toongine.aewebview.bean.CallbackObj;

/** Receives the answer of a JS API call (or of the page to a dispatched event). */
public interface ICallBackFunction {
    void onCallBack(CallbackObj result);
}
