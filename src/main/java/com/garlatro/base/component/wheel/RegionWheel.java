/*
 * Loads the region tree from the assets and shows it as three cascading wheels. Each wheel's items
 * depend on the wheel to its left: cities() reads the current province's city array and areas()
 * reads the current city's area strings, both by the current indices, so the wheels must be filled
 * in the order province, city, district. A change rebuilds the wheels to its right, resets them to
 * the first item, then reports the names joined by spaces. An unreadable asset leaves all three
 * wheels empty.
 */
package com.garlatro.base.component.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garlatro.base.component.wheel.wheelAdapter.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / district wheels read from the asset region.json
 * ([{"name":..,"city":[{"name":..,"area":[..]}]}]); every change reports "province city district".
 */
public class RegionWheel implements OnWheelChangedListener {

    public interface OnWheelFinishListener {
        void OnChange(String currentValue);
    }

    private final Context context;
    private final LinearLayout areaView;
    private final WheelView provinceView;
    private final WheelView cityView;
    private final WheelView regionView;
    private JSONArray data = new JSONArray();
    private OnWheelFinishListener finishListener;

    public RegionWheel(Context context) {
        this(context, null, null, null, null);
    }

    public RegionWheel(Context context, AttributeSet attrs, String province, String city, String region) {
        this.context = context;
        try {
            // The whole asset is read into memory before parsing, and any failure while reading or
            // parsing leaves data as an empty array.
            InputStream in = context.getAssets().open("region.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            data = new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            data = new JSONArray();
        }
        areaView = new LinearLayout(context, attrs);
        areaView.setOrientation(LinearLayout.HORIZONTAL);
        provinceView = addWheel();
        cityView = addWheel();
        regionView = addWheel();
        provinceView.setViewAdapter(new ArrayWheelAdapter(context, names(data)));
        // An initial name that is missing, empty or not found selects the first entry. The
        // province index must be set before cities() fills the city wheel, and the city index must
        // be set before areas() fills the district wheel.
        provinceView.setCurrentItem(indexOf(names(data), province));
        cityView.setViewAdapter(new ArrayWheelAdapter(context, names(cities())));
        cityView.setCurrentItem(indexOf(names(cities()), city));
        regionView.setViewAdapter(new ArrayWheelAdapter(context, areas()));
        regionView.setCurrentItem(indexOf(areas(), region));
        provinceView.addChangingListener(this);
        cityView.addChangingListener(this);
        regionView.addChangingListener(this);
    }

    private WheelView addWheel() {
        WheelView wheel = new WheelView(context);
        areaView.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static List<String> names(JSONArray array) {
        List<String> list = new ArrayList<>();
        // The null check lets a missing city array, for which optJSONArray gives null, read as no
        // names; an element that is not an object adds an empty name so that indices stay aligned
        // with the array.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            list.add(obj == null ? "" : obj.optString("name"));
        }
        return list;
    }

    private static int indexOf(List<String> list, String value) {
        // For example, B in [A, B] gives 1, while a missing or empty value gives -1, which is
        // raised to 0.
        int index = TextUtils.isEmpty(value) ? -1 : list.indexOf(value);
        return Math.max(index, 0);
    }

    private JSONArray cities() {
        JSONObject province = data.optJSONObject(provinceView.getCurrentItem());
        // optJSONArray returns null when a province has no city array, so callers of cities() must
        // handle null, as names and areas do.
        return province == null ? new JSONArray() : province.optJSONArray("city");
    }

    private List<String> areas() {
        List<String> list = new ArrayList<>();
        JSONArray cities = cities();
        JSONObject city = cities == null ? null : cities.optJSONObject(cityView.getCurrentItem());
        JSONArray area = city == null ? null : city.optJSONArray("area");
        for (int i = 0; area != null && i < area.length(); i++) {
            list.add(area.optString(i));
        }
        return list;
    }

    public View getAreaView() {
        return areaView;
    }

    public void setWheelFinishListener(OnWheelFinishListener listener) {
        finishListener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // After a province change the city wheel is rebuilt first, because the areas() call below
        // reads the city wheel's index.
        if (wheel == provinceView) {
            cityView.setViewAdapter(new ArrayWheelAdapter(context, names(cities())));
            cityView.setCurrentItem(0);
        }
        // A province or city change rebuilds the districts, while a district change rebuilds
        // nothing.
        if (wheel != regionView) {
            regionView.setViewAdapter(new ArrayWheelAdapter(context, areas()));
            regionView.setCurrentItem(0);
        }
        if (finishListener != null) {
            // With no provinces the text starts empty, and the city and district parts are added
            // only when their lists are not empty; for example, province A and city B with no
            // areas gives "A B".
            StringBuilder value = new StringBuilder(names(data).isEmpty() ? "" : names(data).get(provinceView.getCurrentItem()));
            List<String> cityNames = names(cities());
            if (!cityNames.isEmpty()) {
                value.append(' ').append(cityNames.get(cityView.getCurrentItem()));
            }
            List<String> areas = areas();
            if (!areas.isEmpty()) {
                value.append(' ').append(areas.get(regionView.getCurrentItem()));
            }
            finishListener.OnChange(value.toString());
        }
    }
}
