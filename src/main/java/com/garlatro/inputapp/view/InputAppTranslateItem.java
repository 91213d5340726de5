/*
 * A RelativeLayout that inflates a translation card into itself, colors it from the theme and
 * shows original and translated text from message content. All three constructors chain to the
 * third, which calls initView, so the child views exist before show. onMeasure keeps the normal
 * height but sets the width from the widest text it finds plus a fixed extra. show toggles views
 * by the keys "origin", "translation" and "resultList".
 */
package com.garlatro.inputapp.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.inputapp.entity.InputAppReceiverEntity;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ThemeUtil;
import com.syvero.tutils.ui.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InputAppTranslateItem extends RelativeLayout {
    private View lineFirst, lineSecond;
    private TextView tvOriginal, tvTarget;
    private View mView;

    public InputAppTranslateItem(Context context) {
        this(context, null);
    }

    public InputAppTranslateItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputAppTranslateItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width is replaced; the height comes from the normal RelativeLayout measure.
        int tempHeight = getMeasuredHeight();
        int tempWidth = 0;
        int childCount = this.getChildCount();
        // Scans direct children, and TextViews directly inside child groups, keeping the widest
        // text width plus this layout's left and right padding; deeper nesting is not checked.
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            //计算child的width和height
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (child instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) child;
                int childs = viewGroup.getChildCount();
                for (int j = 0; j < childs; j++) {
                    View v = viewGroup.getChildAt(j);
                    if (v instanceof TextView) {
                        measureChild(v, width, height);
                        int w = v.getMeasuredWidth();
                        tempWidth = Math.max(tempWidth, w + getPaddingLeft() + getPaddingRight());
                    }
                }
            }
        }
        // For example, a widest text of 200 px with 10 px padding on each side gives tempWidth
        // 220, which is then added to ScreenUtil.getViewWidth(60). With no TextView found, the
        // width is that value alone.
        setMeasuredDimension(ScreenUtil.getViewWidth(60) + tempWidth, tempHeight);
    }

    public View initView(Context context) {
        // Inflating with this as root attaches the layout and returns this item, and the null
        // guard keeps the background setup to a single run.
        if (mView == null) {
            mView = View.inflate(context, R.layout.item_input_app_show_style_translate, this);
            RelativeLayout relativeLayout = (RelativeLayout) mView.findViewById(R.id.rl_item_input_app_show_style_translate);
            // The layout's background must be a GradientDrawable or this cast throws; its fill and
            // 2-pixel stroke are set from theme colors.
            GradientDrawable myGrad = (GradientDrawable) relativeLayout.getBackground();
            myGrad.setColor(ThemeUtil.getColor("msg_bg_main_color"));
            myGrad.setStroke(2, ThemeUtil.getColor("msg_border_color"));
        }
        // Text and separator colors are set on every initView call, not only the first.
        tvOriginal = mView.findViewById(R.id.tv_item_input_app_show_style_translate_original);
        tvOriginal.setTextColor(ThemeUtil.getColor("msg_text_main_color"));
        tvTarget = mView.findViewById(R.id.tv_item_input_app_show_style_translate_target);
        tvTarget.setTextColor(ThemeUtil.getColor("msg_text_main_color"));
        lineFirst = mView.findViewById(R.id.v_item_input_app_show_style_translate_line_1);
        lineSecond = mView.findViewById(R.id.v_item_input_app_show_style_translate_line_2);
        lineFirst.setBackgroundColor(ThemeUtil.getColor("separator_color"));
        lineSecond.setBackgroundColor(ThemeUtil.getColor("separator_color"));
        return mView;
    }

    public void show(String content) {
        InputAppReceiverEntity inputAppReceiverEntity = JsonConversionUtil.fromJson(content, InputAppReceiverEntity.class);
        final JSONObject jsonObject;
        try {
            if (inputAppReceiverEntity != null) {
                jsonObject = new JSONObject(JsonConversionUtil.toJson(inputAppReceiverEntity.getShowContent()));
                if (jsonObject.has("origin")) {
                    tvOriginal.setVisibility(View.VISIBLE);
                    tvOriginal.setText(jsonObject.getString("origin"));
                } else {
                    tvOriginal.setVisibility(View.GONE);
                }
                if (jsonObject.has("translation")) {
                    tvTarget.setVisibility(View.VISIBLE);
                    tvTarget.setText(jsonObject.getString("translation"));
                } else {
                    tvTarget.setVisibility(View.GONE);
                }
                // resultList only controls the second separator; its contents are not displayed,
                // and lineFirst is never changed here.
                if (jsonObject.has("resultList")) {
                    lineSecond.setVisibility(View.VISIBLE);
                } else {
                    lineSecond.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
