/*
 * Supplies the My tab of the main window: a WorkBenchHomeFragment as page content and an inflated
 * tab view whose icon and label follow the current theme. Theming runs in changeThemeUI, which
 * first applies selector drawables and colors from theme keys and then lets a remote tabbar config
 * override the title and icons for the m53 entry. The context constructor subscribes to
 * RefreshMyTabColorEvent so theme changes repaint the tab on the main thread. getTabView must run
 * before onShow or onHide, which toggle the selected state the selectors react to.
 */
package com.welreren.tuser.workbench.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinoren.framework.UITemplateEvent;
import com.prinoren.framework.WindowPlugin;
import com.welreren.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.tlog.TLog;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.welreren.tuser.R;
import com.welreren.tuser.common.tnp.TabbarConfigOutput;
import com.welreren.tuser.common.tnp.TabbarConfigTextImg;
import com.welreren.tuser.workbench.bean.RefreshMyTabColorEvent;
import com.welreren.tuser.workbench.config.WorkBenchConfig;
import com.welreren.tuser.workbench.router.ConfigCenterModuleRouter;
import com.welreren.tuser.workbench.utils.DrawableSelectorUtils;
import com.welreren.tuser.workbench.utils.RxBus;
import com.welreren.tuser.workbench.view.WorkBenchHomeFragment;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Mytab页面管理类
 */

public class MyAccountManager extends WindowPlugin {

    private static final String TAG = MyAccountManager.class.getSimpleName();
    /**
     * Page content; getMainView always replaces it, while getWindow creates it only when absent.
     */
    private Fragment mMaintView;
    private View mTabView;
    private ImageView imageView;
    private TextView textView;
    /**
     * Used to build drawable selectors; getWindow overwrites it with the latest context.
     */
    private Context  mContext;

    public MyAccountManager() {
        TLog.logD(TAG, "MyAccountManager");
    }

    /**
     * Only this constructor subscribes to theme refresh events; the no-argument one leaves
     * mContext null until getWindow runs.
     */
    public MyAccountManager(Context context) {
        TLog.logD(TAG, "MainViewManager");
        mContext = context;
        //注册监听，刷新tab颜色
        registerRxBus();
    }

    //监听RxBus事件,更新tab图片和名称
    private void registerRxBus() {
        // observeOn moves delivery to the main thread because changeThemeUI touches views.
        RxBus.getInstance().toObservable(RefreshMyTabColorEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefreshMyTabColorEvent>() {
                    @Override
                    public void call(RefreshMyTabColorEvent refreshMyTabColorEvent) {

                        if (refreshMyTabColorEvent != null) {
                            changeThemeUI();
                        }
                    }
                });
    }

    public Fragment getMainView(Context context) {
        TLog.logD(TAG, "getMainView");
        mMaintView = new WorkBenchHomeFragment();
        return mMaintView;
    }

    @SuppressLint("ResourceType")
    public View getTabView(Context context) {
        TLog.logD(TAG, "getTabView");
        mTabView = View.inflate(context, R.layout.toon_layout_tab_my_account, null);
        imageView = (ImageView) mTabView.findViewById(R.id.main_tab_account);
        textView = (TextView) mTabView.findViewById(R.id.main_tab_text);
        textView.setText(R.string.workbench_my_tab_name);
        // Applies the theme as soon as the views are found; before that the theme part skips the
        // null views.
        changeThemeUI();

        // Starts unselected; onShow flips it, and the selector drawables and color list follow
        // that state.
        mTabView.setSelected(false);
        return mTabView;
    }

    public void onTabClick() {
        SensorsDataUtils.track(WorkBenchConfig.HOME_MY);
        TLog.logD(TAG, "onTabClick");
    }

    //更改首页tabview主题
    private void changeThemeUI() {
        if (textView != null) {
            // Selected state takes the highlight tint key, normal state the title color key.
            textView.setTextColor(ThemeConfigUtil.getColorSelectedSelector("tabbar_itemImageHightLightTintColor", "tabbar_itemTitleNormalColor"));
        }
        if (imageView != null) {
            imageView.setImageDrawable(DrawableSelectorUtils.getDrawableSelector(mContext,
                    ThemeConfigUtil.getDrawableWithColor("tab_app_my_red", "tabbar_itemImageHightLightTintColor"),
                    ThemeConfigUtil.getDrawableWithColor("tab_app_my_gray", "tabbar_itemImageNormalTintColor")));
        }
        // Runs last so a remote config entry overrides the theme icons and title.
        changeTabbarByConfig();
    }

    public void onTabDoubleClick() {
        TLog.logD(TAG, "onTabDoubleClick");
    }

    public void onShow() {
        TLog.logD(TAG, "onShow");
        // Requires getTabView to have created mTabView.
        mTabView.setSelected(true);
    }

    public void onHide() {
        TLog.logD(TAG, "onShow");
        mTabView.setSelected(false);
    }

    /**
     * 通过config更改Tabbar
     */
    private void changeTabbarByConfig() {
        // Any missing step, whether empty string, failed parse or empty list, leaves the themed
        // result untouched.
        String resultStr = new ConfigCenterModuleRouter().getTabbarTextImageConfigValue();
        if (TextUtils.isEmpty(resultStr)) {
            return;
        }
        TabbarConfigOutput configOutput = JsonConversionUtil.fromJson(resultStr, TabbarConfigOutput.class);
        if (configOutput == null) {
            return;
        }
        List<TabbarConfigTextImg> textImgList = configOutput.getList();
        if (textImgList == null || textImgList.size() == 0) {
            return;
        }
        for (TabbarConfigTextImg tesxtImage : textImgList) {
            String iconType = tesxtImage.getIconType();
            if (TextUtils.equals(iconType, "m53")) {
                // Uses textView and imageView without null checks, relying on getTabView having
                // set them.
                textView.setText(tesxtImage.getTitle());
                // With a resource URL of /sdcard/cfg the files read are /sdcard/cfg/m53_1.png for
                // selected and /sdcard/cfg/m53_2.png for unselected.
                String fildDir = configOutput.getResourceUrl() + "/m53";
                String selectIconPath = fildDir + "_1.png";
                String unSelectIconPath = fildDir + "_2.png";
                Drawable selectDrawableConfig = Drawable.createFromPath(selectIconPath);
                Drawable unselectDrawableConfig = Drawable.createFromPath(unSelectIconPath);
                // Both images must decode, otherwise the theme icons stay while the new title is
                // already set.
                if (selectDrawableConfig != null && unselectDrawableConfig != null) {
                    imageView.setImageDrawable(DrawableSelectorUtils.getDrawableSelector(mContext,
                            ThemeConfigUtil.getDrawableWithColor(selectDrawableConfig, "tabbar_itemImageHightLightTintColor"),
                            ThemeConfigUtil.getDrawableWithColor(unselectDrawableConfig, "tabbar_itemImageNormalTintColor")));
                }
                // Only the first m53 entry is applied.
                return;
            }
        }
    }

    @Override
    public void onWindowEvent(UITemplateEvent uiTemplateEvent) {
        // Event type 1 triggers the same tracking as onTabClick; null and other types are ignored.
        if (uiTemplateEvent != null && uiTemplateEvent.getEventType() == 1) {
            SensorsDataUtils.track(WorkBenchConfig.HOME_MY);
            TLog.logD(TAG, "onTabClick");
        }
    }

    @Override
    public Object getWindow(Context context) {

        // Reuses one fragment across calls, unlike getMainView.
        if (mMaintView == null) {
            mMaintView = new WorkBenchHomeFragment();
        }

        mContext = context;
        return mMaintView;
    }

    @Override
    public int getWindowType() {
        return 1;
    }
}
