/*
 * Integer keys that tag native events and the results passed between classes. They are
 * compile-time constants, so callers inline their values. With SOURCE retention the annotation
 * itself is dropped after compilation and only marks the constants in source.
 */
package com.syvero.toongine.utils.event.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: Eventbus key,namespace to native control,native transmits data to other class
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Key {
    int LOGIN_SUCCESS = 0; // 登录成功
    int SELECT_PHOTO = 1;
    int SCAN_CODE = 2;
    int NETWORK_REQUEST = 3;
    /**
     * The values are neither sequential nor grouped by range, and today every one is distinct. A
     * new key must be checked against all existing values so that two events never share a number.
     */
    int SHARE_ICON_CHANGE = 400;
    int SHARE_OPEN = 302;
    int GET_CODE = 303;/////////获取授权码
    int OAUTH_PERSONAL = 304;/////////获取个人个人授权码
    int OAUTH_ORG = 305;/////////获取组织个人授权码
    int ACTION_CHOOSE_CARD_CALLBACK = 100;
    int SCAN_CODE_TOON = 102;
    int CHOOSE_PHOTO_TOON = 103;
    int OPEN_LOCATION_TOON = 104;
    int CHOOSE_LOCATION_TOON = 105;
    int CREATE_GRUOPCHAT_TOON = 106;
    int NFC_READ_TOON = 107;

    int REQUEST_TRENDS_EDITOR = 500;
    int GET_QRCODE_DRAWABLE = 700;
    int MEIDA_AUDIO_RECORD = 900;
    int MEIDA_VIDEO_RECORD = 901;
    /**
     * Unlike its neighbours this value is far outside the other ranges. Keep new keys clear of it
     * as well.
     */
    int NATIVE_EVENTBUS_KEY_BASE = 255001;
    /**********************
     * 封装得toon相关接口指令
     ************/
    int REQUEST_TOON_PAY = 600;
    int CREAT_GROUP_TOON = 800;
    int SET_GROUP_TOON = 801;
    int IBEACON_CHANGE = 1203;
    int WIFI_LIST_CHANGE = 1102;
    int WIFI_PERMMISION_RESULT = 1101;
    int WIFI_CONFING_CHANGE = 1103;
    int WEBVIEW_CHANGE = 1000;

    /********************
     * 封装得定制相关接口指令
     ************/
    int MUNICIPALWALLET_QRCODE_KEY = 20000;
    int MUNICIPALWALLET_RECHARGE_KEY = 20001;

}
