/*
 * Builds one comment row in a content detail list from a ContentDetailCommentBean. The row shows
 * the author's avatar and name, the comment text, a relative time and at most one picture
 * thumbnail. onBindViewHolder looks up each view, paints it with skin colors and scales its fonts
 * once per view. It then fills the views through the private helpers. When the comment replies to
 * another author, the text gets a clickable reply-to name. The last bound bottom separator is kept
 * in a field so bottomLineChange can toggle it after binding. Taps on the row or the text pass the
 * bean to clickItem, and a tap on the thumbnail opens a picture browser.
 */
package com.syvero.forum.content.lib.content.detail.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.lib.content.bean.ImageItem;
import com.syvero.forum.content.lib.content.detail.IContentDetailItemBean;
import com.syvero.forum.content.lib.content.detail.OnTextSpanClickListener;
import com.syvero.forum.content.lib.content.detail.bean.ContentDetailCommentBean;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailBinder;
import com.syvero.forum.content.lib.content.util.SpaceUtils;
import com.syvero.forum.content.lib.content.util.TextClickSpanUtil;
import com.syvero.forum.utils.FontConfigUtils;
import com.syvero.forum.utils.FontConvertUtil;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.dependencies.util.ContentPicUtil;
import com.welreren.content.business.dependencies.util.UrlUtils;
import com.welreren.content.business.holder.ContentViewHolder;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.util.ContentLog;
import com.welreren.content.business.util.DateUtil;
import com.welreren.content.business.util.ResourcesUtils;
import com.welreren.content.business.util.ScreenUtils;
import com.welreren.content.business.widget.input.utils.ExDependAssists;
import com.welreren.toon.view.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class ContentDetailCommentBinder extends AContentDetailBinder {

    private static final String LOG_TAG = "ContentDetailCommentBinder";

    /**
     * Square bound in pixels (144 dp) for the thumbnail, passed as both limits to
     * ContentPicUtil.loadPic. Being static, it is converted once with the screen density at class
     * load.
     */
    private static int VIEW_SIZE = ScreenUtils.dp2px(144);

    /**
     * Set only when the constructor receives a non-empty feed id; otherwise it stays null and
     * toReplayPersonalFrame returns early.
     */
    private String mMyFeedId;

    /**
     * Holds the item bean only when it is a ContentDetailCommentBean, and stays null otherwise;
     * the helpers check it for null before use.
     */
    private ContentDetailCommentBean mCommentBean;

    /**
     * Reassigned on every bind, so it always points at the separator of the most recently bound
     * holder.
     */
    private View mBottomLine;

    /**
     * Invalid arguments are logged rather than thrown, so a bad feed id or bean leaves the
     * matching field null.
     */
    public ContentDetailCommentBinder(@NonNull IContentDetailItemBean bean, @NonNull String feedId) {
        super(bean);

        if (!TextUtils.isEmpty(feedId))
            mMyFeedId = feedId;
        else
            ContentLog.log_e(LOG_TAG, "param feedId can not be null");

        if (bean != null) {

            if (bean instanceof ContentDetailCommentBean)
                mCommentBean = (ContentDetailCommentBean) bean;
            else
                ContentLog.log_e(LOG_TAG, bean.getClass().getName() + " cannot be cast to " + ContentDetailCommentBean.class.getName());

        } else {

            ContentLog.log_e(LOG_TAG, "param bean can not be null");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.content_detail_binder_comment;
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder viewHolder, int position, int partial) {
        if (viewHolder == null) {
            return;
        }

        View view = viewHolder.findViewById(R.id.content_comment_parent);
        view.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        //头像部分
        RelativeLayout headImageContainer = (RelativeLayout) viewHolder.findViewById(R.id.content_detail_comment_head_image_container);
        ShapeImageView commentHeadImage = (ShapeImageView) viewHolder.findViewById(R.id.content_detail_comment_head_image);
        //名字
        TextView commentHeadName = (TextView) viewHolder.findViewById(R.id.content_detail_comment_head_name);
        commentHeadName.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        //评论文字
        TextView commentContent = (TextView) viewHolder.findViewById(R.id.content_detail_comment_content);
        commentContent.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        //评论时间
        TextView commentTime = (TextView) viewHolder.findViewById(R.id.content_detail_comment_content_time);
        commentTime.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        //评论图片
        ShapeImageView commentPicture = (ShapeImageView) viewHolder.findViewById(R.id.content_detail_comment_picture);
        //底线
        mBottomLine = viewHolder.findViewById(R.id.content_detail_comment_bottom_line);
        mBottomLine.setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
        // The tag marks a view whose sizes were already scaled. setFontSize takes the view's
        // current text size as its base, so scaling a recycled view again would compound the
        // factor on each rebind.
        if(view.getTag(R.id.font_size_tag) == null){
            setFontSize(commentHeadImage, commentHeadName, commentContent, commentTime);
            view.setTag(R.id.font_size_tag, 1);
        }

        headImageContainer.setClickable(true);
        headImageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Head, text, time and picture are filled in this order on every bind, so a recycled view
        // never keeps the previous comment's values in these fields.
        setHeadFeedData(commentHeadImage, commentHeadName);
        setCommentData(commentContent);
        //设置评论时间
        commentTime.setText(DateUtil.getTimeCircle(!TextUtils.isEmpty(mCommentBean.getCreateTime()) && TextUtils.isDigitsOnly(mCommentBean.getCreateTime()) ? Long.parseLong(mCommentBean.getCreateTime()) : 0));
        //设置图片
        setCommentPictureData(commentPicture);

        // A tap anywhere on the row that no child view consumes reports the whole comment bean
        // through clickItem.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickItem(mCommentBean);
            }
        });
    }

    /**
     * 设置字体大小
     * @param icon
     * @param nameText
     * @param contentText
     * @param commentTime
     */
    private void setFontSize(ImageView icon, TextView nameText, TextView contentText, TextView commentTime){
        //头像dx3
        if(icon != null) {
            // Fallback in pixels, truncated to int, for when FontConvertUtil has no value for
            // "DX3". Width and height read the same key, so the avatar stays square.
            int defaultValue = (int) ResourcesUtils.getDimen(AppContextUtils.getAppContext(), R.dimen.dimen_32);
            int iconHeight = FontConvertUtil.getRealIntValue("DX3", defaultValue);
            int iconWidth = FontConvertUtil.getRealIntValue("DX3", defaultValue);
            RelativeLayout.LayoutParams iconParam = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            iconParam.height = iconHeight;
            iconParam.width = iconWidth;
            icon.setLayoutParams(iconParam);
        }

        //昵称dx1
        if(nameText != null){
            // The base is the view's current size in pixels. The scaled result is converted back
            // to dp because setTextSize is called with COMPLEX_UNIT_DIP.
            float nameSize = FontConvertUtil.getRealFloatValue("DX1", nameText.getTextSize());
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUtils.px2dp(nameSize));
        }

        //评论内容dx1
        if(contentText != null){
            float contentSize = FontConvertUtil.getRealFloatValue("DX1", contentText.getTextSize());
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUtils.px2dp(contentSize));
        }

        //时间dx1
        if(commentTime != null){
            // The time line is scaled from a fixed base of 12 instead of its current text size.
            FontConfigUtils.setTextFontDX1(commentTime, 12);
        }
    }

    @Override
    public void onRecycleViewHolder(ContentViewHolder viewHolder) {

    }

    /**
     * 设置头像与名字数据
     * @param headView
     * @param nameView
     */
    private void setHeadFeedData(@NonNull ShapeImageView headView, @NonNull TextView nameView) {

        // A missing bean or author falls back to the default avatar; the same fallback is used
        // when the author has no avatar URL.
        if (mCommentBean == null || mCommentBean.getAuthor() == null) {
            showDefaultAvatar(headView);

        }  else {
            nameView.setText(mCommentBean.getAuthor().getTitle());
            String url = mCommentBean.getAuthor().getAvatar();
            if (!TextUtils.isEmpty(url)) {
                // The avatar URL is handed to ToonImageLoader, which loads it into the view.
                ToonImageLoader.getInstance().displayImage(url, headView);
            } else {
                showDefaultAvatar(headView);
            }
        }


        if (nameView != null) {
            nameView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                }
            });
        }
        if (headView != null) {
            headView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    toPersonalFrame();
                }
            });
        }
    }

    /**
     * 显示默认头像
     *
     * @param headView
     */
    private void showDefaultAvatar(@NonNull ShapeImageView headView) {
        if (headView == null)
            return;
        headView.changeShapeType(1);
        headView.setImageResource(R.drawable.default_head_person132);
    }

    /**
     * 设置评论的文字内容
     * @param commentView
     */
    private void setCommentData(@NonNull TextView commentView) {

        if (commentView == null || mCommentBean == null)
            return;

        // A reply always shows the text view, because the reply-to prefix and name give it content
        // even when the comment body is empty. A plain comment with an empty body hides the view
        // instead.
        boolean isReplay = false;

        AuthorBean feed = mCommentBean.getToAuthor();

        if (feed != null)
            isReplay = true;

        if (isReplay) {
            commentView.setVisibility(View.VISIBLE);
            bindCommentContentData(commentView);

        } else {

            if (!TextUtils.isEmpty(mCommentBean.getContent())) {
                commentView.setVisibility(View.VISIBLE);
                bindCommentContentData(commentView);

            } else
                commentView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置评论文字内容
     * @param commentView
     */
    private void bindCommentContentData(@NonNull TextView commentView) {

        if (commentView == null || mCommentBean == null)
            return;

        // Without a movement method, the ClickableSpan on the reply-to name would not receive
        // taps.
        commentView.setMovementMethod(LinkMovementMethod.getInstance());

        String commentContent = SpaceUtils.checkString(mCommentBean.getContent());

        String replyContent = AppContextUtils.getAppContext().getString(R.string.content_details_reply_text);

        AuthorBean feed = mCommentBean.getToAuthor();

        SpannableString content;

        if (feed != null) {

            String defaultToTitle = AppContextUtils.getAppContext().getString(R.string.content_feed_anonymity);

            TextClickSpanUtil clickableSpan = new TextClickSpanUtil();
            clickableSpan.setOnTextSpanClickListener(new OnTextSpanClickListener() {

                @Override
                public void clickTextSpan() {
                    toReplayPersonalFrame();
                }
            });

            String toTitleName = feed.getTitle();

            if (!TextUtils.isEmpty(toTitleName)) {

                defaultToTitle = toTitleName;
            }

            // The format string puts the reply prefix first and the target name right after it. An
            // empty target title falls back to the anonymous label.
            String commentText = String.format(AppContextUtils.getAppContext().getString(R.string.content_details_format_replyto), defaultToTitle, commentContent);
            content = getEmojiText(commentText, commentView.getLineHeight() + 1);
            // The span covers the name right after the prefix. For example, with a prefix of
            // length 3 and the name "Ann", it spans characters 3 to 6 and calls
            // toReplayPersonalFrame when tapped.
            content.setSpan(clickableSpan, replyContent.length(), replyContent.length() + defaultToTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        } else {

            content = getEmojiText(commentContent, commentView.getLineHeight() + 1);
        }
        commentView.setText(content);
        // With a movement method set, the text view handles its own touches. The same clickItem
        // handler is attached here so that taps on plain text still act like row taps.
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickItem(mCommentBean);
            }
        });
    }

    /**
     * 跳转个人
     */
    private void toPersonalFrame() {


        if (mCommentBean == null || TextUtils.isEmpty(mCommentBean.getFeedId()))
            return;
    }

    /**
     * 跳转被回复的个人
     */
    private void toReplayPersonalFrame() {

        if (mCommentBean == null || TextUtils.isEmpty(mMyFeedId))
            return;

        if (mCommentBean.getToAuthor() == null) {
        }
    }

    /**
     * 设置图片信息
     * @param commentPicture
     */
    private void setCommentPictureData(@NonNull ShapeImageView commentPicture) {

        if (commentPicture != null) {

            // Only the first picture is considered. The thumbnail is hidden when the list is null
            // or empty, or when the first URL is empty.
            if (mCommentBean == null || mCommentBean.getPictureList() == null || mCommentBean.getPictureList().size() <= 0 || TextUtils.isEmpty(mCommentBean.getPictureList().get(0).getUrl())) {
                commentPicture.setVisibility(View.GONE);
            } else {
                commentPicture.setVisibility(View.VISIBLE);
                showPictures(commentPicture, mCommentBean.getPictureList().get(0));
            }
        }
    }

    /**
     * 显示图片
     * @param commentPicture
     * @param imageItem
     */
    private void showPictures(@NonNull ShapeImageView commentPicture, @NonNull ImageItem imageItem) {

        if (commentPicture == null || imageItem == null)
            return;

        if (!TextUtils.isEmpty(imageItem.getUrl())) {
            commentPicture.setVisibility(View.VISIBLE);

            int nWidth;
            int nHeight;

            // Missing dimensions become 0 before they go to loadPic together with the VIEW_SIZE
            // bounds.
            nWidth = imageItem.getWidth() == null ? 0 : imageItem.getWidth();
            nHeight = imageItem.getHeight() == null ? 0 : imageItem.getHeight();

            ContentPicUtil.loadPic(UrlUtils.getHttpUrl(imageItem.getUrl()), nWidth, nHeight, commentPicture, VIEW_SIZE, VIEW_SIZE);

            commentPicture.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {

                    // The click re-reads the bean's picture list at tap time. It builds a one-item
                    // list with the first URL, so the browser opens at index 0 on that picture.
                    List<String> list = new ArrayList<>();
                    if (mCommentBean.getPictureList() != null && mCommentBean.getPictureList().size() > 0) {

                        ImageItem imageItem = mCommentBean.getPictureList().get(0);
                        String imgLocalPath = imageItem.getUrl();

                        list.add(imgLocalPath);
                    }

                    openPicBrowser(AppContextUtils.getCurrentActivity(), list);
                }
            });
        } else {
            commentPicture.setVisibility(View.GONE);
        }
    }

    /**
     * 跳到查看图片界面
     * @param activity
     * @param data
     */
    private void openPicBrowser(Activity activity, List<String> data) {
        // Nothing opens when there is no current activity or no URL to show.
        if (activity == null || data == null || data.size() <= 0)
            return;

         ExDependAssists.openPicBrowser(activity, data, 0);
    }

    /**
     * 改变底线状态
     */
    public void bottomLineChange(boolean isGone) {
        if(mBottomLine != null) {
            if(isGone)
                mBottomLine.setVisibility(View.GONE);
            else
                mBottomLine.setVisibility(View.VISIBLE);
        }
    }
}
