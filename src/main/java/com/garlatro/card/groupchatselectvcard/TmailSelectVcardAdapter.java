/*
 * Shows the user's cards in a RecyclerView. Normal cards get their name, title, organisation and
 * avatar, and a card with no temail is drawn as a create tile. The fragment calls refreshData with
 * the list from the state. Binding rebuilds selectPos from each card's select flag. A tap goes
 * through BtnListener, which moves the single selection and reports the card to the fragment, or
 * reports a create request for the last tile.
 */
package com.garlatro.card.groupchatselectvcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.common.adapter.RecyclerViewHolder;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.entitys.CdtpCard;

import java.util.ArrayList;
import java.util.List;

public class TmailSelectVcardAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context mContext;
    private List<CdtpCard> mTmailDetailList = null;
    /**
     * Position of the selected row, or -1 when none is known. It is only learned when a selected
     * row gets bound, or when a row is tapped.
     */
    private int selectPos = -1;
    private Drawable drawable_2;
    private OnTmailQRListItemClickListener mListener;
    private ToonDisplayImageConfig avatarOption;

    public TmailSelectVcardAdapter(Context mContext, List<CdtpCard> mTmailDetailList, OnTmailQRListItemClickListener mListener) {
        this.mContext = mContext;
        this.mTmailDetailList = mTmailDetailList;
        this.mListener = mListener;
        avatarOption = new ToonDisplayImageConfig.Builder().showImageOnLoading(R.drawable.default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .setFormat(".webp")
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();

    }

    /**
     * An empty or null list is ignored, and the old rows stay. The items are copied into the
     * adapter's own list, so clearing it later does not touch the caller's list. selectPos resets,
     * and binding rebuilds it from isSelect.
     */
    public void refreshData(List<CdtpCard> datalist) {
        if (datalist == null || datalist.size() == 0) {
            return;
        }
        if (mTmailDetailList == null) {
            mTmailDetailList = new ArrayList<CdtpCard>();
        }
        mTmailDetailList.clear();
        mTmailDetailList.addAll(datalist);
        selectPos = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater
                .from(mContext).inflate(R.layout.item_tmail_select_vcard_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@Nullable RecyclerViewHolder holder, int position) {
        BaseViewHolder viewHolder = holder.getViewHolder();
        View containerView = viewHolder.get(R.id.rl_tmail_sv);
        ImageView headpic = viewHolder.get(R.id.head_pic);
        ImageView card_shade = viewHolder.get(R.id.card_shade);
        ImageView pitch_on = viewHolder.get(R.id.pitch_on);

        TextView nameview = viewHolder.get(R.id.tv_item_card_name);
        TextView cardtitle = viewHolder.get(R.id.tv_item_card_title);
        TextView cardorg = viewHolder.get(R.id.tv_item_card_org);
        TextView create_vcf_text = viewHolder.get(R.id.create_vcf_text);

        CdtpCard bean = mTmailDetailList.get(position);

        if (bean != null) {

            if(!TextUtils.isEmpty(bean.getName())){
                nameview.setText(bean.getName());
                nameview.setVisibility(View.VISIBLE);
            }else{
                nameview.setVisibility(View.GONE);
            }

            // The default marker is padded with spaces. A default card with title "Sales" shows
            // "Sales " + marker + " ". With no title, it shows " " + marker + " ". A non-default
            // card with no title shows empty text.
            String defStr = mContext.getResources().getString(R.string.create_new_chat_default);
            if (!TextUtils.isEmpty(bean.getTitle())) {
                if (bean.isDefault()) {
                    cardtitle.setText(bean.getTitle() + " " + defStr + " ");
                } else {
                    cardtitle.setText(bean.getTitle());
                }
                cardtitle.setVisibility(View.VISIBLE);
            } else {
                if (bean.isDefault()) {
                    cardtitle.setText(" " + defStr + " ");
                } else {
                    cardtitle.setText("");
                }
                cardtitle.setVisibility(View.VISIBLE);
            }

            if(!TextUtils.isEmpty(bean.getOrg())){
                cardorg.setText(bean.getOrg());
                cardorg.setVisibility(View.VISIBLE);
            }else{
                cardorg.setVisibility(View.GONE);
            }
            // A card with no temail becomes the create tile. All three text rows are hidden, even
            // those set above. The background gets only a grey border and a transparent fill.
            if (TextUtils.isEmpty(bean.getTemail())) {
                headpic.setImageResource(R.drawable.create_vcard);
                create_vcf_text.setVisibility(View.VISIBLE);
                card_shade.setVisibility(View.GONE);


                nameview.setVisibility(View.GONE);
                cardtitle.setVisibility(View.GONE);
                cardorg.setVisibility(View.GONE);
                setViewBg(containerView, "card_border_color", "");
            } else {
                setViewBg(containerView, "card_border_color", "card_background_color");
                card_shade.setVisibility(View.VISIBLE);
                create_vcf_text.setVisibility(View.GONE);
                MessageModel.getInstance().showAvatar(bean.getAvatar(), 4, bean.getTemail(), headpic);

            }
            // Only bound rows update selectPos. A row that was never bound keeps its flag without
            // being recorded here.
            if (bean.isSelect()) {
                selectPos = position;
                pitch_on.setVisibility(View.VISIBLE);
            } else {
                pitch_on.setVisibility(View.GONE);
            }
        }
        // The listener captures the bean and position at bind time. That is why taps after a
        // refresh rely on the rebind from notifyDataSetChanged.
        containerView.setOnClickListener(new BtnListener(bean, position));
    }

    @Override
    public int getItemCount() {
        return mTmailDetailList == null ? 0 : mTmailDetailList.size();
    }

    private class BtnListener implements View.OnClickListener {
        private CdtpCard bean;
        private int pos;

        public BtnListener(CdtpCard bean, int pos) {
            this.bean = bean;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The create request is sent only when the tile is the last row and has no temail.
                // An empty-temail card anywhere else is handled as an ordinary selection.
                if (pos == getItemCount() - 1 && TextUtils.isEmpty(bean.getTemail())) {
                    mListener.onItemClick(null, true);
                } else {
                    // Tapping the row that is already selected does nothing, so the fragment is
                    // not notified again.
                    if (selectPos != pos) {
                        if(selectPos!=-1){
                            mTmailDetailList.get(selectPos).setSelect(false);
                        }
                        // A preselected card that was never bound is not at selectPos.
                        for (CdtpCard card : mTmailDetailList) {
                            if (card != null) {
                                card.setSelect(false);
                            }
                        }
                        // Example: selectPos is 2 and the user taps row 0. Row 2 is cleared, then
                        // every card is cleared, row 0 is set and selectPos becomes 0.
                        mTmailDetailList.get(pos).setSelect(true);
                        selectPos = pos;
                        // A full rebind moves the tick mark. It also rebinds every listener with
                        // its current position.
                        notifyDataSetChanged();
                        mListener.onItemClick(bean, false);
                    }
                }
            }
        }
    }


    /**
     * The border colour name parameter is not read. Only the solid colour name decides the result.
     * If the background is not a GradientDrawable, nothing changes.
     */
    private void setViewBg(View containerView, String strokerColorName, String solidColorName) {

        if (containerView.getBackground() instanceof GradientDrawable) {
            // mutate gives this view its own drawable state, so recolouring one row does not
            // recolour other views that share the same background resource.
            GradientDrawable background = (GradientDrawable) containerView.getBackground().mutate();
            if (TextUtils.isEmpty(solidColorName)) {
                //背景为空
                int color = mContext.getResources().getColor(R.color.color_8e8e93);
                background.setStroke(ScreenUtil.dp2px(0.5f), color);
            }
            // With a solid colour name, the fill comes from the theme and the stroke is left
            // unchanged. Without one, the fill is fully transparent (alpha 00).
            background.setColor(!TextUtils.isEmpty(solidColorName) ? ThemeConfigUtil.getColor(solidColorName) : Color.parseColor("#00ffffff"));
        }
    }


    /**
     * createVcf is true only for the create tile, and then bean is null. Otherwise bean is the
     * newly selected card.
     */
    public interface OnTmailQRListItemClickListener {

        void onItemClick(CdtpCard bean, boolean createVcf);
    }
}
