/*
 * A screen for picking a skin. The presenter supplies a list of checked beans, a single horizontal
 * row shows them, and the preview image follows whichever item is checked. Tapping an item makes
 * it the only checked one and remembers its resource in mLastSkinResource. The navigation bar's
 * right button passes that resource to the presenter's changeSkin. The presenter is created in
 * onCreateContentView, asked for data in initDataForActivity and released in onDestroy, and it
 * drives the loading dialog and closing of the screen through the view methods.
 */
package com.syvero.tskin.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tskin.R;
import com.syvero.tskin.adapter.SkinShowAdapter;
import com.syvero.tskin.bean.TSkinCheckedBean;
import com.syvero.tskin.config.SkinConfig;
import com.syvero.tskin.contract.SkinShowContract;
import com.syvero.tskin.db.entity.TSkinResource;
import com.syvero.tskin.presenter.SkinShowPresenter;
import com.syvero.tskin.router.ImageModuleRouter;
import com.syvero.tskin.view.base.TSkinBaseStyleTitleActivity;
import com.syvero.tutils.ThemeConfigUtil;

import java.util.List;

public class SkinShowActivity extends TSkinBaseStyleTitleActivity implements SkinShowAdapter.OnClick, SkinShowContract.View {

    private RecyclerView mGridView;
    private SkinShowAdapter mSkinAdapter;
    private ImageView mImageView;
    private ImageModuleRouter imageModuleRouter;

    private NavigationBar mNavigationBar;
    private NavigationBuilder mBuilder;

    private SkinShowPresenter mPresenter;
    private TSkinResource mLastSkinResource;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        mNavigationBar = navigationBar;
        // The builder is kept so refreshNavigationBar can run init again with the same settings.
        mBuilder = new NavigationBuilder()
                .setTitle(getString(R.string.skin_manage)).setRight(getString(R.string.skin_complete)).setRightColorResName("navBar_rightTitleColor")
                .setType(3)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }

                    @Override
                    public void onTitleClick(String s) {

                    }

                    @Override
                    public void onRightClick() {
                        // Applies whichever skin was last checked, from the initial list or a tap;
                        // if none was ever checked, null is passed.
                        mPresenter.changeSkin(mLastSkinResource);
                    }
                });
        navigationBar.init(mBuilder);
    }

    @Override
    public View onCreateContentView() {
        imageModuleRouter = new ImageModuleRouter();
        // initDataForActivity calls mPresenter.initData, so this must have run before it.
        mPresenter = new SkinShowPresenter(this);

        View mView = View.inflate(this, R.layout.activity_skin_show, null);
        mView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        mView.findViewById(R.id.skin_separator).setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));

        mGridView = (RecyclerView) mView.findViewById(R.id.gv_color);
        mImageView = (ImageView) mView.findViewById(R.id.id_image_show);

        // One span laid out horizontally gives a single scrolling row of skins.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mGridView.setLayoutManager(layoutManager);

        return mView;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        mPresenter.initData();
    }

    @Override
    public void setShowDataList(List<TSkinCheckedBean> checkedBeanList) {
        // SkinConfig.SKIN_CHECKED_CHANGE is shared static state; it is reset after one refresh, so
        // the bar is rebuilt once per change.
        if (SkinConfig.SKIN_CHECKED_CHANGE) {
            refreshNavigationBar();
            SkinConfig.SKIN_CHECKED_CHANGE = false;
        }

        // Only the first checked item sets mLastSkinResource and the preview. The defColor id uses
        // a bundled drawable, and every other id uses an assets path built from its preview image
        // name.
        for (TSkinCheckedBean item : checkedBeanList) {
            if (item.isChecked()) {
                mLastSkinResource = item.getResource();
                if (TextUtils.equals("defColor", item.getResource().getResId())) {
                    imageModuleRouter.displayImage(mImageView, "drawable://" + R.drawable.bg_default_pre);
                } else {
                    imageModuleRouter.displayImage(mImageView, "assets://" + item.getResource().getPreviewImage());
                }
                break;
            }
        }

        // The adapter is built on the first call only; later calls just notify it to redraw.
        if (mSkinAdapter == null) {
            mSkinAdapter = new SkinShowAdapter(this, checkedBeanList, this);
            mGridView.setAdapter(mSkinAdapter);
        } else {
            mSkinAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickListener(int position) {
        List<TSkinCheckedBean> checkedBeanList = mSkinAdapter.getList();
        // Selection is single: for position 2 in a list of four, item 2 becomes checked and items
        // 0, 1 and 3 are cleared, then the whole list redraws.
        mLastSkinResource = checkedBeanList.get(position).getResource();
        if (TextUtils.equals("defColor", mLastSkinResource.getResId())) {
            imageModuleRouter.displayImage(mImageView, "drawable://" + R.drawable.bg_default_pre);
        } else {
            imageModuleRouter.displayImage(mImageView, "assets://" + mLastSkinResource.getPreviewImage());
        }

        int size = checkedBeanList.size();
        for (int i = 0; i < size; i++) {
            TSkinCheckedBean item = checkedBeanList.get(i);
            if (i == position) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
        mSkinAdapter.notifyDataSetChanged();
    }

    /**
     * 皮肤更新完刷新顶部导航栏
     */
    private void refreshNavigationBar() {
        if (mNavigationBar != null && mBuilder != null) {
            mNavigationBar.init(mBuilder);
        }
    }

    @Override
    public void setPresenter(SkinShowContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return SkinShowActivity.this;
    }

    @Override
    public void dismissDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showDialog(boolean isChange, String message) {
        showLoadingDialog(isChange, message, null);
    }

    @Override
    public void finishActivity() {
        // The loading dialog is dismissed before finishing so it does not outlive the activity.
        dismissDialog();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make a repeated call harmless and drop the reference once the
        // presenter has been told to clean up.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
