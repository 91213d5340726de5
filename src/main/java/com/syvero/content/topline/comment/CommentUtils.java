/*
 * Builds comment input objects for the top-line comment UI. getDefaultContentCommentInput fills a
 * TopLineContentCommentInput with the logged-in user's identity from LoginUtils and the caller's
 * hint, source tag and ids. generateContentCommentAddInput wraps such an input and an optional
 * image in an IContentComment whose getters read the input on every call, so later edits to the
 * input show through.
 */
package com.syvero.content.topline.comment;

import android.text.TextUtils;

import com.syvero.content.topline.common.widget.input.bean.TopLineContentCommentInput;
import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.bean.img.ImageBean;
import com.welreren.content.business.comment.IContentComment;
import com.welreren.content.business.login.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 评论工具类
 */
public class CommentUtils {

    /**
     * Each call creates a new input, and the author fields are read from LoginUtils at that
     * moment. An input built earlier keeps the identity that was current when it was made.
     */
    public static TopLineContentCommentInput getDefaultContentCommentInput(String hint,
                                                                           String mSourceTag,
                                                                           String contentId,
                                                                           String mCommentId) {
        TopLineContentCommentInput mContentCommentInput;
        mContentCommentInput = new TopLineContentCommentInput();
        String identifyId = LoginUtils.getInstance().getId();
        String title = LoginUtils.getInstance().getTitle();
        String subTitle = LoginUtils.getInstance().getTarget();
        String avatar = LoginUtils.getInstance().getAvatar();
        AuthorBean authorBean = new AuthorBean(identifyId, title, subTitle, avatar);
        mContentCommentInput.setmHint(hint);
        mContentCommentInput.setmAuthorBean(authorBean);
        mContentCommentInput.setmSourceTag(mSourceTag);
        mContentCommentInput.setContentId(contentId);
        mContentCommentInput.setCommentId(mCommentId);
        // The id is fixed to the string "0" for every default input, whatever ids the caller
        // passed.
        mContentCommentInput.setId("0");


        return mContentCommentInput;
    }

    /**
     * Returns null for a null input. Otherwise the returned object keeps references to input and
     * imageBean rather than copying their values, which is why both parameters are final.
     */
    public static IContentComment generateContentCommentAddInput(final TopLineContentCommentInput input, final ImageBean imageBean) {
        if (input == null) {
            return null;
        }
        return new IContentComment() {
            @Override
            public String getContent() {
                return input.getmTxt();
            }

            @Override
            public List<ImageBean> getPictureList() {
                // A new one-element list is built on each call; with no image the result is null,
                // not an empty list.
                if (imageBean != null) {
                    List<ImageBean> imageBeanList = new ArrayList<>(1);
                    imageBeanList.add(imageBean);
                    return imageBeanList;
                }
                return null;
            }

            @Override
            public String getContentId() {
                return input.getContentId();
            }

            @Override
            public String getCommentId() {
                // For source "form_hot_talk", a non-reply is sent with an empty comment id:
                // commentId "x" with isReply false gives "". Any other source, or a reply, returns
                // the input's comment id.
                boolean isHotTalkForm = TextUtils.equals(input.getmSourceTag(), "form_hot_talk");
                if (isHotTalkForm && (!input.isReply())) {
                    return "";
                }
                return input.getCommentId();
            }

            @Override
            public String getToIdentityId() {
                return input.getToIdentityId();
            }

            @Override
            public int getType() {
                // Type is 0 when the input's comment id is null or empty and 1 otherwise. It
                // checks the raw id, so a hot-talk non-reply with id "x" reports 1 even though
                // getCommentId returns "".
                return TextUtils.isEmpty(input.getCommentId()) ? 0 : 1;
            }

            @Override
            public AuthorBean getAuthor() {
                return null;
            }

            @Override
            public String getCreateTimeText() {
                return null;
            }

            /**
             * 获取该评论绑定的rssId
             */
            @Override
            public String getRssId() {
                return null;
            }

            /**
             * 获取Item的类型
             */
            @Override
            public int getItemType() {
                return 0;
            }

            /**
             * 获取被评论人的信息
             */
            @Override
            public AuthorBean getToAuthor() {
                // The target author is exposed only for replies; for a top-level comment this is
                // null even if the input holds one.
                return (!input.isReply()) ? null : input.getToAuthor();
            }
        };
    }
}
