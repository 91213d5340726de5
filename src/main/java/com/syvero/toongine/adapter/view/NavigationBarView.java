/*
 * Title bar that sits above a ToongineView. It inflates its layout into itself, takes its colors
 * from ThemeConfigUtil, and wires up back, close and share buttons. setToongineView must be called
 * before back or share is tapped, because those handlers dereference mToongineView; it also
 * installs a title listener that updates the text and toggles the whole bar. registerShareChange
 * subscribes to GlobalEventBus key 400 and maps the event's code to the share button's state. The
 * context must be an Activity, because the handlers cast it.
 */
package com.syvero.toongine.adapter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.adapter.R;
import com.syvero.toongine.adapter.view.lister.TitleChangeListener;
import com.syvero.toongine.nativeapi.share.ShareUtil;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.ICallback;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ThemeUtil;

public class NavigationBarView extends LinearLayout {
    private static final String TAG = NavigationBarView.class.getSimpleName();
    private View mNavigationbarView;
    private ImageView shareButton;
    private ImageView closeButton;
    private TextView mTitleTextView;
    /**
     * Assigned only through setToongineView and null until then.
     */
    private ToongineView mToongineView;
    private LinearLayout navDivider;
    private RelativeLayout rootTitle;
    private ProgressBar progressBar;
    //status bar & navigation bar
    private Drawable toongineShareIcon;
    private Drawable moreShareIcon;
    private Context mContext;

    public NavigationBarView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Never intercepts, so touches always go on to the child buttons.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    private void init() {
        runHandler();
    }

    private void runHandler() {
        // Inflating with this as the attached root returns this view itself, so hiding
        // mNavigationbarView later hides the whole bar.
        mNavigationbarView = LayoutInflater.from(mContext).inflate(R.layout.toongine_layout_navigationbar, this);
        progressBar = (ProgressBar) findViewById(R.id.toongine_nav_progress);
        //set background color
        rootTitle = (RelativeLayout) findViewById(R.id.toongine_root_title);
        rootTitle.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor"));
        //Title bar divide line
        View navBarSeparator = findViewById(R.id.ttoongine_navbar_separator);
        navBarSeparator.setBackgroundColor(ThemeConfigUtil.getColor("navBar_separatorColor"));
        //back button
        ImageView backButton = (ImageView) findViewById(R.id.toongine_backButton);
        // The icon comes from ThemeUtil and is tinted. A tap first steps back through the web
        // history and finishes the Activity only when there is no history left.
        backButton.setBackgroundDrawable(ThemeUtil.getTitleBarBackIcon());
        backButton.setColorFilter(ThemeConfigUtil.getColor("navBar_backButtonTintColor"));
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mToongineView.canGoBack()) {
                    mToongineView.goBack();
                } else {
                    ((Activity) mContext).finish();
                }
            }
        });
        //应用导航，新页面跳转。两button中间的分隔条
        navDivider = (LinearLayout) findViewById(R.id.toongine_llDivider);
        //close button
        closeButton = (ImageView) findViewById(R.id.toongine_closeButton);
        // Close finishes the Activity whatever the web history holds.
        closeButton.setColorFilter(ThemeConfigUtil.getColor("navBar_backButtonTintColor"));
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) mContext).finish();
            }
        });
        //title
        mTitleTextView = (TextView) findViewById(R.id.toongine_currentUrlTitle);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        //text overstep hidden
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        mTitleTextView.setTextColor(ThemeConfigUtil.getColor("navBar_centerTitleColor"));
        //Share button
        shareButton = (ImageView) findViewById(R.id.toongine_shareButton);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil shareUtil = ShareUtil.getInstance();
                // Shares the web view currently held by the ToongineView.
                shareUtil.doShare((Activity) mContext, mToongineView.getAeWebView());
            }
        });
    }

    /**
     * Null or empty titles are ignored, so the previous title stays. isShowTitle toggles the whole
     * bar, not just the text.
     */
    public void setListener() {
        mToongineView.setTitleChangeListener(new TitleChangeListener() {
            @Override
            public void onTitleChange(String title) {
                if (!TextUtils.isEmpty(title))
                    mTitleTextView.setText(title);
            }

            @Override
            public void isShowTitle(boolean isShowTitle) {
                if (isShowTitle)
                    mNavigationbarView.setVisibility(VISIBLE);
                else
                    mNavigationbarView.setVisibility(GONE);
            }
        });
    }

    public ToongineView getToongineView() {
        return mToongineView;
    }

    public ProgressBar getNavProgress() {
        return progressBar;
    }

    /**
     * A null argument is logged and ignored, so any earlier view and listener stay in place.
     */
    public void setToongineView(ToongineView toongineView) {
        if (toongineView == null) {
            Log.e(TAG, "setToongineView is null");
        } else {
            this.mToongineView = toongineView;
            setListener();
        }
    }

    public void registerShareChange() {
        // 400 is the bus key being subscribed to. The callback reads the code from the event's
        // value.
        GlobalEventBus.register(this, 400, new ICallback<GlobalBean>() {
            @Override
            public void call(GlobalBean globalBean) {
                shareBtShow(globalBean.getValue().getCode());
            }
        });
    }

    /**
     * The switch sets visibility again for every code, so it decides the final state. Codes 100
     * and 101 show a tinted button, 102 makes it invisible but keeps its space, and every other
     * code, including 0, shows a tinted button.
     */
    private void shareBtShow(int code) {
        shareButton.setVisibility(code == 0 ? VISIBLE : INVISIBLE);
        switch (code) {
            case 100:
                shareButton.setVisibility(VISIBLE);
                shareButton.setColorFilter(ThemeConfigUtil.getColor("navBar_rightButtonTintColor"));
                break;
            case 101:
                shareButton.setVisibility(VISIBLE);
                shareButton.setColorFilter(ThemeConfigUtil.getColor("navBar_rightButtonTintColor"));
                break;
            case 102:
                shareButton.setVisibility(INVISIBLE);
                break;
            default:
                shareButton.setColorFilter(ThemeConfigUtil.getColor("navBar_rightButtonTintColor"));
                shareButton.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The close button and divider are shown or hidden together. GONE also frees their space for
     * the title.
     */
    public void isShowCloseBtn(boolean isShow) {
        if (isShow) {
            closeButton.setVisibility(VISIBLE);
            navDivider.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(GONE);
            navDivider.setVisibility(GONE);
        }
    }

    /**
     * Hides with GONE, which frees the space, whereas code 102 in shareBtShow uses INVISIBLE,
     * which keeps it.
     */
    public void isShowSharaBtn(boolean isShow) {
        if (isShow) {
            shareButton.setVisibility(VISIBLE);
        } else {
            shareButton.setVisibility(GONE);
        }
    }

}
