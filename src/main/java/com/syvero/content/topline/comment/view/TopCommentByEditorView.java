/*
 * Shows the editor's answer to a comment as a single text, "title: content", and hides the whole
 * view when there is no answer.
 */
package com.syvero.content.topline.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.content.topline.comment.bean.TopLineComment;

/**
 * The editor's reply under a comment.
 */
public class TopCommentByEditorView extends LinearLayout {

    private final TextView mText;

    public TopCommentByEditorView(Context context) {
        this(context, null);
    }

    public TopCommentByEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mText = new TextView(context);
        addView(mText);
    }

    public void initContentData(TopLineComment comment, boolean collapse) {
        // A null comment hides the view, so a reused view does not keep showing the previous
        // answer.
        if (comment == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Without an author the text is only the content, with no prefix.
        String author = comment.getAuthor() != null ? comment.getAuthor().getTitle() + ": " : "";
        mText.setText(author + comment.getContent());
        // When collapsed, the answer shows at most three lines.
        mText.setMaxLines(collapse ? 3 : Integer.MAX_VALUE);
    }
}
