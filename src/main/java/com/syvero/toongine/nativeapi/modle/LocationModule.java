/*
 * Exposes a "location" module to web pages through the JS bridge, covering showing a place on a
 * map, picking a location, a single position fix and continuous position updates. Map display and
 * picking go through MapModuleRouter, and the picked result comes back through GlobalEventBus.
 * Position fixes come from an AMapLocationClient set up in the synchronized getLocation helper.
 * Each successful fix is reverse-geocoded with Geocoder into a LocationInfo, then turned into a
 * JSON CallbackObj by getObjFromLocationInfo. Only the continuous client is kept in
 * mLocationClient, so starting new updates stops the previous ones and release stops the current
 * one.
 */
package com.syvero.toongine.nativeapi.modle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.syvero.adapter.R;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.nativeapi.common.locatin.LocationInfo;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.nativeapi.router.business.MapModuleRouter;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.ToastUtils;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@JSMoudle(name = "location")
public class LocationModule extends TNModule {

    private static final String ACTION_LOCATION_OPENLOCATION = "action_location_openLocation";
    private static final String ACTION_LOCATION_CHOOSELOCATION = "action_location_chooseLocation";
    private static final String ACTION_LOCATION_GETLOCATION = "action_location_getLocation";
    private static final String TAG = LocationModule.class.getSimpleName();
    /**
     * Holds the client started for continuous updates; one-shot clients are not stored here.
     */
    private AMapLocationClient mLocationClient;

    @JSMethod(alias = "openLocation")
    public void openLocation(Activity activity, String params, BridgeWebView webView, ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_LOCATION_OPENLOCATION)) {
            return;
        }
        if (function == null) {
            return;
        }
        // An empty parameter string ends the call with no callback.
        if (params.isEmpty()) {
            return;
        }
        // The parameters go straight to the map router; this method does not report back through
        // function.
        HashMap<String, Object> enterParams = FileHelper.toHashMap(params);
        MapModuleRouter mapModuleRouter = new MapModuleRouter();
        mapModuleRouter.openLocationAtMap(activity, enterParams);

    }

    @JSMethod(alias = "chooseLocation")
    public void chooseLocation(Activity activity, String params, BridgeWebView webView, final ICallBackFunction
            function) {
        if (prepareCheck(activity, ACTION_LOCATION_CHOOSELOCATION)) {
            return;
        }

        if (function == null) {
            return;
        }
        // The listener for event key 105 is registered before the map chooser opens, so the choice
        // posted on the event bus reaches this call's JS callback.
        GlobalEventBus.register(this, 105, locationBean -> onLocationChosen(function, locationBean));
        MapModuleRouter mapModuleRouter = new MapModuleRouter();
        mapModuleRouter.chooseLocationAtMap(activity);
    }

    private static void onLocationChosen(ICallBackFunction function, GlobalBean locationBean) {
        // The chosen data is sent in its String.valueOf form, so a null payload arrives as the
        // text "null".
        Object responseData = locationBean.getValue().getData();
        function.onCallBack(
                new CallbackObj(0, "msg-default-success", String.valueOf(responseData)));
    }

    @JSMethod(alias = "getLocation")
    public void getLocation(Activity activity, String params, BridgeWebView webView, final ICallBackFunction function) {
        // Unlike the other entry points, the callback check runs before prepareCheck.
        if (function == null) {
            return;
        }
        if (prepareCheck(activity, ACTION_LOCATION_GETLOCATION)) {
            return;
        }

        // Only a WVProvider activity gets a fix; any other activity gets no callback.
        if (activity instanceof WVProvider) {
            AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    if (amapLocation != null) {
                        // Error code 0 marks a successful fix; any other code, or a null location,
                        // is reported as a failure.
                        if (amapLocation.getErrorCode() == 0) {
                            LocationInfo lInfo = getLocationInfo(activity, amapLocation.getLatitude(), amapLocation.getLongitude(), amapLocation.getAccuracy());

                            function.onCallBack(getObjFromLocationInfo(lInfo));
                            return;
                        }
                    }
                    function.onCallBack(getObjFromLocationInfo(null));
                }
            };
            getLocation(activity, mAMapLocationListener, true);
        }
    }

    /**
     * Builds the success JSON from a LocationInfo, or a failure object when it is null.
     */
    private CallbackObj getObjFromLocationInfo(LocationInfo lInfo) {
        CallbackObj obj;
        if (lInfo != null) {
            JSONObject jsono = new JSONObject();
            float longitude = lInfo.getLongitude();
            float latitude = lInfo.getLatitude();
            float accuracy = lInfo.getAccuracy();
            String province = lInfo.getProvince();
            String city = lInfo.getCity();
            String name = lInfo.getName();
            String address = lInfo.getAddress();
            try {
                jsono.put("longitude", longitude);
                jsono.put("latitude", latitude);
                jsono.put("accuracy", accuracy);
                jsono.put("province", province);
                jsono.put("city", city);
                jsono.put("name", name);
                jsono.put("address", address);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            obj = new CallbackObj(0, "msg-default-success", jsono.toString());
        } else {
            obj = new CallbackObj(-1, "msg-default-failure",
                    "data-default-failure");
        }
        return obj;
    }

    /**
     * Reads the last known position, GPS first and then network, without asking for a new fix;
     * with neither location permission it shows a toast and returns null, and it also returns null
     * when neither provider has a cached position.
     */
    private LocationInfo getLocationInfo(Context activity) {
        LocationInfo lInfo = null;
        LocationManager lm = (LocationManager) activity
                .getSystemService(Context.LOCATION_SERVICE);
        Location loc;
        if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                .PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager
                        .PERMISSION_GRANTED) {
            ToastUtils.makeText(activity, activity.getString(R.string.toongine_no_location_permmession), Toast.LENGTH_LONG).show();
        } else {
            if (lm != null) {
                loc = lm
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (loc == null) {
                    loc = lm
                            .getLastKnownLocation(LocationManager
                                    .NETWORK_PROVIDER);
                }
                if (loc == null) {
                    return lInfo;
                }
                lInfo = getLocationInfo(activity, loc.getLatitude(), loc.getLongitude(), loc.getAccuracy());
            }

        }

        return lInfo;
    }

    private LocationInfo getLocationInfo(Context activity, double latitude,
                                         double longitude, float accuracy) {

        // Coordinates are narrowed to float for LocationInfo; near longitude 116 one float step is
        // about 0.0000076 degrees, while Geocoder below still gets the full doubles.
        LocationInfo locationInfo = new LocationInfo((float) latitude, (float) longitude, accuracy);
        try {
            Geocoder gcd;
            // From Android N the display locale category is used, so place names follow the
            // display language.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                gcd = new Geocoder(activity,
                        Locale.getDefault(Locale.Category.DISPLAY));
            } else {
                gcd = new Geocoder(activity,
                        Locale.getDefault());
            }

            // Asks for at most one address; this Geocoder call is synchronous.
            List<Address> addresses = gcd.getFromLocation(latitude,
                    longitude, 1);

            if (addresses != null && addresses.size() > 0) {
                // Address fields map as admin area to province, locality to city, feature name to
                // address and sub-locality to name.
                locationInfo.setProvince(addresses.get(0).getAdminArea());
                locationInfo.setCity(addresses.get(0).getLocality());
                locationInfo.setAddress(addresses.get(0).getFeatureName());
                locationInfo.setName(addresses.get(0).getSubLocality());
            }

        } catch (IOException e) {
            // When the lookup fails, the coordinates are still returned without address fields.
            e.printStackTrace();
        }
        return locationInfo;
    }

    /**
     * 移动端定时器坐标获取
     */
    @JSMethod(alias = "onLocationChange", type = "event")
    public void onLocationChange(Activity activity, String params, BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_LOCATION_OPENLOCATION)) {
            return;
        }
        if (function == null) {
            return;
        }
        Activity mDefFragment = activity;
        if (mDefFragment instanceof WVProvider) {
            // Updates keep arriving at the client's interval; failed fixes are skipped with no
            // callback, so the page only hears about good positions.
            AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    if (amapLocation != null) {
                        if (amapLocation.getErrorCode() == 0) {
                            LocationInfo lInfo = getLocationInfo(activity, amapLocation.getLatitude(), amapLocation.getLongitude(), amapLocation.getAccuracy());
                            function.onCallBack(getObjFromLocationInfo(lInfo));
                        }
                    }
                }
            };

            // false selects a continuous client that replaces any earlier one.
            getLocation(activity, mAMapLocationListener, false);
        }
    }

    /**
     * Synchronized so two calls cannot read and replace mLocationClient at the same time.
     */
    synchronized private void getLocation(Context gdetail, AMapLocationListener mAMapLocationListener, boolean isOnceLocate) {
        Log.e("TAG", "正在执行获取getLocation方法");

        AMapLocationClient mLocationClient = null;//声明AMapLocationClient类对象
        //声明AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = null;

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //返回逆地址信息
        mLocationOption.setNeedAddress(true);
        if (isOnceLocate) {
            //设置单次定位或者连续定位。true为单次定位，false为连续定位
            mLocationOption.setOnceLocation(true);
            if (mLocationOption.isOnceLocation()) {
                mLocationOption.setOnceLocationLatest(true);
            }
        }

        //设置是否开启WiFi扫描
        mLocationOption.setWifiActiveScan(true);

        //设置是否允许模拟软件Mock位置结果
        mLocationOption.setMockEnable(true);

        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);

        //给定位客户端对象设置定位参数
        if (isOnceLocate) {
            // One-shot clients stay local, so release does not reach them.
            mLocationClient = new AMapLocationClient(gdetail);
        } else {
            // The earlier continuous client is stopped before the field is overwritten; afterwards
            // no reference to it remains to stop its listener.
            if (null != this.mLocationClient) {
                this.mLocationClient.stopLocation();
            }

            mLocationClient = new AMapLocationClient(gdetail);
            this.mLocationClient = mLocationClient;
        }

        // Options, including the 2000 ms interval that paces continuous updates, are applied
        // before the listener is set and locating starts.
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        mLocationClient.setLocationListener(mAMapLocationListener);

        //启动定位
        mLocationClient.startLocation();
    }


    @Override
    public void release() {
        // Stops the stored continuous client, if one was started.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }
}
