/*
 * Second step of group creation: lets the user pick a discussion, news or file group and forwards
 * the bundle received from the group-kind screen to ChatCreateGroupFragment with
 * group_content_type added. Views are looked up and skinned while the content view is built, and
 * the arguments are captured last for the click handler.
 */
package com.garlatro.chat.group;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.util.NoticeFastClickUtils;
import com.calsatec.module.MessageModel;

public class ChatSelectGroupContentFragment extends BaseTitleFragment implements View.OnClickListener {
    private TextView labelGroupContentDiscuss, labelGroupContentDiscussDesc;
    private TextView labelGroupContentNews, labelGroupContentNewsDesc;
    private TextView labelGroupContentFile, labelGroupContentFileDesc;
    private LinearLayout llGroupContentDiscuss, llGroupContentNews, llGroupContentFile;
    /**
     * The fragment's own arguments bundle, not a copy. onClick writes into it, so earlier keys
     * such as group_type, myTmail and receive_tmail go along to the next screen. It stays null
     * without arguments.
     */
    private Bundle bundle;
    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        if (builder == null) builder = new NavigationBuilder();
        builder.setType(1)
                .setTitle(getString(R.string.group_content_choose))
                .setNavigationBarListener(new INavigationBarBackListener() {
                    @Override
                    public void onBackClick() {
                        if (null != getActivity()) {
                            getActivity().onBackPressed();
                        }
                    }
                });
        return builder;
    }

    @Override
    public View onCreateContentView() {
        View rootView = View.inflate(getContext(), R.layout.fragment_chat_select_group_content, null);
        labelGroupContentDiscuss = (TextView) rootView.findViewById(R.id.label_group_content_discuss);
        labelGroupContentDiscussDesc = (TextView) rootView.findViewById(R.id.label_group_content_discuss_desc);
        llGroupContentDiscuss = (LinearLayout) rootView.findViewById(R.id.ll_group_content_discuss);
        llGroupContentDiscuss.setOnClickListener(this);
        labelGroupContentNews = (TextView) rootView.findViewById(R.id.label_group_content_news);
        labelGroupContentNewsDesc = (TextView) rootView.findViewById(R.id.label_group_content_news_desc);
        llGroupContentNews = (LinearLayout) rootView.findViewById(R.id.ll_group_content_news);
        llGroupContentNews.setOnClickListener(this);
        labelGroupContentFile = (TextView) rootView.findViewById(R.id.label_group_content_file);
        labelGroupContentFileDesc = (TextView) rootView.findViewById(R.id.label_group_content_file_desc);
        llGroupContentFile = (LinearLayout) rootView.findViewById(R.id.ll_group_content_file);
        llGroupContentFile.setOnClickListener(this);
        IMSkinUtils.setViewBgColor(rootView, "backgroundColor_dark");
        // Only the theme fill is applied, with no stroke, and that one drawable instance is then
        // set on all three rows; other background types are left untouched.
        if (llGroupContentDiscuss.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) llGroupContentDiscuss.getBackground();
            drawable.setColor(ThemeConfigUtil.getColor("card_background_color2"));
            llGroupContentDiscuss.setBackground(drawable);
            llGroupContentFile.setBackground(drawable);
            llGroupContentNews.setBackground(drawable);
        }
        IMSkinUtils.setTextColor(labelGroupContentDiscuss, "text_main_color2");
        IMSkinUtils.setTextColor(labelGroupContentDiscussDesc, "text_main_color3");
        IMSkinUtils.setTextColor(labelGroupContentNews, "text_main_color2");
        IMSkinUtils.setTextColor(labelGroupContentNewsDesc, "text_main_color3");
        IMSkinUtils.setTextColor(labelGroupContentFile, "text_main_color2");
        IMSkinUtils.setTextColor(labelGroupContentFileDesc, "text_main_color3");
        initData();
        return rootView;
    }

    private void initData(){
        if (getArguments() != null){
            bundle = getArguments();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (NoticeFastClickUtils.isFastClick(id)) return;
        // Without arguments there is nothing to forward, so the tap is ignored.
        if (bundle == null) return;
        // Codes are discuss 0, news 1, file 2. Only these three rows use this listener, so one
        // branch always sets the type. A later tap on another row overwrites the value in the same
        // reused bundle.
        if (id == R.id.ll_group_content_discuss){
            bundle.putInt("group_content_type", 0);
        } else if (id == R.id.ll_group_content_news){
            bundle.putInt("group_content_type", 1);
        } else if (id == R.id.ll_group_content_file){
            bundle.putInt("group_content_type", 2);
        }
        MessageModel.getInstance().openSingleFragment(getContext(), "", bundle, ChatCreateGroupFragment.class);
    }
}
