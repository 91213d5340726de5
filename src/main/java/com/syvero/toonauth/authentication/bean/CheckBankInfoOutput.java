package com.syvero.toonauth.authentication.bean;

/**
 * Body of a real-name audit request or reply (the auth server's fields pass through as JSON).
 */
public class CheckBankInfoOutput {
}
