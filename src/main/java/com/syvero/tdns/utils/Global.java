package com.syvero.tdns.utils;

/**
 * Settings of the DNS module.
 */
public class Global {
    /** The HTTP DNS server's domain (meta-data dns_basic_domain), null when not set. */
    public static String CUSTOM_DOMAIN;
}
