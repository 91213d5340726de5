/*
 * Lists search results for picking a chat receiver and reports a click on a row to a listener. One
 * flag picks the layout for every row: nickname plus address, or address only. replaceList sets
 * that flag and copies the new results into an internal list, then refreshes. The click callback
 * receives the item together with the flag's value at the moment of the click.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.CreateChatReceiverBean;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.adapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatCreateSingleSearchResultAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context mContext;
    /**
     * Owned copy of the results. It is never null, so getItemCount's null check never returns 0
     * from that branch.
     */
    private List<CreateChatReceiverBean> mDataList = new ArrayList<>();
    private boolean mIsShowNickname;
    /**
     * The two view types only switch layouts. Both kinds of row come from the same data list.
     */
    private final int ITEM_VIEW_TYPE_SHOW_NICK_NAME = 0;//状态0：加载昵称
    private final int ITEM_VIEW_TYPE_SHOW_TMAIL = 1;//状态1：加载TMail


    /**
     * With no listener set, row clicks are ignored.
     */
    public void setOnSearchItemClickListener(OnSearchItemClickListener onSearchItemClickListener) {
        this.mOnSearchItemClickListener = onSearchItemClickListener;
    }

    private OnSearchItemClickListener mOnSearchItemClickListener;

    public interface OnSearchItemClickListener {
        void onClick(CreateChatReceiverBean item, boolean isNickName);
    }


    /**
     * The flag can be changed later only through replaceList.
     */
    public ChatCreateSingleSearchResultAdapter(Context context, boolean isShowNickname) {
        mIsShowNickname = isShowNickname;
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ITEM_VIEW_TYPE_SHOW_NICK_NAME:
                // Inflated without a parent, so the layout's own root layout parameters are not
                // applied.
                view = LayoutInflater.from(mContext).inflate(R.layout.search_tmail_result_item_nickname, null);
                break;
            case ITEM_VIEW_TYPE_SHOW_TMAIL:
                view = LayoutInflater.from(mContext).inflate(R.layout.search_tmail_result_item, null);
                // Only the address-only layout gets its background and separator colours from the
                // skin here. The default case inflates the same layout without them.
                IMSkinUtils.setViewBgColor(view.findViewById(R.id.ll_select_tmail_result), "backgroundColor_dark");
                IMSkinUtils.setViewBgColor(view.findViewById(R.id.line_select_tmail_result), "separator_color");
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.search_tmail_result_item, null);
                break;
        }
        return new RecyclerViewHolder(view);
    }

    /**
     * The flag and the data change together before one refresh, so every row is rebound with the
     * matching layout. Passing null just empties the list.
     */
    public void replaceList(List<CreateChatReceiverBean> list, boolean isShowNickname) {
        this.mIsShowNickname = isShowNickname;
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so all rows switch layout together when the flag
        // changes.
        return mIsShowNickname ? ITEM_VIEW_TYPE_SHOW_NICK_NAME : ITEM_VIEW_TYPE_SHOW_TMAIL;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final CreateChatReceiverBean item = mDataList.get(position);
        View view = holder.getViewHolder().get(R.id.container);
        if (view != null) {
            // A new listener is attached on each bind, capturing this row's item, so a recycled
            // view always reports its current item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnSearchItemClickListener) {
                        // The flag is read when the click happens, so it follows the latest
                        // replaceList call.
                        mOnSearchItemClickListener.onClick(item, mIsShowNickname);
                    }
                }
            });
        }

        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case ITEM_VIEW_TYPE_SHOW_NICK_NAME:
                showItemNickName(holder, item);
                break;
            case ITEM_VIEW_TYPE_SHOW_TMAIL:
                showItemTamil(holder, item);
                break;
            default:
                showItemTamil(holder, item);
                break;
        }
    }

    /**
     * 显示 tamil
     *
     * @param holder
     * @param item
     */
    private void showItemTamil(RecyclerViewHolder holder, CreateChatReceiverBean item) {
        TextView tmailTextView = (TextView) holder.getViewHolder().get(R.id.panel_choose_tmail_item_tv);
        IMSkinUtils.setTextColor(tmailTextView, "text_main_color");
        ImageView selectedImageView = (ImageView) holder.getViewHolder().get(R.id.panel_choose_tmail_selected_iv);
        if (item != null && tmailTextView != null) {
            tmailTextView.setText(item.getTmailId());
        } else if (tmailTextView != null) {
            tmailTextView.setText("");
        }
        if (selectedImageView != null) {
            selectedImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示昵称
     *
     * @param holder
     * @param item
     */
    private void showItemNickName(RecyclerViewHolder holder, CreateChatReceiverBean item) {
        TextView nicknameTextView = (TextView) holder.getViewHolder().get(R.id.search_result_nickname);
        TextView tmailTextView = (TextView) holder.getViewHolder().get(R.id.search_result_tmail);
        IMSkinUtils.setTextColor(nicknameTextView, "text_main_color");
        IMSkinUtils.setTextColor(tmailTextView, "text_main_color");
        if (item != null) {
            if (nicknameTextView != null) {
                nicknameTextView.setText(item.getNickName());
            }
            if (tmailTextView != null) {
                tmailTextView.setText(item.getTmailId());
            }
        } else {
            if (nicknameTextView != null) {
                nicknameTextView.setText("");
            }
            if (tmailTextView != null) {
                tmailTextView.setText("");
            }

        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
