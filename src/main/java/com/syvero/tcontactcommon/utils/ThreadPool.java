package com.syvero.tcontactcommon.utils;

public class ThreadPool {
}
