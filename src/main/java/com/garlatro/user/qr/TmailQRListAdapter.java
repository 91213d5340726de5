/*
 * Shows QRTmailBean rows in a RecyclerView and tracks which row is chosen. refreshData copies in a
 * new list and finds the first flagged bean. onBindViewHolder shows the selectDrawable arrow and
 * the c1 text color on flagged rows. Each row's BtnListener moves the flag when the row is tapped
 * and then reports the bean to the OnTmailQRListItemClickListener. The adapter's own list and the
 * selectPos index are read and written by both binding and clicking. Until refreshData has run,
 * getItemCount is 0, so no rows are bound.
 */
package com.garlatro.user.qr;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.common.adapter.RecyclerViewHolder;
import com.calsatec.sdk.message.QRTmailBean;

import java.util.ArrayList;
import java.util.List;

public class TmailQRListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context mContext;
    /**
     * The adapter's own copy of the rows. It stays null until the first non-empty refreshData.
     */
    private List<QRTmailBean> mTmailDetailList = null;

    /**
     * Loaded once in the constructor from R.drawable.picth_on and reused for the arrow of every
     * bound row.
     */
    private Drawable selectDrawable;
    private OnTmailQRListItemClickListener mListener;

    /**
     * Index of the flagged row, or -1 when there is none. The click handler compares it with the
     * tapped position to skip re-selecting the same row.
     */
    private int selectPos = -1;

    /**
     * Called on a row tap with the tapped bean, after any change of selection has been applied and
     * redrawn.
     */
    public interface OnTmailQRListItemClickListener {
        void onItemClick(QRTmailBean temailBean);
    }


    /**
     * The context must be non-null, because the drawable is read from its resources right away.
     */
    public TmailQRListAdapter(Context context, OnTmailQRListItemClickListener listener) {
        mContext = context;
        mListener = listener;
        selectDrawable = mContext.getResources().getDrawable(R.drawable.picth_on);

    }


    /**
     * Replaces the rows with a copy of datalist and rescans for the flagged bean. A null or empty
     * list returns early and leaves the old rows and selectPos untouched. Example: flags [false,
     * true, true] give selectPos 1, because the scan stops at the first flagged bean.
     */
    public void refreshData(List<QRTmailBean> datalist) {
        if (null == datalist || datalist.size() == 0) {
            return;
        }

        if (null == mTmailDetailList) {
            mTmailDetailList = new ArrayList<>();
        }

        mTmailDetailList.clear();
        mTmailDetailList.addAll(datalist);
        // Reset before the scan, so a list with no flagged bean ends at -1 instead of keeping the
        // previous index.
        selectPos = -1;
        for (int i = 0; i < mTmailDetailList.size(); i++) {
            QRTmailBean item = mTmailDetailList.get(i);
            if (item != null && item.isSelect()) {
                selectPos = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        // Inflates against the parent but with attachToRoot false, so RecyclerView attaches the
        // row itself.
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tmail_qr_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@Nullable RecyclerViewHolder holder, int position) {
        // Child views are fetched by id through the holder's BaseViewHolder.
        BaseViewHolder viewHolder = holder.getViewHolder();
        View itemContainer = viewHolder.get(R.id.rl_tmail_container);
        ImageView imageView_arrow = (ImageView) viewHolder.get(R.id.tv_item_tmail_card_arrow);
        TextView tv_Name = (TextView) viewHolder.get(R.id.tv_item_tmail_name);
        viewHolder.get(R.id.finallyview);
        View lineView = viewHolder.get(R.id.lineview);

        // The arrow image and default colors are set on every bind because recycled views may
        // still carry another row's state; the flagged branch below overrides them.
        imageView_arrow.setImageDrawable(selectDrawable);
        IMSkinUtils.setTextColor(tv_Name, "text_main_color");
        IMSkinUtils.setViewBgColor(lineView, "separator_color");
        QRTmailBean tmailDetailBean = mTmailDetailList.get(position);

        // A null bean leaves the name, arrow and divider as the recycled view had them; only the
        // click listener is still replaced.
        if (tmailDetailBean != null) {

            String name = tmailDetailBean.getName();
            // Null or empty names are written as empty text, so a recycled row never shows another
            // row's name.
            if (!TextUtils.isEmpty(name)) {
                tv_Name.setText(name);
            } else {
                tv_Name.setText("");
            }

            if (tmailDetailBean.isSelect()) {
                imageView_arrow.setVisibility(View.VISIBLE);
                tv_Name.setTextColor(mContext.getResources().getColor(R.color.c1));
                // Binding a flagged row also records its index, so selectPos follows whichever
                // flagged row was bound last.
                selectPos = position;
            } else {
                imageView_arrow.setVisibility(View.GONE);
                IMSkinUtils.setTextColor(tv_Name, "text_main_color");
            }

            //最后一个item隐藏分割线
            if (position == getItemCount() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }

        // Each bind attaches a fresh listener that holds this row's bean and position, so a
        // recycled view never fires for its old row.
        itemContainer.setOnClickListener(new BtnListener(tmailDetailBean, position));

    }

    @Override
    public int getItemCount() {
        return mTmailDetailList == null ? 0 : mTmailDetailList.size();
    }


    /**
     * Per-row click handler that holds the bean and position captured at bind time.
     */
    private class BtnListener implements View.OnClickListener {

        private QRTmailBean bean;
        private int pos;

        public BtnListener(QRTmailBean bean, int position) {
            this.bean = bean;
            this.pos = position;
        }

        @Override
        public void onClick(View v) {


            // Without a listener, a tap does nothing at all, not even a change of selection.
            if (null != mListener) {


                // Tapping the row that is already flagged skips the reselect and only forwards the
                // bean.
                if (selectPos != pos){
                    // A bean whose name equals the custom_build_qr string is never flagged;
                    // tapping it leaves the current selection in place, but the tap is still
                    // reported below.
                    String content = mContext.getString(R.string.custom_build_qr);
                    if (!TextUtils.equals(bean.getName() , content)) {
                        // Every old mark is cleared before the new one is set, so at most one bean
                        // is flagged.
                        for (QRTmailBean item : mTmailDetailList) {
                            if (item != null) {
                                item.setSelect(false);
                            }
                        }
                        mTmailDetailList.get(pos).setSelect(true);
                        selectPos = pos;
                        // Redraws all rows so the old row loses its arrow and the new one gains
                        // it.
                        notifyDataSetChanged();
                    }
                }

                // Runs whether or not the selection moved.
                mListener.onItemClick(bean);
            }
        }
    }
}
