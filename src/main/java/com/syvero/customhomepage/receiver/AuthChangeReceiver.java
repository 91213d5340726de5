package com.syvero.customhomepage.receiver;

public class AuthChangeReceiver {
}
