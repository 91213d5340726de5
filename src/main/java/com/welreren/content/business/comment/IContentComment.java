package com.welreren.content.business.comment;

import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.bean.img.ImageBean;

import java.util.List;

/**
 * A comment: its text and pictures, the content and comment ids, the author and the author
 * replied to.
 */
public interface IContentComment extends IContentCommentItem {
    String getContent();

    List<ImageBean> getPictureList();

    String getContentId();

    String getCommentId();

    String getToIdentityId();

    int getType();

    AuthorBean getAuthor();

    String getCreateTimeText();

    String getRssId();

    AuthorBean getToAuthor();
}
