/*
 * Shows a searchable list of contacts and, when in single-send mode, returns the tapped contact to
 * the caller. initDataFromFront reads the launch extras and builds a
 * DoorGuardChooseFriendPresenter with this view. mPresenter is assigned only in setPresenter, and
 * onStart and searching both call it. onStart asks the presenter for staff by feed id, and
 * upDataUI shows the loaded contacts. Typing in the search view either asks the presenter to
 * filter the loaded contacts or, on empty text, shows them all again. All list updates go through
 * setListViewData into the one adapter-backed list.
 */
package com.welreren.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.tutils.skin.ToonResourcesManager;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.contract.DoorGuardSendToFriendListActivityContract;
import com.welreren.doorguard.manager.presenter.DoorGuardChooseFriendPresenter;
import com.welreren.doorguard.user.adapter.DoorGuardFriendListAdapter;
import com.welreren.toon.view.navigationBar.INavigationBarBackListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送钥匙选择联系人界面
 */
public class DoorGuardChooseFriendActivity extends DgBaseTitleActivity implements AdapterView.OnItemClickListener, DoorGuardSendToFriendListActivityContract.View {
    protected static final String TAG = "DoorGuardChooseFriendActivity";
    public static final int CARD_TOP = 0;
    public static final int LAST_CARD_INDEX = 0;
    private DoorGuardSendToFriendListActivityContract.Presenter mPresenter;
    /**
     * Read from the "source" extra; it defaults to true, so a launch without that extra behaves as
     * single-send.
     */
    private boolean isSingle;//用来区别群发还是单发,true表示单发，false表示群发
    private ListView mListView;
    private DoorGuardFriendListAdapter mAdapter;
    private CustomEmptyViewHolder customEmptyViewHolder;
    private CustomSearchView<DgUserInfo> customSearchView;//搜索view
    /**
     * Holds the full loaded result that searches filter and that cleared search text restores; it
     * stays null until upDataUI runs.
     */
    private List<DgUserInfo> mContacts;//加载的所有联系人
    private String mFeedId;
    private String mTitle;//入口的传递的标题
    private boolean chooseToSend = false;

    /**
     * This list is owned by the adapter, so setAdapterData refills this same object instead of
     * replacing it; the adapter keeps the reference it was given.
     */
    private List<DgUserInfo> mData = new ArrayList<>();

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            isSingle = bundle.getBoolean("source", true);//是否是单发
            // The fallback title applies only when extras exist but lack "title"; with no extras
            // at all mTitle stays null.
            mTitle = bundle.getString("title", getResources().getString(R.string.dg_choose_friend_title));//从入口的传递过来的标题
            // Passing mFeedId as the default keeps its current value, null on first launch, when
            // the extra is absent.
            mFeedId = bundle.getString("feedId", mFeedId);
            chooseToSend = bundle.getBoolean("friendChoose", false);
        }
        // The presenter gets this view and the friendChoose flag; this activity keeps no reference
        // from the constructor itself.
        new DoorGuardChooseFriendPresenter(this, chooseToSend);
    }

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setTitle(mTitle);
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                setResult(RESULT_CANCELED);
                // The keyboard is hidden before finish so it does not stay open over the previous
                // screen.
                customSearchView.hideSoft();
                finish();
            }

        });
        navigationBar.init(builder);
    }

    @Override
    public View onCreateContentView() {
        View mView = View.inflate(this, R.layout.activity_door_guard_contact_select, null);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        customSearchView = new CustomSearchView<>(getContext(), mView);
        customSearchView.addEvenListener();
        customSearchView.setCallBackListener(new CustomSearchView.OnSearchListener<DgUserInfo>() {
            @Override
            public void onFocus(boolean hasFocus) {
            }

            /**
             * 根据文字有变化之后，进行布局更改
             *
             * @param change 改变后的字符
             */
            @Override
            public void onEditTextChange(String change) {
                // Any non-empty text goes to the presenter with the full contact list as the
                // source, while empty text redisplays that list directly without the presenter.
                if (!TextUtils.isEmpty(change)) {
                    mPresenter.getContactsByKeyWords(change, mContacts);
                } else {
                    setListViewData(mContacts);
                }
            }

            @Override
            public String getSearchSource(DgUserInfo item) {
                // Search matching runs against each contact's title field only.
                return item.title;
            }
        });

        mListView = (ListView) mView.findViewById(R.id.lv_contact);
        customEmptyViewHolder = new CustomEmptyViewHolder(mView);
        customEmptyViewHolder.setEmptyInfo(ToonResourcesManager.getInstance(this).getString("relation_521_001"));
        customEmptyViewHolder.setEmptyIcon(R.drawable.icon_empty_contact);
        // The empty view replaces the list whenever the adapter holds no rows, for example after a
        // search with no matches.
        mListView.setEmptyView(customEmptyViewHolder.getEmptyView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so coming back to this screen reloads the contacts for the
        // same feed id.
        mPresenter.obtainStaffFeedByUserId(mFeedId);
    }

    @Override
    public void upDataUI(final List staff) {
        MyLog.e(staff);
        // The list may be delivered off the main thread, so the swap and the adapter update are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContacts != null) {
                    mContacts.clear();
                }
                // The raw List is stored unchecked as the new full list; searches use it from here
                // on.
                mContacts = staff;
                dismissLoadingDialog();
                setListViewData(mContacts);
            }
        });
    }

    /**
     * 获取联系人界面SearchView对象
     *
     * @return SearchView对象
     */
    @Override
    public CustomSearchView getSearchView() {
        return customSearchView;
    }

    @Override
    public void setViewListener() {
        mListView.setOnItemClickListener(this);//列表点击
    }

    /**
     * 选择联系人后的项
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent's adapter, which holds the currently shown (possibly
        // filtered) rows.
        DgUserInfo selectData = (DgUserInfo) parent.getAdapter().getItem(position);
        // In group mode, where isSingle is false, a tap does nothing and the screen stays open.
        if (null != selectData && isSingle) {
            Intent intent = new Intent();
            // The selected contact travels under DgCommonConfig.CONTACT_FEED, and the caller gets
            // RESULT_OK.
            intent.putExtra(DgCommonConfig.CONTACT_FEED, selectData);
            intent.putExtra("isSingle", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 设置ListView条目
     */
    @Override
    public void setListViewData(List<DgUserInfo> contacts) {
        // Copying first matters when the caller passes mData itself: setAdapterData clears mData
        // before adding, which would otherwise empty the source too. A null input becomes an empty
        // list, which shows the empty view.
        List<DgUserInfo> listData = new ArrayList<>();
        if (contacts != null) {
            listData.addAll(contacts);
        }
        setAdapterData(listData, LAST_CARD_INDEX, CARD_TOP);
    }

    public void setAdapterData(List<DgUserInfo> mDataList, final int lastCardIndex, final int cardTop) {
        mData.clear();
        mData.addAll(mDataList);
        // The first call creates the adapter bound to mData; later calls only notify, because the
        // adapter already reads the refilled mData.
        if (mAdapter == null) {
            mAdapter = new DoorGuardFriendListAdapter(this, mData);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(DoorGuardSendToFriendListActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return DoorGuardChooseFriendActivity.this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause before initView has created the search view.
        if (customSearchView != null) {
            customSearchView.resetView();
        }
    }
}
