/*
 * Builds a comment row in code and fills it from a TopLineComment: author and time, text, a like
 * toggle with its count, a reply button and the reply count. initContentData binds the data,
 * initEvent wires the three callbacks, and displayLike updates only the like toggle. The mBinding
 * flag, shared by displayLike and the checkbox listener, keeps values set by code from being
 * reported as user taps.
 */
package com.syvero.content.topline.comment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.content.topline.R;
import com.syvero.content.topline.comment.bean.TopLineComment;

/**
 * Row of a headline comment: author and time, the text (id tv_top_comment_binder_text), and a
 * block with the like toggle, like count, reply button and reply count.
 */
public class TopCommentBinderView extends LinearLayout {

    /** Taps in the row. */
    public interface ClickCallBack {
        void onLikeCheckout(boolean isCheck);

        void clickCommentReply(View view);

        void clickItem(View view);
    }

    private final TextView mAuthor;
    private final TextView mText;
    private final TextView mTop;
    private final LinearLayout mLikeBlock;
    private final CheckBox mLike;
    private final TextView mReply;
    private final TextView mReplyCount;
    /**
     * True only while displayLike sets the checkbox, so the change listener can tell a bound value
     * from a tap.
     */
    private boolean mBinding;

    public TopCommentBinderView(Context context) {
        this(context, null);
    }

    public TopCommentBinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12dp in pixels; at density 2.0 that is 24px. It is also the reply button's left gap, and
        // half of it (12px) goes before the reply count.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mTop = new TextView(context);
        mAuthor = new TextView(context);
        mText = new TextView(context);
        mText.setId(R.id.tv_top_comment_binder_text);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mText.setMaxLines(6);
        mText.setEllipsize(TextUtils.TruncateAt.END);
        mLikeBlock = new LinearLayout(context);
        mLike = new CheckBox(context);
        mReply = new TextView(context);
        mReply.setText(R.string.string_reply_comment);
        mReply.setPadding(pad, 0, 0, 0);
        mReplyCount = new TextView(context);
        mReplyCount.setPadding(pad / 2, 0, 0, 0);
        mLikeBlock.addView(mLike);
        mLikeBlock.addView(mReply);
        mLikeBlock.addView(mReplyCount);
        addView(mTop);
        addView(mAuthor);
        addView(mText);
        addView(mLikeBlock);
        // The top marker stays hidden until setTopTempVisibility(true).
        mTop.setVisibility(GONE);
    }

    public void initContentData(TopLineComment comment, boolean collapse) {
        if (comment == null) {
            return;
        }
        // Two spaces separate the author title from the time; without an author only the time is
        // shown.
        mAuthor.setText(comment.getAuthor() != null ? comment.getAuthor().getTitle() + "  " + comment.getCreateTimeText()
                : comment.getCreateTimeText());
        mText.setText(comment.getContent());
        // When collapse is true the text stops at six lines and ends in an ellipsis; otherwise it
        // has no line limit.
        mText.setMaxLines(collapse ? 6 : Integer.MAX_VALUE);
        displayLike(comment.getLikeCount(), comment.isLike());
        mReplyCount.setText(String.valueOf(comment.getCommentCount()));
    }

    public void setTopTempVisibility(boolean visible) {
        mTop.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLikeCommentBlockVisibility(boolean visible) {
        mLikeBlock.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Until this is called, taps on the toggle, the reply button and the row reach no callback; a
     * null callback turns them all into no-ops.
     */
    public void initEvent(final ClickCallBack callBack) {
        mLike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes made by displayLike, so rebinding a recycled row does not send a
                // like or unlike.
                if (!mBinding && callBack != null) {
                    callBack.onLikeCheckout(isChecked);
                }
            }
        });
        mReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.clickCommentReply(v);
                }
            }
        });
        // The listener is on the whole row, so a tap anywhere outside the toggle and the reply
        // button reports clickItem.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.clickItem(v);
                }
            }
        });
    }

    public void displayLike(long likeCount, boolean isLike) {
        // The flag must be set before setChecked, because setChecked calls the change listener at
        // once when the state changes.
        mBinding = true;
        mLike.setChecked(isLike);
        mLike.setText(String.valueOf(likeCount));
        mBinding = false;
    }
}
