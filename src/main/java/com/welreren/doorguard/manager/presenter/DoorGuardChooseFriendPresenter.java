/*
 * Backs the friend-picking screen by loading contacts and filtering them by keyword. Loading
 * parses the JSON string in DgCommonConfig.sContacts into a DgUserInfo list on ThreadPool and
 * passes it to the view's upDataUI from that worker thread. Filtering is done by the view's search
 * view. The constructor registers this presenter on the view through setPresenter, and
 * onDestroyPresenter nulls mView so that a late parse result is dropped.
 */
package com.welreren.doorguard.manager.presenter;

import com.google.gson.reflect.TypeToken;
import com.syvero.tutils.ThreadPool;
import com.welreren.doorguard.added.DgApi;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.contract.DoorGuardSendToFriendListActivityContract;

import java.util.ArrayList;
import java.util.List;

public class DoorGuardChooseFriendPresenter implements DoorGuardSendToFriendListActivityContract.Presenter{

    private boolean chooseToSend;//是否分享

    private DoorGuardSendToFriendListActivityContract.View mView;

    public DoorGuardChooseFriendPresenter(DoorGuardSendToFriendListActivityContract.View view, boolean chooseToSend){
        mView = view;
        this.chooseToSend = chooseToSend;
        mView.setPresenter(this);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }

    @Override
    public void obtainStaffFeedByUserId(String userId) {
        mView.showLoadingDialog(true);
        MyLog.e("------------开始请求好友列表数据--------------");
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The anonymous TypeToken subclass carries the List<DgUserInfo> element type,
                // which Gson needs to build DgUserInfo objects rather than generic maps.
                List<DgUserInfo> contactList = DgApi.Api.gson.fromJson(DgCommonConfig.sContacts, new TypeToken<List<DgUserInfo>>() {}.getType());
                // Copying the field into a local keeps the null check and the call on one
                // reference, even if onDestroyPresenter clears mView on another thread in between.
                DoorGuardSendToFriendListActivityContract.View view = mView;
                if (view != null) {
                    view.upDataUI(contactList);
                }
            }
        });

    }

    @Override
    public void getContactsByKeyWords(String str, List<DgUserInfo> contacts) {
        // The presenter only passes the keyword and the full list to the view's search view, then
        // hands the filtered list back to the same view.
        mView.setListViewData(mView.getSearchView().getSearchList(contacts, str));
    }

    private List<? extends String> formatDataList(List<? extends String> beans) {
        List<String> letterList = new ArrayList<String>();
        List<String> noLetterList = new ArrayList<String>();
        if (beans != null && beans.size() > 0) {
            for(int i=0; i<beans.size(); i++){
                String s = beans.get(i);
            }
            letterList.addAll(noLetterList);
        }
        return letterList;
    }
}
