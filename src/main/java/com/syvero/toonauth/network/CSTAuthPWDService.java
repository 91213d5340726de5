package com.syvero.toonauth.network;

/**
 * The certificate password service (no calls are made through it).
 */
public interface CSTAuthPWDService {
}
