package com.welreren.tuser.network.header;

import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers of the user server: the logged-in user's id and token.
 */
public class DefaultHeader {

    public Map<String, String> buildRequestHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-User-Id", UserSharedPreferenceUtils.getInstance().getUserId());
        headers.put("X-Token", UserSharedPreferenceUtils.getInstance().getToken());
        return headers;
    }
}
