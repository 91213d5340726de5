/*
 * Defines the parts of the screen that lists a group's content by topic type. A Model fetches that
 * content as an Observable. A View shows loading, list, like/comment, delete and elite updates. A
 * Presenter drives the first load, pull-down refresh, pull-up loading, activity results, content
 * creation and the user's relation to the forum.
 */
package com.syvero.forum.content.content.contract;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.syvero.forum.content.bean.GetLikeCommentNumOutPut;
import com.syvero.forum.content.bean.GroupContentListOutput;
import com.syvero.forum.content.bean.TrendsHomePageListItem;
import com.syvero.forum.content.content.bean.GroupContentTypeListInput;
import com.syvero.forum.content.listener.OnTrendsItemClickListener;
import com.welreren.content.business.dependencies.interfaces.IBaseExtraView;
import com.welreren.content.business.dependencies.interfaces.IBasePresenter;

import java.util.List;

import rx.Observable;

public interface GroupTopicTypeContentContract {
    interface Model {
        Observable<GroupContentListOutput> getGroupContentList(GroupContentTypeListInput groupContentTypeListInput);
    }

    interface View extends IBaseExtraView<Presenter> {
        void dismissLoadDialog();

        void showLoadDialog();

        Activity getCurrentActivity();

        RecyclerView getRecyclerview();

        /**
         * updateList has three overloads: this one with the list alone, one with a position, and
         * one with a flag for whether trends were requested.
         */
        void updateList(List<TrendsHomePageListItem> trendsHomePageDataList);

        void setPullEnable(boolean enable);

        void setNoMoreData(boolean clear);

        void loadEnd();

        void loadStart();

        void onGroupError(int type);

        /**
         * Carries the fetched like and comment counts for the item at position.
         */
        void updateLikeCommentView(GetLikeCommentNumOutPut getLikeCommentNumOutPut, int position);

        void updateLikeComment(List<TrendsHomePageListItem> trendsHomePageDataList);

        void updateLikeItem(List<TrendsHomePageListItem> trendsHomePageDataList, int position);

        void updateList(List<TrendsHomePageListItem> trendsHomePageDataList, int position);

        void updateDelete(List<TrendsHomePageListItem> trendsHomePageDataList, int position);

        void updateElite(String feedId, List<TrendsHomePageListItem> trendsHomePageDataList, int position);

        void setAdapterVisitFeedId();

        void complete(boolean clear);

        void updateList(List<TrendsHomePageListItem> trendsHomePageDataList, boolean isRequestTrends);


        /**
         * Gives the view the user's feed id and whether the user is in the group.
         */
        void setIsInGroupAndMyFeedId(String myFeedId, boolean isInGroup);
    }

    interface Presenter extends IBasePresenter {
        void initData();

        //下拉刷新
        void pullDownList();

        //上拉加载
        void getPullUpList();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        OnTrendsItemClickListener getListener();

        String getForumId();

        String getFeedId();

        void setFeedId(String feedId);

        void createContent();

        void getRelationWithForum();

        /**
         * Redeclared from IBasePresenter as part of this contract.
         */
        @Override
        void onDestroyPresenter();

    }
}
