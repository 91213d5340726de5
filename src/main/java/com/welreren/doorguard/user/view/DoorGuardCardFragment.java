/*
 * Lists the user's door cards and lets them open a card's detail or start sending or authorizing
 * it. mPresenter is assigned only through setPresenter. onCreateContentView builds the list and
 * constructs the presenter with this view but keeps no reference to it. Each onShow asks the
 * presenter for the cards, and the presenter answers through onLoadSuccess or onLoadFail. Those
 * callbacks refill the adapter's list in place and switch the empty-state view on or off. Clicks
 * store the chosen position, and for action buttons the action code as well, so the presenter can
 * read them back through getSelectCardInfo and getEntranceType.
 */
package com.welreren.doorguard.user.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseFragment;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.user.adapter.DoorGuardCardAdapter;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardListResult;
import com.welreren.doorguard.user.configs.DoorGuardCustomConfig;
import com.welreren.doorguard.user.contract.DoorGuardCardFragmentContract;
import com.welreren.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.welreren.doorguard.user.presenter.DoorGuardCardFragmentPresenter;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.ArrayList;
import java.util.List;

public class DoorGuardCardFragment extends DgBaseFragment implements DoorGuardCardAdapter.ItemCallBack, DoorGuardCardFragmentContract.View, AdapterView.OnItemClickListener {
    private View                                  mView;
    DoorGuardCardFragmentContract.Presenter       mPresenter;
    private ListView                              mListView;
    private List<TNPDoorGuardCardListResult>      list       = new ArrayList<>();
    private DoorGuardCardAdapter mAdapter   = null;
    private int                                   versionType;
    /**
     * Both start at -1, meaning no card or action has been chosen yet. getSelectCardInfo returns
     * null until a valid position is stored.
     */
    private int                                   selectCardPosition  = -1;
    private int                                   entranceType        = -1;

    @Override
    protected void onCreateHeader(NavigationBar bar) {
        NavigationBuilder builder = new NavigationBuilder();
        // Type 3 is used here with a right-hand "apply" button, which opens the door guard
        // application screen.
        builder.setType(3);
        builder.setTitle(bar.getResources().getString(R.string.dg_card));
        builder.setRight(bar.getResources().getString(R.string.dg_apply));
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                applyDoorGuard();
            }

            @Override
            public void onBackClick() {
                ((Activity) mView.getContext()).finish();
            }

            @Override
            public void onTitleClick(String title) {

            }
        });

        bar.init(builder);
    }

    @Override
    protected View onCreateContentView() {
        // The view and adapter are built before the presenter is created, so a presenter callback
        // that arrives early finds mListView and mAdapter in place.
        mView = create();
        new DoorGuardCardFragmentPresenter(this);
        return mView;
    }

    public View create() {
        DoorGuardCustomConfig config = new DoorGuardCustomConfig();
        versionType = config.getVersionType();
        View view = View.inflate(getActivity(), R.layout.door_guard_card, null);
        mListView = (ListView) view.findViewById(R.id.lv_available_lock);
        mListView.setOnItemClickListener(this);
        // The adapter keeps this same list object, which is why onLoadSuccess refills the list
        // rather than replacing it.
        mAdapter = new DoorGuardCardAdapter(getActivity(), list, this);
        mAdapter.setVersionType(versionType);
        mListView.setAdapter(mAdapter);
        return view;
    }

    private void applyDoorGuard() {
        OpenDoorGuardUserAssist.getInstance().openApplyDoorGuard(getActivity());
    }

    @Override
    public void onShow() {
        MyLog.e("显示页面，加载数据onShow()");
        super.onShow();
        mPresenter.getCardInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In version type 1, a card whose expired value is 0 is blocked with a prompt, and the
        // position is not recorded.
        if (versionType == 1) {
            if (mAdapter.getItem(position).getExpired() == 0) {
                ToastUtil.showTextViewPrompt("审核状态的的门禁卡无法使用");
                return;
            }
        }
        selectCardPosition = position;
        mPresenter.toShowCardDetail();
    }

    @Override
    public void onClick(int position, int view_define, View v) {
        if (versionType == 1) {
            if (mAdapter.getItem(position).getExpired() == 0) {
                ToastUtil.showTextViewPrompt("审核状态的的门禁卡无法使用");
                return;
            }
        }
        selectCardPosition = position;
        // The action code is kept as the entrance type, so getEntranceType later returns 9 for
        // sending or 10 for authorizing.
        entranceType = view_define;
        TNPDoorGuardCardListResult result = mAdapter.getItem(position);
        int restNum = 0;
        // The count passed on depends on the action. For a card with canSend 3 and canGrant 1,
        // code 9 passes 3, code 10 passes 1, and any other code passes 0.
        if (view_define == 9) {
            restNum = result.getCanSend();//可发卡的个数
        } else if (view_define == 10) {
            restNum = result.getCanGrant();//可授权的个数
        }
        mPresenter.toDispatchOrAuthorityCard(restNum);
    }

    @Override
    public void setPresenter(Object presenter) {
        mPresenter = (DoorGuardCardFragmentContract.Presenter) presenter;
    }

    @Override
    public void onLoadSuccess(List<TNPDoorGuardCardListResult> data) {
        // A null result keeps the previously shown cards. The list is refilled in place
        // because it is the same object handed to the adapter in create().
        if (data != null) {
            list.clear();
            list.addAll(data);

            mAdapter.notifyDataSetChanged();
        }
        // Also covers the case where data is null and nothing was loaded before, so the
        // placeholder still appears.
        if (list.size() == 0) {
            showNoDataView(R.drawable.dg_card_list_empty, "dg_card_list_empty_hint", 210, 174);
        } else {
            dismissNoDataView();
        }
    }

    @Override
    public void onLoadFail() {
        // A failed load keeps any cards already shown. The placeholder appears only when the list
        // is empty.
        if (list.size() == 0) {
            showNoDataView(R.drawable.dg_card_list_empty, "dg_card_list_empty_hint", 210, 174);
        }
    }

    @Override
    public TNPDoorGuardCardListResult getSelectCardInfo() {
        // The bounds check matters because a reload may shrink the list after a position was
        // stored. An out-of-range position yields null.
        if(selectCardPosition >= 0 && selectCardPosition < list.size()){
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

    @Override
    public Context getContext() {
        // getActivity() returns null while the fragment is not attached.
        return getActivity();
    }
}
