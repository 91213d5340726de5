/*
 * Builds a compound button from a text label and an arrow image, arranged in one of two layouts
 * chosen by an XML attribute, and sizes itself from its children. The constructor reads the
 * attributes and creates the children once. onMeasure adds up the children's widths. setText
 * stores the new text, updates the label and asks for a new layout, so the width follows the text.
 */
package com.syvero.inputapps.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.inputapps.R;
import com.syvero.tutils.ui.ScreenUtil;

public class ExchangeButton extends RelativeLayout {
    private float textSize; //文本大小
    private int arrowDirection; //箭头方向
    /**
     * Read as an integer attribute with default 10. It is used as the right padding in pixels and,
     * multiplied by four, as extra width in onMeasure.
     */
    private int padding; //左右 padding
    /**
     * Stays null when arrowDirection is neither 1 nor 2, which is why setText checks it before
     * use.
     */
    private TextView textView;
    private String text; //文本
    public ExchangeButton(Context context) {
        this(context, null);
    }
    public ExchangeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Both init methods read text and textSize, so the attributes must be read first. An
     * arrowDirection other than 1 or 2 builds no children, so the view measures to padding*4 + 10
     * wide and zero high.
     */
    public ExchangeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ExchangeButton);
        text = typedArray.getString(R.styleable.ExchangeButton_text);
        textSize = typedArray.getInt(R.styleable.ExchangeButton_text_size, 12);
        arrowDirection = typedArray.getInt(R.styleable.ExchangeButton_arrow_direction, 1);
        padding = typedArray.getInt(R.styleable.ExchangeButton_padding_left_and_right, 10);
        typedArray.recycle();
        setPadding(0, 0, padding, 0);
        // 1: 箭头在右侧, 2: 箭头向下
        if (arrowDirection == 1) {
                initViewStyle1();
        } else if (arrowDirection == 2) {
            initViewStyle2();
        }
    }
    /**
     * Arrow on the right. The image is added first and given an id so the label can be anchored
     * LEFT_OF it. Image size and margins go through ScreenUtil.getViewWidth.
     */
    private void initViewStyle1() {
        ImageView imageView = new ImageView(getContext());
        imageView.setId(R.id.exchangeImage);
       LayoutParams ivParam = new LayoutParams(ScreenUtil.getViewWidth(14), ScreenUtil.getViewWidth(20));
        ivParam.leftMargin = ScreenUtil.getViewWidth(12);
        ivParam.rightMargin = ScreenUtil.getViewWidth(8);
        ivParam.addRule(CENTER_VERTICAL);
        ivParam.addRule(ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(ivParam);
        imageView.setBackgroundResource(R.drawable.exchange_arrow);
        addView(imageView);

        textView = new TextView(getContext());
        LayoutParams btnParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(btnParam);
        textView.setMinHeight(0);
        textView.setMinWidth(0);
        btnParam.addRule(RelativeLayout.LEFT_OF, R.id.exchangeImage);
        textView.setSingleLine();
        textView.setMaxLines(1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        textView.setText(text);
        addView(textView);
    }
    /**
     * Arrow after the text. Here the label takes the exchangeImage id and sits at the parent's
     * left, and the down-arrow image is anchored RIGHT_OF it, so the arrow follows the end of the
     * text.
     */
    private void initViewStyle2() {
        textView = new TextView(getContext());
        textView.setId(R.id.exchangeImage);
        LayoutParams btnParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(btnParam);
        textView.setMinHeight(0);
        textView.setMinWidth(0);
        btnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        textView.setSingleLine();
        textView.setMaxLines(1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        textView.setText(text);
        addView(textView);

        ImageView imageView = new ImageView(getContext());
        LayoutParams ivParam = new LayoutParams(ScreenUtil.getViewWidth(22), ScreenUtil.getViewWidth(12));
        ivParam.leftMargin = ScreenUtil.getViewWidth(12);
        ivParam.rightMargin = ScreenUtil.getViewWidth(8);
        ivParam.addRule(RelativeLayout.RIGHT_OF, R.id.exchangeImage);
        ivParam.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(ivParam);
        imageView.setBackgroundResource(R.drawable.exchange_arrow_down);
        addView(imageView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        int width = 0;
        int maxWidth = ScreenUtil.getViewWidth(300);
        for (int i = 0; i < getChildCount();i++){
            View child = getChildAt(i);
            measureChild(child,widthMeasureSpec,heightMeasureSpec);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            height = Math.max(childHeight, height);
            if (childWidth >= maxWidth) {
                childWidth = maxWidth;
            }
            width = width + childWidth;
        }
        setMeasuredDimension(padding * 4 + width + 10 , height);
    }

    /**
     * Updates the label only if one was built. requestLayout is needed because onMeasure derives
     * the width from the label's measured text.
     */
    public void setText(String text) {
        this.text = text;
        if (this.textView != null) {
            this.textView.setText(text);
        }
        this.requestLayout();
        this.invalidate();
    }

    public String getText() {
        return text;
    }
}
