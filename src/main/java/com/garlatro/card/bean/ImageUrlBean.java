/*
 * Describes one image: its remote URL and small variant, local paths in normal, big and small
 * form, pixel size, message id, image id, a delete flag and a sort order. Extending BaseBean gives
 * it serialization and a clone that copies every field. The fields are strings and primitives, so
 * changing a clone's fields leaves the original as it was.
 */
package com.garlatro.card.bean;

public class ImageUrlBean extends BaseBean {
    /**
     * Declared again here, so this class's serial form is versioned apart from BaseBean's.
     */
    private static final long serialVersionUID = 1L;

    private String httpUrl;

    private int width;

    private int height;

    private String messageId;
    private long imageId;
    private String locationUrl;
    /**
     * Values other than 0 and 1 are stored as given; nothing here checks them.
     */
    private int deleteStatus;//0,没有被删除，1，被删除
    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    /**
     * Starts at 0, so images that are never numbered all share one sort key.
     */
    private int order;//在数据库中没有意义，只是用来排序的

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getBigLocationUrl() {
        return bigLocationUrl;
    }

    public void setBigLocationUrl(String bigLocationUrl) {
        this.bigLocationUrl = bigLocationUrl;
    }

    public String getSmallLocationUrl() {
        return smallLocationUrl;
    }

    public void setSmallLocationUrl(String smallLocationUrl) {
        this.smallLocationUrl = smallLocationUrl;
    }

    private String bigLocationUrl;
    private String smallLocationUrl;

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getSmallHttpUrl() {
        return smallHttpUrl;
    }

    public void setSmallHttpUrl(String smallHttpUrl) {
        this.smallHttpUrl = smallHttpUrl;
    }

    private String smallHttpUrl;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getMessageId() {
        return messageId;
    }
    public long getImageId(){
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public void setMessageId(String msgId) {
        this.messageId = msgId;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }
}
