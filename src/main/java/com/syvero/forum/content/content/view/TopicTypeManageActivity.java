/*
 * Shows a forum's topic types and, for the forum creator, lets them add, delete and reorder them;
 * TopicTypeManagePresenter holds the data and decides the mode. The presenter is built in
 * initDataFromFront from the intent and is read by onCreateHeader, initView and
 * initDataForActivity, so it must exist before any of them runs. In normal mode a tap opens a
 * type, a creator's long press offers deletion, and a sort link reopens this screen via openSelf
 * in sort mode. In sort mode, dragging the sort icon reorders the list, and the header's finish
 * button calls updateTypeSort. The presenter drives the content area through contentShowMode,
 * switching between the introduction or empty-data page, the list, and a retryable error view.
 */
package com.syvero.forum.content.content.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.content.adapter.TopicTypeListAdapter;
import com.syvero.forum.content.content.adapter.TopicTypeListItemDecoration;
import com.syvero.forum.content.content.bean.DelTypeItemOutput;
import com.syvero.forum.content.content.bean.TopicTypeListBean;
import com.syvero.forum.content.content.contract.TopicTypeManageContract;
import com.syvero.forum.content.content.listener.CallbackItemTouch;
import com.syvero.forum.content.content.listener.ForumContentItemTouchHelperCallback;
import com.syvero.forum.content.content.listener.TopicTypeItemClickListener;
import com.syvero.forum.content.content.listener.TopicTypeItemLongClickListener;
import com.syvero.forum.content.content.listener.TopicTypeSortIconLongClickListener;
import com.syvero.forum.content.content.presenter.TopicTypeManagePresenter;
import com.syvero.forum.utils.FontConfigUtils;
import com.syvero.forum.utils.FontConvertUtil;
import com.syvero.forum.view.ToonEmptyView;
import com.solbeto.router.Resolve;
import com.welreren.content.business.dependencies.widgets.dialog.DialogProvider;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.util.ScreenUtils;
import com.welreren.content.business.view.base.BaseTitleActivity;
import com.welreren.content.business.view.base.Header;
import com.welreren.toon.view.bean.TCommonDialogBean;

import java.util.List;

public class TopicTypeManageActivity extends BaseTitleActivity implements TopicTypeManageContract.View,
        TopicTypeItemLongClickListener, TopicTypeSortIconLongClickListener, TopicTypeItemClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TopicTypeListAdapter mAdapter;
    /**
     * Created in initDataFromFront and set to null in onDestroy; later callbacks that can outlive
     * the screen check it for null.
     */
    private TopicTypeManageContract.Presenter mPresenter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Only created in sort mode by addTypeMoveListener; it stays null otherwise, and
     * onSortIconLongClick relies on that.
     */
    private ItemTouchHelper mTouchHelper;

    // 顶部排序相关的2个控件
    private TextView mTopSortTextView;
    private TextView mTopTipTextView;
    private LinearLayout mModeList;
    /**
     * Holds whichever page was inflated into the stub: the introduction for creators, the
     * empty-data page for others.
     */
    private View mModeIntroduceView;
    private ToonEmptyView mToonEmptyView;

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder mBuilder = new Header.Builder(this, relativeLayout);
        mBuilder.setBackButton(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                finish();
            }
        });

        setHeaderTitle(mBuilder);
        setHeaderRightButton(mBuilder);

        return mBuilder.build();
    }

    private void setHeaderTitle(Header.Builder builder) {
        String titleName = getString(R.string.forumcontent_topictype_manager_title);
        // The sort title replaces the default only when the presenter reports sort mode.
        if (mPresenter.isSort()) {
            titleName = getString(R.string.forumcontent_topictype_manager_title_sort);
        }
        builder.setMiddleTitle(titleName);
    }

    private void setHeaderRightButton(Header.Builder builder) {
        // Non-creators get no right button; creators get "finish", which saves the order, in sort
        // mode and "add" otherwise.
        if (builder != null && mPresenter.isForumCreator()) {
            if (mPresenter.isSort()) {
                builder.setRightButton(getString(R.string.forumcontent_topictype_finish), new OnClickListenerThrottle() {
                    @Override
                    public void onClickBack(View v) {
                        mPresenter.updateTypeSort();
                    }
                });
            } else {
                builder.setRightButton(getString(R.string.forumcontent_topictype_add), new OnClickListenerThrottle() {
                    @Override
                    public void onClickBack(View v) {
                        mPresenter.openTopicTypeAddActivity();
                    }
                });
            }
        }
    }

    @Override
    public void initDataFromFront() {
        // Must run before the header and content view are built, since both query the presenter.
        mPresenter = new TopicTypeManagePresenter(this);
        mPresenter.initPresenter(getIntent());
    }

    @Override
    public View onCreateContentView() {
        return initView();
    }

    @Override
    public void initDataForActivity() {
        // Creating the adapter and attaching it before obtainTypeList matters, because the
        // presenter's results arrive through updateTypeList and contentShowMode, which use
        // mAdapter and the views.
        mAdapter = new TopicTypeListAdapter(this, mPresenter);
        if (mPresenter.isForumCreator()) {
            // Only creators may delete, so only they get the long-press listener; every user gets
            // the tap listener.
            mAdapter.setItemLongClickListener(this);
        }
        mAdapter.setItemClickListener(this);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        int colorBackId= getResources().getColor(R.color.white);
        int colorLineId= getResources().getColor(R.color.c6);
        // Zero offsets, white background and colour c6 for the separator lines.
        TopicTypeListItemDecoration itemDecoration = new TopicTypeListItemDecoration(this,0,0,0,colorBackId, colorLineId);
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setAdapter(mAdapter);
        mPresenter.obtainTypeList();
        if (mPresenter.isForumCreator()) {
            // Sort mode shows sort icons and attaches drag handling; normal mode instead shows the
            // sort link that opens sort mode.
            if (mPresenter.isSort()) {
                mTopTipTextView.setText(R.string.forumcontent_topictype_list_title_sort);
                mAdapter.setSortIconVisable(true);
                addTypeMoveListener();
                mAdapter.setSortIconLongClickListener(this);
            } else {
                // 顶部排序相关进行显示和监听
                mTopSortTextView.setVisibility(View.VISIBLE);
                mTopSortTextView.setOnClickListener(this);
            }
        }
    }

    private void addTypeMoveListener() {
        ItemTouchHelper.Callback callback = new ForumContentItemTouchHelperCallback(new CallbackItemTouch() {
            @Override
            public void itemTouchOnMove(int oldPosition, int newPosition) {
                // The presenter's data is reordered before the adapter is notified, so the rebound
                // rows read the new order.
                mPresenter.moveItemPosition(oldPosition, newPosition);
                mAdapter.notifyItemMoved(oldPosition, newPosition);
            }
        });
        mTouchHelper = new ItemTouchHelper(callback);
        mTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void setPresenter(TopicTypeManageContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    /**
     * 设置内容的显示模式：0 介绍页，1 分类列表，2 空页面
     */
    @Override
    public void contentShowMode(int modeType) {
        // 设置各个页面的显示规则
        boolean showIntrocuceMode = (modeType == 0);
        // Any value other than 0, 1 or 2 hides all three areas.
        boolean showTypeList = (modeType == 1);
        boolean showEmpty = (modeType == 2);
        mModeIntroduceView.setVisibility(showIntrocuceMode ? View.VISIBLE : View.GONE);
        mModeList.setVisibility(showTypeList ? View.VISIBLE : View.GONE);
        mToonEmptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        if (showEmpty) {
            // The retry handler requests the list again; the presenter then chooses the next mode.
            mToonEmptyView.setNoNetworkStyle(new OnClickListenerThrottle(){
                @Override
                public void onClickBack(View v) {
                    mPresenter.obtainTypeList();
                }
            });
        }
        // Runs on every mode change, whichever page was inflated into the stub.
        setFontSize(mModeIntroduceView);
    }

    /**
     * 设置字体大小
     */
    private void setFontSize(View v) {
        //说明文字
        TextView introduction_title1 = (TextView) v.findViewById(R.id.forum_content_topic_type_introduction_title1);
        // Each lookup may return null when the inflated page lacks that id, so each size is set
        // only for views that were found.
        TextView introduction_detail1 = (TextView) v.findViewById(R.id.forum_content_topic_type_introduction_detail1);
        TextView introduction_title2 = (TextView) v.findViewById(R.id.forum_content_topic_type_introduction_title2);
        TextView introduction_detail2 = (TextView) v.findViewById(R.id.forum_content_topic_type_introduction_detail2);
        // 设置内容主体字体的大小
        if(introduction_title1!=null) {
            FontConfigUtils.setTextFontDX2(introduction_title1, 20);
        }
        if(introduction_detail1!=null){
            FontConfigUtils.setTextFontDX2(introduction_detail1, 15);
        }
        if(introduction_title2!=null){
            FontConfigUtils.setTextFontDX2(introduction_title2, 20);
        }
        if(introduction_detail2!=null){
            FontConfigUtils.setTextFontDX2(introduction_detail2, 15);
        }
    }

    @Override
    public void contentShowEmpty(int resourceId, String showText) {
        // The resource id and text only decide whether to act; they are not shown. A 0 id or empty
        // text leaves the current mode unchanged.
        if (resourceId == 0 || TextUtils.isEmpty(showText)) {
            return;
        }
        contentShowMode(2);
    }

    /**
     * 更新列表的数据
     */
    @Override
    public void updateTypeList(List<TopicTypeListBean> dataList) {
        mAdapter.updateTypeList(dataList);
    }

    /**
     * 当删除数据源之后，更新界面数据
     */
    @Override
    public void delOneItem(DelTypeItemOutput delItem) {
        mAdapter.delOneItem(delItem);
        // When the last item is removed, mode 0 shows the introduction to creators and the
        // empty-data page to others.
        if (mAdapter.getItemCount() == 0) {
            contentShowMode(0);
        }
    }

    /**
     * 当新增加数据源之后，更新界面数据
     */
    @Override
    public void addOneItem(TopicTypeListBean addedItem) {
        mAdapter.addOneItem(addedItem);
        // Adding an item switches back to the list even if the introduction was showing.
        if (mAdapter.getItemCount() > 0) {
            contentShowMode(1);
        }
    }

    private View initView() {
        View view = View.inflate(this, R.layout.forum_content_activity_topic_type_manage, null);
        view.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        // A ViewStub can be inflated only once, so exactly one of the two layouts is chosen here
        // according to creator status.
        ViewStub viewStub = (ViewStub) view.findViewById(R.id.activity_topictype_mode_introduction);
        if (mPresenter.isForumCreator()) {
            mModeIntroduceView = insertIntroduction(viewStub);
            TextView title1 = (TextView) mModeIntroduceView.findViewById(R.id.forum_content_topic_type_introduction_title1);
            TextView title2 = (TextView) mModeIntroduceView.findViewById(R.id.forum_content_topic_type_introduction_title2);
            TextView deatil1 = (TextView) mModeIntroduceView.findViewById(R.id.forum_content_topic_type_introduction_detail1);
            TextView deatil2 = (TextView) mModeIntroduceView.findViewById(R.id.forum_content_topic_type_introduction_detail2);
            mModeIntroduceView.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
            title1.setTextColor(SkinColorConfig.getSkinColor("text_main_color2"));
            title2.setTextColor(SkinColorConfig.getSkinColor("text_main_color2"));
            deatil1.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
            deatil2.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));

        } else {
            // The non-creator page gets none of the colour styling applied to the introduction.
            mModeIntroduceView = insertEmptyDataPage(viewStub);
        }
        mModeList = (LinearLayout) view.findViewById(R.id.activity_topictype_mode_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.activity_topictype_recyclerview);
        mToonEmptyView=(ToonEmptyView)view.findViewById(R.id.empty_view);
        mTopTipTextView = (TextView) view.findViewById(R.id.forum_content_typemanager_top_tip);
        mTopSortTextView = (TextView) view.findViewById(R.id.forum_content_typemanager_top_sort);
        setFontMultiple(mTopTipTextView, 14.0f, "DX2");
        setFontMultiple(mTopSortTextView, 14.0f, "DX2");
        mTopTipTextView.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        return view;
    }

    /**
     * 设置字体大小根据字体放大缩小的级别
     *
     * @param sourceSize 文字的原始大小
     */
    private void setFontMultiple(TextView textView, float sourceSize, String fontType) {
        // Bails out on a missing view or non-positive size, leaving the layout's size in place.
        if (textView == null || sourceSize <= 0) {
            return;
        }
        // The size is converted to pixels, scaled for the font level named by fontType, then
        // converted back to dp for setTextSize.
        float targetSize = FontConvertUtil.getRealFloatValue(fontType, ScreenUtils.dp2px(sourceSize));
        if (targetSize > 0) {
            // A non-positive scaled size is ignored, so the layout's size stays.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUtils.px2dp(targetSize));
        }
    }

    /**
     * 插入介绍页面
     */
    protected View insertIntroduction(ViewStub introduceView) {
        introduceView.setLayoutResource(R.layout.forum_content_activity_topic_type_introduction);
        return introduceView.inflate();
    }

    /**
     * 插入空数据页面
     */
    protected View insertEmptyDataPage(ViewStub emptyDataPage) {
        emptyDataPage.setLayoutResource(R.layout.forum_content_activity_topic_type_empty);
        return emptyDataPage.inflate();
    }

    /**
     * 排序图标的长按事件的监听
     */
    @Override
    public boolean onSortIconLongClick(RecyclerView.ViewHolder viewHolder) {
        // Without a touch helper (normal mode) the long press is not consumed and no drag starts.
        if (mTouchHelper != null) {
            mTouchHelper.startDrag(viewHolder);
            return true;
        }
        return false;
    }

    /**
     * 长按某一个Item项
     */
    @Override
    public boolean onLongClick(TopicTypeListBean longClickSource) {
        // Returning false in sort mode leaves the long press unconsumed, so no delete dialog
        // appears while reordering.
        if (mPresenter.isSort()) {
            return false;
        }
        final TCommonDialogBean commonDialogBean = new TCommonDialogBean();
        commonDialogBean.setTitle(getResources().getString(R.string.forumcontent_topictype_del_title));
        commonDialogBean.setTitleColor(getResources().getColor(R.color.c28));
        commonDialogBean.setRightButText(getResources().getString(R.string.forum_ok));
        commonDialogBean.setRightButColor(getResources().getColor(R.color.color_007aff));
        commonDialogBean.setLeftButText(getResources().getString(R.string.cancel));
        commonDialogBean.setLeftButColor(getResources().getColor(R.color.c8));
        DialogProvider dialog = new DialogProvider();
        // Captured as a final local so the dialog callback can pass this item to delTypeItem.
        final TopicTypeListBean bean = longClickSource;
        dialog.showNewDialog(TopicTypeManageActivity.this, commonDialogBean, new Resolve<Integer>() {
            @Override
            public void call(Integer indexPosition) {
                // Only result index 0 deletes; any other index, or a presenter cleared by
                // onDestroy, does nothing.
                if (indexPosition == 0 && mPresenter != null) {
                    mPresenter.delTypeItem(bean);
                }
            }
        });
        return true;
    }

    /**
     * 点击某一项
     */
    @Override
    public void onClick(TopicTypeListBean bean) {
        // Taps are ignored while sorting so that dragging does not open a topic page.
        if (mPresenter.isSort()) {
            return;
        }
        // 打开主题分类页面
        mPresenter.openForumTypeActivity(bean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens started by the presenter are handled there.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the sort link is registered with this listener, in normal mode for creators.
        if (v.getId() == R.id.forum_content_typemanager_top_sort) {
            mPresenter.openSelf();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base views exist to clear; the content view keeps its
        // own skin background from initView.
        removeOverdraw();
    }

    private void removeOverdraw() {
        // Each lookup is null-checked because the base layout may not contain these ids.
        View view = findViewById(R.id.main_layout_container);
        if (view != null) {
            view.setBackground(null);
        }
        View root = findViewById(R.id.root);
        if (root != null) {
            root.setBackground(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released first and then cleared, so pending callbacks that check
        // mPresenter do nothing.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        // Views and helpers are set to null so this destroyed activity no longer references them.
        mRecyclerView = null;
        mTouchHelper = null;
        mAdapter = null;
        mLayoutManager = null;
        mTopSortTextView = null;
        mTopTipTextView = null;
        mModeList = null;
        mModeIntroduceView = null;
        mToonEmptyView=null;
    }
}
