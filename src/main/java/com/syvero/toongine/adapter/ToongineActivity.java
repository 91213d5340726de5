/*
 * Hosts a ToongineView in an activity. onCreate reads the launch bundle into extraOpenPhxAppInfo
 * and two parameter maps, builds the view, applies navigation-bar and window options from the app
 * info, and hands a ManifestBo to the view to load. The activity also acts as the view's
 * ToongineProvider: it answers info getters, shows toasts and a loading state in the view's shared
 * toast layout, and forwards network changes, permission and activity results and, when enabled,
 * NFC card reads. Lifecycle callbacks reach the page as events only after setAppLife(true).
 */
package com.syvero.toongine.adapter;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.adapter.R;
import com.syvero.toon.view.ToastUtils;
import com.syvero.toongine.adapter.bean.ManifestBo;
import com.syvero.toongine.adapter.view.NavigationBarView;
import com.syvero.toongine.adapter.view.ToongineView;
import com.syvero.toongine.adapter.view.lister.LoadStateListener;
import com.syvero.toongine.aewebview.jsbridge.ToongineProvider;
import com.syvero.toongine.common.AppInfoPhx;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.toongine.common.utils.ScreenUtil;
import com.syvero.toongine.common.utils.ThreadPool;
import com.syvero.toongine.nativeapi.common.net.netchange.NetEvent;
import com.syvero.toongine.nativeapi.common.nfc.SPEC;
import com.syvero.toongine.nativeapi.common.nfc.reader.ReaderManager;
import com.syvero.toongine.nativeapi.common.page.loading.IOSLoadingView;
import com.syvero.toongine.nativeapi.common.refreshView.widget.SpringView;
import com.syvero.toongine.nativeapi.share.ShareUtil;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.MorePageUtil;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;
import com.syvero.tutils.ThemeUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ToongineActivity extends AppCompatActivity implements NetEvent, ToongineProvider {

  /**
   * Toast type that shows the progress spinner instead of an image.
   */
  private static final String ICON_TYPE_LOADING = "loading";
  private static final String ICON_TYPE_SUCCESS = "success";
  private ToongineView toongineView;
  /**
   * Built in prepareData from the extra's user info; stays null when the launch bundle or extra is
   * missing.
   */
  private HashMap<String, Object> userInfo = null;
  private HashMap<String, Object> appInfo = null;
  private static final String APPINFO_CUSTOMNAV = "customNav";
  private static final String APPINFO_HINDENCLOSEBTN = "hiddenCloseBtn";
  private static final String APPINFO_HINDENRIGHTBTN = "hiddenRightBtn";
  /**
   * Icon the toast image held before the first custom bitmap replaced it; restored for the success
   * type.
   */
  private Drawable defaultToastIcon;
  /**
   * Set once the default icon is captured, so later custom icons never overwrite the saved
   * original.
   */
  private boolean defaultToastIconSaved;

  NavigationBarView navigationBarView;
  private ExtraOpenPhxAppInfo extraOpenPhxAppInfo;
  /**
   * Shared by all instances: each new activity registers under the current value and then bumps
   * it, so ids run 0, 1, 2 in creation order.
   */
  private static int defaultPageId = 0;
  /**
   * Gates sentLifeCycle; stays false until setAppLife(true).
   */
  private boolean observerAppLife = false;

  /**
   * NFC读取卡
   */
  private boolean nfcEnabled = false;
  private NfcAdapter mNfcAdapter;
  /**
   * Targets this activity's own class, so foreground NFC dispatch redelivers tag intents through
   * onNewIntent.
   */
  private PendingIntent mPendingIntent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    MorePageUtil.getSingleton().addPageId(this, defaultPageId);
    ++defaultPageId;
  }

  /**
   * prepareData must run before loadData, and the navigation bar must be wired to toongineView
   * before loadData toggles its buttons.
   */
  private void initView() {
    ScreenUtil.init(this);
    setContentView(R.layout.toongine_activity_layout);
    prepareData();
    FrameLayout rootView = findViewById(R.id.toongine_rootview);
    // The view is created in code and added to the root frame at full size.
    toongineView = new ToongineView(this);
    toongineView.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    rootView.addView(toongineView);
    navigationBarView = findViewById(R.id.toongine_navigationBarView);
    navigationBarView.setToongineView(toongineView);
    loadData();
  }

  public void prepareData() {
    // When the bundle is absent, only a toast is shown, and extraOpenPhxAppInfo, userInfo and
    // appInfo stay null (loadData then closes the screen).
    Bundle bundleapp = getIntent().getBundleExtra("EXTRA_OPEN_INFO");
    if (bundleapp == null) {
      ToastUtils.showTextToast(getString(R.string.toongine_url_error));
    } else {
      Serializable serializable = bundleapp.getSerializable("EXTRA_OPEN_INFO");
      extraOpenPhxAppInfo = (ExtraOpenPhxAppInfo) serializable;
      if (extraOpenPhxAppInfo != null) {
        // Wraps the raw app info in AppInfoPhx so that loadData can read its flags as a map.
        extraOpenPhxAppInfo.setAppInfoPhx(new AppInfoPhx(extraOpenPhxAppInfo.getAppInfo()));
        userInfo = ApiUtils.genParamsMap(this, String.valueOf(extraOpenPhxAppInfo.getUserInfo()));
        appInfo = ApiUtils.genParamsMap(this, String.valueOf(extraOpenPhxAppInfo.getAppInfo()));
      }
    }
  }

  public void loadData() {
    // Without launch info there is nothing to load, so the screen closes at once.
    if (extraOpenPhxAppInfo == null) {
      finish();
      return;
    }
    ManifestBo manifestBo = new ManifestBo();
    // Each flag hides a part only when its key is present and true; an absent key keeps the
    // default. customNav hides the whole bar.
    if (extraOpenPhxAppInfo.getAppInfoPhx().getAppInfoMap().containsKey(APPINFO_CUSTOMNAV)
        && (boolean) extraOpenPhxAppInfo.getAppInfoPhx().getAppInfoMap().get(APPINFO_CUSTOMNAV)) {
      navigationBarView.setVisibility(View.GONE);
    }
    if (extraOpenPhxAppInfo.getAppInfoPhx().getAppInfoMap().containsKey(APPINFO_HINDENCLOSEBTN)
        && (boolean) extraOpenPhxAppInfo.getAppInfoPhx().getAppInfoMap().get(APPINFO_HINDENCLOSEBTN)) {
      navigationBarView.isShowCloseBtn(false);
    }
    if (extraOpenPhxAppInfo.getAppInfoPhx().getAppInfoMap().containsKey(APPINFO_HINDENRIGHTBTN)
        && (boolean) extraOpenPhxAppInfo.getAppInfoPhx().getAppInfoMap().get(APPINFO_HINDENRIGHTBTN)) {
      navigationBarView.isShowSharaBtn(false);
    } else {
      // The share button stays visible, and the bar is registered for share changes.
      navigationBarView.registerShareChange();
    }
    manifestBo.setExtraOpenPhxAppInfo(extraOpenPhxAppInfo);
    // A non-empty baseInfo is parsed as a manifest. Otherwise the plain URL is opened and the
    // stored share info is reset to an empty JSON object.
    if (extraOpenPhxAppInfo.getBaseInfo() != null && !TextUtils.isEmpty(extraOpenPhxAppInfo.getBaseInfo().toString())) {
      // setAppWindow posts its work, so it reads OpenPhxAppInfo only after the next two lines have
      // stored it.
      setAppWindow();
      OpenPhxAppInfo openPhxAppInfo = ToongineUtils.getManifestInfo(extraOpenPhxAppInfo.getBaseInfo().toString());
      extraOpenPhxAppInfo.setOpenPhxAppInfo(openPhxAppInfo);
    } else {
      manifestBo.setOpenUrl(extraOpenPhxAppInfo.getUrl());
      ShareUtil.getInstance().saveShareInfo(this, "{}");
    }
    toongineView.setOnLoadStateListener(new LoadStateListener() {
      @Override public void onLoadSucsess() {

      }

      @Override public void onLoadFailed() {

      }

      @Override public void onProgressChanged(int newProgress) {
        navigationBarView.getNavProgress().setProgress(newProgress);
        // At 100 the bar stays full for one second and then hides. Any lower value, such as a new
        // load starting, shows it again.
        if (newProgress == 100) {
          navigationBarView.getNavProgress().postDelayed(
              () -> navigationBarView.getNavProgress().setVisibility(View.GONE), 1000);
        } else {
          navigationBarView.getNavProgress().setVisibility(View.VISIBLE);
        }
      }
    });
    toongineView.loadManifest(this, manifestBo);
    // Sent only if setAppLife(true) ran before loadData.
    if (observerAppLife) {
      sentLifeCycle("onCreate");
    }
  }

  private void setAppWindow() {
    // Runs on the main thread after the current call returns.
    ThreadPool.getMainHandler().post(() -> {
      Button closeActHidebar = findViewById(R.id.toongine_hidecloseButton);
      initScreenOrientation(
          (extraOpenPhxAppInfo.getOpenPhxAppInfo().getRotation() == 0 ? 2 : 1));
      // A nonzero navHidden hides the bar and shows a translucent close button in its place, so
      // the user can still leave the screen.
      if (extraOpenPhxAppInfo.getOpenPhxAppInfo().getNavHidden() != 0) {
        closeActHidebar.setBackgroundDrawable(ThemeUtil.getDrawableWithColor("common_close", "translucent"));
        navigationBarView.setVisibility(View.GONE);
        closeActHidebar.setVisibility(View.VISIBLE);
        closeActHidebar.setOnClickListener(v -> finish());
      }
    });
  }

  private void initScreenOrientation(int orientation) {
    // Only 2 gives portrait; every other value, including 1, gives landscape.
    setRequestedOrientation(2 == orientation ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  @Override
  public ToongineView getToongineView() {
    return toongineView;
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // If the view handles back itself, the activity stays open; otherwise back closes it.
      if (toongineView.interceptBack()) {
        result = false;
      } else {
        finish();
        result = true;
      }
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarded to ToonResultManager after the default handling.
    com.syvero.toongine.nativeapi.router.resultmanager.ToonResultManager.onActivityResult(this, requestCode,
        resultCode, data);
  }

  @Override public OpenPhxAppInfo getOpenAppInfo() {
    // Returns null when no launch info was read.
    return extraOpenPhxAppInfo == null ? null : extraOpenPhxAppInfo.getOpenPhxAppInfo();
  }

  @Override public ExtraOpenPhxAppInfo getExtraOpenPhxAppInfo() {
    return this.extraOpenPhxAppInfo;
  }

  @Override public void onNetChange(String netMobile) {
    JSONObject json = new JSONObject();
    try {
      // "-1" means no connection: the page gets isConnect false and no type. Any other value is
      // passed as the type with isConnect true.
      if (netMobile.equals("-1")) {
        json.put("isConnect", false);
      } else {
        json.put("isConnect", true);
        json.put("type", netMobile);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    toongineView.dispatch("event_net_onNetworkStatusChange", json.toString(), null);
  }

  @Override public SpringView getSpringView() {
    return toongineView.getSpringView();
  }

  @Override
  public void setOnTitleChange(String titleChange) {
    toongineView.setTitle(titleChange);
  }

  /**
   * 显示提示信息
   *
   * @param text contents 内容
   * @param icon type 类型
   * @param duration 显示时长
   */
  @Override public void showToast(String text, String icon, int duration, Boolean mask) {
    // getShowView returns null for empty text, so an empty message shows nothing.
    View view = getShowView(text, icon);
    // If a toast is already visible, the new call is ignored.
    if (view != null && !view.isShown()) {
      if (mask) {
        view.setClickable(true);
      }

      view.setVisibility(View.VISIBLE);
      // duration is in milliseconds. The delayed hideView hides whatever the shared toast layout
      // shows at that moment.
      ThreadPool.getMainHandler().postDelayed(() -> hideView(), duration);
    }
  }

  /**
   * 显示loading
   *
   * @param text 内容
   */
  @Override
  public void showLoading(String text, Boolean mask) {
    // Clears any visible toast first, so the isShown check below lets the loading state appear.
    hideView();
    View view = getShowView(text, ICON_TYPE_LOADING);
    if (view != null && !view.isShown()) {
      if (mask) {
        view.setClickable(true);
      }

      view.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 隐藏提示框
   *
   * @return 是否成功
   */
  @Override
  public boolean hideView() {
    boolean isSuccess = false;

    // Toast, loading and icon all share one layout inside the view. Hiding resets the image, the
    // spinner and the click-blocking mask.
    View view = getToongineView().findViewById(R.id.toongine_base_toast);
    if (view != null) {
      ImageView im = view.findViewById(R.id.image_toast_prompt);
      IOSLoadingView pBar = view.findViewById(R.id.toongine_toast_progress);

      view.setVisibility(View.GONE);
      im.setVisibility(View.GONE);
      pBar.setVisibility(View.GONE);
      // Drops the mask so touches pass through again.
      view.setClickable(false);

      isSuccess = true;
    }

    return isSuccess;
  }

  /**
   * 显示view
   *
   * @return view
   */
  private View getShowView(String text, String type) {
    View view = null;

    // Empty or null text returns null and leaves the layout untouched.
    if (!TextUtils.isEmpty(text)) {
      view = getToongineView().findViewById(R.id.toongine_base_toast);
      TextView tv = view.findViewById(R.id.tv_toast_prompt);
      ImageView im = view.findViewById(R.id.image_toast_prompt);
      IOSLoadingView pBar = view.findViewById(R.id.toongine_toast_progress);
      tv.setText(text);
      tv.setGravity(Gravity.CENTER);

      // success restores the saved default icon, and loading shows the spinner. Any other
      // non-empty type is read as a file path for a bitmap, and an empty type shows text only.
      switch (type) {
        case ICON_TYPE_SUCCESS: {
          if (defaultToastIconSaved) {
            im.setImageDrawable(defaultToastIcon);
          }
          im.setVisibility(View.VISIBLE);
          break;
        }
        case ICON_TYPE_LOADING: {
          pBar.setVisibility(View.VISIBLE);
          break;
        }
        default:
          if (!TextUtils.isEmpty(type)) {
            // Saves the original icon once, before the first custom bitmap replaces it.
            if (!defaultToastIconSaved) {
              defaultToastIcon = im.getDrawable();
              defaultToastIconSaved = true;
            }
            Bitmap bitmap = FileHelper.getPathBitmap(type);
            im.setVisibility(View.VISIBLE);
            im.setImageBitmap(bitmap);
          } else {
            tv.setGravity(Gravity.CENTER);
          }
      }
    }

    return view;
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    toongineView.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override public void enableNFC(boolean enableNFC) {
    // Stored so that onNewIntent ignores tags after NFC is switched off.
    nfcEnabled = enableNFC;
    if (enableNFC) {
      // The adapter and pending intent are created lazily, once, on the first enable.
      if (mNfcAdapter == null) {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        mPendingIntent = PendingIntent.getActivity(this, 0,
            new Intent(this, getClass()), 0);
      }
      // getDefaultAdapter returns null on devices without NFC
      if (mNfcAdapter != null) {
        // Null filters and tech lists dispatch every tag to this activity while it is in the
        // foreground.
        mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
      }
    } else if (mNfcAdapter != null) {
      mNfcAdapter.disableForegroundDispatch(this);
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    Tag detectedTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
    // Reads only when NFC is enabled and the intent carries a tag.
    if (nfcEnabled && detectedTag != null) {
      ReaderManager.readCard(detectedTag, (event, card) -> {
        if (event == SPEC.EVENT.FINISHED) {
          // Only a finished read is posted on GlobalEventBus; other reader events are dropped.
          GlobalEventBus.post(new GlobalBean(107, new Value(0, "msg-success", card)));
        }
      });
    }
  }

  @Override public HashMap<String, Object> getUserInfo() {
    return userInfo;
  }

  @Override public HashMap<String, Object> getAppInfo() {
    return appInfo;
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (observerAppLife) {
      sentLifeCycle("onStart");
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (observerAppLife) {
      sentLifeCycle("onResume");
    }
  }

  @Override protected void onPause() {
    super.onPause();
    // Clears keep-screen-on so the device may sleep while the page is paused.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if (observerAppLife) {
      sentLifeCycle("onPause");
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (observerAppLife) {
      sentLifeCycle("onStop");
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (observerAppLife) {
      sentLifeCycle("onDestroy");
    }
    // Teardown order: unregister from the bus, drop the page id from MorePageUtil, then destroy
    // the view.
    GlobalEventBus.unRegister(this);
    MorePageUtil.getSingleton().removePageId(this);
    toongineView.destroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    super.onSaveInstanceState(outState, outPersistentState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (observerAppLife) {
      sentLifeCycle("onSaveInstanceState");
    }
  }

  /**
   * Must be called to receive lifecycle events, since each callback checks this flag when it runs.
   */
  public void setAppLife(boolean isObsever) {
    this.observerAppLife = isObsever;
  }

  private void sentLifeCycle(String lifeCycle) {
    // The page receives the callback name, such as "onResume", as the event data.
    toongineView.dispatch("event_app_lifecycle", lifeCycle, null);
  }
}
