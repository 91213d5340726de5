/*
 * RecyclerView version of the letter-indexed list. It inflates view_classify, gives the
 * RecyclerView a LinearLayoutManager and listens to the LetterView. A touched letter is resolved
 * through a ClassifyBaseAdapter, set either directly or inside a RecyclerAdapterWrapper, into the
 * first position of its section. The list then scrolls so that item sits at the top. While
 * mShowLetterView is true, setAdapter and setWrapperAdapter also show or hide the bar depending on
 * whether the adapter's list has items.
 */
package com.syvero.toon.view.alphabetical;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.view.R;
import com.syvero.tutils.ThemeConfigUtil;

/**
 * RecyclerView 版的边条字母导航列表
 */
public class ClassifyRecyclerView extends RelativeLayout implements
        LetterView.OnTouchingLetterChangedListener{
    /**
     * 字母索引条
     */
    private LetterView mLetterView;
    /**
     * 列表
     */
    private RecyclerView mListView;
    public ClassifyRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ClassifyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClassifyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_classify, this);
        //以防用户忽略使用这个ListView，如果用户不使用这个View也要设置上主题
        View frameLayout = view.findViewById(R.id.fl_whole_view);
        frameLayout.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        mListView = (RecyclerView) view.findViewById(R.id.lst_class);
        // The touch handler casts the layout manager to LinearLayoutManager, so any manager set
        // through getListView() must stay of that type.
        mListView.setLayoutManager(new LinearLayoutManager(context));
        mLetterView = (LetterView) view.findViewById(R.id.lst_letter);
        mLetterView.setOnTouchingLetterChangedListener(this);
    }

    public RecyclerView getListView() {
        return mListView;
    }
    /**
     * When false, setAdapter and setWrapperAdapter leave the bar's visibility alone, so after
     * showLetterView(false) it stays hidden.
     */
    private boolean mShowLetterView = true;// 是否显示字母索引列表

    /**
     * Calling showLetterView(true) after an empty adapter was set shows the bar anyway, because
     * only the adapter setters check the list size.
     */
    public void showLetterView(boolean isShow){
        mShowLetterView = isShow;
        if(mLetterView != null)
            mLetterView.setVisibility(isShow ? VISIBLE:GONE);
    }
    /**
     * 设置侧边条的字母
     */
    public void setIndex(String[] index) {
        mLetterView.setIndex(index);
    }

    /**
     *添加显示字母
     * */
    public void setElement(String element, int position) {
        // Inserts the string at that index of the bar, moving later letters down one slot.
        mLetterView.setElement(element, position);
    }

    /**
     *删除显示字母
     * */
    public void delElement(String str) {
        mLetterView.delElement(str);
    }

    @Override
    public void onTouchingLetterChanged(String s, int actionType) {
        if (mListView.getAdapter() instanceof ClassifyBaseAdapter) {
            ClassifyBaseAdapter adapter = (ClassifyBaseAdapter) mListView.getAdapter();
            // An unknown letter gives section index -1, which the indexer's getPositionForSection
            // turns into position -1. An offset of 0 puts the section's first item at the top
            // edge.
            if (adapter.getSectionIndexer() != null)
                ((LinearLayoutManager) mListView.getLayoutManager()).scrollToPositionWithOffset(adapter.getSectionIndexer()
                        .getPositionForSection(adapter.getSectionIndex(s)), 0);
        } else if (mListView.getAdapter() instanceof RecyclerAdapterWrapper) {//处理wapper包装
            RecyclerAdapterWrapper wrapperAdapter = (RecyclerAdapterWrapper) mListView.getAdapter();
            // Only the wrapper's inner adapter is checked. Any other inner adapter type leaves the
            // list where it is.
            if (wrapperAdapter.getInnerAdapter() instanceof ClassifyBaseAdapter) {
                ClassifyBaseAdapter adapter = (ClassifyBaseAdapter) wrapperAdapter.getInnerAdapter();
                if (adapter != null && adapter.getSectionIndexer() != null)
                    ((LinearLayoutManager) mListView.getLayoutManager()).scrollToPositionWithOffset(adapter.getSectionIndexer()
                            .getPositionForSection(adapter.getSectionIndex(s)), 0);
            }
        }
        // Runs after every touch, whether or not an adapter matched.
        mLetterView.invalidate();//用户点击定位列表时刷新字母条的显示效果
    }

    /**
     * 设置ClassifyBaseAdapter
     */
    public void setAdapter(ClassifyBaseAdapter adapter) {
        mListView.setAdapter(adapter);
        if (mShowLetterView) {//判断是否需要显示
            // A null or empty list hides the bar, since there is nothing to jump to.
            if (adapter.getList() != null && adapter.getList().size() != 0) {
                mLetterView.setVisibility(View.VISIBLE);
            } else {
                mLetterView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 给ListView设置RecyclerAdapterWrapper
     */
    public void setWrapperAdapter(RecyclerAdapterWrapper adapter) {
        mListView.setAdapter(adapter);
        if (mShowLetterView) {
            //显示和隐藏LetterView
            RecyclerAdapterWrapper wrapperAdapter = (RecyclerAdapterWrapper) mListView.getAdapter();
            // If the inner adapter is not a ClassifyBaseAdapter, the bar keeps its current
            // visibility.
            if (wrapperAdapter.getInnerAdapter() instanceof ClassifyBaseAdapter) {
                ClassifyBaseAdapter classifyAdapter = (ClassifyBaseAdapter) wrapperAdapter.getInnerAdapter();
                if (classifyAdapter != null && classifyAdapter.getList() != null && classifyAdapter.getList().size() != 0) {
                    mLetterView.setVisibility(View.VISIBLE);
                } else {
                    mLetterView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setSelectPosition(int position) {
    }

    /**
     * 设置字母条的高度
     *
     * @param height  当RecyclerView的Item高度是match_parent时候，调用getListView().getHeight()
     *                当RecyclerView的Item高度是wrap_content时候，调用{@link #getLetterHeight()}
     */
    public void setLetterListviewHeight(int height) {
        // The cast requires the bar's parent in view_classify to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLetterView.getLayoutParams();
        layoutParams.height = height;
        mLetterView.setLayoutParams(layoutParams);
    }

    /**
     * 获取字母条的高度
     */
    public int getLetterHeight() {
        // Returns the bar's laid-out height, which is 0 until a layout pass has run.
        return mLetterView.getListViewHight();
    }


}
