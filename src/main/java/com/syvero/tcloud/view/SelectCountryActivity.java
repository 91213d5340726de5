/*
 * Shows a searchable, letter-grouped list of countries and returns the one tapped to the caller.
 * The full data set comes from the launching intent or the bundled JSON and is held in allBean.
 * Each edit of the search field runs showSearchData. An empty field shows allBean again with
 * section headers, and any other text asks the presenter for a filtered copy, shown without
 * headers. showData reuses one adapter once it exists. A tap sends the chosen bean back under
 * "bean" with RESULT_OK.
 */
package com.syvero.tcloud.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.tcloud.R;
import com.syvero.tcloud.adapter.SelectCountryAdapter;
import com.syvero.tcloud.bean.SelectCountryAllBean;
import com.syvero.tcloud.bean.SelectCountryBean;
import com.syvero.tcloud.contract.SelectCountryContract;
import com.syvero.tcloud.presenter.SelectCountryPresenter;
import com.syvero.tcloud.utils.TCloudUtils;
import com.syvero.toon.view.alphabetical.ClassifyRecyclerView;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ChangeCursorUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.StatusBarUtil;

import java.util.List;

public class SelectCountryActivity extends TCBaseActivity implements AdapterView.OnItemClickListener, SelectCountryContract.View {

    /**
     * Created in onCreate and used only to filter by search text; released and nulled in
     * onDestroy.
     */
    private SelectCountryContract.Presenter mPresenter;
    private ClearEditText clearEditText;
    private ClassifyRecyclerView countryRecyclerView;
    private RelativeLayout emptyView;
    private SelectCountryAdapter adapter;
    /**
     * Full unfiltered data; search results are derived from it but never stored back, so clearing
     * the field brings back the whole list.
     */
    private SelectCountryAllBean allBean;

    /**
     * Uses the SelectCountryAllBean passed under "bean". It parses the bundled country JSON
     * when the intent carries no such entry.
     */
    private void getFrontData() {
        // Both checks are needed because getExtras returns null when the intent carries no extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            allBean = (SelectCountryAllBean) getIntent().getExtras().getSerializable("bean");
        }
        if (allBean == null) {
            allBean = new TCloudUtils().analysisCountryJson2Bean();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFrontData();
        // If neither the intent nor the bundled JSON yields data, the screen closes before any
        // layout is set, so later code can rely on allBean being non-null.
        if (allBean == null) {
            finish();
            return;
        }
        StatusBarUtil.setColorNoTranslucentWithSkin(this, ThemeConfigUtil.getColor("navBar_backgroundColor"));
        setContentView(R.layout.activity_select_country);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.in_1);
        // Only the back action does anything; the right and title callbacks are left empty.
        navigationBar.init(new NavigationBuilder()
                .setTitle(getString(R.string.choose_country_and_territory))
                .setType(1)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {

                    }

                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onTitleClick(String tag) {

                    }
                }));
        mPresenter = new SelectCountryPresenter();
        clearEditText = (ClearEditText) findViewById(R.id.search_et);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        countryRecyclerView = (ClassifyRecyclerView) findViewById(R.id.country_listview);
        ImageView ivEmptyIcon = (ImageView) findViewById(R.id.iv_empty_view);
        TextView tvEmptyTip = (TextView) findViewById(R.id.tv_empty_tip);
        // The watcher fires only on text edits, so the first list is shown directly here, with
        // headers.
        setListener();
        showData(allBean.getBeanList(), allBean.getLetterList(), allBean.getLengthList(), true);
        clearEditText.setHintTextColor(ThemeConfigUtil.getColor("text_placeholder_color"));
        clearEditText.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        findViewById(R.id.v_search_divider).setBackgroundColor(ThemeConfigUtil.getColor("navBar_separatorColor"));
        findViewById(R.id.ll_search_bg).setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        emptyView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        ivEmptyIcon.setImageDrawable(ThemeConfigUtil.getDrawableWithColor("tcloud_search_empty_icon", "emptyColor"));
        tvEmptyTip.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        Drawable searchIcon = ThemeConfigUtil.getDrawableWithColor("common_search", "text_main_color");
        // Both bounds use the minimum width, giving a square icon; setCompoundDrawables draws with
        // the bounds set here.
        searchIcon.setBounds(0, 0, searchIcon.getMinimumWidth(), searchIcon.getMinimumWidth());
        clearEditText.setCompoundDrawables(searchIcon, null, null, null);
        // The cast expects the field's background to be a GradientDrawable; recoloring it keeps
        // its shape while applying the theme fill and a 1px stroke.
        GradientDrawable background = (GradientDrawable) clearEditText.getBackground();
        background.setColor(ThemeConfigUtil.getColor("navBar_searchBackgroundColor"));
        background.setStroke(1, ThemeConfigUtil.getColor("backgroundColor"));
        ChangeCursorUtils.setCursorDrawableColor(clearEditText);
    }

    private void setListener() {
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showSearchData(s.toString());
            }
        });
    }

    /**
     * The first call builds the adapter, registers this activity for item clicks and attaches it;
     * later calls pass the new lists to the same adapter. The header flag goes in with the data
     * and is also set through setHeaderVisible before notifyDataSetChanged redraws.
     */
    private void showData(List<SelectCountryBean> dataList, List<String> letterList, List<Integer> lengthList, boolean isShowHeader) {
        if (adapter == null) {
            adapter = new SelectCountryAdapter(this, dataList, letterList, lengthList, isShowHeader);
            adapter.setOnItemClickListener(this);
            countryRecyclerView.setAdapter(adapter);
        } else {
            adapter.setData(dataList, letterList, lengthList, isShowHeader);
        }
        adapter.setHeaderVisible(isShowHeader);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps where getItem yields null are ignored and the screen stays open.
        SelectCountryBean bean = adapter.getItem(position);
        if (bean != null) {
            Intent intent = new Intent();
            intent.putExtra("bean", bean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setting a result, so the caller receives RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For example, typing "ch" shows the presenter's filtered bean without headers, and deleting
     * back to "" shows allBean with headers. The list and empty view are then switched by
     * whichever bean was shown.
     */
    private void showSearchData(String filterStr) {
        SelectCountryAllBean filterBean;
        if (TextUtils.isEmpty(filterStr)) {
            filterBean = allBean;
            showData(filterBean.getBeanList(), filterBean.getLetterList(), filterBean.getLengthList(), true);
        } else {
            filterBean = mPresenter.getSearchData(allBean, filterStr);
            showData(filterBean.getBeanList(), filterBean.getLetterList(), filterBean.getLengthList(), false);
        }
        if (filterBean.getBeanList() == null || filterBean.getBeanList().isEmpty()) {
            countryRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            countryRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Needed because onCreate can finish before the presenter is created, leaving it null
        // here.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }

    }
}
