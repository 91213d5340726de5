/*
 * Shows how much of the user's storage space is used, as a progress bar and a formatted text line.
 * In onCreate the fragment binds itself as the Promise for UserSpaceManagerAction, which
 * UserSpaceManagerViewState handles, and it unbinds in onDestroy. Once front data is initialised,
 * it reads the account from the "myTmail" argument and dispatches the fetch action. resolve then
 * draws the returned UserSpaceBean, or a fallback when there is none.
 */
package com.garlatro.user.payspace;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.UserSpaceBean;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.TAppManager;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;

public class UserSpaceManagerFragment extends BaseTitleFragment implements Promise {

    private String myTemail;

    // 1024 * 1024, divisor for the displayed space values
    public static final float MILL_KB = 1024f * 1024f;

    public static final float MIN_USER_SPACE = 0.01f;

    private TextView tvUserSpaceInfo;
    private ProgressBar progressBarUserSpace;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }
        navigationBuilder.setTitle(getString(R.string.user_space_manager)).setType(1)
                .setNavigationBarListener(new INavigationBarBackListener() {
                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
        return navigationBuilder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment to receive results for this action class until onDestroy unbinds
        // it.
        ActionDispatcher.getInstance().bind(UserSpaceManagerAction.class, UserSpaceManagerViewState.class, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionDispatcher.getInstance().unBind(UserSpaceManagerAction.class, this);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(getContext(), R.layout.fragment_user_space_manager, null);
        // Kept in fields because resolve updates them later.
        progressBarUserSpace = view.findViewById(R.id.progress_user_space);
        tvUserSpaceInfo = view.findViewById(R.id.tv_user_space_info);
        IMSkinUtils.setViewBgColor(view, "backgroundColor_dark");
        IMSkinUtils.setTextColor(tvUserSpaceInfo, "text_subtitle_color");
        IMSkinUtils.setViewBgColor(view.findViewById(R.id.rl_user_space_manager), "backgroundColor");
        IMSkinUtils.setViewBgColor(view.findViewById(R.id.rl_current_solution), "backgroundColor");
        IMSkinUtils.setTextColor((TextView) view.findViewById(R.id.label_space_info), "text_main_color2");
        IMSkinUtils.setTextColor((AutoCompleteTextView) view.findViewById(R.id.label_current_solution_desc), "text_subtitle_color");

        return view;
    }

    @Override
    public void initDataFromFront() {
        initData();
        // No fetch is dispatched when the argument is missing or empty, so the views keep their
        // layout defaults.
        if (!TextUtils.isEmpty(myTemail)) {
            ActionDispatcher.getInstance().dispatch(UserSpaceManagerAction.makeUserSpaceDateAction(myTemail));
        }
    }

    private void initData() {
        if (getArguments() != null) {
            // Same key the action payload uses.
            myTemail = getArguments().getString("myTmail");
        }
    }

    @Override
    public void resolve(String type, LightBundle payload) {
        // Results of other action types are ignored.
        if (UserSpaceManagerAction.ACTION_GET_USER_SPACE_DATA.equals(type)) {
            UserSpaceBean userSpaceBean = (UserSpaceBean) payload.getValue(UserSpaceManagerAction.KEY_USER_SPACE_BEAN);
            String strSurplusSpace;
            if (userSpaceBean != null) {
                // Both values are divided by 1048576 and shown with two decimals in the default
                // locale. For example, used 1048576 and total 5242880 give "1.00" and "5.00".
                String useSpace = String.format("%.2f", userSpaceBean.getUsedSpace() / MILL_KB);
                String totalSpace = String.format("%.2f", userSpaceBean.getTotalSpace() / MILL_KB);
                // The float cast keeps the division fractional, so the numbers above give 20. The
                // int cast then truncates, so 19.9 shows as 19; a zero total gives an infinite or
                // NaN quotient.
                float percentUse = (float) userSpaceBean.getUsedSpace() / userSpaceBean.getTotalSpace() * 100;
                progressBarUserSpace.setProgress((int) (percentUse));
                strSurplusSpace = String.format(TAppManager.getContext().getString(R.string.user_space_info_string), useSpace, totalSpace);
            } else {
                // Without a bean the bar is empty and the text shows "0.00" of "5".
                progressBarUserSpace.setProgress(0);
                strSurplusSpace = String.format(TAppManager.getContext().getString(R.string.user_space_info_string), "0.00", "5");
            }
            tvUserSpaceInfo.setText(strSurplusSpace);
        }
    }

    @Override
    public void reject(String type, int code, String message) {

    }
}
