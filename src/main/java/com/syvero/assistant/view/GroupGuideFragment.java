/*
 * Shows the group guide web page in a ToongineView, reusing the assistant layout and its view ids.
 * onCreateView sets up the navigation bar, using bar type 2 with a status-bar-height spacer when
 * the host window has a translucent status bar, and type 3 with the spacer hidden otherwise. It
 * also stores the ToongineView. onActivityCreated then calls loadWeb directly, with no presenter,
 * to open the URL from a string resource. WVProvider callbacks are mostly empty or return null;
 * getSpringView delegates to the view.
 */
package com.syvero.assistant.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvero.assistant.assistant.R;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.toongine.adapter.bean.ManifestBo;
import com.syvero.toongine.adapter.view.ToongineView;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.toongine.nativeapi.common.refreshView.widget.SpringView;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * 群指南页面
 */

public class GroupGuideFragment extends Fragment implements WVProvider {

    /**
     * Null until onCreateView runs; loadWeb and getSpringView dereference it.
     */
    private ToongineView toongineView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_assistant_main, container, false);
        View high = view.findViewById(R.id.v_assistant_navigation_bar_high);
        NavigationBar navigationBar = (NavigationBar) view.findViewById(R.id.assistant_bar);
        // The spacer height equals the status bar height, so with a translucent status bar the
        // navigation bar starts below the area that the status bar covers.
        if (isParentImmersedStatusBarEnable()) {
            navigationBar.init(new NavigationBuilder()
                    .setNavigationBarListener(new INavigationBarRightListener() {
                        @Override
                        public void onRightClick() {

                        }

                        @Override
                        public void onBackClick() {
                            // Guards against a click arriving after the fragment has been
                            // detached, when getActivity is null.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onTitleClick(String s) {

                        }
                    })
                    .setType(2)
                    .setTitle(getResources().getString(R.string.group_guide)));
            high.setVisibility(View.VISIBLE);
            high.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight()));
        } else {
            navigationBar.init(new NavigationBuilder()
                    .setNavigationBarListener(new INavigationBarRightListener() {
                        @Override
                        public void onRightClick() {

                        }

                        @Override
                        public void onBackClick() {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onTitleClick(String s) {

                        }
                    })
                    .setType(3)
                    .setTitle(getResources().getString(R.string.group_guide)));
            high.setVisibility(View.GONE);
        }
        // Uses the same layout and ids as the assistant fragment.
        toongineView = (ToongineView) view.findViewById(R.id.tw_assistant_view);
        toongineView.isCloseTaip(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Safe to load here because onActivityCreated follows onCreateView, which has already
        // assigned toongineView.
        loadWeb();
    }

    public void loadWeb() {
        // Skips loading when the fragment is not attached; getResources would throw without a
        // context.
        if (getContext() != null) {
            ManifestBo manifestBo = new ManifestBo();
            manifestBo.setOpenUrl(getResources().getString(R.string.group_guide_webview_url));
            toongineView.loadManifest(getActivity(), manifestBo);
        }
    }

    @Override
    public void enableNFC(boolean enable) {

    }

    @Override
    public OpenPhxAppInfo getOpenAppInfo() {
        return null;
    }

    @Override
    public ExtraOpenPhxAppInfo getExtraOpenPhxAppInfo() {
        return null;
    }

    @Override
    public SpringView getSpringView() {
        // Throws NullPointerException if called before the view is created.
        return toongineView.getSpringView();
    }

    @Override
    public void showToast(String title, String message, int duration, Boolean isPhx) {

    }

    @Override
    public void setOnTitleChange(String title) {

    }

    @Override
    public void showLoading(String title, Boolean isPhx) {

    }

    @Override
    public boolean hideView() {
        return false;
    }

    private boolean isParentImmersedStatusBarEnable() {
        Activity activity = getActivity();
        // True only for an attached activity on API 19 or newer whose window flags contain
        // FLAG_TRANSLUCENT_STATUS.
        return activity != null
                && Build.VERSION.SDK_INT >= 19
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) ==
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }

    @Override
    public ToongineView getToongineView() {
        return null;
    }

}
