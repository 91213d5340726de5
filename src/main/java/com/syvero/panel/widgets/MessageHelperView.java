/*
 * Shows a full-screen helper overlay: a PanelContainer with panel 6, a search bar, close and
 * settings buttons, a mark label, and a blurred copy of another view behind them. showHelperView
 * attaches the overlay to a caller's ViewGroup after a 10 ms main-thread delay, and
 * closeHelperView hides it with GONE after the same delay without detaching it. showPanelView
 * supplies the OnInputPanelListener; each forwarding path checks it for null, so clicks are
 * ignored until it is set. Panel and header clicks go to that listener, and some of them close the
 * overlay. Voice input is delegated to a MessageControlVoiceView created lazily and kept; text and
 * emoji input each open a new MessageInputPop.
 */
package com.syvero.panel.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.panel.MessageControlBar;
import com.syvero.panel.PanelContainer;
import com.syvero.panel.PanelVoicePopWindow;
import com.syvero.panel.R;
import com.syvero.panel.adapter.ChatEmojiGridViewAdapter;
import com.syvero.panel.bean.TNPInputEntity;
import com.syvero.panel.bean.TNPNoticeMenu;
import com.syvero.panel.interfaces.OnPanelItemClickListener;
import com.syvero.panel.utils.BlurringView;
import com.syvero.panel.utils.MessageInputExtensibleUtils;
import com.syvero.panel.utils.PanelHelper;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.StatusBarUtil;

import java.io.IOException;

public class MessageHelperView extends FrameLayout implements OnPanelItemClickListener, View.OnClickListener {

    /**
     * These mirror MessageInputExtensibleUtils input types and are passed through as
     * controlBarType; only CONTTROL_REPLY_TYPE is tested in this class, by showPanelView.
     */
    public static int CONTTROL_COMMON_TYPE = MessageInputExtensibleUtils.INPUT_COMMON_TYPE;
    public static int CONTTROL_SINGLE_TYPE = MessageInputExtensibleUtils.INPUT_SINGLE_TYPE;
    public static int CONTTROL_GROUP_TYPE = MessageInputExtensibleUtils.INPUT_GROUP_TYPE;
    public static int CONTTROL_EML_TYPE = MessageInputExtensibleUtils.INPUT_EML_TYPE;
    public static int CONTTROL_REPLY_TYPE = MessageInputExtensibleUtils.INPUT_REPLY_TYPE;
    public static int CONTTROL_APP_TYPE = MessageInputExtensibleUtils.INPUT_APP_TYPE;

    /**
     * Set only by showPanelView; while null, onPanelItemClick does nothing (the overlay is not
     * even closed) and hasPanelPermission returns false.
     */
    private MessageControlBar.OnInputPanelListener mOnInputPanelListener;
    private RelativeLayout mHelperContainer;
    private FrameLayout mControlContainer;
    private TextView mHelperClose;
    private ImageView mHelperSetting;
    private TextView mHelperMark;
    /**
     * Kept so that a voice view created later receives the same mark text; it is applied only when
     * that view is first created.
     */
    private String mMark;
    private LinearLayout mHelperSearch;
    private FrameLayout mControlCustomContainer;
    private PanelVoicePopWindow mVoicePopWindow;
    private MessageControlVoiceView mVoiceView;
    private PanelContainer mPanelContainer;
    private BlurringView mBlurringView;
    /**
     * Saved by showHelperView so that the voice menu item in onPanelItemClick can blur the same
     * view the overlay blurs.
     */
    private View mBlurredView;

    public MessageHelperView(@NonNull Context context) {
        this(context, null);
    }

    public MessageHelperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageHelperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this frame and puts a fresh PanelContainer inside panel_container.
     * It routes the four header clicks to onClick and applies theme colours to the close text,
     * search field, search icon and mark.
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_message_helper, this);
        mHelperContainer = (RelativeLayout) view.findViewById(R.id.helper_container);
        mControlContainer = (FrameLayout) view.findViewById(R.id.panel_container);
        mControlCustomContainer = (FrameLayout) view.findViewById(R.id.panel_custom_container);
        mPanelContainer = new PanelContainer(context);
        mControlContainer.addView(mPanelContainer);
        mHelperSearch = (LinearLayout) view.findViewById(R.id.helper_search);
        ImageView helperSearchIcon = (ImageView) view.findViewById(R.id.helper_search_icon);
        TextView helperSearchHint = (TextView) view.findViewById(R.id.helper_search_hint);
        mHelperClose = (TextView) view.findViewById(R.id.helper_close);
        mHelperSetting = (ImageView) view.findViewById(R.id.helper_setting);
        mHelperMark = (TextView) view.findViewById(R.id.tv_helper_mark);
        mHelperMark.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color"));
        mBlurringView = (BlurringView) view.findViewById(R.id.blurringView);

        mHelperContainer.setOnClickListener(this);
        mHelperSearch.setOnClickListener(this);
        mHelperClose.setOnClickListener(this);
        mHelperSetting.setOnClickListener(this);

        mHelperClose.setTextColor(ThemeConfigUtil.getColor("text_main_color2"));
        // The search background is tinted only when it is a GradientDrawable; any other drawable
        // keeps its own colour.
        if(mHelperSearch.getBackground() instanceof GradientDrawable){
            GradientDrawable background = (GradientDrawable) mHelperSearch.getBackground();
            background.setColor(ThemeConfigUtil.getColor("navBar_searchBackgroundColor"));
        }
        // The search icon drawable is tinted with the theme's input_icon_color before it is set on
        // the icon view.
        Drawable closeDrawable = ThemeConfigUtil.getDrawableWithColor(getResources().getDrawable(R.drawable.icon_control_bar_search),
                "input_icon_color");
        helperSearchIcon.setImageDrawable(closeDrawable);
        helperSearchHint.setHintTextColor(ThemeConfigUtil.getColor("navBar_searchPlaceholderColor"));
    }

    /**
     * Stores the listener and asks the PanelContainer for panel 6, with this view as its item
     * listener. For the reply type, search and settings become INVISIBLE rather than GONE, so the
     * header keeps its layout.
     */
    public void showPanelView(MessageControlBar.OnInputPanelListener onInputPanelListener,int controlBarType) {
        this.mOnInputPanelListener = onInputPanelListener;
        mPanelContainer.showPanel(6, this,controlBarType);
        if (controlBarType == CONTTROL_REPLY_TYPE){
            mHelperSearch.setVisibility(View.INVISIBLE);
            mHelperSetting.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Later calls update only the label and the stored mark; a voice view that already exists
     * keeps the mark it was created with.
     */
    public void setHelperMark(String mark) {
        this.mMark = mark;
        mHelperMark.setText(mark);
    }

    @Override
    public void onPanelItemClick(final int actionId, final int index, final Object object, final long fileDuration, final String filePath) {
        if (mOnInputPanelListener != null) {
            switch (actionId) {
                case 1:
                    mOnInputPanelListener.onVoiceRequest(index, fileDuration, false);
                    break;
                case 6:
                    // Action 6 assumes the object is a TNPNoticeMenu; any other type throws
                    // ClassCastException here.
                    TNPNoticeMenu noticeMenu = (TNPNoticeMenu) object;
                    String panelTitle = noticeMenu.getTitle();
                    if (TextUtils.equals(panelTitle, getContext().getString(R.string.input_func_picture))) {
                        mOnInputPanelListener.onPhotoRequest(false);
                    } else if (TextUtils.equals(panelTitle, getContext().getString(R.string.input_func_camera))) {
                        mOnInputPanelListener.onVideoRequest(false);
                    } else if (TextUtils.equals(panelTitle, getContext().getString(R.string.input_func_voice))) {
                        showVoiceView(false,mBlurredView);
                    } else if (TextUtils.equals(panelTitle,getContext().getString(R.string.input_func_text)) ||
                            TextUtils.equals(panelTitle, getContext().getString(R.string.input_func_emoji))) {
                        showInputView(TextUtils.equals(panelTitle, getContext().getString(R.string.input_func_emoji))
                                ? MessageInputPop.EDIT_EMOJI : MessageInputPop.EDIT_COMMON, "");
                    } else{
                        mOnInputPanelListener.onFunctionRequest(noticeMenu);
                    }
                    break;
                default:
                    // Only TNPInputEntity objects are forwarded; other objects are ignored, but
                    // the overlay is still closed below.
                    if(object instanceof TNPInputEntity){
                        mOnInputPanelListener.onFunctionRequest((TNPInputEntity)object);
                    }
                    break;
            }
            // Runs after every branch, including voice, text and emoji, so the overlay hides while
            // the voice view or input dialog takes over.
            closeHelperView();
        }
    }

    @Override
    public void onEmojiDownloadClick(ChatEmojiGridViewAdapter adapter, TextProgressBar progressBar) {
        if (mOnInputPanelListener != null) {
            mOnInputPanelListener.onDownloadEmoji(progressBar, adapter);
        }
    }

    @Override
    public void onGotoFaceShop() {
        if (mOnInputPanelListener != null) {
            mOnInputPanelListener.onGotoFaceShop();
        }
    }

    @Override
    public boolean hasPanelPermission(String... permission) {
        // Returns false when no listener is set, so panels treat permissions as denied.
        return mOnInputPanelListener != null && mOnInputPanelListener.hasPanelPermission(permission);
    }


    /**
     * status is passed straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
     */
    public void setHelperSetting(int status){
        if(mHelperSetting != null) {
            mHelperSetting.setVisibility(status);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int vId = v.getId();
            if (vId == R.id.helper_container) {
                closeHelperView();
                if (mOnInputPanelListener != null) {
                    mOnInputPanelListener.onHelperAction(5);
                }
            } else if (vId == R.id.helper_search) {
                if (mOnInputPanelListener != null) {
                    mOnInputPanelListener.onHelperAction(4);
                }
            } else if (vId == R.id.helper_close) {
                closeHelperView();
                if (mOnInputPanelListener != null) {
                    mOnInputPanelListener.onHelperAction(5);
                }
            } else if (vId == R.id.helper_setting){
                if (mOnInputPanelListener != null) {
                    mOnInputPanelListener.onHelperAction(6);
                }
            }
        }
    }

    /**
     * recordTig 1 creates the pop window on first use, and 2, 3 or 4 dismiss it while it is
     * showing. If the window exists, the listener and record call follow. When the first call is
     * not 1 nothing happens, because the window is still null. An IOException from recordMedia is
     * only printed.
     */
    public void onVoiceRequest(int recordTig, long recordTime, PanelVoicePopWindow.OnVoiceRecordListener onVoiceRequestListener) {
        if (recordTig == 1 && mVoicePopWindow == null) {
            mVoicePopWindow = new PanelVoicePopWindow(getContext());
        }
        if ((recordTig == 3 || recordTig == 2 || recordTig == 4)
                && mVoicePopWindow != null && mVoicePopWindow.isShowing()) {
            mVoicePopWindow.dismissPop();
        }
        try {
            if (mVoicePopWindow != null) {
                mVoicePopWindow.setOnVoiceRecordListener(onVoiceRequestListener);
                mVoicePopWindow.recordMedia(recordTig, recordTime, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes only the voice view, if one exists; the helper overlay itself is left as it is.
     */
    public void hideControlView() {
        if (mVoiceView != null) {
            mVoiceView.closeVoiceView(true);
        }
    }

    /**
     * 当前是否展示了helperView
     */
    public boolean isShowHelperView() {
        // True while the voice view is showing or while this overlay is attached and shown.
        return (mVoiceView != null && mVoiceView.isShowVoiceView()) || isShowCurrentView();
    }

    /**
     * isShown also requires every ancestor to be visible, so a hidden parent makes this false even
     * when the overlay itself is VISIBLE.
     */
    private boolean isShowCurrentView() {
        boolean result = false;
        if (getParent() != null) {
            View parent = (View) getParent();
            if (parent != null) {
                if (isShown()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * The first call adds the voice view to the window with the current listener and mark; later
     * calls reshow that same instance, so a listener set afterwards is not passed to it. Blur
     * source and send flag are refreshed on every call.
     */
    public void showVoiceView(boolean isSend, View blurredView){
        if (mVoiceView == null) {
            mVoiceView = MessageControlVoiceView.addVoiceViewToWindow(getContext(), mOnInputPanelListener);
            mVoiceView.setVoiceMark(mMark);
        } else {
            mVoiceView.showVoiceView();
        }
        mVoiceView.showVoiceBlur(blurredView);
        mVoiceView.setIsSend(isSend);
    }

    /**
     * A new dialog is built on each call; getContext() must be an Activity, otherwise the cast
     * throws. The setters run before show so the dialog reads them while it builds its view.
     */
    public void showInputView(int editType, String content){
        MessageInputPop messageInputPop = new MessageInputPop();
        messageInputPop.setOnInputPanelListener(mOnInputPanelListener);
        messageInputPop.setEditType(editType);
        messageInputPop.setContent(content);
        messageInputPop.show(((Activity)getContext()).getFragmentManager(), "");
    }

    /**
     * Any previous custom view is removed first, so the container holds at most one child. A null
     * view leaves the current content, and null params use addView's defaults.
     */
    public void addCustomView(View view, FrameLayout.LayoutParams params){
        if (view != null){
            mControlCustomContainer.removeAllViews();
            if (params == null){
                mControlCustomContainer.addView(view);
            }else{
                mControlCustomContainer.addView(view,params);
            }
        }
    }

    /**
     * Turns the status bar translucent for the Activity found from viewGroup. After 10 ms on the
     * main thread it adds this view on first use, or else makes it VISIBLE again. Because
     * closeHelperView only sets GONE, later calls take the visibility path, and the view stays in
     * its first parent even if another viewGroup is given. The blur is redrawn with radius 25 on
     * each show.
     */
    public void showHelperView(final ViewGroup viewGroup, final View blurredView) {
        mBlurredView = blurredView;

        Activity activity = PanelHelper.getActivity(viewGroup);
        if (activity != null) {
            StatusBarUtil.setTranslucentForImageViewInFragment(activity, 0, null);
        }
        TaskDispatcher.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (getParent() == null) {
                    viewGroup.addView(MessageHelperView.this);
                } else {
                    setVisibility(VISIBLE);
                }
                mBlurringView.showBlur(blurredView, 25);
            }
        }, 10);
    }

    /**
     * Does nothing unless attached. It restores the themed status bar colour at once and sets GONE
     * 10 ms later; the view is not removed, so showHelperView can reuse it.
     */
    public void closeHelperView() {
        if (getParent() != null) {
            Activity activity = PanelHelper.getActivity(getContext());
            if (activity != null) {
                StatusBarUtil.setColorNoTranslucentWithSkin(activity, ThemeConfigUtil.getColor("navBar_backgroundColor"));
            }
            TaskDispatcher.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            }, 10);
        }
    }

    /**
     * Forwards to the voice view's stopVoice, but only if a voice view has been created.
     */
    public void onActivityStop() {
        if (mVoiceView != null) {
            mVoiceView.stopVoice();
        }
    }
}
