/*
 * Shows one avatar picture on a titled page: the navigation bar's back button triggers the host
 * activity's back press, and the content view passes the "avatar_url" argument to MessageModel,
 * which draws it into a ShapeImageView.
 */
package com.calsatec.chat.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.email.t.message.R;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.MessageModel;

public class AvatarImageFragment extends BaseTitleFragment {

    /**
     * Stays null when the fragment has no arguments bundle; if the bundle lacks the key, it
     * becomes the empty string.
     */
    private String avatarUrl;
    private ShapeImageView imageAvatar;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // Creates a builder when the caller passes none, so the chained setters below never run on
        // null.
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        // Type 1 and the colour key are passed on as given; only the back click does anything,
        // while title and right clicks are ignored.
        builder.setType(1)
                .setTitle(getString(R.string.tmail_setting_avatar))
                .setTitleColorResName("navBar_rightTitleColor")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onBackClick() {
                        if (null != getActivity()) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }

                    @Override
                    public void onRightClick() {

                    }
                });
        // Initialises the inherited navigation bar with the same builder that is returned.
        mNavigationBar.init(builder);
        return builder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateContentView() {
        // Inflated without a parent, so the layout root's parameters are not applied here; the
        // caller attaches the returned view.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_avatar_image, null, false);
        if (getArguments() != null) {
            avatarUrl = getArguments().getString("avatar_url", "");
        }
        imageAvatar = (ShapeImageView) contentView.findViewById(R.id.image_avatar);
        // Passes 1 as the second argument unchanged; avatarUrl is still null here when there were
        // no arguments.
        MessageModel.getInstance().showAvatar(avatarUrl, 1, imageAvatar);
        return contentView;
    }
}
