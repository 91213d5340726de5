/*
 * Lets the user place the message assistant at the bottom or at the top right, and saves the
 * choice through AssistantSettingHelper. onCreateContentView reads the stored position into
 * mSelPosition and marks the matching row. A click on either row swaps the two indicator images
 * and changes mSelPosition in memory only. The value is written only when the navigation bar's
 * right button is pressed, and the screen then closes; the back button closes it without saving.
 */
package com.garlatro.user.helpersetting;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.notification.utils.IMThemeUtil;

/**
 * 消息助手位置设置
 */
public class AssistantSettingFragment extends BaseTitleFragment implements View.OnClickListener {

    private View mBottomSetting;
    private View mTopRightSetting;
    private ImageView mBottomSelImage;
    private ImageView mTopRightSelImage;
    /**
     * Starts at 1, which equals Location.BOTTOM, but onCreateContentView overwrites it with the
     * stored value before any click can happen.
     */
    private int mSelPosition = 1;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // The incoming builder may be null, so a new one is made to give the setters below a
        // target.
        NavigationBuilder builder1 = builder;
        if(builder == null){
            builder1 = new NavigationBuilder();
        }
        builder1.setTitle(getString(R.string.tmail_setting_assistant_location));
        builder1.setRight(getString(R.string.finish));
        builder1.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                // The only place this screen persists the choice; row clicks alone change nothing
                // in storage.
                AssistantSettingHelper.setPosition(mSelPosition);
                if(getActivity() != null){
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onBackClick() {
                if(getActivity() != null){
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onTitleClick(String s) {

            }
        });
        builder1.setType(3);
        return builder1;
    }

    @Override
    public View onCreateContentView() {
        View frameView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_assistant_setting, null);
        mBottomSetting = frameView.findViewById(R.id.assistant_setting_bottom_layout);
        mTopRightSetting = frameView.findViewById(R.id.assistant_setting_top_right_layout);
        mBottomSelImage = frameView.findViewById(R.id.assistant_setting_bottom_sel_image);
        mTopRightSelImage = frameView.findViewById(R.id.assistant_setting_top_right_sel_image);
        TextView bottomTxt = frameView.findViewById(R.id.assistant_setting_bottom_text);
        TextView topRightTxt = frameView.findViewById(R.id.assistant_setting_top_right_text);
        mBottomSetting.setOnClickListener(this);
        mTopRightSetting.setOnClickListener(this);
        // A stored value other than 1 or 2 marks neither row, but mSelPosition keeps that value
        // until a row is clicked, so pressing finish would save it back unchanged.
        mSelPosition = AssistantSettingHelper.getPosition();
        if (mSelPosition == AssistantSettingHelper.Location.TOP_RIGHT) {
            topRightSelected();
        } else if (mSelPosition == AssistantSettingHelper.Location.BOTTOM) {
            bottomSelected();
        }
        IMSkinUtils.setViewBgColor(frameView, "backgroundColor_dark");
        IMSkinUtils.setTextColor(bottomTxt, "text_main_color");
        IMSkinUtils.setTextColor(topRightTxt, "text_main_color");
        return frameView;
    }

    /**
     * Matches the clicked view by id against the two row views, so the two layouts need distinct
     * ids; the images change first and the field is updated after.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == mBottomSetting.getId()) {
            bottomSelected();
            mSelPosition = AssistantSettingHelper.Location.BOTTOM;
        }else if(v.getId() == mTopRightSetting.getId()){
            topRightSelected();
            mSelPosition = AssistantSettingHelper.Location.TOP_RIGHT;
        }
    }

    /**
     * Shows the selected icon on the bottom row and the unchecked icon on the top-right row, each
     * tinted with the skin color "choose_icon_color"; topRightSelected below is the mirror image
     * and uses the same two drawables.
     */
    private void bottomSelected(){
        mBottomSelImage.setImageDrawable(IMThemeUtil.getDrawableWithColor(getResources().getDrawable(R.drawable.icon_bottom_right_corner_select), "choose_icon_color"));
        mTopRightSelImage.setImageDrawable(IMThemeUtil.getDrawableWithColor(getResources().getDrawable(R.drawable.card_uncheck), "choose_icon_color"));
    }

    private void topRightSelected(){
        mBottomSelImage.setImageDrawable(IMThemeUtil.getDrawableWithColor(getResources().getDrawable(R.drawable.card_uncheck), "choose_icon_color"));
        mTopRightSelImage.setImageDrawable(IMThemeUtil.getDrawableWithColor(getResources().getDrawable(R.drawable.icon_bottom_right_corner_select), "choose_icon_color"));
    }

}
