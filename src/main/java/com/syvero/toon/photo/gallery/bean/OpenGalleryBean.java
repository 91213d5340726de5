/*
 * Plain carrier of the gallery's opening options, set and read one field at a time. It has the
 * picking, preview and animation fields of GalleryConfig, but no video, image-size or typeInclude
 * fields.
 */
package com.syvero.toon.photo.gallery.bean;

import java.io.Serializable;

/** Parameters of toon://photoProvider/openGalleryActivityWithAnim. */
public class OpenGalleryBean implements Serializable {
    private String[] filterMimeTypes;
    private boolean singlePhoto;
    private boolean hasOriginalPic;
    /**
     * Starts at 0 in this bean, while GalleryConfig starts at 9, so an unset limit here is not the
     * gallery's default.
     */
    private int limitPickPhoto;
    private boolean havePreView;
    /**
     * Kept as plain ints with no check; 0 unless setEnterAnim or setExitAnim is called.
     */
    private int enterAnim;
    private int exitAnim;

    public String[] getFilterMimeTypes() {
        return filterMimeTypes;
    }

    public void setFilterMimeTypes(String[] filterMimeTypes) {
        this.filterMimeTypes = filterMimeTypes;
    }

    public boolean isSinglePhoto() {
        return singlePhoto;
    }

    public void setSinglePhoto(boolean singlePhoto) {
        this.singlePhoto = singlePhoto;
    }

    public boolean isHasOriginalPic() {
        return hasOriginalPic;
    }

    public void setHasOriginalPic(boolean hasOriginalPic) {
        this.hasOriginalPic = hasOriginalPic;
    }

    public int getLimitPickPhoto() {
        return limitPickPhoto;
    }

    public void setLimitPickPhoto(int limitPickPhoto) {
        this.limitPickPhoto = limitPickPhoto;
    }

    public boolean isHavePreView() {
        return havePreView;
    }

    public void setHavePreView(boolean havePreView) {
        this.havePreView = havePreView;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public void setEnterAnim(int enterAnim) {
        this.enterAnim = enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public void setExitAnim(int exitAnim) {
        this.exitAnim = exitAnim;
    }
}
