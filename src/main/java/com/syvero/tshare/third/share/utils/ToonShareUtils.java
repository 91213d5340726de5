/*
 * Builds the list of share targets a share panel can show, as a map from a channel key to a bean
 * that holds that key, a display title and a drawable icon id. Each call creates a new map with
 * thirteen entries, so callers can change the result without affecting later calls. Five of the
 * keys (shareQQ, shareQQSpace, shareWeChat, shareWeChatCircle, shareWeiBo) are the same strings
 * BlankActivity accepts as its shareChannel extra.
 */
package com.syvero.tshare.third.share.utils;

import android.content.Context;
import android.content.res.Resources;

import com.syvero.tshare.R;
import com.syvero.tshare.third.share.bean.ShareShowUIBean;

import java.util.HashMap;

public class ToonShareUtils {

    /**
     * 创建已有的第三方分享图标和文字
     */
    public HashMap<String, ShareShowUIBean> makeLocalData(Context context) {
        Resources res = context.getResources();
        if(res == null)
            return null;
        HashMap<String, ShareShowUIBean> map = new HashMap<>();

        // Titles for the QQ, QQ space, WeChat, WeChat circle, Weibo, message and contact entries
        // come from string resources and follow the device locale. The remaining entries set fixed
        // literal titles that do not change with the locale.
        ShareShowUIBean qqBean = new ShareShowUIBean();
        qqBean.setShareType("shareQQ");
        qqBean.setShareTitle(res.getString(R.string.share_qq));
        qqBean.setShareImageId(R.drawable.icon_toon_share_qq);
        map.put("shareQQ", qqBean);

        ShareShowUIBean qqZoneBean = new ShareShowUIBean();
        qqZoneBean.setShareType("shareQQSpace");
        qqZoneBean.setShareTitle(res.getString(R.string.share_qq_space));
        qqZoneBean.setShareImageId(R.drawable.icon_toon_share_qqqzone);
        map.put("shareQQSpace", qqZoneBean);

        ShareShowUIBean wxBean = new ShareShowUIBean();
        wxBean.setShareType("shareWeChat");
        wxBean.setShareTitle(res.getString(R.string.share_we_chat));
        wxBean.setShareImageId(R.drawable.icon_toon_share_wechat);
        map.put("shareWeChat", wxBean);

        ShareShowUIBean wxcBean = new ShareShowUIBean();
        wxcBean.setShareType("shareWeChatCircle");
        wxcBean.setShareTitle(res.getString(R.string.share_we_chat_circle));
        wxcBean.setShareImageId(R.drawable.icon_toon_share_wechat_circle);
        map.put("shareWeChatCircle", wxcBean);

        ShareShowUIBean wbBean = new ShareShowUIBean();
        wbBean.setShareType("shareWeiBo");
        wbBean.setShareTitle(res.getString(R.string.share_wei_bo));
        wbBean.setShareImageId(R.drawable.icon_toon_share_sina);
        map.put("shareWeiBo", wbBean);

        ShareShowUIBean messageBean = new ShareShowUIBean();
        messageBean.setShareType("shareMessage");
        messageBean.setShareTitle(res.getString(R.string.share_message));
        messageBean.setShareImageId(R.drawable.icon_toon_share_message);
        map.put("shareMessage", messageBean);

        ShareShowUIBean refreshBean = new ShareShowUIBean();
        refreshBean.setShareType("shareRefresh");
        refreshBean.setShareTitle("刷新");
        refreshBean.setShareImageId(R.drawable.icon_toon_share_refresh);
        map.put("shareRefresh", refreshBean);

        ShareShowUIBean toonContactBean = new ShareShowUIBean();
        toonContactBean.setShareType("shareToonContact");
        toonContactBean.setShareTitle(res.getString(R.string.share_contact));
        toonContactBean.setShareImageId(R.drawable.icon_toon_share_toon);
        map.put("shareToonContact", toonContactBean);

        // Uses the same icon as the contact entry above, so on screen the two differ only by
        // title.
        ShareShowUIBean toonFriendsBean = new ShareShowUIBean();
        toonFriendsBean.setShareType("shareToon");
        toonFriendsBean.setShareTitle("好友");
        toonFriendsBean.setShareImageId(R.drawable.icon_toon_share_toon);
        map.put("shareToon", toonFriendsBean);

        ShareShowUIBean dynamicBean = new ShareShowUIBean();
        dynamicBean.setShareType("shareToonCircle");
        dynamicBean.setShareTitle("动态");
        dynamicBean.setShareImageId(R.drawable.icon_toon_share_toon_circle);
        map.put("shareToonCircle", dynamicBean);

        ShareShowUIBean forumBean = new ShareShowUIBean();
        forumBean.setShareType("shareToonForum");
        forumBean.setShareTitle("小组");
        forumBean.setShareImageId(R.drawable.icon_toon_share_toon_forum);
        map.put("shareToonForum", forumBean);

        ShareShowUIBean copyBean = new ShareShowUIBean();
        copyBean.setShareType("shareCopy");
        copyBean.setShareTitle("复制链接");
        copyBean.setShareImageId(R.drawable.icon_toon_share_copy);
        map.put("shareCopy", copyBean);

        ShareShowUIBean collectBean = new ShareShowUIBean();
        collectBean.setShareType("shareCollect");
        collectBean.setShareTitle("收藏");
        collectBean.setShareImageId(R.drawable.icon_toon_share_collect);
        map.put("shareCollect", collectBean);

        return map;
    }
}
