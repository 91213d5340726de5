package com.syvero.toon.photo.gallery.bean;

public class OpenGalleryBean {
}
