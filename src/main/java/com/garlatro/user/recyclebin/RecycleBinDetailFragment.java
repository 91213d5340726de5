/*
 * Shows the recycle-bin detail page. It sets a fixed title and a back button that forwards to the
 * Activity's onBackPressed, and it inflates a static layout with no bound data.
 */
package com.garlatro.user.recyclebin;

import android.view.LayoutInflater;
import android.view.View;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.common.BaseTitleFragment;

/**
 * 废纸篓：详情
 */

public class RecycleBinDetailFragment extends BaseTitleFragment {
    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // The builder is used without a null check, so the base class must pass one in.
        builder.setTitle("详情");
        builder.setType(1);
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        return builder;
    }

    @Override
    public View onCreateContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_recycle_bin_detail, null, false);
        return view;
    }
}
