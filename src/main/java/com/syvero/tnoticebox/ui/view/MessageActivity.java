/*
 * Hosts the message screen: it applies the notice box status bar styling, hides the title divider,
 * inflates a layout with a container, and puts one MessageFragment there, handing it the launching
 * Intent's extras as arguments.
 */
package com.syvero.tnoticebox.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.syvero.base.common.base.view.BaseTitleActivity;
import com.syvero.tnoticebox.R;
import com.syvero.tnoticebox.util.NoticeBoxThemeUtil;

/**
 * description: 入口
 */
public class MessageActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoticeBoxThemeUtil.smartStatusBar(this);
        hideDivideLine();
    }

    @Override
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_push_box, null);
        addFragment();
        return contentView;
    }

    /**
     * 创建 Fragment，并把 Intent 的参数传给它
     */
    private void addFragment() {
        // A fragment already in the container, such as one the fragment manager restored after
        // recreation, is kept, so no second copy is stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        MessageFragment fragment = new MessageFragment();
        // These extras must hold appId and appTitle, which MessageFragment.onCreate reads.
        fragment.setArguments(getIntent().getExtras());
        // Unlike a plain commit, this does not throw if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

}
