package com.syvero.toon.photo.gallery;

public class GalleryActivity {
}
