/*
 * Binds a shared item in a content detail list: it paints the comment area with the skin
 * background, fills an auto-linking text with the sharer's comment, loads the item's icon and
 * shows its title as rich text. Taps on the container, the icon or the title all arrive at
 * onClick, which passes the tapped view's activity, the bean and the feedId given at construction
 * to openShareLink. Links in the comment text are handled on their own path: URLs open through
 * ContentWebAppRouter and phone numbers raise a TelLinkPopupWindow. A touch listener, a long-click
 * listener and the link listener share the isOnLongClick flag, so a link click that ends a long
 * press is ignored.
 */
package com.syvero.forum.content.lib.content.detail.binder;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvero.forum.R;
import com.syvero.forum.bean.OpenAppInfo;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailShareBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.syvero.toon.imageloader.base.core.ImageLoader;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.dependencies.util.CommonUtils;
import com.welreren.content.business.dependencies.util.UrlUtils;
import com.welreren.content.business.widget.text.AutoLinkMode;
import com.welreren.content.business.dependencies.widgets.text.AutoLinkOnClickListener;
import com.welreren.content.business.dependencies.widgets.text.AutoLinkTextView;
import com.welreren.content.business.dependencies.widgets.text.BodyTextPanel;
import com.welreren.content.business.dependencies.widgets.text.TelLinkPopupWindow;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.router.ContentWebAppRouter;
import com.welreren.content.business.util.ResourcesUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentDetailShareBinder extends AContentDetailBinder implements View.OnClickListener {
    /**
     * Set only when the constructor receives a ContentDetailShareBean; while it is null, binding
     * sets only the background colour and attaches no listeners.
     */
    private ContentDetailShareBean bean;
    /**
     * Set by a long press on the comment text and cleared at the ACTION_DOWN of every new touch;
     * while it is true, link clicks do nothing.
     */
    private boolean isOnLongClick = false;
    private final static String TOON_FLAG = "toon://group/groupContentDetail";
    private final static String TOON_TRENDS_FLAG = "toon://trends/detail";
    private final static String TOON_TOPIC_FLAG = "toon://topic/articleDetail";
    private final static String KEY_PARAMS = "params";
    private final static String KEY_FORUM_ID = "forumId";
    private final static String KEY_CONTENT_ID = "contentId";
    private final static String KEY_OPERATOR_FEED_ID = "operatorFeedId";
    private final static String VALUE_TRENDS = "动态";

    /**
     * Feed id given at construction; it is passed on to openShareLink and copied into the
     * OpenAppInfo built for URL clicks.
     */
    private String feedId;

    public ContentDetailShareBinder(IContentDetailItemBean bean, String feedId) {
        super(bean);
        // A bean of any other type leaves the field null, which turns binding into little more
        // than setting the background.
        if (bean != null && bean instanceof ContentDetailShareBean) {
            this.bean = (ContentDetailShareBean) bean;
        }
        this.feedId = feedId;
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder viewHolder, int position, int partial) {
        if (viewHolder != null) {
            // This runs before the bean check, so the skin background is applied even when there
            // is no bean.
            View content_comment_parent = viewHolder.findViewById(R.id.content_comment_parent);
            if (content_comment_parent!=null){
                content_comment_parent.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
            }
            final AutoLinkTextView shareTextView = (AutoLinkTextView) viewHolder.findViewById(R.id.content_detail_binder_share_title);
            LinearLayout container = (LinearLayout) viewHolder.findViewById(R.id.content_detail_binder_share_container);
            ImageView imageView = (ImageView) viewHolder.findViewById(R.id.content_detail_binder_share_image);
            BodyTextPanel originTextView = (BodyTextPanel) viewHolder.findViewById(R.id.content_detail_binder_share_origin_title);
            if (bean != null) {
                // Text setup runs before the listeners are attached, and both do nothing if the
                // view is missing.
                setAutoLinkTextView(shareTextView);
                setListener(shareTextView);
                ImageLoader.getInstance().displayImage(UrlUtils.getHttpUrl(bean.getIcon()), imageView, option);
                // The origin title is display-only rich text: link detection and the clipboard are
                // off and the line threshold is 1, drawn in the main text colour.
                originTextView.setAutoLinkModeEnable(false);
                originTextView.setNeedClipboard(false);
                originTextView.setCollapsed(false);
                originTextView.setEllipseStyle(2);
                originTextView.setRichText(bean.getTitle());
                originTextView.setLineThreshold(1);
                originTextView.setRichTextColor(SkinColorConfig.getSkinColor("text_main_color"));
                originTextView.setTextSize(14);
                // All three views send taps to this binder's onClick, which tells them apart by
                // view id.
                container.setClickable(true);
                container.setOnClickListener(this);
                imageView.setClickable(true);
                imageView.setOnClickListener(this);
                originTextView.setClickable(true);
                originTextView.setOnClickListener(this);
            }
        }

    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder viewHolder) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_detail_binder_share;
    }

    @Override
    public void onClick(View v) {
        // Every branch makes the same call; the id checks only limit handling to these three
        // views, so a click from any other view does nothing.
        if (v.getId() == R.id.content_detail_binder_share_container) {
            openShareLink(CommonUtils.getActivity(v.getContext()), bean, feedId);
        } else if (v.getId() == R.id.content_detail_binder_share_image) {
            openShareLink(CommonUtils.getActivity(v.getContext()), bean, feedId);
        } else if (v.getId() == R.id.content_detail_binder_share_origin_title) {
            openShareLink(CommonUtils.getActivity(v.getContext()), bean, feedId);
        }
    }

    public void openShareLink(Activity activity, ContentDetailShareBean bean, String feedId) {
    }

    /**
     * toon://group/groupContentDetail?params={"forumId":"...", "contentId":"...", "operatorFeedId":"..."}
     * 指定该页面的业务操作者的feedId
     */
    private String appendParams(String toonProtocolUrl, String operatorFeedId) {
        // The non-greedy pattern stops at the first closing brace, so the match is the first {...}
        // group, which is the JSON in the params value.
        String str = "\\{(.*?)\\}";
        Pattern pattern = Pattern.compile(str);
        Matcher matcher = pattern.matcher(toonProtocolUrl);
        // The loop breaks after its first pass, so only the first brace group is ever rewritten;
        // with no match the URL comes back unchanged.
        while (matcher.find()) {
            String tempUrl = matcher.group();
            // A match is at least "{}", so this check holds for every group the pattern can find.
            if (tempUrl != null && tempUrl.length() > 1) {
                // The closing brace is dropped so the new key can go in before the group is closed
                // again. Example: {"forumId":"1","contentId":"2"} with operatorFeedId 9 becomes
                // {"forumId":"1","contentId":"2","operatorFeedId":"9"}.
                String appendParamsUrl = tempUrl.substring(0, tempUrl.length() - 1);
                // The backslashes are there for replaceFirst, which treats a backslash in the
                // replacement as an escape, so each one lands in the URL as a plain quote.
                appendParamsUrl += ",\\\"" + KEY_OPERATOR_FEED_ID + "\\\":\\\"" + operatorFeedId + "\\\"}";
                // replaceFirst resets the matcher and rewrites the first match in the whole input,
                // which is the group just found.
                toonProtocolUrl = matcher.replaceFirst(appendParamsUrl);
            }
            break;
        }
        return toonProtocolUrl;
    }

    /**
     * Turns on URL and phone detection in one shared highlight colour, makes the text selectable,
     * and sets the sharer's comment after it passes through getEmojiText with the view's line
     * height.
     */
    private void setAutoLinkTextView(AutoLinkTextView autoLinkText) {
        if (autoLinkText != null && bean != null) {
            int color = ResourcesUtils.getColor(AppContextUtils.getAppContext(), R.color.content_rich_icon_text);
            autoLinkText.addAutoLinkMode(AutoLinkMode.MODE_URL, AutoLinkMode.MODE_PHONE);
            autoLinkText.setUrlModeColor(color);
            autoLinkText.setPhoneModeColor(color);
            autoLinkText.setSelectedStateColor(color);
            autoLinkText.setTextIsSelectable(true);
            autoLinkText.setEnabled(true);
            autoLinkText.setAutoLinkText(getEmojiText(bean.getCommentContent(),
                    autoLinkText.getLineHeight()));
        }
    }

    private void setListener(final AutoLinkTextView textPanel) {
        if (textPanel != null && bean != null) {
            // Both listeners return false, so the view's own long-press and touch handling still
            // runs.
            textPanel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    isOnLongClick = true;
                    return false;
                }
            });

            textPanel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                        isOnLongClick = false;
                    }
                    return false;
                }
            });

            textPanel.setClickable(true);
            textPanel.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                @Override
                public boolean onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                    // A click that completes a long press is dropped, so pressing long on a link
                    // does not also open it.
                    if (!isOnLongClick) {
                        if (autoLinkMode == AutoLinkMode.MODE_URL) {
                            String url = matchedText;
                            // The router receives the result of UrlUtils.insertScheme, not the raw
                            // matched text.
                            url = UrlUtils.insertScheme(url);
                            OpenAppInfo openAppInfo = new OpenAppInfo(feedId, bean.getSharerFeedId(), null
                                    , null, url, null, null, true, 0);
                            openAppInfo.visitType = 1;
                            openAppInfo.registerType = 4;
                            openAppInfo.beVisitFeedId = feedId;
                            openAppInfo.appId = "";
                            Activity activity = CommonUtils.getActivity(textPanel.getContext());
                            if (activity != null) {
                                // A new router is made for each click, and nothing opens when the
                                // context does not resolve to an Activity.
                                new ContentWebAppRouter().openWebApp(activity, url);
                            }
                        } else if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                            //拨打电话
                            TelLinkPopupWindow telLinkPopupWindow = new TelLinkPopupWindow(textPanel.getContext());
                            // The view's context is unwrapped to its Activity. Without one, no
                            // popup is shown.
                            Activity activity = CommonUtils.getActivity(textPanel.getContext());
                            // The popup is anchored to the first child of the activity's content
                            // frame, which is the root of the layout the activity set.
                            ViewGroup viewGroup = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
                            if (viewGroup != null) {
                                // The matched number gets a tel: prefix before it is handed to the
                                // popup.
                                telLinkPopupWindow.showAsDropDown("tel:" + matchedText, viewGroup.getChildAt(0));
                            }
                        }
                    }
                    // Returns true whether or not anything was opened, including when a long press
                    // suppressed the click.
                    return true;
                }
            });
        }
    }
}
