package com.syvero.tnoticebox;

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
import com.syvero.tmstore.logger.log.ToonLog;
import com.syvero.tnoticebox.ui.view.SessionListFragment;
import com.syvero.tnoticebox.util.NoticeBoxThemeUtil;
import com.syvero.tnoticebox.util.tab.RefreshMyTabColorEvent;
import com.syvero.tnoticebox.util.tab.RefreshSessionViewEvent;
import com.syvero.tnoticebox.util.tab.RefreshTabCountEvent;
import com.syvero.tnoticebox.util.tab.SDKTabUtils;
import com.syvero.tnoticebox.util.tab.TabbarConfigOutput;
import com.syvero.tnoticebox.util.tab.TabbarConfigTextImg;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.DragBubbleView;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.welreren.toon.common.base.BaseFragment;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NoticeBoxViewManager extends WindowPlugin {

    private final static String TAG = NoticeBoxViewManager.class.getSimpleName();
    private static final String EVENT_NAME_MAIN_BUSINESS_NOTICE = "HomeMessage";

    private BaseFragment mFragment;
    private View mTabView;
    private ImageView mImageView;
    private TextView mTextView;

    @Override
    public int getWindowType() {
        return 1;
    }

    @Override
    public Object getWindow(Context context) {
        return getMainView(context);
    }

    public NoticeBoxViewManager() {
        super();
        registerRxBus();
    }

    private void registerRxBus() {
        RxBus.getInstance().toObservable(RefreshTabCountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefreshTabCountEvent>() {
                    @Override
                    public void call(RefreshTabCountEvent o) {
                        if (o != null) {
                            setCornerNum(o.getUnreadCount());
                        }
                    }
                });
        RxBus.getInstance().toObservable(RefreshMyTabColorEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefreshMyTabColorEvent>() {
                    @Override
                    public void call(RefreshMyTabColorEvent o) {
                        if (o != null) {
                            adapterThemeUI();
                        }
                    }
                });

    }

    public Fragment getMainView(Context context) {
        if (mFragment == null) {
            mFragment = new SessionListFragment();
        }
        return mFragment;
    }

    @SuppressLint("ResourceType")
    public View getTabView(Context context) {
        mTabView = View.inflate(context, R.layout.layout_tab_tpush, null);
        mImageView = (ImageView) mTabView.findViewById(R.id.main_tab_icon);
        mTextView = (TextView) mTabView.findViewById(R.id.main_tab_text);
        mTextView.setText(context.getString(R.string.tnoticebox_tab_title));

        adapterThemeUI();
        mTabView.setSelected(false);
        return mTabView;
    }

    private void adapterThemeUI() {
        if (mImageView != null) {
            Drawable selectedDrawable = ThemeConfigUtil.getDrawableWithColor("main_app_tnoticebox_blue", "tabbar_itemImageHightLightTintColor");
            Drawable normalDrawable = ThemeConfigUtil.getDrawableWithColor("main_app_tnoticebox_gray", "tabbar_itemImageNormalTintColor");
            mImageView.setImageDrawable(NoticeBoxThemeUtil.getDrawableSelector(selectedDrawable, normalDrawable));
        }
        if (mTextView != null) {
            mTextView.setTextColor(ThemeConfigUtil.getColorSelectedSelector("tabbar_itemTitleHightLightColor", "tabbar_itemTitleNormalColor"));
        }
        // 走是否开启配置的流程,根据配置决定是否改变tabbar
        changeTabbarByConfig();
    }

    public void onTabClick() {
        if (mFragment != null) {
            mFragment.onTabClick();
        }
    }

    public void onTabDoubleClick() {
    }

    public void onShow() {
        SensorsDataUtils.track(EVENT_NAME_MAIN_BUSINESS_NOTICE);
        if (mTabView != null) {
            mTabView.setSelected(true);
        }
        if (mFragment != null) {
        }
    }

    public void onHide() {
        if (mTabView != null) {
            mTabView.setSelected(false);
        }
    }

    public void setCornerNum(long num) {
        if (mTabView == null) {
            // The main window builds its own tab for this plugin: its badge route shows the count.
            HashMap<String, Object> params = new HashMap<>();
            params.put("windowClassName", NoticeBoxViewManager.class.getName());
            params.put("text", num <= 0 ? "" : num > 99 ? "99+" : String.valueOf(num));
            AndroidRouter.open("toon", "WindowTemplateProvider", "/setBadgeText", params).call();
            return;
        }
        View indicator = mTabView.findViewById(R.id.main_tab_indicator);
        DragBubbleView cornetTv = (DragBubbleView) mTabView.findViewById(R.id.main_tab_corner);
        cornetTv.setDragBubbleViewListener(new BubbleViewListener());

        if (mDragBubbleViewListener != null) {
            cornetTv.setOnClickBeforeListener(mDragBubbleViewListener);
        }

        if (indicator != null) {
            indicator.setVisibility(View.GONE);
        }
        cornetTv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        if (0 < num && num <= 99) {
            cornetTv.setMsg(num + "");
        } else if (num > 99) {
            cornetTv.setMsg("99+");
        }
    }

    public void setIndicator(boolean show) {
        if (mTabView == null) {
            ToonLog.log_i(TAG, "Main View Manager not call!");
            return;
        }
        View indicator = mTabView.findViewById(R.id.main_tab_indicator);
        DragBubbleView cornetTv = (DragBubbleView) mTabView.findViewById(R.id.main_tab_corner);
        if (cornetTv != null) {
            cornetTv.setVisibility(View.GONE);
        }
        indicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private DragBubbleView.onClickBeforeListener mDragBubbleViewListener = new DragBubbleView.onClickBeforeListener() {
        @Override
        public void beforeBurst() {
            RxBus.getInstance().send(new RefreshSessionViewEvent());
        }
    };

    /**
     * 改变Tabbar
     */
    private void changeTabbarByConfig() {
        SDKTabUtils.getInstance().getTabBarTextImageConfigValue(new Resolve<List<String>>() {
            @Override
            public void call(List<String> result) {
                if (result == null ||  result.size() <= 0) {
                    return;
                }

                String tabbar =  result.get(0);
                TabbarConfigOutput tabbarConfigOut = JsonConversionUtil.fromJson(tabbar, TabbarConfigOutput.class);
                if (tabbarConfigOut != null ) {
                    List<TabbarConfigTextImg> list = tabbarConfigOut.getList();
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    String currIconName = "";
                    String currTitle = "";
                    for (TabbarConfigTextImg item : list) {
                        if (TextUtils.equals(item.getIconType(), "m49")) {
                            currIconName = "m49";
                            currTitle = item.getTitle();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(currIconName)) {
                        return;
                    }
                    // 开始修改tab title
                    if (mTextView != null) {
                        mTextView.setText(currTitle);
                        mTextView.setTextColor(ThemeConfigUtil.getColorSelectedSelector("tabbar_itemTitleHightLightColor","tabbar_itemTitleNormalColor"));
                    }
                    String urlS = tabbarConfigOut.getResourceUrl();
                    // 选中/非选中两张图标
                    String press = urlS + "/" + currIconName;
                    String selectedPath = press + "_1.png";
                    String normal = press + "_2.png";
                    Drawable selectedDrawable = Drawable.createFromPath(selectedPath);
                    Drawable normalDrawable = Drawable.createFromPath(normal);
                    if (selectedDrawable == null || normalDrawable == null) {
                        return;
                    }
                    if (mImageView != null) {
                        selectedDrawable = ThemeConfigUtil.getDrawableWithColor(selectedDrawable, "tabbar_itemImageHightLightTintColor");
                        normalDrawable = ThemeConfigUtil.getDrawableWithColor(normalDrawable, "tabbar_itemImageNormalTintColor");
                        mImageView.setImageDrawable(NoticeBoxThemeUtil.getDrawableSelector(selectedDrawable, normalDrawable));
                    }
                }
            }
        });
    }

    @Override
    public void onWindowEvent(UITemplateEvent templateEvent) {
        super.onWindowEvent(templateEvent);
        switch (templateEvent.getEventType()) {
            case 1:
                onTabClick();
                break;
            case 2:
                onTabDoubleClick();
                break;
            case 3:
                onShow();
                break;
            case 4:
                onHide();
                break;
        }
    }

    private class BubbleViewListener implements DragBubbleView.DragBubbleViewListener {

        @Override
        public void dragBubble() {
            RxBus.getInstance().send(new RefreshSessionViewEvent());
        }
    }
}
