package com.syvero.toon.scan.bean;

public class OpenFrameBean {
}
