/*
 * Shows a picker of four meeting repeat options (none, day, week, month), marks the current one
 * with a check icon, and hands the tapped option back to the host activity. initDataFromFront
 * reads the current value from the arguments. onCreateContentView then inflates the layout, binds
 * and skins the views, and calls showData to mark one row. A tap maps the row's id to a
 * BizBody.MeetingBody constant, delivers it under CHECK_CATEGORY through
 * SingleFragmentActivity.onFragmentResult, and closes the screen.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.contract.MeetingContract;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.sdk.body.BizBody;

public class MeetingTypeSelectFragment extends BaseTitleFragment implements View.OnClickListener {
    private MeetingContract.Presenter mPresenter;

    /**
     * Key under which the chosen category is passed to SingleFragmentActivity.onFragmentResult.
     */
    public static final String CHECK_CATEGORY = "CHECK_CATEGORY";
    /**
     * Category preselected by the caller, from the "categories" argument; it stays null when there
     * are no arguments.
     */
    private String categories;

    private View rootView;
    private View rlTypeNone;
    private View rlTypeDay;
    private View rlTypeWeek;
    private View rlTypeMonth;

    private TextView tvNone;
    private TextView tvDay;
    private TextView tvWeek;
    private TextView tvMonth;

    private View vDividerNone;
    private View vDividerDay;
    private View vDividerWeek;

    private ImageView ivTypeNone;
    private ImageView ivTypeDay;
    private ImageView ivTypeWeek;
    private ImageView ivTypeMonth;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        builder.setTitle(this.getString(R.string.chat_meeting_create));
        // The numeric style value is passed through to NavigationBuilder as it stands.
        builder.setType(1);
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onBackClick() {
                // The fragment may already be detached, in which case getActivity() is null and
                // the back tap is ignored.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onTitleClick(String title) {
            }

            @Override
            public void onRightClick() {
            }
        });
        return builder;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.categories = bundle.getString("categories");
        }
    }

    @Override
    public View onCreateContentView() {
        // getContext() is overridden below to return the activity, so inflation uses the
        // activity's context.
        View view = View.inflate(getContext(), R.layout.fragment_chat_meeting_select_type, null);
        initView(view);
        // showData runs after initView because it reads the image view fields that initView
        // assigns.
        showData();
        return view;
    }

    private void showData() {
        // An empty or missing category is treated the same as TYPE_NONE, so the "none" row is
        // checked. A value matching none of the four constants makes no icon visible here.
        if (TextUtils.isEmpty(categories)) {
            ivTypeNone.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(categories, BizBody.MeetingBody.TYPE_NONE)) {
            ivTypeNone.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(categories, BizBody.MeetingBody.TYPE_DAY)) {
            ivTypeDay.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(categories, BizBody.MeetingBody.TYPE_WEEK)) {
            ivTypeWeek.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(categories, BizBody.MeetingBody.TYPE_MONTH)) {
            ivTypeMonth.setVisibility(View.VISIBLE);
        }
    }

    private void initView(View view) {
        rootView = view.findViewById(R.id.ll_chat_meeting_select_type);
        rlTypeNone = view.findViewById(R.id.rl_chat_meeting_type_none);
        rlTypeDay = view.findViewById(R.id.rl_chat_meeting_type_day);
        rlTypeWeek = view.findViewById(R.id.rl_chat_meeting_type_week);
        rlTypeMonth = view.findViewById(R.id.rl_chat_meeting_type_month);
        tvNone = view.findViewById(R.id.tv_chat_meeting_type_none);
        tvDay = view.findViewById(R.id.tv_chat_meeting_type_day);
        tvWeek = view.findViewById(R.id.tv_chat_meeting_type_week);
        tvMonth = view.findViewById(R.id.tv_chat_meeting_type_month);
        vDividerNone = view.findViewById(R.id.v_chat_meeting_type_none_divider);
        vDividerDay = view.findViewById(R.id.v_chat_meeting_type_day_divider);
        vDividerWeek = view.findViewById(R.id.v_chat_meeting_type_week_divider);
        ivTypeNone = view.findViewById(R.id.iv_chat_meeting_type_none);
        ivTypeDay = view.findViewById(R.id.iv_chat_meeting_type_day);
        ivTypeWeek = view.findViewById(R.id.iv_chat_meeting_type_week);
        ivTypeMonth = view.findViewById(R.id.iv_chat_meeting_type_month);
        // Listeners and skin are applied only after every findViewById above, since both
        // dereference these fields.
        setViewListener();
        initSkin();
    }

    private void initSkin() {
        // Skin keys are resolved by IMSkinUtils. The root uses the darker background, so the four
        // option rows stand out against it.
        IMSkinUtils.setViewBgColor(rootView, "backgroundColor_dark");
        IMSkinUtils.setViewBgColor(rlTypeNone, "backgroundColor");
        IMSkinUtils.setViewBgColor(rlTypeDay, "backgroundColor");
        IMSkinUtils.setViewBgColor(rlTypeWeek, "backgroundColor");
        IMSkinUtils.setViewBgColor(rlTypeMonth, "backgroundColor");

        IMSkinUtils.setTextColor(tvNone, "text_main_color");
        IMSkinUtils.setTextColor(tvDay, "text_main_color");
        IMSkinUtils.setTextColor(tvWeek, "text_main_color");
        IMSkinUtils.setTextColor(tvMonth, "text_main_color");

        IMSkinUtils.setViewBgColor(vDividerNone, "separator_color");
        IMSkinUtils.setViewBgColor(vDividerDay, "separator_color");
        IMSkinUtils.setViewBgColor(vDividerWeek, "separator_color");

        // A single tinted drawable instance is set on all four check icons. Which icon actually
        // shows is controlled only by visibility in showData.
        Drawable drawable = ThemeConfigUtil.getDrawableWithColor("icon_meeting_type_choose", "choose_icon_color");
        ivTypeNone.setImageDrawable(drawable);
        ivTypeDay.setImageDrawable(drawable);
        ivTypeWeek.setImageDrawable(drawable);
        ivTypeMonth.setImageDrawable(drawable);
    }

    /**
     * The fragment itself is the click listener for all four rows, and onClick tells them apart by
     * view id.
     */
    private void setViewListener() {
        rlTypeNone.setOnClickListener(this);
        rlTypeDay.setOnClickListener(this);
        rlTypeWeek.setOnClickListener(this);
        rlTypeMonth.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // The presenter is torn down and dropped before the superclass destroys the view.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Defaults to TYPE_NONE, so a click from any view id not listed below still reports
        // "none".
        String checkedCategory = BizBody.MeetingBody.TYPE_NONE;
        if (id == R.id.rl_chat_meeting_type_none) {
            checkedCategory = BizBody.MeetingBody.TYPE_NONE;
        } else if (id == R.id.rl_chat_meeting_type_day) {
            checkedCategory = BizBody.MeetingBody.TYPE_DAY;
        } else if (id == R.id.rl_chat_meeting_type_week) {
            checkedCategory = BizBody.MeetingBody.TYPE_WEEK;
        } else if (id == R.id.rl_chat_meeting_type_month) {
            checkedCategory = BizBody.MeetingBody.TYPE_MONTH;
        }
        // The result is delivered only when the host is a SingleFragmentActivity. Under any other
        // host the tap neither reports a choice nor closes the screen.
        if (getActivity() instanceof SingleFragmentActivity) {
            SingleFragmentActivity singleFragmentActivity = (SingleFragmentActivity) this.getActivity();
            singleFragmentActivity.onFragmentResult(CHECK_CATEGORY, checkedCategory);
            // The result is set before going back, so the previous screen can read it when it
            // resumes.
            singleFragmentActivity.onBackPressed();
        }
    }
}
