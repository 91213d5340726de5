/*
 * Builds the share panel's icon area from two bean lists, one of custom options and one of
 * third-party options, and reports taps as the tapped bean. getView picks one of three layouts: a
 * zero-size placeholder when both lists are empty, two stacked horizontal RecyclerViews when both
 * have items, and otherwise one merged list. The merged list is shown as a five-column grid, or,
 * past ten items, as a ViewPager of ten-item grid pages with a dot indicator. Click handlers read
 * the listener field when tapped, so a later getView call on the same instance redirects taps on
 * views built earlier.
 */
package com.syvero.tshare.third.share.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvero.tshare.R;
import com.syvero.tshare.third.share.adapter.GVAdapter;
import com.syvero.tshare.third.share.adapter.RVAadapter;
import com.syvero.tshare.third.share.adapter.VPAdapter;
import com.syvero.tshare.third.share.bean.ShareShowUIBean;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:
 * 支持放入两组Icon 一组为自定义 一组为第三方
 */
public class ShareUIContainerView {
    private Context context;
    /**
     * Replaced on every getView call. It may be null, so each handler checks it before use.
     */
    private onShareViewClickListener clickListener;

    public ShareUIContainerView(Context context) {
        this.context = context;
    }

    public View getView(final List<ShareShowUIBean> sysOpt, final List<ShareShowUIBean> thdOpt, onShareViewClickListener clickListener) {
        this.clickListener = clickListener;
        // Null and size zero count the same here, so only when neither list has items does the
        // caller get the placeholder.
        if ((sysOpt == null || sysOpt.size() == 0) && (thdOpt == null || thdOpt.size() == 0)) {
            return emptyList();
        } else if (sysOpt != null && sysOpt.size() != 0 && thdOpt != null && thdOpt.size() != 0) {
            return mixTypeList(sysOpt, thdOpt);
        } else {
            //将list转为一个
            List<ShareShowUIBean> beans = new LinkedList<>();
            // Exactly one list has items at this point and the other may be null, hence the
            // checks; custom beans come before third-party ones.
            if (sysOpt != null) {
                beans.addAll(sysOpt);
            }
            if (thdOpt != null) {
                beans.addAll(thdOpt);
            }
            return singleTypeList(beans);
        }
    }

    private View emptyList() {
        View view = new View(context);
        // Zero-by-zero params make the placeholder take no space in the container it is added to.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
        view.setLayoutParams(params);
        return view;
    }

    private View singleTypeList(final List<ShareShowUIBean> datas) {
        View view;
        // Ten items or fewer fit one grid, which at five columns is at most two rows.
        if (datas.size() <= 10) {//不用分页
            final GridView gv = new GridView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // LinearLayout params match the LinearLayout that TNBShowShareView inserts this view
            // into; the negative top margin pulls the grid up by 4dp.
            params.setMargins(ScreenUtil.dp2px(11), -ScreenUtil.dp2px(4), ScreenUtil.dp2px(11), 0);
            gv.setLayoutParams(params);
            // A transparent selector removes the grid's default press highlight.
            gv.setSelector(new ColorDrawable(0));
            gv.setNumColumns(5);
            gv.setAdapter(new GVAdapter(context, datas));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (clickListener != null) {
                        // The grid holds the whole list, so its position indexes datas directly.
                        clickListener.onItemClick(datas.get(position));
                    }
                }
            });
            view = gv;
        } else {//用分页
            final ViewPager vp = new ViewPager(context);
            // Ceiling division: 23 items give 23 / 10 = 2, the remainder 3 adds a page, so 3
            // pages; 20 items give exactly 2.
            int pageNum = datas.size() / 10;
            pageNum = datas.size() % 10 != 0 ? pageNum + 1 : pageNum;
            final List<GridView> vpData = new ArrayList<>(pageNum);
            for (int i = 0; i < pageNum; i++) {
                GridView gv = new GridView(context);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                gv.setLayoutParams(params);
                gv.setSelector(new ColorDrawable(0));
                gv.setNumColumns(5);
                // The last page takes the remainder, for example subList(20, 23) for 23 items;
                // other pages take exactly ten.
                if (i == pageNum - 1) {
                    gv.setAdapter(new GVAdapter(context, datas.subList(i * 10, datas.size())));
                } else {
                    gv.setAdapter(new GVAdapter(context, datas.subList(i * 10, (i + 1) * 10)));
                }
                vpData.add(gv);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (clickListener != null) {
                            // The tap position is local to a page, so it is offset by the shown
                            // page: page 1, position 3 maps to index 13.
                            clickListener.onItemClick(datas.get(vp.getCurrentItem() * 10 + position));
                        }
                    }
                });
            }

            // The pager gets an explicit height of twice 100dp rather than wrapping its grid
            // pages.
            int height = ScreenUtil.dp2px(100) * 2;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            vp.setLayoutParams(params);
            VPAdapter adapter = new VPAdapter(vpData);
            vp.setAdapter(adapter);
            vp.setCurrentItem(0);

            //VP指示器
            final LinearLayout index = new LinearLayout(context);
            // The indicator height, dot size and margins below are raw pixels, not dp.
            ViewGroup.LayoutParams indexParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40);
            index.setLayoutParams(indexParams);
            index.setOrientation(LinearLayout.HORIZONTAL);
            index.setGravity(Gravity.CENTER);
            for (int i = 0; i < pageNum; i++) {
                ImageView ivIndex = new ImageView(context);
                ivIndex.setBackgroundResource(R.drawable.viewpager_index_background);
                LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(20, 20);
                ivParams.setMargins(15, 10, 15, 10);
                // Every dot starts disabled; the enabled flag marks the dot of the current page.
                ivIndex.setEnabled(false);
                index.addView(ivIndex, ivParams);
            }
            // More than ten items means at least two pages, so child 0 always exists here.
            index.getChildAt(0).setEnabled(true);
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Remembers the enabled dot so each page change touches only the old and new dots.
                int lastPos = 0;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    index.getChildAt(lastPos).setEnabled(false);
                    index.getChildAt(position).setEnabled(true);
                    lastPos = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            LinearLayout linearLayout = new LinearLayout(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // The pager is added first, so the indicator sits below it.
            linearLayout.addView(vp);
            linearLayout.addView(index);
            view = linearLayout;
        }
        return view;
    }

    /**
     * Builds one horizontal RecyclerView per list, each with its own adapter and layout manager,
     * since a layout manager serves only one RecyclerView.
     */
    private View mixTypeList(final List<ShareShowUIBean> sysOpt, final List<ShareShowUIBean> thdOpt) {
        //自定义图标
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView sysRv = new RecyclerView(context);
        sysRv.setLayoutManager(manager);
        RVAadapter sysAadapter = new RVAadapter(sysOpt, new RVAadapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int id) {
                // id is the position within sysOpt. The listener is null-checked as in the grid path.
                if (clickListener != null) {
                    clickListener.onItemClick(sysOpt.get(id));
                }
            }
        });
        sysRv.setAdapter(sysAadapter);
        //第三方图标
        LinearLayoutManager thdManager = new LinearLayoutManager(context);
        thdManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView thdRv = new RecyclerView(context);
        thdRv.setLayoutManager(thdManager);
        RVAadapter thdAadapter = new RVAadapter(thdOpt, new RVAadapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int id) {
                if (clickListener != null) {
                    // id is the position within thdOpt, mirroring the custom row.
                    clickListener.onItemClick(thdOpt.get(id));
                }
            }
        });
        thdRv.setAdapter(thdAadapter);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        // The third-party row is added first, so it shows above the custom row although it is
        // built second.
        linearLayout.addView(thdRv);
        linearLayout.addView(sysRv);

        return linearLayout;
    }

    /**
     * Package-private callback; the builder in this package passes it through to getView.
     */
    interface onShareViewClickListener {
        void onItemClick(ShareShowUIBean bean);
    }
}
