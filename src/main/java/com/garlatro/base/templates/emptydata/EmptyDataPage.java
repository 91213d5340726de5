/*
 * A LinearLayout that inflates view_empty_data_view into itself and keeps its image and three text
 * views. Clicks on the third text view go to this view's onClick.
 */
package com.garlatro.base.templates.emptydata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;

public class EmptyDataPage extends LinearLayout implements View.OnClickListener {

    private ImageView iv_empty_view_image;
    private TextView tv_empty_view_title_a, tv_empty_view_title_b, tv_empty_view_title_c;

    public EmptyDataPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Only the attribute-set constructor calls initView. A page built from just a Context has no
     * children and null view fields until initView is called.
     */
    public EmptyDataPage(Context context) {
        super(context);
    }

    public void initView(Context context) {
        View parentView = View.inflate(context, R.layout.view_empty_data_view, this);
        iv_empty_view_image = (ImageView) parentView.findViewById(R.id.iv_empty_view_image);
        tv_empty_view_title_a = (TextView) parentView.findViewById(R.id.tv_empty_view_title_a);
        tv_empty_view_title_b = (TextView) parentView.findViewById(R.id.tv_empty_view_title_b);
        tv_empty_view_title_c = (TextView) parentView.findViewById(R.id.tv_empty_view_title_c);
        tv_empty_view_title_c.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
}
