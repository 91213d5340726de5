package com.syvero.customhomepage.commonlib.imageloader;

public class ImageLoaderFactory {
}
