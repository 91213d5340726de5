package com.syvero.toon.scan.bean;

public class OpenGalleryBean {
}
