/*
 * Shows the signed-in user's stored avatar in a square view as wide as the screen. It loads the
 * saved URL through the router's image provider, or falls back to the bundled default icon when no
 * avatar is stored.
 */
package com.welreren.tuser.setting.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.tutils.ui.ScreenUtil;
import com.solbeto.router.AndroidRouter;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;
import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.BaseTitleActivity;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import java.util.HashMap;

/**
 * 展示头像
 */
public class ShowAvatarActivity extends BaseTitleActivity {
    /**
     * Sized and filled in onCreateContentView before showAvatar runs.
     */
    private ImageView ivAvatar;

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.toon_activity_show_avatar, null);
        NavigationBar navigationBar = (NavigationBar) view.findViewById(R.id.in_1);
        navigationBar.init(new NavigationBuilder()
                .setTitle(getResources().getString(R.string.setting_avatar))
                .setType(1)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                    }

                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }
                }));
        ivAvatar = (ImageView) view.findViewById(R.id.iv_show_avatar);
        // FIT_XY stretches the image to the square bounds set below, so a non-square avatar is
        // distorted rather than cropped.
        ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivAvatar.getLayoutParams();
        // Width and height both take the screen width, which makes the view square. The existing
        // layout params object is changed in place.
        params.width = ScreenUtil.widthPixels;
        params.height = ScreenUtil.widthPixels;
        showAvatar();
        return view;
    }

    /**
     * A null or empty stored avatar (TextUtils.isEmpty covers both) shows the default drawable.
     * Otherwise the view and the URL are passed in a map to the router's displayImage path.
     */
    public void showAvatar() {
        if (!TextUtils.isEmpty(UserSharedPreferenceUtils.getInstance().getAvatar())) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("view", ivAvatar);
            map.put("url", UserSharedPreferenceUtils.getInstance().getAvatar());
            AndroidRouter.open("toon", "imageProvider", "/displayImage", map).call();
        } else {
            ivAvatar.setImageResource(R.drawable.user_default_icon);
        }
    }
}
