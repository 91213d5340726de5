package com.syvero.tskin.network.response;

/**
 * Meta of a skin-server reply: code ("0" success) and message; the members are those of {@link
 * com.syvero.network.response.MetaBean}.
 */
public class MetaBean extends com.syvero.network.response.MetaBean {
}
