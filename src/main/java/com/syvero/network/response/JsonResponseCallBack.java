package com.syvero.network.response;

import com.syvero.network.callback.TSettingServiceCallback;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses the answer body as a JSON object for success(JSONObject); a failed call, an HTTP error
 * or a body that is not JSON goes to error(code, message).
 */
public class JsonResponseCallBack implements IResponseCallback {
    private final TSettingServiceCallback mCallback;

    public JsonResponseCallBack(TSettingServiceCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        mCallback.error("-1", e.getMessage());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                mCallback.error(String.valueOf(response.code()), response.message());
                return;
            }
            String text = body == null ? "" : body.string();
            mCallback.success(new JSONObject(text));
        } catch (Exception e) {
            mCallback.error("-1", e.getMessage());
        }
    }
}
