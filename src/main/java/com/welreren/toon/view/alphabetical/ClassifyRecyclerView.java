/*
 * Pairs a RecyclerView with a LetterView to give an alphabetically indexed list. A touched letter
 * is resolved through a ClassifyBaseAdapter's section indexer, whether that adapter is set
 * directly or sits inside a RecyclerAdapterWrapper, and the section start is scrolled to the top.
 * mShowLetterView records the caller's choice, so setting an adapter shows the index only for a
 * non-empty list and never overrides a hidden one. The scroll code casts to the
 * LinearLayoutManager that init installs.
 */
package com.welreren.toon.view.alphabetical;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syvero.tutils.ThemeConfigUtil;
import com.welreren.toon.view.R;

/**
 * 带有字母索引的ListView
 */
public class ClassifyRecyclerView extends RelativeLayout implements
        LetterView.OnTouchingLetterChangedListener {
    private RecyclerView mListView;
    private LetterView mLetterView;
    /**
     * When this is false, setAdapter and setWrapperAdapter leave the letter view's visibility
     * alone, so after showLetterView(false) the index stays hidden when data is set.
     */
    private boolean mShowLetterView = true;

    public ClassifyRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ClassifyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClassifyRecyclerView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.toon_view_classify, this);
        view.findViewById(R.id.fl_whole_view).setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        mListView = (RecyclerView) view.findViewById(R.id.lst_class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mListView.setLayoutManager(layoutManager);
        mLetterView = (LetterView) view.findViewById(R.id.lst_letter);
        mLetterView.setOnTouchingLetterChangedListener(this);
    }

    /**
     * Hands out the inner list itself. Replacing its layout manager with one that is not a
     * LinearLayoutManager would make the cast in onTouchingLetterChanged fail.
     */
    public RecyclerView getListView() {
        return mListView;
    }

    /**
     * 控制字母索引是否可见
     */
    public void showLetterView(boolean isShow) {
        mShowLetterView = isShow;
        if (mLetterView != null) {
            mLetterView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * 设置索引
     */
    public void setIndex(String[] index) {
        mLetterView.setIndex(index);
    }

    /**
     * 设置索引
     */
    public void setElement(String letter, int position) {
        mLetterView.setElement(letter, position);
    }

    /**
     * 删除索引
     */
    public void delElement(String letter) {
        mLetterView.delElement(letter);
    }

    @Override
    public void onTouchingLetterChanged(String s, int actionType) {
        if (mListView.getAdapter() instanceof ClassifyBaseAdapter) {
            ClassifyBaseAdapter adapter = (ClassifyBaseAdapter) mListView.getAdapter();
            ClassifyBaseAdapter.ContactsSectionIndexer indexer = adapter.getSectionIndexer();
            if (indexer != null) {
                int sectionIndex = adapter.getSectionIndex(s);
                // An offset of 0 places the section's first item at the top edge of the list.
                int selectId = indexer.getPositionForSection(sectionIndex);
                // 假定列表使用LinearLayoutManager
                ((LinearLayoutManager) (mListView.getLayoutManager())).scrollToPositionWithOffset(selectId, 0);
            }
        } else if (mListView.getAdapter() instanceof RecyclerAdapterWrapper) {
            // The inner adapter's indexer supplies the positions, and they reach the list
            // unchanged. Any rows the wrapper places ahead of the inner items must therefore be
            // counted through the indexer's headerViewCount.
            RecyclerAdapterWrapper wrapperAdapter = (RecyclerAdapterWrapper) mListView.getAdapter();
            if (wrapperAdapter.getInnerAdapter() instanceof ClassifyBaseAdapter) {
                ClassifyBaseAdapter adapter = (ClassifyBaseAdapter) wrapperAdapter.getInnerAdapter();
                if (null != adapter && adapter.getSectionIndexer() != null) {
                    int sectionIndex = adapter.getSectionIndex(s);
                    int selectId = adapter.getSectionIndexer().getPositionForSection(sectionIndex);
                    ((LinearLayoutManager) (mListView.getLayoutManager())).scrollToPositionWithOffset(selectId, 0);
                }
            }
        }
        mLetterView.invalidate();

    }

    public void setAdapter(ClassifyBaseAdapter adapter) {
        mListView.setAdapter(adapter);
        if (mShowLetterView) {
            // Hides the index for a null or empty list and shows it otherwise, but only when the
            // caller has not hidden it.
            if (null == adapter.getList() || adapter.getList().size() == 0) {
                mLetterView.setVisibility(GONE);
            } else {
                mLetterView.setVisibility(VISIBLE);
            }
        }
    }

    public void setWrapperAdapter(RecyclerAdapterWrapper adapter) {
        mListView.setAdapter(adapter);
        if (mShowLetterView) {
            RecyclerAdapterWrapper wrapperAdapter = (RecyclerAdapterWrapper) mListView.getAdapter();
            // If the wrapper holds some other adapter, the letter view keeps its current
            // visibility.
            if (wrapperAdapter.getInnerAdapter() instanceof
                    ClassifyBaseAdapter) {
                ClassifyBaseAdapter classifyAdapter = (ClassifyBaseAdapter) wrapperAdapter.getInnerAdapter();
                if (null == classifyAdapter || null == classifyAdapter.getList() || classifyAdapter.getList().size() == 0) {
                    mLetterView.setVisibility(GONE);
                } else {
                    mLetterView.setVisibility(VISIBLE);
                }
            }
        }
    }

    public void setSelectPosition(int position) {
    }

    /**
     * 设置LetterView的大小
     */

    public void setLetterListviewHeight(int height) {
        // The cast requires the letter view's parent in toon_view_classify to be a FrameLayout.
        // Only the height changes, and setting the params again makes the new height take effect.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLetterView.getLayoutParams();
        layoutParams.height = height;
        mLetterView.setLayoutParams(layoutParams);
    }


    /**
     * 获取 ClassifyRecyclerView中的LetterView的高度
     */
    public int getLetterHeight() {
       return mLetterView.getListViewHight();
    }
}
