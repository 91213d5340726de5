/*
 * Displays the keys that belong to one card. initDataFromFront reads the customer id, card name,
 * card type and community name from the intent, and create() inflates the header views and the
 * list. Each onResume writes the name and type into the header and asks the presenter for that
 * customer's keys. The presenter's reference arrives through setPresenter, and it hands back a
 * ready adapter through setAdapter.
 */
package com.syvero.doorguard.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.syvero.doorguard.user.adapter.DoorGuardCardKeyDetailAdapter;
import com.syvero.doorguard.user.contract.DoorGuardCardKeyDetailActivityContract;
import com.welreren.doorguard.user.interfaces.ViewCallBackListener;
import com.syvero.doorguard.user.presenter.DoorGuardCardKeyDetailActivityPresenter;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

/**
 * 名片对应的钥匙列表页面
 */

public class DoorGuardCardKeyDetailActivity extends DgBaseTitleActivity implements DoorGuardCardKeyDetailActivityContract.View, ViewCallBackListener.OnViewItemClickListener, AdapterView.OnItemClickListener {
    private String customerId;
    private String cardName;
    private String cardType;
    // 小区名称
    private String communityName;
    private DoorGuardCardKeyDetailActivityContract.Presenter mPresenter;
    private View mView;

    private ListView mListView;
    private TextView mCardName;
    private TextView mCardType;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setTitle(getString(R.string.dg_card_key_detail));
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        navigationBar.init(builder);
    }

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        customerId = intent.getStringExtra("customer_id");
        cardName = intent.getStringExtra("card_name");
        cardType = intent.getStringExtra("card_type");
        communityName = intent.getStringExtra("community_name");
        //添加小区名称
        if (!TextUtils.isEmpty(communityName)) {
            // For example, card name "Office" with community "Park A" becomes "Office - Park A".
            // With no community name, the card name is left as it was sent.
            cardName = cardName + " - " + communityName;
        }
    }

    @Override
    public View onCreateContentView() {
        mView = create();
        // The presenter instance is not kept here. mPresenter is assigned only in setPresenter,
        // which init relies on.
        new DoorGuardCardKeyDetailActivityPresenter(this);
        return mView;
    }

    /**
     * Must run before init, because setCardName and setCardType write into the TextViews found
     * here.
     */
    public View create() {
        // 页面加载
        View header = View.inflate(this, R.layout.door_guard_card_key_detail, null);
        mListView = (ListView) header.findViewById(R.id.lv_card_key_list);
        mCardName = (TextView) header.findViewById(R.id.tv_card_name);
        mCardType = (TextView) header.findViewById(R.id.tv_card_type);
        // 设置回调
        mListView.setOnItemClickListener(this);
        return header;
    }

    public void setCardName(String cardName) {
        mCardName.setText(cardName);
    }

    public void setCardType(String cardType) {
        mCardType.setText(cardType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs init on every resume, so the header text is rewritten and the key list is requested
     * again each time the page comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    @Override
    protected void onDestroy() {
        // Drops the reference to the inflated content before the base class finishes destruction.
        mView = null;
        super.onDestroy();
    }

    private void init() {
        setCardName(cardName);
        setCardType(cardType);
        // 获取钥匙列表数据
        mPresenter.getSpecifiedKeyList(customerId);
    }

    @Override
    public void setPresenter(Object presenter) {
        this.mPresenter = (DoorGuardCardKeyDetailActivityContract.Presenter) presenter;
    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * The adapter comes from the presenter. This activity only attaches it to the list.
     */
    @Override
    public void setAdapter(DoorGuardCardKeyDetailAdapter adapter) {
        mListView.setAdapter(adapter);
    }


    /**
     * Forwards list taps to onViewItemClick with an empty view_define, so both paths share one
     * handler.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onViewItemClick("", parent, view, position, id);
    }

    @Override
    public void onViewItemClick(String view_define, AdapterView<?> parent, View view, int position, long id) {

    }
}
