package com.welreren.tuser.network.response;

/**
 * The "meta" part of a user-server answer: code ("0" = success) and message; the members are those
 * of {@link com.syvero.network.response.MetaBean}.
 */
public class MetaBean extends com.syvero.network.response.MetaBean {
}
