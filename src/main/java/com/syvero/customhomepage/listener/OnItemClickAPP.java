/*
 * Taps from home-page sections reported to the page, one method per kind of item tapped.
 */
package com.syvero.customhomepage.listener;

import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.NoticeItem;
import com.syvero.customhomepage.bean.ScrollContentBean;
import com.syvero.customhomepage.bean.ToplineBean;
import com.syvero.customhomepage.bean.UserEcardBean;

/** Taps on the home page's sections. */
public interface OnItemClickAPP {
    void onItemClickAll(int isOrg, String orgAppCategory);

    /**
     * Receives single-service taps from HomeTypeCommonHolder.open and from the banner operator's
     * pages.
     */
    void onitemClick(FirstPageInfo fpi);

    void onitemLongClick();

    /**
     * Receives card taps from HomeTypeCommonHolder.showCards.
     */
    void OnClickMyCard(UserEcardBean bean);

    void scrollContentClick(ScrollContentBean item);

    void onItemMore(int groupId, int isOrg);

    void onToplineClick(ToplineBean bean);

    void onNoticeClick(NoticeItem bean);
}
