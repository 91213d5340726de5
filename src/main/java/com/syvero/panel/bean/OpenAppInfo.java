package com.syvero.panel.bean;

public class OpenAppInfo {
}
