/*
 * Shows a grid of suggested link icons and returns the chosen one to the link edit screen. The
 * presenter is created in initDataFromFront and asked to load data when the content view is built,
 * and it feeds URLs back through setSuggestIcons. Tapping a cell records its URL and highlights
 * the cell through the adapter. The finish button hands the recorded URL to the presenter, which
 * ends the screen through openFrontView with the result intent.
 */
package com.syvero.forum.view.link;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.syvero.forum.R;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.content.business.view.ContentTitleActivity;
import com.welreren.content.business.view.base.Header;

import java.util.List;

public class ForumLinkIconChooseActivity extends ContentTitleActivity
        implements LinkIconChooseContract.View, AdapterView.OnItemClickListener {
    private LinkIconAdapter pluginIconAdapter;
    private List<String> mSuggestIcons;
    private LinkIconChooseContract.Presenter mPresenter;
    /**
     * URL of the tapped icon; it keeps its initial value until a cell is tapped and is passed to
     * the presenter as is.
     */
    private String mSelectedIconUrl = "";
    private GridView gvIcons;


    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder headerBuild = new Header.Builder(this, headerLayout);
        headerBuild.setTitle(getString(R.string.forum_link_icon_selector_title));
        headerBuild.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerBuild.setRightButton(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.updateLinkIcon(mSelectedIconUrl);
            }
        });

        return headerBuild.build();
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Must run before onCreateContentView, whose initActivityData calls the presenter.
        initPresenter();
    }

    @Override
    public View onCreateContentView() {
        View contentView = View.inflate(this, R.layout.forum_link_act_icon_selector, null);
        gvIcons = (GridView) contentView.findViewById(R.id.gv_other_way);
        initActivityData();
        return contentView;
    }

    private void initActivityData() {
        mPresenter.loadActivityData();
    }

    private void initPresenter() {
        mPresenter = new ForumLinkIconChoosePresenter(this);
    }


    @Override
    public void setPresenter(LinkIconChooseContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setSuggestIcons(List<String> combData) {
        mSuggestIcons = combData;
        // The first delivery builds the adapter and wires up clicks; later deliveries only replace
        // its data.
        if (pluginIconAdapter == null) {
            pluginIconAdapter = new LinkIconAdapter(this, mSuggestIcons);
            gvIcons.setAdapter(pluginIconAdapter);
            gvIcons.setOnItemClickListener(this);
        } else {
            pluginIconAdapter.setData(mSuggestIcons);
        }
    }

    @Override
    public void openFrontView(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions past the end of the list are ignored. A null list means no icons arrived, so
        // the screen shows a failure prompt and closes with RESULT_CANCELED and no data.
        if (mSuggestIcons == null || position < mSuggestIcons.size()) {
            if (mSuggestIcons != null) {
                mSelectedIconUrl = mSuggestIcons.get(position);
                pluginIconAdapter.setPosition(position);
            } else {
                ToastUtil.showTextViewPrompt(R.string.forum_link_icon_refresh_link_failure);
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the screen is going away, then drops the references held by the
        // destroyed screen.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        pluginIconAdapter = null;
        gvIcons = null;
    }

}
