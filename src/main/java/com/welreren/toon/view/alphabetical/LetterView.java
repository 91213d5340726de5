/*
 * A vertical index bar that draws its letters in equal-height cells and maps a touch's Y position
 * to one cell. When the touched cell changes, it shows the letter in a floating TextView added
 * straight to the window. It then passes the letter and an action code (1 down, 2 move, 3 up) to
 * the registered listener. The popup closes 500 ms after the last change, or when the bar is
 * detached. The letter array can be replaced, extended or shortened, and the bar redraws after
 * each change.
 */
package com.welreren.toon.view.alphabetical;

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

import com.syvero.tutils.ThemeConfigUtil;
import com.welreren.toon.view.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LetterView extends View {
	/**
	 * Touch callbacks and the highlight only happen while this is non-null.
	 */
	private OnTouchingLetterChangedListener mChangedListener;
	/**
	 * Drawn top to bottom, one per cell. setIndex, setElement and delElement replace the array
	 * rather than editing it in place.
	 */
	String[] mDefaultIndex = {"A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z","#"};// 字母列表

	/**
	 * -1 means no letter is highlighted; it returns to -1 when a touch is lifted.
	 */
	private int mChooseLetter = -1;//选定的当前字母
	/**
	 * Extra pixels of padding around the highlighted letter's rounded rectangle.
	 */
	private int rangeNum = 2;// 圆角矩形范围

	boolean showBkg = false;
	Paint paint = new Paint();// 画笔

	private Paint roundPaint;//画圆角

	/**
	 * These three are created together by initOverLayerPop and released by close. A null overView
	 * means no popup is currently in the window.
	 */
	private WindowManager windowManager;
	private WindowManager.LayoutParams lp;
	private TextView overView;

	/**
	 * 回调接口：字母改变时
	 *
	 *
	 */
	public interface OnTouchingLetterChangedListener {
		/**
		 * 当字母发生改变时
		 * <br/>参数：字母
		 *
		 * @param index
		 */
		void onTouchingLetterChanged(String index, int actionType);

	}

	public LetterView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public LetterView(Context context) {
		this(context, null);
	}

	// 初始化UI
	private void init() {
		paint.setColor(ThemeConfigUtil.getColor("text_main_color"));
		paint.setTextAlign(Paint.Align.CENTER);// 文本居中
		paint.setTypeface(Typeface.DEFAULT);// Typeface.DEFAULT_BOLD加粗
	}

	// 设置弹出层
	private void initOverLayerPop() {
		// The guard keeps the popup from being added to the window twice. After close nulls it,
		// the next letter change inflates and adds a fresh one.
		if (overView == null) {
			overView = (TextView) View.inflate(getContext(), R.layout.toon_list_position, null);
			overView.setVisibility(View.GONE);
			overView.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
			windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION, //窗口的类型
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,   //窗口不聚焦、不接收触摸
					PixelFormat.TRANSLUCENT); //半透明
			//将Window加入WindowManager
			windowManager.addView(overView, lp);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = mDefaultIndex.length;
		// 单元格高度
		int singleHeight = getHeight() / size;
		// 字体大小(1.1保证所有字母不冲出界面)
		float txtSize = singleHeight / 1.1f;
		paint.setTextSize(txtSize);
		float xPos = getMeasuredWidth() / 2;

		// With width 40, xPos is 20, the left edge is (int)(20 - (9.09 + 2)) = 8, and the right
		// edge is 8 + 20 + 2 = 30.
		int mLeftItem = (int) (xPos - (txtSize / 2 + rangeNum));
		int mRightItem = mLeftItem + singleHeight + rangeNum;

		for (int i = 0; i < size; i++) {
			// The selected letter is drawn in the list background color on top of a rounded
			// rectangle in the main text color. Unselected letters use the subtitle color.
			if (i == mChooseLetter) {
				// 选中范围使用矩形，略微大于字幕区域
				paint.setColor(ThemeConfigUtil.getColor("list_background_color"));
				paint.setFakeBoldText(true);

				//圆角背景
				if (roundPaint == null) {
					roundPaint = new Paint();
					roundPaint.setColor(ThemeConfigUtil.getColor("text_main_color"));// 选中范围的背景颜色
					roundPaint.setAntiAlias(true);
				}

				// For cell i with 20 px cells and text size 18.18, the top is 20*i + 3.64,
				// truncated; for i = 0 that gives 3.
				int mTopItem = (int) (singleHeight * i + (singleHeight - txtSize) * 2);// 取得笔触开始位置
				int bottomItem = mTopItem + singleHeight;
				//单元格的范围
				Rect rectRound = new Rect(mLeftItem, mTopItem, mRightItem, bottomItem);
				RectF rsf = new RectF(rectRound);

				//绘制圆角范围
				canvas.drawRoundRect(rsf, 10, 10, roundPaint);

			} else {
				// 未选中字体颜色
				paint.setColor(ThemeConfigUtil.getColor("text_subtitle_color"));
				paint.setFakeBoldText(false);
			}
			// 获取字幕所绘制位置
			float yPos = singleHeight * i + singleHeight;
			// 绘制字幕内容
			canvas.drawText(String.valueOf(mDefaultIndex[i]), xPos, yPos, paint);
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int acton = event.getAction();
		float y = event.getY();
		int oldChoose = mChooseLetter;
		// Example: y = 110 on a 540 px bar with 27 letters gives 5.5, truncated to 5 ("F"). A y
		// just above the top truncates to 0. A y at or past the bottom gives a value that is not
		// below the length, so the range checks below reject it.
		final int c = (int) (y / getHeight() * mDefaultIndex.length);
		switch (acton) {
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			// Down and move report only a cell that differs from the current highlight, so holding
			// still on one letter fires once.
			if (mChangedListener != null && oldChoose != c) {
				if (c > -1 && c < mDefaultIndex.length) {
					onTouchingLetterChanged(mDefaultIndex[c],1);
					mChooseLetter = c;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mChangedListener != null && oldChoose != c) {
				if (c > -1 && c < mDefaultIndex.length) {
					onTouchingLetterChanged(mDefaultIndex[c],2);
					mChooseLetter = c;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// The callback fires only when the finger lifts on a letter other than the last
			// reported one. The highlight is cleared on every lift.
			if (mChangedListener!=null&&oldChoose!=c){
				if (c> -1 && c< mDefaultIndex.length) {
					onTouchingLetterChanged(mDefaultIndex[c],3);
				}
			}
			// The highlight is reset only when a listener is set, because without one it was never
			// set.
			if (mChangedListener != null) {
				showBkg = false;
				mChooseLetter = -1;
				invalidate();
			}
			break;
		}
		// Consuming every event, DOWN included, is what keeps the following MOVE and UP events
		// coming to this view.
		return true;
	}

	/**
	 * 更新显示内容，并回调字母
	 *
	 *
	 * @param s
	 */
	public void onTouchingLetterChanged(String s,int actionType) {
		// Expects a registered listener, since the listener is called at the end; onTouchEvent
		// checks for one before calling this.
		initOverLayerPop();
		overView.setText(s);
		overView.setVisibility(View.VISIBLE);
		// 超时500毫秒自动消失
		overView.removeCallbacks(closeRunnable);
		overView.postDelayed(closeRunnable,500);

		mChangedListener.onTouchingLetterChanged(s,actionType);
	}

	/**
	 * 设置要排序的数据
	 *
	 *
	 * @param index
	 */
	public void setIndex(String[] index) {
		// mChooseLetter is left unchanged; an index past the new length simply matches no cell
		// when drawing.
		mDefaultIndex = index;
		// 重绘字母列表
		invalidate();
	}

	public int getListViewHight() {
		return getHeight();
	}

	/**
	 * 新增字母数据
	 *
	 *
	 * @param element
	 * @param position 要添加的位置
	 */
	public void setElement(String element, int position) {
		if(!TextUtils.isEmpty(element)) {
			List<String> strings = new ArrayList<>(Arrays.asList(mDefaultIndex));
			// position must be between 0 and the current length, or List.add throws. A null or
			// empty element leaves the array unchanged.
			strings.add(position, element);
			mDefaultIndex = strings.toArray(new String[0]);
			// 重绘字母列表
			invalidate();
		}
	}

	/**
	 * 删除字母数据
	 *
	 *
	 * @param str
	 */
	public void delElement(String str) {
		List<String> strings = new ArrayList<>(Arrays.asList(mDefaultIndex));
		// Removes only the first equal entry. If there is no match, the array is rebuilt unchanged
		// and still redrawn.
		strings.remove(str);
		mDefaultIndex = strings.toArray(new String[0]);
		// 重绘字母列表
		invalidate();
	}

	/**
	 * 设置选中的字母
	 *
	 * @param select
	 */
	public void setSelectPosition(int select) {
		// Does not invalidate, so the new highlight appears on the next draw.
		mChooseLetter = select;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		close();
	}

	/**
	 * Posted on the popup view by onTouchingLetterChanged to hide it after the delay.
	 */
	Runnable closeRunnable=new Runnable() {
		@Override
		public void run() {
			close();
		}
	};

	/**
	 * 结束使用
	 *
	 */
	private void close() {
		// Calling this twice does nothing the second time. Removing the view immediately and
		// nulling overView means the next letter change rebuilds the popup.
		if (null != overView && null != windowManager) {
			overView.removeCallbacks(closeRunnable);
			windowManager.removeViewImmediate(overView);
			overView.setVisibility(GONE);
			overView = null;
		}
	}

	/**
	 * 注册字幕改变回调
	 *
	 *
	 * @param changedListener
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener changedListener) {
		this.mChangedListener = changedListener;
	}
}
