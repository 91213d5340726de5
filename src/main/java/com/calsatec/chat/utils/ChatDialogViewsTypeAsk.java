/*
 * Shows a confirmation dialog that previews a picture and asks whether to send it, reporting the
 * choice through a DialogViews_ask callback. The constructor decodes a scaled-down bitmap into an
 * ImageView and builds the AlertDialog; show only displays it. The listener fires when the user
 * presses one of the two buttons.
 */
package com.calsatec.chat.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.email.t.message.R;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * "Send this picture?" dialog showing the picture.
 */
public class ChatDialogViewsTypeAsk {

    public interface DialogViews_ask {
        void doOk();

        void doCancel();
    }

    private final AlertDialog mDialog;

    public ChatDialogViewsTypeAsk(Activity activity, String bigPath, String path, int w, int h, final DialogViews_ask listener) {
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        // Caps the preview at 300 dp converted to pixels; adjustViewBounds keeps the picture's
        // aspect ratio.
        image.setMaxHeight(ScreenUtil.dp2px(300));
        // The small path is preferred and bigPath is the fallback. With both empty, no bitmap is
        // set and the preview stays blank.
        String show = TextUtils.isEmpty(path) ? bigPath : path;
        if (!TextUtils.isEmpty(show)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // w and h are the picture's size. The sample size is the larger side divided by 1024,
            // at least 1, e.g. 4000 x 3000 gives 3. The decoder may round this down to a power of
            // two.
            options.inSampleSize = Math.max(1, Math.max(w, h) / 1024);
            image.setImageBitmap(BitmapFactory.decodeFile(show, options));
        }
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.chat_send_picture_ask)
                .setView(image)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.doOk();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.doCancel();
                    }
                })
                .create();
    }

    public void show() {
        mDialog.show();
    }
}
