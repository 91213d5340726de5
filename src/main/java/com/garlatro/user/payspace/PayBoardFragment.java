/*
 * Shows a checkout screen listing three fixed payment options, each inflated as a row with an
 * icon, name, description and checkbox. onCreateContentView clears both lists, fills payBeans with
 * the fixed entries and adds one row per entry, and addThirdPay also keeps each row in
 * payItemViews. Clicking a row unchecks any other checked row and checks the clicked one, or
 * unchecks it if it was already checked, so at most one option is selected at a time. The
 * selection lives only in each row's ViewHolder and nothing else in this class reads it.
 */
package com.garlatro.user.payspace;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.common.BaseTitleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银台
 */
public class PayBoardFragment extends BaseTitleFragment {

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // Unlike the other setting screens, this uses the builder directly, so it needs a non-null
        // builder from the base class.
        builder.setTitle("收银台");
        builder.setType(1);
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        return builder;
    }

    @Override
    public View onCreateContentView() {
        View frameView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_pay_board, null, false);
        LinearLayout llPayBoardList = frameView.findViewById(R.id.ll_pay_board_list);

        // Both lists are cleared first because they outlive the view; if onCreateContentView ran
        // twice without this, payBeans would hold six entries and payItemViews would keep rows
        // from the old view.
        payBeans.clear();
        payItemViews.clear();
        makeMockData();

        // Rows are added in list order, which sets the display order of the options.
        for (int currPos = 0; currPos < payBeans.size(); currPos++) {
            addThirdPay(llPayBoardList, payBeans.get(currPos));
        }

        return frameView;
    }

    /**
     * Inflates one row, binds the bean's text and icon, and wires the single-choice click
     * handling; the row is added to payItemViews last, after its listener is set.
     */
    private void addThirdPay(LinearLayout planContainerView, ThirdPayBean payPlanBean) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_third_pay_, null, false);

        ViewHolder viewHolder = new ViewHolder();

        TextView txt_pay_name = itemView.findViewById(R.id.txt_pay_name);
        txt_pay_name.setText(payPlanBean.name);
        viewHolder.txtName = txt_pay_name;

        TextView txt_pay_description = itemView.findViewById(R.id.txt_pay_description);
        txt_pay_description.setText(payPlanBean.description);
        viewHolder.txtDescription = txt_pay_description;

        ImageView img_pay_icon = itemView.findViewById(R.id.img_pay_icon);
        img_pay_icon.setImageResource(payPlanBean.iconRes);
        viewHolder.imgIcon = img_pay_icon;

        CheckBox cb_pay_select = itemView.findViewById(R.id.cb_pay_select);
        viewHolder.cbSelect = cb_pay_select;

        // The holder is stored as the tag so both this row's listener and the clearing loop can
        // recover it from the row view alone.
        itemView.setTag(viewHolder);

        LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each row sits 12dp below the one before it.
        paramsItem.topMargin = ScreenUtil.dp2px(12);

        planContainerView.addView(itemView, paramsItem);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder targetHolder = (ViewHolder) view.getTag();
                // Example: if row B is checked and row A is clicked, the loop clears B and A is
                // then checked; clicking A again unchecks it and leaves no option selected.
                if (targetHolder.isChecked) {
                    targetHolder.cbSelect.setChecked(false);
                    targetHolder.isChecked = false;
                } else {
                    //清除上个状态
                    for (int currPos = 0; currPos < payItemViews.size(); currPos++) {
                        // Scans every row built so far, including the clicked one, and clears each
                        // checked holder, so the checkbox and isChecked flag change together.
                        ViewHolder viewHolder = (ViewHolder) payItemViews.get(currPos).getTag();
                        if (viewHolder.isChecked) {
                            viewHolder.cbSelect.setChecked(false);
                            viewHolder.isChecked = false;
                        }
                    }

                    // The checkbox and the holder flag are always set as a pair; the click logic
                    // reads only the flag.
                    targetHolder.cbSelect.setChecked(true);
                    targetHolder.isChecked = true;
                }
            }
        });

        payItemViews.add(itemView);
    }

    /**
     * Holds the row's views and its selection flag, reached through the row view's tag.
     */
    private static class ViewHolder {
        TextView txtName;
        TextView txtDescription;
        ImageView imgIcon;
        CheckBox cbSelect;
        /**
         * Tracks the selection for the click logic, kept in step with cbSelect.
         */
        boolean isChecked = false;
    }


    private List<ThirdPayBean> payBeans = new ArrayList<>();

    /**
     * Appends three entries without clearing, so callers must clear payBeans first, as
     * onCreateContentView does.
     */
    void makeMockData() {
        ThirdPayBean payWx = new ThirdPayBean();
        payWx.name = "微信支付";
        payWx.iconRes = R.drawable.ic_weixin_pay;
        payWx.description = "微信安全支付";

        ThirdPayBean payYL = new ThirdPayBean();
        payYL.name = "银联支付";
        payYL.iconRes = R.drawable.ic_union_pay;
        payYL.description = "中国银联在线支付";

        ThirdPayBean payAli = new ThirdPayBean();
        payAli.name = "支付宝支付";
        payAli.iconRes = R.drawable.ic_ali_pay;
        payAli.description = "推荐已安装支付宝客户端用户使用";

        payBeans.add(payWx);
        payBeans.add(payYL);
        payBeans.add(payAli);
    }

    private static class ThirdPayBean {
        String name;
        int iconRes;
        String description;
    }

    /**
     * One row view per payment option, in display order; the click handler walks it to clear the
     * previous selection.
     */
    private List<View> payItemViews = new ArrayList<>();
}
