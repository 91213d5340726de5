/*
 * Builds a settings-style screen with a titled navigation bar and two tappable rows stacked
 * vertically, with a divider between them. Each row hands its tap to the shared MessageModel
 * instance to open a page. The base fragment obtains the bar and the content through two separate
 * overrides, so this class only supplies their parts.
 */
package com.calsatec.notification.view;

import android.view.View;
import android.widget.LinearLayout;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.itemholder.itemView.ItemLine;
import com.calsatec.chat.itemholder.itemView.ItemLineArrow;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.MessageModel;

public class TemailProtocolFragment extends BaseTitleFragment {

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // The caller may pass null, so a fresh builder is made here instead of failing on the
        // setters below.
        if (builder == null){
            builder = new NavigationBuilder();
        }
        builder.setTitle(getString(R.string.about_tmail));
        //设置返回按钮
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                // A tap can arrive after the fragment is detached, when getActivity() returns
                // null; without this check the back call would throw.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        builder.setType(1);
        return builder;
    }

    @Override
    public View onCreateContentView() {
        // Children are added top to bottom in call order: first row, then divider, then second
        // row; reordering the addView calls reorders the screen.
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);

        //用户协议
        ItemLineArrow.Builder builderUserProtocol = new ItemLineArrow.Builder(getActivity());
        builderUserProtocol.setLeftContent(getString(R.string.tmail_user_protocol))
                .setMarginTop(ScreenUtil.dp2px(10.0F))
                .setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                    @Override
                    public void onItemClick(View v, String curText) {
                        //用户协议
                        MessageModel.getInstance().openTemailUserAgreement(getActivity());
                    }
                });
        ll.addView(builderUserProtocol.build());

        //分割线
        ItemLine.Builder itemLine1 = new ItemLine.Builder(getActivity(), ll);
        // The divider is inset 16dp on the left only, so it does not run the full width under the
        // first row.
        itemLine1.setMarginLeft(ScreenUtil.dp2px(16.0F));
        ll.addView(itemLine1.build());

        //功能介绍
        ItemLineArrow.Builder builderOther = new ItemLineArrow.Builder(getActivity());
        builderOther.setLeftContent(getString(R.string.tmail_func_intro))
                .setMarginTop(0)
                .setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                    @Override
                    public void onItemClick(View v, String curText) {
                        //功能说明
                        MessageModel.getInstance().openNewFeatures(getActivity());
                    }
                });
        ll.addView(builderOther.build());

        return ll;
    }

}
