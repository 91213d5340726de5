/*
 * Shows one card's name and type above a list of its keys. initDataFromFront reads the customer
 * id, card name, card type and community name from the intent. The community name is appended to
 * the card name when it is present. On every onResume the labels are set again and the presenter
 * is asked for the key list of that customer. The presenter supplies the list adapter back through
 * setAdapter. Row clicks are passed to onViewItemClick with an empty view_define.
 */
package com.welreren.doorguard.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.user.adapter.DoorGuardCardKeyDetailAdapter;
import com.welreren.doorguard.user.contract.DoorGuardCardKeyDetailActivityContract;
import com.welreren.doorguard.user.interfaces.ViewCallBackListener;
import com.welreren.doorguard.user.presenter.DoorGuardCardKeyDetailActivityPresenter;
import com.welreren.toon.view.navigationBar.INavigationBarBackListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

public class DoorGuardCardKeyDetailActivity extends DgBaseTitleActivity implements DoorGuardCardKeyDetailActivityContract.View, ViewCallBackListener.OnViewItemClickListener, AdapterView.OnItemClickListener {

    private View mView;
    private DoorGuardCardKeyDetailActivityContract.Presenter mPresenter;
    private String customerId;
    private String cardName;
    private String cardType;
    private String communityName;

    private ListView mListView;
    private TextView mCardName;
    private TextView mCardType;

    @Override
    public void onCreateHeader(NavigationBar bar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setTitle(getString(R.string.dg_card_key_detail));
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        bar.init(builder);
    }

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        customerId = intent.getStringExtra("customer_id");
        cardName = intent.getStringExtra("card_name");
        cardType = intent.getStringExtra("card_type");
        communityName = intent.getStringExtra("community_name");
        if(!TextUtils.isEmpty(communityName)){
            // For example, card name "Gate A" with community "North Park" is shown as "Gate A -
            // North Park".
            cardName += " - "+communityName;
        }
    }

    @Override
    public View onCreateContentView() {
        mView = create();
        // Created after create(), so the presenter works with views that already exist. mPresenter
        // is assigned only through setPresenter.
        new DoorGuardCardKeyDetailActivityPresenter(this);
        return mView;
    }

    public View create() {
        View view = View.inflate(this, R.layout.door_guard_card_key_detail, null);
        mListView = (ListView) view.findViewById(R.id.lv_card_key_list);
        mCardName = (TextView) view.findViewById(R.id.tv_card_name);
        mCardType = (TextView) view.findViewById(R.id.tv_card_type);

        mListView.setOnItemClickListener(this);

        return view;
    }

    public void setCardName(String cardNamee) {
        mCardName.setText(cardNamee);
    }

    public void setCardType(String cardTypee) {
        mCardType.setText(cardTypee);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on each resume, the key list is fetched again every time the screen
        // returns to the foreground, not only on first display.
        init();
    }


    @Override
    protected void onDestroy() {
        // Drops the reference to the inflated layout before the base class tears the activity
        // down.
        mView = null;
        super.onDestroy();
    }

    private void init() {
        setCardName(cardName);
        setCardType(cardType);
        // customerId comes from the intent and may be null if the extra was missing. It is passed
        // to the presenter as is.
        mPresenter.getSpecifiedKeyList(customerId);
    }


    @Override
    public void setPresenter(Object presenter) {
        mPresenter = (DoorGuardCardKeyDetailActivityContract.Presenter) presenter;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void setAdapter(DoorGuardCardKeyDetailAdapter adapter) {
        // The adapter is built by the presenter, so this screen never holds the key data itself.
        mListView.setAdapter(adapter);
    }

    @Override
    public void onViewItemClick(String view_define, AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row clicks reach onViewItemClick with an empty string as the view_define.
        onViewItemClick("", parent, view, position, id);
    }

}
