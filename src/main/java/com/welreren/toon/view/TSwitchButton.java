/*
 * Draws a two-state switch as a rounded track with a round knob, and flips its state on each
 * touch-down. The constructors read the starting state from the check attribute and the on-state
 * color from the theme, then set up the two paints. onDraw paints the track and puts the knob at
 * the left or right end according to mSwitchState. A touch or setSwitchState changes the state and
 * asks for a redraw, but only a touch notifies the listener.
 */
package com.welreren.toon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvero.tutils.ThemeConfigUtil;

/**
 *           @实现功能 : 自定义开关按钮
 */
public class TSwitchButton extends View {
	//背景
	private Paint mBackgroundPaint;
	//小圆球
	private Paint mCirclePaint;
	//开关状态
	private boolean mSwitchState;
	//RectF 对象
	private RectF mRectF;
	//开关选中背景色
	private int mCheckedColor;
	// 屏幕密度
	private float mDensity;
	/**
	 * Called from onTouchEvent after each toggle; it may stay null, and touches still toggle.
	 */
	private Listener switchButtonListener;

	public TSwitchButton(Context context) {
		this(context,null);
	}

	public TSwitchButton(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}

	public TSwitchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initData(context,attrs,defStyleAttr);
		initPaint();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
		// Read only here, so a theme color changed later does not reach an existing instance.
		mCheckedColor = ThemeConfigUtil.getThemeColor();
		// 密度
		mDensity = getResources().getDisplayMetrics().density;
		//获取自定义属性值
		TypedArray typedArray = context.obtainStyledAttributes(attrs, 
				R.styleable.TSwitchButton,defStyleAttr,0);
		// The switch starts off unless the layout sets the check attribute to true.
		mSwitchState = typedArray.getBoolean(R.styleable.TSwitchButton_check, false);
		typedArray.recycle();
		//背景矩形
		mRectF = new RectF(0,0,mDensity*40,mDensity*12);
	}

	/**
	 * 设置画笔样式
	 */
	private void initPaint() {
		//设置背景画笔样式
		mBackgroundPaint = new Paint();
		mBackgroundPaint.setColor(getResources().getColor(R.color.switch_background_color));
		mBackgroundPaint.setStyle(Paint.Style.FILL);
		mBackgroundPaint.setAntiAlias(true);

		//设置滑块样式
		mCirclePaint = new Paint();
		mCirclePaint.setStyle(Paint.Style.FILL);
		mCirclePaint.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's measure specs and always reports 40dp by 22dp; the 22dp height
		// equals the knob diameter (radius 11dp).
		setMeasuredDimension(Math.round(mDensity*40),Math.round(mDensity*22));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//绘制背景圆角矩形
		canvas.save();
		// Shifts the 12dp-high track down 5dp so it sits centered in the 22dp view: 5 + 12 + 5 =
		// 22.
		canvas.translate(0,mDensity*5);
		// A 6dp corner radius is half the 12dp height, which makes both ends fully round.
		canvas.drawRoundRect(mRectF,mDensity*6,mDensity*6,mBackgroundPaint);
		canvas.restore();

		//绘制小圆球
		canvas.save();

		// Off puts the knob center at (11dp, 11dp), so its left edge touches x = 0; on puts it at
		// (29dp, 11dp), so its right edge reaches 29 + 11 = 40dp, the view's width.
		if (!mSwitchState) {
			mCirclePaint.setColor(getResources().getColor(R.color.switch_circle_color_turn_off));
			canvas.translate(mDensity*11,mDensity*11);
			canvas.drawCircle(0,0,mDensity*11, mCirclePaint);
		} else {
			mCirclePaint.setColor(mCheckedColor);
			canvas.translate(mDensity*29,mDensity*11);
			canvas.drawCircle(0,0,mDensity*11, mCirclePaint);
		}

		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Toggles on touch-down rather than release, so the listener runs before the
				// finger lifts and reads the new state through getSwitchState.
				mSwitchState = !mSwitchState;
				//回调接口
				if (null != switchButtonListener) {
					switchButtonListener.onSwitchBtClick();
				}
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		// Returning true for every action claims the whole gesture, so move and up events keep
		// arriving here; a click listener set on this view is never called from this method.
		return true;
	}

	/**
	 * 设置开关状态
	 */
	public void setSwitchState(boolean switchState){
		// Changes the state and redraws without calling the listener, so code that sets the state
		// does not trigger its own callback.
		mSwitchState = switchState;
		invalidate(); 
	}
	
	/**
	 * 获取开关状态
	 */
	public boolean getSwitchState(){
		return mSwitchState;
	}
	
	public void setSwitchButtonListener(Listener listener){
		this.switchButtonListener = listener;
	}
	
	public interface Listener {
		void onSwitchBtClick();
	}
	
	/**
	 * Supplies an empty onSwitchBtClick, so subclasses can extend it without writing the method.
	 */
	public static abstract class TSwitchButtonListener implements Listener{
		public void onSwitchBtClick(){}
	}
	
}
