/*
 * Drives a door-lock screen: createView inflates the layout and wires its clicks, init builds the
 * Handler that redraws the screen, and initAdapter binds the shared lock list to the gallery. The
 * host reports Bluetooth progress through the public onBle*, onOpenLock and onUnLock* methods.
 * Each of these posts a message whose what is one of the state constants, so every view change
 * runs inside handleMessage on the Handler's thread. Timeouts are delayed messages that a later
 * result removes. User actions go back to the host through OnBleOpenLockListener. createView must
 * run before init and initAdapter, and init before any callback that posts, because mHandler and
 * the views start null.
 */
package com.syvero.doorguard.user.customview;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.common.MyOnSubscribe;
import com.welreren.doorguard.common.view.ecogallery.EcoGallery;
import com.welreren.doorguard.common.view.ecogallery.EcoGalleryAdapterView;
import com.syvero.doorguard.interfaces.DgAdProvider;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.syvero.tutils.skin.SkinResourcesManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class LockView implements EcoGalleryAdapterView.OnItemSelectedListener, View.OnClickListener {
	
	private Context mContext;
	/**
	 * Values 0 to 4 serve both as Handler message codes and as per-item lock states:
	 * refreshData(n) in each handler case stores the matching constant on the opening item.
	 */
	public final static int LOCK_NORMAL = 0;
	public final static int LOCK_OPEN = 1;
	public final static int LOCK_OPEN_SUCCESS = 2;
	public final static int LOCK_OPEN_FAIL = 3;
	public final static int LOCK_OPEN_TIME_OUT = 4;
	public final static int LOCK_SCAN_BEGIN = 5;
	public final static int LOCK_SCAN_SUCCESS = 6;
	public final static int LOCK_SCAN_FAIL = 7;
	public final static int LOCK_SCAN_TIME_OUT = 8;
	/**
	 * Private log-panel message codes continue the numbering after 8, so they never collide with
	 * the public state codes.
	 */
	private static final int LOG_SHOW = 9;
	private static final int LOG_CLOSE = 10;
	
	/**
	 * Static fields, filled by the Context constructor from integer resources and overwritten by
	 * every new instance. The no-arg constructor leaves them at 0 and null. The three timing
	 * values are used as Handler delays in milliseconds.
	 */
	public static int DEVICE_SCAN_TIME;//扫描时间
	public static int DEVICE_SCAN_TIME_OUT;//扫描超时时间
	public static int DEVICE_OPEN_TIME_OUT;//开锁超时时间
	public static int DEVICE_OPEN_STATE_CHANGE_DELAY;//开锁状态成功失败超时后显示的延时时间
	public static String[] OPEN_LOCK_STATE = null;

	/**
	 * Starts true and turns false after the first unlock result. From then on, a scan that finds a
	 * single lock waits for a tap instead of opening it.
	 */
	private boolean isAutoUnLock = true;//是否自动开锁
	/**
	 * Written on rescan and on open, but read only through the getter; no drawing below depends on
	 * it.
	 */
	private int currentLockViewState = LOCK_SCAN_BEGIN;// 锁控制页面当前状态
	/**
	 * Index into mData of the lock to open. onOpenLock and updateCommunityName read mData at this
	 * index, so it must stay below mData.size().
	 */
	private int currentLockIndex = 0;//当前开锁的位置
	private int repairDeviceIndex = -1;//当前问题设备位置
	private Handler mHandler = null;// 消息处理
	private EcoGallery gallery;// 锁列表
	private TextView tv_community_name;// 小区名称
	private TextView tvOperateState;// 开锁中/开锁成功/开锁失败
	private TextView tvScanLock;// 扫描门禁
	private View fl_rescan_device;// 点击重新扫描
	private ImageView ivScanFg;//扫描前景
	private ImageView ivScanBg;//扫描背景
	private ImageView ivOpenBg;//开锁背景
	private View fl_lock_scanner;// 门禁扫描布局
	private View ll_lock_container;// 锁布局容器
	private TextView tv_open_lock_scan_state;// 扫描状态
	private TextView tv_open_lock_scan_result;//扫描结果
	private View iv_open_lock_scan_load;// 扫描中图标
	private GalleryAdapter mAdapter;// 控制图片适配器
	/**
	 * This same list object is handed to GalleryAdapter, so onBleScanSuccess refills it in place
	 * rather than replacing it, which keeps the adapter's view of the data current.
	 */
	private List<TNPDoorGuardKeyListOutput> mData = new ArrayList<>();//动态数据
	/**
	 * Time of the last accepted open click; used only to log the gap between clicks.
	 */
	private long startTime = 0;

	/**
	 * Both flags stay false in the shown code, so the shortcut and report rows are hidden.
	 */
	private boolean addIconLayoutVisible = false;
	private boolean repairLayoutVisible = false;

	private LinearLayout llAdLayout = null;
	/**
	 * True from onOpenLock until the success, fail or timeout message is handled. While true it
	 * blocks gallery touches, index changes on tap, rescan callbacks and the shortcut callback.
	 */
	private boolean isUnLocking = false;
	/**
	 * When true, gallery touches still pass through while an unlock is running.
	 */
	private boolean scrollWithUnLocking = false;

	/**
	 * Counts taps on the community name toward toggling the log panel; compared with the
	 * dg_debug_mode resource.
	 */
	private int actionCount = 0;
	private boolean showLog = false;
	private TextView et_open_log;//日志内容显示
	private View sv_open_lock_log;//日志内容布局

	private ObjectAnimator circleAnim = null;

	private OnBleOpenLockListener openListener = null;

	public LockView(){}

	/**
	 * Besides the timing resources, loads the state titles into the shared static array.
	 */
	public LockView(Context context){
		mContext = context;
		DEVICE_SCAN_TIME = mContext.getResources().getInteger(R.integer.dg_device_scan_time);
		DEVICE_SCAN_TIME_OUT = mContext.getResources().getInteger(R.integer.dg_device_scan_time_out);
		DEVICE_OPEN_TIME_OUT = mContext.getResources().getInteger(R.integer.dg_device_open_time_out);
		DEVICE_OPEN_STATE_CHANGE_DELAY = mContext.getResources().getInteger(R.integer.dg_device_open_state_delay);
		OPEN_LOCK_STATE = mContext.getResources().getStringArray(R.array.dg_open_lock_state_titles);
	}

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
	 * initReportDevice runs after initShortcutLayout and sets the shared divider again, so its
	 * visibility decision is the one that holds.
	 */
	public View createView(){
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_open_lock_view,null);
		initLockView(rootView);
		initShortcutLayout(rootView);
		initAdLayout(rootView);
		initReportDevice(rootView);
		return rootView;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initLockView(View rootView){
		rootView.findViewById(R.id.fl_lock_root);

		ll_lock_container = rootView.findViewById(R.id.ll_lock_container);// 控制锁布局容器
		tv_community_name = (TextView) rootView.findViewById(R.id.tv_open_lock_community_name);// 小区名称
		gallery = (EcoGallery) rootView.findViewById(R.id.gallery);// 锁列表
		fl_rescan_device = rootView.findViewById(R.id.fl_rescan_device);// 点击重新扫描
		tvOperateState = (TextView) rootView.findViewById(R.id.tv_operate_state);//开锁/失败/成功文字提示
		tvScanLock = (TextView) rootView.findViewById(R.id.tv_scan_lock);// 扫描门禁

		ivScanBg = (ImageView) rootView.findViewById(R.id.iv_scan_bg);// 扫描背景
		ivScanFg = (ImageView) rootView.findViewById(R.id.iv_scan_fg);// 扫描前景
		ivOpenBg = (ImageView) rootView.findViewById(R.id.iv_open_bg);// 开锁背景

		ImageView iv_rescan_device_icon = (ImageView) rootView.findViewById(R.id.iv_rescan_device_icon);
		TextView tv_rescan_device_title = (TextView) rootView.findViewById(R.id.tv_rescan_device_title);

		//初始化重新扫描控件图标
		Drawable rescanIcon = SkinResourcesManager.getInstance().getDrawable("dg_rescan_device_ion");
		if(rescanIcon == null){
			rescanIcon = mContext.getResources().getDrawable(R.drawable.dg_rescan_device_ion);
		}
		iv_rescan_device_icon.setImageDrawable(rescanIcon);
		
		//初始化重新扫描控件标题
		String cardTitle = "";
		if(!TextUtils.isEmpty(cardTitle)){
			tv_rescan_device_title.setText(cardTitle);
		}else{
			tv_rescan_device_title.setText(mContext.getResources().getString(R.string.dg_rescan_device_title));
		}

		tv_community_name.setOnClickListener(this);

		// Fades the open-lock background out while the gallery scrolls and back in when it stops.
		// cancel() first drops any fade still running so two animations do not fight over alpha.
		gallery.setScrollStateChangeListener(new EcoGallery.ScrollStateChangeListener() {
			@Override
			public void onStart() {
				ViewPropertyAnimator animator = ivOpenBg.animate();
				animator.cancel();
				animator.alpha(0);
				animator.start();
			}

			@Override
			public void onStop() {
				ViewPropertyAnimator animator = ivOpenBg.animate();
				animator.cancel();
				animator.alpha(1f);
				animator.start();
			}
		});
		//设置画廊的触摸事件
		gallery.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isIntercpt = false;
				if(isUnLocking && !isScrollWithUnLocking()){
					isIntercpt = true;
					MyLog.e("----------正在解锁,拦截事件");
				}else{
					isIntercpt = false;
					MyLog.e("----------当前未解锁,不再拦截事件");
				}
				return isIntercpt;
			}
		});

		//重新扫描按钮,限制点击间隔
		new MyOnSubscribe(fl_rescan_device){
			@Override
			public void addEventListener(final View view) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSubscriber.onNext(v);
					}
				});
			}
		}.clickByRangeTime(3000, new Action1<View>() {

			@Override
			public void call(View t) {
				// The state is reset even mid-unlock, but the host is only asked to scan when no
				// unlock is running. The scanning layout itself appears only when onBleScanBegin
				// is called.
				setCurrentLockViewState(LOCK_SCAN_BEGIN);
				if(!isUnLocking){
					if(getOpenListener() != null){
						getOpenListener().onScan();
					}
				}
			}
		});

		//门禁点击开锁,限制点击间隔
		new MyOnSubscribe(gallery){
			@Override
			public void addEventListener(final View view) {
				if(view instanceof EcoGallery){
					((EcoGallery) view).setOnItemClickListener(new EcoGalleryAdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
							MyLog.e("收到开锁点击事件----------position="+position);
							// The index is updated before the forwarded event is handled, and only
							// when idle, so a tap during an unlock cannot retarget the lock being
							// opened.
							if(!isUnLocking){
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
				// The first accepted click only records the time. Later ones log whole seconds
				// since the previous one: clicks at 10000 ms and 12500 ms log 2, since integer
				// division truncates.
				if(startTime == 0){
					startTime = System.currentTimeMillis();
				}else{
					int duration = (int) ((System.currentTimeMillis() - startTime)/1000);
					MyLog.e("----------和上次响应间隔为："+duration+"s");
					startTime = System.currentTimeMillis();
				}
				//回调开锁事件
				onOpenLock();
			}
		});

		//锁扫描布局
		fl_lock_scanner = rootView.findViewById(R.id.fl_lock_scanner);
		tv_open_lock_scan_state = (TextView) rootView.findViewById(R.id.tv_open_lock_scan_state);
		tv_open_lock_scan_result = (TextView) rootView.findViewById(R.id.tv_open_lock_scan_result);
		iv_open_lock_scan_load = rootView.findViewById(R.id.iv_open_lock_scan_load);
		new MyOnSubscribe(fl_lock_scanner){
			@Override
			public void addEventListener(final View view) {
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
				if(!isUnLocking){
					if(getOpenListener() != null){
						getOpenListener().onScan();
					}
				}
			}
		});

		sv_open_lock_log = rootView.findViewById(R.id.sv_open_lock_log);
		et_open_log = (TextView) rootView.findViewById(R.id.et_open_log);
	}

	/**
	 * The shortcut row and divider appear only when addIconLayoutVisible is set. Its icon is
	 * hidden if the skin has no dg_add_shortcut_icon.
	 */
	private void initShortcutLayout(View rootView){
		View llShortCut = rootView.findViewById(R.id.ll_shortcut_layout);
		View divider = rootView.findViewById(R.id.ll_short_report_divider);
		if(addIconLayoutVisible){
			llShortCut.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			TextView tvShortCut = (TextView) rootView.findViewById(R.id.tv_shortcut_title);
			String shortcutTitle = "";
			if(TextUtils.isEmpty(shortcutTitle)){
				shortcutTitle = mContext.getResources().getString(R.string.dg_create_shortcut);
			}
			tvShortCut.setText(shortcutTitle);

			boolean addIconVisible = true;
			final ImageView addShortIcon = (ImageView) rootView.findViewById(R.id.iv_shortcut_add_icon);
			if(addIconVisible){
				Drawable addShortDrawable = SkinResourcesManager.getInstance().getDrawable("dg_add_shortcut_icon");
				if(addShortDrawable == null){
					addShortIcon.setVisibility(View.GONE);
				}else{
					addShortIcon.setVisibility(View.VISIBLE);
					addShortIcon.setImageDrawable(addShortDrawable);
				}
			}else{
				addShortIcon.setVisibility(View.GONE);
			}

			new MyOnSubscribe(llShortCut){
				@Override
				public void addEventListener(final View view) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mSubscriber.onNext(v);
						}
					});
				}
			}.clickByRangeTime(3000, new Action1<View>() {
				@Override
				public void call(View t) {
					// Unlike the report action, creating a shortcut is suppressed while an unlock
					// is running.
					if(!isUnLocking){
						if(getOpenListener() != null){
							getOpenListener().onShortCutCreate();
						}
					}
				}
			});
		}else{
			llShortCut.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses reflection to load a DgAdProvider class by name and fills the bar with its view. An
	 * empty name hides the bar. Reflection failures are printed and leave the bar's children
	 * cleared.
	 */
	private void initAdLayout(View rootView){
		llAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_dg_open_lock_ad_bar);
		String adModule = "";

		if(!TextUtils.isEmpty(adModule)){
			llAdLayout.removeAllViews();
			try {
				Class<?> cls = Class.forName(adModule);
				Object adProvider = cls.newInstance();
				if(adProvider instanceof DgAdProvider){
					DgAdProvider provider = (DgAdProvider) adProvider;
					provider.setContainerView(llAdLayout);
					provider.initProvider(mContext);

					View adView = provider.getAdView();

					// A width of 0 with weight 1 makes the ad view take all the remaining
					// horizontal space in the bar.
					LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
					viewLp.weight = 1;
					viewLp.gravity = Gravity.CENTER;
					llAdLayout.addView(adView, viewLp);
				}
				llAdLayout.setVisibility(View.VISIBLE);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}else{
			llAdLayout.setVisibility(View.GONE);
		}
	}

	private void initReportDevice(View rootView){
		View llRepairReport = rootView.findViewById(R.id.ll_report_layout);
		View divider = rootView.findViewById(R.id.ll_short_report_divider);

		if(repairLayoutVisible){
			llRepairReport.setVisibility(View.VISIBLE);

			// The divider shows only when both the shortcut row and the report row are visible.
			if(addIconLayoutVisible){
				divider.setVisibility(View.VISIBLE);
			}else{
				divider.setVisibility(View.GONE);
			}

			TextView tvReportDevice = (TextView) rootView.findViewById(R.id.tv_report_device);

			String repairTitle = "";

			if(TextUtils.isEmpty(repairTitle)){
				repairTitle = mContext.getResources().getString(R.string.dg_repair_report);
			}

			tvReportDevice.setText(repairTitle);

			new MyOnSubscribe(llRepairReport){
				@Override
				public void addEventListener(final View view) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mSubscriber.onNext(v);
						}
					});
				}
			}.clickByRangeTime(2000, new Action1<View>() {
				@Override
				public void call(View t) {
					// Reporting a device is not gated by isUnLocking.
					if(getOpenListener() != null){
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

	//显示蓝牙设备
	private void updateAdapter(){
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
		//更新社区名称和更新背景
		if(mData != null && mData.size() >0){
			setCurrentLockIndex(0);
			gallery.setSelection(getCurrentLockIndex());
			updateCommunityName();
			if(mData.size() == 1 && isAutoUnLock){
				MyLog.e("----------扫描完成立即开锁响应");
				//回调开锁事件
				onOpenLock();
			}
		}
	}
	
	//更新小区名称
	private void updateCommunityName(){
		if(mData != null && mData.size() >0){
			TNPDoorGuardKeyListOutput output = mData.get(getCurrentLockIndex());
			tv_community_name.setText(output.getBizTitle());
			updateBgByState(output.getLockState());
			updateStateText(output.getLockState());
		}else{
			tv_community_name.setText("");
		}
	}
	
	private void updateStateText(int status){
		switch (status) {
		case LOCK_NORMAL:
			tvOperateState.setVisibility(View.GONE);
			break;
		case LOCK_OPEN:
			// No change here because the LOCK_OPEN handler case sets the "opening" text itself.
			break;
		case LOCK_OPEN_SUCCESS:
			tvOperateState.setText(R.string.dg_open_lock_success);
			tvOperateState.setVisibility(View.VISIBLE);
			break;
		case LOCK_OPEN_FAIL:
		case LOCK_OPEN_TIME_OUT:
			tvOperateState.setText(R.string.dg_open_lock_fail);
			tvOperateState.setVisibility(View.VISIBLE);
			break;

		default:
			tvOperateState.setVisibility(View.GONE);
			break;
		}
	}
	
	private void updateBgByState(int status){
		// An existing DgUnlockDrawable has its level set to 0 before the image is replaced.
		if ((ivOpenBg.getDrawable() instanceof DgUnlockDrawable)){
            ((DgUnlockDrawable)ivOpenBg.getDrawable()).setLevel(0);
		}
		switch (status) {
		case LOCK_NORMAL:
			ivOpenBg.setImageResource(R.drawable.dg_bg_lock_found);
			break;
		case LOCK_OPEN:
                // Each open attempt gets a new DgUnlockDrawable with image level 1.
                DgUnlockDrawable dgd = new DgUnlockDrawable(mContext);
                ivOpenBg.setImageDrawable(dgd);
                ivOpenBg.setImageLevel(1);
            break;
		case LOCK_OPEN_SUCCESS:
			ivOpenBg.setImageResource(R.drawable.dg_bg_open_lock_seccuss);
			break;
		case LOCK_OPEN_FAIL:
		case LOCK_OPEN_TIME_OUT:
			ivOpenBg.setImageResource(R.drawable.dg_bg_open_lock_fail);
			break;

		default:
			ivOpenBg.setImageResource(R.drawable.dg_bg_lock_found);
			break;
		}
	}
	
	/**
	 * new Handler() binds to the Looper of the calling thread, so init must run on a thread that
	 * has one. Because the handler touches views, that thread must be the UI thread.
	 */
	public void init() {
		//接收锁状态有改变的处理
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LOCK_NORMAL:
					refreshData(0);
					break;
				case LOCK_OPEN:
					// isUnLocking is already true here from onOpenLock, so the rescan control is
					// disabled and hidden for the whole attempt.
					fl_rescan_device.setClickable(!isUnLocking);
					fl_rescan_device.setVisibility(View.INVISIBLE);
					tvOperateState.setText(R.string.dg_opening_lock);
					tvOperateState.setVisibility(View.VISIBLE);
					updateBgByState(LockView.LOCK_OPEN);
					refreshData(1);
					break;
				case LOCK_OPEN_SUCCESS:
					// isUnLocking is cleared only when the delayed result message runs, so the
					// gallery stays blocked during the display delay too.
					isUnLocking = false;
					fl_rescan_device.setClickable(!isUnLocking);
					fl_rescan_device.setVisibility(View.VISIBLE);
					tvOperateState.setText(R.string.dg_open_lock_success);
					//开锁成功
					updateBgByState(LockView.LOCK_OPEN_SUCCESS);
					refreshData(2);
					break;
				case LOCK_OPEN_FAIL:
					MyLog.e("开锁失败");
					isUnLocking = false;
					fl_rescan_device.setClickable(!isUnLocking);
					fl_rescan_device.setVisibility(View.VISIBLE);
					tvOperateState.setText(R.string.dg_open_lock_fail);
					updateBgByState(LockView.LOCK_OPEN_FAIL);
					refreshData(3);
					break;
				case LOCK_OPEN_TIME_OUT:
					MyLog.e("开锁超时");
					isUnLocking = false;
					fl_rescan_device.setClickable(!isUnLocking);
					fl_rescan_device.setVisibility(View.VISIBLE);
					tvOperateState.setText(R.string.dg_open_lock_fail);
					updateBgByState(LockView.LOCK_OPEN_TIME_OUT);
					refreshData(4);
					// An open timeout also tells the host, which receives the same onTimeout call
					// used for scan failure.
					if(getOpenListener() != null){
						getOpenListener().onTimeout();
					}
					break;
				case LOCK_SCAN_BEGIN:// 扫描中
					//显示门禁扫描布局并隐藏门禁操作布局
					fl_lock_scanner.setVisibility(View.VISIBLE);
					ll_lock_container.setVisibility(View.GONE);
					iv_open_lock_scan_load.setVisibility(View.VISIBLE);
					tvScanLock.setVisibility(View.GONE);
					ivScanBg.setImageResource(R.drawable.dg_lock_bg_locked);
					ivScanFg.setBackgroundResource(R.drawable.dg_ic_blue);
					tv_open_lock_scan_result.setText(R.string.dg_scanning);
					startAnim(iv_open_lock_scan_load);
					break;
				case LOCK_SCAN_FAIL:
				// Scan failure and scan timeout share this layout: the spinner is stopped and
				// hidden, and the retry prompt is shown.
				case LOCK_SCAN_TIME_OUT:
					endAnim();
					fl_lock_scanner.setVisibility(View.VISIBLE);
					ll_lock_container.setVisibility(View.GONE);
					iv_open_lock_scan_load.setVisibility(View.GONE);
					tvScanLock.setVisibility(View.VISIBLE);
					ivScanBg.setImageResource(R.drawable.dg_bg_lock_found_fail);
					ivScanFg.setBackgroundResource(R.drawable.dg_ic_gray);
					tv_open_lock_scan_result.setText(R.string.dg_scan_no_data);
					if(getOpenListener() != null){
						getOpenListener().onTimeout();
					}
					break;
				case LOCK_SCAN_SUCCESS:// 扫描成功
					endAnim();
					//显示门禁操作布局并隐藏门禁扫描布局
					fl_lock_scanner.setVisibility(View.GONE);
					ll_lock_container.setVisibility(View.VISIBLE);
					tvOperateState.setVisibility(View.GONE);
					ivOpenBg.setImageResource(R.drawable.dg_bg_lock_found);
					// May call onOpenLock, which posts further messages to this same handler.
					updateAdapter();
					break;
				case LOG_SHOW:
					// Taps are counted until they reach dg_debug_mode. For example, if that value
					// were 5, the fifth tap would show the panel and reset the count; the next
					// five would hide it.
					actionCount ++;
					if(actionCount == mContext.getResources().getInteger(R.integer.dg_debug_mode)){
						showLog = true;
						actionCount = 0;
						sv_open_lock_log.setVisibility(View.VISIBLE);
					}
					break;
				case LOG_CLOSE:
					actionCount ++;
					if(actionCount == mContext.getResources().getInteger(R.integer.dg_debug_mode)){
						showLog = false;
						actionCount = 0;
						sv_open_lock_log.setVisibility(View.GONE);
						// Hiding the panel also resets its text to the title, dropping earlier log
						// lines.
						et_open_log.setText(mContext.getResources().getString(R.string.dg_open_lock_log_title));
					}
					break;

				default:
					break;
				}
			}

		};
	}
	
	//初始化适配器
	public void initAdapter() {
		mAdapter = new GalleryAdapter(mContext, mData);
		gallery.setAdapter(mAdapter);
		gallery.setOnItemSelectedListener(this);
	}

	/**
	 * Only items flagged as opening take the new state. State 0 also clears the flag. mAdapter
	 * must already exist, so initAdapter must run before data arrives.
	 */
	private void refreshData(int lockState){
		if(mData != null && mData.size() >0){
			for(TNPDoorGuardKeyListOutput itemBean : mData){
				if(itemBean.isOpening()){
					itemBean.setLockState(lockState);
					if(lockState == 0){
						itemBean.setOpening(false);
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View view) {
		if(view == tv_community_name){
			// A dg_debug_mode of -1 turns the log toggle off entirely.
			if(mContext.getResources().getInteger(R.integer.dg_debug_mode) != -1){
				showOpenLog();
			}
		}
	}

	private void showOpenLog(){
		if(showLog){
			mHandler.sendEmptyMessage(LOG_CLOSE);
		}else{
			mHandler.sendEmptyMessage(LOG_SHOW);
		}
	}

	/**
	 * Appends a line only while the panel is shown. trim() drops trailing whitespace from the
	 * existing text before the new line is added.
	 */
	public void showLog(String log){
		if(showLog){
			et_open_log.setText(et_open_log.getText().toString().trim() + "\n" + log);
		}
	}
	
/***********************开锁回调处理*****************************************************/
	//开始蓝牙扫描
	public void onBleScanBegin(){
		//延时显示扫描中状态
		mHandler.sendEmptyMessageDelayed(LOCK_SCAN_BEGIN, DEVICE_OPEN_STATE_CHANGE_DELAY);
		//指定时间内扫描没有结果则进行超时处理
		mHandler.sendEmptyMessageDelayed(LOCK_SCAN_TIME_OUT, DEVICE_SCAN_TIME_OUT);
	}

	/**
	 * Rotates from -359 to 0 degrees every 500 ms, repeating without end. The linear interpolator
	 * keeps the spin at a constant speed.
	 */
	private void startAnim(View view) {
		circleAnim = ObjectAnimator.ofFloat(view, "Rotation", -359, 0);
		circleAnim.setDuration(500);
		circleAnim.setRepeatCount(ObjectAnimator.INFINITE);
		circleAnim.setInterpolator(new LinearInterpolator());
		circleAnim.start();
	}

	/**
	 * end() jumps to the final value and stops the repeat. The null check covers a result that
	 * arrives before any spinner was started.
	 */
	private void endAnim(){
		if(circleAnim != null){
			circleAnim.end();
		}
	}
	
	// 新选择的锁位置
	@Override
	public void onItemSelected(EcoGalleryAdapterView<?> parent, View view,
			int position, long id) {
		MyLog.e("----------onItemSelected() position="+position);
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

	//扫描成功,显示出来
	public void onBleScanSuccess(List<TNPDoorGuardKeyListOutput> data){
		// data must not be null, since addAll on null throws. Rendering happens later, in the
		// LOCK_SCAN_SUCCESS handler case.
		mData.clear();
		mData.addAll(data);
		// The pending scan-begin and scan timeout are removed before success is posted, so a late
		// one cannot overwrite the results view.
		mHandler.removeMessages(LOCK_SCAN_BEGIN);
		mHandler.removeMessages(LOCK_SCAN_TIME_OUT);
		mHandler.sendEmptyMessage(LOCK_SCAN_SUCCESS);
	}

	//扫描失败
	public void onBleScanFail(){
		// The pending timeout is removed so the failure is reported once, after the display delay.
		mHandler.removeMessages(LOCK_SCAN_TIME_OUT);
		mHandler.sendEmptyMessageDelayed(LOCK_SCAN_FAIL, DEVICE_OPEN_STATE_CHANGE_DELAY);
	}

	//开锁事件
	public void onOpenLock(){
		// Needs a non-empty mData with currentLockIndex in range, or get() throws.
		MyLog.e("----------执行开锁,position"+getCurrentLockIndex());
		isUnLocking = true;
		setCurrentLockViewState(LOCK_OPEN);
		// The opening flag is cleared on every item and set on the chosen one, so refreshData
		// updates only that lock.
		for (TNPDoorGuardKeyListOutput itemData : mData){
			itemData.setOpening(false);
		}
		mData.get(getCurrentLockIndex()).setOpening(true);
		mHandler.sendEmptyMessage(LOCK_OPEN);
		//发送开锁超时事件
		mHandler.sendEmptyMessageDelayed(LOCK_OPEN_TIME_OUT, DEVICE_OPEN_TIME_OUT);
		if(getOpenListener() != null){
			getOpenListener().onUnLock();
		}
	}

	//开锁成功
	public void onUnLockSuccess(){
		// Removing the timeout first ensures the attempt ends with a single success message and no
		// later timeout.
		isAutoUnLock = false;
		mHandler.removeMessages(LOCK_OPEN_TIME_OUT);
		mHandler.sendEmptyMessageDelayed(LOCK_OPEN_SUCCESS, DEVICE_OPEN_STATE_CHANGE_DELAY);
	}

	//开锁失败
	public void onUnLockFail(){
		isAutoUnLock = false;
		mHandler.removeMessages(LOCK_OPEN_TIME_OUT);
		mHandler.sendEmptyMessageDelayed(LOCK_OPEN_FAIL, DEVICE_OPEN_STATE_CHANGE_DELAY);
	}

	//生成快捷方式
	public void onShortCutCreated(){

	}

	/**
	 * Callbacks from the view to its host. onTimeout is used for an open timeout and also for scan
	 * failure or timeout.
	 */
	public interface OnBleOpenLockListener{

		//扫描
		void onScan();

		//开锁
		void onUnLock();

		//超时
		void onTimeout();

		//生成快捷方式
		void onShortCutCreate();

		//上报设备
		void onReportDevice();
	}
}
