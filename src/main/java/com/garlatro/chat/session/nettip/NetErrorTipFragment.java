/*
 * Shows a page for the network error tip, with a navigation bar whose title comes from resources
 * and whose back action forwards to the host activity, and a body inflated from a single layout
 * with no parent.
 */
package com.garlatro.chat.session.nettip;

import android.view.LayoutInflater;
import android.view.View;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.common.BaseTitleFragment;

public class NetErrorTipFragment extends BaseTitleFragment {

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // The base class may pass no builder, so one is made here instead of failing.
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setTitle(getString(R.string.chat_session_net_tip_title));
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                // The fragment may already be detached when the click arrives, so the activity is
                // checked before use.
                if(getActivity() != null){
                    getActivity().onBackPressed();
                }
            }
        });
        builder.setType(1);
        return builder;
    }

    @Override
    public View onCreateContentView() {
        View viewContent = LayoutInflater.from(getActivity()).inflate(R.layout.chat_session_fragment_net_tip, null);
        return viewContent;
    }
}
