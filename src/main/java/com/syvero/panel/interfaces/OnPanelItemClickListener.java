/*
 * Interface the input panels report to: item taps with type, position and payload, emoji pack
 * downloads, the face shop, and permission checks.
 */
package com.syvero.panel.interfaces;

import com.syvero.panel.adapter.ChatEmojiGridViewAdapter;
import com.syvero.panel.widgets.TextProgressBar;

/** Taps in the input panels. */
public interface OnPanelItemClickListener {
    void onPanelItemClick(int type, int position, Object bean, long extra, String packId);

    void onEmojiDownloadClick(ChatEmojiGridViewAdapter adapter, TextProgressBar progressBar);

    void onGotoFaceShop();

    boolean hasPanelPermission(String... permissions);
}
