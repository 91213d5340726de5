/*
 * Hosts one chat input panel at a time below the input bar, and sizes and shows it. showPanel
 * clears the container and asks the factory for the cached panel of the chosen type. The factory
 * is the one given to setPanelFactory, or else a PanelFactoryImp over the hosting Activity.
 * showPanel then applies per-type settings, adds the panel's view and makes the container visible.
 * Because the factory keeps one panel per type, the other public methods reach those same
 * instances to refresh emoji tags, forward text changes, set the function input type or pass on
 * permission results.
 */
package com.syvero.panel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvero.panel.interfaces.IPanel;
import com.syvero.panel.interfaces.IPanelFactory;
import com.syvero.panel.interfaces.OnPanelItemClickListener;
import com.syvero.panel.utils.PanelHelper;
import com.syvero.panel.utils.VoiceRecordHelper;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.List;

public class PanelContainer extends FrameLayout {

    private ObjectAnimator mShowAnim;
    private IPanelFactory mFactory;
    private String mPanelMode;//聊天界面类型
    /**
     * Height last applied by initHeight: 200dp for the function panel, otherwise PanelHelper's
     * stored panel height.
     */
    private int mHeight;

    /**
     * Decibel callback of the voice panel, captured only by the two-argument showPanel for
     * TYPE_VOICE; null until then.
     */
    private VoiceRecordHelper.OnCallBackSoundDecibel mOnCallBackSoundDecibel;

    public VoiceRecordHelper.OnCallBackSoundDecibel getCallBackSoundDecibel() {
        return mOnCallBackSoundDecibel;
    }


    public PanelContainer(Context context) {
        this(context, null);
    }

    public PanelContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts hidden and appears only once showPanel runs.
        setVisibility(GONE);
    }

    public void showPanel(int type, OnPanelItemClickListener listener) {
        // Cached panels are re-added on every show, so the previous child must be detached first;
        // Android refuses to add a view that already has a parent.
        removeAllViews();
        initDefPanelFactory();
        initHeight(type);
        // The listener only matters the first time a type is created; later calls return the
        // cached panel unchanged.
        IPanel panel = mFactory.obtainPanel(type, listener);
        if (panel != null) {
            // These casts rely on the factory mapping TYPE_VOICE and TYPE_APP to these classes, as
            // PanelFactoryImp does.
            if (PanelFactoryImp.TYPE_VOICE == type) {
                mOnCallBackSoundDecibel = ((PanelVoiceUpCancelView) panel)
                        .getOnCallBackSoundDecibel();
            }
            if (PanelFactoryImp.TYPE_APP == type) {
                ((PanelAppView) panel).setAppPanelMode(mPanelMode);
            }
            addView(panel.obtainView());
        }
        // Runs even when the factory returned null, so an unknown type shows an empty container at
        // the new height.
        showPanel();
    }

    /**
     * Same flow as the two-argument variant, but it pushes inputType into the function panel and
     * does not capture the voice decibel callback.
     */
    public void showPanel(int type, OnPanelItemClickListener listener, int inputType) {
        removeAllViews();
        initDefPanelFactory();
        initHeight(type);
        IPanel panel = mFactory.obtainPanel(type, listener);
        if (panel != null) {
            if (PanelFactoryImp.TYPE_APP == type) {
                ((PanelAppView) panel).setAppPanelMode(mPanelMode);
            } else if (PanelFactoryImp.TYPE_FUNCTION == type) {
                ((PanelFunctionView) panel).setInputType(inputType);
            }
            addView(panel.obtainView());
        }
        showPanel();
    }

    private void initHeight(int type) {
        // Example: TYPE_FUNCTION gives 200dp converted to pixels; TYPE_EMOJI, TYPE_VOICE and every
        // other type use PanelHelper's panel container height.
        switch (type) {
            case PanelFactoryImp.TYPE_FUNCTION:
                mHeight = ScreenUtil.dp2px(200);
                break;
            default:
                mHeight = PanelHelper.getPanelContainerHeight(getContext().getApplicationContext());
                break;
        }
        // The existing layout params are edited in place, so the container must already be
        // attached to a parent.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = mHeight;
        setLayoutParams(lp);
    }

    public void showPanel() {
        // isShown also checks ancestors. Under a hidden parent this re-sets VISIBLE.
        if (!isShown()) {
            setVisibility(VISIBLE);
        }
    }

    public void hidePanel() {
        // GONE rather than INVISIBLE, so the hidden container gives its space back to the layout.
        if (getVisibility() != GONE)
            setVisibility(GONE);
    }

    public void setPanelFactory(IPanelFactory factory) {
        this.mFactory = factory;
    }

    /**
     * 打开表情面板时刷新局部属性数据
     */
    public void refreshEmojiTags(OnPanelItemClickListener listener, String localMark, String pageType) {
        // May create the factory and the emoji panel; if that panel's view was never built, its
        // tag chooser and pages are still null and the refresh changes nothing.
        initDefPanelFactory();
        PanelEmojiView mPanelView = (PanelEmojiView) mFactory.obtainPanel(PanelFactoryImp.TYPE_EMOJI, listener);
        if (mPanelView != null) {
            mPanelView.refreshEmojiTags(localMark, pageType);
        }
    }

    /**
     * 文本框变化时如果大于0
     * 表情面板显示添加按钮
     *
     * @param text 输入文本
     */
    public void onTextChanged(String text, OnPanelItemClickListener listener) {
        // Does nothing until a factory exists, whether from setPanelFactory or an earlier show.
        if (mFactory != null) {
            PanelEmojiView mPanelView = (PanelEmojiView) mFactory.obtainPanel(PanelFactoryImp.TYPE_EMOJI, listener);
            if (mPanelView != null) {
                mPanelView.onTextChanged(text);
            }
        }
    }

    /**
     * 自定义扩展按钮的Item内容
     */
    public void setCustomFunctionItemByChatType(int inputType, OnPanelItemClickListener listener) {
        initDefPanelFactory();
        // Stores the input type on the cached function panel; it is read the next time that panel
        // builds its grid pages.
        PanelFunctionView mPanelView = (PanelFunctionView) mFactory.obtainPanel(PanelFactoryImp.TYPE_FUNCTION, listener);
        if (mPanelView != null) {
            mPanelView.setInputType(inputType);
        }
    }

    private void initDefPanelFactory() {
        if (mFactory == null) {
            // Casting here throws ClassCastException if the container was created with a
            // non-Activity Context.
            mFactory = new PanelFactoryImp((Activity) getContext());
        }
    }

    public void setPanelMode(String chatMode) {
        this.mPanelMode = chatMode;
    }

    public void changeContainerHeight() {
        // Example: container at 600px and keyboard at 800px gives a height of 800px; a keyboard
        // height of 0 leaves the height unchanged.
        int keyHeight = PanelHelper.getInputMethodHeight(getContext().getApplicationContext());
        if (getHeight() != keyHeight && keyHeight != 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = keyHeight;
            setLayoutParams(lp);
        }
    }

    public void onPermissionGranted(int type, List<String> perms) {
        IPanel panelView = null;
        if (mFactory != null) {
            // The null listener is ignored for a panel that already exists; a voice panel never
            // shown is created here without a listener.
            panelView = mFactory.obtainPanel(type, null);
        }
        if (panelView != null) {
            // Only the voice panel receives permission results; every other type is ignored.
            switch (type) {
                case PanelFactoryImp.TYPE_VOICE:
                    panelView.onPermissionGranted(type, perms);
                    break;
                default:
                    break;
            }
        }
    }

    public void onPermissionDenied(int type, List<String> perms) {
        IPanel panelView = null;
        if (mFactory != null) {
            panelView = mFactory.obtainPanel(type, null);
        }
        if (panelView != null) {
            switch (type) {
                case PanelFactoryImp.TYPE_VOICE:
                    panelView.onPermissionDenied(type, perms);
                    break;
                default:
                    break;
            }
        }
    }
}
