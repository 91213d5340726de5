package com.calsatec.notification.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.email.t.message.R;
import com.garlatro.chat.session.BusinessNoticeHelper;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.view.panel.PanelItem;
import com.calsatec.module.TmailInitManager;
import com.calsatec.notification.noticemore.NoticeMoreBean;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NoticeMenuUtils {
    private final static String TAG = NoticeMenuUtils.class.getSimpleName();
    public static final boolean YES = true;
    public static final boolean NO = false;
    public static final String DIVIDER_GONE = "gone";
    public static final String SHOW_TITLE_KEY = "show_title";
    public static final String VIEW_TYPE_KEY = "viewType";
    public static HashMap<String, Boolean> temailStatus = new HashMap<>();

    /**
     * notice module right bubble menu
     */
    public static List<NoticeMoreBean> getDefaultMenuDataList(Context mContext) {
        // Title, icon and flag are paired by index. The icon array must be at least as long as the
        // menu array, and the menu array can have at most eight entries, or indexing throws.
        String[] strMenu = mContext.getResources().getStringArray(R.array.notice_right_menu);
        String[] strIcon = mContext.getResources().getStringArray(R.array.notice_right_menu_icon);
        int[] flagMenu = new int[]{3, 5, 2, 4, 1, 6, 7, 8};
        int length = strMenu.length;
        List<NoticeMoreBean> dataList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            NoticeMoreBean bean = new NoticeMoreBean();
            bean.setTitle(strMenu[i]);
            bean.setIcon(strIcon[i]);
            bean.setFlag(flagMenu[i]);
            dataList.add(bean);
        }
        return dataList;
    }

    public static List<PanelItem> buildFunMenuData(Context context) {
        List<PanelItem> dataList = new ArrayList<>();

        // Inbox entries are added first, so the combined inbox is always the first item.
        List<PanelItem> inboxElms = buildInboxMenu(context);
        if (inboxElms != null && inboxElms.size() > 0) {
            dataList.addAll(inboxElms);
        }

        List<PanelItem> otherElms = buildOtherFunMenu(context);
        if (otherElms != null && otherElms.size() > 0) {
            dataList.addAll(otherElms);
        }

        return dataList;
    }

    /**
     * Rebuilds the whole menu so titles and unread counts are current. The hidden-divider flag is
     * carried over only to new items whose title and argId both match an old item that had it.
     */
    public static List<PanelItem> updateMenuData(Context context, List<PanelItem> elms) {
        List<PanelItem> ignores = new ArrayList<>();
        for (int i = 0; i < elms.size(); i++) {
            PanelItem elm = elms.get(i);
            if (elm.getBooleanValue(DIVIDER_GONE)) {
                ignores.add(elm);
            }
        }
        List<PanelItem> dataList = buildFunMenuData(context);
        for (PanelItem elm : dataList) {
            for (PanelItem ignore : ignores) {
                if (TextUtils.equals(elm.getTitle(), ignore.getTitle())
                        && TextUtils.equals(elm.getArgId(), ignore.getArgId())) {
                    elm.putValue(DIVIDER_GONE, YES);
                }
            }
        }
        return dataList;
    }

    private static List<PanelItem> buildInboxMenu(Context context) {
        List<PanelItem> inboxElms = new ArrayList<>();

        PanelItem inbox = new PanelItem();
        // An empty argId marks the combined inbox, and account items use the account as argId.
        // updateMenuData relies on argId to match items.
        inbox.setArgId("");
        inbox.setTitle(context.getString(R.string.tmail_left_inbox_title));
        inbox.setUnread(NativeApiServices.ChatServer.getTotalUnreadCount());
        inbox.putValue(VIEW_TYPE_KEY, 4096);
        inbox.putValue(SHOW_TITLE_KEY, YES);
        inbox.putValue("session_flag", 4096);
        inboxElms.add(inbox);

        List<String> temails = new TmailInitManager().getTemails();
        // Accounts are listed in the reverse of the order getTemails returns them.
        Collections.reverse(temails);
        if (temails != null && temails.size() > 0) {
            int count = temails.size();
            for (int i = 0; i < count; i++) {
                String temail = temails.get(i);
                if (!TextUtils.isEmpty(temail)) {
                    PanelItem tmp = new PanelItem();
                    tmp.setArgId(temail);
                    String nickName = NativeApiServices.ContactServer.getPrivateSetting(temail, "display_name");
                    // Falls back to the account itself when no display name is set.
                    if (!TextUtils.isEmpty(nickName)) {
                        tmp.setTitle(nickName);
                    } else {
                        tmp.setTitle(temail);
                    }
                    // View types: 4096 is the combined inbox, 4112 is one account, and 4113 is a
                    // function item. Inbox items use the same value for session_flag.
                    tmp.putValue(VIEW_TYPE_KEY, 4112);
                    tmp.putValue(SHOW_TITLE_KEY, YES);
                    tmp.putValue("session_flag", 4112);
                    inboxElms.add(tmp);
                }
            }
        }
        return inboxElms;
    }

    private static List<PanelItem> buildOtherFunMenu(Context context) {
        String[] strMenu = context.getResources().getStringArray(R.array.notice_left_menu);
        String[] strIcon = context.getResources().getStringArray(R.array.notice_left_menu_icon);
        // Indexed in step with notice_left_menu. For an empty title a spacer is added instead, and
        // the flag at that index is never read.
        int[] flagMenu = new int[]{
                4097,
                4116,
                4098,
                4115,
                -1,
                4101
        };
        int length = strMenu.length;
        List<PanelItem> dataList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            if (TextUtils.isEmpty(strMenu[i])) {
                PanelItem placeHolder = buildPlaceHolder(context);
                if (placeHolder != null) {
                    dataList.add(placeHolder);
                }
            } else {
                PanelItem bean = new PanelItem();
                bean.setArgId("");
                bean.setTitle(strMenu[i]);
                bean.setAvatar(strIcon[i]);
                if (showFunctionTitle(context, flagMenu[i])) {
                    bean.putValue(SHOW_TITLE_KEY, YES);
                }
                // Only the 4115 item starts with its divider hidden.
                if (flagMenu[i] == 4115) {
                    bean.putValue(DIVIDER_GONE, YES);
                }
                bean.putValue("session_flag", flagMenu[i]);
                bean.putValue(VIEW_TYPE_KEY, 4113);
                dataList.add(bean);
            }
        }
        return dataList;
    }

    private static boolean showFunctionTitle(Context context, int flagMenu) {
        // A null context always hides the title.
        return context == null ? NO : BusinessNoticeHelper.isShowDataCurrent(flagMenu);
    }

    private static PanelItem buildPlaceHolder(Context mContext) {
        if (mContext == null) {
            // The caller skips the null result, so no spacer is added.
            return null;
        }
        PanelItem elm = new PanelItem();
        View v = new View(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(10f));
        // The 10dp spacer is pulled up by half a dp.
        params.setMargins(0, ScreenUtil.dp2px(-0.5f), 0, 0);
        IMSkinUtils.setViewBgColor(v, "backgroundColor_dark");
        v.setLayoutParams(params);
        elm.setCustomView(v);
        return elm;
    }
}
