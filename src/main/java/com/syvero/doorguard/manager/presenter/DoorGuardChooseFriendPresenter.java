/*
 * Presenter for the contact list used to send a card to a friend. obtainStaffFeedByUserId shows
 * the loading dialog, then parses the contacts JSON held in DgCommonConfig.sContacts on ThreadPool
 * with Gson and passes the list to the view's upDataUI. getContactsByKeyWords filters an
 * already-loaded list through the view's search component. The view is attached in the
 * constructor, which also registers the presenter with it, and released in onDestroyPresenter.
 */
package com.syvero.doorguard.manager.presenter;

import com.google.gson.reflect.TypeToken;
import com.syvero.doorguard.added.DgApi;
import com.syvero.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.manager.contract.DoorGuardSendToFriendListActivityContract;
import com.syvero.tutils.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 给好友发卡的联系人列表的Presenter层
 */

public class DoorGuardChooseFriendPresenter implements DoorGuardSendToFriendListActivityContract.Presenter {

    private DoorGuardSendToFriendListActivityContract.View mView;
    private boolean chooseToSend;

    public DoorGuardChooseFriendPresenter(DoorGuardSendToFriendListActivityContract.View view, boolean chooseToSend) {
        mView = view;
        this.chooseToSend = chooseToSend;
        view.setPresenter(this);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }

    @Override
    public void obtainStaffFeedByUserId(String mFeedId) {
        mView.showLoadingDialog(true);

        MyLog.e("------------开始请求好友列表数据--------------");
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                //获取到好友列表
                List<DgUserInfo> list = DgApi.Api.gson.fromJson(DgCommonConfig.sContacts,
                        new TypeToken<List<DgUserInfo>>() {
                        }.getType());
                // Copying mView into a local means the null check and the upDataUI call use the
                // same reference, even if onDestroyPresenter clears the field in between.
                DoorGuardSendToFriendListActivityContract.View view = mView;
                if (view != null) {
                    view.upDataUI(list);
                }
            }
        });
    }

    @Override
    public void getContactsByKeyWords(String s, List<DgUserInfo> mContacts) {
        mView.setListViewData(mView.getSearchView().getSearchList(mContacts, s));
    }



    private List<? extends String> formatDataList(List<? extends String> beans) {
        List<String> letterList = new ArrayList<>();
        List<String> noLetterList = new ArrayList<>();

        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                String bean = beans.get(i);
            }
            letterList.addAll(noLetterList);
        }
        return letterList;
    }


}
