/*
 * Holds the extra key that carries web-app open info into ToongineActivity.
 */
package com.syvero.toongine.adapter.bean;

public class ExtraConst {
    /*大业务介入传递参数*/
    public static final String EXTRA_PHX_OPEN_URL_INFO = "EXTRA_OPEN_INFO";
}
