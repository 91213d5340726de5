/*
 * Drives a home page header that holds a search bar, a selector showing a region or role title,
 * scan and notice icons, and a red dot. init must run first: it inflates the layout only into an
 * empty frame, binds the views, restores the selector text from preferences and builds the region
 * and role dialogs before their listeners are attached. The host then pushes scroll offsets,
 * search hints, region lists and global settings into it. setHeadViewSetting stores the settings'
 * dimension in selectorType, which decides which dialog a tap on the selector opens, and persists
 * it so the next call can spot a change. Picks go to the presenter's getHandover, and role picks
 * also go to the callback's setStatus and a router call.
 */
package com.syvero.customhomepage.operator;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.GlobalSettingsBean;
import com.syvero.customhomepage.bean.RegionBean;
import com.syvero.customhomepage.bean.RegionResponse;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.listener.HeadFragmentCallback;
import com.syvero.customhomepage.presenter.CustomHomePagePresenter;
import com.syvero.customhomepage.util.DensityUtil;
import com.syvero.customhomepage.util.HSensorsUtils;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.syvero.customhomepage.util.HomepageRouter;
import com.syvero.customhomepage.util.ViewUtil;
import com.syvero.customhomepage.widget.HomepageRoleGuideDialogFragment;
import com.syvero.customhomepage.widget.SelectorRegionDialog;
import com.syvero.customhomepage.widget.SelectorRoleDialog;
import com.solbeto.router.AndroidRouter;

public class HeaderSearchOperator implements View.OnClickListener {

    protected Context context;

    protected View searchRlBg;

    protected View searchBarBg;

    protected TextView tv_Search;

    protected View searchRl;

    protected View searchLineview;

    protected ImageView searchIcon;

    protected RelativeLayout chooseRl;

    protected ImageView handoverIcon;

    protected TextView cityText;

    protected TextView chooseCityText;

    protected ImageView richScan;

    protected ImageView headerNotice;

    protected ImageView redDot;

    /**
     * Scroll distance in pixels at which the header becomes fully opaque; read from a dimension
     * resource in initView and used as the divisor in setViewGradient.
     */
    protected int oldY;

    protected SelectorRegionDialog selectorRegionDialog;

    protected SelectorRoleDialog selectorRoleDialog;

    protected CustomHomePagePresenter presenter;

    /**
     * Dimension from the last non-null settings passed to setHeadViewSetting; it stays 0 until
     * then, so a tap on the selector opens no dialog.
     */
    protected int selectorType;

    /**
     * Placeholder title shown whenever no region or role is selected.
     */
    protected String defaultRoleStr;

    /**
     * May stay null; every use below checks for null before calling setStatus.
     */
    protected HeadFragmentCallback mCallback;

    /**
     * initView must run before initOnClick, because initOnClick attaches listeners to views and
     * dialogs that initView creates.
     */
    public void init(Context context, CustomHomePagePresenter presenter, FrameLayout headView) {
        this.context = context;
        this.presenter = presenter;
        initView(headView);
        initOnClick();
    }

    /**
     * Subclasses can override this to use another layout, but it must still contain every id
     * looked up in initView or the casts and listeners there fail.
     */
    protected int getHeaderResId(){
        return R.layout.hp_fragment_custom_search;
    }

    protected void initView(FrameLayout view) {
        //没有head的情况下 获取head的布局，有head的情况下判断head是否已经inflate过
        if (view.getChildCount() == 0) {
            View.inflate(view.getContext(), getHeaderResId(), view);
        }

        // Loaded before the views are bound, because the switch below may write it into the
        // selector text.
        defaultRoleStr = context.getResources().getString(R.string.hp_selector_role_default);
        oldY = context.getResources().getDimensionPixelOffset(R.dimen.hp_px_67);

        tv_Search = (TextView) view.findViewById(R.id.search_text);
        searchRlBg = view.findViewById(R.id.search_rl_bg);
        searchBarBg = view.findViewById(R.id.search_bar_bg);
        searchRl = view.findViewById(R.id.searh_rl);
        searchLineview = view.findViewById(R.id.lineview);
        searchIcon = (ImageView) view.findViewById(R.id.search_icon);
        chooseRl = (RelativeLayout) view.findViewById(R.id.choose_rl);
        handoverIcon = (ImageView) view.findViewById(R.id.city_handover);
        cityText = (TextView) view.findViewById(R.id.city_text);
        chooseCityText = (TextView) view.findViewById(R.id.choose_city_text);
        richScan = (ImageView) view.findViewById(R.id.richscan);
        headerNotice = (ImageView) view.findViewById(R.id.header_notice);
        redDot = (ImageView) view.findViewById(R.id.redDot);

        //每次初始化view执行
        int regionOrRoleType = HomePreferencesUtil.getInstance().getSelectorType();
        switch (regionOrRoleType) {
            case 0:
                chooseCityText.setText(defaultRoleStr);
                break;
            case 1:
                RegionBean regionBean = HomePreferencesUtil.getInstance().getSelectorRegion();
                if (regionBean != null && !TextUtils.isEmpty(regionBean.getTitle())) {
                    chooseCityText.setText(regionBean.getTitle());
                }
                break;
            case 2:
                RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
                if (roleBean != null && !TextUtils.isEmpty(roleBean.getTitle())) {
                    chooseCityText.setText(roleBean.getTitle());
                } else {
                    chooseCityText.setText(defaultRoleStr);
                }
                break;
            case 4:
                RoleBean dpfRoleBean = HomePreferencesUtil.getInstance().getSelectorRole();
                if (dpfRoleBean != null && !TextUtils.isEmpty(dpfRoleBean.getTitle())) {
                    chooseCityText.setText(dpfRoleBean.getTitle());
                } else {
                    chooseCityText.setText(defaultRoleStr);
                }
                break;
        }

        // The strip is made exactly as tall as the status bar, so its fading background covers
        // only that area.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchBarBg.getLayoutParams();
        layoutParams.height = DensityUtil.getStatusBarHeight(context);//高度设为状态栏高度
        searchBarBg.setLayoutParams(layoutParams);

        //设置bar背景,初始化透明
        searchBarBg.setAlpha(0f);
        searchRlBg.setAlpha(0f);

        // Below API level 21 the strip is set to GONE, so it takes no space and scrolling never
        // shows it.
        if (Build.VERSION.SDK_INT < 21)
            searchBarBg.setVisibility(View.GONE);

        // Both dialogs exist only after this point; initOnClick and every selector method below
        // dereference them.
        selectorRegionDialog = new SelectorRegionDialog(context);
        selectorRoleDialog = new SelectorRoleDialog(context);

    }

    /**
     * An empty or null title also clears the role: refreshRoleData(null) sets status 0, requests a
     * handover with mode 4 and no role, and clears the dialog's selection.
     */
    public void setChooseCityText(String title) {
        if (TextUtils.isEmpty(title)) {
            chooseCityText.setText(defaultRoleStr);
            refreshRoleData(null);
        } else {
            chooseCityText.setText(title);
        }
    }

    protected void initOnClick() {
        searchRl.setOnClickListener(this);
        chooseRl.setOnClickListener(this);
        richScan.setOnClickListener(this);
        headerNotice.setOnClickListener(this);
        // A region pick of type 1 is ignored. Any other type writes the title, or the placeholder
        // when the region is null, and requests a handover in mode 1 with the region's district,
        // which is null after a clear.
        selectorRegionDialog.setOnDialogListener(new SelectorRegionDialog.OnDialogListener() {
            @Override
            public void onDialogClick(RegionBean regionBean, int type) {
                switch (type) {
                    case 1:
                        break;
                    default:
                        String district = null;
                        if (null != regionBean) {
                            district = regionBean.getDistrict();
                            chooseCityText.setText(regionBean.getTitle());
                        } else {
                            chooseCityText.setText(defaultRoleStr);
                        }
                        presenter.getHandover(district, null, 1);
                        break;
                }
            }
        });

        // A role pick updates the text, the callback status and the handover first, then sends the
        // role change through the router.
        selectorRoleDialog.setOnDialogListener(new SelectorRoleDialog.OnRoleDialogListener() {
            @Override
            public void onDialogClick(RoleBean roleBean) {
                setRefreshRoleData(roleBean);
                sendRoleChangeAction();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.searh_rl) {
            presenter.JumpSearch();
            presenter.getV().setNormalClick(true);
        } else if (i == R.id.choose_rl) {
            // Type 1 opens the region dialog and types 2 and 4 open the role dialog; type 0 or any
            // other value makes the tap do nothing.
            switch (selectorType) {
                case 1:
                    selectorRegionDialog.show();
                    break;
                case 2:
                    selectorRoleDialog.show();
                    break;
                case 4:
                    selectorRoleDialog.show();
                    break;
            }

        } else if (i == R.id.richscan) {
            clickRichScan();
        } else if (i == R.id.header_notice) {
            clickNotice();
        }
    }

    private void clickNotice() {
        HomepageRouter.clickNotice(context);
        HSensorsUtils.sendSmallBellNoticeSensorsData();
    }

    protected void clickRichScan() {
        HomepageRouter.clickRichScan(context);
        HSensorsUtils.sendRichScanSensorsData();
    }


    /**
     * Maps the scroll offset to header opacity. Any offset below 5, negative included, keeps
     * everything transparent. Between 5 and oldY the alpha is locY / oldY: with oldY 200 and locY
     * 120 it is 0.6, which is above 0.5, so the moving background is used. At or past oldY the
     * header is fully opaque.
     */
    public void setViewGradient(int locY) {
        if (locY < 0) {
            searchRl.setBackgroundResource(R.drawable.hp_custom_notapprove_bg);
            searchRlBg.setAlpha(0f);
            searchBarBg.setAlpha(0f);
            ViewUtil.turnWhiteToBlaceColor(chooseCityText, handoverIcon, cityText,
                    searchLineview, tv_Search, searchIcon, richScan, headerNotice, 0f);
        } else if (locY < 5) {
            searchRl.setBackgroundResource(R.drawable.hp_custom_notapprove_bg);
            searchRlBg.setAlpha(0f);
            searchBarBg.setAlpha(0f);
            ViewUtil.turnWhiteToBlaceColor(chooseCityText, handoverIcon, cityText,
                    searchLineview, tv_Search, searchIcon, richScan, headerNotice, 0f);
        } else if (locY < (oldY)) {
            // Both values are converted to floats so the ratio is fractional; integer division
            // would give 0 for every offset below oldY.
            float progress = new Float(locY) / new Float(oldY);
            searchRlBg.setAlpha(progress);
            searchBarBg.setAlpha(progress);
            ViewUtil.turnWhiteToBlaceColor(chooseCityText, handoverIcon, cityText,
                    searchLineview, tv_Search, searchIcon, richScan, headerNotice, progress);
            // The search box swaps to the moving background once the header is more than half
            // opaque.
            if (progress > 0.5f) {
                searchRl.setBackgroundResource(R.drawable.hp_custom_notapprove_move_bg);
            } else {
                searchRl.setBackgroundResource(R.drawable.hp_custom_notapprove_bg);
            }
        } else {
            searchRl.setBackgroundResource(R.drawable.hp_custom_notapprove_move_bg);
            searchRlBg.setAlpha(1f);
            searchBarBg.setAlpha(1f);
            ViewUtil.turnWhiteToBlaceColor(chooseCityText, handoverIcon, cityText,
                    searchLineview, tv_Search, searchIcon, richScan, headerNotice, 1f);
        }
    }


    /**
     * A null or empty hint falls back to the default hint string resource.
     */
    public void setNavSearchHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            tv_Search.setText(hint);
        } else {
            tv_Search.setText(context.getResources().getString(R.string.hp_search_hidetext));
        }
    }


    public void setRegionList(RegionResponse beans) {

        // A null response changes nothing, not even the dialog's data.
        if (beans == null)
            return;

        if (beans.getRegions() != null && beans.getRegions().size() > 0) {
            selectorRegionDialog.setDate(beans.getRegions());
            // isExist decides whether the selector is shown. When it is false the header falls
            // back to the plain city text. If a region was stored, it is cleared and a handover
            // with no district is requested, so content tied to the old region is replaced.
            if (beans.isExist()) {
                chooseRl.setVisibility(View.VISIBLE);
                cityText.setVisibility(View.GONE);
                searchLineview.setVisibility(View.GONE);
            } else {
                chooseRl.setVisibility(View.GONE);
                cityText.setVisibility(View.VISIBLE);
                searchLineview.setVisibility(View.VISIBLE);
                chooseCityText.setText(defaultRoleStr);
                selectorRegionDialog.setNormalState();
                if (HomePreferencesUtil.getInstance().getSelectorRegion() != null) {
                    HomePreferencesUtil.getInstance().setSelectorRegion(null);
                    presenter.getHandover(null, null, 1);
                }
            }
        } else {
            // An empty or missing list resets the view the same way, but it neither clears a
            // stored region nor requests a new handover.
            chooseRl.setVisibility(View.GONE);
            cityText.setVisibility(View.VISIBLE);
            searchLineview.setVisibility(View.VISIBLE);
            chooseCityText.setText(defaultRoleStr);
            selectorRegionDialog.setNormalState();
        }

    }

    /**
     * 设置头部布局信息，全局设置功能区别掉
     *
     * @param globalSettingsBean
     */
    public void setHeadViewSetting(GlobalSettingsBean globalSettingsBean) {
        // Null settings are ignored, so selectorType and the persisted type keep their previous
        // values.
        if (globalSettingsBean == null)
            return;
        selectorType = globalSettingsBean.getDimension();

        // 0:空布局 1：地区选择 2：角色选择 4：角色选择
        switch (selectorType) {
            case 0:
                reSetChooseView();
                break;
            // The region list is fetched asynchronously, and setRegionList decides visibility when
            // it arrives. Any stored role is cleared because only one kind of selection is kept.
            case 1:
                presenter.getRegionList();
                HomePreferencesUtil.getInstance().setSelectorRole(null);
                break;
            // Types 2 and 4 take identical paths. With role status off, the selector is hidden and
            // the stored region and role are cleared. Otherwise the first call runs
            // firstRoleStatus, which sets the first-role flag, so later calls only show the
            // selector.
            case 2:
                if (!HomePreferencesUtil.getInstance().isRoleStatus()) {
                    reSetChooseView();
                } else {
                    if (!HomePreferencesUtil.getInstance().getFirstRoleStatus()) {
                        RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
                        firstRoleStatus(roleBean);
                    } else {
                        setRoleChooseView();
                    }
                    // On the first-role path the guide is requested twice, but the first request
                    // clears the first-start flag, so it appears at most once.
                    showDPFGuideView();
                }

                break;
            case 4:
                if (!HomePreferencesUtil.getInstance().isRoleStatus()) {
                    reSetChooseView();
                } else {
                    if (!HomePreferencesUtil.getInstance().getFirstRoleStatus()) {
                        RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
                        firstRoleStatus(roleBean);
                    } else {
                        setRoleChooseView();
                    }
                    showDPFGuideView();
                }
                break;
        }

        if (selectorType != HomePreferencesUtil.getInstance().getSelectorType()) {
            //来源不同 强行清空数据
            switch (selectorType) {
                // Types 0 and 1 reset the callback status to 0 and the text to the placeholder;
                // type 1 also resets the region dialog's selection.
                case 0:
                    if (mCallback != null)
                        mCallback.setStatus(0);
                    chooseCityText.setText(defaultRoleStr);
                    break;
                case 1:
                    selectorRegionDialog.setNormalState();
                    if (mCallback != null)
                        mCallback.setStatus(0);
                    chooseCityText.setText(defaultRoleStr);
                    break;
                case 2:
                    // Types 2 and 4 clear the display only when no role is stored and the
                    // first-role setup has already run.
                    if (!HomePreferencesUtil.getInstance().isRoleStatus()) {
                        reSetChooseView();
                    } else {
                        //没有角色状态，设置显示为未设置
                        if ((HomePreferencesUtil.getInstance().getSelectorRole() == null) && HomePreferencesUtil.getInstance().getFirstRoleStatus()) {
                            chooseCityText.setText(defaultRoleStr);
                            selectorRoleDialog.setSelector(null);
                        }
                    }
                    break;
                case 4:
                    if (!HomePreferencesUtil.getInstance().isRoleStatus()) {
                        reSetChooseView();
                    } else {
                        //没有角色状态，设置显示为未设置
                        if ((HomePreferencesUtil.getInstance().getSelectorRole() == null) && HomePreferencesUtil.getInstance().getFirstRoleStatus()) {
                            chooseCityText.setText(defaultRoleStr);
                            selectorRoleDialog.setSelector(null);
                        }

                    }
                    break;
            }
        }

        // Persisted last so the next call, and the next initView, see this value.
        HomePreferencesUtil.getInstance().setSelectorType(selectorType);
    }


    public void setCallback(HeadFragmentCallback callback) {
        mCallback = callback;
    }

    /**
     * Role code "2005" gives status 1, and every other role or a null bean gives 0. The handover
     * is always requested in mode 4, with a null role when the bean is null.
     */
    public void setRefreshRoleData(RoleBean roleBean) {
        String role = null;
        int showStatus = 0;
        if (roleBean != null) {
            role = roleBean.getRole();
            chooseCityText.setText(roleBean.getTitle());

            switch (role) {
                case "2005":
                    showStatus = 1;
                    break;
                default:
                    break;
            }

        } else {
            chooseCityText.setText(context.getResources().getString(R.string.hp_selector_role_default));
        }
        if (mCallback != null)
            mCallback.setStatus(showStatus);

        presenter.getHandover(null, role, 4);
    }

    /**
     * Unlike setRefreshRoleData, this also moves the dialog's selection to the given role or
     * clears it.
     */
    public void refreshRoleData(RoleBean roleBean) {
        setRefreshRoleData(roleBean);
        if (roleBean != null)
            selectorRoleDialog.setSelector(roleBean.getRole());
        else
            selectorRoleDialog.setSelector(null);
    }

    private void sendRoleChangeAction() {
        // The router call's result is not used; it only notifies another provider that the role
        // changed.
        AndroidRouter.open("toon", "toplineProvider", "/sendRxBusForRole").call();

    }

    /**
     * The first-role flag is set before anything else, so later setHeadViewSetting calls take the
     * setRoleChooseView branch. It then shows the selector, seeds the dialog, applies the role,
     * notifies through the router and offers the guide.
     */
    public void firstRoleStatus(RoleBean roleBean) {
        HomePreferencesUtil.getInstance().setFirstRoleStatus(true);
        setRoleChooseView();
        selectorRoleDialog.initDPF(roleBean);
        setRefreshRoleData(roleBean);
        sendRoleChangeAction();
        showDPFGuideView();
    }

    /**
     * Syncs the role dialog with the stored role without changing the text, the status or the
     * handover.
     */
    public void initRoleDialogStatus() {
        RoleBean roleBeanDialog = HomePreferencesUtil.getInstance().getSelectorRole();
        selectorRoleDialog.initDPF(roleBeanDialog);
    }

    /**
     * Showing the role selector clears the stored region, because region and role selection are
     * exclusive.
     */
    private void setRoleChooseView() {
        chooseRl.setVisibility(View.VISIBLE);
        cityText.setVisibility(View.GONE);
        searchLineview.setVisibility(View.GONE);
        HomePreferencesUtil.getInstance().setSelectorRegion(null);
    }

    /**
     * Hides the selector, restores the placeholder and clears both the stored region and the
     * stored role.
     */
    private void reSetChooseView() {
        chooseRl.setVisibility(View.GONE);
        cityText.setVisibility(View.VISIBLE);
        searchLineview.setVisibility(View.VISIBLE);
        chooseCityText.setText(defaultRoleStr);
        HomePreferencesUtil.getInstance().setSelectorRegion(null);
        HomePreferencesUtil.getInstance().setSelectorRole(null);
    }

    private void showDPFGuideView() {
        // The guide is shown only while the fragment is visible and the first-start flag is set.
        // The flag is cleared before showing, so repeated calls do not stack dialogs. context must
        // be an Activity for the cast to succeed.
        if (!presenter.getV().isHideFragment() && HomePreferencesUtil.getInstance().isRoleGuideFirstStart()) {
            HomePreferencesUtil.getInstance().setRoleGuideFirstStart(false);
            HomepageRoleGuideDialogFragment homepageRoleGuideDialogFragment = new HomepageRoleGuideDialogFragment();
            homepageRoleGuideDialogFragment.show(((Activity) context).getFragmentManager(), "HomepageRoleGuideDialogFragment");
        }
    }

    public void showRedDot(){
        // The visibility is checked first so repeated calls do not set it again.
        if (redDot.getVisibility() != View.VISIBLE) {
            redDot.setVisibility(View.VISIBLE);
        }
    }

    public void hideRedDot(){
        if (redDot.getVisibility() != View.GONE) {
            redDot.setVisibility(View.GONE);
        }
    }
}
