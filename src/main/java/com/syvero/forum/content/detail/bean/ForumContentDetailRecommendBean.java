/*
 * Holds the data of one recommended-content row in the content detail list.
 * ForumContentDetailRecommendBinder reads the title, date, icon, group feed id and line margin
 * when binding. After looking up the group feed id, it stores the forum's id and title here as a
 * TNPFeed, so that field stays null until a lookup succeeds.
 */
package com.syvero.forum.content.detail.bean;

import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.welreren.content.business.dependencies.bean.TNPFeed;

public class ForumContentDetailRecommendBean implements IContentDetailItemBean {

    private String contentId;
    private Long createTime;
    /**
     * Used by the binder as the key of the forum info lookup and as the group id when opening the
     * recommended detail.
     */
    private String groupFeedId;
    private String groupTitle;
    private String icon;
    private String title;
    // 本地添加的数据：俱乐部的详情（可能为null）
    private TNPFeed forumFeed;

    //线距离左边的margin(单位：px)
    private int bottonLineMarginLeft;

    @Deprecated
    public TNPFeed getForumFeed() {
        return forumFeed;
    }

    @Deprecated
    public void setForumFeed(TNPFeed forumFeed) {
        this.forumFeed = forumFeed;
    }

    /**
     * Fixed type 1000; the share card bean returns 998, so the two kinds shown report different
     * types.
     */
    @Override
    public int getType() {
        return 1000;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getGroupFeedId() {
        return groupFeedId;
    }

    public void setGroupFeedId(String groupFeedId) {
        this.groupFeedId = groupFeedId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBottonLineMarginLeft() {
        return bottonLineMarginLeft;
    }

    public void setBottonLineMarginLeft(int bottonLineMarginLeft) {
        this.bottonLineMarginLeft = bottonLineMarginLeft;
    }
}
