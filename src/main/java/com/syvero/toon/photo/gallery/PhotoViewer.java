package com.syvero.toon.photo.gallery;

/** Full-screen viewer state: a screen that shows media itself stops the viewer meanwhile. */
public class PhotoViewer {
    private static final PhotoViewer INSTANCE = new PhotoViewer();
    private boolean running = true;

    public static PhotoViewer getInstance() {
        return INSTANCE;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
