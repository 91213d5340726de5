/*
 * Activity shell for the assistant page. It uses the base class's layout resource, and in loadView
 * it adds a new AssistantFragment into the layout's fragment container. Its two contract
 * callbacks, getAssistantView and loadWeb, do nothing here.
 */
package com.syvero.assistant.view;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.syvero.assistant.assistant.R;
import com.syvero.assistant.base.AssistantBaseFragmentActivity;
import com.syvero.assistant.contract.AssistantContract;

/**
 * 小助手页面
 */
public class AssistantFragmentActivity extends AssistantBaseFragmentActivity implements AssistantContract.AssistantView {
    private AssistantFragment assistantFragment;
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
        assistantFragment = new AssistantFragment();
        // commit is asynchronous, so the fragment is attached later. Because add is used rather
        // than replace, calling loadView twice would stack a second fragment in the same
        // container.
        fragmentTransaction.add(R.id.fg_fragment_assistant_main,assistantFragment).commit();
    }
}
