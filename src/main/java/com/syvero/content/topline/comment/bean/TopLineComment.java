/*
 * A Serializable bean for one headline comment. It implements the shared content comment interface
 * so the shared comment list can show it as a row. The level comment view also passes it between
 * screens as an intent extra and as a fragment argument. Most members are plain getters and
 * setters; two derived members are isLike and getCreateTimeText.
 */
package com.syvero.content.topline.comment.bean;

import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.bean.img.ImageBean;
import com.welreren.content.business.comment.IContentComment;
import com.welreren.content.business.util.DateUtil;

import java.io.Serializable;
import java.util.List;

/**
 * A headline comment (or hot-talk question) as the headline server sends it: author, text,
 * time, like state and counts; a comment row of the list (type 3).
 */
public class TopLineComment implements IContentComment, Serializable {

    /**
     * Kept apart from commentId; only commentId is exposed through IContentComment and used for
     * deletes.
     */
    private String id;
    private String commentId;
    private String contentId;
    private String content;
    private AuthorBean author;
    /**
     * toAuthor, toIdentityId, pictureList and rssId have getters but no setters here.
     */
    private AuthorBean toAuthor;
    private String toIdentityId;
    private List<ImageBean> pictureList;
    private String rssId;
    private long createTime;
    /**
     * The like count is a long while the comment count is an int.
     */
    private long likeCount;
    private int commentCount;
    /**
     * Only the value 1 means liked, as isLike shows; any other value reads as not liked.
     */
    private int likeStatus;
    private int type;

    @Override
    public int getItemType() {
        // Fixed for every instance, whatever the type field holds.
        return 3;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public AuthorBean getAuthor() {
        return author;
    }

    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    @Override
    public AuthorBean getToAuthor() {
        return toAuthor;
    }

    @Override
    public String getToIdentityId() {
        return toIdentityId;
    }

    @Override
    public List<ImageBean> getPictureList() {
        return pictureList;
    }

    @Override
    public String getRssId() {
        return rssId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String getCreateTimeText() {
        // Computed from createTime on each call, so setCreateTime changes the text as well.
        return DateUtil.getTimeCircle(createTime);
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public boolean isLike() {
        return likeStatus == 1;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
