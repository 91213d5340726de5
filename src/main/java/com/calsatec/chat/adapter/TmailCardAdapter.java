/*
 * Renders tmail cards in an ArrayListAdapter: one row per CdtpCard with avatar, name, temail, a
 * default-card toggle, and edit, delete and signature actions. getView reuses convertView, resizes
 * and themes the row, then attaches one ItemClickListener per action, each tagged with a TYPE
 * value. The listener's onClickBack routes the tap to the matching OnItemClickListener method.
 * isDeleteAble, set through setDeleteAble, decides at tap time whether delete reaches the listener
 * or only shows a hint toast. Until setOnItemClickListener is called, every action except the
 * blocked-delete toast does nothing.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.syvero.tutils.ui.ViewHolder;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.utils.UISizeChangeUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.sdk.entitys.CdtpCard;

public class TmailCardAdapter extends ArrayListAdapter<CdtpCard> {
    private Context mContext;
    /**
     * Defaults to true. It is read when delete is tapped, not when a row is bound, so a change
     * affects rows already on screen.
     */
    private boolean isDeleteAble = true;
    private OnItemClickListener mListener;

    public TmailCardAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 设置是否允许删除
     *
     * @param isDeleteAble
     */
    public void setDeleteAble(boolean isDeleteAble) {
        this.isDeleteAble = isDeleteAble;
        // Rebinds all rows, although getView itself does not read the flag.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent; when a convertView is supplied it is reused and every
            // field below is overwritten or left as before.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tmail_card_sub, null);
        }
        View cardLayout = ViewHolder.get(convertView, R.id.vcard_content_layout);
        View containerView = ViewHolder.get(convertView, R.id.rl_tmail_card_container);
        ImageView sivAvatar = ViewHolder.get(convertView, R.id.siv_tmail_card_avatar);
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_tmail_card_title);
        TextView tvTmail = ViewHolder.get(convertView, R.id.tv_tmail);
        ImageView ivDefault = ViewHolder.get(convertView, R.id.iv_tmail_card_default);
        TextView tvDefault = ViewHolder.get(convertView, R.id.tv_tmail_card_default);
        TextView tvEdit = ViewHolder.get(convertView, R.id.tv_tmail_card_edit);
        TextView tvDelete = ViewHolder.get(convertView, R.id.tv_tmail_card_delete);
        TextView tv_tmail_signature = ViewHolder.get(convertView, R.id.tv_tmail_signature);
        LinearLayout delVcard = ViewHolder.get(convertView, R.id.delVcard);
        LinearLayout editVcard = ViewHolder.get(convertView, R.id.editVcard);
        LinearLayout signatureView = ViewHolder.get(convertView, R.id.signatureView);
        View cardDivideLine = ViewHolder.get(convertView, R.id.groupline);

        // Sizes are scaled under the "DX1" key: avatar 60, title 18, temail 14, default icon 18,
        // and action texts 13.
        UISizeChangeUtils.changeImageSize(sivAvatar, "DX1", 60);
        UISizeChangeUtils.changeTextSize(tvTitle, "DX1", 18);
        UISizeChangeUtils.changeTextSize(tvTmail, "DX1", 14);

        UISizeChangeUtils.changeImageSize(ivDefault, "DX1", 18);
        UISizeChangeUtils.changeTextSize(tvDefault, "DX1", 13);
        UISizeChangeUtils.changeTextSize(tvEdit, "DX1", 13);
        UISizeChangeUtils.changeTextSize(tvDelete, "DX1", 13);
        UISizeChangeUtils.changeTextSize(tv_tmail_signature, "DX1", 13);

        IMSkinUtils.setViewBgColor(containerView, "card_background_color");

        // Only a GradientDrawable background is recoloured: fill uses card_background_color and a
        // 0.3 dp stroke uses card_border_color. Any other background type keeps its own look.
        if (cardLayout.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) cardLayout.getBackground();
            drawable.setColor(ThemeConfigUtil.getColor("card_background_color"));
            drawable.setStroke(ScreenUtil.dp2px(0.3f), ThemeConfigUtil.getColor("card_border_color"));
        }
        IMSkinUtils.setViewBgColor(cardDivideLine, "separator_color");

        // getItem returns Object, so the cast ties this adapter to CdtpCard entries; a null entry
        // leaves the row's views unbound.
        CdtpCard bean = (CdtpCard) getItem(position);
        if (bean != null) {
            MessageModel.getInstance().showAvatar(bean.getAvatar(), 4, bean.getTemail(), sivAvatar);
            tvTitle.setText(bean.getName());
            // The temail text is set only when non-empty.
            if (!TextUtils.isEmpty(bean.getTemail())) {
                tvTmail.setText(bean.getTemail());
            }
            containerView.setOnClickListener(new ItemClickListener((CdtpCard) getItem(position), TYPE.ONITEMCLICK));

            Drawable draw;
            // A default card shows the selected corner icon and has its default-toggle listeners
            // removed, so tapping them does nothing. A non-default card gets ONDEFAULT listeners
            // on both the icon and the text.
            if (bean.isDefault()) {
                draw = mContext.getResources().getDrawable(R.drawable.icon_bottom_right_corner_select);
                ivDefault.setOnClickListener(null);
                tvDefault.setOnClickListener(null);
                tvDefault.setText(mContext.getString(R.string.tmail_card_default_card));
            } else {
                draw = mContext.getResources().getDrawable(R.drawable.card_uncheck);
                ivDefault.setOnClickListener(new ItemClickListener((CdtpCard) getItem(position), TYPE.ONDEFAULT));
                tvDefault.setOnClickListener(new ItemClickListener((CdtpCard) getItem(position), TYPE.ONDEFAULT));
                tvDefault.setText(mContext.getString(R.string.tmail_card_default_setting));
            }
            ivDefault.setImageDrawable(draw);

            tvEdit.setOnClickListener(new ItemClickListener((CdtpCard) getItem(position), TYPE.ONEDIT));
            tvDelete.setOnClickListener(new ItemClickListener((CdtpCard) getItem(position), TYPE.ONDELETE));
            signatureView.setOnClickListener(new ItemClickListener((CdtpCard) getItem(position), TYPE.SIGNATURE));
            // Org cards hide the edit and delete containers; the listeners set on tvEdit and
            // tvDelete above stay attached but are not reachable while hidden.
            if (bean.isOrg()) {
                delVcard.setVisibility(View.GONE);
                editVcard.setVisibility(View.GONE);
            } else {
                delVcard.setVisibility(View.VISIBLE);
                editVcard.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Binds one card and one action; onClickBack is the override that OnClickListenerThrottle
     * expects in place of onClick.
     */
    private class ItemClickListener extends OnClickListenerThrottle {
        private TYPE type;
        private CdtpCard cdtpCard;

        public ItemClickListener(CdtpCard cdtpCard, TYPE type) {
            this.type = type;
            this.cdtpCard = cdtpCard;
        }

        @Override
        public void onClickBack(View v) {
            switch (type) {
                case ONITEMCLICK:
                    if (mListener != null) {
                        mListener.onItemClick(cdtpCard);
                    }
                    break;
                case ONDEFAULT:
                    // isDefault is checked again at tap time, since the card may have become
                    // default after this row was bound.
                    if (mListener != null && !cdtpCard.isDefault()) {
                        mListener.onDefault(cdtpCard);
                    }
                    break;
                case ONEDIT:
                    if (mListener != null) {
                        mListener.onEdit(cdtpCard);
                    }
                    break;
                case ONDELETE:
                    // When deletion is disabled, the hint toast is shown whether or not a listener
                    // is set, and the listener is not called.
                    if (!isDeleteAble) {
                        ToastUtil.showTextViewPrompt(mContext.getResources().getString(R.string.my_tmail_setting_del_hint));
                    } else {
                        if (mListener != null) {
                            mListener.onDelete(cdtpCard);
                        }
                    }
                    break;
                case SIGNATURE:
                    if (mListener != null) {
                        mListener.onSignature(cdtpCard);
                    }
                    break;
            }
        }
    }

    /**
     * Selects which OnItemClickListener method an ItemClickListener calls, one value per tappable
     * action.
     */
    public enum TYPE {
        ONITEMCLICK,
        ONDEFAULT,
        ONEDIT,
        ONDELETE,
        SIGNATURE
    }

    public interface OnItemClickListener {
        void onItemClick(CdtpCard bean);

        void onDefault(CdtpCard bean);

        void onEdit(CdtpCard bean);

        void onDelete(CdtpCard bean);

        void onSignature(CdtpCard bean);
    }

    /**
     * Replaces any earlier listener; listeners already attached to rows read mListener at tap
     * time, so they pick up the new one without a rebind.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
