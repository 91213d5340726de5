package com.syvero.customhomepage.commonlib.net;

public class NetError {
}
