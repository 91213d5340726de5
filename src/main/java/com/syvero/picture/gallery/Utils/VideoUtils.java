package com.syvero.picture.gallery.Utils;

public class VideoUtils {
}
