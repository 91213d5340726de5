/*
 * Defines the parts of the topic type management screen. The Model fetches the custom type list,
 * deletes one type and uploads a new order, each as an Observable. The Presenter handles creator
 * and sort checks, opening related screens, deletion, reordering and upload. The View replaces its
 * list, adds or deletes one item, and switches its display mode.
 */
package com.syvero.forum.content.content.contract;

import android.app.Activity;
import android.content.Intent;

import com.syvero.forum.content.content.bean.DelTypeItemInput;
import com.syvero.forum.content.content.bean.DelTypeItemOutput;
import com.syvero.forum.content.content.bean.ObtainTypeListInput;
import com.syvero.forum.content.content.bean.ObtainTypeListOutput;
import com.syvero.forum.content.content.bean.TopicTypeListBean;
import com.syvero.forum.content.content.bean.UpdateTypeListInput;
import com.welreren.content.business.dependencies.interfaces.IBaseExtraView;
import com.welreren.content.business.dependencies.interfaces.IBasePresenter;

import java.util.List;

import rx.Observable;

public interface TopicTypeManageContract {
    interface Model {
        /**
         * 查询自定义话题类型列表
         *
         * @param input input
         * @return obs
         */
        Observable<ObtainTypeListOutput> requestObtainTypeList(ObtainTypeListInput input);

        /**
         * 删除一个自定义话题类型
         *
         * @param input input
         * @return obs
         */
        Observable<DelTypeItemOutput> requestDelTypeItem(DelTypeItemInput input);

        /**
         * 修改自定义话题类型列表的顺序
         *
         * @param input input
         * @return obs
         */
        Observable updateTypeList(UpdateTypeListInput input);
    }

    interface View extends IBaseExtraView<Presenter> {
        /**
         * Display modes passed as showContent to contentShowMode and contentShowEmpty.
         */
        int MODE_INTRODUCTION = 0;
        int MODE_TYPELIST = 1;
        int MODE_EMPTY = 2;

        void updateTypeList(List<TopicTypeListBean> typeList);//更新界面列表

        void addOneItem(TopicTypeListBean topicTypeListBean);//增加一个数据项

        /**
         * Takes the same DelTypeItemOutput as TopicTypeListAdapter.delOneItem, which removes rows
         * by its classify id.
         */
        void delOneItem(DelTypeItemOutput delTypeItemOutput);//删除一个数据项

        void contentShowEmpty(int showContent, String message);//fragment展示数据错误

        Activity getCurrentActivity();//获取当前activity

        void contentShowMode(int showContent);

    }

    interface Presenter extends IBasePresenter {

        boolean isForumCreator();  //是否是圈主标识位

        boolean isSort(); //是否能排序标识位

        void initPresenter(Intent intent);//初始化presenter，传入obtain的必要参数

        void openForumTypeActivity(TopicTypeListBean topicTypeListBean);//打开类型选择界面

        void delTypeItem(TopicTypeListBean bean);//删除自定义分类（长按删除）

        void openTopicTypeAddActivity();//打开添加自定义分类界面

        void openSelf();     //打开分类类型管理

        /**
         * Reports one move by its start and end positions; uploading the order is a separate call,
         * updateTypeSort.
         */
        void moveItemPosition(int oldPosition, int toPosition);//移动顺序排序 回调

        void updateTypeSort(); //更新，排序上传

        void obtainTypeList();     //获取我自己创建的分类列表

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

}
