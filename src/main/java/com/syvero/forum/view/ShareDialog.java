/*
 * Centered confirmation dialog that previews a share: the target forum's logo and name, and the
 * shared content's image, title and text. The constructor inflates and wires the layout once;
 * showDialog then stores the presenter, content and forum, fills the views and shows the dialog,
 * so one instance serves repeated taps. Either button dismisses it, and only the confirm button,
 * with presenter, content and forum all set, calls shareToForum.
 */
package com.syvero.forum.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.contract.SelectForumContract;
import com.syvero.forum.router.ForumFeedModuleRouter;
import com.welreren.content.business.db.entity.forum.MyForum;
import com.welreren.content.business.router.share.bean.ShareContentBean;
import com.welreren.toon.view.ShapeImageView;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private ShapeImageView imageview, avatar_image;
    private TextView titletext, subtitletext, forumtext, cancelbtn, shardbtn;
    private SelectForumContract.Presenter mPresenter;
    private MyForum feed;
    /**
     * Recreated on each showDialog; picks a card type from a feed id and loads images into the
     * avatar views.
     */
    private ForumFeedModuleRouter mFeedModuleRouter;
    private ShareContentBean bean;

    public ShareDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.popupwindow_share_forum, null);
        avatar_image = (ShapeImageView) view.findViewById(R.id.avatar_image);
        forumtext = (TextView) view.findViewById(R.id.forumtext);
        imageview = (ShapeImageView) view.findViewById(R.id.imageview);
        titletext = (TextView) view.findViewById(R.id.titletext);
        subtitletext = (TextView) view.findViewById(R.id.subtitletext);
        cancelbtn = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        shardbtn = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        // Null checks let the dialog build even if the layout lacks a button.
        if (cancelbtn != null) {
            cancelbtn.setOnClickListener(this);
        }
        if (shardbtn != null) {
            shardbtn.setOnClickListener(this);
        }
        setContentView(view);
        Window dialogWindow = getWindow();
        // Centers the dialog window on screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER; // 居中弹出
        dialogWindow.setAttributes(lp);
    }


    public void showDialog(SelectForumContract.Presenter mPresenter, ShareContentBean bean, MyForum feed) {
        this.mPresenter = mPresenter;
        this.mFeedModuleRouter = new ForumFeedModuleRouter();
        this.feed = feed;
        this.bean = bean;
        // Views are filled before show(), so the dialog first appears with the new values.
        setUI();
        show();
    }

    private void setUI() {
        // If either value is null, the views keep what the previous showDialog put there.
        if (feed != null && bean != null) {
            // The forum's feed id decides how its logo is drawn; the content image below uses a
            // second card type taken from the content's feed id.
            String CardType = mFeedModuleRouter.getCardType(feed.getFeedId(), null);
            mFeedModuleRouter.showAvatar("", CardType, feed.getGroupLogo(), avatar_image);
            forumtext.setText(feed.getGroupName());
            CardType = new ForumFeedModuleRouter().getCardType(bean.getFeedId(), null);
            mFeedModuleRouter.showAvatar("", CardType, bean.getShareImageUrl(), imageview);
            titletext.setText(bean.getShareTitle());
            subtitletext.setText(bean.getShareContent());
        }
    }

    @Override
    public void onClick(View view) {
        // Dismisses first, whichever button was pressed.
        dismiss();
        if (view == shardbtn && mPresenter != null && bean != null && feed != null) {
            mPresenter.shareToForum(bean, feed);
        }
    }

}
