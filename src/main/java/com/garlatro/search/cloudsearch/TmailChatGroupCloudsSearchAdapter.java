/*
 * List adapter for cloud search results inside a group chat. Each row shows the sender's avatar,
 * the bean's title, the message time and the "text" field of the message content, with the current
 * keyword highlighted in both title and text. getView reuses or inflates the row, restyles it from
 * the skin, binds it through bindSession and hides the separator on the last row. bindSession
 * derives the time and text from the bean's CTNMessage, then hands off to bindAvatar and
 * bindContent.
 */
package com.garlatro.search.cloudsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.search.TmailSearchBean;
import com.garlatro.search.utils.TmailSearchHighlightUtil;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.DateUtils;
import com.syvero.tutils.ui.ViewHolder;
import com.calsatec.chat.adapter.ArrayListAdapter;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.CTNMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class TmailChatGroupCloudsSearchAdapter extends ArrayListAdapter<TmailSearchBean> {
	private String mKeyword;
	public TmailChatGroupCloudsSearchAdapter(Context context) {
		super(context);
	}

	/**
	 * One image config shared by the whole adapter: the group default drawable covers empty,
	 * loading and failed images, with caching in memory and on disk.
	 */
	private ToonDisplayImageConfig mOptions = new ToonDisplayImageConfig.Builder().showImageForEmptyUri(R.drawable.chat_group_default)
					.showImageOnLoading(R.drawable.chat_group_default).showImageOnFail(R.drawable.chat_group_default).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true).build();


	/**
	 * Every highlight call uses this keyword, so set it before the list is drawn for rows to match
	 * the current query.
	 */
	public void setmKeyword(String mKeyword) {
		this.mKeyword = mKeyword;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the layout params of the item's root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tmail_clouds_search, null);
		}
		// Child views are fetched and restyled from the skin on every call, whether the row is new
		// or recycled.
		ShapeImageView group_avatar = ViewHolder.get(convertView, R.id.group_avatar);
		TextView group_title = ViewHolder.get(convertView, R.id.group_title);
		TextView textContent = ViewHolder.get(convertView, R.id.content);
		TextView tv_tmail_search_time = ViewHolder.get(convertView, R.id.tv_tmail_search_time);
		View groupline = ViewHolder.get(convertView, R.id.groupline);
		IMSkinUtils.setTextColor(group_title, "text_main_color");
		IMSkinUtils.setTextColor(textContent, "text_main_color");
		IMSkinUtils.setTextColor(tv_tmail_search_time, "text_main_color3");
		IMSkinUtils.setViewBgColor(groupline, "separator_color");


		// 基础信息
		TmailSearchBean message = (TmailSearchBean) getItem(position);
		if (message != null) {
			bindSession(message,group_title,textContent,tv_tmail_search_time,group_avatar);
		}

		// Example: with 5 items, only position 4 hides the separator line.
		if (position == getCount() - 1) {
			groupline.setVisibility(View.GONE);
		} else {
			groupline.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private void bindSession(TmailSearchBean message,TextView group_title,TextView textContent,TextView tv_tmail_search_time,ShapeImageView group_avatar) {
		CTNMessage session = message.getcMesssage();
		// 消息加载
		if (session != null) {
			//触发类型
			int actionType=0;
			// Maps the message type to an action type: 0 stays 0, 1 stays 1, 51 becomes 10, and
			// any other type keeps the initial 0.
			if (session.getType() == 0) {
				actionType =0;
			} else if (session.getType() == 1) {
				actionType =1;
			} else if (session.getType() == 51) {
				actionType =10;
			}

			// The time is set only for positive timestamps, which are passed to DateUtils as a
			// decimal string.
			if (session.getTimestamp() > 0) {
				tv_tmail_search_time.setText(DateUtils.getChatTime(""+session.getTimestamp()));
			}
			String jsonContent = session.getContent();
			String chatContent = "";
			// Message content is JSON and only its "text" field is shown; a parse failure or a
			// missing field leaves the text empty.
			try {
				JSONObject jsonObject = new JSONObject(jsonContent);
				chatContent = jsonObject.optString("text");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The avatar URL comes from the bean, while the sender address comes from the message
			// itself.
			bindAvatar(group_avatar, message.getAvatar(), session.getFrom(),actionType);
			bindContent(message.getTitle(), chatContent, group_title, textContent);
		}
	}

	private void bindAvatar(ShapeImageView avatar, String avatarUrl, String targetTmail,int actionType) {
		MessageModel.getInstance().showAvatar(avatarUrl, 4,  targetTmail, avatar);
	}


	/**
	 * talkTemail receives the message text extracted in bindSession; the title and the text are
	 * highlighted with the same keyword and flags.
	 */
	private void bindContent(String title, String talkTemail, TextView tvName, TextView content) {
		//名字
		TmailSearchHighlightUtil.setHighLightLocal(title, tvName, "", mKeyword, true, false);
		//内容
		TmailSearchHighlightUtil.setHighLightLocal(talkTemail, content, "", mKeyword, true, false);
	}
}
