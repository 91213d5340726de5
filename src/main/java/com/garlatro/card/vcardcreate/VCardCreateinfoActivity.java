/*
 * Builds the card-creation form by turning each configured field record into an item view whose
 * edits are forwarded to the presenter. It reads the extras, builds the navigation bar, then
 * inflates the layout and creates the presenter; initDataForActivity asks it to load fields, which
 * come back through showConfigView. Save runs only while mNavBarRightBtnClickable, toggled by the
 * presenter via enableUploadBtn and disableUploadBtn, is true. Back presses go to the presenter,
 * and the discard dialog's confirm answer finishes the screen through it.
 */
package com.garlatro.card.vcardcreate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.email.t.message.R;
import com.garlatro.base.ui.BaseStyleTitleActivity;
import com.garlatro.card.base.utils.SysUtils;
import com.garlatro.card.base.view.AddressItemView;
import com.garlatro.card.base.view.BirthdayItemView;
import com.garlatro.card.base.view.CardImageItemView;
import com.garlatro.card.base.view.ItemView;
import com.garlatro.card.base.view.ListViewLayoutView;
import com.garlatro.card.base.view.RemindTitleItemView;
import com.garlatro.card.base.view.SingleItemView;
import com.garlatro.card.base.view.TextItemView;
import com.garlatro.card.bean.TNPGetVCardInfo;
import com.garlatro.card.export.router.ViewModuleRouter;
import com.garlatro.card.interfaces.IWheelDataChangeCallback;
import com.garlatro.card.interfaces.VcardEmailsInterface;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;

import java.util.List;

/**
 * 创建名片
 */
public class VCardCreateinfoActivity extends BaseStyleTitleActivity implements VCardCreateInfoContract.View, VcardEmailsInterface {

    private View mRootView;
    private NavigationBar mNavBar;
    /**
     * Read from the "cardId" extra, defaulting to 0 when the extra is absent.
     */
    private long mCardId;
    private String mTmail;
    private LinearLayout mConfigLayout;
    private VCardCreateInfoContract.Presenter mPresenter;
    private static final int AVATAR_SIZE = 600;
    /**
     * Starts false, so save taps do nothing until enableUploadBtn is called.
     */
    private boolean mNavBarRightBtnClickable;
    /**
     * Assigned only when an avatar item (view type "4", use type "11") is built;
     * showAvatarItemView dereferences it.
     */
    private CardImageItemView mCardImageItemView;
    /**
     * Created from a view type "6" record; the view type "5" title item's add button and
     * returnCustomEmailKey both read it.
     */
    private ListViewLayoutView emailViews;
    /**
     * Static, so the 2000 ms back-click throttle is shared by every instance of this screen until
     * onResume resets it.
     */
    private static long lastClickTime = 0;
    private static int spaceTime = 2000;
    private ScrollView scrollview;

    private String TAG = getClass().getSimpleName();

    @Override
    public void initDataFromFront() {
        setShowLineView(View.GONE);
        // Without extras mCardId stays 0 and mTmail stays null.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        mCardId = getIntent().getLongExtra("cardId", 0);
        mTmail = getIntent().getStringExtra("mTmail");
    }

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        // The right button starts in the disabled colour to match mNavBarRightBtnClickable being
        // false.
        builder.setType(4).setTitle(getString(R.string.tcard_create_card)).setBack(getString(R.string.cancel)).setRight(getString(R.string.save)).
                setRightColorResName("navBar_titleDisableColor").setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                // The keyboard is dismissed on every tap, even while save is disabled.
                SysUtils.dismissKeyBoard(VCardCreateinfoActivity.this);
                if (mNavBarRightBtnClickable) {
                    mPresenter.CreateCard();
                }
            }

            @Override
            public void onBackClick() {
                // Throttled: with lastClickTime 4000 a tap at 5000 is ignored (1000 is not above
                // 2000), while one at 6001 is accepted.
                if (isClick()) {
                    SysUtils.dismissKeyBoard(VCardCreateinfoActivity.this);
                    onBackPressed();
                }
            }

            @Override
            public void onTitleClick(String title) {

            }
        });
        mNavBar = navigationBar;
        navigationBar.init(builder);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public android.view.View onCreateContentView() {
        // mPresenter is assigned only in setPresenter, so later calls rely on the presenter
        // reporting itself through that method.
        new VCardCreateInfoPresenter(this);
        mRootView = getLayoutInflater().inflate(R.layout.tcard_activity_card_edit_info, null, false);
        scrollview = (ScrollView) mRootView.findViewById(R.id.scrollview);
        mConfigLayout = (LinearLayout) mRootView.findViewById(R.id.ll_config_item);
        /**
         * 适配版本
         */
        if (Build.VERSION.SDK_INT <= 25) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return mRootView;
    }

    @Override
    public void initDataForActivity() {
        mPresenter.initBasicInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting lets the first back tap after returning to the screen pass isClick.
        lastClickTime = 0;
    }

    private boolean isClick() {
        boolean isAllowClick;
        long currentTime = System.currentTimeMillis();
        // Strictly greater: a tap exactly 2000 ms after the last one is rejected.
        if (currentTime - lastClickTime > spaceTime) {
            lastClickTime = currentTime;
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        return isAllowClick;
    }

    @Override
    public void showConfigView(List<TNPGetVCardInfo> infoList) {
        if (null != infoList && !infoList.isEmpty()) {
            int count = infoList.size();
            for (int index = 0; index < count; index++) {
                final TNPGetVCardInfo info = infoList.get(index);
                boolean isEdit = true;
                // Field id "3" is shown read-only; all others stay editable.
                if (TextUtils.equals(info.getFieldId(), "3")) {
                    isEdit = false;
                }
                // Every record's guide-words status is set to 0 before its view is built.
                info.setGuideWordsStatus(0);
                ItemView itemView = createItemView(info.getViewType(), info.getUseType(), info);
                // Records that map to no view, such as an unknown view type or type "4" with a use
                // type other than "11", are skipped, but the index still advances.
                if (null != itemView) {
                    itemView.inflate(this, mConfigLayout, info, index);
                    // The second flag is true only for the last record in the list.
                    itemView.editable(isEdit, index == count - 1);
                }
            }
        }
    }

    /**
     * Maps view type and use type to an item view: "2" wheels (birthday for use 8 or 3, address
     * for 2, single otherwise), "4"/"11" avatar, "1" text, "5" email title, "6" email list;
     * anything else yields null.
     */
    private ItemView createItemView(String viewType, String useType, final TNPGetVCardInfo info) {
        ItemView itemView = null;
        if ("2".equals(viewType)) {
            if ("8".equals(useType) || "3".equals(useType)) {
                // Each wheel callback captures this record and sends the picked value to
                // updateConfigValue.
                itemView = new BirthdayItemView(Gravity.CENTER, new IWheelDataChangeCallback() {
                    @Override
                    public void wheelDataChangeCallback(String infoValue) {
                        mPresenter.updateConfigValue(info, infoValue);
                    }
                });
            } else if ("2".equals(useType)) {
                itemView = new AddressItemView(Gravity.CENTER, new IWheelDataChangeCallback() {
                    @Override
                    public void wheelDataChangeCallback(String infoValue) {
                        mPresenter.updateConfigValue(info, infoValue);
                    }
                });
            } else {
                itemView = new SingleItemView(Gravity.CENTER, new IWheelDataChangeCallback() {
                    @Override
                    public void wheelDataChangeCallback(String infoValue) {
                        mPresenter.updateConfigValue(info, infoValue);
                    }
                });
            }
        } else if ("4".equals(viewType)) {
            if ("11".equals(useType)) {
                mCardImageItemView = new CardImageItemView(Gravity.CENTER, new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        updateCardAvatar(info);
                    }
                });
                itemView = mCardImageItemView;
            }
        } else if ("1".equals(viewType)) {
            itemView = new TextItemView(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires after every text change, so the presenter sees each intermediate
                    // value, not just the final one.
                    mPresenter.updateConfigValue(info, s.toString());
                }
            });
        } else if ("5".equals(viewType)) {
            itemView = new RemindTitleItemView(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Relies on emailViews having been built from a view type "6" record in the
                    // same list.
                    emailViews.addEmail(VCardCreateinfoActivity.this);
                }
            });
        } else if ("6".equals(viewType)) {
            emailViews = new ListViewLayoutView(null, VCardCreateinfoActivity.this, info.getGuideWords());
            itemView = emailViews;
        }
        return itemView;
    }

    /**
     * The record is handed over before the upload starts so the presenter knows which field the
     * new avatar belongs to.
     */
    private void updateCardAvatar(TNPGetVCardInfo info) {
        SysUtils.dismissKeyBoard(this);
        if (null != mPresenter) {
            mPresenter.updateAvatarVCardInfo(info);
            mPresenter.updateCardAvatar();
        }
    }

    @Override
    public void showAvatarItemView(TNPGetVCardInfo info) {
        mCardImageItemView.invalidate(this, info);
    }

    @Override
    public void enableUploadBtn() {
        mNavBarRightBtnClickable = true;
        // Colour names are resolved by the navigation bar; this one marks save as active.
        mNavBar.refreshRightColorName("navBar_rightTitleColor");
    }

    @Override
    public void disableUploadBtn() {
        mNavBarRightBtnClickable = false;
        mNavBar.refreshRightColorName("navBar_titleDisableColor");
    }

    @Override
    public void showImageUploadError() {
        // Posting through runOnUiThread lets the presenter call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showTextViewPrompt(getString(R.string.upload_image_network_connect_error));
            }
        });
    }

    @Override
    public String getMyTmail() {
        return mTmail;
    }

    @Override
    public int returnCustomEmailKey() {
        // Returns 999 when no email list view has been created.
        return emailViews != null ? emailViews.getKeyPos() : 999;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request results reach the presenter after the base class has handled them.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(VCardCreateInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // The base implementation is not called, so the activity does not finish here; the
        // presenter decides.
        mPresenter.onBackPressed();
    }

    @Override
    public void showDataEmptyDialog(String errorText) {
        // The field text is inserted into the required-field prompt template.
        ToastUtil.showTextViewPrompt(String.format(getString(R.string.dialog_hint_required), errorText));
    }

    @Override
    public void showDataErrorDialog(String errorText) {
        // The field text fills the trimmed-empty prompt template.
        ToastUtil.showTextViewPrompt(String.format(getString(R.string.dialog_hint_trim_empty), errorText));
    }

    @Override
    public void makeAllEditLoseFocus() {
        SysUtils.dismissKeyBoard(this);
    }

    @Override
    public void setRightBtnEnable(boolean enable) {

    }

    @Override
    public void showDataFormErrorDialog(String errorText) {
        // Uses the same trimmed-empty template as showDataErrorDialog.
        ToastUtil.showTextViewPrompt(String.format(getString(R.string.dialog_hint_trim_empty), errorText));

    }

    private boolean clearFoucs(View view, boolean hasClearFoucs) {
        if (view.hasFocus()) {
            view.clearFocus();
            hasClearFoucs = true;
        }
        return hasClearFoucs;
    }

    @Override
    public void showBackDialog() {
        String leftTitle = getString(R.string.click_save_1);
        String negativeButtonText = getString(R.string.card_setting_cancel);
        String positiveButtonText = getString(R.string.card_setting_confirm);
        // The router dialog reports the chosen button as a value; only the string "0" finishes the
        // screen, with the unchanged result.
        new ViewModuleRouter().dialogUtils(
                this, leftTitle, negativeButtonText, positiveButtonText, true, 0, 0).call(new Resolve() {
            @Override
            public void call(Object o) {
                if (o instanceof String) {
                    if (TextUtils.equals((String) o, "0")) {
                        mPresenter.setResultAndFinish(false);
                    }
                }
            }
        });
    }

    @Override
    public void setEmails(String key, String value) {
        // Changes with an empty key are dropped; the value itself is passed on even when empty.
        if (mPresenter != null && !TextUtils.isEmpty(key)) {
            mPresenter.updateEmailsConfigValue(key, value);
        }
    }

    @Override
    public void delEmails(String key) {
        // Deletions are forwarded without checking the key.
        if (mPresenter != null) {
            mPresenter.delEmails(key);
        }
    }
}
