package com.syvero.toon.scan.bean;

/**
 * The scan module's name for the gallery's opening parameters: it is the photo provider's
 * {@link com.syvero.toon.photo.gallery.bean.OpenGalleryBean}, so toon://photoProvider accepts it.
 */
public class OpenGalleryBean extends com.syvero.toon.photo.gallery.bean.OpenGalleryBean {
}
