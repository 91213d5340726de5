package com.syvero.tcontactcommon.view.base;

public class Header {
}
