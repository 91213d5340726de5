/*
 * RecyclerView counterpart of the grouped adapter. onCreateViewHolder has addHeader wrap every
 * item view in a vertical LinearLayout with a top line, a header text, two separator lines and a
 * bottom line, all found later by their tags. onBindViewHolder uses the subclass's
 * ContactsSectionIndexer to compare each position's section label with the previous one. It shows
 * the header where a section starts and the indented short line inside a section, and adds the top
 * line on the first row and the bottom line on the last. Colours come from ThemeConfigUtil keys.
 * headLayout swaps the header layout and must be set before views are created.
 */
package com.welreren.toon.view.alphabetical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.welreren.toon.view.R;

import java.util.Arrays;
import java.util.List;

/**
 * 处理添加分组的adpter
 */
public abstract class ClassifyBaseAdapter<T> extends BaseRecyclerAdapter<T> {
    /**
     * Checked on every bind. When it is false every decoration is hidden, so calling
     * setHeaderVisible and then rebinding switches grouping off without creating new views.
     */
    protected boolean isShowHeader = true;
    /**
     * A value of -1 selects toon_view_item_header. Any other value must be a layout whose root is
     * a TextView, since addHeader casts it. Only views built after setHeadLayout use the new
     * layout.
     */
    protected int headLayout =-1;

    public ClassifyBaseAdapter(Context context, List<T> list) {
        super(context, list);
    }


    public abstract ContactsSectionIndexer getSectionIndexer();

    /**
     * Returns the section's index, not a list position. Gives -1 when there is no indexer, no
     * sections array, or no exact match with the trimmed label.
     */
    public int getSectionIndex(String key) {
        ContactsSectionIndexer indexer = getSectionIndexer();
        if (null != indexer) {
            Object[] sections = indexer.getSections();
            if (sections == null) {
                return -1;
            }
            for (int i = 0, length = sections.length; i < length; i++) {
                if (sections[i].toString().equals(key)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 设置是否显示索引
     */
    public void setHeaderVisible(Boolean flag) {
        isShowHeader = flag;
    }

    public void setHeadLayout(int headLayout){
        this.headLayout=headLayout;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(onCreateViewLayoutID(viewType), parent, false);
        // Wrapping happens only here, at creation, so every holder that is bound already carries
        // all five tagged children.
        return new RecyclerViewHolder(addHeader(itemView));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The hidden-header branch null-checks these lookups, while the shown branch relies on
        // addHeader having added every one of them.
        View topLongLine = holder.getConvertView().findViewWithTag("topLongLine");
        TextView tvHeader = (TextView) holder.getConvertView().findViewWithTag("header");
        View lineNormal = holder.getConvertView().findViewWithTag("normalLine");
        View lineSort = holder.getConvertView().findViewWithTag("shortLine");
        View belowLongLine = holder.getConvertView().findViewWithTag("belowLongLine");

        if (isShowHeader) {
            // The theme colours are fetched on every bind rather than at creation, so a different
            // value from ThemeConfigUtil shows up on the next bind.
            tvHeader.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor_dark"));
            tvHeader.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
            ContactsSectionIndexer indexer = getSectionIndexer();
            if (indexer != null) {
                Object[] sections = indexer.getSections();
                if (null != sections && sections.length != 0) {
                    // As in the list adapter, every position must lie in the indexer's range,
                    // since a -1 here would be used as an array index.
                    String head = (String) sections[indexer.getSectionForPosition(position)];
                    // The first row always shows its header plus the full-width top line. Its
                    // bottom line shows only if it is also the last row.
                    if (position == 0) {
                        topLongLine.setVisibility(View.VISIBLE);

                        tvHeader.setText(head);
                        tvHeader.setVisibility(View.VISIBLE);
                        lineSort.setVisibility(View.GONE);
                        belowLongLine.setVisibility(position + 1 == getItemCount() ? View.VISIBLE : View.GONE);
                    } else {
                        // Example with sections A and B and counts 2 and 1. Position 1 has head A
                        // like position 0, so only the short line shows. Position 2 starts B and
                        // shows its header, and as the last of 3 items it also shows the bottom
                        // line.
                        String lastHead = (String) sections[indexer.getSectionForPosition(position - 1)];
                        if (head.equals(lastHead)) {
                            topLongLine.setVisibility(View.GONE);
                            tvHeader.setVisibility(View.GONE);
                            lineNormal.setVisibility(View.GONE);
                            lineSort.setVisibility(View.VISIBLE);
                        } else {
                            topLongLine.setVisibility(View.GONE);
                            tvHeader.setText(head);
                            tvHeader.setVisibility(View.VISIBLE);
                            lineSort.setVisibility(View.GONE);
                        }

                        // Recycled holders keep the visibility set for their previous position,
                        // which is why the bottom line is set both ways.
                        if (position + 1 == getItemCount()) {
                            belowLongLine.setVisibility(View.VISIBLE);
                        } else {
                            belowLongLine.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            if (topLongLine != null) {
                topLongLine.setVisibility(View.GONE);
            }
            if (tvHeader != null) {
                tvHeader.setVisibility(View.GONE);
            }
            if (lineNormal != null) {
                lineNormal.setVisibility(View.GONE);
            }
            if (lineSort != null) {
                lineSort.setVisibility(View.GONE);
            }
            if (belowLongLine != null) {
                belowLongLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The children are added in a fixed order: top line, header, full-width "normalLine",
     * 10dp-indented "shortLine", the item, and the bottom line. A view that already has a parent
     * is detached first. Throws when the inherited mContext is null and returns null for a null
     * view.
     */
    protected View addHeader(View view) {
        if (null == this.mContext) {
            throw new RuntimeException(
                    "Context not initialization please setContext()");
        }
        LinearLayout ll = null;
        if (view == null) {
            return ll;
        }
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        android.widget.AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setBackgroundColor(ThemeConfigUtil.getColor("list_background_color"));
        ll.setLayoutParams(lp);

        View topLongLine = new View(mContext);
        topLongLine.setTag("topLongLine");
        topLongLine.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        topLongLine.setVisibility(View.GONE);

        TextView tv = null;
        if(headLayout!=-1){
           tv = (TextView) View.inflate(mContext, headLayout, null);
        }else{
            tv = (TextView) View.inflate(mContext, R.layout.toon_view_item_header, null);
        }
        tv.setTag("header");

        View lineNormal = new View(mContext);
        lineNormal.setTag("normalLine");
        LinearLayout.LayoutParams lineNormal_lp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(0.3f));
        lineNormal.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        lineNormal.setVisibility(View.GONE);

        View lineSort = new View(mContext);
        lineSort.setTag("shortLine");
        LinearLayout.LayoutParams lineSort_lp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(0.3f));
        lineSort_lp.leftMargin = ScreenUtil.dp2px(10.0f);
        lineSort.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        lineSort.setVisibility(View.GONE);

        View belowLongLine = new View(mContext);
        belowLongLine.setTag("belowLongLine");
        belowLongLine.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        belowLongLine.setVisibility(View.GONE);

        // The top line, the normal line and the bottom line share lineNormal_lp, so all three are
        // full width and 0.3dp high.
        ll.addView(topLongLine, lineNormal_lp);
        ll.addView(tv, lp);
        ll.addView(lineNormal, lineNormal_lp);
        ll.addView(lineSort, lineSort_lp);
        ll.addView(view, lp);
        ll.addView(belowLongLine, lineNormal_lp);

        return ll;
    }

    /**
     * Label-to-position mapping built from per-section counts. Section starts are running totals
     * beginning at headerViewCount, and mCount is the total after the last section.
     */
    public static class ContactsSectionIndexer implements SectionIndexer {
        private final String[] mSections;
        private final int[] mPositions;
        private final int mCount;

        /**
         * Constructor.
         *
         * @param sections               section labels objects
         * @param counts                 the number of elements per section
         */
        public ContactsSectionIndexer(String[] sections, int[] counts) {
            this(sections, counts, 0);
        }

        /**
         * Constructor with the number of header views.
         *
         * @param sections       section labels objects
         * @param counts         the number of elements per section
         * @param headerViewCount        the number of headers
         */
        public ContactsSectionIndexer(String[] sections, int[] counts, int headerViewCount) {
            if (sections == null || counts == null) {
                throw new NullPointerException();
            }

            if (sections.length != counts.length) {
                throw new IllegalArgumentException(
                        "The sections and counts arrays must have the same length");
            }

            mSections = sections;
            mPositions = new int[counts.length];
            // Example: labels null, "B " and "C" with counts 2, 0 and 3 become " ", "B" and "C",
            // also in the caller's array. The starts are 0, 2 and 2, and mCount is 5.
            int position = headerViewCount;
            for (int i = 0; i < counts.length; i++) {
                if (mSections[i] == null) {
                    mSections[i] = " ";
                } else {
                    mSections[i] = mSections[i].trim();
                }

                mPositions[i] = position;
                position += counts[i];
            }

            mCount = position;
        }

        @Override
        public Object[] getSections() {
            return mSections;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            if (sectionIndex < 0 || sectionIndex >= mSections.length) {
                return -1;
            }

            return mPositions[sectionIndex];
        }

        /**
         * Unlike the int overload, this throws NullPointerException for a null label, because
         * equals is called on the argument.
         */
        public int getPositionForSection(String sections) {
            for (int i = 0; i < mSections.length; i++) {
                // 按字母寻址
                if (sections.equals(mSections[i])) {
                    return mPositions[i];
                }
            }

            // 没找到
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Example with starts 0, 2 and 2, where B is empty. Position 2 hits index 1 or 2 in
            // the search, and the loop moves on to 2, so C is returned. Position 1 misses at
            // insert point 1, so the search returns -2, which gives section 0.
            if (position < 0 || position >= mCount) {
                return -1;
            }

            // mPositions is ascending because the counts are added in order. A section with count
            // 0 shares its start with the next section, so of an exact hit the last one is taken.
            int index = Arrays.binarySearch(mPositions, position);
            while (index >= 0 && index + 1 < mPositions.length && mPositions[index + 1] == position) {
                index++;
            }

            /*
             * Consider this example: section positions are 0, 3, 5; the supplied
             * position is 4. The section corresponding to position 4 starts
             * at position 3, so the expected return value is 1. Binary search
             * will not find 4 in the array and thus will return -insertPosition-1,
             * i.e. -3 in this case (the insert position index is 2). To get from
             * the range of -3 to 1 it's enough to add 1 and negate the value.
             */
            return index >= 0 ? index : -index - 2;
        }
    }

}
