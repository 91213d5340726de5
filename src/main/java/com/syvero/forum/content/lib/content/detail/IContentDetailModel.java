/*
 * Declares the requests a content detail screen makes, each returned as an RxJava Observable:
 * detail, share, collect, a user's info for a portal, and delete. Detail and delete accept any
 * caller-chosen input type and return some detail output.
 */
package com.syvero.forum.content.lib.content.detail;

import android.support.annotation.NonNull;

import com.welreren.content.business.bean.AuthorBean;

import rx.Observable;

public interface IContentDetailModel {

    /**
     * 请求详情
     */
    <I extends IContentDetailInput> Observable<? extends IContentDetailOutput> requestDetail(@NonNull I iContentDetailInput);
    /**
     * 请求分享
     */
    Observable requestShare();
    /**
     * 请求收藏
     */
    Observable requestCollect();

    /**
     * 获取一个用户在这个传送门的信息
     */
    Observable<? extends AuthorBean> requestFeed(@NonNull String toonPortal);

    /**
     * 删除内容详情
     */
    <I extends IContentDetailInput> Observable<? extends IContentDetailOutput> requestDelete(@NonNull I iContentDetailInput);
}
