/*
 * Shows a map centred on a latitude and longitude passed in the launching Intent, with a name and
 * address panel under it, and hands those values to an installed third-party map app on request.
 * startActivity packs the four extras. initDataFromFront reads them back and starts a background
 * lookup of installed map apps into maps. onCreateContentView builds the map and the panel, and
 * initDataForActivity fills in the texts. Tapping the navigation row opens a SelectDialog of map
 * apps, or a notice when none is found, and selectMenu opens the chosen app; the map view gets the
 * activity's resume, pause and destroy calls.
 */
package com.syvero.customhomepage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.contract.ServiceMapShowContract;
import com.syvero.customhomepage.presenter.ServiceMapShowPresenter;
import com.syvero.customhomepage.util.MapUtil;
import com.syvero.tcontactcommon.utils.ThreadPool;
import com.syvero.tcontactcommon.view.BaseTitleActivity;
import com.syvero.tcontactcommon.view.base.Header;
import com.syvero.tmap.MapShowView;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.toon.view.tdialog.TCommonDialogView;
import com.syvero.toon.view.tdialog.TDialogUtils;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * //地图页面
 */
public class ServiceMapShowActivity extends BaseTitleActivity implements ServiceMapShowContract.View, View.OnClickListener, SelectDialog.SelectMenuListener {

    /**
     * Bundle keys shared by startActivity and initDataFromFront; both sides must use the same
     * constants, ADRESS spelling included.
     */
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final String TITLE = "title";
    public static final String ADRESS = "adress";

    private ServiceMapShowContract.Presenter mPresenter;
    private View mView;
    private MapShowView mMapShowView;
    private TextView mTvGovernmentUnitName;
    private TextView mTvGovernmentUnitAdress;
    private LinearLayout mLlNavigation;
    private SelectDialog dialog;
    /**
     * Written by the pool thread in initDataFromFront and read on the main thread in onClick,
     * hence volatile.
     */
    private volatile ArrayList<String> maps;

    /**
     * Boxed fields stay null when the Intent carries no extras; when extras exist but a key is
     * missing, Bundle.getDouble yields 0.0 instead.
     */
    private Double lat;
    private Double lon;
    private String title;
    private String adress;

    /**
     * Coordinates go in as primitive doubles, so they are read back with getDouble.
     */
    public static void startActivity(Activity activity, double lat, double lon, String title, String adress) {
        Intent i = new Intent(activity, ServiceMapShowActivity.class);
        i.putExtra(LAT, lat);
        i.putExtra(LON, lon);
        i.putExtra(TITLE, title);
        i.putExtra(ADRESS, adress);
        activity.startActivity(i);
    }

    @Override
    public void initDataFromFront() {
        // Created before the extras are read; a later setPresenter call replaces it.
        mPresenter = new ServiceMapShowPresenter(this);
        if (null != getIntent() && null != getIntent().getExtras()) {
            lat = getIntent().getExtras().getDouble(LAT);
            lon = getIntent().getExtras().getDouble(LON);
            title = getIntent().getExtras().getString(TITLE);
            adress = getIntent().getExtras().getString(ADRESS);
        }

        // The installed-map list is built off the main thread, so maps stays null until the task
        // finishes; onClick builds the list itself when it is still null.
        ThreadPool.execute(new TimerTask() {
            @Override
            public void run() {
                maps = (ArrayList<String>)MapUtil.getAvilibleMap(ServiceMapShowActivity.this);
            }
        });
    }

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setMiddleTitle(getString(R.string.contact_gov_map));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceMapShowActivity.this.finish();
            }
        });
        // mHeader is inherited from BaseTitleActivity and is stored there as well as returned.
        mHeader = builder.build();
        return mHeader;
    }

    @Override
    public View onCreateContentView() {
        setTopPlaceholderVisibility(View.VISIBLE);
        mView = View.inflate(this, R.layout.government_contact_activity_map, null);
        initView();
        initListener();
        return mView;
    }

    private void initView() {
        mMapShowView = new MapShowView(this);
        // Passes the activity's saved state so the map view can restore itself before showMap.
        mMapShowView.setSavedInstanceState(getSavedInstanceState());
        // Relies on lat and lon having already been read from the Intent.
        mMapShowView.showMap(lat, lon);
        FrameLayout flMap = (FrameLayout)mView.findViewById(R.id.fl_map);
        mTvGovernmentUnitName = (TextView) mView.findViewById(R.id.tv_government_unit_name);
        mTvGovernmentUnitAdress = (TextView) mView.findViewById(R.id.tv_government_unit_adress);
        mLlNavigation = (LinearLayout)mView.findViewById(R.id.ll_navigation);

        // The map view is created in code and placed inside the fl_map container from the inflated
        // layout.
        flMap.addView(mMapShowView);
    }

    private void initListener(){
        mLlNavigation.setOnClickListener(this);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // TextUtils.isEmpty covers both null and empty strings, so in those cases the layout's own
        // text stays.
        if (!TextUtils.isEmpty(title)) {
            mTvGovernmentUnitName.setText(title);
        }
        if (!TextUtils.isEmpty(adress)) {
            mTvGovernmentUnitAdress.setText(adress);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Map view lifecycle calls follow the activity's, after the super call.
        mMapShowView.onMapResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapShowView.onMapPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapShowView.onMapDestroy();
        // References are dropped after the map is destroyed so nothing can reach it afterwards.
        mMapShowView = null;
        dialog = null;
        mView = null;
        if (null != mPresenter) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_navigation) {
            //弹出显示支持地图框
            if (null == maps) {
                // If the background lookup has not finished, the list is built here on the main
                // thread; the pool task may still overwrite it later.
                maps = (ArrayList<String>) MapUtil.getAvilibleMap(this);
            }
            if (null != maps && maps.size() != 0) {
                // The dialog is built once and reused, so it keeps the list it got on the first
                // tap even if maps is replaced afterwards.
                if (null == dialog) {
                    dialog = new SelectDialog(this, maps);
                    dialog.setSelectMenuListener(this);
                }
                dialog.show();
            } else {
                //弹出未安装任何第三方地图的提示框
                showNoInstallMapDialog();
            }
        }
    }

    /**
     * 弹出未安装任何第三方地图的提示框
     */
    private void showNoInstallMapDialog() {
        TCommonDialogBean tCommonDialogBean = new TCommonDialogBean();
        tCommonDialogBean.setTitle(getString(R.string.contact_gov_dialog_title));
        tCommonDialogBean.setContent(getString(R.string.contact_gov_dialog_no_install_map));
        tCommonDialogBean.setRightButText(getString(R.string.contact_gov_dialog_confirm));
        tCommonDialogBean.setRightButColor(getResources().getColor(R.color.color_007aff));
        // All three callbacks are empty, so the dialog only informs and has no effect when closed.
        new TDialogUtils().createCommonDialogDir(this, tCommonDialogBean, new TCommonDialogView.TDialogListener() {
            @Override
            public void doConfirm(String s) {

            }

            @Override
            public void doCancel(String s) {

            }

            @Override
            public void doDismiss(String s) {

            }
        });
    }

    @Override
    public void selectMenu(int position,String mapName) {
        // The position argument is not used; the app is chosen by mapName, and the coordinates are
        // passed as Double.toString text, for example 39.9 becomes "39.9".
        dialog.dismiss();
        MapUtil.openMap(this, mapName, lat.toString(), lon.toString(), title, adress);
    }

    @Override
    public void setPresenter(ServiceMapShowContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the Context the contract asks for.
        return this;
    }
}
