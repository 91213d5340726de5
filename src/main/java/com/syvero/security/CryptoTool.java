package com.syvero.security;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

/**
 * Key generation of the client's card certificate.
 */
public class CryptoTool {

    /**
     * A fresh RSA key pair as Base64 text: element 0 the private key (PKCS#8), element 1 the
     * public key (X.509); null when no RSA generator is available.
     */
    public static String[] genRSAKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            return new String[]{
                    Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP),
                    Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP)};
        } catch (Exception e) {
            return null;
        }
    }
}
