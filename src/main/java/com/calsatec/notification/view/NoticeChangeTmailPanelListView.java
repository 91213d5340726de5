/*
 * A list panel for the notice screen's function menu. initItemData rebuilds its items from
 * NoticeMenuUtils on every call, and BusinessMenuFunctionAdapter draws them with the current value
 * read from PanelParam under CURREND_TMAIL. isOperationAction lets callers sort item types by
 * comparing against the fixed title strings declared here.
 */
package com.calsatec.notification.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.chat.session.BusinessMenuFunctionAdapter;
import com.syvero.tutils.TAppManager;
import com.calsatec.common.adapter.BaseRecyclerAdapter;
import com.calsatec.common.view.panel.ListPanel;
import com.calsatec.common.view.panel.PanelItem;
import com.calsatec.common.view.panel.PanelParam;
import com.calsatec.notification.utils.NoticeMenuUtils;

import java.util.List;

public class NoticeChangeTmailPanelListView extends ListPanel {


    private Context mContext;
    /**
     * These type strings are compared with TextUtils.equals, so they must match the item type text
     * exactly.
     */
    public static final String NOTICE_PANEL_ITEM_TYPE_SETTING = "设置";
    public static final String NOTICE_PANEL_ITEM_TYPE_TOTAL_GROUP = "所有群";

    public static final String NOTICE_PANEL_ITEM_TYPE_DISCOVER = "发现";

    public static final String NOTICE_PANEL_ITEM_TYPE_CONTACT = "通讯录";

    public static final String CURREND_TMAIL = "currend_tmail";

    private BusinessMenuFunctionAdapter.OnPanelSelectTmailListener mPanelListener;

    public void setPanelListener(BusinessMenuFunctionAdapter.OnPanelSelectTmailListener panelListener) {
        this.mPanelListener = panelListener;
    }

    public NoticeChangeTmailPanelListView(Activity context, PanelParam panelParam) {
        // Passes 0 for both the animation style and the style.
        this(context, panelParam, 0, 0);
    }

    public NoticeChangeTmailPanelListView(Activity context, PanelParam panelParam, int animationStyle, int style) {
        super(context, panelParam, animationStyle, style);
        this.mContext = context;
    }

    @Override
    public BaseRecyclerAdapter getPanelAdapter(PanelParam panelParam) {
        // A null param gives an empty current value instead of a null one.
        String temMyTmail = panelParam == null ? "" : panelParam.getParamValue(CURREND_TMAIL);
        return new BusinessMenuFunctionAdapter(mContext, initItemData(), temMyTmail, true, false);
    }

    @Override
    public List<PanelItem> initItemData() {
        // Returns a newly built list on each call, so the menu reflects whatever NoticeMenuUtils
        // produces when the adapter is created.
        return NoticeMenuUtils.buildFunMenuData(mContext);
    }

    @Override
    public void dismissPanel() {
        super.dismiss();
    }

    /**
     * 无障碍设施页面信息描述
     * @return
     */
    @Override
    public String viewContentDescription(){
        return TAppManager.getContext().getString(R.string.business_list_panel_content_des);
    }

    /**
     * True only for the setting, all-groups and contacts types. For example,
     * NOTICE_PANEL_ITEM_TYPE_DISCOVER or a null type returns false.
     */
    public static boolean isOperationAction(String type) {
        return TextUtils.equals(type, NOTICE_PANEL_ITEM_TYPE_SETTING) || TextUtils.equals(type, NOTICE_PANEL_ITEM_TYPE_TOTAL_GROUP)
                || TextUtils.equals(type, NOTICE_PANEL_ITEM_TYPE_CONTACT);
    }
}
