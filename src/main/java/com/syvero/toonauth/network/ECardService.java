package com.syvero.toonauth.network;

import android.text.TextUtils;

import com.syvero.tdns.HttpDns;

/**
 * The e-card service (no calls are made through it); its address comes from HttpDns.
 */
public interface ECardService {
    String ECARD_SERVICE_KEY = "api.ecard.syvero.com";
    String DOMAIN = TextUtils.isEmpty(HttpDns.firstIp(ECARD_SERVICE_KEY)) ? CSTAuthService.DOMAIN : HttpDns.firstIp(ECARD_SERVICE_KEY) + "/";
}
