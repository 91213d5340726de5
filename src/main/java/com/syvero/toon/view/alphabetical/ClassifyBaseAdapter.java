/*
 * Base RecyclerView adapter for lists grouped under letter sections. onCreateViewHolder passes
 * every item view through addHeader, which wraps it in a vertical LinearLayout holding tagged
 * separator lines and a header TextView. onBindViewHolder finds those children by tag and shows
 * the header only on the first item of each section, using the ContactsSectionIndexer that a
 * subclass supplies. getSectionIndex maps a section title to its index, and the indexer turns that
 * index into the first list position of the section. The nested indexer works out every section's
 * start position in advance from per-section counts.
 */
package com.syvero.toon.view.alphabetical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syvero.toon.view.R;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 为了实现又字母A-Z的列表，需要重写这个adapter
 * 此Adapter适用于BaseAdapter多个模块都在用这种列表，所以提供如下方法
 * point1:设置是否显示头
 * point2:设置head的layout
 */
public abstract class ClassifyBaseAdapter<T> extends BaseRecyclerAdapter<T> {
    /**
     * When false, onBindViewHolder hides every tagged child, so rows show only the item view.
     */
    protected boolean isShowHeader = true;
    /**
     * -1 means no custom header layout, so addHeader inflates view_item_header instead. Any layout
     * set here must have a TextView as its root, because addHeader casts it.
     */
    protected int headLayout = -1;

    public ClassifyBaseAdapter(Context ctx, List<T> list) {
        super(ctx, list);
    }

    /**
     * 具体怎么获取到的，指定列表结构后，自己指定这个此列表的Indexer
     *
     * @return indexer
     */
    public abstract ContactsSectionIndexer getSectionIndexer();

    /**
     * Searches the section titles one by one for an exact string match. It returns -1 when there
     * is no indexer, when its sections are null, or when nothing matches. For sections
     * {"A","B","#"} and "#", the result is 2. The indexer has trimmed its titles, so " A" does not
     * match "A".
     */
    public int getSectionIndex(String selected) {
        ContactsSectionIndexer sectionIndexer = getSectionIndexer();
        if (sectionIndexer != null) {
            Object[] s = sectionIndexer.getSections();
            if (s == null) {
                return -1;
            }
            int count = s.length;
            for (int i = 0; i < count; i++) {
                if (s[i].toString().equals(selected)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 设置是否展示ItemHeader
     */
    public void setHeaderVisible(Boolean visible) {
        isShowHeader = visible;
    }

    /**
     * Only holders created after this call use the new layout, because addHeader reads headLayout
     * each time it builds a row.
     */
    public void setHeadLayout(int head) {
        headLayout = head;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false so that addHeader can place it in its own
        // wrapper.
        View view = LayoutInflater.from(mContext).inflate(
                onCreateViewLayoutID(viewType), parent, false);
        return new RecyclerViewHolder(addHeader(view));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The five children are found by the tag strings that addHeader sets. Renaming a tag in
        // one place but not the other makes the lookup return null.
        View topLongLine = holder.getConvertView().findViewWithTag("topLongLine");
        TextView header = (TextView) holder.getConvertView().findViewWithTag("header");
        View normalLine = holder.getConvertView().findViewWithTag("normalLine");
        View shortLine = holder.getConvertView().findViewWithTag("shortLine");
        View belowLongLine = holder.getConvertView().findViewWithTag("belowLongLine");
        if (isShowHeader) {
            header.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor_dark"));
            header.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
            ContactsSectionIndexer sectionIndexer = getSectionIndexer();
            if (sectionIndexer != null) {
                Object[] selections = sectionIndexer.getSections();

                // With no sections, the method returns before touching any child, so the holder's
                // views keep whatever visibility they already had.
                if (selections == null || selections.length == 0) {
                    return;
                }
                // The cast holds because the indexer stores its sections as a String[].
                String cur_letter = (String) selections[sectionIndexer
                        .getSectionForPosition(position)];
                if (position == 0) {//第一个位置一定是显示Header的
                    topLongLine.setVisibility(View.VISIBLE);
                    header.setText(cur_letter);
                    header.setVisibility(View.VISIBLE);
                    shortLine.setVisibility(View.GONE);
                    // Position 0 also gets the bottom line when it is the only item.
                    belowLongLine.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
                } else {//第2个以及以后的位置
                    String last_letter = (String) selections[sectionIndexer
                            .getSectionForPosition(position - 1)];
                    // Compares the section title of this item with the one above it. With section
                    // starts {0,3,5}, items 3 and 4 both map to section 1, so item 4 hides its
                    // header and shows the inset short line instead.
                    if (cur_letter.equals(last_letter)) {//如果这个位置和上一个位置一样，则隐藏header
                        topLongLine.setVisibility(View.GONE);
                        header.setVisibility(View.GONE);
                        normalLine.setVisibility(View.GONE);
                        shortLine.setVisibility(View.VISIBLE);

                    } else {//如果这个位置和上一个位置不一样，则显示header
                        topLongLine.setVisibility(View.GONE);
                        header.setText(cur_letter);
                        header.setVisibility(View.VISIBLE);
                        shortLine.setVisibility(View.GONE);
                    }
                    if (position == getItemCount() - 1) //显示底部的长线
                        belowLongLine.setVisibility(View.VISIBLE);
                    else
                        belowLongLine.setVisibility(View.GONE);
                }
            }
        } else {
            // The null checks mean a holder whose view lacks the tagged children is left as it is
            // instead of failing.
            if(topLongLine != null){
                topLongLine.setVisibility(View.GONE);
            }
            if(header != null){
                header.setVisibility(View.GONE);
            }
            if(normalLine != null){
                normalLine.setVisibility(View.GONE);
            }
            if(shortLine != null){
                shortLine.setVisibility(View.GONE);
            }
            if(belowLongLine != null){
                belowLongLine.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 给每个ITEM添加HEADER 和 左右线
     */
    protected View addHeader(View view) {
        // Fails at once because every child of the wrapper is built from mContext.
        if (mContext == null) {
            throw new RuntimeException("Context not initialization please setContext()");
        }
        if (view == null)
            return null;
        // Android rejects adding a view that already has a parent, so the view is detached first.
        ViewParent parent = view.getParent();
        //把view从父控件中移除
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        LinearLayout contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // One params object is shared by the wrapper, the header and the item view: full width,
        // with height wrapping the content.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);

        contentLayout.setBackgroundColor(ThemeConfigUtil.getColor("list_background_color"));
        contentLayout.setLayoutParams(layoutParams);
        View topLongLine = new View(mContext);
        topLongLine.setTag("topLongLine");
        topLongLine.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        topLongLine.setVisibility(View.GONE);

        TextView header = null;
        if (headLayout != -1) {
            header = (TextView) View.inflate(mContext, headLayout, null);
        } else {
            header = (TextView) View.inflate(mContext, R.layout.view_item_header, null);
        }
        header.setTag("header");

        View normalLine = new View(mContext);
        normalLine.setTag("normalLine");
        // normalLp describes a full-width 0.3dp line and is reused for the top, normal and bottom
        // lines.
        LinearLayout.LayoutParams normalLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(0.3f));
        normalLine.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        normalLine.setVisibility(View.GONE);


        View shortLine = new View(mContext);
        shortLine.setTag("shortLine");
        LinearLayout.LayoutParams shortLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(0.3f));
        // The short line differs from the others only by a 10dp left inset.
        shortLp.leftMargin = ScreenUtil.dp2px(10);
        shortLine.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        shortLine.setVisibility(View.GONE);

        View belowLongLine = new View(mContext);
        belowLongLine.setTag("belowLongLine");
        belowLongLine.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
        belowLongLine.setVisibility(View.GONE);


        // The order of these calls sets the row from top to bottom: top line, header, normal line,
        // short line, item, bottom line.
        contentLayout.addView(topLongLine, normalLp);
        contentLayout.addView(header, layoutParams);
        contentLayout.addView(normalLine, normalLp);
        contentLayout.addView(shortLine, shortLp);
        contentLayout.addView(view, layoutParams);
        contentLayout.addView(belowLongLine, normalLp);

        return contentLayout;
    }


    /**
     * SectionIndexer that separates a list into sections. It has methods to retrieve
     * which <var>section</var> index it's in, what <var>position</var> in the
     * list begins that section, and what are all the <var>sections</var>.
     * <p>
     * If you add and remove items from the list, SectionIndexer's data will
     * become stale.
     */
    public static class ContactsSectionIndexer implements SectionIndexer {
        /**
         * Section titles after trimming, with any null entry replaced by a single space.
         */
        private final String[] mSections;
        /**
         * mPositions[i] is the list position where section i starts. The array is in ascending
         * order as long as no count is negative, and the binary search in getSectionForPosition
         * depends on that order.
         */
        private final int[] mPositions;
        /**
         * One past the last item position, counting the header offset.
         */
        private final int mCount;

        /**
         * sections and counts arrays must have the same length
         *
         * @param sectionText The section text
         * @param counts      The number associated with each section
         */
        public ContactsSectionIndexer(String[] sectionText, int[] counts) {
            this(sectionText, counts, 0);
        }

        /**
         * sections and counts arrays must have the same length
         *
         * @param sectionText     The section text
         * @param counts          The number associated with each section
         * @param headerViewCount A number of header views in the ListView
         */
        public ContactsSectionIndexer(String[] sectionText, int[] counts, int headerViewCount) {
            if (sectionText == null || counts == null) {
                throw new NullPointerException();
            }

            if (sectionText.length != counts.length) {
                throw new IllegalArgumentException(
                        "The sections and counts arrays must have the same length");
            }

            // The caller's array is kept and changed in place, so the caller sees the trimmed
            // titles.
            mSections = sectionText;
            mPositions = new int[counts.length];
            // Positions start after the header views. For titles {"A","B","C"}, counts {3,2,4} and
            // headerViewCount 1, mPositions becomes {1,4,6} and mCount becomes 10.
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

        public Object[] getSections() {
            return mSections;
        }

        /**
         * 返回title所在的position
         *
         * @param sectionIndex title的下标
         */
        public int getPositionForSection(int sectionIndex) {
            // Out-of-range indexes return -1. getSectionIndex returns -1 for an unknown title, so
            // an unknown letter ends up as -1 here too.
            if (sectionIndex < 0 || sectionIndex >= mSections.length) {
                return -1;
            }

            return mPositions[sectionIndex];
        }


        /**
         * Same lookup as above but by title, compared against the trimmed titles. A null title
         * throws, because equals is called on it.
         */
        public int getPositionForSection(String title) {
            for (int i = 0; i < mSections.length; i++) {
                if (title.equals(mSections[i])) {
                    return mPositions[i];
                }
            }
            return -1;
        }


        /**
         * 返回当前列表显示到第position项时，对应的title的下标<br>
         * such that getPositionForSection(x) <= position < getPositionForSection(x+1).
         */
        public int getSectionForPosition(int position) {
            // With mPositions {1,4,6}, position 0 falls before the first section. The search
            // returns -1, and the final formula gives -(-1)-2 = -1.
            if (position < 0 || position >= mCount) {
                return -1;
            }

            // A section with a count of 0 repeats the next start position, for example {0,3,3}.
            // binarySearch may return any of the equal entries, so the last of them is taken.
            int index = Arrays.binarySearch(mPositions, position);
            while (index >= 0 && index + 1 < mPositions.length && mPositions[index + 1] == position) {
                index++;
            }

            /*
             * Consider this example: section positions are 0, 3, 5; the supplied
             * position is 4. The section corresponding to position 4 starts at
             * position 3, so the expected return value is 1. Binary search will not
             * find 4 in the array and thus will return -insertPosition-1, i.e. -3.
             * To get from that number to the expected value of 1 we need to negate
             * and subtract 2.
             */
            return index >= 0 ? index : -index - 2;
        }
    }
}
