/*
 * A selectable list panel of fixed address suffixes, with a check mark on the suffix passed in the
 * panel parameters under PARAM_KEY_CURRENT_SELECT. initItemData builds one PanelItem per suffix
 * and tags it "check" or "uncheck" under PARAM_KEY_IS_CHECK. getPanelAdapter wraps that list in
 * the nested adapter, which colours each row and shows its check mark from that tag. To move the
 * mark, call setPanelParam and then initItemData again; this rebuilds the items and pushes them
 * into the existing adapter.
 */
package com.calsatec.module.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.email.t.message.R;
import com.calsatec.common.adapter.BaseRecyclerAdapter;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.common.view.panel.ListPanel;
import com.calsatec.common.view.panel.PanelItem;
import com.calsatec.common.view.panel.PanelParam;

import java.util.ArrayList;
import java.util.List;

public class RegisterSelectTmailAddressListPanel extends ListPanel{


    /**
     * The array order is the row order shown in the panel.
     */
    private String[] addressSuffix = {"@t.email.com","@temail.com","@garlatro.com"};

    private RegisterTmailSelectRecyclerAdapter adapter;

    public static final String PARAM_KEY_CURRENT_SELECT = "current_select";
    public static final String PARAM_KEY_IS_CHECK = "key_is_check";
    
    private String currentSuffix;
    
    private PanelParam panelParam;
    
    private Context mContext;

    public RegisterSelectTmailAddressListPanel(Activity context, PanelParam panelParam) {
        super(context, panelParam);
        currentSuffix = panelParam.getParamValue(PARAM_KEY_CURRENT_SELECT);
        this.panelParam = panelParam;
        mContext = context;
    }

    public RegisterSelectTmailAddressListPanel(Activity context, PanelParam panelParam, int animationResId, int backgroundResId) {
        super(context, panelParam, animationResId, backgroundResId);
        currentSuffix = panelParam.getParamValue(PARAM_KEY_CURRENT_SELECT);
        this.panelParam = panelParam;
        mContext = context;
    }

    @Override
    public BaseRecyclerAdapter getPanelAdapter(PanelParam panelParam) {
        // initItemData runs before adapter is assigned, so on this first build its replaceList
        // branch is skipped and the list goes in through the constructor.
        adapter = new RegisterTmailSelectRecyclerAdapter(mContext,initItemData(), panelParam);
        return adapter;
    }

    /**
     * Only stores the parameters; the rows keep their old marks until initItemData is called
     * again.
     */
    public void setPanelParam(PanelParam panelParam) {
        this.panelParam = panelParam;
    }


    @Override
    public List<PanelItem> initItemData() {
        List<PanelItem> panelItems = new ArrayList<PanelItem>();
        List<String> datas = getAddressSuffix();
        // The selection is re-read on every build, so a value set through setPanelParam takes
        // effect. With current_select equal to the second suffix, only that item gets "check". A
        // null value, or one matching no suffix, leaves every item "uncheck".
        currentSuffix = panelParam.getParamValue(PARAM_KEY_CURRENT_SELECT);
        
        for (String address : datas){
            PanelItem panelItem = new PanelItem();
            panelItem.setArgId(address);
            if (TextUtils.equals(address,currentSuffix)){
                panelItem.putParamValue(PARAM_KEY_IS_CHECK,"check");
            }else {
                panelItem.putParamValue(PARAM_KEY_IS_CHECK,"uncheck");
            }
            panelItems.add(panelItem);
        }
        
        // On later builds the adapter already exists, so its rows are replaced in place.
        if(null != adapter){
            adapter.replaceList(panelItems);
        }
        
        return panelItems;
    }


    /**
     * A new list is built on each call, so changes to the returned list never reach addressSuffix.
     */
    private List<String> getAddressSuffix() {
        List<String> address = new ArrayList<String>();
        for (int i = 0; i < addressSuffix.length; i++){
            address.add(addressSuffix[i]);
        }
        return address;
    }

    @Override
    public void dismissPanel() {
        super.dismiss();
    }

    @Override
    public String viewContentDescription() {
        return null;
    }

    private static class RegisterTmailSelectRecyclerAdapter extends BaseRecyclerAdapter<PanelItem>{

        private PanelParam panelParam;

        public RegisterTmailSelectRecyclerAdapter(Context context, List<PanelItem> list, PanelParam panelParam) {
            super(context, list);
            this.panelParam = panelParam;
        }

        public RegisterTmailSelectRecyclerAdapter(Context context) {
            super(context);
        }

        @Override
        public int onCreateViewLayoutID(int viewType) {
            return R.layout.item_register_address_suffix;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder,  int position) {
            PanelItem panelItem = mList.get(position);

            // A null item, or a layout without both views, leaves the row as it was.
            if (null != panelItem){
                TextView txtView = (TextView) holder.get(R.id.txt_item_register_address);
                View selectView = holder.get(R.id.img_item_register_check);
                if (null != txtView && null != selectView){
                    txtView.setText(panelItem.getArgId());
                    // Only the exact string "check" written by initItemData counts as selected; a
                    // missing or other value renders as unchecked.
                    if (TextUtils.equals("check", panelItem.getParamValue(RegisterSelectTmailAddressListPanel.PARAM_KEY_IS_CHECK))){
                        txtView.setTextColor(mContext.getResources().getColor(R.color.color_007aff));
                        selectView.setVisibility(View.VISIBLE);
                    }else {
                        txtView.setTextColor(mContext.getResources().getColor(R.color.c12));
                        // INVISIBLE keeps the check mark's space, so unchecked rows keep the same
                        // text position as the checked one.
                        selectView.setVisibility(View.INVISIBLE);
                    }

                }

            }
        }


        public interface OnPanelSelectTmailListener{
             void onSelectedSetting();
             void onItemClick(PanelItem s);
        }
    }
}
