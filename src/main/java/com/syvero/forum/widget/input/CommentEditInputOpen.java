/*
 * Runs the comment input as its own activity. open packs the author, hint, draft text, picture
 * path and scroll tag into the intent and starts it for a result. onCreate builds a full-screen
 * frame with the input toolbar pinned to the bottom and fills the toolbar from those extras. Send
 * puts the text, picture path, author and the unchanged scroll tag into the result and finishes
 * with RESULT_OK. A tap on the frame finishes with no result set. A picture chosen in the album
 * comes back through onActivityResult and replaces the toolbar's picture.
 */
package com.syvero.forum.widget.input;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welreren.content.business.bean.AuthorBean;

/**
 * The comment input of a detail screen, shown at the bottom over it: InputToolbarView with the
 * author's avatar, hint, draft text and picture. Send returns RESULT_OK with the extras txt,
 * imgPath, feed (AuthorBean) and scrollTag; the picture button picks one from the album.
 */
public class CommentEditInputOpen extends Activity {
    public static final String EXTRA_FEED = "feed";
    public static final String EXTRA_HINT = "hint";
    public static final String EXTRA_TXT = "txt";
    public static final String EXTRA_IMG_PATH = "imgPath";
    public static final String EXTRA_SCROLL_TAG = "scrollTag";
    /**
     * Request code of the album pick; onActivityResult ignores answers that carry any other code.
     */
    private static final int REQUEST_PICTURE = 1;

    private InputToolbarView mToolbar;

    public static void open(Activity activity, int requestCode, AuthorBean feed, String hint, String txt, String imgPath,
                            String scrollTag) {
        // With no caller there is nothing to start the screen from or to deliver a result to, so
        // the call does nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CommentEditInputOpen.class);
        intent.putExtra(EXTRA_FEED, feed);
        intent.putExtra(EXTRA_HINT, hint);
        intent.putExtra(EXTRA_TXT, txt);
        intent.putExtra(EXTRA_IMG_PATH, imgPath);
        intent.putExtra(EXTRA_SCROLL_TAG, scrollTag);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here leaves the result unset, so the caller gets RESULT_CANCELED, the
                // default result of an activity.
                finish();
            }
        });
        mToolbar = new InputToolbarView(this, null);
        root.addView(mToolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        final Intent intent = getIntent();
        mToolbar.setFeedInfo((AuthorBean) intent.getSerializableExtra(EXTRA_FEED));
        mToolbar.setHint(intent.getStringExtra(EXTRA_HINT));
        mToolbar.setCommentTxt(intent.getStringExtra(EXTRA_TXT));
        String imgPath = intent.getStringExtra(EXTRA_IMG_PATH);
        // A picture is restored only when the caller passed a path, and the same string is given
        // as both the first and the third argument.
        if (imgPath != null) {
            mToolbar.setCommentPicture(imgPath, null, imgPath);
        }
        mToolbar.setClickBack(new InputToolbarView.IClickBack() {
            @Override
            public void clickSend(Editable sendTxt, String imgPath, AuthorBean feed) {
                Intent result = new Intent();
                // A missing text is sent as "", so the txt extra of a RESULT_OK answer is never
                // null.
                result.putExtra(EXTRA_TXT, sendTxt == null ? "" : sendTxt.toString());
                result.putExtra(EXTRA_IMG_PATH, imgPath);
                result.putExtra(EXTRA_FEED, feed);
                // The scroll tag is read from the starting intent, not from the toolbar, so it
                // goes back to the caller exactly as it came in.
                result.putExtra(EXTRA_SCROLL_TAG, intent.getStringExtra(EXTRA_SCROLL_TAG));
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void clickPhoto(View v) {
                // Opens the system picker for images on external storage; the chosen image arrives
                // in onActivityResult under REQUEST_PICTURE.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICTURE);
            }

            @Override
            public void clickCommentImg(boolean success) {
            }

            @Override
            public void clickDelImg() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an answer without a URI, leaves the current picture unchanged.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri picture = data.getData();
            // The content URI string of the picked image is passed where open passes a file path,
            // so a later imgPath may hold either form.
            mToolbar.setCommentPicture(picture.toString(), null, picture.toString());
        }
    }
}
