/*
 * Binds one notice message (ItemWrapper) into a RecyclerView row: send time, title with optional
 * header image, status badge, content, remark, and an operation area of text links, image links
 * and up to three buttons. The constructor finds the views and attaches click listeners once.
 * bindHolder then stores the item and fills each section, hiding a section when its data is null
 * or empty. Every link click goes through onClickLink, which reports the click and opens the link
 * through AndroidRouter. The title-image listener reads the stored item at click time, so
 * bindHolder must run before that view is clicked.
 */
package com.syvero.tnoticebox.ui.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.base.utils.DLog;
import com.syvero.tnoticebox.R;
import com.syvero.tnoticebox.items.BodyItem;
import com.syvero.tnoticebox.items.ItemWrapper;
import com.syvero.tnoticebox.items.StatusItem;
import com.syvero.tnoticebox.items.TextImgLinkItem;
import com.syvero.tnoticebox.items.TextItem;
import com.syvero.tnoticebox.items.TextLinkItem;
import com.syvero.tnoticebox.ui.adpter.TextLinkAdapter;
import com.syvero.tnoticebox.util.DateUtils;
import com.syvero.tnoticebox.util.ImageLoader;
import com.syvero.tnoticebox.util.NoticeSensorsUtils;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.List;

public class NoticeHolder extends RecyclerView.ViewHolder {
    /**
     * Passed to the router as the "activity" entry for every opened link; it is only read at click
     * time, so assigning it after initView still works.
     */
    Context mContext;
    /**
     * The item from the latest bindHolder call; the title-image listener reads its title when
     * clicked.
     */
    ItemWrapper item;
    private TextView tvItemTime;
    private TextView tvItemTitle;
    private ImageView imgItemTitle;
    private TextView tvItemStatus;
    private ImageView imgItemStatus;
    private TextView tvItemContent;
    private TextView tvItemRemark;
    private LinearLayout gridViewButtons;
    private ListView listViewImgLinks;
    private ListView listViewTextLinks;
    /**
     * The three fixed button slots; at most this many buttons are ever shown per row.
     */
    private int[] buttonIds = new int[]{R.id.item_btn_1, R.id.item_btn_2, R.id.item_btn_3};
    private TextLinkAdapter<TextImgLinkItem> imgLinkAdapter;
    private TextLinkAdapter<TextLinkItem> textLinkAdapter;

    public NoticeHolder(View itemView, Context mContext) {
        super(itemView);
        initView(itemView,mContext);
        this.mContext = mContext;
    }
    /**
     * Runs once per holder; the listeners created here stay in place across rebinds and always
     * read the current adapter contents and item.
     */
    private void initView(View view,final Context mContext) {
        tvItemTime = (TextView) view.findViewById(R.id.tv_notice_item_time);

        tvItemTitle = (TextView) view.findViewById(R.id.tv_notice_item_title);

        imgItemTitle = (ImageView) view.findViewById(R.id.img_notice_item_head);
        imgItemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assumes the bound item has a non-null title; bindTitleLayout hides this image
                // when the title is null or has no image, which keeps it from being clicked in
                // those cases.
                TextImgLinkItem title = item.getBody().getTitle();
                onClickLink(title.getText(), title.getHref());
            }
        });

        tvItemStatus = (TextView) view.findViewById(R.id.tv_notice_item_status_text);
        imgItemStatus = (ImageView) view.findViewById(R.id.img_notice_item_status);

        View contentLayout = view.findViewById(R.id.layout_item_content);
        tvItemContent = (TextView) contentLayout.findViewById(R.id.tv_notice_item_content_text);
        tvItemRemark = (TextView) view.findViewById(R.id.tv_notice_item_remark);
        listViewTextLinks = (ListView) view.findViewById(R.id.list_text_link);
        textLinkAdapter = new TextLinkAdapter(0);
        listViewTextLinks.setAdapter(textLinkAdapter);
        listViewTextLinks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the adapter's current data, so the position maps to whatever list the last
                // bind passed to update.
                TextLinkItem item = textLinkAdapter.getItem(i);
                onClickLink(item.getText(), item.getHref());
            }
        });
        listViewImgLinks = (ListView) view.findViewById(R.id.list_img_link);
        imgLinkAdapter = new TextLinkAdapter(1);
        listViewImgLinks.setAdapter(imgLinkAdapter);
        listViewImgLinks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextLinkItem item = imgLinkAdapter.getItem(i);
                onClickLink(item.getText(), item.getHref());
            }
        });

        gridViewButtons = (LinearLayout) view.findViewById(R.id.list_buttons);
    }

    /**
     * The click is reported and logged before the empty check, so clicks on links with an empty
     * href are still recorded but open nothing.
     */
    private void onClickLink(String name, String link) {
        NoticeSensorsUtils.sendMessageTypeButtonSensorsData(name,link);
        DLog.d("点击：" + name + ",url:" + link);
        if (TextUtils.isEmpty(link)) return;
        if (link.startsWith("MWAP:")) {
            // Strips the five-character "MWAP:" prefix, e.g. "MWAP:page/a" becomes "page/a", which
            // is then sent as appUrl to the mwap target.
            String webUrl = link.substring(5,link.length());
            HashMap hashMap = new HashMap();
            hashMap.put("activity", mContext);
            hashMap.put("appUrl", webUrl);
            AndroidRouter.open("toon", "mwap", "/openapp", hashMap).call();
        } else {
            HashMap hashMap = new HashMap();
            hashMap.put("activity", mContext);
            hashMap.put("appUrl", link);
            AndroidRouter.open("toon", "tnwebappui", "/openapp", hashMap).call();
        }
    }

    /**
     * Requires item.getMsg() and item.getBody() to be non-null. Each section binder handles its
     * own null data.
     */
    public void bindHolder(int position, ItemWrapper item) {
        this.item = item;
        tvItemTime.setText(DateUtils.getMessageListTime(item.getMsg().getSendTime()));
        bindTitleLayout(item.getBody().getTitle());
        bindStatusLayout(item.getBody().getStatus());
        bindContentLayout(item.getBody().getContent());
        bindRemarkLayout(item.getBody().getRemark());
        bindOperationLayout(item.getBody().getOperation());
    }

    /**
     * A null operation hides all three operation areas at once; otherwise each area decides its
     * own visibility from its list.
     */
    private void bindOperationLayout(BodyItem.Operation operation) {
        if (operation == null) {
            listViewImgLinks.setVisibility(View.GONE);
            listViewTextLinks.setVisibility(View.GONE);
            gridViewButtons.setVisibility(View.GONE);
        } else {
            bindTextLinks(operation.getTextLinks());
            bindImgLinks(operation.getImgLinks());
            bindButtons(operation.getButtonLinks());
        }
    }

    private void bindTitleLayout(TextImgLinkItem title) {
        if (title == null) {
            tvItemTitle.setVisibility(View.GONE);
            imgItemTitle.setVisibility(View.GONE);
        } else {
            tvItemTitle.setVisibility(View.VISIBLE);
            // Sets the text and any custom color first; both branches below then override the
            // color with a fixed value.
            setTextColor(tvItemTitle, title.getText(), title.getColor());

            // Without an image the title uses black 16sp text. With an image it uses white 18sp
            // text.
            if (TextUtils.isEmpty(title.getImg())) {
                imgItemTitle.setVisibility(View.GONE);
                tvItemTitle.setTextColor(Color.parseColor("#000000"));
                tvItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                tvItemTitle.setTextColor(Color.parseColor("#ffffff"));
                tvItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                imgItemTitle.setVisibility(View.VISIBLE);
                ImageLoader.setupMsgHeader(title.getImg(), imgItemTitle);
            }
        }
    }

    private void bindStatusLayout(StatusItem status) {
        if (status == null) {
            tvItemStatus.setVisibility(View.GONE);
        } else {
            tvItemStatus.setVisibility(View.VISIBLE);
            setTextColor(tvItemStatus, status.getText(), status.getColor());
            // Falls back to a default translucent background when the status has no background
            // color of its own.
            String bgcolor = TextUtils.isEmpty(status.getBgColor()) ? "#26222222" : status.getBgColor();
            // Uses a fill only with a 10px corner radius; strokeColor may be null because isStroke
            // is false.
            GradientDrawable background = initDrawable(bgcolor, null, 10, false);
            tvItemStatus.setBackground(background);
            if (TextUtils.isEmpty(status.getImg())) {
                imgItemStatus.setVisibility(View.GONE);
            } else {
                imgItemStatus.setVisibility(View.VISIBLE);
                ImageLoader.setupImageView(status.getImg(), imgItemStatus);
            }
        }
    }

    private void bindContentLayout(TextItem content) {
        if (content == null) {
            tvItemContent.setVisibility(View.GONE);
        } else {
            tvItemContent.setVisibility(View.VISIBLE);
            setTextColor(tvItemContent, content.getText(), content.getColor());
        }
    }

    private void bindRemarkLayout(TextItem remark) {
        if (remark == null) {
            tvItemRemark.setVisibility(View.GONE);
        } else {
            tvItemRemark.setVisibility(View.VISIBLE);
            setTextColor(tvItemRemark, remark.getText(), remark.getColor());
        }
    }

    private void bindTextLinks(List<TextLinkItem> textLink) {
        // An empty list is treated like null, so the list is hidden rather than shown with no
        // rows.
        if (textLink == null || textLink.size() <= 0) {
            listViewTextLinks.setVisibility(View.GONE);
        } else {
            listViewTextLinks.setVisibility(View.VISIBLE);
            textLinkAdapter.update(textLink);
        }
    }

    @NonNull
    private GradientDrawable initDrawable(String bgColor, String strokeColor, float v, boolean isStroke) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(v);
        if (isStroke) {
            bg.setStroke(1, Color.parseColor(strokeColor));
        }
        bg.setColor(Color.parseColor(bgColor));// 填充色
        return bg;
    }

    private void bindImgLinks(List<TextImgLinkItem> imgLink) {
        if (imgLink == null || imgLink.size() <= 0) {
            listViewImgLinks.setVisibility(View.GONE);
        } else {
            listViewImgLinks.setVisibility(View.VISIBLE);
            imgLinkAdapter.update(imgLink);
        }
    }

    private void bindButtons(final List<TextLinkItem> buttons) {
        if (buttons == null || buttons.size() <= 0) {
            // Placeholders are reset even when the whole row is hidden, so they start from GONE on
            // the next bind.
            gridViewButtons.findViewById(R.id.placeholder_1).setVisibility(View.GONE);
            gridViewButtons.findViewById(R.id.placeholder_2).setVisibility(View.GONE);
            gridViewButtons.setVisibility(View.GONE);
        } else {
            gridViewButtons.setVisibility(View.VISIBLE);
            // INVISIBLE keeps a placeholder's space while GONE removes it. With one button, two
            // placeholders still take room; with two, one does; with three or more, none do.
            if (buttons.size() == 1) {
                gridViewButtons.findViewById(R.id.placeholder_1).setVisibility(View.INVISIBLE);
                gridViewButtons.findViewById(R.id.placeholder_2).setVisibility(View.INVISIBLE);
            } else if (buttons.size() == 2) {
                gridViewButtons.findViewById(R.id.placeholder_1).setVisibility(View.INVISIBLE);
                gridViewButtons.findViewById(R.id.placeholder_2).setVisibility(View.GONE);
            } else {
                gridViewButtons.findViewById(R.id.placeholder_1).setVisibility(View.GONE);
                gridViewButtons.findViewById(R.id.placeholder_2).setVisibility(View.GONE);
            }
            // Only the first three buttons are bound. A fourth or later entry in the list is never
            // shown.
            for (int i = 0; i < buttonIds.length; i++) {
                View buttonView = gridViewButtons.findViewById(buttonIds[i]);
                // Slots past the list size are hidden, e.g. with two buttons the third slot
                // becomes GONE.
                if (i < buttons.size()) {
                    buttonView.setVisibility(View.VISIBLE);
                    TextView txtBuTitle = (TextView) buttonView.findViewById(R.id.tv_notice_item_text_link);
                    final TextLinkItem item = buttons.get(i);
                    setTextColor(txtBuTitle, item.getText(), item.getColor());
                    GradientDrawable bg_buttons;
                    try {
                        // White pill with a border: an empty color or "#4A4A4A" (any case) uses
                        // gray "#C5C5C5" for the border; otherwise the button's own color is used.
                        bg_buttons = initDrawable("#ffffff", TextUtils.isEmpty(item.getColor()) ? "#C5C5C5" : (item.getColor().equalsIgnoreCase("#4A4A4A") ? "#C5C5C5" : item.getColor()), 100f, true);
                    } catch (IllegalArgumentException e) {
                        // Reached when the button's color string cannot be parsed; the border
                        // falls back to the same gray.
                        bg_buttons = initDrawable("#ffffff", "#C5C5C5", 100f, true);
                    }
                    txtBuTitle.setBackground(bg_buttons);
                    // Replaces the slot's previous listener, and the final item captured here is
                    // the button for this bind.
                    buttonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickLink(item.getText(), item.getHref());
                        }
                    });
                } else {
                    buttonView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Always sets the text. A color that fails to parse is ignored, and the view keeps whatever
     * text color it already had.
     */
    private void setTextColor(TextView target, String title, String color) {
        target.setText(title);
        if (!TextUtils.isEmpty(color)) {
            try {
                target.setTextColor(Color.parseColor(color));
            } catch (Exception e) {

            }
        }

    }

    /**
     * Applies the color only when it is exactly "#" plus six hex digits; eight-digit forms are
     * ignored. The color must be non-null, since matches is called on it directly.
     */
    public void isColor(String color,TextView textView){
        String reg = "^#([0-9a-fA-F]{6})$";
        if(color.matches(reg)){
            textView.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * Opens a non-empty URL in the tnwebappui target, like onClickLink's default branch, but shows
     * a router failure as an error toast with the exception message.
     */
    public void toHtml(String appUrl){
        if (!TextUtils.isEmpty(appUrl)) {
            HashMap hashMap = new HashMap();
            hashMap.put("activity", mContext);
            hashMap.put("appUrl", appUrl);
            AndroidRouter.open("toon", "tnwebappui", "/openapp", hashMap).getValue(new Reject() {
                @Override
                public void call(Exception error) {
                    ToastUtil.showErrorToast(error.getMessage());
                }
            });
        }
    }

    /**
     * Changes the view's existing LayoutParams in place and reapplies them so the new size takes
     * effect; values are in pixels.
     */
    public void setImagviewSize(ImageView imageview,int with,int heigth ){
        ViewGroup.LayoutParams param = imageview.getLayoutParams();
        param.height=heigth;
        param.width=with;
        imageview.setLayoutParams(param);
    }
}
