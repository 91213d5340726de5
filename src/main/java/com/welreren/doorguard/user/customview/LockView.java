/*
 * Drives a door-lock screen that first shows a Bluetooth scan spinner and then a gallery of
 * scanned keys the user taps to unlock. Optional shortcut, repair-report and ad bars sit below it.
 * Callers construct it with a Context, then call createView to inflate and wire the layout, init
 * to create the Handler and initAdapter to bind the gallery, in that order, before passing scan
 * and unlock results through the onBle* and onUnLock* methods. Those methods only post message
 * codes to the Handler, some delayed by resource-defined times, and the Handler's cases change
 * visibility, animation and per-key lock state on its own thread. The isUnLocking flag, set by
 * onOpenLock and cleared by the result and timeout cases, gates gallery touches and rescan or
 * shortcut requests, while user actions go out through OnBleOpenLockListener.
 */
package com.welreren.doorguard.user.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.tutils.skin.SkinResourcesManager;
import com.welreren.doorguard.R;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.common.MyOnSubscribe;
import com.welreren.doorguard.common.view.ecogallery.EcoGallery;
import com.welreren.doorguard.common.view.ecogallery.EcoGalleryAdapterView;
import com.welreren.doorguard.interfaces.DgAdProvider;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Serves as the gallery's selection listener and as the click listener for the community name,
 * which is the hidden toggle for the open log.
 */
public class LockView implements EcoGalleryAdapterView.OnItemSelectedListener, View.OnClickListener {

    private Context mContext;

    /**
     * Message codes for mHandler that also serve as the lock state refreshData stores on each
     * opening key; values 0 to 8 must stay distinct from LOG_SHOW and LOG_CLOSE.
     */
    public static final int LOCK_NORMAL = 0;
    public static final int LOCK_OPEN = 1;
    public static final int LOCK_OPEN_SUCCESS = 2;
    public static final int LOCK_OPEN_FAIL = 3;
    public static final int LOCK_OPEN_TIME_OUT = 4;
    public static final int LOCK_SCAN_BEGIN = 5;
    public static final int LOCK_SCAN_SUCCESS = 6;
    public static final int LOCK_SCAN_FAIL = 7;
    public static final int LOCK_SCAN_TIME_OUT = 8;

    /**
     * Handler delays in milliseconds, read from integer resources by the Context constructor;
     * being static, all instances share whatever the last constructed LockView loaded, and the
     * no-argument constructor leaves them unset.
     */
    public static int DEVICE_SCAN_TIME;
    public static int DEVICE_SCAN_TIME_OUT;
    public static int DEVICE_OPEN_TIME_OUT;
    public static int DEVICE_OPEN_STATE_CHANGE_DELAY;

    public static String[] OPEN_LOCK_STATE;

    private static final int LOG_SHOW = 9;
    private static final int LOG_CLOSE = 10;

    private View fl_rescan_device;

    private View ll_lock_container;

    /**
     * 当前选中的锁
     */
    private int currentLockIndex = 0;

    /**
     * 需要维修的设备index
     */
    private int repairDeviceIndex = -1;

    private EcoGallery gallery;

    private View fl_lock_scanner;

    private TextView tv_open_lock_scan_result;

    private TextView tv_open_lock_scan_state;

    private View iv_open_lock_scan_load;

    /**
     * Created only by init(); every onBle* and onUnLock* method and the log toggle post to it, so
     * init() must have run before any of them.
     */
    private Handler mHandler = null;

    /**
     * Key list shown by the gallery; onBleScanSuccess refills this same list object instead of
     * replacing it, and onOpenLock indexes into it with currentLockIndex, so it must be non-empty
     * when a lock is opened.
     */
    private List<TNPDoorGuardKeyListOutput> mData = new ArrayList<>();

    private GalleryAdapter mAdapter;

    /**
     * Time of the last accepted gallery click, kept only to log the gap between clicks in seconds.
     */
    private long startTime = 0;

    /**
     * Starts false, so initShortcutLayout hides the shortcut bar unless this changes before
     * createView runs.
     */
    private boolean addIconLayoutVisible = false;

    private boolean repairLayoutVisible = true;

    private LinearLayout llAdLayout = null;

    /**
     * True from onOpenLock until the success, fail or timeout Handler case runs; while true,
     * gallery touches are swallowed and rescan and shortcut taps do not reach the listener.
     */
    private boolean isUnLocking = false;

    /**
     * When true, the gallery may still be scrolled during an unlock.
     */
    private boolean scrollWithUnLocking = false;

    private TextView tv_community_name;

    /**
     * Counts debug taps toward the dg_debug_mode threshold; showing and closing share this one
     * count, and it resets to 0 each time the log panel toggles.
     */
    private int actionCount = 0;

    private boolean showLog = false;

    private TextView et_open_log;

    private View sv_open_lock_log;

    public int getRepairDeviceIndex() {
        return repairDeviceIndex;
    }

    public void setRepairDeviceIndex(int repairDeviceIndex) {
        this.repairDeviceIndex = repairDeviceIndex;
    }

    public int getCurrentLockViewState() {
        return currentLockViewState;
    }

    public void setCurrentLockViewState(int currentLockViewState) {
        this.currentLockViewState = currentLockViewState;
    }

    public int getCurrentLockIndex() {
        return currentLockIndex;
    }

    public void setCurrentLockIndex(int currentLockIndex) {
        this.currentLockIndex = currentLockIndex;
    }

    /**
     * Only recorded here (LOCK_SCAN_BEGIN on rescan taps, LOCK_OPEN in onOpenLock) and exposed
     * through the getter; the Handler does not read it.
     */
    private int currentLockViewState = LOCK_SCAN_BEGIN;

    private ObjectAnimator circleAnim = null;

    private OnBleOpenLockListener openListener = null;

    /**
     * Leaves mContext and the static timings unset, so createView and init need an instance built
     * with the Context constructor.
     */
    public LockView(){

    }

    public LockView(Context context){
        mContext = context;
        // Reads the timings and state titles from resources on each construction, overwriting the
        // static values.
        DEVICE_SCAN_TIME = mContext.getResources().getInteger(R.integer.dg_device_scan_time);
        DEVICE_SCAN_TIME_OUT = mContext.getResources().getInteger(R.integer.dg_device_scan_time_out);
        DEVICE_OPEN_TIME_OUT = mContext.getResources().getInteger(R.integer.dg_device_open_time_out);
        DEVICE_OPEN_STATE_CHANGE_DELAY = mContext.getResources().getInteger(R.integer.dg_device_open_state_delay);
        OPEN_LOCK_STATE = mContext.getResources().getStringArray(R.array.dg_open_lock_state_titles);
    }

    /**
     * The init steps must keep this order, because initReportDevice makes the final choice on the
     * divider that initShortcutLayout also sets.
     */
    public View createView(){
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_open_lock_view, null);
        initLockView(contentView);
        initShortcutLayout(contentView);
        initAdLayout(contentView);
        initReportDevice(contentView);
        return contentView;
    }

    private void initLockView(View contentView){

        View fl_lock_root = contentView.findViewById(R.id.fl_lock_root);
        ll_lock_container = contentView.findViewById(R.id.ll_lock_container);

        tv_community_name = (TextView) contentView.findViewById(R.id.tv_open_lock_community_name);
        gallery = (EcoGallery) contentView.findViewById(R.id.gallery);

        fl_rescan_device = contentView.findViewById(R.id.fl_rescan_device);

        ImageView iv_rescan_device_icon = (ImageView) contentView.findViewById(R.id.iv_rescan_device_icon);
        TextView tv_rescan_device_title = (TextView) contentView.findViewById(R.id.tv_rescan_device_title);

        String rescanTitle = "";
        // A skin drawable looked up by name takes precedence; the bundled drawable is the fallback
        // when the skin has none.
        Drawable rescanIcon = SkinResourcesManager.getInstance().getDrawable("dg_rescan_device_ion");
        if(null == rescanIcon){
            rescanIcon = mContext.getResources().getDrawable(R.drawable.dg_rescan_device_ion);
        }
        iv_rescan_device_icon.setImageDrawable(rescanIcon);

        if(TextUtils.isEmpty(rescanTitle)){
            rescanTitle = mContext.getResources().getString(R.string.dg_rescan_device_title);
        }
        tv_rescan_device_title.setText(rescanTitle);

        tv_community_name.setOnClickListener(this);

        // Returning true consumes the touch, so the gallery cannot be scrolled or tapped
        // mid-unlock unless scrollWithUnLocking is set; returning false lets the gallery handle it
        // normally.
        gallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(isUnLocking && !isScrollWithUnLocking()){
                    MyLog.e("----------正在解锁,拦截事件");
                    return true;
                }else{
                    MyLog.e("----------当前未解锁,不再拦截事件");
                    return false;
                }
            }
        });

        //添加重新扫描点击事件
        //防止3秒内重复点击
        new MyOnSubscribe(fl_rescan_device) {
            @Override
            public void addEventListener(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSubscriber.onNext(v);
                    }
                });
            }
        }.clickByRangeTime(3000, new Action1<View>() {
            // Resets the recorded state to scanning; the listener is asked to rescan only when no
            // unlock is in progress, so a rescan cannot cut into an open attempt.
            @Override
            public void call(View view) {
                setCurrentLockViewState(LOCK_SCAN_BEGIN);
                if(!isUnLocking && null != getOpenListener()){
                    getOpenListener().onScan();
                }
            }
        });

        // Item taps feed the same kind of MyOnSubscribe stream with 1500 instead of 3000. The
        // position is stored before forwarding so onOpenLock uses the tapped key, but it is left
        // alone while unlocking so the key being opened stays selected.
        new MyOnSubscribe(gallery) {

            @Override
            public void addEventListener(View view) {
                if (view instanceof EcoGallery) {
                    EcoGallery monthlyView = (EcoGallery) view;
                    monthlyView.setOnItemClickListener(new EcoGalleryAdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
                            MyLog.e("收到开锁点击事件----------position=" + position);
                            //不在解锁时记录点击的位置
                            if (!isUnLocking) {
                                setCurrentLockIndex(position);
                            }
                            mSubscriber.onNext(parent);
                        }
                    });
                }

            }
        }.clickByRangeTime(1500, new Action1<View>() {
            @Override
            public void call(View view) {
                MyLog.e("----------点击开锁响应");
                // The first accepted click only seeds startTime; later ones log the gap, e.g.
                // clicks at 10000 ms and 13700 ms log 3 s after integer division.
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                } else {
                    int time = (int) ((System.currentTimeMillis() - startTime) / 1000);
                    MyLog.e("----------和上次响应间隔为：" + time + "s");
                    startTime = System.currentTimeMillis();
                }

                // Runs the same open path that updateAdapter uses for single-key auto-unlock.
                onOpenLock();
            }
        });

        // Tapping the scanner area, which is visible while scanning and after a failed or
        // timed-out scan, behaves like the rescan button.
        fl_lock_scanner = contentView.findViewById(R.id.fl_lock_scanner);
        tv_open_lock_scan_state = (TextView) contentView.findViewById(R.id.tv_open_lock_scan_state);
        tv_open_lock_scan_result = (TextView) contentView.findViewById(R.id.tv_open_lock_scan_result);
        iv_open_lock_scan_load = contentView.findViewById(R.id.iv_open_lock_scan_load);

        //添加重新扫描点击事件
        //防止3秒内重复点击
        new MyOnSubscribe(fl_lock_scanner) {
            @Override
            public void addEventListener(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSubscriber.onNext(v);
                    }
                });
            }
        }.clickByRangeTime(3000, new Action1<View>() {
            @Override
            public void call(View view) {
                setCurrentLockViewState(LOCK_SCAN_BEGIN);
                if(!isUnLocking && null != getOpenListener()){
                    getOpenListener().onScan();
                }
            }
        });

        // These are toggled by the LOG_SHOW and LOG_CLOSE Handler cases.
        sv_open_lock_log = contentView.findViewById(R.id.sv_open_lock_log);
        et_open_log = (TextView) contentView.findViewById(R.id.et_open_log);
    }

    /**
     * Shows the shortcut bar and its divider only when addIconLayoutVisible is true; the add icon
     * comes only from the skin and is hidden when the skin has no such drawable.
     */
    private void initShortcutLayout(View contentView){
        View llShortCut = contentView.findViewById(R.id.ll_shortcut_layout);
        View divider = contentView.findViewById(R.id.ll_short_report_divider);
        if(addIconLayoutVisible){
            llShortCut.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            TextView tvShortCut = (TextView) contentView.findViewById(R.id.tv_shortcut_title);

            String shortcutTitle = "";
            if(TextUtils.isEmpty(shortcutTitle)){
                shortcutTitle = mContext.getResources().getString(R.string.dg_create_shortcut);
            }
            tvShortCut.setText(shortcutTitle);

            boolean addIconVisible = true;
            ImageView addShortIcon = (ImageView) contentView.findViewById(R.id.iv_shortcut_add_icon);

            if(addIconVisible){
                Drawable addShortDrawable = SkinResourcesManager.getInstance().getDrawable("dg_add_shortcut_icon");
                if(null == addShortDrawable){
                    addShortIcon.setVisibility(View.GONE);
                }else{
                    addShortIcon.setVisibility(View.VISIBLE);
                    addShortIcon.setImageDrawable(addShortDrawable);
                }
            }else{
                addShortIcon.setVisibility(View.GONE);
            }

            //添加创建快捷方式点击事件
            //防止3秒内重复点击
            new MyOnSubscribe(llShortCut) {
                @Override
                public void addEventListener(View view) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSubscriber.onNext(v);
                        }
                    });
                }
            }.clickByRangeTime(3000, new Action1<View>() {
                @Override
                public void call(View view) {
                    // As with rescan, shortcut creation is not requested while an unlock is
                    // running.
                    if(!isUnLocking && null != getOpenListener()){
                        getOpenListener().onShortCutCreate();
                    }
                }
            });
        }else{
            llShortCut.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * When a provider class name is set, the class is created by reflection. If it implements
     * DgAdProvider, it is given the bar as its container, initialised, and its view is added with
     * zero width and weight 1 so it fills the row.
     */
    private void initAdLayout(View contentView){
        llAdLayout = (LinearLayout) contentView.findViewById(R.id.ll_dg_open_lock_ad_bar);
        String adProvider = "";
        if(!TextUtils.isEmpty(adProvider)){
            llAdLayout.removeAllViews();
            Object object;
            try {
                object = Class.forName(adProvider).newInstance();
                if(object instanceof DgAdProvider){
                    DgAdProvider provider = (DgAdProvider) object;
                    provider.setContainerView(llAdLayout);
                    provider.initProvider(mContext);
                    View adView = provider.getAdView();
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.weight = 1;
                    lp.gravity = Gravity.CENTER;
                    llAdLayout.addView(adView, lp);
                }

                // The bar is shown even when the created object is not a DgAdProvider; a
                // reflection exception skips this line and leaves the bar's visibility as
                // inflated.
                llAdLayout.setVisibility(View.VISIBLE);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else{
            // With no provider name the bar is hidden.
            llAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after initShortcutLayout and decides the shared divider: it is visible only when both
     * the report bar and the shortcut bar are shown, so report on with shortcut off hides it.
     */
    private void initReportDevice(View contentView){
        View llRepairReport = contentView.findViewById(R.id.ll_report_layout);
        View divider = contentView.findViewById(R.id.ll_short_report_divider);
        if(repairLayoutVisible){
            llRepairReport.setVisibility(View.VISIBLE);
            if(addIconLayoutVisible){
                divider.setVisibility(View.VISIBLE);
            }else{
                divider.setVisibility(View.GONE);
            }
            TextView tvReportDevice = (TextView) contentView.findViewById(R.id.tv_report_device);
            String repairTitle = "";
            if(TextUtils.isEmpty(repairTitle)){
                repairTitle = mContext.getResources().getString(R.string.dg_repair_report);
            }
            tvReportDevice.setText(repairTitle);

            //添加报修点击事件
            //防止2秒内重复点击
            new MyOnSubscribe(llRepairReport) {
                @Override
                public void addEventListener(View view) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSubscriber.onNext(v);
                        }
                    });
                }
            }.clickByRangeTime(2000, new Action1<View>() {
                @Override
                public void call(View view) {
                    // Unlike rescan and shortcut, the report request is passed on even during an
                    // unlock.
                    if(null != getOpenListener()){
                        getOpenListener().onReportDevice();
                    }
                }
            });
        }else{
            llRepairReport.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    public boolean isScrollWithUnLocking() {
        return scrollWithUnLocking;
    }

    public void setScrollWithUnLocking(boolean scrollWithUnLocking) {
        this.scrollWithUnLocking = scrollWithUnLocking;
    }

    /**
     * Starts true and is cleared by the first unlock result, so a single-key scan opens
     * automatically only until onUnLockSuccess or onUnLockFail has been called once.
     */
    private boolean isAutoUnLock = true;

    /**
     * Called on LOCK_SCAN_SUCCESS after mData was refilled; it notifies the adapter, moves the
     * selection back to the first key and shows that key's title.
     */
    private void updateAdapter(){

        if(null != mAdapter){
            mAdapter.notifyDataSetChanged();
        }

        if(null != mData && mData.size() >0){
            setCurrentLockIndex(0);
            gallery.setSelection(getCurrentLockIndex());
            updateCommunityName();
            // Example: a scan returning exactly one key before any unlock result opens it at once;
            // a scan with two keys, or any scan after a result, waits for a tap.
            if(mData.size() == 1 && isAutoUnLock){
                MyLog.e("----------扫描完成立即开锁响应");
                onOpenLock();
            }
        }
    }

    /**
     * Shows the title of the selected key, and clears the text when the list is empty so no stale
     * name remains.
     */
    private void updateCommunityName(){
        if(null != mData && mData.size() > 0){
            tv_community_name.setText(mData.get(getCurrentLockIndex()).getBizTitle());
        }else{
            tv_community_name.setText("");
        }
    }

    /**
     * Must run on a thread with a Looper, since new Handler() binds to the calling thread's
     * looper, and after createView, because the cases touch views found there; every UI state
     * change in this class happens inside handleMessage.
     */
    public void init(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case LOCK_NORMAL:
                        refreshData(LOCK_NORMAL);
                        break;

                    case LOCK_OPEN:
                        // isUnLocking is already true from onOpenLock, so the rescan button is
                        // disabled and hidden for the whole attempt.
                        fl_rescan_device.setClickable(!isUnLocking);
                        fl_rescan_device.setVisibility(View.INVISIBLE);
                        refreshData(LOCK_OPEN);
                        break;

                    case LOCK_OPEN_SUCCESS:
                        // isUnLocking is cleared here rather than in onUnLockSuccess, so touches
                        // stay blocked through DEVICE_OPEN_STATE_CHANGE_DELAY until the result is
                        // shown.
                        isUnLocking = false;
                        fl_rescan_device.setClickable(!isUnLocking);
                        fl_rescan_device.setVisibility(View.VISIBLE);
                        refreshData(LOCK_OPEN_SUCCESS);
                        break;

                    case LOCK_OPEN_FAIL:
                        MyLog.e("开锁失败");
                        isUnLocking = false;
                        fl_rescan_device.setClickable(!isUnLocking);
                        fl_rescan_device.setVisibility(View.VISIBLE);
                        refreshData(LOCK_OPEN_FAIL);
                        break;

                    // Posted only by onOpenLock and removed by onUnLockSuccess and onUnLockFail,
                    // so this runs only when no result arrived within DEVICE_OPEN_TIME_OUT; the
                    // listener is told through onTimeout.
                    case LOCK_OPEN_TIME_OUT:
                        MyLog.e("开锁超时");
                        isUnLocking = false;
                        fl_rescan_device.setClickable(!isUnLocking);
                        fl_rescan_device.setVisibility(View.VISIBLE);
                        refreshData(LOCK_OPEN_TIME_OUT);
                        if(null != getOpenListener()){
                            getOpenListener().onTimeout();
                        }
                        break;

                    // Shows the scanner with a spinning load icon and hides the key gallery;
                    // startAnim builds a fresh animator each time.
                    case LOCK_SCAN_BEGIN:
                        fl_lock_scanner.setVisibility(View.VISIBLE);
                        ll_lock_container.setVisibility(View.GONE);
                        iv_open_lock_scan_load.setVisibility(View.VISIBLE);
                        tv_open_lock_scan_state.setVisibility(View.GONE);
                        tv_open_lock_scan_result.setText(R.string.dg_scanning);

                        startAnim(iv_open_lock_scan_load);
                        break;

                    // Stops the spinner, swaps the scanner for the key gallery and reloads it,
                    // which may auto-open a single key.
                    case LOCK_SCAN_SUCCESS:
                        endAnim();
                        fl_lock_scanner.setVisibility(View.GONE);
                        ll_lock_container.setVisibility(View.VISIBLE);
                        updateAdapter();
                        break;

                    // Scan fail and scan timeout share one view: the spinner is hidden, the state
                    // text shown, the no-data message set, and the listener's onTimeout called in
                    // both cases.
                    case LOCK_SCAN_FAIL:
                    case LOCK_SCAN_TIME_OUT:
                        endAnim();
                        fl_lock_scanner.setVisibility(View.VISIBLE);
                        ll_lock_container.setVisibility(View.GONE);
                        iv_open_lock_scan_load.setVisibility(View.GONE);
                        tv_open_lock_scan_state.setVisibility(View.VISIBLE);
                        tv_open_lock_scan_result.setText(R.string.dg_scan_no_data);
                        if(null != getOpenListener()){
                            getOpenListener().onTimeout();
                        }
                        break;

                    // Example: if dg_debug_mode were 5, the fifth tap on the community name shows
                    // the log and resets the count; five more taps hide it and restore the log
                    // title text.
                    case LOG_SHOW:
                        ++actionCount;
                        if(actionCount == mContext.getResources().getInteger(R.integer.dg_debug_mode)){
                            showLog = true;
                            actionCount = 0;
                            sv_open_lock_log.setVisibility(View.VISIBLE);
                        }
                        break;

                    case LOG_CLOSE:
                        ++actionCount;
                        if(actionCount == mContext.getResources().getInteger(R.integer.dg_debug_mode)){
                            showLog = false;
                            actionCount = 0;
                            sv_open_lock_log.setVisibility(View.GONE);
                            et_open_log.setText(mContext.getResources().getString(R.string.dg_open_lock_log_title));
                        }
                        break;
                }
            }
        };
    }

    /**
     * 初始化adapter
     */
    public void initAdapter(){
        // Needs the gallery from createView; the adapter is given mData, the list that
        // onBleScanSuccess later refills.
        mAdapter = new GalleryAdapter(mContext, mData);
        gallery.setGravity(Gravity.BOTTOM);
        gallery.setAdapter(mAdapter);
        gallery.setOnItemSelectedListener(this);
    }

    /**
     * 刷新数据
     * @param state
     */
    private void refreshData(int state){
        // Applies the Handler's state only to keys flagged as opening, which onOpenLock limits to
        // the selected one; LOCK_NORMAL also clears the flag so the key returns to idle. An empty
        // list skips the adapter refresh.
        if(null != mData && mData.size() > 0){
            for (TNPDoorGuardKeyListOutput itemBean : mData){
                if(itemBean.isOpening()){
                    itemBean.setLockState(state);
                    if(state == LOCK_NORMAL){
                        itemBean.setOpening(false);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // A dg_debug_mode of -1 disables the hidden log toggle; any other value is the tap count
        // the LOG cases compare against.
        if (v == tv_community_name) {
            int debugMode = mContext.getResources().getInteger(R.integer.dg_debug_mode);
            if (debugMode != -1) {
                showOpenLog();
            }
        }
    }

    /**
     * Picks the message from the current panel state, so taps count toward closing while the log
     * is shown and toward opening while it is hidden.
     */
    private void showOpenLog(){
        if(showLog){
            mHandler.sendEmptyMessage(LOG_CLOSE);
        }else{
            mHandler.sendEmptyMessage(LOG_SHOW);
        }
    }

    /**
     * Appends only while the panel is shown; the earlier text is trimmed before the newline, so
     * blank lines do not build up at either end.
     */
    public void showLog(String log){
        if(showLog){
            et_open_log.setText(et_open_log.getText().toString().trim() + "\n" + log);
        }
    }

    /**
     *开始扫描
     */
    public void onBleScanBegin(){
        // Both messages are queued at once: the spinner appears after
        // DEVICE_OPEN_STATE_CHANGE_DELAY, and the scan times out after DEVICE_SCAN_TIME_OUT unless
        // onBleScanSuccess or onBleScanFail removes that message first.
        mHandler.sendEmptyMessageDelayed(LOCK_SCAN_BEGIN, DEVICE_OPEN_STATE_CHANGE_DELAY);
        mHandler.sendEmptyMessageDelayed(LOCK_SCAN_TIME_OUT, DEVICE_SCAN_TIME_OUT);
    }

    //开始动画
    private void startAnim(View view) {
        // Rotates from -359 to 0 degrees every 500 ms, linearly and without end, so only endAnim
        // stops it.
        circleAnim = ObjectAnimator.ofFloat(view, "Rotation", -359f, 0f);
        circleAnim.setDuration(500);
        circleAnim.setRepeatCount(ObjectAnimator.INFINITE);
        circleAnim.setInterpolator(new LinearInterpolator());
        circleAnim.start();
    }

    // 结束动画
    private void endAnim() {
        // Null until the first LOCK_SCAN_BEGIN has run.
        if (null != circleAnim) {
            circleAnim.end();
        }
    }

    /**
     * Keeps currentLockIndex and the community title in step as the gallery scrolls, so a later
     * onOpenLock opens the centred key.
     */
    @Override
    public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
        MyLog.e("----------onItemSelected() position=" + position);
        setCurrentLockIndex(position);
        updateCommunityName();
    }

    @Override
    public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
        MyLog.e("----------onNothingSelected()");
    }

    public OnBleOpenLockListener getOpenListener() {
        return openListener;
    }

    public void setOpenListener(OnBleOpenLockListener openListener) {
        this.openListener = openListener;
    }

    /**
     * 扫描到设备
     * @param mData
     */
    public void onBleScanSuccess(List<TNPDoorGuardKeyListOutput> mData){
        // Copies the keys into the existing list; the caller's list object is not kept.
        this.mData.clear();
        this.mData.addAll(mData);
        // A pending scan-begin is removed too, so it cannot replace the results with the spinner.
        mHandler.removeMessages(LOCK_SCAN_BEGIN);
        mHandler.removeMessages(LOCK_SCAN_TIME_OUT);
        mHandler.sendEmptyMessage(LOCK_SCAN_SUCCESS);
    }

    public void onShortCutCreated(){

    }

    /**
     * Only the timeout is removed; the fail view appears after DEVICE_OPEN_STATE_CHANGE_DELAY.
     */
    public void onBleScanFail(){
        mHandler.removeMessages(LOCK_SCAN_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(LOCK_SCAN_FAIL, DEVICE_OPEN_STATE_CHANGE_DELAY);
    }

    /**
     * 执行开锁
     */
    public void onOpenLock(){
        MyLog.e("----------执行开锁,position"+getCurrentLockIndex());
        // Requires mData to hold more than currentLockIndex keys, or get throws. Every key's
        // opening flag is cleared first, so refreshData updates only the selected key.
        isUnLocking = true;
        setCurrentLockViewState(LockView.LOCK_OPEN);
        for (TNPDoorGuardKeyListOutput itemData : mData){
            itemData.setOpening(false);
        }
        mData.get(getCurrentLockIndex()).setOpening(true);
        mHandler.sendEmptyMessage(LOCK_OPEN);
        // The timeout is armed before the listener starts the unlock, so a result must arrive
        // through onUnLockSuccess or onUnLockFail within DEVICE_OPEN_TIME_OUT to cancel it.
        mHandler.sendEmptyMessageDelayed(LOCK_OPEN_TIME_OUT, DEVICE_OPEN_TIME_OUT);
        if(null != getOpenListener()){
            getOpenListener().onUnLock();
        }
    }

    /**
     * 开锁成功
     */
    public void onUnLockSuccess(){
        // Also ends single-key auto-unlock for later scans; the result is shown after
        // DEVICE_OPEN_STATE_CHANGE_DELAY.
        isAutoUnLock = false;
        mHandler.removeMessages(LOCK_OPEN_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(LOCK_OPEN_SUCCESS, DEVICE_OPEN_STATE_CHANGE_DELAY);
    }

    /**
     * 开锁失败
     */
    public void onUnLockFail(){
        // Same as the success path apart from the final message code.
        isAutoUnLock = false;
        mHandler.removeMessages(LOCK_OPEN_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(LOCK_OPEN_FAIL, DEVICE_OPEN_STATE_CHANGE_DELAY);
    }

    /**
     * onScan comes from rescan taps outside an unlock, onUnLock from onOpenLock, onTimeout from
     * open timeouts and from failed or timed-out scans, and onShortCutCreate and onReportDevice
     * from taps on their bars.
     */
    public interface OnBleOpenLockListener{
        void onScan();

        void onTimeout();

        void onUnLock();

        void onShortCutCreate();

        void onReportDevice();
    }
}
