/*
 * Shows the user's door-guard cards in a ListView and routes card actions to a presenter.
 * onCreateContentView inflates the list and builds the presenter, but mPresenter is assigned only
 * through setPresenter. Every onShow then asks the presenter for card data, which comes back
 * through onLoadSuccess or onLoadFail and refills the list the adapter was given. A tap on a card
 * records its position and action type, which the presenter can read back through
 * getSelectCardInfo and getEntranceType, and then asks the presenter to dispatch or authorize with
 * a count.
 */
package com.syvero.doorguard.user.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseFragment;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.user.adapter.DoorGuardCardAdapter;
import com.syvero.doorguard.user.bean.TNPDoorGuardCardListResult;
import com.welreren.doorguard.user.configs.DoorGuardCustomConfig;
import com.syvero.doorguard.user.contract.DoorGuardCardFragmentContract;
import com.syvero.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.syvero.doorguard.user.presenter.DoorGuardCardFragmentPresenter;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的门禁卡视图
 */
public class DoorGuardCardFragment extends DgBaseFragment implements DoorGuardCardAdapter.ItemCallBack,
        DoorGuardCardFragmentContract.View, AdapterView.OnItemClickListener {
    /**
     * Backing data for the adapter. onLoadSuccess refills this same instance in place rather than
     * replacing it, because create() hands this object to the adapter.
     */
    private List<TNPDoorGuardCardListResult> list = new ArrayList<TNPDoorGuardCardListResult>();
    private DoorGuardCardAdapter mAdapter = null;
    private View mView;
    private ListView mListView;
    private int versionType;
    /**
     * Index into list of the last card acted on. -1 means no card has been tapped yet, and
     * getSelectCardInfo then returns null.
     */
    private int selectCardPosition = -1;
    /**
     * view_define of the last card action, returned by getEntranceType. It stays -1 until the
     * first accepted tap.
     */
    private int entranceType = -1;

    DoorGuardCardFragmentContract.Presenter mPresenter;

    @Override
    protected void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);
        builder.setTitle(navigationBar.getResources().getString(R.string.dg_card));
        builder.setRight(navigationBar.getResources().getString(R.string.dg_apply));
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                applyDoorGuard();
            }

            // mView was inflated with the hosting activity, so its context can be cast to Activity
            // to close the whole screen.
            @Override
            public void onBackClick() {
                ((Activity) (mView.getContext())).finish();
            }

            @Override
            public void onTitleClick(String selectButton) {

            }
        });
        navigationBar.init(builder);
    }

    @Override
    protected View onCreateContentView() {
        mView = create();
        // The presenter object is not stored here. mPresenter is set only in setPresenter, and
        // onShow and onClick depend on that having happened.
        new DoorGuardCardFragmentPresenter(this);
        return mView;
    }

    public View create() {
        DoorGuardCustomConfig config = new DoorGuardCustomConfig();
        versionType = config.getVersionType();
        View header = View.inflate(getActivity(), R.layout.door_guard_card, null);
        mListView = (ListView) header.findViewById(R.id.lv_available_lock);
        mListView.setOnItemClickListener(this);

        mAdapter = new DoorGuardCardAdapter(getActivity(), list, this);
        mAdapter.setVersionType(versionType);
        mListView.setAdapter(mAdapter);
        return header;
    }

    /**
     * 跳转具备门禁申请的名片列表
     */
    private void applyDoorGuard() {
        OpenDoorGuardUserAssist.getInstance().openApplyDoorGuard(getActivity());
    }

    /**
     * Reloads the cards on every show, not once, so each return to the page fetches fresh data.
     */
    @Override
    public void onShow() {
        MyLog.e("显示页面，加载数据onShow()");
        super.onShow();
        // 加载数据
        mPresenter.getCardInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Handles the adapter's button callbacks. In version type 1, a card whose expired value is 0
     * only gets a toast. Otherwise the position and action are saved for the presenter, and the
     * remaining count for that action is passed on plus one. For view_define 10 with canGrant 3
     * the presenter receives 4, and for any code other than 9 or 10 restNum stays 0, so it
     * receives 1.
     */
    @Override
    public void onClick(int position, int view_define, View v) {
        if (versionType == 1 && mAdapter.getItem(position).getExpired() == 0) {
            ToastUtil.showTextViewPrompt("审核状态的的门禁卡无法使用");
        } else {
            selectCardPosition = position;
            entranceType = view_define;
            TNPDoorGuardCardListResult item = mAdapter.getItem(position);
            // 可使用
            int restNum = 0;// 剩余的数量
            if (view_define == 10) {// 可授权
                restNum = item.getCanGrant();
            } else if (view_define == 9) {// 可发送
                restNum = item.getCanSend();
            }
            mPresenter.toDispatchOrAuthorityCard(restNum + 1);
        }

    }

    @Override
    public void setPresenter(Object presenter) {
        this.mPresenter = (DoorGuardCardFragmentContract.Presenter) presenter;
    }

    @Override
    public void onLoadSuccess(List<TNPDoorGuardCardListResult> data) {
        // A null result keeps the cards already shown. The no-data view appears whenever the list
        // ends up empty.
        if (data != null) {
            list.clear();
            list.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
        // 若无数据，则显示无数据页面
        if (list.size() == 0) {
            showNoDataView(R.drawable.dg_card_list_empty, "dg_card_list_empty_hint", 210, 174);
        } else {
            dismissNoDataView();
        }
    }

    /**
     * On failure the cards already listed stay visible. The no-data view appears only when there
     * is nothing to show.
     */
    @Override
    public void onLoadFail() {
        if (list.size() == 0) {
            showNoDataView(R.drawable.dg_card_list_empty, "dg_card_list_empty_hint", 210, 174);
        }
    }

    /**
     * Checks the stored index against the current list, since a reload in onLoadSuccess can shrink
     * the list after a card was tapped. An out-of-range or unset position gives null.
     */
    @Override
    public TNPDoorGuardCardListResult getSelectCardInfo() {
        // 返回选中的名片
        if (selectCardPosition >= 0 && selectCardPosition < list.size()) {
            return list.get(selectCardPosition);
        }
        return null;
    }

    @Override
    public int getEntranceType() {
        return entranceType;
    }

    @Override
    public int getVersionType() {
        return versionType;
    }

    /**
     * Returns the hosting activity, so this is null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

}
