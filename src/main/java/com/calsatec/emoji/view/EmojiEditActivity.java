/*
 * Lists the user's own sticker packs and passes every action to the presenter. The presenter is
 * created while the content view is built. It reloads the list on each onResume, so returning from
 * the order or detail screen shows the current packs. Results delivered to this screen are
 * forwarded to it as well. Leaving, by the bar's back button or the system back key, goes through
 * finishAndSendBroadcast instead of finish.
 */
package com.calsatec.emoji.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calsatec.common.BaseTitleActivity;
import com.calsatec.emoji.R;
import com.calsatec.emoji.contract.EmojiEditContract;
import com.calsatec.emoji.presenter.EmojiEditPresenter;
import com.calsatec.emoji.sdk.bean.CTNExpressionModel;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import java.util.List;

/**
 * "My stickers": the user's packs in their order; a tap opens a pack, "remove" takes it out, the
 * bar's right button opens the order screen. Extra: backTitle.
 */
public class EmojiEditActivity extends BaseTitleActivity implements EmojiEditContract.View {

    private EmojiEditContract.Presenter mPresenter;
    private FaceBagAdapter mAdapter;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        return builder.setType(3).setTitle(getString(R.string.face_my_stickers)).setRight(getString(R.string.face_order))
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        // The current title is passed on as the back label of the order screen.
                        mPresenter.openFaceOrder(getString(R.string.face_my_stickers));
                    }

                    @Override
                    public void onBackClick() {
                        mPresenter.finishAndSendBroadcast();
                    }

                    @Override
                    public void onTitleClick(String title) {
                    }
                });
    }

    @Override
    public View onCreateContentView() {
        ListView list = (ListView) View.inflate(this, R.layout.emoji_list_activity, null);
        mAdapter = new FaceBagAdapter(this, getString(R.string.face_remove), new FaceBagAdapter.OnActionListener() {
            @Override
            public void onAction(int position) {
                // The pack is read from the adapter at tap time, so the position refers to the
                // list as it is shown then.
                mPresenter.deleteFace(mAdapter.getItem(position));
            }
        });
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.openFaceDetail(mAdapter.getItem(position), getString(R.string.face_my_stickers));
            }
        });
        // Set here, before onResume runs, so that the first loadData call finds a presenter.
        setPresenter(new EmojiEditPresenter(this));
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.loadData();
    }

    @Override
    public void setPresenter(EmojiEditContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void updateData(List<CTNExpressionModel> list) {
        // Clearing first keeps packs from being listed twice, since loadData runs again on every
        // resume.
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base class handles it, so the presenter receives every result
        // delivered to this screen.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the bar's back button, so the broadcast is sent
        // either way.
        mPresenter.finishAndSendBroadcast();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }
}
