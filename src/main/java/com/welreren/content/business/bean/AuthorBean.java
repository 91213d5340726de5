/*
 * Holds the author of a content item or comment as a serializable value whose equality and hash
 * depend only on the identity id. Two beans with the same id but different names or avatars count
 * as the same author.
 */
package com.welreren.content.business.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Author of a content item or comment: identity (card) id, name, target and avatar.
 */
public class AuthorBean implements Serializable {

    private String identityId;
    private String title;
    private String target;
    private String avatar;

    public AuthorBean() {
    }

    public AuthorBean(String identityId, String title, String target, String avatar) {
        this.identityId = identityId;
        this.title = title;
        this.target = target;
        this.avatar = avatar;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getTitle() {
        return title;
    }

    public String getTarget() {
        return target;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AuthorBean)) {
            return false;
        }
        // TextUtils.equals treats two null ids as equal, so authors without ids all match each
        // other.
        return TextUtils.equals(identityId, ((AuthorBean) o).identityId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals.
        return identityId != null ? identityId.hashCode() : 0;
    }
}
