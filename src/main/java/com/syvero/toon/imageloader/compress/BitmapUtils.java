package com.syvero.toon.imageloader.compress;

public class BitmapUtils {
}
