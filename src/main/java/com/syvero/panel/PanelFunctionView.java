/*
 * Shows function shortcuts as a paged grid in the chat input panel. buildGridViews reloads the
 * menu list for the current input type from MessageInputExtensibleUtils into mTotalDatas. It then
 * makes one five-column grid per page of ten items; getCurrentGridViewData slices the list for
 * each page, and PluginGridViewAdapter draws each item's title and icon. Taps come back to
 * onItemClick, which reports the tapped menu to the panel listener as a TYPE_FUNCTION event. A new
 * input type from setInputType takes effect only on the next buildGridViews call.
 */
package com.syvero.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.panel.bean.TNPNoticeMenu;
import com.syvero.panel.interfaces.OnPanelItemClickListener;
import com.syvero.panel.utils.MessageInputExtensibleUtils;
import com.syvero.panel.utils.NoticeFastClickUtils;
import com.syvero.panel.widgets.WrapGridView;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PanelFunctionView extends BasePanel implements AdapterView.OnItemClickListener {
    private static final String TAG = PanelFunctionView.class.getSimpleName();

    /**
     * Five columns with ten items per page gives two rows per page.
     */
    private static final int DEFAULT_NUM_COLUMNS = 5; //列数
    private static final int DEFAULT_PAGE_CONUT = 10;
    /**
     * Reused across rebuilds; it stays null until buildGridViews first runs, so
     * getCurrentGridViewData needs a build first.
     */
    private List<TNPNoticeMenu> mTotalDatas;
    /**
     * Chooses which stored menu list buildGridViews loads; it starts as the common input type.
     */
    private int mInputType = MessageInputExtensibleUtils.INPUT_COMMON_TYPE;

    public PanelFunctionView(Context context) {
        super(context);
    }

    public PanelFunctionView(Context context, OnPanelItemClickListener listener) {
        this(context);
        setOnPanelItemClickListener(listener);
    }

    @Override
    public List<View> buildGridViews() {
        //获取存在缓存的集合
        List<TNPNoticeMenu> tnpNotices;
        tnpNotices = MessageInputExtensibleUtils.getExtensibleMessageInputDataListFromSp(mInputType, getContext());
        if (mTotalDatas == null) {
            mTotalDatas = new ArrayList<>();
        }
        // Cleared and refilled so that a rebuild never keeps items from an earlier input type.
        mTotalDatas.clear();
        mTotalDatas.addAll(tnpNotices);
        List<View> list = new ArrayList<>();
        int totalSize = mTotalDatas.size();
        // The page count comes from BasePanel.getPageSize for totalSize items at ten per page, and
        // each page gets its own grid.
        int pageSize = getPageSize(totalSize, DEFAULT_PAGE_CONUT);
        for (int i = 0; i < pageSize; i++) {
            list.add(getViewPagerItem(i));
        }
        return list;
    }

    @Override
    protected RelativeLayout.LayoutParams getViewPageLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click counted as a fast double click resets the stored click time and is dropped.
        if (NoticeFastClickUtils.isFastDoubleClick(position)) {
            NoticeFastClickUtils.clearLastClickTime();
            return;
        }
        if (getOnPanelItemClickListener() != null) {
            // position is relative to the clicked page, so take the item from that page's adapter
            getOnPanelItemClickListener().onPanelItemClick(PanelFactoryImp.TYPE_FUNCTION, position, (TNPNoticeMenu) parent.getItemAtPosition(position), -1, "");
        }
    }


    /**
     * 获取PageView的一页view
     */
    private View getViewPagerItem(int index) {
        WrapGridView gv = new WrapGridView(getContext());
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        gv.setLayoutParams(lParams);
        float mVerticalSpacing = ScreenUtil.dp2px(4);
        gv.setVerticalSpacing((int) mVerticalSpacing);
        gv.setNumColumns(DEFAULT_NUM_COLUMNS);
        gv.setVerticalScrollBarEnabled(false);
        gv.setHorizontalScrollBarEnabled(false);	//取消拉动时显示的虚线
        // The transparent selector removes the default press highlight on grid cells.
        gv.setSelector(android.R.color.transparent);
        // Each grid gets its own adapter over a fresh list for its page, so later refills of
        // mTotalDatas do not change pages already built.
        PluginGridViewAdapter adapterPlugin = new PluginGridViewAdapter(getContext(), getCurrentGridViewData(index));
        gv.setAdapter(adapterPlugin);
        gv.setOnItemClickListener(this);
        return gv;
    }

    public List<TNPNoticeMenu> getCurrentGridViewData(int currentIndex) {
        List<TNPNoticeMenu> currentList = new ArrayList<>();
        // Example: with 23 items, page 2 runs from 20 to min(30, 23) = 23 and holds items 20 to
        // 22; a page past the end gives an empty list.
        int startNum = currentIndex * DEFAULT_PAGE_CONUT;
        int endNum = (currentIndex * DEFAULT_PAGE_CONUT) + DEFAULT_PAGE_CONUT;
        endNum = (endNum > mTotalDatas.size()) ? mTotalDatas.size() : endNum;
        for (int i = startNum; i < endNum; i++) {
            currentList.add(mTotalDatas.get(i));
        }
        return currentList;
    }

    public void setInputType(int inputType) {
        this.mInputType = inputType;
    }

    public static class PluginGridViewAdapter extends BaseAdapter {

        private Context mContext;
        private List<TNPNoticeMenu> mBeans;

        public PluginGridViewAdapter(Context ctx, List<TNPNoticeMenu> beans) {
            this.mContext = ctx;
            this.mBeans = beans;
        }

        @Override
        public int getCount() {
            return mBeans.isEmpty() ? 0 : mBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty page; onItemClick casts this result to the tapped menu.
            return mBeans.isEmpty() ? null : mBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TNPNoticeMenu bean = mBeans.get(position);
            View viewById;
            // item_message_panel is inflated only when no recycled view is passed in; otherwise
            // the recycled cell is refilled.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_message_panel, null);
            }
            ImageView imgView = (ImageView) convertView.findViewById(R.id.panel_view);
            viewById = convertView;
            if (bean != null) {
                TextView textView = (TextView) convertView.findViewById(R.id.panel_text);
                // The title color is read from the theme key text_main_color2 on every bind.
                textView.setTextColor(ThemeConfigUtil.getColor("text_main_color2"));
                textView.setText(bean.getTitle());
                if (!TextUtils.isEmpty(bean.getIcon())) {
                    // Icons starting with "http" load through ToonImageLoader with disk and memory
                    // caching; any other icon is treated as a drawable resource name in the app
                    // package.
                    if (bean.getIcon().startsWith("http")) {
                        ToonDisplayImageConfig toonDisplayImageConfig = new ToonDisplayImageConfig.Builder()
                                .cacheOnDisk(true)
                                .cacheInMemory(true)
                                .considerExifParams(true)
                                .build();
                        ToonImageLoader.getInstance().displayImage(bean.getIcon(), imgView, toonDisplayImageConfig);
                    } else {
                        int resId = getResource(mContext, bean.getIcon());
                        // getIdentifier returns 0 when no drawable has that name, and then no
                        // drawable is set.
                        Drawable drawable = resId != 0 ? mContext.getResources().getDrawable(resId) : null;
                        if (drawable != null) {
                            imgView.setImageDrawable(drawable);
                        }
                    }
                }

                // An optional per-item drawable becomes the icon's background.
                if (bean.getSelectDrawable() != null) {
                    imgView.setBackground(bean.getSelectDrawable());
                }
            }
            return viewById;
        }

        private int getResource(Context context, String idName) {
            // Returns -1 for an empty name; getView only calls this for non-empty icons.
            if (TextUtils.isEmpty(idName))
                return -1;
            return context.getResources().getIdentifier(idName, "drawable", context.getPackageName());
        }
    }
}
