/*
 * An author record for the content detail list that adds an identity number, a source string and a
 * creation time, each nullable. It reports list type -1, and its equality and hash include the
 * added fields on top of the parent's.
 */
package com.syvero.forum.content.lib.content.detail.bean;

import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.welreren.content.business.bean.AuthorBean;

public class ContentDetailFeedBean extends AuthorBean implements IContentDetailItemBean {
    private Integer identity;
    private String fromSource;
    private Long createTime;


    public ContentDetailFeedBean(String identityId, String title, String target, String avatar) {
        super(identityId, title, target, avatar);
    }

    /**
     * Copies only the four author fields; identity, fromSource and createTime stay null. A null
     * bean throws NullPointerException.
     */
    public ContentDetailFeedBean(AuthorBean bean) {
        super(bean.getIdentityId(), bean.getTitle(), bean.getTarget(), bean.getAvatar());
    }

    public Integer getIdentity() {
        return identity;
    }

    public void setIdentity(Integer identity) {
        this.identity = identity;
    }

    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    @Override
    public int getType() {
        return -1;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Requires the exact same class, so a plain AuthorBean or a subclass never compares equal. The
     * parent's check runs first, then the three nullable fields, where two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ContentDetailFeedBean that = (ContentDetailFeedBean) o;

        if (createTime != null ? !createTime.equals(that.createTime) : that.createTime != null)
            return false;
        if (identity != null ? !identity.equals(that.identity) : that.identity != null)
            return false;
        return fromSource != null ? fromSource.equals(that.fromSource) : that.fromSource == null;

    }

    /**
     * Mixes the same three fields as equals with the usual multiplier 31, so equal beans hash
     * alike; a null field adds 0.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        result = 31 * result + (identity != null ? identity.hashCode() : 0);
        result = 31 * result + (fromSource != null ? fromSource.hashCode() : 0);
        return result;
    }
}
