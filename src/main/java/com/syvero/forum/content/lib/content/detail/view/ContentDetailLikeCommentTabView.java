/*
 * A two-tab header for comments and likes: an inflated RadioGroup with a sliding underline under
 * the checked tab. initView inflates the layout, styles both buttons and installs a checked-change
 * listener; the listener restyles the tabs, calls moveLine and, unless mSyncView is set, notifies
 * the ITabViewCheckedChanged listener. The public check methods drive selection from outside by
 * setting mSyncView first, so the line jumps without a callback, and the listener clears the flag
 * afterwards. setCommentTxt and setLikeTxt relabel a tab and move the line at once. The line's
 * position and width come from measured text widths and the line's own layout width.
 */
package com.syvero.forum.content.lib.content.detail.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.lib.content.detail.impl.ContentDetailTabStatus;
import com.syvero.forum.utils.FontConvertUtil;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.util.ContentLog;
import com.welreren.content.business.util.ResourcesUtils;
import com.welreren.content.business.util.ScreenUtils;

/**
 * @Description 目前暂时使用两个item, 动画移动
 */
public class ContentDetailLikeCommentTabView extends LinearLayout {

    private static final String TRANSLATION_X = "translationX";
    private static final String SCALE_X = "scaleX";
    private static final int ZERO = 0;
    private static final int PIVOT_X_ZERO = 0;
    /**
     * Gap after the comment text where the like tab's underline starts, so its translationX is the
     * comment text width plus this offset.
     */
    private static final int PIVOT_X_45 = ScreenUtils.dp2px(45);
    /**
     * Fallback width used as the scale base while the line has not been laid out yet and
     * getWidth() returns 0.
     */
    private static final int DEFAULT_LINE_WIDTH = ScreenUtils.dp2px(30);

    private RadioButton mRadioComment;
    private View mTagLine;
    private View bottom_line;
    private RadioButton mRadioLike;
    private RadioGroup mTabGroup;


    /**
     * Id of the last tab the listener handled. It is -1 until initView sets the comment id, and
     * the listener and check(int, boolean) compare against it to ignore repeated selections.
     */
    private int mSelectedTab = -1;
    private ITabViewCheckedChanged mTabViewCheckedChanged;

    // 是否由外部联动设置选中：为true时不回调监听，线条立即移动
    private boolean mSyncView;

    /**
     * The constructor used when creating a view from java
     */
    public ContentDetailLikeCommentTabView(Context context) {
        super(context);
        // Every constructor ends here, so the child fields are only non-null after super() returns
        // and initView runs.
        initView(context);
    }

    /**
     * The constructor used when constructing a view from XML
     */
    public ContentDetailLikeCommentTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The constructor used when constructing a view from XML , constructor for inflation
     * <p>
     * The constructor used when constructing a view from XML passing a defStyleAttr.
     * In the first, performs inflation of the specified view in a custom theme (styling)
     * In the second, performs inflation of the specified view in a specified custom style after apply a theme
     */
    public ContentDetailLikeCommentTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //defStyleAttr 表示在当前使用的主题中的一个属性，它指向一个style resourse，
        initView(context);
    }

    /**
     * The constructor used when constructing a view from layout xml  in API>=21.
     */
    @SuppressLint("NewApi")
    public ContentDetailLikeCommentTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        //后两个参数只在 定义style的具体style时使用

        initView(context);
    }


    /**
     * Inflates with this view as root, so the returned view is this layout and the children found
     * below are its descendants.
     */
    private void initView(Context context) {
        //通过这个去加载view，这时layout会被初始化
        View mRootView = inflate(context, R.layout.content_detail_like_comment_tab, this);//默认加this，否则xml属性无效
        if (null != mRootView) {
            //查询子view
            this.mRadioComment = (RadioButton) mRootView.findViewById(R.id.content_detail_tab_comment);
            this.mRadioLike = (RadioButton) mRootView.findViewById(R.id.content_detail_tab_like);
            this.mTagLine = mRootView.findViewById(R.id.content_detail_tag_line);
            //设置选中线的颜色
            mTagLine.setBackgroundColor(SkinColorConfig.getSkinColor("choose_icon_color"));
            //刷新xml中底线颜色
            bottom_line = mRootView.findViewById(R.id.bottom_line);
            bottom_line.setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));

            //更换资源皮肤
            setSkin();
            //默认选中评论tab，字体是dx等级字体，需要通过java代码设置一下
            setTabCustomization(mRadioComment, mRadioLike);

            // The listener is installed after the first styling call, so the initial
            // setTabCustomization does not trigger moveLine or a callback.
            this.mTabGroup = (RadioGroup) mRootView.findViewById(R.id.content_detail_tab_group);
            //设置选中变化监听，更新样式、移动线条并回调
            this.mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // RadioGroup.check can report an id that is already selected; comparing with
                    // mSelectedTab keeps the restyle, line move and callback from running twice.
                    if (mSelectedTab != checkedId) {
                        mSelectedTab = checkedId;
                        if (checkedId == R.id.content_detail_tab_comment) {
                            setTabCustomization(mRadioComment, mRadioLike);
                            moveLine();
                            // mSyncView is true only while a check(...) call from outside is
                            // running, so external syncing never echoes back to the listener.
                            if (!mSyncView && mTabViewCheckedChanged!=null) {
                            mTabViewCheckedChanged.checkCommentTab();
                            }
                        } else if (checkedId == R.id.content_detail_tab_like) {
                            setTabCustomization(mRadioLike, mRadioComment);
                            moveLine();
                            if (!mSyncView && mTabViewCheckedChanged!=null) {
                                mTabViewCheckedChanged.checkLikeTab();
                            }
                        }
                        // Clearing the flag here means the next user tap animates and notifies
                        // again. The flag is only cleared when a real change reached this block.
                        if (mSyncView) {
                            mSyncView = false;
                        }
                    }
                }
            });
            //默认选中评论tab
            mSelectedTab = R.id.content_detail_tab_comment;
        }
    }

    /**
     * 回调 外部只需要判断是选中点赞item就是点赞的recycleView
     *
     * @param listener
     */
    public void setTabViewCheckedChanged(ITabViewCheckedChanged listener) {
        // May be null; the listener then skips notification but still restyles and moves the line.
        mTabViewCheckedChanged = listener;
    }

    /**
     * 被动接受 设置哪个tab 传递过来需要立刻联动到当前控件 所以使用直接设置
     *
     * @param mCurrentTab
     */
    public void check(ContentDetailTabStatus mCurrentTab) {
        // Starting from the current tab means a status other than COMMENT or LIKE leaves tabId
        // equal to mSelectedTab, so the call below does nothing. A null status throws from the
        // switch.
        int tabId = mSelectedTab;
        switch (mCurrentTab) {
            case COMMENT:
                tabId = R.id.content_detail_tab_comment;
                break;
            case LIKE:
                tabId = R.id.content_detail_tab_like;
                break;
            default:
                break;
        }
        check(tabId, true);
    }

    /**
     * Unlike the public overload, this leaves mSyncView untouched, so a change made here animates
     * the line and notifies the listener.
     */
    private void check(@IdRes int tabId) {
        if (null != this.mTabGroup) {
            mTabGroup.check(tabId);
        }
    }

    /**
     * 外部调用的方法，传递过来的是哪个tab
     *
     * @param checkedId
     * @param tabClick true-不回调监听，线条立即移动; false-回调监听，线条以动画移动
     */
    public void check(@IdRes int checkedId, boolean tabClick) {
        //与当前选中一致时不处理
        if (mSelectedTab != checkedId) {
            // The flag must be set before mTabGroup.check, because RadioGroup calls the listener
            // during that call and the listener and moveLine read it there.
            mSyncView = tabClick;
            if (null != this.mTabGroup) {
                mTabGroup.check(checkedId);
            }
        }
    }


    public int getCheckedRadioButtonId() {
        // Falls back to the comment id, the same tab initView marks as selected.
        return (this.mTabGroup != null) ? this.mTabGroup.getCheckedRadioButtonId() : R.id.content_detail_tab_comment;
    }

    /**
     * 获取移动线条的动画以进行进一步处理，例如更改线条长度没有设置duration属性 是按照控件一起运行的
     * 因为需要获取评论和赞的text宽度，所以不能在initview中调用，一定到解析完成才能调用
     *
     * @param toLineX    原点位于所在view最左边,toLineX移动到的位置 一般间隔当前点位一定距离的translation
     * @param scaleRatio 固定线条长度为主体的比例值
     * @return
     */
    private AnimatorSet getAnimator(int toLineX, float scaleRatio) {
        // Callers treat a null result as nothing to animate.
        if (null == mTagLine) {
            return null;
        }
        /**
         * 定位原点为线左上角，而不是线的中心,这样宽度的变动也好处理 不需要考虑设置后的偏移值
         * 属性动画默认为线性差值器
         * 相对移动向左是负值，相对移动向右是正值
         */
        ObjectAnimator vBaseLineX = ObjectAnimator.ofFloat(mTagLine, TRANSLATION_X, toLineX);
        //按比例缩放线条宽度
        ObjectAnimator vBaseLineXScale = ObjectAnimator.ofFloat(mTagLine, SCALE_X, scaleRatio);
        //缩放基点设在线条左侧
        mTagLine.setPivotX(PIVOT_X_ZERO);

        //指定同时进行
        AnimatorSet set = new AnimatorSet();
        // Playing both together makes the slide and the width change share one duration. The
        // translation target is absolute, so the animators run from the current values to the
        // targets.
        set.playTogether(vBaseLineX, vBaseLineXScale);
        return set;
    }

    /**
     * 一直保持跟随tab的选中置状态移动水平
     * 使用动画移动
     *
     * @param toLineX    原点位于所在view最左边,toLineX移动到的位置 一般间隔当前点位一定距离的translation
     * @param scaleRatio 固定线条长度为主体的比例值
     */
    private void moveTo(int toLineX, float scaleRatio) {
        // No duration is set, so the set uses the animator default of 300 ms.
        AnimatorSet animatorSet = getAnimator(toLineX, scaleRatio);
        if (null != animatorSet) {
            //默认animator时长为300
            animatorSet.start();
        }
    }

    /**
     * 立即快速移动动画 也是动画只是时间特别短
     *
     * @param toLineX    原点位于所在view最左边,toLineX移动到的位置 一般间隔当前点位一定距离的translation
     * @param scaleRatio 固定线条长度为主体的比例值
     */
    private void moveToImmediately(int toLineX, float scaleRatio) {
        AnimatorSet animatorSet = getAnimator(toLineX, scaleRatio);
        if (null != animatorSet) {
            //时长
            animatorSet.setDuration(ZERO);
            animatorSet.start();
        }
    }

    /**
     * 当点击的时候，确定是给哪个加下划线，然后移动,平移线条将线条移动到指定的view
     */
    private void moveLine() {
        if (null == mTagLine || null == mRadioComment || null == mRadioLike) {
            return;
        }
        // getWidth() is the layout width and is not affected by scaleX, so each ratio below is
        // always taken against the unscaled line.
        int mLineWidth = mTagLine.getWidth();
        //布局完成前可能取不到线宽，此时使用默认值
        mLineWidth = (mLineWidth == ZERO) ? DEFAULT_LINE_WIDTH : mLineWidth;

        //获取最新的文本长度，一直需要变化
        String firstTxt = (null == mRadioComment.getText()) ? (null) : mRadioComment.getText().toString();
        String secondTxt = (null == mRadioLike.getText()) ? (null) : mRadioLike.getText().toString();
        //一定要注意判空操作
        TextPaint paint = mRadioComment.getPaint();
        // Both labels are measured with the comment button's paint; this matches because
        // setTabCustomization gives both buttons the same text size.
        float mFirstTxtLen = (firstTxt == null) ? 0 : paint.measureText(firstTxt);
        float mSecondTxtLen = (secondTxt == null) ? 0 : paint.measureText(secondTxt);

        //后面一直需要变化文本长用做计算
        if (mRadioLike.isChecked()) {
            //移到评论文字宽度+45dp处，线宽按赞的文字宽度缩放
            if (mSyncView) {
                // Example: comment text 120 px and 45 dp at density 3 (135 px) give translationX
                // 255. A 90 px line under 108 px of like text gets scaleX 1.2, growing rightward
                // from the left pivot.
                moveToImmediately((int) (mFirstTxtLen + PIVOT_X_45), mSecondTxtLen / mLineWidth);
            } else {
                moveTo((int) (mFirstTxtLen + PIVOT_X_45), mSecondTxtLen / mLineWidth);
            }
        } else {
            if (mSyncView) {
                // Under the comment tab the line starts at the left edge and is scaled to the
                // comment text width, e.g. 135 px of text on a 90 px line gives scaleX 1.5.
                moveToImmediately(PIVOT_X_ZERO, mFirstTxtLen / mLineWidth);
            } else {
                moveTo(PIVOT_X_ZERO, mFirstTxtLen / mLineWidth);
            }
        }

    }

    /**
     * 如果改变了评论数量，赞的文字，那么需要立即调用此方法 进行移动
     */
    public void setCommentTxt(@NonNull String txt) {
        // Empty or null text is ignored, so a label can't be cleared through this method.
        if (mRadioComment != null && !TextUtils.isEmpty(txt)) {
            //在刷新ui的时候再判断内容改变与否
            String oldTxt = (mRadioComment.getText() == null) ? (null) : mRadioComment.getText().toString();
            // Same text as before means neither the label nor the line changes.
            if (TextUtils.equals(oldTxt, txt)) {
                ContentLog.log_d("setTxt", "文本没有变化");
                return;
            }
            mRadioComment.setText(txt);

            // The new text is already set at this point; the early returns only skip moving the
            // line when the like label or the line is missing.
            if (mRadioLike != null && mRadioLike.getText() != null) {
                if (null == mTagLine) {
                    return;
                }
            } else {
                return;
            }
            TextPaint paint = mRadioComment.getPaint();
            // The old width is measured with the current paint, so old and new widths are compared
            // on the same scale.
            float oldFirstTxtLen = (oldTxt == null) ? 0 : paint.measureText(oldTxt);
            float mFirstTxtLen = paint.measureText(txt);
            //以线宽为基准按文字长度计算移动，文字都按照左边位置来展示
            if (mFirstTxtLen == oldFirstTxtLen) {
                // Equal widths leave the line where it is, because neither its position nor its
                // comment-based scale would change.
                ContentLog.log_d("setTxt", "文本长度没有变化");
                return;
            }

            // Same fallback as in moveLine, so the scale ratio has a non-zero base before layout.
            int mLineWidth = mTagLine.getWidth();
            //布局完成前可能取不到线宽，此时使用默认值
            mLineWidth = (mLineWidth == ZERO) ? DEFAULT_LINE_WIDTH : mLineWidth;
            String secondTxt = mRadioLike.getText().toString();
            float mSecondTxtLen = paint.measureText(secondTxt);
            // Either way the line jumps without animation. Under the like tab only the translation
            // changes, because its scale depends on the like text.
            if (mRadioLike.isChecked()) {
                //移到评论文字宽度+45dp处，线宽按赞的文字宽度缩放
                moveToImmediately((int) (mFirstTxtLen + PIVOT_X_45), mSecondTxtLen / mLineWidth);
            } else {
                moveToImmediately(PIVOT_X_ZERO, mFirstTxtLen / mLineWidth);
            }
        }
    }

    /**
     * Mirror of setCommentTxt for the like label. Here mFirstTxtLen holds the like text width and
     * mSecondTxtLen the comment text width, the reverse of the other method.
     */
    public void setLikeTxt(@NonNull String txt) {
        if (mRadioLike != null && !TextUtils.isEmpty(txt)) {
            String oldTxt = (mRadioLike.getText() == null) ? (null) : mRadioLike.getText().toString();
            if (TextUtils.equals(oldTxt, txt)) {
                ContentLog.log_d("setTxt", "文本没有变化");
                return;
            }
            mRadioLike.setText(txt);

            if (mRadioComment != null && mRadioComment.getText() != null) {
                if (null == mTagLine) {
                    return;
                }
            } else {
                return;
            }
            TextPaint paint = mRadioComment.getPaint();
            // The like text is measured with the comment button's paint, which fits only while
            // both tabs share a text size.
            float oldFirstTxtLen = (oldTxt == null) ? 0 : paint.measureText(oldTxt);
            float mFirstTxtLen = paint.measureText(txt);
            if (oldFirstTxtLen == mFirstTxtLen) {
                ContentLog.log_d("setTxt", "文本长度没有变化");
                return;
            }

            int mLineWidth = mTagLine.getWidth();
            //布局完成前可能取不到线宽，此时使用默认值
            mLineWidth = (mLineWidth == ZERO) ? DEFAULT_LINE_WIDTH : mLineWidth;
            String commentTxt = mRadioComment.getText().toString();
            float mSecondTxtLen = paint.measureText(commentTxt);
            // A new like width only matters when the like tab is checked. When the comment tab is
            // checked, the line is just re-placed at 0 with the comment ratio.
            if (mRadioLike.isChecked()) {
                //移到评论文字宽度+45dp处，线宽按赞的文字宽度缩放
                moveToImmediately((int) (mSecondTxtLen + PIVOT_X_45), mFirstTxtLen / mLineWidth);
            } else {
                moveToImmediately(PIVOT_X_ZERO, mSecondTxtLen / mLineWidth);
            }
        }
    }

    /**
     * 根据tab状态，区分处理
     */
    private void setTabCustomization(@NonNull TextView selected, @NonNull TextView unSelected) {
        // Both tabs get the same adjusted size, so only the colour marks the selected tab. This
        // keeps text widths stable when the selection changes.
        if (null != selected) {
            float selectedSize = ResourcesUtils.getDimen(AppContextUtils.getAppContext(), R.dimen.dimen_15);
            selectedSize = FontConvertUtil.getRealFloatValue("DX1", selectedSize);
            // The adjusted value is in pixels; it is converted to dp and then applied as SP, so
            // the final size also follows the system font scale.
            selected.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenUtils.px2dp(selectedSize));

            selected.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        }
        if (null != unSelected) {
            float dimen = ResourcesUtils.getDimen(AppContextUtils.getAppContext(), R.dimen.dimen_15);
            dimen = FontConvertUtil.getRealFloatValue("DX1", dimen);
            unSelected.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenUtils.px2dp(dimen));

            unSelected.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        }
    }


    private void setSkin() {
    }

    //外部使用的回调接口
    public interface ITabViewCheckedChanged {
        //选中评论tab
        void checkCommentTab();

        //选中点赞tab
        void checkLikeTab();
    }

}
