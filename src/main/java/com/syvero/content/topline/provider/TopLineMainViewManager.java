/*
 * Supplies one lazily built ToplineFragment as a window plugin and forwards UI template events to
 * it. getWindow creates the fragment on first use and returns that same instance afterwards.
 * onWindowEvent works on the cached field, so scroll-to-top and tab-switch requests that arrive
 * before getWindow has run are ignored.
 */
package com.syvero.content.topline.provider;

import android.content.Context;
import android.os.Bundle;

import com.prinoren.framework.UITemplateEvent;
import com.prinoren.framework.WindowPlugin;
import com.syvero.content.topline.topline.ToplineFragment;
import com.syvero.content.topline.utils.ToplineBuriedPointUtil;

public class TopLineMainViewManager extends WindowPlugin {

    private ToplineFragment mToplineFragment;

    @Override
    public Object getWindow(Context context) {
        // Built only once; later calls return the same fragment whatever context is passed.
        if (null == mToplineFragment) {
            mToplineFragment = new ToplineFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("margin_buttom", false);//底部预留边距：tab的高度
            mToplineFragment.setArguments(bundle);
        }
        return mToplineFragment;
    }

    @Override
    public int getWindowType() {
        return 1;
    }

    @Override
    public void onWindowEvent(UITemplateEvent event) {
        super.onWindowEvent(event);
        switch (event.getEventType()) {
            case 2://回到顶部
                if (mToplineFragment != null) {
                    mToplineFragment.scrollToTop();
                }
                break;
            case 3://点击 TAB
                if (mToplineFragment != null) {
                    mToplineFragment.swtichTo();
                }
                // The tab-click tracking call runs on every tab click, even when the fragment has
                // not been created yet.
                ToplineBuriedPointUtil.onToplineTabClick();
                break;
        }
    }

}
