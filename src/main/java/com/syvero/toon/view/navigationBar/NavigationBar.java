/*
 * A themed navigation bar that inflates one of nine layouts, chosen by the builder's type, and
 * paints each control from theme colour names looked up through ThemeConfigUtil. init stores the
 * NavigationBuilder and draws once. Every enable, disable or refresh call first changes that
 * builder and then calls showBar again. showBar reuses the layout already attached and reapplies
 * the back, title, right and left-of-right settings. Taps go through click, which picks callbacks
 * by the listener interface that the builder's listener implements. clearNavBarAllView detaches
 * everything, so the next showBar inflates a fresh layout.
 */
package com.syvero.toon.view.navigationBar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.view.R;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.StatusBarUtil;

public class NavigationBar extends RelativeLayout {
    /**
     * Layout types compared against mBuilder.getType() in showBar. A value outside 0 to 8 matches
     * no branch, so nothing new is inflated and only the status bar and divider steps run.
     */
    public static final int ONLY_BACK = 0;
    public static final int BACK_AND_TITLE = 1;
    public static final int ONLY_TITLE = 2;
    public static final int BACK_TITLE_RIGHT = 3;
    public static final int BACK_TITLE_LEFT_RIGHT = 4;
    public static final int T_BACK_TITLE_LEFT_RIGHT = 5;
    public static final int CUSTOM_LEFT_RIGHT = 6;
    public static final int TITLE_RIGHT = 7;
    public static final int HIGH_TITLE_ICON = 8;

    /**
     * Title truncation modes read by changeEllipsize. ELLIPSIZE_NONE and any unknown value leave
     * the title's current ellipsize setting as it is.
     */
    public static final int ELLIPSIZE_NONE = 0;
    public static final int ELLIPSIZE_START = 1;
    public static final int ELLIPSIZE_MIDDLE = 2;
    public static final int ELLIPSIZE_END = 3;
    /**
     * Theme keys used for tinting when a button is disabled and the builder gives no custom colour
     * name for it.
     */
    private static final String NAVBAR_BUTTON_TINT_DISABLE_COLOR = "navBar_buttonTintDisableColor";
    private static final String NAVBAR_TITLE_DISABLE_COLOR = "navBar_titleDisableColor";
    /**
     * Internal tap codes passed to click. LEFT stands for the button placed left of the right
     * button, not the back button.
     */
    private final int BACK = 0;
    private final int TITLE = 1;
    private final int RIGHT = 2;
    private final int LEFT = 3;
    /**
     * Stays null until init. Until then the refresh methods do nothing, and showBar would fail on
     * its first dereference.
     */
    private NavigationBuilder mBuilder;
    /**
     * Taken from the builder on the first showBar whose builder has a listener. Later draws never
     * replace it, even if the builder's listener changes.
     */
    private INavigationBarListener mNavigationBarListener;
    private Context mContext;
    /**
     * Set only when the HIGH_TITLE_ICON layout is drawn; it stays null for every other type.
     */
    private ShapeImageView shapeImageView;
    /**
     * inflate is given this bar as root, so the returned view is this bar itself. mView therefore
     * marks that a layout has been attached, and lookups through it search the bar's own children.
     */
    private View mView;
    /**
     * Read when colours are chosen and again inside the tap handler, so a disabled button ignores
     * taps without rebinding its listener.
     */
    private boolean isRightEnable = true;  //右按钮默认启用
    private boolean isLeftOfRightEnable = true;  //右侧左边按钮默认启用
    /**
     * When true, showBar casts mContext to Activity, so the bar must then be built with an
     * Activity context. Set it before init, because init draws immediately.
     */
    private boolean isUseStatusBar = true; //是否使用状态栏

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the context for status bar tinting; nothing is drawn until init.
     */
    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Draws right away. To switch to another type later, call clearNavBarAllView first, because
     * the show methods inflate only while mView is null.
     */
    public void init(NavigationBuilder builder) {
        if (null == builder) {
            throw new NullPointerException("builder not init");
        }
        this.mBuilder = builder;
        showBar();
    }

    /**
     * 启用导航栏右按钮
     */
    public void enableRight() {
        // Redraws only on an actual change, so repeated calls do not rebuild the bar. Disabling
        // switches to the disable colours, and taps then do not reach the listener.
        if (!isRightEnable) {
            isRightEnable = true;
            updateRightStatus();
        }
    }

    /**
     * 禁用导航栏右按钮
     */
    public void disableRight() {
        if (isRightEnable) {
            isRightEnable = false;
            updateRightStatus();
        }
    }

    /**
     * 启用导航栏右触发事件左边按钮
     */
    public void enableLeftOfRight() {
        // Same change-only pattern as the right button, for the button whose taps are reported as
        // LEFT.
        if (!isLeftOfRightEnable) {
            isLeftOfRightEnable = true;
            updateLeftOfRightStatus();
        }
    }

    /**
     * 禁用导航栏右触发事件左边按钮
     */
    public void disableLeftOfRight() {
        if (isLeftOfRightEnable) {
            isLeftOfRightEnable = false;
            updateLeftOfRightStatus();
        }
    }

    /**
     * Copies the flag into the builder and redraws. Before init only the field changes, but
     * setRight reads the field directly, so the first draw still honours it.
     */
    private void updateRightStatus() {
        if (null != mBuilder) {
            mBuilder.setRightEnable(isRightEnable);
            showBar();
        }
    }

    private void updateLeftOfRightStatus() {
        if (null != mBuilder) {
            mBuilder.setLeftOfRightEnable(isLeftOfRightEnable);
            showBar();
        }
    }

    /**
     * 动态刷新标题
     *
     * @param title
     */
    public void refreshTitle(String title) {
        // Redraws the whole bar. An empty or null title leaves the previous text on screen,
        // because setTitleView skips empty titles.
        if (null != mBuilder) {
            mBuilder.setTitle(title);
            showBar();
        }
    }

    /**
     * 修改导航栏右边图标
     *
     * @param resName
     */
    public void refreshRightIcon(String resName) {
        // Only layouts containing the right TextView show it. An empty name leaves the old
        // background, since setRight sets a background only for a non-empty name.
        if (null != mBuilder) {
            mBuilder.setRightResName(resName);
            showBar();
        }
    }

    /**
     * 修改导航栏右边图标背景色
     */
    public void refreshRightColorName(String colorName) {
        // A non-empty colour name takes precedence over both the enabled and the disabled tint
        // when setRight paints the icon.
        if (null != mBuilder) {
            mBuilder.setRightColorResName(colorName);
            showBar();
        }
    }


    /**
     * 修改导航栏右边左侧图标
     *
     * @param resName
     */
    public void refreshLeftToRightIcon(String resName) {
        // Visible only in the layouts that contain the left-of-right button; empty names leave the
        // previous icon in place.
        if (null != mBuilder) {
            mBuilder.setLeftOfRightResName(resName);
            showBar();
        }
    }

    /**
     * 修改导航栏右边左侧图标背景色
     */
    public void refreshLeftToRightColor(String colorName) {
        // This one colour name is used by setLeftToRight both as the text colour and as the icon
        // tint.
        if (null != mBuilder) {
            mBuilder.setLeftOfRightColorResName(colorName);
            showBar();
        }
    }

    /**
     * 设置分隔线可见性
     *
     * @param dividerVisibility
     */
    public void setNavBarDividerVisibility(int dividerVisibility) {
        // The value goes straight to View.setVisibility, so it should be View.VISIBLE, INVISIBLE
        // or GONE; only VISIBLE also recolours the divider.
        if (null != mBuilder) {
            mBuilder.setDividerVisibility(dividerVisibility);
            showBar();
        }
    }

    /**
     * 增加自定义布局到标题右边
     *
     * @param view
     */
    public void addViewRtOfTitle(View view) {
        // Works only after a layout with this container is attached. Views added here survive
        // later redraws, because showBar never removes children; only clearNavBarAllView does.
        if (mView != null) {
            LinearLayout titleRLeft = (LinearLayout) (mView.findViewById(R.id.ll_bar_title_right));
            if (null != titleRLeft) {
                titleRLeft.addView(view);
            }
        }
    }

    /**
     * 增加自定义布局到标题左边
     *
     * @param view
     */

    public void addViewLtOfTitle(View view) {
        if (mView != null) {
            LinearLayout titleLeft = (LinearLayout) (mView.findViewById(R.id.ll_bar_title_left));
            if (null != titleLeft) {
                titleLeft.addView(view);
            }
        }
    }

    /**
     * 是否使用包含statuBar
     * @param useStatusBar
     */
    public void setUseStatusBar(boolean useStatusBar) {
        // Affects only later showBar calls; a tint already applied to the status bar is not
        // undone.
        this.isUseStatusBar = useStatusBar;
    }


    /**
     * 移除导航栏
     */
    public void clearNavBarAllView() {
        // Also resets the height to 49dp, which undoes the 68dp set by HIGH_TITLE_ICON.
        // getLayoutParams must be non-null, so the bar has to be attached to a parent.
        removeAllViews();
        getLayoutParams().height = ScreenUtil.dp2px(49.0F);
        mView = null;
    }

    /**
     * Order matters: the listener is captured first so that tap handlers bound below can reach it,
     * the status bar is tinted, the type's layout is bound, and then the divider is styled.
     */
    public void showBar() {
        if (null == mNavigationBarListener && null != mBuilder.getNavigationBarListener()) {
            mNavigationBarListener = mBuilder.getNavigationBarListener();
        }
        // The explicit cast means a non-Activity context fails here whenever isUseStatusBar is
        // true.
        if (null!=mContext&&isUseStatusBar==true) {

            StatusBarUtil.setColorNoTranslucentWithSkin((Activity) mContext, ThemeConfigUtil.getColor("navBar_backgroundColor"));
        }
        if (mBuilder.getType() == ONLY_BACK) {
            showBack(mBuilder);
        } else if (mBuilder.getType() == BACK_AND_TITLE) {
            showBackAndTitle(mBuilder);
        } else if (mBuilder.getType() == ONLY_TITLE) {
            showTitle(mBuilder);
        } else if (mBuilder.getType() == BACK_TITLE_RIGHT) {
            showBackAndTitleAndRight(mBuilder);
        } else if (mBuilder.getType() == BACK_TITLE_LEFT_RIGHT) {
            showBackAndTitleAndLeftRight(mBuilder);
        } else if (mBuilder.getType() == T_BACK_TITLE_LEFT_RIGHT) {
            showTBackAndTitleAndRight(mBuilder);
        } else if (mBuilder.getType() == CUSTOM_LEFT_RIGHT) {
            showCustomLeftRight(mBuilder);
        } else if (mBuilder.getType() == TITLE_RIGHT) {
            showTitleRight(mBuilder);
        }
        else if (mBuilder.getType() == HIGH_TITLE_ICON) {
            showHighTitle(mBuilder);
        }

        // Every layout is expected to contain v_navigation_bar. It is skipped only while no layout
        // has been attached.
        if (mView != null) {
            View v = mView.findViewById(R.id.v_navigation_bar);
            v.setVisibility(mBuilder.getDividerVisibility());
            if (mBuilder.getDividerVisibility() == View.VISIBLE) {
                v.setBackgroundColor(ThemeConfigUtil.getColor("navBar_separatorColor"));
            }
        }
    }


    /**
     * 设置返回
     */
    private void setBackView(NavigationBuilder builder, View view) {
        //返回按钮设置
        ImageView back = (ImageView) (view.findViewById(R.id.iv_navigation_bar_back));
        // With no custom back icon name, the default icon name is used; either way the icon is
        // tinted with the back button tint key.
        if (!TextUtils.isEmpty(builder.getBackResName())) {
            back.setBackground(ThemeConfigUtil.getDrawableWithColor(builder.getBackResName(),
                    "navBar_backButtonTintColor"));
        } else {
            back.setBackground(ThemeConfigUtil.getDrawableWithColor("icon_navigation_bar_back",
                    "navBar_backButtonTintColor"));
        }
        // The tap listener is on the container around the icon. BACK is sent without a builder,
        // and the back callback needs none.
        view.findViewById(R.id.in_navigation_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(BACK);
            }
        });
    }

    /**
     * 设置返回
     */
    private void setBackTextView(NavigationBuilder builder, View view) {
        //返回按钮设置
        TextView back = (TextView) (view.findViewById(R.id.tv_item_navigation_bar_back));
        // Used only by the T_BACK_TITLE_LEFT_RIGHT layout. Text changes only when non-empty, and a
        // background is set only when an icon name is given, tinted with the left title colour.
        if (!TextUtils.isEmpty(builder.getBack())) {
            back.setText(builder.getBack());
        }
        if (!TextUtils.isEmpty(builder.getBackResName())) {
            back.setBackground(ThemeConfigUtil.getDrawableWithColor(builder.getBackResName(),
                    "navBar_leftTitleColor"));
        }
        if (!TextUtils.isEmpty(builder.getBackColorResName())) {
            back.setTextColor(ThemeConfigUtil.getColor(builder.getBackColorResName()));
        } else {
            back.setTextColor(ThemeConfigUtil.getColor("navBar_leftTitleColor"));
        }
        view.findViewById(R.id.ll_item_navigation_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(BACK);
            }
        });
    }

    /**
     * 设置标题
     */
    private void setTitleView(final NavigationBuilder builder, View view) {
        // An empty title skips everything, including the click listener, so nothing in this method
        // reports title taps in that case.
        if (!TextUtils.isEmpty(builder.getTitle())) {
            TextView titleView = (TextView) (view.findViewById(R.id.tv_item_navigation_bar_title));
            titleView.setText(builder.getTitle());
            if (!TextUtils.isEmpty(builder.getTitleColorResName())) {
                titleView.setTextColor(ThemeConfigUtil.getColor(builder.getTitleColorResName()));
            } else {
                titleView.setTextColor(ThemeConfigUtil.getColor("navBar_centerTitleColor"));
            }
            changeEllipsize(builder.getTitleEs(), titleView);
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The builder is passed so that onTitleClick reads getTitle() at tap time,
                    // picking up any later refreshTitle on the same builder.
                    click(builder, TITLE);
                }
            });
        }
    }

    /**
     * 右边按钮设置
     */
    private void setRight(final NavigationBuilder builder, View view) {
        TextView rightView = (TextView) (view.findViewById(R.id.tv_item_navigation_bar_right));
        // Some layouts lack the right view, so a null lookup simply skips this button.
        if (null != rightView) {
            if (!builder.isRightShow()) {
                rightView.setVisibility(GONE);
            } else {
                rightView.setVisibility(VISIBLE);
                // With neither text nor icon name the view is made visible but is not styled, and
                // no tap listener is attached.
                if (!TextUtils.isEmpty(builder.getRight()) || !TextUtils
                        .isEmpty(builder.getRightResName())) {
                    if (!TextUtils.isEmpty(builder.getRight())) {
                        rightView.setText(builder.getRight());
                    }

                    if (!TextUtils.isEmpty(builder.getRightResName())) {
                        // Tint precedence is custom colour name, then the enabled tint, then the
                        // disabled tint. For example, icon "x" with no colour name while disabled
                        // is tinted with NAVBAR_BUTTON_TINT_DISABLE_COLOR.
                        if (!TextUtils.isEmpty(builder.getRightResColorName())) {
                            //如果自定义右侧按钮的颜色刚自定义，没有的话使用默认颜色
                            rightView.setBackground(ThemeConfigUtil
                                    .getDrawableWithColor(builder.getRightResName(),
                                            builder.getRightResColorName()));
                        } else if (isRightEnable) {
                            rightView.setBackground(ThemeConfigUtil
                                    .getDrawableWithColor(builder.getRightResName(), "navBar_rightButtonTintColor"));
                        } else {
                            rightView.setBackground(ThemeConfigUtil
                                    .getDrawableWithColor(builder.getRightResName(), NAVBAR_BUTTON_TINT_DISABLE_COLOR));
                        }
                    }


                    // Text colour follows the same precedence as the icon: custom name, then
                    // enabled colour, then disabled colour.
                    if (!TextUtils.isEmpty(builder.getRightTextColorResName())) {
                        //如果自定义右侧文字的颜刚自定义，没有的话使用默认颜色
                        rightView
                                .setTextColor(ThemeConfigUtil
                                        .getColor(builder.getRightTextColorResName()));
                    } else if (isRightEnable) {
                        rightView
                                .setTextColor(ThemeConfigUtil
                                        .getColor("navBar_rightTitleColor"));
                    } else {
                        rightView
                                .setTextColor(ThemeConfigUtil.getColor(NAVBAR_TITLE_DISABLE_COLOR));
                    }
                    // Looked up through this bar rather than the passed view; since mView is this
                    // bar, both resolve the same container.
                    findViewById(R.id.ll_item_navigation_bar_right).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The enabled check happens at tap time, so a disable after binding
                            // takes effect without a redraw.
                            if (isRightEnable) {
                                click(RIGHT);
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * 右边左侧按钮设置
     */
    private void setLeftToRight(final NavigationBuilder builder, View view) {
        TextView rightView = (TextView) (view.findViewById(R.id.tv_item_navigation_bar_right_left));

        if (null != rightView) {
            if (!builder.isLeftToRightShow()) {
                rightView.setVisibility(GONE);
            } else {
                rightView.setVisibility(VISIBLE);
                // Text colour is applied only when there is text; an icon-only button keeps
                // whatever text colour it had.
                if (!TextUtils.isEmpty(builder.getLeftOfRight())) {
                    rightView.setText(builder.getLeftOfRight());

                    if (!TextUtils.isEmpty(builder.getLeftOfRightColorResName())) {
                        //如果自定义右侧文字的颜刚自定义，没有的话使用默认颜色
                        rightView
                                .setTextColor(ThemeConfigUtil
                                        .getColor(builder.getLeftOfRightColorResName()));
                    } else if (isLeftOfRightEnable) {
                        rightView
                                .setTextColor(ThemeConfigUtil
                                        .getColor("navBar_rightTitleColor"));
                    } else {
                        rightView
                                .setTextColor(ThemeConfigUtil.getColor(NAVBAR_TITLE_DISABLE_COLOR));
                    }
                }

                if (!TextUtils.isEmpty(builder.getLeftOfRightResName())) {
                    // Without a custom colour name the tint depends on the enabled flag; with one,
                    // the custom name wins regardless of that flag.
                    if (TextUtils.isEmpty(builder.getLeftOfRightColorResName())) {
                        if (isLeftOfRightEnable) {
                            rightView.setBackground(ThemeConfigUtil
                                    .getDrawableWithColor(builder.getLeftOfRightResName(), "navBar_rightButtonTintColor"));
                        } else {
                            rightView.setBackground(ThemeConfigUtil
                                    .getDrawableWithColor(builder.getLeftOfRightResName(), NAVBAR_BUTTON_TINT_DISABLE_COLOR));
                        }
                    } else {
                        rightView.setBackground(ThemeConfigUtil
                                .getDrawableWithColor(builder.getLeftOfRightResName(), builder.getLeftOfRightColorResName()));
                    }
                }

                // Bound whenever the button is shown, even with no text or icon. LEFT reaches only
                // an INavigationBarLTRListener.
                findViewById(R.id.ll_item_navigation_bar_right_left).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLeftOfRightEnable) {
                            click(builder, LEFT);
                        }
                    }
                });
            }
        }
    }

    private void changeEllipsize(int ellipsize, TextView titleView) {
        switch (ellipsize) {
            case ELLIPSIZE_NONE:
                break;
            case ELLIPSIZE_START:
                // valueOf("START") resolves to TruncateAt.START by enum constant name; the other
                // two cases work the same way.
                titleView.setEllipsize(TextUtils.TruncateAt.valueOf("START"));
                break;
            case ELLIPSIZE_MIDDLE:
                titleView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
                break;
            case ELLIPSIZE_END:
                titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                break;
        }
    }

    //有些需要判断返回title内容点击
    private void click(int type) {
        click(null, type);
    }

    /**
     * The first interface that matches, in the order LTR, Right, BT, Back, decides which callbacks
     * exist. A tap code that interface lacks is dropped; for example, LEFT with an
     * INavigationBarRightListener does nothing. The title falls back to "" only when no builder is
     * passed.
     */
    private void click(NavigationBuilder builder, int type) {
        if (null != mNavigationBarListener) {
            if (mNavigationBarListener instanceof INavigationBarLTRListener) {
                INavigationBarLTRListener navigationBarListener = (INavigationBarLTRListener) mNavigationBarListener;
                if (type == BACK) {
                    navigationBarListener.onBackClick();
                } else if (type == TITLE) {
                    navigationBarListener.onTitleClick(builder != null ? builder.getTitle() : "");
                } else if (type == LEFT) {
                    navigationBarListener.onLeftClick();
                } else if (type == RIGHT) {
                    navigationBarListener.onRightClick();
                }
            } else if (mNavigationBarListener instanceof INavigationBarRightListener) {
                INavigationBarRightListener navigationBarListener = (INavigationBarRightListener) mNavigationBarListener;
                if (type == BACK) {
                    navigationBarListener.onBackClick();
                } else if (type == TITLE) {
                    navigationBarListener.onTitleClick(builder != null ? builder.getTitle() : "");
                } else if (type == RIGHT) {
                    navigationBarListener.onRightClick();
                }
            } else if (mNavigationBarListener instanceof INavigationBarBTListener) {
                INavigationBarBTListener navigationBarListener = (INavigationBarBTListener) mNavigationBarListener;
                if (type == BACK) {
                    navigationBarListener.onBackClick();
                } else if (type == TITLE) {
                    navigationBarListener.onTitleClick(builder != null ? builder.getTitle() : "");
                }
            } else if (mNavigationBarListener instanceof INavigationBarBackListener) {
                INavigationBarBackListener navigationBarListener = (INavigationBarBackListener) mNavigationBarListener;
                if (type == BACK) {
                    navigationBarListener.onBackClick();
                }
            }


        }
    }

    /**
     * The layout is inflated only once. Later calls just repaint the background and rebind the
     * back button.
     */
    private void showBack(NavigationBuilder builder) {
        if (mView == null) {
            mView = inflate(getContext(), R.layout.item_navigation_bar_back, this);
        }
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setBackView(builder, mView);
    }

    private void showBackAndTitle(NavigationBuilder builder) {
        if (mView == null) {
            mView = inflate(getContext(), R.layout.item_navigation_bar_b_t, this);
        }
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setBackView(builder, mView);
        setTitleView(builder, mView);
    }

    private void showTitle(NavigationBuilder builder) {
        if (mView == null) {
            mView = inflate(getContext(), R.layout.item_navigation_bar_title, this);
        }
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setTitleView(builder, mView);
    }

    private void showBackAndTitleAndRight(NavigationBuilder builder) {
        if (mView == null) {
            mView = inflate(getContext(), R.layout.item_navigation_bar_b_t_r, this);
        }
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setBackView(builder, mView);
        setTitleView(builder, mView);
        setRight(builder, mView);
    }

    private void showBackAndTitleAndLeftRight(NavigationBuilder builder) {
        if (mView == null) {
            mView = inflate(getContext(), R.layout.item_navigation_bar_b_t_l_r, this);
        }
        //这里是设置每个功能界面的颜色
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setBackView(builder, mView);
        setRight(builder, mView);
        setLeftToRight(builder, mView);
        setTitleView(builder, mView);
    }

    private void showTBackAndTitleAndRight(NavigationBuilder builder) {
        if (mView == null) {
            mView = inflate(getContext(), R.layout.item_navigation_bar_tb_t_r, this);
        }
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setBackTextView(builder, mView);
        setTitleView(builder, mView);
        setRight(builder, mView);
    }

    private void showCustomLeftRight(NavigationBuilder builder) {
        if (mView == null) {
            // The custom views are added only on the first inflate. Replacing them in the builder
            // later shows nothing new until clearNavBarAllView forces a fresh inflate.
            mView = inflate(getContext(), R.layout.item_navigation_bar_custom, this);
            LinearLayout leftParent = (LinearLayout) mView.findViewById(R.id.ll_item_navigation_bar_custom_left);
            LinearLayout rightParent = (LinearLayout) mView.findViewById(R.id.ll_item_navigation_bar_custom_right);

            if (null != builder.getCustomLeft()) {
                leftParent.addView(builder.getCustomLeft());
            }
            if (null != builder.getCustomRight()) {
                rightParent.addView(builder.getCustomRight());
            }
        }

        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setTitleView(builder, mView);
        // The custom right view's visibility follows isRightShow on every redraw; the custom left
        // view is only asked to lay out again.
        if (!builder.isRightShow()) {
            if (null != builder.getCustomRight()) {
                builder.getCustomRight().requestLayout();
                builder.getCustomRight().setVisibility(View.GONE);
            }
        } else {
            if (null != builder.getCustomRight()) {
                builder.getCustomRight().requestLayout();
                builder.getCustomRight().setVisibility(View.VISIBLE);
            }
        }
        if (null != builder.getCustomLeft()) {
            builder.getCustomLeft().requestLayout();
        }
    }

    private void showTitleRight(NavigationBuilder builder) {
        if (mView == null) {
            mView = inflate(getContext(), R.layout.item_navigation_bar_t_r, this);
        }
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setTitleView(builder, mView);
        setRight(builder, mView);
    }

    private void showHighTitle(NavigationBuilder builder) {
        if (mView == null) {
            mView = inflate(getContext(), R.layout.item_navigation_bar_h_b_t_l_r, this);
        }
        // mView is this bar, so this sets the bar's own height to 68dp, and it needs layout params
        // from a parent. clearNavBarAllView restores 49dp.
        mView.getLayoutParams().height = ScreenUtil.dp2px(68f);
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        // Cached for getShapeImageView; it stays null if this layout has no such view.
        shapeImageView = (ShapeImageView) mView.findViewById(R.id.sv_item_navigation_bar_title_avatar);
        setBackView(builder, mView);
        setRight(builder, mView);
        setLeftToRight(builder, mView);
        setTitleView(builder, mView);
        // Runs after setTitleView so that the extra title tap areas exist even when the title text
        // is empty.
        addExtraListener(mView,builder);
    }

    /**
     * 添加Title点击事件
     * @param mView
     * @param builder
     */
    private void addExtraListener(View mView,NavigationBuilder builder) {
        // empty_1, empty_2 and title_relativeLayout all report TITLE with the builder, so taps
        // across the wider title area behave like title taps.
        View v1 = mView.findViewById(R.id.empty_1);
        if(v1!=null){
            v1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(builder, TITLE);
                }
            });
        }
        View v2 = mView.findViewById(R.id.empty_2);
        if(v2!=null){
            // When the left-of-right button shows text or an icon, empty_2 is anchored left of it
            // so the two do not overlap. Re-adding the same rule on each redraw just overwrites
            // it.
            if(builder.isLeftToRightShow() && (!TextUtils.isEmpty(builder.getLeftOfRight()) || !TextUtils.isEmpty(builder.getLeftOfRightResName()))){
                RelativeLayout.LayoutParams v2Params = (RelativeLayout.LayoutParams)v2.getLayoutParams();
                v2Params.addRule(RelativeLayout.LEFT_OF, R.id.ll_item_navigation_bar_right_left);
                v2.setLayoutParams(v2Params);
            }
            v2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(builder,TITLE);
                }
            });
        }

        RelativeLayout r = (RelativeLayout) mView.findViewById(R.id.title_relativeLayout);
        if(r!=null){
            r.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(builder,TITLE);
                }
            });
        }
    }


    /**
     * Null unless a HIGH_TITLE_ICON layout has been drawn.
     */
    public ShapeImageView getShapeImageView() {
        return shapeImageView;
    }

    /**
     * Null before init, after clearNavBarAllView, or when the current layout has no right
     * TextView.
     */
    public View getNarBarRightView() {
        View nar_bar_right_view;
        nar_bar_right_view = mView == null ? null : mView.findViewById(R.id.tv_item_navigation_bar_right);
        return nar_bar_right_view;
    }
}
