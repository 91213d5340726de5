/*
 * Creates chat input panels on demand and keeps one instance per type for the life of the factory.
 * obtainPanel looks the type up in a SparseArray and builds a panel only on a miss, so a listener
 * passed on a later call is ignored. Types without a panel class return null and are never cached.
 */
package com.syvero.panel;

import android.app.Activity;
import android.util.SparseArray;

import com.syvero.panel.interfaces.IPanel;
import com.syvero.panel.interfaces.IPanelFactory;
import com.syvero.panel.interfaces.OnPanelItemClickListener;

public class PanelFactoryImp implements IPanelFactory {


    public static final int TYPE_VOICE = 0x01;
    public static final int TYPE_VIDEO = 0x02;
    public static final int TYPE_PHOTO = 0x03;
    public static final int TYPE_EMOJI = 0x04;
    public static final int TYPE_APP = 0x05;
    public static final int TYPE_FUNCTION = 0x06;
    /**
     * TYPE_DELETE, TYPE_FACE_SHOP, TYPE_EMOJI_TAG and TYPE_SEND_ITEM are reported by the panels
     * through onPanelItemClick rather than built here.
     */
    public static final int TYPE_DELETE = 0x00;
    public static final int TYPE_FACE_SHOP = 0x07;//表情商店
    public static final int TYPE_EMOJI_TAG = 0x08;
    public static final int TYPE_EMOJI_ITEM = 0x09;

    public static final int TYPE_CALL_AUDIO = 0x0a;
    public static final int TYPE_CALL_VIDEO = 0x0b;
    public static final int TYPE_CONFERENCE = 0x0c;


    //自定义聊天面板标记位
    public static final int TYPE_NEW_EMOJI = 0x0d;
    public static final int TYPE_SEND_ITEM = 0x0e;

    private final Activity mActivity;
    /**
     * Panel cache keyed by type; entries are never removed.
     */
    private SparseArray<IPanel> mCatch;

    public PanelFactoryImp(Activity activity) {
        this.mCatch = new SparseArray<>();
        this.mActivity = activity;
    }

    @Override
    public IPanel obtainPanel(int type, OnPanelItemClickListener listener) {
        IPanel panel = mCatch.get(type);
        if (panel == null) {
            // Each panel gets the factory's Activity, which meets the Activity check in the emoji
            // panels' constructors.
            switch (type) {
                case TYPE_EMOJI:
                    panel = new PanelEmojiView(mActivity, listener);
                    break;
                case TYPE_VOICE:
                    panel = new PanelVoiceUpCancelView(mActivity, listener);
                    break;
                case TYPE_APP:
                    panel = new PanelAppView(mActivity, listener);
                    break;
                case TYPE_FUNCTION:
                    panel = new PanelFunctionView(mActivity, listener);
                    break;
                case TYPE_NEW_EMOJI:
                    panel = new PanelNewEmojiView(mActivity, listener);
                    break;
                default:
                    break;
            }

            // Only built panels are cached, so an unknown type keeps returning null.
            if (panel != null)
                mCatch.put(type, panel);
        }
        return panel;
    }
}
