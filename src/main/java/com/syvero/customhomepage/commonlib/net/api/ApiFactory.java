package com.syvero.customhomepage.commonlib.net.api;

public class ApiFactory {
}
