/*
 * Reorders the user's sticker packs. initDataForActivity creates the presenter and loads the list,
 * which arrives through updateData. Each row's button asks the presenter to move that pack one
 * place up. The bar's right button hands the result to saveOrder, while its back button only
 * finishes, without saving. A loading dialog is shown and hidden when the presenter asks.
 */
package com.calsatec.emoji.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.calsatec.common.BaseTitleActivity;
import com.calsatec.customView.BaseLoadingDialog;
import com.calsatec.emoji.R;
import com.calsatec.emoji.contract.EmojiOrderContract;
import com.calsatec.emoji.presenter.EmojiOrderPresenter;
import com.calsatec.emoji.sdk.bean.CTNExpressionModel;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import java.util.List;

/**
 * Order of the user's sticker packs: "up" swaps a pack with the one above it, the bar's right
 * button keeps the order and closes. Extra: backTitle.
 */
public class EmojiOrderActivity extends BaseTitleActivity implements EmojiOrderContract.View {

    private EmojiOrderContract.Presenter mPresenter;
    private FaceBagAdapter mAdapter;
    private BaseLoadingDialog mLoadingDialog;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        return builder.setType(3).setTitle(getString(R.string.face_order)).setRight(getString(R.string.face_order_save))
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        mPresenter.saveOrder();
                    }

                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onTitleClick(String title) {
                    }
                });
    }

    @Override
    public View onCreateContentView() {
        ListView list = (ListView) View.inflate(this, R.layout.emoji_list_activity, null);
        mAdapter = new FaceBagAdapter(this, getString(R.string.face_move_up), new FaceBagAdapter.OnActionListener() {
            @Override
            public void onAction(int position) {
                // The top row has nothing above it, so its button does nothing; a tap on row 2
                // calls moveOrder(2, 1).
                if (position > 0) {
                    mPresenter.moveOrder(position, position - 1);
                }
            }
        });
        list.setAdapter(mAdapter);
        return list;
    }

    @Override
    public void initDataForActivity() {
        setPresenter(new EmojiOrderPresenter(this));
        // The first list arrives through updateData once the presenter has it.
        mPresenter.loadData();
    }

    @Override
    public void setPresenter(EmojiOrderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void updateData(List<CTNExpressionModel> commonList) {
        // Rebuilding from scratch replaces the shown order with the exact list the presenter
        // sends, in that order.
        mAdapter.clear();
        mAdapter.addAll(commonList);
    }

    @Override
    public void showLoadingDialog(boolean cancelAble) {
        // The dialog is created on first use and reused, with cancelability set again on each
        // call.
        if (mLoadingDialog == null) {
            mLoadingDialog = new BaseLoadingDialog(this);
        }
        mLoadingDialog.setCancelable(cancelAble);
        mLoadingDialog.show(null);
    }

    @Override
    public void dismissLoadingDialog() {
        // Dismisses only a dialog that exists and is showing, so extra calls do nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }
}
