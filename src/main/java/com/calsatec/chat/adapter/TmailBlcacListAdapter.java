/*
 * Lists blacklisted contacts (CdtpContact) in a RecyclerView, keeping its own list that
 * refreshData replaces in bulk. Each bind fills avatar, name, temail and divider and applies theme
 * colours through IMSkinUtils. A long-click forwards the raw contact to
 * OnBlackListItemLongClickListener. A click wraps the contact into a ChatReaderBean, tagged with
 * source 8 for the blacklist, and forwards that bean instead.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.garlatro.bean.chat.ChatReaderBean;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.common.adapter.RecyclerViewHolder;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.ArrayList;
import java.util.List;

public class TmailBlcacListAdapter extends RecyclerView.Adapter<RecyclerViewHolder>  {
    /**
     * Owned by the adapter; refreshData copies entries into it rather than adopting the caller's
     * list.
     */
    private List<CdtpContact> mTmailDetailList;
    private Context mContext;

    private OnBlackListItemLongClickListener mListener;

    /**
     * Used as the user's own temail in the ChatReaderBean built on click.
     */
    private String mMyTmail;
    private ToonDisplayImageConfig avatarOption;

    private int selectPos = -1;

    public TmailBlcacListAdapter(Context context, String myTmail, OnBlackListItemLongClickListener listener) {
        mContext = context;
        mMyTmail = myTmail;
        mTmailDetailList = new ArrayList<>();
        mListener = listener;
        avatarOption = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_head_person132) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_head_person132) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_head_person132) // 设置图片加载或解码过程中发生错误显示的图片
                .setFormat(".webp")
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }

    /**
     * 刷新数据，传入空列表时不做处理
     */
    public void refreshData(List<CdtpContact> datalist) {
        // A null or empty list is ignored, so the current rows stay and the adapter cannot be
        // emptied through this method.
        if (datalist == null || datalist.size() == 0) {
            return;
        }
        if (mTmailDetailList == null) {
            mTmailDetailList = new ArrayList<>();
        }
        // Clear plus addAll copies the references, so later additions or removals in the caller's
        // list do not change what is shown until the next refresh.
        mTmailDetailList.clear();
        mTmailDetailList.addAll(datalist);
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     */
    public List<CdtpContact> getList() {
        // Returns the live internal list, not a copy; changing it needs a notify call on this
        // adapter to redraw.
        return mTmailDetailList;
    }


    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tmail_black_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@Nullable RecyclerViewHolder holder, int position) {
        // Views are fetched by id from the BaseViewHolder on every bind.
        BaseViewHolder viewHolder = holder.getViewHolder();
        View containerView = viewHolder.get(R.id.rl_tmail_sv);
        ImageView headpic = viewHolder.get(R.id.head_pic);
        TextView nameview = viewHolder.get(R.id.tv_item_card_name);
        TextView tmail = viewHolder.get(R.id.tv_item_tmail);
        View lineview = viewHolder.get(R.id.lineview);
        CdtpContact bean = mTmailDetailList.get(position);
        // A null entry skips the avatar and texts, but the listeners and colours below are still
        // applied.
        if (bean != null) {
            MessageModel.getInstance().showAvatar(bean.getAvartar(), 4, bean.getTemail(), headpic);
            String name = bean.getName();
            if (!TextUtils.isEmpty(name)) {
                nameview.setText(name);
                nameview.setVisibility(View.VISIBLE);
            } else {
                nameview.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getTemail())) {
                tmail.setText(bean.getTemail());
                tmail.setVisibility(View.VISIBLE);
            } else {
                tmail.setVisibility(View.GONE);
            }

            // The divider is hidden only under the last row: with 3 contacts, position 2 gets
            // GONE.
            if (position == getItemCount() - 1) {
                lineview.setVisibility(View.GONE);
            } else {
                lineview.setVisibility(View.VISIBLE);
            }
        }

        // Fresh listeners are created on each bind so a recycled row always carries its current
        // contact.
        containerView.setOnLongClickListener(new BtnListener(bean, position));
        containerView.setOnClickListener(new BtnOnClickListener(bean, position));
        IMSkinUtils.setTextColor(nameview, "text_main_color");
        IMSkinUtils.setTextColor(tmail, "text_subtitle_color");
        IMSkinUtils.setViewBgColor(lineview, "separator_color");
    }

    @Override
    public int getItemCount() {
        return mTmailDetailList == null? 0 : mTmailDetailList.size();
    }

    private class BtnListener implements View.OnLongClickListener {
        private CdtpContact bean;
        private int pos;

        public BtnListener(CdtpContact bean, int pos) {
            this.bean = bean;
            this.pos = pos;
        }


        @Override
        public boolean onLongClick(View v) {
            if (mListener != null) {
                mListener.onItemLongClick(bean);
            }
            // The long-click is always consumed, even when no listener is set.
            return true;
        }
    }

    private class BtnOnClickListener implements View.OnClickListener {
        private CdtpContact bean;
        private int pos;

        public BtnOnClickListener(CdtpContact bean, int pos) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // The bean is built only when a listener exists. It targets the contact's temail and
            // carries card id -1, not editable, not self, and result code 101, all passed through
            // as given.
            if (mListener != null) {
                ChatReaderBean chatReaderBean = new ChatReaderBean();
                chatReaderBean.setTargetTmail(bean.getTemail());
                chatReaderBean.setMyTemail(mMyTmail);
                chatReaderBean.setVcardInfo(bean.getCardContent());
                chatReaderBean.setCardid(-1);
                chatReaderBean.setEdit(false);
                chatReaderBean.setIsmSelf(false);
                chatReaderBean.setResultCode(101);
                chatReaderBean.setCdtpContact(bean);
                // 来源：黑名单
                chatReaderBean.setSource(8);
                mListener.onItemClick(chatReaderBean);
            }
        }
    }

    /**
     * Implemented by the caller to handle both gestures; despite its name it also receives plain
     * clicks.
     */
    public interface OnBlackListItemLongClickListener {

        void onItemLongClick(CdtpContact data);

        void onItemClick(ChatReaderBean reader);
    }


}
