/*
 * Plain data record for one skin resource: id and fixed name, display title, download, thumbnail
 * and preview URLs, ordering, colour scheme, status, a local-update flag, the local file path and
 * three reserved fields. Apart from isUpdate every field is a String, including sequence and
 * status, so ordering and status checks work on text. Instances are filled either through setters
 * or all at once by the full constructor.
 */
package com.syvero.tskin.db.entity;

public class TSkinResource {
    //皮肤主键
    private String resId;

    //皮肤名字(名字不可改变)
    private String name;

    //皮肤名称
    private String title;

    //皮肤下载地址
    private String contextURL;

    //顺序
    private String sequence;

    //颜色
    private String colourScheme;

    //缩略图
    private String thumbnailURL;

    //预览图
    private String previewImage;

    //状态(0：默认 1：可更新
    // 2：需要替换皮肤,客户端不可用 )
    private String status;

    //客户端是否可本地更新
    private boolean isUpdate;

    //下载到本地图片路径
    private String localPath;

    //是否删除1：已删除 0：未删除
    private String reserved1;

    //皮肤类型
    private String reserved2;

    /**
     * Third spare field with no meaning fixed in this class.
     */
    private String reserved3;

    public String getReserved3() {
        return reserved3;
    }

    public void setReserved3(String reserved3) {
        this.reserved3 = reserved3;
    }

    public String getReserved2() {
        return reserved2;
    }

    /**
     * Type values line up with SkinConfig RESTYPE_THEME "1", RESTYPE_BACKGROUND "2" and
     * RESTYPE_SKIN "3".
     */
    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }


    public String getReserved1() {
        return reserved1;
    }

    /**
     * Values line up with SkinConfig.DELETE_TRUE "1" and DELETE_FALSE "0".
     */
    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }


    /**
     * Named getIsUpdate rather than isUpdate, so it pairs by name with setIsUpdate.
     */
    public boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Values "1" and "2" line up with SkinConfig.STATUS_UPDATE and STATUS_OUTMODED.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getColourScheme() {
        return colourScheme;
    }

    public void setColourScheme(String colourScheme) {
        this.colourScheme = colourScheme;
    }

    /**
     * Stored as text, so sorting on it is lexical: "10" comes before "9" unless the value is
     * parsed as a number first.
     */
    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getContextURL() {
        return contextURL;
    }

    public void setContextURL(String contextURL) {
        this.contextURL = contextURL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResId() {
        return this.resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * Argument order mirrors field declaration order; all fourteen values are stored as given,
     * with no null checks or defaults.
     */
    public TSkinResource(String resId, String name, String title, String contextURL, String sequence, String colourScheme,
                         String thumbnailURL, String previewImage, String status, boolean isUpdate
            , String localPath, String reserved1, String reserved2, String reserved3) {
        this.resId = resId;
        this.name = name;
        this.title = title;
        this.contextURL = contextURL;
        this.sequence = sequence;
        this.colourScheme = colourScheme;
        this.thumbnailURL = thumbnailURL;
        this.previewImage = previewImage;
        this.status = status;
        this.isUpdate = isUpdate;
        this.localPath = localPath;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
    }

    /**
     * Leaves every String null and isUpdate false.
     */
    public TSkinResource() {
    }
}
