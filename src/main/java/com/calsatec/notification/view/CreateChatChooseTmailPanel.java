/*
 * A bottom list panel that lets the user pick one entry and draws each row in one of three
 * layouts, chosen by the listType given to the constructor. getPanelAdapter reads the current
 * value from PanelParam under CURREND_TMAIL and hands it, with the list, to the nested adapter.
 * The adapter marks the row whose argId equals that value. The default and selected card ids are
 * static, so every instance shares them. Each constructor resets both to 0, so the setters must
 * run after construction for the card layout to show the default suffix or the check mark.
 */
package com.calsatec.notification.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.DragBubbleView;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.TAppManager;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.adapter.BaseRecyclerAdapter;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.common.view.panel.ListPanel;
import com.calsatec.common.view.panel.PanelItem;
import com.calsatec.common.view.panel.PanelParam;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.utils.IMThemeUtil;

import java.util.List;

public class CreateChatChooseTmailPanel extends ListPanel {

    private Context mContext;
    private List<PanelItem> mPanelItemList;
    /**
     * Picks the row layout and binder. Any value other than the three constants below falls back
     * to the plain tmail list.
     */
    private int mItemViewType = CHOOSE_TMAIL_LIST_TYPE;
    public static final int CHOOSE_TMAIL_LIST_TYPE = 1;
    public static final int CHOOSE_FEED_LIST_TYPE = 2;
    public static final int CHOOSE_TMAIL_CARD_LIST_TYPE = 3;

    public static final String CURREND_TMAIL = "currend_tmail";

    /**
     * Static and shared by every panel and adapter in the process. Only the card layout reads
     * these two ids.
     */
    private static long mDefaultCardId;
    private static long mSelectCardId;

    public CreateChatChooseTmailPanel(Activity context, PanelParam panelParam, List<PanelItem> tmailList, int listType) {
        super(context, panelParam);
        mContext = context;
        this.mPanelItemList = tmailList;
        this.mItemViewType = listType;
        // Resetting here means a new panel discards ids set on an earlier panel, so
        // setDefaultCardId and setSelectCardId must be called after this constructor.
        mDefaultCardId = 0;
        mSelectCardId = 0;
    }

    @Override
    public BaseRecyclerAdapter getPanelAdapter(PanelParam panelParam) {
        // A null param gives an empty current id, which TextUtils.equals treats as equal only to
        // an argId that is also empty.
        String temMyTmail = panelParam == null ? "" : panelParam.getParamValue(CURREND_TMAIL);
        return new PanelSelectTmailRecyclerAdapter(mContext, initItemData(), temMyTmail, true, mItemViewType);
    }

    @Override
    public List<PanelItem> initItemData() {
        return mPanelItemList;
    }

    @Override
    public void dismissPanel() {
        super.dismiss();
    }

    /**
     * 无障碍设施页面信息描述
     * @return
     */
    @Override
    public String viewContentDescription(){
        return TAppManager.getContext().getString(R.string.create_chat_choose_list_panel_content_des);
    }

    /**
     * Receives the panel's list as is and shows one row per item. Its constructor runs before any
     * binding, so every binder sees the same current id, layout type and theme drawable.
     */
    public static class PanelSelectTmailRecyclerAdapter extends BaseRecyclerAdapter<PanelItem> {
        private List<PanelItem> mItems;
        private String mCurId;
        /**
         * getPanelAdapter always passes true, so rows from this panel show an unread badge
         * whenever the count is above zero.
         */
        private boolean isShowCorner;
        private int itemViewType = CHOOSE_TMAIL_LIST_TYPE;
        private Drawable selectDrawable;

        public PanelSelectTmailRecyclerAdapter(Context context, List<PanelItem> items, String myTmail, boolean showCorner, int itemViewType) {
            super(context, items);
            this.mItems = items;
            this.mCurId = myTmail;
            this.isShowCorner = showCorner;
            this.itemViewType = itemViewType;
            selectDrawable = IMThemeUtil.getDrawableWithThemeColor(mContext.getResources().getDrawable(R.drawable.panel_choose_tmail_selected));
        }

        @Override
        public int onCreateViewLayoutID(int viewType) {
            // The switch tests the layout type fixed at construction rather than viewType, so
            // every row in one adapter uses the same layout.
            switch (itemViewType) {
                case CHOOSE_TMAIL_CARD_LIST_TYPE:
                    return R.layout.item_create_chat_choose_card_panel;

                case CHOOSE_FEED_LIST_TYPE:
                    return R.layout.item_choose_my_card_gridview_change;

                case CHOOSE_TMAIL_LIST_TYPE:
                default:
                    return R.layout.panel_choose_tmail_item;
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            switch (itemViewType) {
                case CHOOSE_TMAIL_CARD_LIST_TYPE:
                    buildTmailCardPanel(holder, position);
                    break;

                case CHOOSE_FEED_LIST_TYPE:
                    buildFeedPanel(holder, position);
                    break;

                case CHOOSE_TMAIL_LIST_TYPE:
                default:
                    buildTmailPanel(holder, position);
                    break;
            }
        }

        private void buildFeedPanel(BaseViewHolder holder, int position) {
            ShapeImageView ivAvatar = (ShapeImageView) holder.get(R.id.header_shape_image_view);
            TextView tvName = (TextView) holder.get(R.id.tv_name);
            View corner = holder.get(R.id.fr_corner);
            DragBubbleView tvUnReadCount = (DragBubbleView) holder.get(R.id.tv_choose_card_unread_count);
            PanelItem item = mItems.get(position);
            if (null != item) {
                // Clears the image left by a recycled row before the avatar loads, so the old
                // picture does not flash in.
                ivAvatar.setImageResource(0);
                // an empty argId stands for the "all cards" entry
                if (TextUtils.equals(item.getArgId(), "")) {
                    ivAvatar.changeShapeType(4);
                    ivAvatar.setImageResource(R.drawable.icon_card_all);
                } else {
                    MessageModel.getInstance().showAvatar(item.getAvatar(), 4, ivAvatar);
                }
                tvName.setText(item.getTitle());

                // The corner mark follows the argId match alone. Both branches set visibility, so
                // recycled rows never keep a stale mark.
                if (TextUtils.equals(item.getArgId(), mCurId)) {
                    corner.setVisibility(View.VISIBLE);
                } else {
                    corner.setVisibility(View.GONE);
                }
                if (isShowCorner && item.getUnread() > 0) {
                    tvUnReadCount.setVisibility(View.VISIBLE);
                    // Caps the badge text. For example, 150 shows "99+" and 42 shows "42".
                    // INVISIBLE rather than GONE keeps the badge's space in the row.
                    if (item.getUnread() > 99) {
                        tvUnReadCount.setMsg("99+");
                    } else {
                        tvUnReadCount.setMsg(String.valueOf(item.getUnread()));
                    }
                } else {
                    if (tvUnReadCount != null) {
                        tvUnReadCount.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        private void buildTmailPanel(BaseViewHolder holder, int position) {
            TextView tmailTextView = (TextView) holder.get(R.id.panel_choose_tmail_item_tv);
            ImageView selectedImageView = (ImageView) holder.get(R.id.panel_choose_tmail_selected_iv);
            PanelItem item = mItems.get(position);
            if (null != item) {
                // The row text is the argId itself, which is also the value compared with the
                // current id just below.
                tmailTextView.setText((item).getArgId());

                // The selected row gets theme colours from the skin utilities. Other rows are
                // reset to a fixed grey and lose the check icon, which undoes styling left on a
                // recycled view.
                if (TextUtils.equals(mCurId, item.getArgId())) {
                    setTextThemeColor(tmailTextView);
                    setImageViewThemeColor(selectedImageView);
                    selectedImageView.setVisibility(View.VISIBLE);
                } else {
                    tmailTextView.setTextColor(mContext.getResources().getColor(R.color.color_8e8e93));
                    selectedImageView.setVisibility(View.GONE);
                }
            }
        }

        private void buildTmailCardPanel(BaseViewHolder holder, int position) {
            ShapeImageView ivAvatar = (ShapeImageView) holder.get(R.id.iv_item_create_chat_choose_card_avatar);
            TextView tvTitle = (TextView) holder.get(R.id.tv_item_create_chat_choose_card_title);
            TextView tvTmail = (TextView) holder.get(R.id.tv_item_create_chat_choose_card_tmail);
            ImageView ivDefault = (ImageView) holder.get(R.id.iv_item_create_chat_choose_card_default);
            View dividerTop = holder.get(R.id.divider_item_card_top);
            View divider = holder.get(R.id.divider_item_card_operate);

            PanelItem item = mItems.get(position);
            if (null != item) {
                MessageModel.getInstance().showAvatar(item.getAvatar(), 4, ivAvatar);
                // The card id comes from the item's "cardId" parameter as a string. The empty and
                // digits-only checks run before Long.parseLong, so a missing or non-numeric value
                // never matches either static id.
                String strCardId = item.getParamValue("cardId");
                // For example, a cardId of "12" with mDefaultCardId set to 12 shows the title
                // followed by the localized default suffix.
                if (!TextUtils.isEmpty(strCardId) && TextUtils.isDigitsOnly(strCardId) && Long.parseLong(strCardId) == mDefaultCardId) {
                    tvTitle.setText(item.getTitle() + mContext.getResources().getString(R.string.create_new_chat_default));
                } else {
                    tvTitle.setText(item.getTitle());
                }

                // The check mark shows only on the card whose id equals the static selected id.
                // Each call builds a freshly themed drawable for its background.
                if (!TextUtils.isEmpty(strCardId) && TextUtils.isDigitsOnly(strCardId) && Long.parseLong(strCardId) == mSelectCardId) {
                    if (selectDrawable != null) {
                        ivDefault.setBackground(IMThemeUtil.getDrawableWithThemeColor(mContext.getResources().getDrawable(R.drawable.panel_choose_tmail_selected)));
                    }
                    ivDefault.setVisibility(View.VISIBLE);
                } else {
                    ivDefault.setVisibility(View.GONE);
                }

                tvTmail.setText(item.getArgId());

                // Only the first row draws the top divider, so the list has one line above it.
                if (position == 0) {
                    dividerTop.setVisibility(View.VISIBLE);
                } else {
                    dividerTop.setVisibility(View.GONE);
                }

                // The last row hides its bottom divider with INVISIBLE, which keeps the row height
                // the same as the others. With 3 items, position 2 hides it and positions 0 and 1
                // show it.
                if (position == mItems.size() - 1) {
                    divider.setVisibility(View.INVISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private void setImageViewThemeColor(ImageView selectedImageView) {
            // Both helpers pick the theme resource by name string, so renaming those resources
            // would silently break the styling.
            IMThemeUtil.setDrawableBGWithThemeColor(selectedImageView, "panel_choose_tmail_selected");
        }

        private void setTextThemeColor(TextView textView) {
            IMSkinUtils.setTextColor(textView, "text_main_color2");
        }
    }

    /**
     * 设置默认卡片id
     * @param defaultId
     */
    public void setDefaultCardId(long defaultId) {
        // The field is static, so this changes the default marking for every panel instance, not
        // only this one.
        mDefaultCardId = defaultId;
    }

    /**
     * 设置选中卡片id
     * @param selectId
     */
    public void setSelectCardId(long selectId) {
        // The value is compared with each item's parsed "cardId" the next time a card row is
        // bound.
        mSelectCardId = selectId;
    }

}
