/*
 * Holds the views of one selectable card row in a RecyclerView list and applies skin text colours
 * and a tinted check icon when it is built. The checked state is not stored separately: it is the
 * visibility of the check icon.
 */
package com.garlatro.base.ui.selectcardpopupwindow;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.utils.IMSkinUtils;

class SelectViewHolder extends RecyclerView.ViewHolder {
    View cardItem;
    ImageView avatarImage;
    TextView textView1;
    TextView textView2;
    ImageView imageView2;

    public SelectViewHolder(@NonNull View itemView) {
        super(itemView);
        cardItem = itemView.findViewById(R.id.base_card_selected_item);
        avatarImage = (ImageView) itemView.findViewById(R.id.avatar_image);
        textView1 = (TextView) itemView.findViewById(R.id.txt_text1);
        textView2 = (TextView) itemView.findViewById(R.id.txt_text2);
        imageView2 = (ImageView) itemView.findViewById(R.id.img_check);

        IMSkinUtils.setTextColor(textView1, "text_subtitle_color");
        IMSkinUtils.setTextColor(textView2, "text_main_color2");
        // The check drawable is tinted with the theme's choose_icon_color once per holder, so
        // recycled rows keep the tint and only their visibility changes.
        imageView2.setImageDrawable(ThemeConfigUtil.getDrawableWithColor(itemView.getContext().getResources().getDrawable(R.drawable.picth_on), "choose_icon_color"));
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the layout, so the row does not shift
     * when it is toggled.
     */
    public void setCheck(boolean isCheck) {
        if (isCheck) {
            imageView2.setVisibility(View.VISIBLE);
        } else {
            imageView2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This reads the state back from the icon's visibility, so any other code that changes
     * imageView2's visibility also changes what this method reports.
     */
    public boolean isChecked() {
        return imageView2.getVisibility() == View.VISIBLE;
    }
}
