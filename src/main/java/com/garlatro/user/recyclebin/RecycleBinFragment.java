/*
 * Entry screen for the recycle bin. It sets the title and back handling, inflates a layout whose
 * manager row is the only view given a click listener, and opens RecycleBinListFragment through
 * MessageModel when that row is tapped.
 */
package com.garlatro.user.recyclebin;

import android.view.View;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.util.NoticeFastClickUtils;
import com.calsatec.module.MessageModel;

/**
 * 我的->废纸篓
 */

public class RecycleBinFragment extends BaseTitleFragment implements View.OnClickListener {
    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // A null builder is replaced before use.
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setTitle("废纸篓");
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
        View view = View.inflate(getContext(), R.layout.fragment_recycle_bin, null);
        view.findViewById(R.id.ll_recycle_bin_manager).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A tap that NoticeFastClickUtils judges too fast for this view id is dropped, so a quick
        // double tap doesn't open the list twice.
        if (NoticeFastClickUtils.isFastClick(v.getId())) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_recycle_bin_manager) {
            MessageModel.getInstance().openSingleFragment(getActivity(), null, RecycleBinListFragment.class);
        }

    }
}
