/*
 * A self-introduction label with a name, sex code, color and label id that is compared by value
 * and can be cloned.
 */
package com.garlatro.card.bean;

import java.io.Serializable;

public class TNPCardSelfDescriptionLabel implements Cloneable,Serializable{
    /**
     *  标签名称
     */
    private String name;
    /**
     * 性别
     * 001 男 0
     * 002 女 1
     */
    private Integer sex;
    /**
     * 标签颜色
     */
    private String color;
    /**
     * 名片自定义标签id
     */
    private Integer selfIntroLabelId;

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getSelfIntroLabelId() {
        return selfIntroLabelId;
    }

    public void setSelfIntroLabelId(Integer selfIntroLabelId) {
        this.selfIntroLabelId = selfIntroLabelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Equal only when all four fields match, and null matches only null. An instance of a subclass
     * is never equal, because the classes must be identical.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TNPCardSelfDescriptionLabel that = (TNPCardSelfDescriptionLabel) o;

        if (color != null ? !color.equals(that.color) : that.color != null) return false;
        if (selfIntroLabelId != null ? !selfIntroLabelId.equals(that.selfIntroLabelId) : that.selfIntroLabelId != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return sex != null ? sex.equals(that.sex) : that.sex == null;
    }

    /**
     * Mixes the same four fields as equals, in the order color, id, name, sex, with factor 31, so
     * equal labels hash alike. An all-null label hashes to 0. Changing a field after the label is
     * put in a hash set, or used as a map key, loses it there.
     */
    @Override
    public int hashCode() {
        int result = color != null ? color.hashCode() : 0;
        result = 31 * result + (selfIntroLabelId != null ? selfIntroLabelId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (sex != null ? sex.hashCode() : 0);
        return result;
    }

    /**
     * Shallow copy; String and Integer are immutable, so the copy is independent of the original.
     * The return type is Object, so callers must cast.
     */
    @Override
    public Object clone() {
        TNPCardSelfDescriptionLabel selfIntrolLabel = null;
        try {
            selfIntrolLabel = (TNPCardSelfDescriptionLabel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return selfIntrolLabel;
    }
}
