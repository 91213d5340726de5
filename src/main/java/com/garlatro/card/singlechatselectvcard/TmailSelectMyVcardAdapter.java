/*
 * Shows the user's own cards as a single-choice list in a RecyclerView and reports clicks to an
 * OnTmailQRListItemClickListener. Each row is filled from a CdtpCard, and a card with an empty
 * temail is drawn as a "create card" entry instead of a real card. Selection lives in two places
 * that are kept in step: the isSelect flag on each card and the selectPos index. Binding reads the
 * flags into selectPos, and a click rewrites both and then rebinds every row. refreshData replaces
 * the list's contents and clears selectPos.
 */
package com.garlatro.card.singlechatselectvcard;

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

public class TmailSelectMyVcardAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Holds null until refreshData runs when the adapter is built without data; getItemCount
     * reports 0 rows in that case.
     */
    private List<CdtpCard> mTmailDetailList = null;
    private Context mContext;
    private ToonDisplayImageConfig avatarOption;
    private Drawable drawable_2;
    private OnTmailQRListItemClickListener mListener;

    /**
     * An index into mTmailDetailList, where -1 means no row is selected; it is set both while
     * binding a card already flagged as selected and when a row is clicked.
     */
    private int selectPos = -1;

    public TmailSelectMyVcardAdapter(Context mContext, List<CdtpCard> data,
                                     OnTmailQRListItemClickListener listener) {
        this.mContext = mContext;
        this.mTmailDetailList = data;
        this.mListener = listener;

        // The default head image is used while loading, for an empty URI and on failure; RGB_565
        // keeps two bytes per pixel instead of four for ARGB_8888.
        avatarOption = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .setFormat(".webp")
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    /**
     * Null or empty input is ignored, so the rows already shown stay. Otherwise the contents are
     * copied into the adapter's list, which is created first if the adapter started with null.
     */
    public void refreshData(List<CdtpCard> datalist) {
        if (datalist == null || datalist.size() == 0) {
            return;
        }

        if (mTmailDetailList == null) {
            mTmailDetailList = new ArrayList<>();
        }
        mTmailDetailList.clear();
        mTmailDetailList.addAll(datalist);
        // The old index may not fit the new data, so it is cleared; binding rebuilds it from each
        // card's isSelect flag.
        selectPos = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tmail_select_my_vcard_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@Nullable RecyclerViewHolder holder, int position) {

        BaseViewHolder viewHolder = holder.getViewHolder();

        View containerView = viewHolder.get(R.id.rl_tmail_sv);
        final ImageView headpic = viewHolder.get(R.id.head_pic);
        final ImageView card_shade = viewHolder.get(R.id.card_shade);

        ImageView pitch_on = viewHolder.get(R.id.pitch_on);

        final TextView nameview = viewHolder.get(R.id.tv_item_card_name);
        final TextView cardtitle = viewHolder.get(R.id.tv_item_card_title);
        final TextView cardorg = viewHolder.get(R.id.tv_item_card_org);
        //创建vcf名片
        final TextView create_vcf_text = viewHolder.get(R.id.create_vcf_text);

        CdtpCard bean = mTmailDetailList.get(position);
        if (bean != null) {
            String name = bean.getName();
            if (!TextUtils.isEmpty(name)) {
                nameview.setText(name);
                nameview.setVisibility(View.VISIBLE);
            } else {
                nameview.setVisibility(View.GONE);
            }

            // The default marker is padded with spaces, so a default card titled "Work" shows
            // "Work " + marker + " ", and an untitled default card shows " " + marker + " "; the
            // title view is made visible even when its text is empty.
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

            if (!TextUtils.isEmpty(bean.getOrg())) {
                cardorg.setText(bean.getOrg());
                cardorg.setVisibility(View.VISIBLE);
            } else {
                cardorg.setVisibility(View.GONE);
            }

            // A card with an empty temail is the create entry: it shows the create icon and text,
            // hides every text field set above, and gets a transparent fill with a grey border.
            if (TextUtils.isEmpty(bean.getTemail())) {
                headpic.setImageResource(R.drawable.create_vcard);
                create_vcf_text.setVisibility(View.VISIBLE);

                card_shade.setVisibility(View.GONE);

                nameview.setVisibility(View.GONE);
                cardtitle.setVisibility(View.GONE);
                cardorg.setVisibility(View.GONE);

                setViewBg(containerView, "card_border_color", "");
            } else {
                // A real card gets a themed fill and its avatar, and keeps the name, title and org
                // visibility set above.
                setViewBg(containerView, "card_border_color", "card_background_color");
                card_shade.setVisibility(View.VISIBLE);
                create_vcf_text.setVisibility(View.GONE);

                MessageModel.getInstance().showAvatar(bean.getAvatar(), 4, bean.getTemail(), headpic);
            }

            // Binding a card that is already flagged as selected makes it the tracked selection,
            // so a later click can clear it through selectPos.
            if (bean.isSelect()) {
                selectPos = position;
                pitch_on.setVisibility(View.VISIBLE);
            } else {
                pitch_on.setVisibility(View.GONE);
            }
        }

        // A new listener is attached on each bind, holding the card and position of this bind.
        containerView.setOnClickListener(new BtnListener(bean,position));
    }

    @Override
    public int getItemCount() {
        return mTmailDetailList == null ? 0 : mTmailDetailList.size();
    }

    /**
     * Acts only when the row background is a GradientDrawable; mutate() gives this view its own
     * drawable state, so recoloring one row does not recolor others that share the resource. The
     * 0.5dp grey stroke is set only when no solid key is given, and the fill is the themed color
     * for solidKey or fully transparent when solidKey is empty.
     */
    private void setViewBg(View containerView, String strokeKey, String solidKey) {

        if (containerView.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) containerView.getBackground().mutate();

            if (TextUtils.isEmpty(solidKey)) {
                int strokeColor = mContext.getResources().getColor(R.color.color_8e8e93);
                drawable.setStroke(ScreenUtil.dp2px(0.5f), strokeColor);
            }

            drawable.setColor(!TextUtils.isEmpty(solidKey) ? ThemeConfigUtil.getColor(solidKey) :
                    Color.parseColor("#00ffffff"));
        }
    }


    /**
     * Click handler for one row; it turns the click into either a create request or a change of
     * selection.
     */
    private class BtnListener implements View.OnClickListener {
        private CdtpCard bean;
        private int pos;

        public BtnListener(CdtpCard bean,int pos) {
            this.bean = bean;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The create entry sends a null card with createVcard true and leaves the
                // selection unchanged.
                if (TextUtils.isEmpty(bean.getTemail())) {
                    mListener.onItemClick(null, true);
                }else {
                    // Clicking the row that is already selected does nothing, so the listener is
                    // not told again.
                    if (selectPos != pos) {

                        if (selectPos != -1) {
                            //首次刷新显示,赖加载时引起的选中
                            mTmailDetailList.get(selectPos).setSelect(false);
                        }
                        // Every card is cleared as well, which also catches a card flagged as
                        // selected whose row has not been bound yet and so never reached
                        // selectPos.
                        for (CdtpCard card : mTmailDetailList) {
                            if (card != null) {
                                card.setSelect(false);
                            }
                        }

                        // The selection is recorded in both the flag and the index, and
                        // notifyDataSetChanged rebinds all rows so the check mark moves before the
                        // listener is told.
                        mTmailDetailList.get(pos).setSelect(true);
                        selectPos = pos;
                        notifyDataSetChanged();
                        mListener.onItemClick(bean, false);
                    }
                }
            }

        }
    }



    /**
     * @Description 条目点击接口，由您的调用方来处理其它逻辑
     */
    public interface OnTmailQRListItemClickListener {
        /**
         * 条目点击接口，由您的调用方来处理其它逻辑
         *
         * @param bean 点击的名片
         * @param createVcard 是否创建名片
         */
        void onItemClick(CdtpCard bean, boolean createVcard);
    }
}
