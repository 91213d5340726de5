/*
 * Shows the avatar, nickname, account and a QR code entry for one tmail, and forwards each user
 * action and system result to the presenter. The tmail comes from the sourceTmail argument and is
 * handed to the presenter when the content view is built. The presenter then loads the details and
 * calls showAvatarImage, showNickName and showTmailAccount to fill the rows. The avatar, nickname
 * and QR rows each call one presenter method on tap, and activity results and permission outcomes
 * are relayed after the base class has seen them. Any fragment result reloads the details, and the
 * presenter is released in onDestroy.
 */
package com.calsatec.chat.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatec.chat.contract.MyTmailSettingContract;
import com.calsatec.chat.presenter.MyTmailSettingPresenter;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.MessageModel;
import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.List;

/**
 * Settings of one of my tmails (argument sourceTmail): avatar, nickname, account and its QR code.
 */
public class MyTmailSettingFragment extends BaseTitleFragment implements MyTmailSettingContract.View {

    /**
     * Null when the fragment has no arguments or they hold no sourceTmail.
     */
    private String mTmail;
    private MyTmailSettingContract.Presenter mPresenter;
    private ImageView mAvatar;
    private TextView mNickName;
    private TextView mAccount;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getArguments() != null) {
            mTmail = getArguments().getString("sourceTmail");
        }
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // A null builder is replaced by a new one so the title and back handling are always set.
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        // Type 1 with the settings title; only back is handled, and taps on the title or the right
        // button do nothing.
        builder.setType(1).setTitle(getString(R.string.my_tmail_setting_title))
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onBackClick() {
                        // Guarded because the fragment may already be detached from its activity
                        // when the tap arrives.
                        if (getActivity() != null) {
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
        return builder;
    }

    @Override
    public View onCreateContentView() {
        // The presenter receives whatever mTmail holds at this point. It is created before the
        // rows because their tap handlers call it.
        mPresenter = new MyTmailSettingPresenter(mTmail, this);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = ScreenUtil.dp2px(16);
        LinearLayout avatarRow = new LinearLayout(getActivity());
        avatarRow.setPadding(pad, pad, pad, pad);
        TextView avatarLabel = new TextView(getActivity());
        avatarLabel.setText(R.string.tmail_setting_avatar);
        avatarRow.addView(avatarLabel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mAvatar = new ImageView(getActivity());
        avatarRow.addView(mAvatar, new LinearLayout.LayoutParams(ScreenUtil.dp2px(48), ScreenUtil.dp2px(48)));
        avatarRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setAvatarImage();
            }
        });
        root.addView(avatarRow);
        // Rows appear in the order row is called: avatar, nickname, account, QR code.
        mNickName = row(root, pad);
        mNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setNickName();
            }
        });
        // The account row has no tap handler; it only displays the tmail.
        mAccount = row(root, pad);
        TextView qr = row(root, pad);
        qr.setText(R.string.chat_qr_code_title);
        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.showQRCode();
            }
        });
        // Called last, after every view that the show methods write to exists.
        mPresenter.loadTmailDetail();
        return root;
    }

    /**
     * Adds a padded 16sp text row to the bottom of root and returns it, so the caller can set its
     * text or tap handler.
     */
    private TextView row(LinearLayout root, int pad) {
        TextView tv = new TextView(getActivity());
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(16);
        root.addView(tv);
        return tv;
    }

    @Override
    public void showAvatarImage(String avatar) {
        // MessageModel draws the avatar into the avatar view, using this fragment's tmail rather
        // than the account passed to showTmailAccount.
        MessageModel.getInstance().showAvatar(avatar, 4, mTmail, mAvatar);
    }

    @Override
    public void showNickName(String nickName) {
        // A null nickname is shown as empty text.
        mNickName.setText(nickName == null ? "" : nickName);
    }

    @Override
    public void showTmailAccount(String tmail) {
        mAccount.setText(tmail == null ? "" : tmail);
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, and skipped once the presenter has been released.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        super.onPermissionGranted(permissions);
        if (mPresenter != null) {
            mPresenter.onPermissionGranted(permissions);
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        super.onPermissionDenied(permissions);
        if (mPresenter != null) {
            mPresenter.onPermissionDenied(permissions);
        }
    }

    @Override
    public void onFragmentResult(String requestCode, Object resultCode) {
        // Any fragment result, whatever its codes, reloads the tmail details so the rows show the
        // latest values.
        super.onFragmentResult(requestCode, resultCode);
        if (mPresenter != null) {
            mPresenter.loadTmailDetail();
        }
    }

    @Override
    public void setPresenter(MyTmailSettingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        // Released here, when the fragment itself is destroyed, and nulled so the forwarding
        // methods above skip it.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
