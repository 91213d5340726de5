/*
 * Shows a list of named, checkable items passed in through the launching Intent, lets the user
 * filter it by name and toggle entries, and returns the list as the activity result.
 * initDataFromFront fills allList and copies its references into uiList, and initUI binds uiList
 * to the adapter. Search either asks the presenter to filter allList, with the answer arriving in
 * onSearchResult, or restores the full list. Toggles change the Bean objects themselves, and
 * uiList starts with the same objects as allList, so a toggle in the full list is already in
 * allList when the save button returns it with the passed-in id.
 */
package com.welreren.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.common.CustomSearchView;
import com.welreren.doorguard.manager.adapter.DoorGuardSimpleChoseListAdapter;
import com.welreren.doorguard.manager.contract.DoorGuardSimpleChoseListContract;
import com.welreren.doorguard.manager.presenter.DoorGuardSimpleChoseListPresenter;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 门禁列表单选多选界面
 */
public class DoorGuardSimpleChoseListActivity extends DgBaseTitleActivity implements DoorGuardSimpleChoseListContract.View {

    /**
     * Extra keys shared with callers: the list and the id travel into this screen and back in its
     * result, while the title and is_single are only read on the way in.
     */
    public static String INTENT_KEY_LIST = "list";//传递参数，Serializable
    public static String INTENT_KEY_ID = "id";//传递参数，String
    public static String INTENT_KEY_TITLE = "title";//传递参数，String
    private String title;
    public static String INTENT_KEY_IS_SINGLE = "is_single";//传递参数，boolean

    /**
     * Stays multi-select unless the INTENT_KEY_IS_SINGLE extra is true.
     */
    private boolean is_single = false;//false代表可多选，true代表单选

    /**
     * Only maintained when is_single is true; it starts as the first checked entry found in
     * allList.
     */
    private Bean currenSingle;//当前选中的单选对象
    /**
     * Not interpreted here; it is returned unchanged under INTENT_KEY_ID so the caller can tell
     * which request the result answers.
     */
    private String id_2;//传递过来的编号
    private ArrayList<Bean> allList;//传递过来的数组包含选中和初始化状态
    private ArrayList<Bean> uiList;//界面显示数据源

    private DoorGuardSimpleChoseListContract.Presenter mPresenter;
    private ListView pullToRefreshListView;
    private DoorGuardSimpleChoseListAdapter adapter;

    private String communityId;//小区编号
    private View contentView;
    private CustomSearchView customSearchView = null;

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);
        builder.setRight(getString(R.string.save));//保存按钮
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent();

                // allList is returned rather than uiList, so the result covers every entry even
                // while a search filter limits what is shown.
                intent.putExtra(INTENT_KEY_LIST, allList);//传递选中数据
                intent.putExtra(INTENT_KEY_ID, id_2);//传递编号

                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onBackClick() {
                // A cancel carries no data, so the caller keeps its own checked states.
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onTitleClick(String click) {

            }
        });
        navigationBar.init(builder);
    }

    @Override
    public View onCreateContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_door_guard_simple_chose_list, null);
        // initUI reads uiList and the next line reads title, so initDataFromFront must have run
        // before the content view is built.
        initUI(contentView);
        getHeader().refreshTitle(title);//设置标题
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created here instead of through setPresenter, which is left empty;
        // onDestroy releases it.
        mPresenter = new DoorGuardSimpleChoseListPresenter();
        mPresenter.setView(this);
    }

    /**
     * 初始化UI
     */
    private void initUI(View view) {
        customSearchView = new CustomSearchView<Bean>(getContext(), view);
        customSearchView.addEvenListener();
        customSearchView.setCallBackListener(new CustomSearchView.OnSearchListener<Bean>() {
            @Override
            public void onFocus(boolean isFocus) {
            }

            @Override
            public void onEditTextChange(String key) {
                // A non-empty key asks the presenter to filter the full allList, and the filtered
                // list comes back through onSearchResult; clearing the key shows allList again.
                if (!TextUtils.isEmpty(key)) {
                    mPresenter.getSearchList(key, allList);
                } else {
                    setListViewData(allList);
                }
            }

            @Override
            public String getSearchSource(Bean objectInfo) {
                // Supplies the name as the text that a Bean is matched against.
                return objectInfo.getName();
            }
        });
        pullToRefreshListView = (ListView) view.findViewById(R.id.listView);
        // The adapter is given uiList itself; setListViewData refills that same list instead of
        // assigning a new one, so notifyDataSetChanged sees the new rows.
        adapter = new DoorGuardSimpleChoseListAdapter(getApplicationContext(), uiList);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bean item = adapter.getItem(position);
                // The row is toggled before the single-choice handling. Tapping the current single
                // choice therefore unchecks it and leaves nothing selected; currenSingle still
                // points to it, so it is skipped when the previous choice is cleared.
                item.setChecked(!item.isChecked());
                if (is_single) {//如果要求是单选
                    // Example: if A is the current choice and B is tapped, B becomes checked, A is
                    // unchecked and currenSingle moves to B.
                    if (currenSingle != null && currenSingle != item) {//且当前已经有单选项
                        currenSingle.setChecked(false);
                    }
                    //替换当前单选
                    currenSingle = item;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 从前个界面初始化信息
     */
    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();

        // allList is replaced at once by the INTENT_KEY_LIST extra, which callers must provide,
        // because the code below iterates it without a null check.
        allList = new ArrayList<>();
        uiList = new ArrayList<>();

        allList = (ArrayList<Bean>) intent.getSerializableExtra(INTENT_KEY_LIST);//传递选中和未选中的数据
        id_2 = intent.getStringExtra(INTENT_KEY_ID);//传递编号
        title = intent.getStringExtra(INTENT_KEY_TITLE);//传递标题
        is_single = intent.getBooleanExtra(INTENT_KEY_IS_SINGLE, false);//传递单选还是多选
        if (is_single) {
            //判断并且获取当前的单选项
            for (Bean checkInfo : allList) {
                if (checkInfo.isChecked()) {
                    currenSingle = checkInfo;
                    break;
                }
            }
        }

        // uiList gets the same Bean references, so toggling a displayed row updates the matching
        // entry in allList.
        uiList.addAll(allList);
    }

    /**
     * Used for both the presenter's search result and the full allList; the raw List type accepts
     * either.
     */
    private void setListViewData(List list) {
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
        if (customSearchView != null) {
            // Resets the search view whenever the activity leaves the foreground.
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

    //数据源的对象
    public static class Bean implements Serializable {
        String name;
        boolean isChecked;

        public Bean(String name, boolean checked) {
            this.name = name;
            isChecked = checked;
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
