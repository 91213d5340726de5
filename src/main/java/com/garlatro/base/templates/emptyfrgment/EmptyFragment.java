/*
 * A titled fragment whose content is a fixed layout and whose two bar buttons both close the
 * screen. The arguments choose the bar type. initDataFromFront binds EmptyFragmentAction and
 * EmptyFragmentState to this fragment, and through that binding results tagged AAAA_ACTION reach
 * getAction. onDestroyView removes the binding.
 */
package com.garlatro.base.templates.emptyfrgment;

import android.os.Bundle;
import android.view.View;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;

public class EmptyFragment extends BaseTitleFragment implements Promise{
    private NavigationBuilder mNavBuilder;
    private int NavigationBarType;
    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        Bundle arguments = getArguments();
        // getArguments() has to return a bundle here. A missing "NavigationBarType" key reads as
        // 0, which the mapping below turns into type 3.
        NavigationBarType = arguments.getInt("NavigationBarType");

        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }
        // Only 1 is kept as it is; every other value, such as 0 or 5, becomes 3.
        NavigationBarType = NavigationBarType == 1 ? 1 : 3;
        navigationBuilder.setType(NavigationBarType)
                .setTitle("标题")
                .setRight("按钮")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    // The right button closes the screen the same way the back button does.
                    @Override
                    public void onRightClick() {
                        // getActivity() returns null once the fragment is detached, so a late
                        // click does nothing instead of failing.
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {
                    }
                });
        mNavigationBar.init(navigationBuilder);
        mNavBuilder = navigationBuilder;
        return mNavBuilder;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        ActionDispatcher.getInstance().bind(EmptyFragmentAction.class, EmptyFragmentState.class, this);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.fragemnt_empty_view,null);
        EmptyFragmentAction.getAction("flag");
        return view;
    }

    /**
     * Receives the bundle that EmptyFragmentState resolves for AAAA_ACTION. The String cast fits
     * because the state stores "flag" under A_SESSION_FALG.
     */
    @ActionResolve(EmptyFragmentAction.AAAA_ACTION)
    public void getAction(final LightBundle payload) {
        String result = (String)payload.getValue(EmptyFragmentAction.Keys.A_SESSION_FALG);
    }

    @Override
    public void resolve(String promiseTag, LightBundle values) {

    }

    @Override
    public void reject(String promiseTag, int errorCode, String errorDescription) {
        if (EmptyFragmentAction.Keys.A_SESSION_FALG.equals(promiseTag)) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in initDataFromFront.
        ActionDispatcher.getInstance().unBind(EmptyFragmentAction.class, this);
    }
}
