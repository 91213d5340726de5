/*
 * Binds cards to the rows of the card drop-down used by ListCdtpCardCheckPopupWindow and passes
 * taps to that window's click handler. Each row shows the card name and temail, with an avatar
 * loaded through MessageModel. The create_cdtp_card marker row is the exception: it shows an add
 * icon and hides the temail line. The selected row is the one whose getPopCardIdentify key equals
 * currentSelect.
 */
package com.garlatro.base.ui.selectcardpopupwindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.email.t.message.R;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.entitys.CdtpCard;

import java.util.ArrayList;
import java.util.List;

class RecyclerAdapter extends RecyclerView.Adapter<SelectViewHolder> {

    private List<CdtpCard> addressSuffixList = new ArrayList<>();
    private Context context;
    /**
     * Handler from ListCdtpCardCheckPopupWindow, which closes the window and passes the card on to
     * the caller.
     */
    private ListCdtpCardCheckPopupWindow.RecyclerItemClickListener listener;
    private String currentSelect;

    public RecyclerAdapter(Context context, ListCdtpCardCheckPopupWindow.RecyclerItemClickListener itemClickLisener) {
        this.context = context;
        this.listener = itemClickLisener;
    }

    public void setCurrentSelect(String currentSelect) {
        this.currentSelect = currentSelect;
    }

    @NonNull
    @Override
    public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_item_cdtp, viewGroup, false);
        IMSkinUtils.setViewBgColor(view, "backgroundColor");
        return new SelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SelectViewHolder selectViewHolder, final int position) {
        // The marker row is recognised by its temail alone. Every other card, with an empty avatar
        // or not, goes to showAvatar with the same arguments and shows its temail line.
        if (TextUtils.equals(addressSuffixList.get(position).getTemail(), "create_cdtp_card")) {
            selectViewHolder.avatarImage.setImageResource(R.drawable.ic_add_cdtp_card);
            selectViewHolder.textView2.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(addressSuffixList.get(position).getAvatar())) {
            MessageModel.getInstance().showAvatar(
                    addressSuffixList.get(position).getAvatar(),
                    4,
                    addressSuffixList.get(position).getTemail(),
                    selectViewHolder.avatarImage);
            selectViewHolder.textView2.setVisibility(View.VISIBLE);
        } else {
            MessageModel.getInstance().showAvatar(
                    addressSuffixList.get(position).getAvatar(),
                    4,
                    addressSuffixList.get(position).getTemail(),
                    selectViewHolder.avatarImage);
            selectViewHolder.textView2.setVisibility(View.VISIBLE);
        }
        selectViewHolder.textView1.setText(addressSuffixList.get(position).getName());
        selectViewHolder.textView2.setText(addressSuffixList.get(position).getTemail());
        // A tap stores the card's key and requests a rebind of all rows before the listener runs,
        // so the selection is already updated when the window starts to close.
        selectViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentSelect(ListCdtpCardCheckPopupWindow.getPopCardIdentify(addressSuffixList.get(position)));
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(addressSuffixList.get(position));
                }
            }
        });
        String card_name_tmail = ListCdtpCardCheckPopupWindow.getPopCardIdentify(addressSuffixList.get(position));
        // Example: when currentSelect equals the key of the second card, setCheck(true) runs for
        // that row only. A null currentSelect checks no row, because every key is a non-null
        // string.
        if (TextUtils.equals(card_name_tmail, currentSelect)) {
            selectViewHolder.setCheck(true);
        } else {
            selectViewHolder.setCheck(false);
        }
    }

    @Override
    public int getItemCount() {
        return addressSuffixList.size();
    }

    /**
     * Copies the cards into the adapter's own list and rebinds. The window passes its listContent,
     * and the two lists stay separate.
     */
    public void updateAllData(List<CdtpCard> listData) {
        addressSuffixList.clear();
        addressSuffixList.addAll(listData);
        notifyDataSetChanged();
    }
}
