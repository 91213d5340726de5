/*
 * Shows the static join-group-application layout under a default navigation bar, with no data
 * loading, actions or listeners.
 */
package com.calsatec.chat.view;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.common.BaseTitleFragment;

public class JoinGroupApplyFragment extends BaseTitleFragment {
    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // A builder is created only when none is passed in, and it is returned without
        // configuration.
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        return builder;
    }

    @Nullable
    @Override
    public View onCreateContentView() {
        return LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_join_group_apply, null, false);
    }
}
