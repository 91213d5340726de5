/*
 * Hosts the session list screen: it applies the notice box status bar styling, hides the title
 * divider, inflates a layout with a container and places one SessionListFragment in it, with no
 * arguments passed on.
 */
package com.syvero.tnoticebox.ui.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.syvero.base.common.base.view.BaseTitleActivity;
import com.syvero.tnoticebox.R;
import com.syvero.tnoticebox.util.NoticeBoxThemeUtil;

public class SessionListActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoticeBoxThemeUtil.smartStatusBar(this);
        hideDivideLine();
    }

    @Override
    public View onCreateContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_push_type_box, null);
        addFragment();
        return view;
    }

    /**
     * 创建会话列表 Fragment
     */
    private void addFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Any fragment already in the container, for example one restored after recreation, is
        // kept instead of adding another.
        if (fragmentManager.findFragmentById(R.id.container) != null) {
            return;
        }
        SessionListFragment mainPushFragment = new SessionListFragment();
        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        mTransaction.add(R.id.container, mainPushFragment);
        // A plain commit throws if the activity state has already been saved.
        mTransaction.commit();
    }

}
