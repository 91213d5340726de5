/*
 * Shows a storage-plan picker. A fixed list of three plans is inflated into cards, and a tap
 * selects at most one of them. The selected plan is mirrored into a current-plan panel, and the
 * navigation bar's right button becomes able to open PayBoardFragment. The plan list and the card
 * list run in parallel: each card is appended in the same order as its plan, so a card's index
 * locates its plan. Selection state lives in each card's ViewHolder tag, and rightClickable
 * records whether a card is selected.
 */
package com.garlatro.user.payspace;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class PaySpaceManagerFragment extends BaseTitleFragment {

    /**
     * Panel inside the inflated content that setCurrPayPlan fills; it is null until
     * onCreateContentView has run.
     */
    private View currPayPlanView;

    /**
     * Plans in display order; the plan at index i belongs to the card at index i of payItemViews.
     */
    private List<PayPlanBean> payPlanBeans = new ArrayList<>();

    private List<View> payItemViews = new ArrayList<>();

    private View itemView;

    /**
     * Gates the right button: true only while a card is checked, and kept in step with the
     * right-button colour set in the click handler.
     */
    private boolean rightClickable = false;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        builder.setTitle("管理存储空间");
        builder.setRight("购买");
        builder.setType(4);
        builder.setRightColorResName("guide_blue");
        builder.setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        // Taps are ignored until a card is checked.
                        if(rightClickable){
                            MessageModel.getInstance()
                                    .openSingleFragment(getContext(),null, PayBoardFragment.class);
                        }
                    }

                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }
                });
        return builder;
    }

    @Override
    public View onCreateContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_pay_space_manager, null, false);
        LinearLayout planContainerView = view.findViewById(R.id.ll_pay_plan);

        currPayPlanView = view.findViewById(R.id.ll_current_pay_plan);

        // make mock data
        makeMockData();

        // Cards are added in list order, which keeps payItemViews aligned with payPlanBeans for
        // the index lookup in the click handler.
        for (int i = 0; i < payPlanBeans.size(); i++) {
            addPayPlan(planContainerView,payPlanBeans.get(i));
        }

        return view;
    }

    /**
     * Inflates one card and fills its three texts. It stores the text views in a ViewHolder tag so
     * they can be recoloured later, then adds the card with a 12dp top margin. Finally it wires
     * the selection toggle and caches the card.
     */
    private void addPayPlan(LinearLayout planContainerView,PayPlanBean payPlanBean) {
        // inflate layout
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_pay_space, null, false);

        ViewHolder holder = new ViewHolder();

        TextView txtCapactity = itemView.findViewById(R.id.txt_capactity);
        txtCapactity.setText(payPlanBean.capactity);
        holder.txtCapactity = txtCapactity;

        TextView txtPrice = itemView.findViewById(R.id.txt_price);
        txtPrice.setText(payPlanBean.price);
        holder.txtPrice = txtPrice;

        TextView txtDescription = itemView.findViewById(R.id.txt_pay_description);
        txtDescription.setText(payPlanBean.description);
        holder.txtDescription = txtDescription;

        // The check helpers read this tag; a view without it is left alone by them and never
        // counts as checked.
        itemView.setTag(holder);

        // add layout
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ScreenUtil.dp2px(12);
        planContainerView.addView(itemView, lp);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the checked card clears the selection and disables the right button; the
                // current-plan panel keeps showing the last plan.
                if(isPayItemViewCheck(v)){
                    setPayItemViewUnCheck(v);
                    mNavigationBar.refreshRightColorName("guide_blue");
                    rightClickable = false;
                }else {
                    // Clearing every checked card first keeps at most one card checked once the
                    // tapped card is set.
                    for (int i = 0; i < payItemViews.size(); i++) {
                        if(isPayItemViewCheck(payItemViews.get(i))){
                            setPayItemViewUnCheck(payItemViews.get(i));
                        }
                    }
                    setPayItemViewCheck(v);
                    mNavigationBar.refreshRightColorName("color_017bff");
                    rightClickable = true;

                    // Finds the index of the checked card, which is the one just tapped, to pick
                    // its plan. For example, tapping the second card gives index 1, the 500MB
                    // plan, so the panel gets the 500MB background.
                    for (int i = 0; i < payItemViews.size(); i++) {
                        if(isPayItemViewCheck(payItemViews.get(i))){
                            setCurrPayPlan(payPlanBeans.get(i));
                        }
                    }
                }
            }
        });

        // cache
        payItemViews.add(itemView);
    }

    /**
     * Copies the plan's texts into the panel and picks a background by exact capacity string; a
     * capacity matching none of the four strings keeps the previous background.
     */
    private void setCurrPayPlan(PayPlanBean bean) {
        TextView txtCurCapacity = currPayPlanView.findViewById(R.id.txt_cur_capacity);
        txtCurCapacity.setText(bean.capactity);

        TextView txtCurPrice = currPayPlanView.findViewById(R.id.txt_cur_price);
        txtCurPrice.setText(bean.price);

        TextView txtCurDescription = currPayPlanView.findViewById(R.id.txt_cur_description);
        txtCurDescription.setText(bean.description);

        if(TextUtils.equals("1GB",bean.capactity)){
            currPayPlanView.setBackgroundResource(R.drawable.bg_pay_space_1g);
        }

        if(TextUtils.equals("1TB",bean.capactity)){
            currPayPlanView.setBackgroundResource(R.drawable.bg_pay_space_1t);
        }

        if(TextUtils.equals("500MB",bean.capactity)){
            currPayPlanView.setBackgroundResource(R.drawable.bg_pay_space_500m);
        }

        if(TextUtils.equals("100MB",bean.capactity)){
            currPayPlanView.setBackgroundResource(R.drawable.bg_pay_space_100m);
        }

    }

    private void setPayItemViewCheck(View itemView) {
        Object tag = itemView.getTag();
        // A view without a ViewHolder tag is left unchanged.
        if (tag == null || !(tag instanceof ViewHolder)) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) tag;
        viewHolder.isChecked = true;

        itemView.setBackgroundResource(R.drawable.bg_pay_space_item_checked);

        // All three texts turn the same blue while the card is checked.
        int color = Color.parseColor("#007AFF");
        viewHolder.txtPrice.setTextColor(color);
        viewHolder.txtCapactity.setTextColor(color);
        viewHolder.txtDescription.setTextColor(color);
    }

    private void setPayItemViewUnCheck(View itemView) {
        Object tag = itemView.getTag();
        if (tag == null || !(tag instanceof ViewHolder)) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) tag;
        viewHolder.isChecked = false;

        itemView.setBackgroundResource(R.drawable.bg_pay_space_item);

        viewHolder.txtCapactity.setTextColor(Color.parseColor("#383838"));
        viewHolder.txtDescription.setTextColor(Color.parseColor("#8E8E93"));
    }

    /**
     * Reads the checked flag from the tag; a view without a ViewHolder reads as unchecked.
     */
    private boolean isPayItemViewCheck(View itemView){
        boolean isChecked = false;

        Object tag = itemView.getTag();
        if (tag != null && tag instanceof ViewHolder) {

            ViewHolder viewHolder = (ViewHolder) tag;
            isChecked = viewHolder.isChecked;
        }

        return isChecked;
    }

    /**
     * Appends to payPlanBeans rather than replacing its contents.
     */
    void makeMockData() {
        PayPlanBean bean1 = new PayPlanBean();
        bean1.capactity = "100MB";
        bean1.price = "免费";
        bean1.description = "适用于新手用户";

        PayPlanBean bean2 = new PayPlanBean();
        bean2.capactity = "500MB";
        bean2.price = "¥6.00/月";
        bean2.description = "适用于文本信息较多的用户";

        PayPlanBean bean3 = new PayPlanBean();
        bean3.capactity = "1TB";
        bean3.price = "¥98.00/月";
        bean3.description = "适用与频繁发送、接受、存储各类文档的用户";

        payPlanBeans.add(bean1);
        payPlanBeans.add(bean2);
        payPlanBeans.add(bean3);
    }

    /**
     * Per-card state kept as the card's tag: its text views and whether it is selected.
     */
    private static class ViewHolder {
        TextView txtCapactity;
        TextView txtPrice;
        TextView txtDescription;

        boolean isChecked = false;
    }

    /**
     * Display strings for one plan; capactity also picks the panel background in setCurrPayPlan.
     */
    private static class PayPlanBean {
        String capactity;
        String price;
        String description;
    }
}
