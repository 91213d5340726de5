/*
 * Base for ListView adapters whose rows are grouped under section labels. Subclasses build the
 * bare row in getItemView and supply a ContactsSectionIndexer. getView wraps each row once in a
 * vertical LinearLayout that holds a header text view and two separator lines. For each position
 * it shows the header only on the first row of a section and chooses a separator from the
 * indexer's section boundaries. The inner row is found again through base_adapter_item_id and the
 * wrapper through the Holder tag, so recycled rows are refilled in place. getSectionIndex and the
 * indexer together turn a label into a list position.
 */
package com.welreren.toon.view.alphabetical;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welreren.toon.common.utils.ScreenUtil;
import com.welreren.toon.view.R;

import java.util.Arrays;

/**
 * 处理添加分组的adpter
 */
public abstract class ClassBaseAdapter extends BaseAdapter {
    /**
     * Used to build the header wrapper; addHeader throws a RuntimeException when this is null.
     */
    public Context context;
    /**
     * Read on every getView call, so a change through setHeaderVisible applies as rows are next
     * bound, and bare rows get wrapped when they are reused.
     */
    private boolean isShowHeader = true;

    public ClassBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract View getItemView(int position, View convertView,
                                     ViewGroup parent);

    public abstract ContactsSectionIndexer getSectionIndexer();

    /**
     * Scans the sections in order and compares each toString exactly with key. Returns -1 when
     * there is no indexer, no sections array or no match. The indexer trims its labels, so " A"
     * does not match a stored "A".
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = null;
        if (convertView == null) {
            // The subclass gets a null convertView here and must inflate its own row; the id set
            // next lets reuse find that same row inside the wrapper.
            View itemView = getItemView(position, null, parent);
            if (itemView != null) {
                itemView.setId(R.id.base_adapter_item_id);
                if (isShowHeader) {
                    convertView = addHeader(itemView);
                    // The Holder tag marks a wrapped row; the cast below relies on it, so a bare row
                    // reused once headers are shown is wrapped and tagged too.
                    Holder holder = new Holder(convertView);
                    convertView.setTag(holder);
                } else {
                    convertView = itemView;
                }
            }
        } else {
            // On reuse the subclass is handed the inner row rather than the wrapper, so it refills
            // the views it created.
            contentView = convertView.findViewById(R.id.base_adapter_item_id);
            getItemView(position, contentView, parent);
            if (isShowHeader && !(convertView.getTag() instanceof Holder)) {
                convertView = addHeader(contentView);
                convertView.setTag(new Holder(convertView));
            }
        }
        // Example with sections A and B and counts 2 and 1. Row 0 shows header A. Row 1 has the
        // same head as row 0, so its header is hidden and the short line shows. Row 2 starts B and
        // shows its header, and as the last of 3 rows it also shows the full-width line below.
        if (null != convertView && isShowHeader) {
            Holder holder = (Holder) convertView.getTag();
            TextView tvHeader = (TextView) holder.view
                    .findViewWithTag("header");
            View lineShort = holder.view.findViewWithTag("shortLine");
            View lineNormal = holder.view.findViewWithTag("normalLine");
            ContactsSectionIndexer indexer = getSectionIndexer();
            if (indexer != null) {
                Object[] sections = indexer.getSections();
                if (null != sections && sections.length != 0) {
                    // Every position passed in must lie inside the indexer's range, since a -1
                    // from getSectionForPosition would be used as an array index here.
                    String head = (String) sections[indexer
                            .getSectionForPosition(position)];
                    tvHeader.setText(head);
                    tvHeader.setVisibility(View.VISIBLE);
                    lineShort.setVisibility(View.GONE);
                    lineNormal.setVisibility(View.GONE);
                    if (position > 0) {
                        String lastHead = (String) sections[indexer
                                .getSectionForPosition(position - 1)];
                        if (head.equals(lastHead)) {
                            tvHeader.setVisibility(View.GONE);
                            lineShort.setVisibility(View.VISIBLE);
                        }
                    }
                    if (position + 1 == getCount()) {
                        lineNormal.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Builds the wrapper from four children in this order: the header text view, the 10dp-indented
     * line tagged "shortLine", the row, and the full-width line tagged "normalLine". getView finds
     * them only by these tags. A row that already has a parent is detached first, because a view
     * can belong to one parent only. A null row gives null.
     */
    private View addHeader(View view) {
        if (null == this.context) {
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
        ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        android.widget.AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(lp);
        TextView tv = (TextView) View.inflate(context,
                R.layout.toon_view_item_header, null);
        tv.setTag("header");
        View linelong = new View(context);
        linelong.setTag("shortLine");
        LinearLayout.LayoutParams line_lp_long = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(0.3f));
        line_lp_long.leftMargin = ScreenUtil.dp2px(10.0f);
        linelong.setBackgroundColor(context.getResources().getColor(
                R.color.c6));
        linelong.setVisibility(View.GONE);
        View lineShort = new View(context);
        lineShort.setTag("normalLine");
        LinearLayout.LayoutParams line_lp_short = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(0.3f));
        lineShort.setBackgroundColor(context.getResources().getColor(
                R.color.c6));
        lineShort.setVisibility(View.GONE);
        ll.addView(tv, lp);
        ll.addView(linelong, line_lp_long);
        ll.addView(view, lp);
        ll.addView(lineShort, line_lp_short);
        return ll;
    }

    static class Holder {
        View view;

        public Holder(View view) {
            super();
            this.view = view;
        }
    }

    /**
     * Maps between section labels and flat list positions using per-section counts. Each section's
     * start is the running total of the counts before it, beginning at headerViewCount, and mCount
     * is the total after the last section.
     */
    public static class ContactsSectionIndexer implements SectionIndexer {
        private final String[] mSections;
        private final int[] mPositions;
        private final int mCount;

        /**
         * Constructor.
         *
         * @param sections  section label objects
         * @param counts    the number of elements per section
         */
        public ContactsSectionIndexer(String[] sections, int[] counts) {
            this(sections, counts, 0);
        }

        /**
         * Constructor with the number of header views.
         *
         * @param sections                section label objects
         * @param counts                  the number of elements per section
         * @param headerViewCount         the number of headers
         */
        public ContactsSectionIndexer(String[] sections, int[] counts,
                                      int headerViewCount) {
            if (sections == null || counts == null) {
                throw new NullPointerException();
            }

            if (sections.length != counts.length) {
                throw new IllegalArgumentException(
                        "The sections and counts arrays must have the same length");
            }

            this.mSections = sections;
            mPositions = new int[counts.length];
            // Example: counts 3, 2 and 4 with one header view give starts 1, 4 and 6 and an mCount
            // of 10. The sections array passed in is written in place: null labels become " " and
            // the others are trimmed.
            int position = headerViewCount;
            int i = 0, size = counts.length;
            while (i < size) {
                if (sections[i] == null) {
                    mSections[i] = " ";
                } else {
                    mSections[i] = mSections[i].trim();
                }

                mPositions[i] = position;
                position += counts[i];
                i++;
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
         * Same lookup, but by label text. TextUtils.equals accepts a null argument, which then
         * matches nothing, because stored labels are never null.
         */
        public int getPositionForSection(String sections) {
            int length = mSections.length;
            int i = 0;
            while (true) {
                if (i < length) {
                    // 按字母寻址
                    if (TextUtils.equals(mSections[i], sections)) {
                        return mPositions[i];
                    }
                } else {
                    // 没找到
                    return -1;
                }
                i++;
            }
        }

        @Override
        public int getSectionForPosition(int position) {
            // Positions below the first start, including header slots, are not rejected by this
            // check. With starts 1, 4 and 6, position 0 is missed by the search at insert point 0,
            // which gives -1 and then -(-1)-2 = -1.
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
