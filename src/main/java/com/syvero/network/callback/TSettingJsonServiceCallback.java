/*
 * Turns a raw JSON reply into the wrapped callback's success or failure path. A reply with a
 * succeeded flag maps true to code "0" and false to a failure. Other replies take their code from
 * a meta object, or else from top-level code and message. Any exception while reading the reply
 * goes to error with code "-1".
 */
package com.syvero.network.callback;

import android.text.TextUtils;

import com.syvero.network.response.MetaBean;
import com.syvero.tutils.JsonConversionUtil;

import org.json.JSONObject;

public class TSettingJsonServiceCallback<T> extends EmptyTUserServiceCallback<JSONObject> {

    private TSettingServiceCallback<T> mCallback;

    public TSettingJsonServiceCallback(TSettingServiceCallback<T> callback) {
        this.mCallback = callback;
    }

    @Override
    public void success(JSONObject result) {
        try {
            MetaBean mb = new MetaBean();
            if (result.has("succeeded")) {
                if (result.getBoolean("succeeded")){
                    mb.setCode("0");
                    // Replies that carry only the flag have no data, so the wrapped callback gets
                    // an empty object rather than null.
                    mCallback.callBackSuccess(mb,new JSONObject());
                }else {
                    mb.setMessage("失败");
                    mCallback.onDataFailed(mb);
                }
            } else {
                try {
                    String meta = result.getString("meta");
                    mb = JsonConversionUtil.fromJson(meta, MetaBean.class);
                } catch (Exception e) {
                    String code = result.getInt("code") + "";
                    mb.setCode(code);
                    if (result.has("message")) {
                        mb.setMessage(result.getString("message"));
                    }
                }


                // Only code "0" counts as success. For example, {"code":0,"message":"ok"} reaches
                // callBackSuccess with an empty object, while code 401 goes to onDataFailed.
                if (TextUtils.equals(mb.getCode(), "0")) {
                    if (result.has("data")) {
                        Object data = result.opt("data");
                        mCallback.callBackSuccess(mb, data);
                    } else {
                        mCallback.callBackSuccess(mb, new JSONObject());
                    }
                } else {
                    mCallback.onDataFailed(mb);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.error("-1", e.getMessage());
        }
    }

    /**
     * Transport errors pass straight through to the wrapped callback when one is set.
     */
    @Override
    public void error(String errorCode, String errorMessage) {
        if (mCallback != null) {
            mCallback.error(errorCode, errorMessage);
        }
    }

}
