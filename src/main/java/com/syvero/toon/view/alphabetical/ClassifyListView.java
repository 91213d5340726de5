/*
 * Combines a ListView with a LetterView side bar, both inflated from view_classify_listview. The
 * view registers itself as the bar's listener. When a letter is touched and the list's adapter is
 * a ClassBaseAdapter, it asks that adapter for the letter's section index and the section's start
 * position, then jumps the list there with setSelection.
 */
package com.syvero.toon.view.alphabetical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.toon.view.R;
import com.syvero.tutils.ThemeConfigUtil;

public class ClassifyListView extends RelativeLayout implements
        LetterView.OnTouchingLetterChangedListener {
    /**
     * 字母索引条
     */
    private LetterView myLetterListView;
    /**
     * 列表
     */
    private ListView mListView;

    public ClassifyListView(Context context) {
        super(context);
        // Every constructor runs init, so mListView and myLetterListView exist before any setter
        // is called.
        init();
    }

    public ClassifyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClassifyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Click listeners go to the inner ListView, not to this layout.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }
    public void setOnItemLongClickLister(AdapterView.OnItemLongClickListener listener){
        mListView.setOnItemLongClickListener(listener);
    }
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_classify_listview, this);
        mListView = (ListView) view.findViewById(R.id.lst_class);
        myLetterListView = (LetterView) view.findViewById(R.id.lst_letter);
        myLetterListView.setOnTouchingLetterChangedListener(this);
        mListView.setBackgroundColor(ThemeConfigUtil.getColor("list_background_color"));
    }


    public void setListBackground(int color) {
        if (mListView != null) {
            mListView.setBackgroundColor(color);
        }
    }

    public void showIndex(boolean show) {
        if (myLetterListView != null) {
            myLetterListView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 设置侧边条的字母
     */
    public void setIndex(String[] index) {
        // The bar redraws with the new strings. Each string must equal a section title of the
        // adapter for the jump to find it.
        myLetterListView.setIndex(index);
    }

    @Override
    public void onTouchingLetterChanged(String s, int actionType) {
        // Adapters of any other type are ignored, so touching the bar does nothing until
        // setAdapter has been given a ClassBaseAdapter.
        if (mListView.getAdapter() instanceof ClassBaseAdapter) {
            ClassBaseAdapter adapter = (ClassBaseAdapter) mListView.getAdapter();
            if (adapter.getSectionIndexer() != null)
                mListView.setSelection(adapter.getSectionIndexer()
                        .getPositionForSection(adapter.getSectionIndex(s)));
        }
    }

    /**
     * 给列表设置adapter，字母定位依赖ClassBaseAdapter，要使用这个方法设置
     *
     * @param adapter add
     */
    public void setAdapter(ClassBaseAdapter adapter) {
        mListView.setAdapter(adapter);
    }
}
