package com.syvero.forum.content.lib.content.detail.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.solbeto.router.AndroidRouter;
import com.syvero.forum.R;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.toon.imageloader.base.core.DisplayImageOptions;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.interfaces.ContentBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One row of the rich-content detail list, built from the item bean it shows. Clicks on the row
 * go to the listener the adapter hands it.
 */
public abstract class AContentDetailBinder implements ContentBinder<IContentDetailItemBean> {

    private static final Pattern EMOJI = Pattern.compile("\\[[^\\[\\]]+\\]");

    protected IContentDetailItemBean mBean;
    /** Picture options of the rows: a grey placeholder until the picture is loaded. */
    protected DisplayImageOptions option = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.c20)
            .showImageForEmptyUri(R.color.c20)
            .showImageOnFail(R.color.c20)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    private AContentDetailAdapter.OnItemClickListener mListener;
    private int mPosition = -1;

    public AContentDetailBinder(IContentDetailItemBean bean) {
        mBean = bean;
    }

    public IContentDetailItemBean getBean() {
        return mBean;
    }

    void attach(AContentDetailAdapter.OnItemClickListener listener, int position) {
        mListener = listener;
        mPosition = position;
    }

    protected void clickItem(IContentDetailItemBean bean) {
        if (mListener != null) {
            mListener.clickItem(mPosition, bean);
        }
    }

    protected void clickCommentTab() {
        if (mListener != null) {
            mListener.clickCommentTab();
        }
    }

    protected void clickLikeTab() {
        if (mListener != null) {
            mListener.clickLikeTab();
        }
    }

    /**
     * The text with its emoji descriptions ("[smile]") drawn as their pictures, size pixels high
     * (the emoji of toon://ttooncontentemojiprovider/getEmojiRes); null gives an empty text.
     */
    protected SpannableString getEmojiText(String text, int size) {
        if (text == null) {
            return new SpannableString("");
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = EMOJI.matcher(text);
        while (matcher.find()) {
            Map<String, Object> params = new HashMap<>();
            params.put("key", matcher.group());
            Integer res = AndroidRouter.open("toon", "ttooncontentemojiprovider", "/getEmojiRes", params).getValue();
            if (res != null && res != 0) {
                Drawable drawable = AppContextUtils.getAppContext().getResources().getDrawable(res);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /** Called when the detail screen goes away; rows that hold work cancel it here. */
    public void onDestroy() {
    }
}
