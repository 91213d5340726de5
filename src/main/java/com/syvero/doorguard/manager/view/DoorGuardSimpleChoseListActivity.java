/*
 * Lets the user tick entries in a list of named items passed in through the intent, optionally
 * filter them with a search box, and hand the ticked states back to the caller. initDataFromFront
 * fills allList from the intent and copies its references into uiList, which the adapter displays.
 * A search replaces only uiList's contents, while allList keeps every item, so ticks made on
 * filtered rows land on the same Bean objects that allList holds. Save returns allList and the id
 * extra with RESULT_OK; back returns RESULT_CANCELED. The presenter, created in onCreate, does the
 * searching and answers through onSearchResult.
 */
package com.syvero.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.common.CustomSearchView;
import com.syvero.doorguard.manager.adapter.DoorGuardSimpleChoseListAdapter;
import com.syvero.doorguard.manager.contract.DoorGuardSimpleChoseListContract;
import com.syvero.doorguard.manager.presenter.DoorGuardSimpleChoseListPresenter;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoorGuardSimpleChoseListActivity extends DgBaseTitleActivity implements DoorGuardSimpleChoseListContract.View {
    private View contentView;
    private ListView pullToRefreshListView;
    /**
     * Extra keys shared with callers: the caller sends the list, id, title and single-choice flag
     * under them, and the result intent reuses the list and id keys.
     */
    public static String INTENT_KEY_LIST = "list";
    public static String INTENT_KEY_ID = "id";
    public static String INTENT_KEY_TITLE = "title";
    public static String INTENT_KEY_IS_SINGLE = "is_single";

    private String communityId;
    /**
     * Defaults to multiple choice when the caller does not send the single flag.
     */
    private boolean is_single = false;

    /**
     * allList holds every item received; uiList is what the ListView currently shows, either all
     * items or a search result.
     */
    private ArrayList<Bean> allList;
    private ArrayList<Bean> uiList;
    private DoorGuardSimpleChoseListAdapter adapter;
    private String id_2;
    private String title;


    private CustomSearchView customSearchView = null;
    private DoorGuardSimpleChoseListContract.Presenter mPresenter;
    /**
     * In single-choice mode, the bean most recently tapped or, on entry, the first one already
     * checked.
     */
    private Bean currenSingle;


    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);
        builder.setRight(getString(R.string.save));
        INavigationBarRightListener navigationBarLetfListener = new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent();
                // allList is returned rather than uiList, so items hidden by an active search are
                // still in the result. id_2 is echoed back unchanged so the caller can tell which
                // request this answer belongs to.
                intent.putExtra(INTENT_KEY_LIST, allList);
                intent.putExtra(INTENT_KEY_ID, id_2);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onBackClick() {
                // Back discards every change; the caller gets no list.
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onTitleClick(String tabCode) {

            }
        };
        builder.setNavigationBarListener(navigationBarLetfListener);
        navigationBar.init(builder);
    }


    @Override
    public View onCreateContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_door_guard_simple_chose_list, null);
        initUI(contentView);
        // The header title comes from the title extra read in initDataFromFront.
        getHeader().refreshTitle(title);
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new DoorGuardSimpleChoseListPresenter();
        mPresenter.setView(this);
    }

    private void initUI(View view) {
        customSearchView = new CustomSearchView<Bean>(getContext(), view);
        customSearchView.addEvenListener();
        customSearchView.setCallBackListener(new CustomSearchView.OnSearchListener<Bean>() {
            @Override
            public void onFocus(boolean b) {
            }

            @Override
            public void onEditTextChange(String editTextString) {
                //有搜索内容时交给presenter搜索，否则显示全部
                if (!TextUtils.isEmpty(editTextString)) {
                    // The presenter searches the full list, not the filtered one, and delivers
                    // matches through onSearchResult.
                    mPresenter.getSearchList(editTextString, allList);
                } else {
                    // Clearing the search text restores every item.
                    setListViewData(allList);
                }

            }

            @Override
            public String getSearchSource(DoorGuardSimpleChoseListActivity.Bean bean) {
                // Items are matched on their name only.
                return bean.getName();
            }
        });
        pullToRefreshListView = (ListView) view.findViewById(R.id.listView);
        // The adapter keeps a reference to the uiList object, which is why setListViewData changes
        // that list in place instead of assigning a new one.
        adapter = new DoorGuardSimpleChoseListAdapter(getApplicationContext(), uiList);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bean bean = adapter.getItem(position);
                // A tap always flips the tapped bean, in both modes.
                bean.setChecked(!bean.isChecked);

                // Example: A is checked and B is tapped, so B becomes checked, A is unchecked and
                // currenSingle becomes B. Tapping B again unchecks it, and currenSingle stays B
                // with nothing checked.
                if (is_single) {
                    if (currenSingle != null && currenSingle != bean) {
                        currenSingle.setChecked(false);
                    }
                    currenSingle = bean;
                }

                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        // uiList must exist before initUI hands it to the adapter; the empty allList created here
        // is replaced by the intent's list on the next line.
        allList = new ArrayList<>();
        uiList = new ArrayList<>();
        allList = (ArrayList<Bean>) intent.getSerializableExtra(INTENT_KEY_LIST);
        id_2 = intent.getStringExtra(INTENT_KEY_ID);
        title = intent.getStringExtra(INTENT_KEY_TITLE);
        is_single = intent.getBooleanExtra(INTENT_KEY_IS_SINGLE, false);

        // Only the first checked bean is taken as the current choice; any later checked beans stay
        // checked until another tap unchecks them.
        if (is_single) {
            for (Bean bean : allList) {
                if (bean.isChecked()) {
                    currenSingle = bean;
                    break;
                }
            }
        }
        // Copies references, so uiList and allList share the same Bean objects.
        uiList.addAll(allList);
    }

    private void setListViewData(List list) {
        // Refills the list the adapter already holds; filtered beans are the same objects as in
        // allList.
        uiList.clear();
        uiList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(DoorGuardSimpleChoseListContract.Presenter presenter) {
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onSearchResult(List<Bean> list) {
        setListViewData(list);
    }

    @Override
    public CustomSearchView<Bean> getSearchView() {
        return customSearchView;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //去除前面搜索框
        if (customSearchView != null) {
            customSearchView.resetView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
    }

    /**
     * Serializable so the list can travel as an intent extra in both directions. Only the name and
     * checked state are carried; a bean's position in the list is what ties it back to the
     * caller's data.
     */
    public static class Bean implements Serializable {
        String name;
        boolean isChecked;

        public Bean(String name, boolean isChecked) {
            this.name = name;
            this.isChecked = isChecked;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }


}
