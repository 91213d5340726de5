/*
 * Builds a QR card in code: an avatar, a title and a QR image stacked in a white, padded vertical
 * LinearLayout. onCreateContentView creates the presenter and, depending on mType, asks it for
 * group info and a group code or for tmail info and a tmail code. The presenter answers through
 * setTitle, setAvartarImage and setQrCodeImage. The save button hands the whole card view to the
 * presenter, so the saved image holds the avatar, title and code together.
 */
package com.calsatec.chat.view;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatec.chat.contract.ChatGroupQrCodeContract;
import com.calsatec.chat.presenter.ChatGroupQrCodePresenter;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.MessageModel;
import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * QR code of a group (qr_code_type "qr_code_type_group", args myTmail, group_tmail) or of my
 * tmail ("qr_code_type_single"); the right button saves the card to the gallery.
 */
public class ChatGroupQrCodeFragment extends BaseTitleFragment implements ChatGroupQrCodeContract.View {

    /**
     * Only this exact value selects the group branch; any other type, including a missing
     * argument, falls through to the tmail branch.
     */
    public static final String TYPE_GROUP = "qr_code_type_group";

    private String mMyTmail;
    private String mGroupTmail;
    private String mType;
    /**
     * Created in onCreateContentView, replaceable through setPresenter, and nulled in onDestroy.
     */
    private ChatGroupQrCodeContract.Presenter mPresenter;
    /**
     * The card is both the screen content and the view passed to saveChatGroupQrCode.
     */
    private LinearLayout mCard;
    private ImageView mAvatar;
    private TextView mTitle;
    private ImageView mQrCode;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without arguments all three fields stay null, and the screen takes the tmail branch with
        // a null tmail.
        if (getArguments() != null) {
            mMyTmail = getArguments().getString("myTmail");
            mGroupTmail = getArguments().getString("group_tmail");
            mType = getArguments().getString("qr_code_type");
        }
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setType(1).setTitle(getString(R.string.chat_qr_code_title)).setRight(getString(R.string.chat_qr_code_save))
                .setRightShow(true)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {
                    }

                    @Override
                    public void onRightClick() {
                        // A width above 0 means the card has been measured and laid out; taps
                        // before that, or after the presenter is released, do nothing.
                        if (mPresenter != null && mCard != null && mCard.getWidth() > 0) {
                            mPresenter.saveChatGroupQrCode(mCard);
                        }
                    }
                });
        return builder;
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new ChatGroupQrCodePresenter(getActivity(), this);
        mCard = new LinearLayout(getActivity());
        mCard.setOrientation(LinearLayout.VERTICAL);
        mCard.setGravity(Gravity.CENTER_HORIZONTAL);
        // 20dp around the card; the title gets half of it, 10dp, above and below.
        int pad = ScreenUtil.dp2px(20);
        mCard.setPadding(pad, pad, pad, pad);
        mCard.setBackgroundColor(getResources().getColor(R.color.white));
        mAvatar = new ImageView(getActivity());
        int avatar = ScreenUtil.dp2px(56);
        mCard.addView(mAvatar, new LinearLayout.LayoutParams(avatar, avatar));
        mTitle = new TextView(getActivity());
        mTitle.setTextSize(17);
        mTitle.setPadding(0, pad / 2, 0, pad / 2);
        mCard.addView(mTitle);
        mQrCode = new ImageView(getActivity());
        // The QR image is a fixed 240dp square, and the avatar a 56dp square.
        int qr = ScreenUtil.dp2px(240);
        mCard.addView(mQrCode, new LinearLayout.LayoutParams(qr, qr));
        // Both requests are issued together; their results arrive through the setters below in
        // whatever order the presenter delivers them.
        if (TYPE_GROUP.equals(mType)) {
            mPresenter.getChatGroupInfo(mMyTmail, mGroupTmail);
            mPresenter.createChatGroupQrCode(mMyTmail, mGroupTmail);
        } else {
            mPresenter.getTmailInfo(mMyTmail);
            mPresenter.createTmailQrCode(mMyTmail);
        }
        return mCard;
    }

    @Override
    public void setQrCodeImage(Drawable drawable) {
        // Results that come before the view is built are dropped.
        if (mQrCode != null) {
            mQrCode.setImageDrawable(drawable);
        }
    }

    @Override
    public void setTitle(String title) {
        if (mTitle != null) {
            // A null title is shown as empty text.
            mTitle.setText(title == null ? "" : title);
        }
    }

    @Override
    public void setAvartarImage(String avatarId) {
        if (mAvatar != null) {
            // The avatar kind follows the same type test used in onCreateContentView, so group
            // screens and tmail screens ask showAvatar for different kinds.
            MessageModel.getInstance().showAvatar(avatarId, TYPE_GROUP.equals(mType) ? 1 : 4, mAvatar);
        }
    }

    @Override
    public void setPresenter(ChatGroupQrCodeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Lets the presenter release its work before the fragment is destroyed, and the null
            // stops the save button from reaching it afterwards.
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
