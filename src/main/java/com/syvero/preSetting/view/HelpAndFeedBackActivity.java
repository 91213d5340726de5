/*
 * Shows a list of frequently asked questions and a coloured button that opens the personal
 * feedback screen. onCreateContentView wires the list and button, initDataForActivity creates the
 * presenter and asks it to load, and showData binds whatever list arrives. Tapping a question
 * starts CommonQuestionActivity with that item, and every activity result is handed to the
 * presenter.
 */
package com.syvero.preSetting.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvero.base.BaseStyleTitleActivity;
import com.syvero.preSetting.adapter.FAQAdapter;
import com.syvero.preSetting.bean.TNPFAQOutput;
import com.syvero.preSetting.contract.HelpAndFeedBackContract;
import com.syvero.preSetting.mutual.OpenSettingAssist;
import com.syvero.preSetting.presenter.HelpAndFeedBackPresent;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tsetting.R;
import com.syvero.tutils.ThemeConfigUtil;

import java.util.List;

/**
 * 配置-常见问题及意见反馈界面
 */
public class HelpAndFeedBackActivity extends BaseStyleTitleActivity implements HelpAndFeedBackContract.View, View.OnClickListener {

    /**
     * Only ever assigned in initDataForActivity, because setPresenter ignores its argument;
     * onActivityResult depends on it being set by then.
     */
    private HelpAndFeedBackContract.Presenter mPresent;
    private RecyclerView rvQuestionsList;
    private TextView btnOpenFeedBack;
    /**
     * Holds the last non-empty list so the row click handler can map a position back to its item.
     */
    private List<TNPFAQOutput> mList;

    @Override
    public void onCreateHeader(NavigationBar container) {
        container.init(new NavigationBuilder()
                .setTitle(getResources().getString(R.string.help_feedback))
                .setType(1)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {

                    }

                    @Override
                    public void onBackClick() {
                        HelpAndFeedBackActivity.this.finish();
                    }

                    @Override
                    public void onTitleClick(String name) {

                    }
                }));
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_help_and_feedback, null);
        rvQuestionsList = (RecyclerView) view.findViewById(R.id.rv_question_list);
        rvQuestionsList.setLayoutManager(new LinearLayoutManager(this));
        btnOpenFeedBack = (TextView) view.findViewById(R.id.btn_open_feed_back);
        // The background is tinted at runtime with the theme's "mainColor" instead of a colour
        // fixed in the layout.
        btnOpenFeedBack.setBackgroundColor(ThemeConfigUtil.getColor("mainColor"));
        return view;
    }

    @Override
    public void initDataForActivity() {
        mPresent = new HelpAndFeedBackPresent(this);
        mPresent.loadData();
    }

    @Override
    public void setViewListener() {
        btnOpenFeedBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_open_feed_back) {//打开个人信息反馈界面
            openPersonFeedBack();
        }
    }

    /**
     * Deliberately empty: the activity builds its own presenter, so an injected one is dropped.
     */
    @Override
    public void setPresenter(HelpAndFeedBackContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showData(List<TNPFAQOutput> list) {
        // A null or empty list goes to showNoDataView, which is empty here, so the screen keeps
        // whatever adapter it had before.
        if (list == null || list.isEmpty()) {
            showNoDataView(0, null, 0, 0);
            return;
        } else {
            mList = list;
            // A fresh adapter is built on each non-empty call, replacing the previous one.
            final FAQAdapter questionAdapter = new FAQAdapter(this, list);
            rvQuestionsList.setAdapter(questionAdapter);
            questionAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mList, the same list given to the adapter, so rows and
                    // items line up; tapping the third row (position 2) sends mList.get(2).
                    TNPFAQOutput pojo = mList.get(position);
                    Intent intent = new Intent(getContext(), CommonQuestionActivity.class);
                    // The item travels under the key "bean"; putExtra only accepts it because
                    // TNPFAQOutput is Serializable or Parcelable.
                    intent.putExtra("bean", pojo);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void showNoDataView(int type, String tip, int topIcon, int topTitle) {

    }

    @Override
    public void dismissNoDataView() {

    }

    @Override
    public void openPersonFeedBack() {
        OpenSettingAssist openSettingAssist = new OpenSettingAssist();
        openSettingAssist.openFeedBack(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded without checking the request code, so the presenter must filter
        // them itself.
        mPresent.dealBackData(requestCode, resultCode, data);
    }
}
