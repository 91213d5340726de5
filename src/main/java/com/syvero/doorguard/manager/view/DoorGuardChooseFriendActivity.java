/*
 * Lists the contacts returned for a feed, lets the user search them and, in single-select mode,
 * pick one to return to the caller. initDataFromFront reads the extras and builds the presenter,
 * which must come back through setPresenter before it is used. onStart then asks it for the staff
 * of mFeedId. Results arrive in upDataUI, are copied into mData by setListViewData and
 * setAdapterData, and are shown through one adapter built over mData. Typing filters through the
 * presenter, and clearing the text restores the full mContacts list.
 */
package com.syvero.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.syvero.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.manager.contract.DoorGuardSendToFriendListActivityContract;
import com.syvero.doorguard.manager.presenter.DoorGuardChooseFriendPresenter;
import com.welreren.doorguard.user.adapter.DoorGuardFriendListAdapter;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.skin.ToonResourcesManager;

import java.util.ArrayList;
import java.util.List;

public class DoorGuardChooseFriendActivity extends DgBaseTitleActivity implements AdapterView.OnItemClickListener, DoorGuardSendToFriendListActivityContract.View {
    /*标题*/
    private String mTitle;
    /*单选或者多选*/
    private boolean isSingle;
    protected static final String TAG = "DoorGuardChooseFriendActivity";
    private List<DgUserInfo> mContacts;
    private DoorGuardFriendListAdapter mAdapter;
    private CustomSearchView<DgUserInfo> customSearchView;
    private CustomEmptyViewHolder customEmptyViewHolder;
    private DoorGuardSendToFriendListActivityContract.Presenter mPresenter;
    private String mFeedId;
    public static final int CARD_TOP = 0;
    public static final int LAST_CARD_INDEX = 0;

    private boolean chooseToSend = false;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // The source extra defaults to true, so a caller that passes nothing gets
            // single-select.
            this.isSingle = bundle.getBoolean("source", true);
            mTitle = bundle.getString("title", getResources().getString(R.string.dg_choose_friend_title));
            // Falls back to the current mFeedId, which has not been assigned anywhere before this
            // line.
            mFeedId = bundle.getString("feedId", mFeedId);

            this.chooseToSend = bundle.getBoolean("friendChoose", false);
        }

        // The instance is not kept here; mPresenter is only set in setPresenter, so that call must
        // happen before onStart or any search uses mPresenter.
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
                // customSearchView is created in onCreateContentView, so this relies on the
                // content view having been built.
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

            @Override
            public void onEditTextChange(String change) {
                if (!TextUtils.isEmpty(change)) {
                    // A non-empty query is filtered by the presenter against the full mContacts
                    // list.
                    mPresenter.getContactsByKeyWords(change, mContacts);
                } else {
                    // Empty text restores the full list without a presenter call.
                    setListViewData(mContacts);
                }
            }

            @Override
            public String getSearchSource(DgUserInfo source) {
                // Supplies each contact's title as its searchable text.
                return source.title;
            }

        });
        mListView = (ListView) mView.findViewById(R.id.lv_contact);
        customEmptyViewHolder = new CustomEmptyViewHolder(mView);
        // The empty-state text is looked up by key from the skin resource manager and paired with
        // a contact icon.
        customEmptyViewHolder.setEmptyInfo(ToonResourcesManager.getInstance(this).getString("relation_521_001"));
        customEmptyViewHolder.setEmptyIcon(R.drawable.icon_empty_contact);
        mListView.setEmptyView(customEmptyViewHolder.getEmptyView());
    }

    private ListView mListView;


    /**
     * Display list owned by this activity and given to the adapter once; it is refilled in place
     * and never replaced.
     */
    private List<DgUserInfo> mData;

    public DoorGuardChooseFriendActivity() {
        mData = new ArrayList<DgUserInfo>();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen reloads the contacts.
        mPresenter.obtainStaffFeedByUserId(mFeedId);
    }

    @Override
    public void upDataUI(final List staff) {
        MyLog.e(staff);
        // The update is posted to the UI thread because the list view and adapter are touched
        // inside.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mContacts != null) {
                    // Clearing the previous contacts does not empty the display, because
                    // setListViewData copied them into mData rather than keeping this reference.
                    mContacts.clear();
                }
                // Unchecked cast: staff must hold DgUserInfo items, or later reads fail with a
                // ClassCastException.
                mContacts = (List<DgUserInfo>) staff;
                dismissLoadingDialog();
                setListViewData(mContacts);
            }
        });
    }

    @Override
    public CustomSearchView getSearchView() {
        return customSearchView;
    }

    @Override
    public void setViewListener() {
        // Row clicks are handled only after this runs.
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        DgUserInfo data = (DgUserInfo) parent.getAdapter().getItem(position);
        if (data != null) {
            // Only single-select mode returns a result; in multi-select mode a tap does nothing
            // here.
            if (this.isSingle) {

                Intent bundle = new Intent();
                // The picked contact goes back under DgCommonConfig.CONTACT_FEED, with isSingle
                // set to true.
                bundle.putExtra(DgCommonConfig.CONTACT_FEED, data);
                bundle.putExtra("isSingle", true);
                setResult(RESULT_OK, bundle);
                finish();

            }
        }

    }

    @Override
    public void setListViewData(List<DgUserInfo> friends) {
        // Copying into a fresh list turns null into an empty list and keeps the display apart from
        // the caller's list.
        List<DgUserInfo> data = new ArrayList<>();
        if (friends != null) {
            data.addAll(friends);
        }
        setAdapterData(data, LAST_CARD_INDEX, CARD_TOP);
    }

    public void setAdapterData(List<DgUserInfo> mDataList,
                               final int lastCardIndex, final int cardTop) {

        // Clears and refills mData so that the adapter, created once over mData, shows the new
        // rows after notifyDataSetChanged.
        mData.clear();
        mData.addAll(mDataList);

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
    protected void onPause() {
        super.onPause();
        // Resets the search view whenever the screen leaves the foreground.
        if (customSearchView != null)
            customSearchView.resetView();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
