/*
 * Builds a bottom-tab screen from the "/uitemplate.json" template. onCreate parses the tab list,
 * creates each tab's WindowPlugin by class name and collects the Fragment or View each plugin
 * returns. initSetting then wires those pages into a ViewPager paired with a TabBarManager tab
 * bar. Tab selections, clicks and badge gestures go to EventPublishManager as a tab index plus an
 * event code, and key presses go to the plugin of the selected tab. Lifecycle callbacks are
 * relayed to an optional IActivityLifeTopic, a local broadcast receiver updates tab badges, and
 * onResume rebuilds the tab bar after a skin change.
 */
package com.ui.template.bottom.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.prinoren.core.JsonConfigloader;
import com.prinoren.core.LegoConfigService;
import com.prinoren.framework.EventPublishManager;
import com.prinoren.framework.GlobalConfig;
import com.prinoren.framework.WindowPlugin;
import com.prinoren.framework.utils.LogUtils;
import com.prinoren.mq.LegoTopicProviders;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.skin.SkinResourcesManager;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.ui.template.bottom.tab.R;
import com.ui.template.utils.AndroidUtils;
import com.ui.template.utils.PagerTabDrawableSelectorUtils;
import com.ui.template.utils.TabbarConfigOutput;
import com.ui.template.utils.TabbarConfigTextImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 底部Tab Activity
 */
public class WindowTemplateActivity extends AppCompatActivity {
    /**
     * Config name passed to LegoConfigService; the parsed UITemplateModel supplies the tab list
     * and the default tab.
     */
    private static final String CONFIG_NAME = "/uitemplate.json";
    private boolean debug = true;
    Gson mGson;
    /**
     * Filled only when at least one plugin returns a View; when it is non-null, initSetting uses
     * the View-based pager adapter instead of the Fragment one.
     */
    ArrayList<View> mTabViews;
    /**
     * Plugins in tab order. They are handed to EventPublishManager and indexed by the selected tab
     * in onKeyDown; a slot holds null when its plugin returned no window.
     */
    ArrayList<WindowPlugin> tabPlugins;
    /**
     * Fragments returned by plugins, plus a null entry for each plugin whose window was null.
     */
    ArrayList<Fragment> mTabFragments;
    UITemplateModel mUiTemplateModel;
    private LinearLayout mTabLayout;
    IActivityLifeTopic iActivityLifeTopic;
    /**
     * Index of the current tab, updated by the selection listener and by onNewIntent; it is also
     * the fallback when an intent has no "indexPage" extra.
     */
    private int mTabCurrentIndex;
    private TabBarManager mTabBarManager;
    private static final String TAG = "WindowTemplateActivity";
    private ViewPager viewPager;
    /**
     * Tab count from the template; the badge receiver loops up to it over tabInfos.
     */
    private int mTabSize;
    /**
     * Scheme, host and path together address the router call in getTabbarTextImageConfigValue,
     * which supplies the tab bar text and image config.
     */
    private static final String SCHEME = "toon";
    private static final String HOST = "configCenterProvider";
    private static final String PATH_GET_TAB_BAR_CONFIG_VALUE = "/getTabConfigData";
    /**
     * Remote tab bar config, set only by initTabbarByConfig. Its resource URL is the folder the
     * icon files are read from, and its list (textImgs) holds the per-tab title overrides.
     */
    private TabbarConfigOutput tabbarConfig;
    private List<TabbarConfigTextImg> textImgs;
    private int unSelectTextColor;
    private int selectTextColor;
    public static final String ACTION_BADGE = "action_badge";
    /**
     * Created and registered only when initSetting runs, so onDestroy unregisters it only when it
     * is non-null.
     */
    RouterBroadcastReceiver routerBroadcastReceiver;
    private View vDivider;
    /**
     * Skin resource id last applied; onResume passes it to ThemeConfigUtil.isSkinChange to decide
     * whether to redraw the tab bar.
     */
    private String currentResID;

    /**
     * The views are looked up before refreshSkin and TabBarManager use them. The tab loop must
     * finish without an exception before initSetting builds the pager; any failure in the loop
     * shows the empty view instead.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final JsonConfigloader jsonConfigloader = LegoConfigService.getJsonLoader(CONFIG_NAME);
        mGson = new Gson();
        // The template is parsed once here, and the order of tabInfos defines the tab positions
        // 0..n-1 that every later lookup uses.
        mUiTemplateModel = mGson.fromJson(jsonConfigloader.getJson(), UITemplateModel.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent status flag is applied only from KitKat on; older devices keep the
            // default status bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_lego_container);
        mTabLayout = findViewById(R.id.tabLayout);
        vDivider = findViewById(R.id.v_tab_divider);
        viewPager = findViewById(R.id.viewPager);
        refreshSkin();
        mTabBarManager = new TabBarManager();
        mTabBarManager.setTabBarLayout(mTabLayout);
        unSelectTextColor = ThemeConfigUtil.getColor("tabbar_itemTitleNormalColor");
        selectTextColor = ThemeConfigUtil.getColor("tabbar_itemTitleHightLightColor");
        mTabSize = mUiTemplateModel.tabInfos.size();
        // With zero tabs nothing is instantiated and only the empty view is inflated; initTopic
        // still runs afterwards.
        if (mTabSize != 0) {
            tabPlugins = new ArrayList<WindowPlugin>(mTabSize);
            // Global map from plugin class name to tab index. If two tabs share a class, the later
            // index overwrites the earlier one.
            GlobalConfig.sTabIndexNameMap = new HashMap<String, Integer>(mTabSize);
            try {
                //根据配置信息动态创建并初始化plugin
                for (int i = 0; i < mTabSize; i++) {
                    UITemplateModel.TabInfo tabInfo = mUiTemplateModel.tabInfos.get(i);
                    // Each class is loaded by its configured name and built with its no-argument
                    // constructor. A missing class, an inaccessible constructor or a non-plugin
                    // type throws, and the catch below turns that into the empty view.
                    final Class<?> cls = Class.forName(tabInfo.className);
                    LogUtils.d("viewName = " + tabInfo.className);
                    final Object object = cls.newInstance();
                    if (object instanceof WindowPlugin) {
                        final WindowPlugin plugin = (WindowPlugin) object;
                        // The plugin builds its page for this activity. Only Fragment and View
                        // results are accepted; anything else throws.
                        final Object window = plugin.getWindow(this);
                        if (window != null) {
                            // A null window still takes a slot, so tabPlugins and mTabFragments
                            // stay indexed by tab position.
                            tabPlugins.add(plugin);
                            if (window instanceof Fragment) {
                                if (mTabFragments == null) {
                                    mTabFragments = new ArrayList<Fragment>(mTabSize);
                                }
                                mTabFragments.add((Fragment) window);
                            } else if (window instanceof View) {
                                if (mTabViews == null) {
                                    mTabViews = new ArrayList<View>(mTabSize);
                                }
                                mTabViews.add((View) window);
                            } else {
                                throw new RuntimeException("Tab视图仅支持Fragment和View");
                            }
                        } else {
                            tabPlugins.add(null);
                            if (mTabFragments == null) {
                                mTabFragments = new ArrayList<Fragment>(mTabSize);
                            }
                            mTabFragments.add(null);
                        }
                    } else {
                        throw new RuntimeException("非窗口插件");
                    }
                    // Stored even for tabs whose window was null, so every configured class name
                    // gets its index.
                    GlobalConfig.sTabIndexNameMap.put(tabInfo.className, i);
                }
                initSetting();
            } catch (Exception e) {
                e.printStackTrace();
                showEmptyView();
            }
        } else {
            showEmptyView();
        }
        // Runs on every path, including the empty view, so the lifecycle topic receives onCreate
        // even when no tabs were built.
        initTopic(savedInstanceState);
    }

    /**
     * Inflates the placeholder stub. A ViewStub can be inflated only once, and each path through
     * onCreate calls this at most once.
     */
    private void showEmptyView() {
        ViewStub viewStub = findViewById(R.id.vsEmptyView);
        viewStub.inflate();
    }

    /**
     * Looks up the lifecycle topic provider. When none is returned the field stays null, and every
     * lifecycle override skips forwarding.
     */
    private void initTopic(Bundle savedInstanceState) {
        iActivityLifeTopic = LegoTopicProviders.get(IActivityLifeTopic.class);
        if (iActivityLifeTopic != null) {
            iActivityLifeTopic.onCreate(savedInstanceState, this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (iActivityLifeTopic != null) {
            iActivityLifeTopic.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (iActivityLifeTopic != null) {
            iActivityLifeTopic.onRestart();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (iActivityLifeTopic != null) {
            iActivityLifeTopic.onSaveInstanceState(outState, outPersistentState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (iActivityLifeTopic != null) {
            iActivityLifeTopic.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (iActivityLifeTopic != null) {
            iActivityLifeTopic.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (iActivityLifeTopic != null) {
            iActivityLifeTopic.onResume();
        }
        // The id is saved before redrawing, so later resumes redraw only after another skin
        // change. refreshSkin recolors the divider and bar background, and setTabDrawable rebuilds
        // the tabs.
        if (ThemeConfigUtil.isSkinChange(currentResID)) {
            currentResID = ThemeConfigUtil.getCurrentResId();
            refreshSkin();
            setTabDrawable();
        }
    }

    /**
     * The null checks let this run whether or not the layout supplied the divider and tab layout
     * views.
     */
    private void refreshSkin() {
        if (vDivider != null) {
            vDivider.setBackgroundColor(ThemeConfigUtil.getColor("tabbar_separatorColor", R.color.cc100));
        }
        if (mTabLayout != null) {
            mTabLayout.setBackgroundColor(ThemeConfigUtil.getColor("tabbar_backgroundColor"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (iActivityLifeTopic != null) {
            iActivityLifeTopic.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (iActivityLifeTopic != null) {
            iActivityLifeTopic.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iActivityLifeTopic != null) {
            iActivityLifeTopic.onDestroy();
        }
        if (routerBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(routerBroadcastReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Without an "indexPage" extra the current index comes back and nothing moves. For
            // example, extra 2 while on tab 0 moves both the pager and the static TabBarManager
            // selection to tab 2.
            int indexPage = intent.getIntExtra("indexPage", mTabCurrentIndex);
            if (indexPage != mTabCurrentIndex) {
                viewPager.setCurrentItem(indexPage);
                mTabCurrentIndex = indexPage;
                TabBarManager.setSelect(mTabCurrentIndex);
            }
            if (iActivityLifeTopic != null) {
                iActivityLifeTopic.onNewIntent(intent);
            }
        }
    }


    private void initSetting() {
        // Plugins are registered with EventPublishManager before the listeners are set, because
        // every listener publishes into it by tab index.
        EventPublishManager.getInstance().setWindowPlugins(tabPlugins);
        final PagerAdapter pagerAdapter;
        // A single View result switches the whole pager to the View adapter with mTabViews;
        // otherwise the fragments go through the support fragment manager.
        if (mTabViews != null) {
            pagerAdapter = new TabViewPagerAdapter(mUiTemplateModel.tabInfos, mTabViews);
        } else {
            pagerAdapter = new BottomTabPagerAdapter(getSupportFragmentManager(), mUiTemplateModel.tabInfos, mTabFragments);
        }
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive. With 4 tabs the limit is 3, so no tab's page is dropped when
        // switching.
        viewPager.setOffscreenPageLimit(mUiTemplateModel.tabInfos.size() - 1);
        mTabBarManager.setupWithViewPager(viewPager);
        setListener();
        registerBroadcast();
    }

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BADGE);
        routerBroadcastReceiver = new RouterBroadcastReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(routerBroadcastReceiver, intentFilter);
    }

    /**
     * Clears both the static tab list and the layout, then recreates one tab per template entry,
     * so the bar holds nothing from the previous skin.
     */
    private void setTabDrawable() {
        TabBarManager.tabs.clear();
        mTabLayout.removeAllViews();
        unSelectTextColor = ThemeConfigUtil.getColor("tabbar_itemTitleNormalColor");
        selectTextColor = ThemeConfigUtil.getColor("tabbar_itemTitleHightLightColor");
        // Re-reads the remote config each time. If it returns nothing, the previously parsed
        // config and list stay in use.
        initTabbarByConfig();
        for (int i = 0; i < mUiTemplateModel.tabInfos.size(); i++) {
            final TabBarManager.Tab tab;
            final UITemplateModel.TabInfo tabInfo = mUiTemplateModel.tabInfos.get(i);
            // The int sum is computed before the string concatenation: i = 0 gives the key "49",
            // and i = 2 gives "51".
            final TabbarConfigTextImg tabConfig = findTabbarByConfig(48 + 1 + i + "");
            tab = new TabBarManager.Tab(WindowTemplateActivity.this, tabInfo, i);
            if (tabConfig == null) {
                // Without a config match, both template drawables are required. If either is
                // empty, the tab is added with neither an icon nor text set here.
                if (!TextUtils.isEmpty(tabInfo.tab_drawable_normal) && !TextUtils.isEmpty(tabInfo.tab_drawable_select)) {
                    tab.setIcon(PagerTabDrawableSelectorUtils.getDrawableSelector(WindowTemplateActivity.this, SkinResourcesManager.getInstance().getDrawable(tabInfo.tab_drawable_select), SkinResourcesManager.getInstance().getDrawable(tabInfo.tab_drawable_normal)));
                    tab.setText(tabInfo.tabName, AndroidUtils.customStatesColor(unSelectTextColor, selectTextColor));
                }
            } else {
                tab.setText(tabConfig.getTitle(), AndroidUtils.customStatesColor(unSelectTextColor, selectTextColor));
                // For i = 1 the files read are resourceUrl + "/50_1.png" as the highlighted icon
                // and "/50_2.png" as the normal one. If either file cannot be decoded, the tab
                // keeps the config title but gets no icon.
                String filepath = tabbarConfig.getResourceUrl() + "/" + (48 + 1 + i);
                String number_hightlight = filepath + "_1.png";
                String normal = filepath + "_2.png";
                Drawable drawable_hightlight = Drawable.createFromPath(number_hightlight);
                Drawable drawable_normal = Drawable.createFromPath(normal);
                if (drawable_hightlight != null && drawable_normal != null) {
                    tab.setIcon(PagerTabDrawableSelectorUtils.getDrawableSelector(WindowTemplateActivity.this, drawable_hightlight, drawable_normal));
                }
            }
            mTabBarManager.addView(tab);
            // Only the tab whose index equals defaultTab is marked selected, right after it is
            // added.
            if (i == mUiTemplateModel.defaultTab) {
                TabBarManager.setSelect(mUiTemplateModel.defaultTab);
            }
        }
    }

    /**
     * 初始化tab的监听
     */
    private void setListener() {
        // Selection and reselection publish code 3 for the current index, and unselection
        // publishes code 4 for the tab being left. The click, double-click, bubble-drag and
        // bubble-click listeners below send codes 1, 2, 5 and 6.
        mTabBarManager.addOnTabSelectedListener(new TabBarManager.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabBarManager.Tab tab) {
                // Updated here so that onNewIntent and reselect events see the new index.
                mTabCurrentIndex = tab.getPosition();
                EventPublishManager.getInstance().publishEvent(mTabCurrentIndex, 3);
                LogUtils.d("pos=" + tab.getPosition() + " name=" + tab.getText());
            }

            @Override
            public void onTabUnselected(TabBarManager.Tab tab) {
                LogUtils.d("pos=" + tab.getPosition() + " name=" + tab.getText());
                EventPublishManager.getInstance().publishEvent(tab.getPosition(), 4);
            }

            @Override
            public void onTabReselected(TabBarManager.Tab tab) {
                EventPublishManager.getInstance().publishEvent(mTabCurrentIndex, 3);
                LogUtils.d("pos=" + tab.getPosition() + " name=" + tab.getText());
            }
        });

        mTabBarManager.setOnDoubleClickListener(new TabBarManager.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(TabBarManager.Tab tab) {
                EventPublishManager.getInstance().publishEvent(tab.getPosition(), 2);
            }
        });
        mTabBarManager.setOnTabClickListener(new TabBarManager.OnTabClickListener() {
            @Override
            public void onTabClick(TabBarManager.Tab tab) {
                EventPublishManager.getInstance().publishEvent(tab.getPosition(), 1);
            }
        });

        mTabBarManager.setDragBubbleViewListener(new TabBarManager.OnDragBubbleViewListener() {
            @Override
            public void onDragBubble(TabBarManager.Tab tab) {
                EventPublishManager.getInstance().publishEvent(tab.getPosition(), 5);
            }
        });

        mTabBarManager.setClickBubbleViewListener(new TabBarManager.OnClickBubbleViewListener() {
            @Override
            public void onClickBubble(TabBarManager.Tab tab) {
                EventPublishManager.getInstance().publishEvent(tab.getPosition(), 6);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (tabPlugins != null && !tabPlugins.isEmpty()) {
            // The index selected in TabBarManager is used directly on tabPlugins, which relies on
            // both using the same tab positions.
            final WindowPlugin windowAdapter = tabPlugins.get(mTabBarManager.getSelect());
            if (windowAdapter != null) {
                // The plugin sees every key first; returning true ends all further handling.
                boolean result = windowAdapter.onKeyDown(keyCode, event);
                if (result) {
                    return true;
                }
                // Reached only when the selected slot holds a plugin; a null slot falls through to
                // the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //back click
                    moveTaskToBack(false);
                    return true;
                }
            }
        }
        // Keys not handled above go to the default handling; a back press left unhandled by a
        // tab plugin moves the task to the background instead of finishing.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取配置图片参数
     */
    public String getTabbarTextImageConfigValue() {
        // The Reject callback does nothing with the exception. Only the first string of a
        // non-empty result is returned; otherwise the method returns null.
        List<String> configs = (List<String>) AndroidRouter.open(SCHEME, HOST, PATH_GET_TAB_BAR_CONFIG_VALUE).getValue(new Reject() {
            @Override
            public void call(Exception exception) {

            }
        });
        if (configs != null && configs.size() > 0) {
            return configs.get(0);
        }
        return null;
    }

    /**
     * 初始化配置参数
     */
    private void initTabbarByConfig() {
        // An empty or null string leaves tabbarConfig and textImgs unchanged. A parse that yields
        // null clears textImgs.
        String configStr = getTabbarTextImageConfigValue();
        if (!TextUtils.isEmpty(configStr)) {
            tabbarConfig = JsonConversionUtil.fromJson(configStr, TabbarConfigOutput.class);
            textImgs = tabbarConfig != null ? tabbarConfig.getList() : null;
        }
    }

    /**
     * 查找配置
     */
    private TabbarConfigTextImg findTabbarByConfig(String iconType) {
        // Linear search for the first entry whose iconType equals "m" plus the key; for example,
        // key "49" matches "m49". Returns null when the list is null or empty or has no match.
        TabbarConfigTextImg textImg;
        if (textImgs != null && textImgs.size() != 0) {
            Iterator<TabbarConfigTextImg> iterator = textImgs.iterator();
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                textImg = iterator.next();
            } while (!TextUtils.equals(textImg.getIconType(), "m" + iconType));
            return textImg;
        } else {
            return null;
        }
    }

    /**
     * 接收气泡消息接口
     * action为"action_badge"
     * 必须传入
     * windowClassName:window 类名
     * text:绑定气泡的参数
     */
    class RouterBroadcastReceiver extends BroadcastReceiver {
        /**
         * Compares the "windowClassName" extra with the tab class names in order and sets the
         * "text" extra as the bubble of the first matching tab; an unknown class name changes
         * nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String windowClassName = intent.getStringExtra("windowClassName");
                String text = intent.getStringExtra("text");
                for (int i = 0; i < mTabSize; i++) {
                    UITemplateModel.TabInfo tabInfo = mUiTemplateModel.tabInfos.get(i);
                    if (TextUtils.equals(windowClassName, tabInfo.className)) {
                        TabBarManager.Tab tab = mTabBarManager.getTabAt(i);
                        tab.setDragBubbleView(text);
                        break;
                    }
                }
            }
        }
    }
}
