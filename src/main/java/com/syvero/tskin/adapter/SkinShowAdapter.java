/*
 * Recycler adapter for skin swatches: each item's background shape is tinted with its resource's
 * colour scheme, optionally outlined, and a check mark marks the selected item. Tapping an
 * unselected swatch reports its position to the OnClick listener. The adapter never changes
 * selection itself, so the caller must update the beans and refresh the list.
 */
package com.syvero.tskin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syvero.toon.view.alphabetical.BaseRecyclerAdapter;
import com.syvero.toon.view.alphabetical.BaseViewHolder;
import com.syvero.tskin.R;
import com.syvero.tskin.bean.TSkinCheckedBean;
import com.syvero.tskin.db.entity.TSkinResource;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.List;

public class SkinShowAdapter extends BaseRecyclerAdapter<TSkinCheckedBean> {

    private OnClick mListener;
    private String grayScheme;

    public SkinShowAdapter(Context context, List<TSkinCheckedBean> skinList, OnClick listener) {
        super(context, skinList);
        this.mListener = listener;
        // Items whose colour scheme equals this string get the black check mark instead of the
        // white one.
        grayScheme = context.getString(R.string.skin_gray_choose);
    }

    public void setList(List<TSkinCheckedBean> skinList) {
        // A null or empty list is ignored and the current list is kept, so this method cannot
        // clear the adapter.
        if (skinList == null || skinList.size() <= 0) {
            return;
        }
        replaceList(skinList);
    }

    @Override
    public List<TSkinCheckedBean> getList() {
        return mList;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_show_skin;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        ImageView ivSkinImage = (ImageView) holder.get(R.id.iv_skin_image);
        ImageView ivStatus = (ImageView) holder.get(R.id.iv_status);
        final TSkinCheckedBean checkedBean = getItem(position);
        // Such items return before any view is touched, so a recycled holder keeps the previous
        // item's swatch, check mark and click handler.
        if (checkedBean == null || checkedBean.getResource() == null) return;
        TSkinResource resource = checkedBean.getResource();
        // mutate lets this item's colour and stroke change without altering other views that share
        // the same drawable state; the cast needs the layout's background to be a
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) ivSkinImage.getBackground().mutate();
        // With no colour scheme, colour and stroke are left as the holder last had them.
        if (resource.getColourScheme() != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, for
            // example one without a leading #.
            drawable.setColor(Color.parseColor(resource.getColourScheme()));
            if (!TextUtils.isEmpty(resource.getReserved1()) ) {

                    drawable.setStroke(ScreenUtil.dp2px(1), Color.parseColor(resource.getReserved1()));
            } else {
                // Width zero removes any outline a recycled holder kept from an earlier item.
                drawable.setStroke(0, 0);
            }
        }
        if (checkedBean.isChecked()) {//选中
            ivStatus.setVisibility(View.VISIBLE);
            if (!TextUtils.equals(grayScheme, resource.getColourScheme())) {
                ivStatus.setImageResource(R.drawable.desktop_check_white);
            } else {
                ivStatus.setImageResource(R.drawable.desktop_check_black);
            }
        } else {
            ivStatus.setVisibility(View.GONE);
        }
        ivSkinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedBean.isChecked()) {//已选中再次点击不做处理
                    return;
                }
                // Reports the position captured at bind time; the listener is not null-checked.
                mListener.onClickListener(position);
            }
        });
    }

    public interface OnClick {
        void onClickListener(int position);
    }

}
