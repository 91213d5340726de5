/*
 * Holds a hot-talk subject's content id, title, introduce text and banners as a serializable
 * detail item that HotTalkHeadBinder reads. Author and identify from the item contract are not
 * stored: their setters keep nothing and their getters return null.
 */
package com.syvero.content.topline.detail.bean;

import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.detail.IContentDetailItem;

import java.io.Serializable;
import java.util.List;

public class HotTalkDetailSubjectBean implements Serializable, IContentDetailItem {

    private String contentId;
    private String title;
    private String introduce;
    /**
     * Passed with the title and introduce text to TopicDetailView.setData; it stays null until
     * setBannerList is called.
     */
    private List<HotTalkDetailBannerBean> bannerList;

    @Override
    public void setAuthor(AuthorBean author) {

    }

    @Override
    public AuthorBean getAuthor() {
        return null;
    }

    @Override
    public void setIdentify(String identify) {

    }

    @Override
    public String getIdentify() {
        return null;
    }

    public List<HotTalkDetailBannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<HotTalkDetailBannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0 for every instance, not one of the type codes 9, 10 or 101 declared in the detail
     * contracts.
     */
    public int getType() {
        return 0;
    }
}
