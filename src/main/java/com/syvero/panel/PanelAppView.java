/*
 * Shows the chat's input-panel apps as a four-column grid of title cells that is filled
 * asynchronously from PanelModel. The mode set through setAppPanelMode is read only when
 * obtainView builds the query, so it has to be set before obtainView to take effect. A successful
 * fetch replaces the shared list mApps and notifies the grid's adapter, which reads the same list
 * for its count and its cells. A tap wraps the tapped entry in an ItemApp and passes it, with its
 * position, to the panel listener.
 */
package com.syvero.panel;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.calsatec.common.base.callback.TmailModelListener;
import com.syvero.panel.bean.ItemApp;
import com.syvero.panel.bean.TNPGetInputPanelAppInput;
import com.syvero.panel.bean.TNPGetInputPanelAppOutForm;
import com.syvero.panel.interfaces.IPanel;
import com.syvero.panel.interfaces.OnPanelItemClickListener;
import com.syvero.panel.model.PanelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * App panel: the input-panel apps of the chat (toon://appProvider/getListInputPanelApp) in a
 * grid; a tap reports TYPE_APP with the ItemApp.
 */
public class PanelAppView extends FrameLayout implements IPanel {

    private final OnPanelItemClickListener mListener;
    private final GridView mGridView;
    /**
     * Shared by the adapter and the fetch callback, so adapter positions index straight into it;
     * each successful fetch replaces its whole content.
     */
    private final List<TNPGetInputPanelAppOutForm> mApps = new ArrayList<>();
    /**
     * Null until setAppPanelMode is called, in which case the query goes out with a null mode.
     */
    private String mAppPanelMode;

    public PanelAppView(Activity activity, OnPanelItemClickListener listener) {
        super(activity);
        mListener = listener;
        mGridView = new GridView(activity);
        mGridView.setNumColumns(4);
        mGridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mApps.size();
            }

            @Override
            public Object getItem(int position) {
                return mApps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused only when it is already a TextView; cells show the
                // title only, with no icon.
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                tv.setGravity(Gravity.CENTER);
                // 12 dp in pixels, e.g. 36 px at density 3, used on all four sides.
                int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
                tv.setText(mApps.get(position).getAppTitle());
                return tv;
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The position and the wrapped entry carry the tap; -1 and the empty string
                    // are the fixed values for the other two slots on app taps.
                    mListener.onPanelItemClick(PanelFactoryImp.TYPE_APP, position, new ItemApp(mApps.get(position)), -1, "");
                }
            }
        });
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The chat mode the apps are asked for. */
    public void setAppPanelMode(String mode) {
        mAppPanelMode = mode;
    }

    @Override
    public View obtainView() {
        TNPGetInputPanelAppInput input = new TNPGetInputPanelAppInput();
        input.setMode(mAppPanelMode);
        // Each obtainView call starts a new fetch, and its result arrives through this listener
        // after obtainView has returned.
        PanelModel.getInstance().getListInputPanelApp(input, new TmailModelListener<List<TNPGetInputPanelAppOutForm>>() {
            @Override
            public void onSuccess(List<TNPGetInputPanelAppOutForm> apps) {
                // Cleared before adding, so a null result empties the grid instead of leaving the
                // previous apps shown.
                mApps.clear();
                if (apps != null) {
                    mApps.addAll(apps);
                }
                ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
        // Returned at once, before any apps arrive; the grid fills in when onSuccess runs.
        return this;
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
    }
}
