package com.syvero.customhomepage.commonlib.log;

public class LogFactory {
}
