/*
 * Vertical letter index bar. It draws its strings, A to Z and # by default, in equal slots down
 * its height and highlights the chosen one with a rounded rectangle. Each touch's y coordinate is
 * mapped to a slot. When the slot changes, the bar shows the string in an overlay TextView added
 * through WindowManager and passes it, with an action type, to the registered listener. It also
 * restarts a 500 ms timer that removes the overlay. The overlay is removed as well when the view
 * is detached from its window.
 */
package com.syvero.toon.view.alphabetical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvero.toon.view.R;
import com.syvero.tutils.ThemeConfigUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 在屏幕中央展示选中的字母
 * 显示的是26个英文还有井号，用户选择的时候，会弹出一个提示框，显示用户现在选择的是哪个分组
 */
public class LetterView extends View {
    /**
     * 默认的字母列表由A-Z和#组成
     */
    String[] mDefaultIndex = {"A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y",
            "Z", "#"};
    /**
     * -1 means no slot is highlighted. onTouchEvent compares against this value so that it reports
     * only changes of slot.
     */
    private int mChooseLetter = -1;// 选中的列索引。

    /**
     * Padding in pixels added around the highlight rectangle.
     */
    private int rangeNum = 2;//选中背景的偏移量

    /**
     * 那个是否显示背景
     */
    boolean showBkg = false;
    /**
     * 画最普通字母的画笔
     */
    Paint paint = new Paint();

    private OnTouchingLetterChangedListener mChangedListener;//字母变化的监听

    /**
     * 悬浮部分
     */
    private TextView overView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams lp;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    private void init() {
        paint.setColor(ThemeConfigUtil.getColor("text_main_color"));
        paint.setTextAlign(Paint.Align.CENTER);// 字体居中
        paint.setTypeface(Typeface.DEFAULT);// 字体样式
    }

    /**
     * 显示覆盖在屏幕上那个悬浮球
     */
    private void initOverLayerPop() {
        // The overlay is created and added to the window once, then reused until close() sets it
        // to null. The next call after that builds a new one.
        if (overView == null) {
            overView = (TextView) View.inflate(getContext(), R.layout.list_position, null);
            overView.setVisibility(View.GONE);
            overView.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // The overlay is not focusable or touchable, so it never takes input away from the bar
            // underneath.
            lp = new WindowManager.LayoutParams(
                    // 宽度
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    // 高度
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    // 窗口位置
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    // 效果为背景透明
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(overView, lp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int len = mDefaultIndex.length;
        // Uses integer division. A 540 px tall view with 27 entries gives 20 px slots and a text
        // size of about 18.2 px.
        int word_height = getHeight() / len;// 每个字母所占的高度
        float word_size = word_height / 1.1f;// 字号不超过这个格子的高
        paint.setTextSize(word_size);// 设置字体大小

        //画圆角
        float half = getMeasuredWidth() / 2;
        // Centres the highlight on the text. With a width of 60, a text size of 18.2 and rangeNum
        // 2, lefts is (int)(30 - 11.1) = 18, and rights is 18 + 20 + 2 = 40.
        int lefts = (int) (half - (word_size / 2 + rangeNum));
        int rights = lefts + word_height + rangeNum;
        for (int i = 0; i < len; i++) {
            // 如果被选中
            if (i == mChooseLetter) {
                paint.setColor(ThemeConfigUtil.getColor("list_background_color"));
                paint.setFakeBoldText(true);

                // Created on the first highlighted draw, so its colour is read from the theme only
                // at that point.
                if (roundPaint == null) {
                    roundPaint = new Paint();
                    roundPaint.setColor(ThemeConfigUtil.getColor("text_main_color"));
                    roundPaint.setAntiAlias(true);
                }

                // For slot 5 with 20 px slots and a text size of about 18.2, tops is (int)(100 +
                // 3.6) = 103 and bottoms is 123.
                int tops = (int) (word_height * i + (word_height - word_size) * 2);
                int bottoms = tops + word_height;
                Rect myRect = new Rect(lefts, tops, rights, bottoms);
                //画矩形弧度为10的圆角
                RectF rectF = new RectF(myRect);
                canvas.drawRoundRect(rectF, 10, 10, roundPaint);
            } else {
                paint.setColor(ThemeConfigUtil.getColor("text_subtitle_color"));
                paint.setFakeBoldText(false);
            }
            // The baseline sits at the bottom of slot i, so with 20 px slots entry i is drawn at y
            // = 20*(i+1).
            canvas.drawText(String.valueOf(mDefaultIndex[i]),
                    getMeasuredWidth() / 2,
                    word_height * i + word_height,
                    paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();// 点击y坐标
        final int oldChoose = mChooseLetter;// 选中的那个
        // For example, with a height of 540 and 27 entries, y = 100 gives 100/540*27 = 5, which is
        // the "F" entry in the default set. A result below 0 or at or past the length is ignored
        // below.
        int c = (int) (y / getHeight() * mDefaultIndex.length);// 点击y坐标所占总高度的比例*b数组的长度就等于点击b中的个数.
        switch (action) {
            // Selection only changes while a listener is set. DOWN, MOVE and UP report 1, 2 and 3
            // as actionType.
            case MotionEvent.ACTION_DOWN:// 手指按下的时候
                showBkg = true;
                if (mChangedListener != null) {
                    if (oldChoose != c) {
                        // 和按下的不是一个字母
                        if (c > -1 && c < mDefaultIndex.length) {
                            onTouchingLetterChanged(mDefaultIndex[c], 1);
                            mChooseLetter = c;
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mChangedListener != null) {
                    if (oldChoose != c) {
                        if (c > -1 && c < mDefaultIndex.length) {
                            onTouchingLetterChanged(mDefaultIndex[c], 2);
                            mChooseLetter = c;
                            invalidate();
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                if (mChangedListener != null) {
                    // The callback fires only when the finger lifts on a letter different from
                    // the last one chosen. Selection is cleared on every lift.
                    if (oldChoose != c) {
                        // 和按下的不是一个字母
                        if (c > -1 && c < mDefaultIndex.length) {
                            onTouchingLetterChanged(mDefaultIndex[c], 3);
                            //如果ACTION_UP的时候 ACTION_DOWN没有被调用，比如按着字母向上滑的时候，就会出现这种情况。
                            //所以加上 oldChoose != c 和 c > -1 && c < mDefaultIndex.length 的判断
                        }

                    }
                    showBkg = false;
                    mChooseLetter = -1;
                    invalidate();
                }
                break;
        }
        return true; // 处理点击事件
    }

    /**
     * Shows the overlay and restarts its 500 ms hide timer, so quick successive letters keep it on
     * screen. It then forwards the letter to the listener. onTouchEvent calls this only while a
     * listener is set.
     */
    public void onTouchingLetterChanged(String s, int actionType) {
        initOverLayerPop();
        overView.setText(s);
        overView.setVisibility(View.VISIBLE);
        overView.removeCallbacks(closeRunnable);
        overView.postDelayed(closeRunnable, 500);
        mChangedListener.onTouchingLetterChanged(s, actionType);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.mChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * Replaces the strings and redraws, and the slot height follows the new length. The chosen
     * index is not reset.
     */
    public void setIndex(String[] index) {
        mDefaultIndex = index;
        invalidate();
    }

    /**
     * 获取LetterView的高度，若LetterView的指派为WARP_CONTENT，这个是不支持的
     */
    public int getListViewHight() {
        return getHeight();
    }

    /**
     * Inserts into a copy of the array. position must lie between 0 and the current length
     * inclusive, or ArrayList.add throws IndexOutOfBoundsException. Empty or null strings are
     * ignored. With the default 27 entries, setElement("*", 0) gives 28 entries with "*" first.
     */
    public void setElement(String element, int position) {
        if(TextUtils.isEmpty(element)){
            return;
        }
        List<String> str = new ArrayList<>(Arrays.asList(mDefaultIndex));
        str.add(position, element);
        mDefaultIndex = str.toArray(new String[0]);
        invalidate();
    }

    /**
     * Removes only the first entry equal to str. If none matches, the array is replaced by an
     * unchanged copy.
     */
    public void delElement(String str) {
        List<String> strs = new ArrayList<>(Arrays.asList(mDefaultIndex));
        strs.remove(str);
        mDefaultIndex = strs.toArray(new String[0]);
        invalidate();
    }

    /**
     * 设置选中的背景
     *
     * @param position
     */
    public void setSelectPosition(int position) {
        // Does not call invalidate, so the highlight appears on the next draw.
        this.mChooseLetter = position;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s, int actionType);
    }

    private Paint roundPaint;

    /**
     * 关闭屏幕中央的提示框
     */
    private void close() {
        // Returns early when the overlay was never shown or is already closed.
        if (overView == null || windowManager == null) {
            return;
        }
        overView.removeCallbacks(closeRunnable);
        // removeViewImmediate takes the view out of the window at once. overView is then set to
        // null, so initOverLayerPop builds and adds a fresh one next time.
        windowManager.removeViewImmediate(overView);
        overView.setVisibility(View.GONE);
        overView = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the overlay here stops it from staying in the window after the bar is gone.
        close();
    }

    Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }

    };

}
