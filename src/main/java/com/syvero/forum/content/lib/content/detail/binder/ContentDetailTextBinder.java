/*
 * Binds the body text of a content detail. It applies the skin's text and background colours and
 * scales the font once per view. It then fills an auto-linking text view with the bean's text
 * after emoji conversion and handles clicks on detected links. URLs open through
 * ContentWebAppRouter and phone numbers show a TelLinkPopupWindow anchored in the host activity. A
 * touch listener, a long-click listener and the link listener share isOnLongClick so that a long
 * press does not also follow a link.
 */
package com.syvero.forum.content.lib.content.detail.binder;

import android.app.Activity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.OpenAppInfo;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailTextBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.syvero.forum.utils.FontConvertUtil;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.dependencies.util.UrlUtils;
import com.welreren.content.business.widget.text.AutoLinkMode;
import com.welreren.content.business.dependencies.widgets.text.AutoLinkOnClickListener;
import com.welreren.content.business.dependencies.widgets.text.AutoLinkTextView;
import com.welreren.content.business.dependencies.widgets.text.TelLinkPopupWindow;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.router.ContentWebAppRouter;
import com.welreren.content.business.util.CommonUtil;
import com.welreren.content.business.util.ResourcesUtils;
import com.welreren.content.business.util.ScreenUtils;

public class ContentDetailTextBinder extends AContentDetailBinder {
    /**
     * Set only when the constructor gets a ContentDetailTextBean; when it is null, bindMedia
     * leaves the text as it was, but the listeners are still attached.
     */
    private ContentDetailTextBean mTextBean;
    /**
     * Set by a long press and cleared at each ACTION_DOWN; the link listener ignores clicks while
     * it is true.
     */
    private boolean isOnLongClick = false;

    public ContentDetailTextBinder(IContentDetailItemBean bean) {
        super(bean);
        if (bean instanceof ContentDetailTextBean) {
            mTextBean = (ContentDetailTextBean) bean;
        }
    }

    @Override
    public void onBindViewHolder(ContentViewHolder viewHolder, int position, int partial) {
        if (viewHolder != null) {
            AutoLinkTextView bodyTextPanel = (AutoLinkTextView) viewHolder.findViewById(R.id.content_detail_body_text);
            bodyTextPanel.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
            bodyTextPanel.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
            // setFontSize does nothing for a view it has already scaled, so rebinding a recycled
            // view keeps the same size.
            setFontSize(bodyTextPanel);
            if (bodyTextPanel != null) {
                bindMedia(bodyTextPanel);
                setListener(bodyTextPanel);

                // Each bind registers new listeners that replace those of the previous bind;
                // returning false lets the view's own long-press handling run too.
                bodyTextPanel.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        isOnLongClick = true;
                        return false;
                    }
                });

                // Clearing the flag on ACTION_DOWN makes each touch start as a possible click, so
                // a long press earlier does not block later taps.
                bodyTextPanel.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                            isOnLongClick = false;
                        }
                        return false;
                    }
                });
            }
        }
    }

    private void setFontSize(TextView tv){
        if(null == tv)
            return;
        // The tag marks the view as scaled; without it every rebind would scale the already
        // adjusted size again, since getTextSize returns the current size.
        if(tv.getTag(R.id.font_size_tag) == null){
            tv.setTag(R.id.font_size_tag, 1);
            // getTextSize is in pixels; the converted value goes back to dp because setTextSize is
            // called with COMPLEX_UNIT_DIP.
            float titileSize = FontConvertUtil.getRealFloatValue("DX4", tv.getTextSize());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ScreenUtils.px2dp(titileSize));
        }
    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder viewHolder) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_detail_binder_body_text;
    }

    private void bindMedia(AutoLinkTextView textPanel) {
        if (mTextBean != null && textPanel != null) {
            int color = ResourcesUtils.getColor(AppContextUtils.getAppContext(), R.color.content_rich_icon_text);
            // URL and phone matches share one highlight colour, which is also used for the
            // selected state.
            textPanel.addAutoLinkMode(AutoLinkMode.MODE_URL, AutoLinkMode.MODE_PHONE);
            textPanel.setUrlModeColor(color);
            textPanel.setEmailModeColor(color);
            textPanel.setPhoneModeColor(color);
            textPanel.setSelectedStateColor(color);
            textPanel.setTextIsSelectable(true);
            textPanel.setEnabled(true);
            // getEmojiText is given the view's line height along with the bean's text before the
            // text is set.
            textPanel.setAutoLinkText(getEmojiText(mTextBean.getText(),
                    textPanel.getLineHeight()));
        }
    }

    private void setListener(final AutoLinkTextView textPanel) {
        if (textPanel != null) {
            textPanel.setClickable(true);
            textPanel.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                @Override
                public boolean onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                    if (!isOnLongClick) {
                        // Both ids are empty strings on this path, so the OpenAppInfo carries no
                        // feed ids.
                        String mVisitFeedId = "";
                        String feedId = "";
                        if (autoLinkMode == AutoLinkMode.MODE_URL) {
                            String url = matchedText;
                            // The router gets the result of UrlUtils.insertScheme, not the raw
                            // matched text.
                            url = UrlUtils.insertScheme(url);
                            OpenAppInfo openAppInfo = new OpenAppInfo(mVisitFeedId, feedId, null
                                    , null, url, null, null, true, 0);
                            openAppInfo.visitType = 1;
                            openAppInfo.registerType = 4;
                            openAppInfo.beVisitFeedId = mVisitFeedId;
                            openAppInfo.appId = "";
                            Activity activity = CommonUtil.getActivity(textPanel.getContext());
                            if(activity != null) {
                                // A new router is made per click; nothing opens when no Activity
                                // can be resolved.
                                new ContentWebAppRouter().openWebApp(activity, url);
                            }
                        } else if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                            //拨打电话
                            TelLinkPopupWindow telLinkPopupWindow = new TelLinkPopupWindow(textPanel.getContext());
                            // Like the URL path, the popup shows only when the context resolves to
                            // an Activity.
                            Activity phoneActivity = CommonUtil.getActivity(textPanel.getContext());
                            ViewGroup viewGroup = phoneActivity == null ? null : (ViewGroup) phoneActivity.findViewById(android.R.id.content);
                            if (viewGroup != null) {
                                // The matched number gets a tel: prefix, and the popup is anchored
                                // to the root of the activity's content layout.
                                telLinkPopupWindow.showAsDropDown("tel:" + matchedText, viewGroup.getChildAt(0));
                            }
                        }
                    }
                    // Returns true in every case, including when a long press suppressed the
                    // click.
                    return true;
                }
            });
        }
    }
}
