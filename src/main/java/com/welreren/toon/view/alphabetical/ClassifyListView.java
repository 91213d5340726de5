/*
 * Combines a ListView and a LetterView, inflated from one layout, into an alphabetically indexed
 * list. Touching a letter calls onTouchingLetterChanged. When the list's adapter is a
 * ClassBaseAdapter, that method turns the letter into a section index, then into a start position,
 * and jumps the list there. Click listeners and the adapter are passed on to the inner ListView,
 * which each constructor creates through init.
 */
package com.welreren.toon.view.alphabetical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.tutils.ThemeConfigUtil;
import com.welreren.toon.view.R;

/**
 * 带有字母索引的ListView
 */
public class ClassifyListView extends RelativeLayout implements LetterView.OnTouchingLetterChangedListener {
    private ListView mListView;
    private LetterView myLetterListView;

    public ClassifyListView(Context context) {
        super(context);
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

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickLister(AdapterView.OnItemLongClickListener listener) {
        mListView.setOnItemLongClickListener(listener);
    }

    /**
     * Inflating with this as the root attaches the layout to this view, so both children are found
     * through it. Every constructor runs this before the fields can be used anywhere else.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.toon_view_classify_listview, this);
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

    /**
     * 控制字母索引是否可见
     */
    public void showIndex(boolean isShow) {
        if (myLetterListView != null) {
            int visible = isShow ? VISIBLE : GONE;
            myLetterListView.setVisibility(visible);
        }
    }

    /**
     * Sets the letters shown in the index. A touched letter scrolls the list only if it equals a
     * section label of the adapter's indexer.
     */
    public void setIndex(String[] index) {
        myLetterListView.setIndex(index);
    }

    @Override
    public void onTouchingLetterChanged(String s, int actionType) {
        // Adapters of any other type are ignored, so touching the index then does nothing.
        if (mListView.getAdapter() instanceof ClassBaseAdapter) {
            ClassBaseAdapter adapter = (ClassBaseAdapter) mListView.getAdapter();
            ClassBaseAdapter.ContactsSectionIndexer indexer = adapter.getSectionIndexer();
            if (indexer != null) {
                // The letter text is matched, not the actionType argument. A letter with no section
                // gives -1 from both lookups.
                int sectionIndex = adapter.getSectionIndex(s);
                int selectId = indexer.getPositionForSection(sectionIndex);
                mListView.setSelection(selectId);
            }
        }
    }

    /**
     * 设置该List的Adapter
     */
    public void setAdapter(ClassBaseAdapter adapter) {
        mListView.setAdapter(adapter);
    }

}
