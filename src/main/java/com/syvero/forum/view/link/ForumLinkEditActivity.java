/*
 * Screen for adding or editing a forum link with a title, an address and an icon. It reads any
 * existing link from the launching intent and fills the fields through ForumLinkEditPresenter. The
 * user picks an icon from ForumLinkIconChooseActivity, and the chosen icon URL is kept as the tag
 * of the icon view. Publishing validates the input and skips the request when nothing changed;
 * otherwise it hands the values to the presenter. The presenter then calls finshWithResult, which
 * returns the saved link to the caller under RESULT_KEY_LINK. The static openLinkEditActivity
 * overloads are the entry points, and they set the mode and forum id extras that the presenter
 * reads.
 */
package com.syvero.forum.view.link;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.GroupLinkBean;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.utils.FontConfigUtils;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.EditTextLengthFilter;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.content.business.util.CursorColorUtils;
import com.welreren.content.business.util.StringMatchUtil;
import com.welreren.content.business.view.ContentTitleActivity;
import com.welreren.content.business.view.base.Header;

import java.io.Serializable;

public class ForumLinkEditActivity extends ContentTitleActivity
        implements ForumLinkContract.View {
    /**
     * Request code for the icon chooser; onActivityResult only reacts to this code.
     */
    private final int REQUEST_CODE_SELECT_ICON = 10;
    private EditText mTitleInputView;
    private EditText mAddressInputView;
    private ImageView mLinkIcon;
    /**
     * Extra key under which finshWithResult returns the saved GroupLinkBean to the caller.
     */
    public static final String RESULT_KEY_LINK = "linkBean";
    /**
     * Icon shown and used in add mode until the user picks another, so the icon check in
     * checkInput passes even without a choice.
     */
    public static final String DEFAULT_ICON_URL =
            "http://files.example/f/default-link-icon.png";
    private View mView;
    private ForumLinkEditPresenter mPresenter;
    private ImageView forum_link_icon_arrow;
    private TextView tvSelectIconTip;
    /**
     * Link being edited, taken from the launch intent; it stays null in add mode, which makes
     * diffInput always report a change.
     */
    private GroupLinkBean groupLinkBean;

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Intent intent = getIntent();
        if (intent != null) {
            // Read here as well as in the presenter so that diffInput can compare the current
            // fields with the original values; the instanceof check leaves the field null for a
            // missing extra or one of another type.
            Serializable temp = intent.getSerializableExtra(ForumLinkEditPresenter.KEY_LINK_BEAN);
            if (temp instanceof GroupLinkBean) {
                groupLinkBean = (GroupLinkBean) temp;
            }
        }
        Header.Builder builder = new Header.Builder(this, relativeLayout);
        builder.setMiddleTitle(getString(R.string.forum_link_act_title));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button starts the whole publish flow: validate, compare, then submit or close.
        builder.setRightButton(getString(R.string.forum_link_act_publish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mView = LayoutInflater.from(this).inflate(R.layout.forum_link_act_edit, null);
        mView.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor_dark"));
        init();
        return mView;
    }

    private void init() {
        // The presenter must be created and given the intent before showLinkDetail below, which
        // asks it for the link to display.
        mPresenter = new ForumLinkEditPresenter(this);
        mPresenter.initData(getIntent());
        mTitleInputView = (EditText) mView.findViewById(R.id.forum_link_input_title);
        // Title input is limited through an EditTextLengthFilter configured with 8.
        InputFilter[] filter = {new EditTextLengthFilter(this, 8)};
        mTitleInputView.setFilters(filter);
        mAddressInputView = (EditText) mView.findViewById(R.id.forum_link_input_address);
        mLinkIcon = (ImageView) mView.findViewById(R.id.forum_link_icon);
        forum_link_icon_arrow = (ImageView) mView.findViewById(R.id.forum_link_icon_arrow);
        CursorColorUtils.setCursorColor(mTitleInputView, ThemeConfigUtil.getColor("com_cursorColor"));
        CursorColorUtils.setCursorColor(mAddressInputView, ThemeConfigUtil.getColor("com_cursorColor"));
        View iconSelectView = mView.findViewById(R.id.forum_link_select_icon);
        iconSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back in onActivityResult under REQUEST_CODE_SELECT_ICON.
                Intent intent = new Intent(ForumLinkEditActivity.this, ForumLinkIconChooseActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_ICON);
            }
        });
        mView.findViewById(R.id.v_address_divider).setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
        mView.findViewById(R.id.v_title_divider).setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
        mView.findViewById(R.id.ll_link_title).setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        mView.findViewById(R.id.forum_link_select_icon).setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        tvSelectIconTip = (TextView) mView.findViewById(R.id.forum_link_select_icon_tip);
        tvSelectIconTip.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        mTitleInputView.setHintTextColor(SkinColorConfig.getSkinColor("text_placeholder_color"));
        mAddressInputView.setHintTextColor(SkinColorConfig.getSkinColor("text_placeholder_color"));
        mTitleInputView.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        mAddressInputView.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        // Runs after all views are found, since it writes into the two inputs and the icon view.
        showLinkDetail();
        setFont();
    }

    /**
     * 设置字体
     */
    private void setFont() {
        FontConfigUtils.setTextFontDX1(mTitleInputView, 16);
        FontConfigUtils.setTextFontDX1(mAddressInputView, 16);
        FontConfigUtils.setTextFontDX1(tvSelectIconTip, 16);
        FontConfigUtils.setImageFontDX3(forum_link_icon_arrow, 18, 30);
        FontConfigUtils.setImageFontDX3(mLinkIcon, 40, 40);
    }

    private void publish() {
        String titleInput = mTitleInputView.getText().toString();
        String addressInput = mAddressInputView.getText().toString();
        // The icon URL lives in the view's tag, set by showLinkDetail or updateIcon; it is null
        // only if the edited link had no icon or the chooser returned none.
        String linkIcon = (String) mLinkIcon.getTag();
        if (checkInput(titleInput, addressInput, linkIcon)) {
            // Unchanged input closes the screen without setting a result, so the caller gets the
            // default RESULT_CANCELED. For example, opening a link for editing and pressing
            // publish without touching anything never reaches the network.
            if (diffInput(titleInput, addressInput, linkIcon)) {
                mPresenter.publishLink(titleInput, addressInput, linkIcon);
            } else {
                finish();
            }
        }
    }

    /**
     * 判断输入框是否改变
     */
    private boolean diffInput(String titleInput, String addressInput, String linkIcon) {
        // In add mode there is nothing to compare with, so any valid input counts as changed.
        // Otherwise each of the three fields is compared with TextUtils.equals, which treats two
        // nulls as equal, and a single difference is enough to return true.
        if (null == groupLinkBean) {
            return true;
        }

        boolean result = false;
        //标题
        if (!TextUtils.equals(titleInput, groupLinkBean.getTitle())) {
            result = true;
        }
        // 链接
        if (!TextUtils.equals(addressInput, groupLinkBean.getUrl())) {
            result = true;
        }
        // 链接icon
        if (!TextUtils.equals(linkIcon, groupLinkBean.getIcon())) {
            result = true;
        }
        return result;
    }

    /**
     * 判断输入框数据是否合法
     */
    private boolean checkInput(String titleInput, String addressInput, String linkIcon) {
        if (TextUtils.isEmpty(titleInput)) {
            ToastUtil.showTextViewPrompt(R.string.forum_link_notify_title);
        } else if(StringMatchUtil.isIllegalWord(titleInput)){
            ToastUtil.showTextViewPrompt(R.string.forum_link_notify_illegal_title);
        } else if (TextUtils.isEmpty(addressInput)) {
            ToastUtil.showTextViewPrompt(R.string.forum_link_notify_address);
        } else if (!TextUtils.isEmpty(addressInput) && !checkUrlIsHttp(addressInput)) {
            ToastUtil.showTextViewPrompt(R.string.forum_link_notify_correct_address);
        } else if (TextUtils.isEmpty(linkIcon)) {
            ToastUtil.showTextViewPrompt(R.string.forum_link_notify_icon);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void finshWithResult(GroupLinkBean data) {
        // Called by the presenter on the main thread after a successful save; the bean passed in
        // is the one parsed from the server response, not the local input.
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY_LINK, data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 显示编辑的链接详情
     */
    public void showLinkDetail() {
        GroupLinkBean bean = mPresenter.getLinkDetail();
        if (bean != null) {
            mTitleInputView.setText(bean.getTitle());
            // Moves the cursor to the end of the prefilled text.
            mTitleInputView.setSelection(mTitleInputView.getText().length());
            mAddressInputView.setText(bean.getUrl());
            mAddressInputView.setSelection(mAddressInputView.getText().length());
            String beanIcon = bean.getIcon();
            // The tag must be set along with the image, because publish reads the icon URL back
            // from it.
            mLinkIcon.setTag(beanIcon);
            ToonImageLoader.getInstance().displayImage(beanIcon, mLinkIcon);
        } else {
            mLinkIcon.setTag(DEFAULT_ICON_URL);
            ToonImageLoader.getInstance().displayImage(DEFAULT_ICON_URL, mLinkIcon);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_ICON:
                // The result code is not looked at. A chooser that finished without data arrives
                // here with null data and leaves the current icon in place.
                if (data != null) {
                    // Expects the chosen URL under the "icon" extra; a missing extra gives null,
                    // which then makes checkInput ask for an icon.
                    String iconUrl = data.getStringExtra("icon");
                    updateIcon(iconUrl);
                }
                break;
        }
    }

    private void updateIcon(String icon) {
        mLinkIcon.setTag(icon);
        ToonImageLoader.getInstance().displayImage(icon, mLinkIcon);
    }

    private boolean checkUrlIsHttp(String address) {
        return address != null && (address.startsWith("http://") || address.startsWith("https://"));
    }

    /**
     * Opens the screen in add mode for the given forum; nothing happens if activity is null.
     */
    public static void openLinkEditActivity(Activity activity, String forumId, int resquestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, ForumLinkEditActivity.class);
            intent.putExtra(ForumLinkEditPresenter.KEY_LINK_MODE, ForumLinkEditPresenter.MODE_ADD_LINK);
            intent.putExtra(ForumLinkEditPresenter.KEY_FORUM_ID, forumId);
            activity.startActivityForResult(intent, resquestCode);
        }
    }

    /**
     * Opens the screen in update mode; the bean is both shown for editing and compared against
     * before publishing.
     */
    public static void openLinkEditActivity(Activity activity, String forumId, GroupLinkBean bean, int resquestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, ForumLinkEditActivity.class);
            intent.putExtra(ForumLinkEditPresenter.KEY_LINK_MODE, ForumLinkEditPresenter.MODE_UPDATE_LINK);
            intent.putExtra(ForumLinkEditPresenter.KEY_LINK_BEAN, bean);
            intent.putExtra(ForumLinkEditPresenter.KEY_FORUM_ID, forumId);
            activity.startActivityForResult(intent, resquestCode);
        }
    }
}
