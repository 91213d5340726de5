/*
 * Builds the banner page's search bar from a layout. Its clicks open the service search, rich scan
 * or notices. Its setters update the hint, the city or role label and a weather-and-steps line,
 * and its background fades in with scrolling. Every setter checks that init has created the views,
 * so calls made before init are ignored. Only onClick relies on the stored Activity.
 */
package com.syvero.customhomepage.operator;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.GlobalSettingsBean;
import com.syvero.customhomepage.bean.LifeBean;
import com.syvero.customhomepage.bean.RegionResponse;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.presenter.CustomHomePageBannerPresenter;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.syvero.customhomepage.util.HomepageRouter;
import com.syvero.customhomepage.view.ServeSearchActivity;

/**
 * Search bar of the banner home page: search hint (search opens the service search), city or
 * role label, rich scan and notice bell; it fades in as the page scrolls.
 */
public class HeaderSearchBannerOperator implements View.OnClickListener {
    private Activity mActivity;
    private View mView;
    private View mBackground;
    private TextView mSearchText;
    private TextView mChooseText;
    private TextView mCityText;
    /**
     * Weather and step count are kept separately because each setter changes only one, while both
     * are rebuilt into a single line.
     */
    private String mWeather = "";
    private int mSteps;

    public void init(Activity activity, CustomHomePageBannerPresenter presenter, FrameLayout container) {
        mActivity = activity;
        // Inflated with attachToRoot false, taking layout params from the container, then added
        // explicitly.
        mView = LayoutInflater.from(activity).inflate(R.layout.hp_fragment_custom_search, container, false);
        container.addView(mView);
        mBackground = mView.findViewById(R.id.search_rl_bg);
        mSearchText = (TextView) mView.findViewById(R.id.search_text);
        mChooseText = (TextView) mView.findViewById(R.id.choose_city_text);
        mCityText = (TextView) mView.findViewById(R.id.city_text);
        mSearchText.setText(R.string.hp_search_hidetext);
        mView.findViewById(R.id.searh_rl).setOnClickListener(this);
        mView.findViewById(R.id.richscan).setOnClickListener(this);
        mView.findViewById(R.id.header_notice).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.searh_rl) {
            mActivity.startActivity(new Intent(mActivity, ServeSearchActivity.class));
        } else if (id == R.id.richscan) {
            HomepageRouter.clickRichScan(mActivity);
        } else if (id == R.id.header_notice) {
            HomepageRouter.clickNotice(mActivity);
        }
    }

    /** Background opacity follows the scroll (opaque after 200 px). */
    public void setViewGradient(int scrollY) {
        if (mBackground != null) {
            // Clamped to 0–1: scrollY 100 gives 0.5, any negative value gives 0, and 200 or more
            // gives 1.
            mBackground.setAlpha(Math.max(0f, Math.min(1f, scrollY / 200f)));
        }
    }

    public void setTitleBarVisibility(int visibility) {
        if (mView != null) {
            mView.setVisibility(visibility);
        }
    }

    public void setStepCount(int steps) {
        mSteps = steps;
        showCityLine();
    }

    public void setWeatherInfo(LifeBean life) {
        // A missing life bean or weather gives an empty string. A missing temperature leaves the
        // weather followed by a trailing space.
        mWeather = life == null || life.getWeather() == null ? "" : life.getWeather() + " " + (life.getTemperature() == null ? "" : life.getTemperature());
        showCityLine();
    }

    private void showCityLine() {
        if (mCityText != null) {
            // Steps are appended only when positive. For example, weather text then "  1200
            // steps"; with no weather the line starts with those two spaces.
            mCityText.setText(mWeather + (mSteps > 0 ? "  " + mSteps + " steps" : ""));
        }
    }

    public void setHeadViewSetting(GlobalSettingsBean settings) {
        // Only non-empty server text replaces the default hint set in init.
        if (settings != null && !TextUtils.isEmpty(settings.getSearchContent()) && mSearchText != null) {
            mSearchText.setText(settings.getSearchContent());
        }
    }

    public void setRegionList(RegionResponse regions) {
        if (mChooseText == null) {
            return;
        }
        // The label changes only when the server returned regions and a region is stored.
        // Otherwise the current label stays.
        if (regions != null && regions.getRegions() != null && !regions.getRegions().isEmpty()
                && HomePreferencesUtil.getInstance().getSelectorRegion() != null) {
            mChooseText.setText(HomePreferencesUtil.getInstance().getSelectorRegion().getTitle());
        }
    }

    public void firstRoleStatus(RoleBean role) {
        // The flag is stored even when the role is null or init has not run.
        HomePreferencesUtil.getInstance().setFirstRoleStatus(true);
        if (role != null && mChooseText != null) {
            mChooseText.setText(role.getTitle());
        }
    }

    public void initRoleDialogStatus() {
        // Restores the label from the stored role, if there is one.
        RoleBean role = HomePreferencesUtil.getInstance().getSelectorRole();
        if (role != null && mChooseText != null) {
            mChooseText.setText(role.getTitle());
        }
    }

    public void skinSwitch() {
        // Resets the background to fully transparent, as at the top of the page.
        setViewGradient(0);
    }
}
