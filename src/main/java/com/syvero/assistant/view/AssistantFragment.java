/*
 * Shows a web page inside a ToongineView under a navigation bar that adjusts to the host window's
 * status bar mode. onCreateView builds the bar and stores the ToongineView. onActivityCreated then
 * creates an AssistantPresenter bound to this fragment and asks it for data from a URL string
 * resource. The public loadWeb loads a second URL resource into the view; nothing in this class
 * calls it, and it needs onCreateView to have run first. Of the WVProvider callbacks, only
 * getSpringView does real work, by delegating to the view; the rest are empty or return null or
 * false.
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
import com.syvero.assistant.presenter.AssistantPresenter;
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
 * 小助手界面
 */

public class AssistantFragment extends Fragment implements WVProvider {

    /**
     * Assigned in onCreateView and null until then, so loadWeb and getSpringView must not run
     * before the view exists.
     */
    private ToongineView toongineView;
    private AssistantPresenter assistantPresenter;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment lifecycle calls this after onCreateView, so toongineView is already set
        // when the data request starts.
        getAssistantData();
    }

    public void getAssistantData() {
        // Each call builds a new presenter and replaces the one held in the field.
        assistantPresenter = new AssistantPresenter(this);
        assistantPresenter.getData(getResources().getString(R.string.assistant_get_tmail_url));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_assistant_main, container, false);
        View high = view.findViewById(R.id.v_assistant_navigation_bar_high);
        NavigationBar navigationBar = (NavigationBar) view.findViewById(R.id.assistant_bar);
        // With a translucent status bar the window draws under the status bar, so bar type 2 is
        // used and a spacer exactly as tall as the status bar is shown above it; otherwise type 3
        // is used and the spacer is removed from layout with GONE.
        if (isParentImmersedStatusBarEnable()) {
            navigationBar.init(new NavigationBuilder()
                    .setNavigationBarListener(new INavigationBarRightListener() {
                        @Override
                        public void onRightClick() {

                        }

                        @Override
                        public void onBackClick() {
                            // getActivity returns null once the fragment is detached, so the guard
                            // keeps a late back click from throwing.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onTitleClick(String s) {

                        }
                    })
                    .setType(2)
                    .setTitle(getResources().getString(R.string.assistant)));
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
                    .setTitle(getResources().getString(R.string.assistant)));
            // GONE rather than INVISIBLE, so the spacer takes no height at all.
            high.setVisibility(View.GONE);
        }
        toongineView = (ToongineView) view.findViewById(R.id.tw_assistant_view);
        toongineView.isCloseTaip(false);
        return view;
    }

    public void loadWeb() {
        // getContext is null while the fragment is not attached, and getResources would then
        // throw, so loading is skipped entirely in that state.
        if (getContext() != null) {
            ManifestBo manifestBo = new ManifestBo();
            manifestBo.setOpenUrl(getResources().getString(R.string.assistant_webview_url));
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
        // Throws NullPointerException if called before onCreateView has assigned toongineView.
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
        // The check passes only with an attached activity, API 19 or newer, and the
        // FLAG_TRANSLUCENT_STATUS bit set in the window flags. The mask comparison is true only
        // when that single bit is on, whatever other flags are set.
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
