package com.garlatro.contact.newfriend.bean;

/**
 * Top-level result of the new-friend service: code (0 = ok), message and the data JSON; the
 * members are those of {@link com.garlatro.net.NetMeta}.
 */
public class ContactNetMeta extends com.garlatro.net.NetMeta {
}
