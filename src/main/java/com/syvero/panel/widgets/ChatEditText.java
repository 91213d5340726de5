package com.syvero.panel.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Chat input field. setContent puts a text in and moves the cursor to its end. When a paste
 * carries an image (clip item with a URI), the ICopyCallback is told instead of pasting text.
 */
public class ChatEditText extends EditText {

    public interface ICopyCallback {
        void onTip(String localImgUrl, String bigImgUrl);
    }

    private ICopyCallback mCopyCallback;

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContent(String content) {
        setText(content);
        if (content != null) {
            setSelection(getText().length());
        }
    }

    public void setCopyListener(ICopyCallback callback) {
        mCopyCallback = callback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && mCopyCallback != null) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm == null ? null : cm.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getUri() != null) {
                String uri = clip.getItemAt(0).getUri().toString();
                mCopyCallback.onTip(uri, uri);
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
