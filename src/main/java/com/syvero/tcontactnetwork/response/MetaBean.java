package com.syvero.tcontactnetwork.response;

/**
 * Meta part of a reply of the contact module's requests: numeric code (0 = ok) and message; the
 * members are those of {@link com.syvero.tnetwork.response.MetaBean}.
 */
public class MetaBean extends com.syvero.tnetwork.response.MetaBean {
}
