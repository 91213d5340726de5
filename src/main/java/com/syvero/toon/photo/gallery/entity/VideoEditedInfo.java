package com.syvero.toon.photo.gallery.entity;

/** The part of a video to keep: its file and the start/end of the cut in milliseconds. */
public class VideoEditedInfo {
    public String originalPath;
    public long startTime;
    public long endTime;
}
