/*
 * Builds a banner of service pictures above a status line and keeps it turning on a main-thread
 * timer. init creates the views, setBannerUpdate swaps in a group's services, and onResume and
 * onPause start and stop the timer. The item list is shared by the pager adapter and the timer.
 * Because the list exists from construction, setBannerUpdate may run before init; the pager just
 * picks the items up when it is created.
 */
package com.syvero.customhomepage.operator;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.AppGroupsBean;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.commonlib.imageloader.ILoader;
import com.syvero.customhomepage.commonlib.imageloader.ImageLoaderFactory;
import com.syvero.customhomepage.presenter.CustomHomePageBannerPresenter;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel at the top of the banner home page (group style "1010"): the services'
 * pictures turn every 4 s while the page is shown; a tap opens the service. Below, the user's
 * certification status.
 */
public class CustomHomepageHeaderOperator {
    /**
     * Turn interval in milliseconds.
     */
    private static final long TURN = 4000;
    private CustomHomePageBannerPresenter mPresenter;
    private ViewPager mPager;
    private TextView mStatusView;
    private final List<FirstPageInfo> mItems = new ArrayList<>();
    /**
     * Bound to the main looper, so turns touch the pager on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ILoader.Options mOptions = new ILoader.Options(R.drawable.hp_default_gray, R.drawable.hp_default_gray);
    /**
     * Advances one page and wraps: on page 2 of 3 it goes to 0. With fewer than two items it only
     * reschedules, so the loop runs until onPause removes it.
     */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mPager != null && mItems.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mItems.size());
            }
            mHandler.postDelayed(this, TURN);
        }
    };

    public void init(final Activity activity, CustomHomePageBannerPresenter presenter, FrameLayout container,
                     HomepageCusPtrClassicFrameLayout ptrFrame) {
        // Kept for taps: a tap calls the presenter's listener directly, so that listener must be
        // non-null.
        mPresenter = presenter;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        mPager = new ViewPager(activity);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                final FirstPageInfo info = mItems.get(position);
                ImageView iv = new ImageView(activity);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderFactory.getInstance().loadNet(iv, info.getAppPic() != null ? info.getAppPic() : info.getAppIcon(), mOptions);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getOnItemClickAPPListener().onitemClick(info);
                    }
                });
                parent.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                parent.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every page rebuild on notifyDataSetChanged, so a new group's
                // pictures replace the old pages instead of keeping stale views.
                return POSITION_NONE;
            }
        });
        // Pager height is 180 dp converted to pixels, for example 540 px at density 3.
        root.addView(mPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (180 * activity.getResources().getDisplayMetrics().density)));
        mStatusView = new TextView(activity);
        root.addView(mStatusView);
        container.addView(root);
    }

    public void setBannerUpdate(AppGroupsBean group) {
        // Replaces rather than merges the items. A null group or null list leaves the banner
        // empty.
        mItems.clear();
        if (group != null && group.getAppInfoList() != null) {
            mItems.addAll(group.getAppInfoList());
        }
        // Before init there is no pager to notify; it reads the list when it is created.
        if (mPager != null) {
            mPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setUserApproveStatus(String status) {
        if (mStatusView != null) {
            // A null status clears the line.
            mStatusView.setText(status == null ? "" : status);
        }
    }

    public void onResume() {
        // Removing first keeps repeated resumes from starting a second timer chain that would turn
        // pages twice as fast.
        mHandler.removeCallbacks(mTurn);
        mHandler.postDelayed(mTurn, TURN);
    }

    public void onPause() {
        mHandler.removeCallbacks(mTurn);
    }
}
