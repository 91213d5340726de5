package com.syvero.toon.photo.gallery.Components;

public class VideoPlayerView {
}
