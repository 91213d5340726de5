/*
 * Builds a seven-column emoji grid once, in the constructor: each default emoji fetched through
 * AndroidRouter becomes an Emojicon, and its drawable id goes into a second list at the same
 * index. The adapter shows one cell per emoji plus a final delete cell. A tap on an emoji cell
 * reports that Emojicon to the listener, and a tap on the last cell reports clickDel. Taps before
 * a listener is set do nothing.
 */
package com.welreren.content.business.widget.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.welreren.content.business.widget.emoji.bean.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji keyboard of the comment input: the app's default emoji
 * (toon://ttooncontentemojiprovider/getDefaultEmoji) in a grid, the last cell deletes.
 */
public class EmotionView extends GridView {

    public interface OnEmojiClickListener {
        void click(Emojicon item);

        void clickDel();
    }

    /**
     * mEmojis and mIcons are filled together, so index i in one always matches index i in the
     * other.
     */
    private final List<Emojicon> mEmojis = new ArrayList<>();
    private final List<Integer> mIcons = new ArrayList<>();
    private OnEmojiClickListener mListener;

    public EmotionView(Context context) {
        super(context);
        setNumColumns(7);
        setGravity(Gravity.CENTER);
        // A null list leaves both lists empty, and the grid then holds only the delete cell.
        List<?> items = AndroidRouter.open("toon", "ttooncontentemojiprovider", "/getDefaultEmoji").getValue();
        if (items != null) {
            for (Object o : items) {
                com.syvero.panel.bean.EmojiItem item = (com.syvero.panel.bean.EmojiItem) o;
                Emojicon emojicon = new Emojicon();
                emojicon.setEmojiDesc(item.getEmojiDesc());
                emojicon.setEmojiIconId(String.valueOf(item.getEmojiResId()));
                mEmojis.add(emojicon);
                mIcons.add(item.getEmojiResId());
            }
        }
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One more than the emoji count, for the delete cell: 20 emoji give 21 cells,
                // three full rows of seven, and position 20 deletes.
                return mEmojis.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                // The delete cell has no data item, so it returns null.
                return position < mEmojis.size() ? mEmojis.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (position < mEmojis.size()) {
                    ImageView icon = new ImageView(getContext());
                    icon.setImageResource(mIcons.get(position));
                    icon.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
                    return icon;
                }
                TextView del = new TextView(getContext());
                del.setText("\u232B");
                del.setGravity(Gravity.CENTER);
                del.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
                return del;
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener == null) {
                    return;
                }
                if (position < mEmojis.size()) {
                    mListener.click(mEmojis.get(position));
                } else {
                    mListener.clickDel();
                }
            }
        });
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates the result: 40 dp at density 1.33 is 53.2, which
        // becomes 53.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        mListener = listener;
    }
}
