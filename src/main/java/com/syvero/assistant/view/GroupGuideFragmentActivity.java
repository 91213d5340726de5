/*
 * Activity shell for the group guide page. It inflates the base class's layout, and in loadView it
 * adds a new GroupGuideFragment into the container. The contract callbacks getAssistantView and
 * loadWeb are empty.
 */
package com.syvero.assistant.view;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.syvero.assistant.assistant.R;
import com.syvero.assistant.base.AssistantBaseFragmentActivity;
import com.syvero.assistant.contract.AssistantContract;

/**
 * 群指南页面
 */
public class GroupGuideFragmentActivity extends AssistantBaseFragmentActivity implements AssistantContract.AssistantView {
    private GroupGuideFragment groupGuideFragment;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_assistant_main;
    }

    @Override
    public void getAssistantView() {

    }

    @Override
    public void loadWeb() {

    }

    @Override
    public void loadView() {
        super.loadView();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        groupGuideFragment = new GroupGuideFragment();
        // The transaction commits asynchronously. Because add is used, a repeated loadView would
        // place another fragment on top of the first.
        fragmentTransaction.add(R.id.fg_fragment_assistant_main,groupGuideFragment).commit();
    }
}
