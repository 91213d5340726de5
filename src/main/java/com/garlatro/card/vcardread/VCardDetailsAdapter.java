/*
 * Binds VCardListItem rows into detail cells with a title, the content text, a type icon and a
 * separator line, and reports row taps through ListViewItemOnClick. Titles come from the item
 * itself when the current language is "zh". Otherwise setVcardTitle supplies a localized label
 * picked from the type string. The type strings "EMAIL#WORK", "TEL#WORK", "BDAY", "ADR" and "NOTE"
 * choose the icon, and work email and phone rows also recolour the content. Consecutive work-email
 * rows are grouped, so only the first row of a run shows the icon.
 */
package com.garlatro.card.vcardread;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.card.base.utils.VcardSkinUtils;
import com.garlatro.card.bean.VCardListItem;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.ui.ViewHolder;
import com.calsatec.chat.adapter.ArrayListAdapter;

public class VCardDetailsAdapter extends ArrayListAdapter<VCardListItem> {

	/**
	 * The language is read once, in the constructor, so switching language later does not change
	 * titles from an existing adapter.
	 */
	private boolean CHN;
	private ListViewItemOnClick onclick;
    private ToonDisplayImageConfig mOptions;
	public VCardDetailsAdapter(Context context) {
		super(context);
		CHN = TextUtils.equals(MultilingualUtil.currentLanguage(), "zh");
		mOptions = new ToonDisplayImageConfig.Builder()
				.showImageForEmptyUri(R.drawable.default_head_person132)
				.showImageOnLoading(R.drawable.default_head_person132)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.default_head_person132).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	public void setOnclick(ListViewItemOnClick onclick) {
		this.onclick = onclick;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views keep the previous row's state, which is why every type branch below sets
		// icon and line visibility explicitly.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_vcard_details_item, null);
		}

		TextView item_title = (TextView) ViewHolder.get(convertView, R.id.item_title);
		TextView item_describe = (TextView) ViewHolder.get(convertView, R.id.item_describe);
		ImageView type_icon = (ImageView) ViewHolder.get(convertView, R.id.type_icon);
		View line = ViewHolder.get(convertView, R.id.line);

		// Skin colours are looked up by key name and reapplied on every bind, so a recycled cell
		// picks up the current skin.
		VcardSkinUtils.setTextViewColor(item_title, "text_subtitle_color");
		VcardSkinUtils.setTextViewColor(item_describe, "text_main_color");
		VcardSkinUtils.setViewBackGround(line, "separator_color");


		VCardListItem tItem = (VCardListItem) getItem(position);
		if (tItem != null) {
			if (!TextUtils.isEmpty(tItem.getTitle())) {
				// The item's title only decides whether any title is shown at all. Outside "zh",
				// the text actually shown is the type-based label.
				if (CHN) {
					item_title.setText(tItem.getTitle());
				} else {
					setVcardTitle(item_title, tItem.getType());
				}
			}

			if (!TextUtils.isEmpty(tItem.getType()) && TextUtils.equals(tItem.getType(), "EMAIL#WORK")) {
				item_describe.setTextColor(mContext.getResources().getColor(R.color.color_0098FF));
				type_icon.setVisibility(View.VISIBLE);
				type_icon.setImageResource(R.drawable.icon_email);
				line.setVisibility(View.VISIBLE);
				//相邻的title相同，只显示一次
				VCardListItem tempItem = (VCardListItem) getItem(position + 1);
				// Worked example with rows EMAIL#WORK, EMAIL#WORK, TEL#WORK. Row 0 matches the
				// next row, so its icon and line are hidden, and then the position-0 check brings
				// the icon back. Row 1's next row is TEL#WORK, so its line stays visible, and the
				// previous-row check hides its icon. The whole run ends up with one icon on top
				// and one separator at the bottom.
				if (position + 1 <= getCount() - 1 && TextUtils.equals(tItem.getType(), tempItem.getType())) {
					type_icon.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
				// The first row always starts a run, so it keeps its icon.
				if (position == 0) {
					type_icon.setVisibility(View.VISIBLE);
				}

				// This check overrides the next-row result: a row whose type matches the row above
				// never shows the icon.
				if (position > 0) {
					VCardListItem tempItemb = (VCardListItem) getItem(position - 1);
					if (TextUtils.equals(tItem.getType(), tempItemb.getType())) {
						type_icon.setVisibility(View.GONE);
					} else {
						type_icon.setVisibility(View.VISIBLE);
					}
				}
			} else if (!TextUtils.isEmpty(tItem.getType()) && TextUtils.equals(tItem.getType(), "TEL#WORK")) {
				item_describe.setTextColor(mContext.getResources().getColor(R.color.color_0098FF));
				type_icon.setVisibility(View.VISIBLE);
				type_icon.setImageResource(R.drawable.icon_callphone);
				line.setVisibility(View.VISIBLE);
			} else if (!TextUtils.isEmpty(tItem.getType()) && TextUtils.equals(tItem.getType(), "BDAY")) {
				type_icon.setVisibility(View.VISIBLE);
				type_icon.setImageResource(R.drawable.icon_brithday);
				line.setVisibility(View.VISIBLE);
			} else if (!TextUtils.isEmpty(tItem.getType()) && TextUtils.equals(tItem.getType(), "ADR")) {
				type_icon.setVisibility(View.VISIBLE);
				type_icon.setImageResource(R.drawable.icon_address);
				line.setVisibility(View.VISIBLE);
			} else if (!TextUtils.isEmpty(tItem.getType()) && TextUtils.equals(tItem.getType(), "NOTE")) {
				type_icon.setVisibility(View.VISIBLE);
				type_icon.setImageResource(R.drawable.icon_note);
				line.setVisibility(View.VISIBLE);
			} else {
				type_icon.setVisibility(View.GONE);
				line.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(tItem.getContent())) {
				item_describe.setText(tItem.getContent());
			}


			// A fresh listener is made on each bind so that a recycled view reports the item it
			// now shows, not the one it was created for.
			convertView.setOnClickListener(new TextViewClick(tItem));
		}
		return convertView;
	}

	/**
	 * A type outside the five cases leaves the TextView's current text unchanged.
	 */
	private void setVcardTitle(TextView textview, String type) {
		switch (type) {
			case "TEL#WORK":
				textview.setText(mContext.getString(R.string.tcreader_params_phone));
				break;
			case "EMAIL#WORK":
				textview.setText(mContext.getString(R.string.tcreader_params_email));
				break;
			case "ADR":
				textview.setText(mContext.getString(R.string.tcreader_params_address));
				break;
			case "BDAY":
				textview.setText(mContext.getString(R.string.tcreader_params_birthday));
				break;
			case "NOTE":
				textview.setText(mContext.getString(R.string.tcreader_params_note));
				break;
		}
	}

	/**
	 * The callback receives the tapped row's type first and its content second.
	 */
	public interface ListViewItemOnClick {
		void textViewOnClick(String group, String org);
	}

	private class TextViewClick implements View.OnClickListener {

		private VCardListItem bean;

		public TextViewClick(VCardListItem bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			// Taps do nothing until setOnclick has supplied a non-null callback.
			if (onclick != null) {
				if(bean!=null){
					onclick.textViewOnClick(bean.getType(), bean.getContent());
				}
			}
		}
	}

}
