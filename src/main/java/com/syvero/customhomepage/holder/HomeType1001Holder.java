/*
 * Shows one home-page app group as a four-column grid, with an optional row of tabs that switches
 * between the group's own apps and each organization group in the inherited orgList.
 * inflateContentView must run before bindContentView, because binding uses the views it looks up.
 * Each bind builds a new Type1001Adapter, the tabs and a selection listener. selectPostion is
 * shared by the build loop and the listener and is kept across binds, so the chosen tab comes back
 * after a rebind. setTabLine runs last so that it can size the tabs that were just created.
 */
package com.syvero.customhomepage.holder;

import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.adapter.Type1001Adapter;
import com.syvero.customhomepage.base.BaseHeaderViewHolder;
import com.syvero.customhomepage.bean.AppGroupsBean;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;
import com.syvero.customhomepage.widget.NoScrollGridView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * @Description：布局类型A
 */

public class HomeType1001Holder extends BaseHeaderViewHolder {

    private NoScrollGridView gridview;
    private ImageView ivPlaceholder;
    private Type1001Adapter typeAAdapter;
    private LinearLayout titleLayout;
    private TabLayout titleTab;
    /**
     * Selected tab index. 0 is the group's own list and k selects orgList entry k-1, so valid
     * values run from 0 to orgList.size().
     */
    private int selectPostion;
    private RelativeLayout gridView;
    /**
     * Fixed pixel height for the grid container while tabs are shown, read from hp_px_172.
     */
    private int mHeight;

    public HomeType1001Holder(View itemView, OnItemClickAPP apponclick, HomepageCusPtrClassicFrameLayout pageCusPtrClassicFrameLayout) {
        super(itemView, apponclick, pageCusPtrClassicFrameLayout);
    }


    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected boolean isShowLineview() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.hp_adapter_item_view_type_1001;
    }

    @Override
    protected void inflateContentView() {
        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        gridview.setNumColumns(4);
        ivPlaceholder = (ImageView) findViewById(R.id.iv_placeholder);

        titleLayout = (LinearLayout) findViewById(R.id.recommendtitleview);
        titleTab = (TabLayout) findViewById(R.id.apps_tablayout);
        gridView = (RelativeLayout) findViewById(R.id.grid_view);
        mHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.hp_px_172);

    }

    @Override
    protected void bindContentView() {
        // isOrg stays 0 when no role is selected. Otherwise it is taken from the group bean, not
        // from the role.
        RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
        int isOrg = 0;
        if (roleBean != null) {
            isOrg = mAppGroupsBean.getIsOrg();
        }

        // A new adapter on every bind, so no status or list from an earlier group carries over.
        typeAAdapter = new Type1001Adapter(mContext);
        typeAAdapter.setOnItemClickApp(mApponclick, isOrg);
        gridview.setAdapter(typeAAdapter);

        ivPlaceholder.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // Tabs appear only when there is at least one organization group. A null or empty orgList
        // takes the plain-grid branch.
        if (null != orgList && orgList.size() != 0) {
            params.height = mHeight;
            gridView.setLayoutParams(params);
            titleLayout.setVisibility(View.VISIBLE);
            titleTab.removeAllTabs();
            // Resets an index left over from a longer list. For example, with three org groups, 4
            // becomes 0 while 3 stays as the last org tab.
            if (selectPostion > orgList.size()) {
                selectPostion = 0;
            }

            // Tab 0 is added selected only when it is the current choice. Otherwise status 1 is
            // set and the loop below supplies the list.
            if (selectPostion == 0) {
                typeAAdapter.setStatus(0);
                typeAAdapter.setList(mAppGroupsBean.getAppInfoList());

                TabLayout.Tab tab = titleTab.newTab().setCustomView(getTabTitleView(mAppGroupsBean.getTitle()));
                titleTab.addTab(tab, true);

            } else {
                typeAAdapter.setStatus(1);
                TabLayout.Tab tab = titleTab.newTab().setCustomView(getTabTitleView(mAppGroupsBean.getTitle()));
                titleTab.addTab(tab, false);

            }

            for (int i = 0; i < orgList.size(); i++) {
                AppGroupsBean orgBean = orgList.get(i);
                // Org entry i sits at tab i+1, so it is matched against selectPostion - 1.
                if (i == selectPostion - 1) {
                    TabLayout.Tab tab = titleTab.newTab().setCustomView(getTabTitleView(orgBean.getTitle()));
                    titleTab.addTab(tab, true);
                    typeAAdapter.setList(orgBean.getAppInfoList());
                    // Shows the placeholder when the list is null or has at most four apps, that
                    // is at most one row of the grid. For example, three apps reveal it.
                    if (orgBean.getAppInfoList() == null || orgBean.getAppInfoList().size() <= 4) {
                        ivPlaceholder.setVisibility(View.VISIBLE);
                    }

                } else {
                    TabLayout.Tab tab = titleTab.newTab().setCustomView(getTabTitleView(orgBean.getTitle()));
                    titleTab.addTab(tab, false);

                }
            }

            // Clearing earlier listeners before adding this one keeps a single listener across
            // repeated binds.
            titleTab.clearOnTabSelectedListeners();
            titleTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Only a change of tab reloads the grid. Storing the index means a later
                    // rebind restores this tab.
                    if (tab.getPosition() != selectPostion) {
                        selectPostion = tab.getPosition();

                        if (tab.getPosition() == 0) {
                            typeAAdapter.setStatus(0);
                            typeAAdapter.setList(mAppGroupsBean.getAppInfoList());
                            ivPlaceholder.setVisibility(View.GONE);
                        } else {
                            typeAAdapter.setStatus(1);
                            AppGroupsBean appGroupsBean = orgList.get(tab.getPosition() - 1);
                            typeAAdapter.setList(appGroupsBean.getAppInfoList());
                            // Unlike the build path, this branch also hides the placeholder for
                            // five or more apps, because the previous tab may have shown it.
                            if (appGroupsBean.getAppInfoList() == null || appGroupsBean.getAppInfoList().size() <= 4) {
                                ivPlaceholder.setVisibility(View.VISIBLE);
                            } else {
                                ivPlaceholder.setVisibility(View.GONE);
                            }
                        }


                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        } else {
            // Without org groups the grid wraps its content and the tab row is hidden. The list is
            // set only when it is non-empty, so otherwise the new adapter stays empty.
            typeAAdapter.setStatus(0);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            gridView.setLayoutParams(params);
            if (null != mAppGroupsBean.getAppInfoList() && mAppGroupsBean.getAppInfoList().size() > 0) {
                typeAAdapter.setList((ArrayList) mAppGroupsBean.getAppInfoList());
            }
            titleLayout.setVisibility(View.GONE);

        }
        setTabLine(titleTab);

    }

    /**
     * Inflated without a parent, so layout attributes on the XML root are not applied.
     */
    private View getTabTitleView(String title) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hp_item_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText(title);
        return view;
    }

    /**
     * 设置tab下的线的宽度
     *
     * @param tab
     */
    private void setTabLine(TabLayout tab) {
        // Reaches the private mTabStrip and mCustomView fields by reflection. Any missing field or
        // failed cast prints the exception and leaves the remaining tabs at their default size.
        try {
            //拿到tabLayout的mTabStrip属性
            Field mTabStripField = tab.getClass().getDeclaredField("mTabStrip");
            mTabStripField.setAccessible(true);

            LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tab);

            int dp10 = mContext.getResources().getDimensionPixelOffset(R.dimen.hp_px_15);


            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);

                //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                Field mTextViewField = tabView.getClass().getDeclaredField("mCustomView");
                mTextViewField.setAccessible(true);

                // Requires the custom view's root to be a RelativeLayout whose first child is a
                // TextView.
                TextView  mTextView = (TextView) ((RelativeLayout) mTextViewField.get(tabView)).getChildAt(0);
                tabView.setPadding(0, 0, 0, 0);

                //因为我想要的效果是  字多宽线就多宽，所以测量mTextView的宽度
                int width = mTextView.getWidth();
                // getWidth is 0 before the first layout, so the text is measured with an
                // unspecified spec to get its natural width.
                if (width == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }

                //设置tab左右间距为dp
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Each tab becomes as wide as its text, with hp_px_15 of margin on both sides. For
                // example, 120 px of text with a 20 px margin takes 160 px.
                params.width = width;
                params.leftMargin = dp10;
                params.rightMargin = dp10;
                tabView.setLayoutParams(params);

                tabView.invalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
