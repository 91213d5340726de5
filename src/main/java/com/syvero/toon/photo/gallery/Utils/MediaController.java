package com.syvero.toon.photo.gallery.Utils;

public class MediaController {
}
