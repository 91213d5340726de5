/*
 * Fills an AdapterView with link rows whose style is fixed at construction by one of three type
 * constants: plain text, text with an image, or text on a rounded outlined button. getView reuses
 * convertView with a ViewHolder stored in its tag. The type picks the inflated layout and also
 * which child views are looked up and bound. Each item's color string sets the text color, and for
 * buttons it also colors the outline; strings that fail to parse are caught and skipped.
 */
package com.syvero.tnoticebox.ui.adpter;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.tnoticebox.R;
import com.syvero.tnoticebox.items.TextImgLinkItem;
import com.syvero.tnoticebox.items.TextLinkItem;
import com.syvero.tnoticebox.util.ImageLoader;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TextLinkAdapter<T extends TextLinkItem> extends BaseAdapter {

    private List<T> items = new ArrayList<>();

    /**
     * Applies to every row; any value other than TYPE_TEXT_LINK or TYPE_IMG_LINK is handled as the
     * button style.
     */
    private int type;
    public static final int TYPE_TEXT_LINK = 0;
    public static final int TYPE_IMG_LINK = 1;
    public static final int TYPE_BUTTON_LINK = 2;
    /**
     * Replaced with a new drawable on every button bind, so each row's background holds its own
     * instance.
     */
    ShapeDrawable bg_buttons;

    public TextLinkAdapter(int type) {
        this.type = type;
    }

    /**
     * A null or empty list is ignored, so this cannot clear rows already shown.
     */
    public void update(List<T> items) {
        if (items == null || items.isEmpty()) return;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public TextLinkItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        // A non-null convertView was inflated and tagged here, so reading its tag yields a
        // ViewHolder.
        if (convertView == null) {
            convertView = initConvertView(viewGroup);
            holder = onCreateViewHolder(getItemViewType(i), convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        onBindViewHolder(holder, getItem(i));
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView text;
    }

    private ViewHolder onCreateViewHolder(int viewType, View convertView) {

        ViewHolder holder = new ViewHolder();

        // Only the image type looks up imageView; the other types leave it null.
        if (viewType == TYPE_TEXT_LINK) {
            holder.text = convertView.findViewById(R.id.tv_notice_item_text_link);
        } else if (viewType == TYPE_IMG_LINK) {
            holder.text = convertView.findViewById(R.id.tv_notice_item_text_link);
            holder.imageView = convertView.findViewById(R.id.img_notice_item_img_link);
        } else {
            holder.text = convertView.findViewById(R.id.tv_notice_item_text_link);
        }

        return holder;
    }

    private void onBindViewHolder(ViewHolder holder, TextLinkItem item) {

        if (type == TYPE_TEXT_LINK) {
            setTextColor(holder.text, item.getText(), item.getColor());
        } else if (type == TYPE_IMG_LINK) {
            setTextColor(holder.text, item.getText(), item.getColor());

            // Image-type adapters must hold TextImgLinkItem entries, or this cast throws
            // ClassCastException.
            TextImgLinkItem imgLinkItem = (TextImgLinkItem) item;
            ImageLoader.setupImageView(imgLinkItem.getImg(), holder.imageView, R.drawable.ic_img_link_default);
        } else {
            setTextColor(holder.text, item.getText(), item.getColor());
            bg_buttons = initButtonsDrawable(item.getColor());
            holder.text.setBackground(bg_buttons);
        }
    }

    @NonNull
    private ShapeDrawable initButtonsDrawable(String color) {
        // The eight values are the x and y radii for each of the four corners, each 100 px.
        float[] outerR = new float[]{100, 100, 100, 100, 100, 100, 100, 100};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable bg_buttons = new ShapeDrawable(rr);
        // If the color is null or cannot be parsed, the exception skips both the color and the 1
        // dp stroke width, and the paint keeps its existing values.
        try {
            bg_buttons.getPaint().setColor(Color.parseColor(color));
            bg_buttons.getPaint().setStrokeWidth(ScreenUtil.dp2px(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // STROKE draws only the outline, so the button shows a colored border and no fill.
        bg_buttons.getPaint().setStyle(Paint.Style.STROKE);
        return bg_buttons;
    }

    private void setTextColor(TextView target, String text, String color) {
        target.setText(text);
        // An empty color keeps the TextView's current color; an unparsable color is ignored the
        // same way.
        if (!TextUtils.isEmpty(color)) {
            try {
                target.setTextColor(Color.parseColor(color));
            } catch (Exception ignored) {
            }
        }
    }

    private View initConvertView(ViewGroup viewGroup) {
        int resId;
        if (type == TYPE_TEXT_LINK) {
            resId = R.layout.item_notice_link_text;
        } else if (type == TYPE_IMG_LINK) {
            resId = R.layout.item_notice_link_img;
        } else {
            resId = R.layout.item_notice_link_button;
        }
        return LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false);
    }
}
