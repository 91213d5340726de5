package com.syvero.toon.photo.gallery.entity;

public class VideoEditedInfo {
}
