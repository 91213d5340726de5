/*
 * Inflates a shared empty-state layout into this FrameLayout and colours its root background and
 * tip text from SkinUtils once, at construction. Callers can later put in an icon and tip text
 * through showView.
 */
package com.syvero.tebackup.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.tebackup.R;
import com.syvero.tebackup.utils.SkinUtils;
import com.syvero.tutils.font.FontConvertUtil;

public class TBackupEmptyView extends FrameLayout {
    private ImageView mImageView;

    private TextView  mTitleTextView;

    public TBackupEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public TBackupEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBackupEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_teback_common_view, this,true);
        View llRoot = findViewById(R.id.ll_tebackup_common_root);
        // Colours are read from SkinUtils only here, so a later skin change does not reach an
        // existing view.
        llRoot.setBackgroundColor(SkinUtils.getBackgroundColor());
        mImageView=(ImageView)findViewById(R.id.iv_common_empty_icon);
        mTitleTextView=(TextView)findViewById(R.id.tv_common_empty_tip);
        mTitleTextView.setTextColor(SkinUtils.getTxtSubtitleColor());
    }

    public void showView(Drawable drawable,String tip,int tipColor,float textSize){
        if(drawable!=null){
            // The drawable becomes the icon view's background rather than its image; a null
            // drawable leaves whatever was set before.
            mImageView.setBackground(drawable);
        }

        if(!TextUtils.isEmpty(tip)){
            mTitleTextView.setText(tip);
            // Text and size change only together and only for a non-empty tip; the raw size passes
            // through FontConvertUtil before use.
            mTitleTextView.setTextSize(FontConvertUtil.getRealFloatValue("DX1",textSize));
        }
    }
}
