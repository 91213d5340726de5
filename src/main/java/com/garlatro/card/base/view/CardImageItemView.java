/*
 * Avatar row of the card form, built by ItemView.inflate. That method asks for the layout and the
 * name, value and divider ids declared at the bottom of this class, then calls invalidateView to
 * fill the title and avatar, then initListener to attach the tap listener. Later calls to editable
 * turn the tap on or off.
 */
package com.garlatro.card.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.card.bean.TNPGetVCardInfo;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;

/**
 * Avatar row of the card form: shows the avatar of the field value; a tap picks a new one.
 */
public class CardImageItemView extends ItemView {

    private final int mGravity;
    private final View.OnClickListener mClickListener;

    public CardImageItemView(int gravity, View.OnClickListener clickListener) {
        mGravity = gravity;
        mClickListener = clickListener;
    }

    @Override
    protected LinearLayout.LayoutParams getItemViewLayoutParams(Resources resources) {
        // Full width, with height taken from the row's content.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initListener(Context context, TNPGetVCardInfo itemInfo) {
        // Set on every inflate whatever the edit state, so the row stays tappable until
        // editable(false) is called.
        mContentView.setOnClickListener(mClickListener);
    }

    @Override
    protected void invalidateView(Context context, TNPGetVCardInfo itemInfo) {
        // The layout's own title stays when the field name is empty.
        if (!TextUtils.isEmpty(itemInfo.getFieldName())) {
            ((TextView) mNameView).setText(itemInfo.getFieldName());
        }
        ImageView avatar = (ImageView) mValueView;
        // An empty value shows the default head directly without calling the loader. Any other
        // value goes to the loader, which uses the same drawable while loading, for an empty URI
        // and on failure, and caches in memory and on disk.
        if (TextUtils.isEmpty(itemInfo.getFieldValue())) {
            avatar.setImageResource(R.drawable.default_head_person132);
        } else {
            ToonImageLoader.getInstance().displayImage(itemInfo.getFieldValue(), avatar,
                    new ToonDisplayImageConfig.Builder().showImageOnLoading(R.drawable.default_head_person132)
                            .showImageForEmptyUri(R.drawable.default_head_person132)
                            .showImageOnFail(R.drawable.default_head_person132)
                            .cacheInMemory(true).cacheOnDisk(true).build());
        }
    }

    @Override
    public void editable(boolean value, boolean lastItem) {
        super.editable(value, lastItem);
        // After the base class enables the value view and sets the divider, the listener is
        // removed in read-only mode so a tap no longer picks an avatar.
        mContentView.setOnClickListener(value ? mClickListener : null);
    }

    @Override
    protected int getDividerId() {
        return R.id.divider;
    }

    @Override
    int getValueViewId() {
        return R.id.iv_card_config_avatar;
    }

    @Override
    int getNameViewId() {
        return R.id.tv_card_config_avatar_title;
    }

    @Override
    int getItemViewLayoutRes() {
        return R.layout.tcard_include_config_avatar;
    }
}
