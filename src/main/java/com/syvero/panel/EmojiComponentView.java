/*
 * Shows one emoji pack at a time in a ViewPager. switchPageByType records the pack as current,
 * asks the emoji store for its items and tells the page type listener. When the items arrive,
 * showPages builds an adapter that makes each grid page only as the pager needs it. obtainView
 * loads pack "0" the first time it is called. Taps in a grid go to the panel item listener
 * together with the pack id.
 */
package com.syvero.panel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solbeto.router.Resolve;
import com.syvero.panel.adapter.ChatEmojiGridViewAdapter;
import com.syvero.panel.bean.EmojiItem;
import com.syvero.panel.interfaces.OnPanelItemClickListener;
import com.syvero.panel.model.PanelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of emoji of one pack (tag). The emoji of a pack come from the emoji store
 * (PanelModel.getEmojisByPackId); built-in packs ("0", "-2") show 20 emoji and a delete key a
 * page, store packs 8 a page. A tap reports TYPE_EMOJI_ITEM with the item (its tagPackId set to
 * the pack), the delete key TYPE_DELETE.
 */
public class EmojiComponentView extends LinearLayout {

    public interface OnPageTypeChangeListener {
        void onChange(String type);
    }

    private static final int SMALL_PAGE = 20;
    private static final int BIG_PAGE = 8;

    private OnPanelItemClickListener mOnPanelItemClickListener;
    private OnPageTypeChangeListener mOnPageTypeChangeListener;
    private final ViewPager mViewPager;
    private String mCurrentType;
    private boolean mPopChanged;

    public EmojiComponentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View obtainView() {
        if (mCurrentType == null) {
            // Only the first call loads a pack; later calls keep whatever pack is showing.
            switchPageByType("0");
        }
        return this;
    }

    public void setOnPanelItemClickListener(OnPanelItemClickListener listener) {
        mOnPanelItemClickListener = listener;
    }

    public OnPanelItemClickListener getOnPanelItemClickListener() {
        return mOnPanelItemClickListener;
    }

    public void setOnPageTypeChangeListener(OnPageTypeChangeListener listener) {
        mOnPageTypeChangeListener = listener;
    }

    /** Remembers whether the tag bar should follow page changes; returns the value set. */
    public boolean setPopChanged(boolean popChanged) {
        mPopChanged = popChanged;
        return mPopChanged;
    }

    /** Shows the pages of the pack. */
    public void switchPageByType(final String type) {
        // An empty or null type is ignored, leaving the current pack and its pages as they are.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        mCurrentType = type;
        PanelModel.getInstance().getEmojisByPackId(type, new Resolve<List<EmojiItem>>() {
            @Override
            public void call(List<EmojiItem> items) {
                // Answers for a pack that is no longer current are dropped, so a slow load cannot
                // replace the pages of a pack chosen later.
                if (TextUtils.equals(type, mCurrentType)) {
                    showPages(type, items);
                }
            }
        });
        if (mOnPageTypeChangeListener != null) {
            // The listener is told right after the load is requested; this does not depend on the
            // items having arrived.
            mOnPageTypeChangeListener.onChange(type);
        }
    }

    /** Reloads the pack (e.g. after an emoji was added to it). */
    public void refreshAndAddNewEmoji(String type) {
        switchPageByType(type);
    }

    private void showPages(final String type, List<EmojiItem> items) {
        final boolean small = "0".equals(type) || "-2".equals(type);
        final int perPage = small ? SMALL_PAGE : BIG_PAGE;
        // A null answer is treated as an empty pack.
        final List<EmojiItem> all = items == null ? new ArrayList<EmojiItem>() : items;
        for (EmojiItem item : all) {
            // Each item gets the pack id, so the listener can tell which pack a tapped emoji came
            // from.
            item.setTagPackId(type);
        }
        // Rounded up and at least one, so an empty pack still shows one page, which for a built-in
        // pack holds only the delete key. For example, 45 emoji at 20 a page give 3 pages.
        final int pages = Math.max(1, (all.size() + perPage - 1) / perPage);
        // Cell size comes from the screen width split into 7 columns for built-in packs and 4
        // otherwise; e.g. 1080 px gives 154 or 270.
        final int itemSize = getResources().getDisplayMetrics().widthPixels / (small ? 7 : 4);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Both ends are clamped to the list size, so the last page takes whatever is left;
                // e.g. position 2 of 45 emoji at 20 a page holds items 40 to 44.
                List<EmojiItem> page = new ArrayList<>(all.subList(Math.min(position * perPage, all.size()),
                        Math.min((position + 1) * perPage, all.size())));
                if (small) {
                    EmojiItem delete = new EmojiItem();
                    delete.setEmojiResId(android.R.drawable.ic_input_delete);
                    delete.setTagPackId(type);
                    // The delete key is always the last cell of a built-in page, which is how the
                    // click handler recognises it.
                    page.add(delete);
                }
                final List<EmojiItem> shown = page;
                final boolean hasDelete = small;
                GridView grid = new GridView(getContext());
                grid.setNumColumns(small ? 7 : 4);
                grid.setAdapter(new ChatEmojiGridViewAdapter(getContext(), shown, itemSize));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        if (mOnPanelItemClickListener == null) {
                            return;
                        }
                        // On a built-in page the last position is the delete key, reported with no
                        // item; any other position reports its own emoji.
                        if (hasDelete && pos == shown.size() - 1) {
                            mOnPanelItemClickListener.onPanelItemClick(PanelFactoryImp.TYPE_DELETE, pos, null, -1, type);
                        } else {
                            mOnPanelItemClickListener.onPanelItemClick(PanelFactoryImp.TYPE_EMOJI_ITEM, pos, shown.get(pos), -1, type);
                        }
                    }
                });
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are removed when the pager drops them, and instantiateItem builds them
                // again when they are needed.
                container.removeView((View) object);
            }
        });
    }
}
