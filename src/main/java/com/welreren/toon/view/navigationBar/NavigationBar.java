/*
 * Configurable top bar that draws one of nine layouts, chosen by a NavigationBuilder's type, and
 * routes button clicks to a listener. init stores the builder and calls showBar. The refresh
 * methods, and the enable and disable methods when the state changes, edit that stored builder and
 * call showBar again. showBar inflates the layout into this view on first use and afterwards only
 * rewrites colors, text, visibility and click handlers. Clicks go through click, which tests the
 * listener's interface from the widest down to back only, so each listener gets only the callbacks
 * its interface declares.
 */
package com.welreren.toon.view.navigationBar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.welreren.toon.view.R;
import com.welreren.toon.view.ShapeImageView;

/**
 * 导航条组件
 * 请尽可能的使用此组建代替自己编写的bar
 * 新增功能，请千万不要自已添加，请添加到此组件中
 * 其他的界面，请自己添加参数，并使用它
 *
 * 此控件的使用方法：
 * 直接把此控件拖到布局中
 * 在代码中，通过如下代码设置数据
 *
 * NavigationBuilder builder = new NavigationBuilder.Builder()
 * .setTitle(R.string.transmit_dialog_title)
 * .setTitleEs(2, null)
 * .setRight(R.string.receive_qr_share)
 * .createBar();
 *
 * navigationBar.init(builder);
 */
public class NavigationBar extends RelativeLayout {
    /**
     * Current configuration; it is null until init, and every re-render reads from it.
     */
    private NavigationBuilder mBuilder;
    /**
     * Taken from the builder on the first render that offers one and kept from then on; listeners
     * in later builders do not replace it.
     */
    private INavigationBarListener mNavigationBarListener;
    /**
     * Theme color keys used for the right and left-of-right buttons when they are disabled and no
     * explicit color key is set.
     */
    private static final String NAVBAR_TITLE_DISABLE_COLOR = "navBar_titleDisableColor";
    private static final String NAVBAR_BUTTON_TINT_DISABLE_COLOR = "navBar_buttonTintDisableColor";

    /**
     * 只有一个返回按钮
     */
    public static final int ONLY_BACK = 0;
    /**
     * 左边返回按钮，右边标题
     */
    public static final int BACK_AND_TITLE = 1;
    /**
     * 只有标题
     */
    public static final int ONLY_TITLE = 2;
    /**
     * 左边返回按钮，右边标题，最右边有按钮
     */
    public static final int BACK_TITLE_RIGHT = 3;

    /**
     * 左返按钮是图片的那种，最右边有两个按钮
     */
    public static final int BACK_TITLE_LEFT_RIGHT = 4;
    /**
     * 文字返回按钮，标题，右侧按钮
     */
    public static final int T_BACK_TITLE_LEFT_RIGHT = 5;
    /**
     * 左右两侧自定义
     */
    public static final int CUSTOM_LEFT_RIGHT = 6;
    /**
     * 标题右侧有按钮
     */
    public static final int TITLE_RIGHT = 7;
    /**
     * 新高标题，中间那个，还有icon
     */
    public static final int HIGH_TITLE_ICON = 8;

    /**
     * 省略号。
     * 无省略号（默认）
     */
    public static final int ELLIPSIZE_NONE = 0;
    /**
     * 省略号。
     * 省略号在最前面
     */
    public static final int ELLIPSIZE_START = 1;
    /**
     * 省略号。
     * 省略号在中间
     */
    public static final int ELLIPSIZE_MIDDLE = 2;
    /**
     * 省略号。
     * 省略号在末尾
     */
    public static final int ELLIPSIZE_END = 3;

    /**
     * Root of the inflated layout. Because View.inflate is given this view as parent, it returns
     * this bar itself. Non-null means a layout is already in place.
     */
    private View mView;
    /**
     * Stays null until a HIGH_TITLE_ICON render looks it up.
     */
    private ShapeImageView shapeImageView;//中间大的头像

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Nothing is inflated here; the bar stays empty until init is called.
     */
    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 控件展示
     *
     * @param builder 要显示的参数
     */
    public void init(NavigationBuilder builder) {
        // A null builder is rejected up front, because showBar dereferences it without a check.
        if (builder == null) {
            throw new NullPointerException("builder not init");
        }
        mBuilder = builder;
        showBar();
    }

    /**
     * 允许点击控件右侧按钮
     */
    public void enableRight() {
        // Only a real state change triggers a re-render; repeated calls do nothing.
        if (!isRightEnable) {
            isRightEnable = true;
            updateRightStatus();
        }
    }

    /**
     * 禁止点击控件右侧按钮
     */
    public void disableRight() {
        // Mirrors enableRight: there is no re-render when the button is already disabled.
        if (isRightEnable) {
            isRightEnable = false;
            updateRightStatus();
        }
    }

    /**
     * 允许点击左往右按钮
     */
    public void enableLeftOfRight() {
        if (!isLeftOfRightEnable) {
            isLeftOfRightEnable = true;
            updateLeftOfRightStatus();
        }
    }

    /**
     * 禁止点击左往右按钮
     */
    public void disableLeftOfRight() {
        if (isLeftOfRightEnable) {
            isLeftOfRightEnable = false;
            updateLeftOfRightStatus();
        }
    }

    /**
     * 更新导航条右侧按钮Enable状态
     */
    private void updateRightStatus() {
        // Before init there is no builder, so only the field changes; setRight applies it on the
        // first later render.
        if (mBuilder != null) {
            // The flag is copied into the builder, but setRight reads the isRightEnable field
            // directly for colors and for gating clicks.
            mBuilder.setRightEnable(isRightEnable);
            showBar();
        }
    }

    /**
     * 更新左侧往右按钮Enable状态
     */
    private void updateLeftOfRightStatus() {
        if (mBuilder != null) {
            // setLeftToRight likewise reads isLeftOfRightEnable directly; the builder copy keeps
            // both in step.
            mBuilder.setLeftOfRightEnable(isLeftOfRightEnable);
            showBar();
        }
    }

    /**
     * 刷新标题内容
     *
     * @param title
     */
    public void refreshTitle(String title) {
        // As with the other refresh methods, a call before init is silently ignored.
        if (mBuilder != null) {
            // An empty title leaves the old text on screen, because setTitleView skips the view
            // when the title is empty.
            mBuilder.setTitle(title);
            showBar();
        }
    }


    /**
     * 右侧按钮图标色值
     *
     * @param resName 色值key
     */
    public void refreshRightColorName(String resName) {
        if (mBuilder != null) {
            mBuilder.setRightColorResName(resName);
            showBar();
        }
    }

    /**
     * 右侧按钮图片
     *
     * @param resName 按钮图标key
     */
    public void refreshRightIcon(String resName) {
        if (mBuilder != null) {
            mBuilder.setRightResName(resName);
            showBar();
        }
    }

    /**
     * 左侧往右按钮文字色值
     *
     * @param resName 色值key
     */
    public void refreshLeftToRightColor(String resName) {
        if (mBuilder != null) {
            mBuilder.setLeftOfRightColorResName(resName);
            showBar();
        }
    }

    /**
     * 左侧往右按钮图片
     *
     * @param resName 图片key
     */
    public void refreshLeftToRightIcon(String resName) {
        if (mBuilder != null) {
            mBuilder.setLeftOfRightResName(resName);
            showBar();
        }
    }

    /**
     * 设置导航条分割线的显示隐藏
     *
     * @param visibility 是否显示
     */
    public void setNavBarDividerVisibility(int visibility) {
        // The value goes straight to setVisibility in showBar, so it has to be View.VISIBLE,
        // INVISIBLE or GONE.
        if (mBuilder != null) {
            mBuilder.setDividerVisibility(visibility);
            showBar();
        }
    }

    /**
     * 添加一个view到标题右边
     *
     * @param v v
     */
    public void addViewRtOfTitle(View v) {
        // This works only after the first render, and only for layouts that contain the
        // ll_bar_title_right container; otherwise v is not added and no error is raised.
        if (mView != null) {
            LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.ll_bar_title_right);
            if (linearLayout != null) {
                // Added views are not tracked, so each call appends another child, and re-renders
                // leave them in place.
                linearLayout.addView(v);
            }
        }
    }

    /**
     * 清楚导航条所有view
     */
    public void clearNavBarAllView() {
        // Removing all children and clearing mView makes the next showBar inflate a fresh layout,
        // which also drops custom views and views added beside the title.
        removeAllViews();
        // Restores the standard 49dp height, undoing the 68dp set by the HIGH_TITLE_ICON layout;
        // the bar must already have layout params, as it does once placed in a parent.
        getLayoutParams().height = ScreenUtil.dp2px(49);
        mView = null;
    }

    /**
     * 展示这个控件
     */
    public void showBar() {
        // Requires init to have run first: mBuilder is read without a null check.
        if (mNavigationBarListener == null) {
            if (mBuilder.getNavigationBarListener() != null) {
                mNavigationBarListener = mBuilder.getNavigationBarListener();
            }
        }
        // A type outside ONLY_BACK..HIGH_TITLE_ICON draws nothing, and on a first render mView
        // stays null, so the divider step below is skipped too.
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
        } else if (mBuilder.getType() == HIGH_TITLE_ICON) {
            showHighTitle(mBuilder);
        }
        if (mView != null) {
            // Every layout must include a v_navigation_bar view, because it is used here without a
            // null check.
            View v_navigationBar = mView.findViewById(R.id.v_navigation_bar);
            //是否显示顶部分割线
            v_navigationBar.setVisibility(mBuilder.getDividerVisibility());
            // The separator color is applied only when the divider is visible; for INVISIBLE or
            // GONE the view keeps its old background.
            if (mBuilder.getDividerVisibility() == View.VISIBLE) {
                v_navigationBar.setBackgroundColor(ThemeConfigUtil.getColor("navBar_separatorColor"));
            }
        }
    }

    /**
     * Both flags start true, so the buttons are clickable until disabled.
     */
    private boolean isRightEnable = true;//是否允许点击导航条右侧按钮
    private boolean isLeftOfRightEnable = true;//是否允许点击左往右按钮

    /**
     * Click kinds passed to click; they are separate from the public layout type constants, even
     * where the values coincide.
     */
    private final int BACK = 0;
    private final int TITLE = 1;
    private final int RIGHT = 2;
    private final int LEFT = 3;

    /**
     * 设置backView的点击事件
     *
     * @param builder
     * @param view
     */
    private void setBackView(final NavigationBuilder builder, View view) {
        ImageView back = (ImageView) view.findViewById(R.id.iv_navigation_bar_back);
        // Uses the builder's icon key if one is set, otherwise the default back icon; both are
        // tinted with the back-button tint key.
        if (!TextUtils.isEmpty(builder.getBackResName())) {
            //如果传入了BackResName，使用传入的图片，如果没有，使用默认的返回图片
            back.setBackground(ThemeConfigUtil.getDrawableWithColor(builder.getBackResName(), "navBar_backButtonTintColor"));
        } else {
            back.setBackground(ThemeConfigUtil.getDrawableWithColor("icon_navigation_bar_back", "navBar_backButtonTintColor"));
        }
        view.findViewById(R.id.in_navigation_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back clicks carry no builder, which is fine because onBackClick takes no title.
                click(BACK);
            }
        });
    }
    /**
     * 设置back为textView
     *
     * @param builder
     * @param view
     */
    private void setBackTextView(final NavigationBuilder builder,
                                 View view) {
        TextView back = (TextView) view.findViewById(R.id.tv_item_navigation_bar_back);
        // Empty back text keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(builder.getBack())) {
            back.setText(builder.getBack());
        }
        // An icon key here becomes the text view's background, tinted with the left title color
        // key.
        if (!TextUtils.isEmpty(builder.getBackResName())) {
            //如果传入了BackResName，使用传入的图片作为背景
            back.setBackground(ThemeConfigUtil.getDrawableWithColor(builder.getBackResName(), "navBar_leftTitleColor"));
        }
        // An explicit color key wins; otherwise the theme's left title color is used.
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
     * 设置TitleView以及它的点击事件，和省略号的位置
     *
     * @param builder
     * @param view
     */
    private void setTitleView(final NavigationBuilder builder, View view) {
        // With a null or empty title the view is left untouched, including any color, ellipsize
        // mode and click listener from an earlier render.
        if (!TextUtils.isEmpty(builder.getTitle())) {
            TextView title = (TextView) view.findViewById(R.id.tv_item_navigation_bar_title);
            title.setText(builder.getTitle());
            if (!TextUtils.isEmpty(builder.getTitleColorResName())) {
                title.setTextColor(ThemeConfigUtil.getColor(builder.getTitleColorResName()));
            } else {
                title.setTextColor(ThemeConfigUtil.getColor("navBar_centerTitleColor"));
            }
            // Applied on every render that has a title; ELLIPSIZE_NONE keeps whatever mode the
            // view already has.
            changeEllipsize(builder.getTitleEs(), title);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured builder is the stored one, so a title changed later through
                    // refreshTitle is the one reported.
                    click(builder, TITLE);
                }
            });
        }
    }

    /**
     * 设置右侧按钮的显示样式及点击事件
     *
     * @param builder
     * @param view
     */
    private void setRight(final NavigationBuilder builder, View view) {
        // Layouts without this view skip the right button entirely.
        TextView right = (TextView) view.findViewById(R.id.tv_item_navigation_bar_right);
        if (right != null) {
            // isRightShow decides visibility, but a shown button gets no text, icon, colors or
            // click handler unless text or an icon key is set.
            if (!builder.isRightShow()) {
                right.setVisibility(GONE);
            } else {
                right.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(builder.getRight()) || !TextUtils.isEmpty(builder.getRightResName())) {
                    if (!TextUtils.isEmpty(builder.getRight())) {
                        right.setText(builder.getRight());
                    }
                    // Icon tint order: an explicit tint key wins, otherwise isRightEnable picks
                    // the enabled or disabled tint. Example: an icon with no tint key while
                    // disabled is tinted with navBar_buttonTintDisableColor.
                    if (!TextUtils.isEmpty(builder.getRightResName())) {
                        if (!TextUtils.isEmpty(builder.getRightResColorName())) {
                            right.setBackground(ThemeConfigUtil.getDrawableWithColor(builder.getRightResName(), builder.getRightResColorName()));
                        } else if (isRightEnable) {
                            right.setBackground(ThemeConfigUtil.getDrawableWithColor(builder.getRightResName(), "navBar_rightButtonTintColor"));
                        } else {
                            right.setBackground(ThemeConfigUtil.getDrawableWithColor(builder.getRightResName(), NAVBAR_BUTTON_TINT_DISABLE_COLOR));
                        }
                    }
                    // Text color follows the same order: explicit key first, then the enabled or
                    // disabled theme color.
                    if (!TextUtils.isEmpty(builder.getRightTextColorResName())) {
                        right.setTextColor(ThemeConfigUtil.getColor(builder.getRightTextColorResName()));
                    } else if (isRightEnable) {
                        right.setTextColor(ThemeConfigUtil.getColor("navBar_rightTitleColor"));
                    } else {
                        right.setTextColor(ThemeConfigUtil.getColor(NAVBAR_TITLE_DISABLE_COLOR));
                    }
                    // Clicks reach the listener only while the button is enabled. The lookup
                    // uses this bar, which is also mView.
                    findViewById(R.id.ll_item_navigation_bar_right).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
     * 设置左侧往右按钮的显示样式及点击事件
     *
     * @param builder
     * @param view
     */
    private void setLeftToRight(final NavigationBuilder builder, View view) {
        // Same optional-view pattern as setRight, for the button placed to the left of the right
        // button.
        TextView right = (TextView) view.findViewById(R.id.tv_item_navigation_bar_right_left);
        if (right != null) {
            if (!builder.isLeftToRightShow()) {
                right.setVisibility(GONE);
            } else {
                right.setVisibility(VISIBLE);
                // Text color is set only when there is text; unlike setRight, an icon alone still
                // gets a background and a click handler.
                if (!TextUtils.isEmpty(builder.getLeftOfRight())) {
                    right.setText(builder.getLeftOfRight());
                    if (!TextUtils.isEmpty(builder.getLeftOfRightColorResName())) {
                        right.setTextColor(ThemeConfigUtil.getColor(builder.getLeftOfRightColorResName()));
                    } else if (isLeftOfRightEnable) {
                        right.setTextColor(ThemeConfigUtil.getColor("navBar_rightTitleColor"));
                    } else {
                        right.setTextColor(ThemeConfigUtil.getColor(NAVBAR_TITLE_DISABLE_COLOR));
                    }
                }
                if (!TextUtils.isEmpty(builder.getLeftOfRightResName())) {
                    // Here one color key serves both text and icon. With the key set, the icon is
                    // tinted with it whatever the enabled state; without it, the enabled state
                    // picks the tint.
                    if (TextUtils.isEmpty(builder.getLeftOfRightColorResName())) {
                        if (isLeftOfRightEnable) {
                            right.setBackground(ThemeConfigUtil.getDrawableWithColor(builder.getLeftOfRightResName(), "navBar_rightButtonTintColor"));
                        } else {
                            right.setBackground(ThemeConfigUtil.getDrawableWithColor(builder.getLeftOfRightResName(), NAVBAR_BUTTON_TINT_DISABLE_COLOR));
                        }
                    } else {
                        right.setBackground(ThemeConfigUtil.getDrawableWithColor(builder.getLeftOfRightResName(), builder.getLeftOfRightColorResName()));
                    }
                }
                // Looked up on this bar rather than on view, which is the same root. The handler
                // is set whenever the button is shown and checks isLeftOfRightEnable on each
                // click.
                findViewById(R.id.ll_item_navigation_bar_right_left).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLeftOfRightEnable) {
                            // The builder is passed, but LEFT clicks do not use it.
                            click(builder, LEFT);
                        }
                    }
                });
            }
        }
    }

    /**
     * 改变省略号的类型
     *
     * @param titleEs
     * @param title
     */
    private void changeEllipsize(int titleEs, TextView title) {
        // ELLIPSIZE_NONE, and any value outside 0 to 3, leave the current ellipsize mode
        // unchanged.
        if (titleEs == ELLIPSIZE_NONE) {
        } else if (titleEs == ELLIPSIZE_START) {
            // valueOf looks up the TruncateAt enum constant by name, here TruncateAt.START.
            title.setEllipsize(TextUtils.TruncateAt.valueOf("START"));
        } else if (titleEs == ELLIPSIZE_MIDDLE) {
            title.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
        } else if (titleEs == ELLIPSIZE_END) {
            title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
    }

    /**
     * 单击事件回调
     *
     * @param type 回调类型(现有单击事件分为一下几种：返回按钮单击、标题单击、左往右按钮单击、右侧按钮单击)
     */
    private void click(int type) {
        // Used by back and right clicks, which need no title; a TITLE click routed here would
        // report an empty string.
        click(null, type);
    }

    /**
     * 单击事件回调
     *
     * @param builder        使得负责这个控件的builder
     * @param type           回调类型(现有单击事件分为一下几种：返回按钮单击、标题单击、左往右按钮单击、右侧按钮单击)
     */
    private void click(NavigationBuilder builder, int type) {
        // With no listener, every click is ignored.
        if (mNavigationBarListener != null) {
            // Checks go from the most derived interface down: LTR extends Right, which extends BT,
            // so testing BT first would hide the left and right callbacks. Example: a Right
            // listener hit with LEFT matches the second branch, which has no LEFT case, so nothing
            // is called.
            if (mNavigationBarListener instanceof INavigationBarLTRListener) {
                INavigationBarLTRListener listener = (INavigationBarLTRListener) mNavigationBarListener;
                if (type == BACK) {
                    listener.onBackClick();
                } else if (type == TITLE) {
                    // The title comes from the builder at click time; without a builder an empty
                    // string is sent.
                    listener.onTitleClick(builder != null ? builder.getTitle() : "");
                } else if (type == LEFT) {
                    listener.onLeftClick();
                } else if (type == RIGHT) {
                    listener.onRightClick();
                }
            } else if (mNavigationBarListener instanceof INavigationBarRightListener) {
                INavigationBarRightListener listener = (INavigationBarRightListener) mNavigationBarListener;
                if (type == BACK) {
                    listener.onBackClick();
                } else if (type == TITLE) {
                    listener.onTitleClick(builder != null ? builder.getTitle() : "");
                } else if (type == RIGHT) {
                    listener.onRightClick();
                }
            } else if (mNavigationBarListener instanceof INavigationBarBTListener) {
                INavigationBarBTListener listener = (INavigationBarBTListener) mNavigationBarListener;
                if (type == BACK) {
                    listener.onBackClick();
                } else if (type == TITLE) {
                    listener.onTitleClick(builder != null ? builder.getTitle() : "");
                }
            } else if (mNavigationBarListener instanceof INavigationBarBackListener) {
                // A back-only listener gets just back clicks; a listener that implements only
                // INavigationBarListener matches no branch and gets nothing.
                INavigationBarBackListener listener = (INavigationBarBackListener) mNavigationBarListener;
                if (type == BACK) {
                    listener.onBackClick();
                }
            }
        }
    }

    /**
     * 导航条展示类型为 只有back
     */
    private void showBack(NavigationBuilder builder) {
        // Inflated once. Later renders reuse mView even if the builder's type has changed, until
        // clearNavBarAllView resets it; the same holds for every show method below.
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.toon_item_navigation_bar_back, this);
        }
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setBackView(builder, mView);
    }

    /**
     * 导航条展示类型为 有back和title
     */
    private void showBackAndTitle(NavigationBuilder builder) {
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.toon_item_navigation_bar_b_t, this);
        }
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setBackView(builder, mView);
        setTitleView(builder, mView);
    }

    /**
     * 导航条展示类型为 有只有title
     */
    private void showTitle(NavigationBuilder builder) {
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.toon_item_navigation_bar_title, this);
        }
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setTitleView(builder, mView);
    }

    /**
     * 导航条展示类型为 有back并且title和是否显示右侧按钮
     */
    private void showBackAndTitleAndRight(NavigationBuilder builder) {
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.toon_item_navigation_bar_b_t_r, this);
        }
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setBackView(builder, mView);
        setTitleView(builder, mView);
        setRight(builder, mView);
    }

    /**
     * 导航条展示类型为 有back并且title和是否显示左和右按钮
     */
    private void showBackAndTitleAndLeftRight(NavigationBuilder builder) {
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.toon_item_navigation_bar_b_t_l_r, this);
        }
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setBackView(builder, mView);
        setRight(builder, mView);
        setLeftToRight(builder, mView);
        setTitleView(builder, mView);
    }

    /**
     * 回退按钮为文字按钮，带标题和右侧按钮
     *
     * @param builder
     */
    private void showTBackAndTitleAndRight(NavigationBuilder builder) {
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.toon_item_navigation_bar_tb_t_r, this);
        }
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        // Text back button instead of the icon one, so this layout must contain the views that
        // setBackTextView looks up.
        setBackTextView(builder, mView);
        setTitleView(builder, mView);
        setRight(builder, mView);
    }

    /**
     * 左右两侧可自定义
     *
     * @param builder custom 的那两个参数，是通过引用传进来的，所以保持对象初始化的完整性
     */
    private void showCustomLeftRight(NavigationBuilder builder) {
        // Custom views are added only on the first inflate. Custom views set in a later builder
        // are not added, though their visibility is still updated below.
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.toon_item_navigation_bar_custom, this);
            LinearLayout leftLl = (LinearLayout) mView.findViewById(R.id.ll_item_navigation_bar_custom_left);
            LinearLayout rightLl = (LinearLayout) mView.findViewById(R.id.ll_item_navigation_bar_custom_right);
            if (builder.getCustomLeft() != null) {
                leftLl.addView(builder.getCustomLeft());
            }
            if (builder.getCustomRight() != null) {
                rightLl.addView(builder.getCustomRight());
            }
        }
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setTitleView(builder, mView);
        // isRightShow toggles only the custom right view; the custom left view keeps its
        // visibility and is only laid out again.
        if (!builder.isRightShow()) {
            if (builder.getCustomRight() != null) {
                builder.getCustomRight().requestLayout();
                builder.getCustomRight().setVisibility(GONE);
            }
        } else {
            if (builder.getCustomRight() != null) {
                builder.getCustomRight().requestLayout();
                builder.getCustomRight().setVisibility(VISIBLE);
            }
        }
        if (builder.getCustomLeft() != null) {
            builder.getCustomLeft().requestLayout();
        }
    }

    /**
     * 新标题条样式 样式类型为 title ，右侧按钮
     *
     * @param builder
     */
    private void showTitleRight(NavigationBuilder builder) {
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.toon_item_navigation_bar_t_r, this);
        }
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        setTitleView(builder, mView);
        setRight(builder, mView);
    }

    /**
     * 中间高标题条形式样式类型为 back ，title，右侧按钮和LeftRight
     *
     * @param builder
     */
    private void showHighTitle(NavigationBuilder builder) {
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.toon_item_navigation_bar_h_b_t_l_r, this);
        }
        // mView is this bar, so this sets the bar's own height to 68dp, which clearNavBarAllView
        // resets to 49dp; the bar must already have layout params.
        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        layoutParams.height = ScreenUtil.dp2px(68);
        mView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor", R.color.c4));
        // Looked up on every render, so the getter returns the avatar view of the current layout.
        shapeImageView = (ShapeImageView) mView.findViewById(R.id.sv_item_navigation_bar_title_avatar);
        setBackView(builder, mView);
        setRight(builder, mView);
        setLeftToRight(builder, mView);
        setTitleView(builder, mView);

    }

    /**
     * Returns null until a HIGH_TITLE_ICON render has run.
     */
    public ShapeImageView getShapeImageView() {
        return shapeImageView;
    }


}
