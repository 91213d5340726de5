/*
 * Holds one shared string constant; the class has no state or behavior.
 */
package com.calsatec.chat.config;

public class SignatrueConig {
    public static final String SIGNATRUE_REPLAE = "signature_carriage_return";
}
