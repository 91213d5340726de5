/*
 * Edit screen for a business card, built as the view half of a view–presenter pair. Parameters
 * from the launching intent are kept in fields, the raw card info goes to the presenter through
 * initBasicInfo, and the presenter calls back showConfigView to build one row per field. Each row
 * reports its edits to the presenter through updateConfigValue. Save reaches EditCard only when
 * the network is up and enableUploadBtn has run. Back presses, activity results and email list
 * edits are all passed to mPresenter, which is set only through setPresenter.
 */
package com.garlatro.card.vcardedit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.garlatro.card.bean.EditVcardParams;
import com.garlatro.card.bean.TNPCustomFieldBean;
import com.garlatro.card.bean.TNPGetVCardInfo;
import com.garlatro.card.bean.VcardCdtpContact;
import com.garlatro.card.export.router.ViewModuleRouter;
import com.garlatro.card.interfaces.IWheelDataChangeCallback;
import com.garlatro.card.interfaces.VcardEmailsInterface;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;

import java.util.List;

/**
 * 名片编辑界面信息
 */

public class VCardEditInfoActivity extends BaseStyleTitleActivity implements VCardEditInfoContract.View, VcardEmailsInterface {
    private static final int    AVATAR_SIZE = 600;
    /**
     * Static, so every instance of this activity shares one debounce clock; onResume sets it back
     * to 0.
     */
    private static long         lastClickTime = 0;
    /**
     * Minimum gap in milliseconds between accepted back taps, compared strictly in isClick.
     */
    private static int          spaceTime = 2000;//定义点击时间间隔
    private String              TAG = getClass().getSimpleName();
    //布局相关
    private NavigationBar               mNavBar;
    private View                        mRootView;
    private LinearLayout                mConfigLayout;
    /**
     * Stays false until the presenter calls enableUploadBtn, so a save tap before then does
     * nothing after the network check.
     */
    private boolean                     mNavBarRightBtnClickable;
    private ScrollView                  scrollview;
    /**
     * Set only when a viewType "4" / useType "11" row is built; showAvatarItemView depends on it.
     */
    private CardImageItemView           mCardImageItemView;
    private VCardEditInfoContract.Presenter    mPresenter;
    //数据
    private String targetTmail,mTmail,vcardInfo;
    private boolean ismSelf,isDef;
    private int cardid,source;
    private VcardCdtpContact vcardCdtpContact;
    // 邮箱
    private ListViewLayoutView emailViews;

    /**
     * 处理从前一个页面获取的数据
     */
    @Override
    public void initDataFromFront() {
        setShowLineView(View.GONE);//不展示顶部分隔线
        Intent intent = getIntent();
        if(intent != null){
            // Every value is copied from the EditVcardParams stored under "edit_vcard_params":
            // vcardInfo is later passed to initBasicInfo, and the tmails, flags and contact are
            // passed to EditCard.
            EditVcardParams params = (EditVcardParams) intent.getSerializableExtra("edit_vcard_params");
            targetTmail=params.getTargetTmail();//联系人的tmail
            mTmail = params.getmTmail();
            vcardInfo=params.getVcardinfo();
            cardid=params.getCardid();
            ismSelf=params.isIsmSelf();
            source = params.getSource();
            isDef = params.isDefault();
            vcardCdtpContact = params.getTcreaderCdtpContact();
        }
    }

    /**
     * 创建页面顶部导航栏
     */
    @Override
    public void onCreateHeader(NavigationBar container) {
        NavigationBuilder builder = new NavigationBuilder();
        // The save button starts with the disabled colour name; enableUploadBtn switches it to the
        // normal one.
        builder.setType(4)
                .setTitle(getString(R.string.edit_card))
                .setBack(getString(R.string.cancel))
                .setRight(getString(R.string.save))
                .setRightColorResName("navBar_titleDisableColor")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        SysUtils.dismissKeyBoard(VCardEditInfoActivity.this);
                        // The network check comes before the clickable flag, so the no-network
                        // toast shows even while save is still disabled.
                        boolean hasNetWork = NetWorkUtils.isNetworkAvailable(VCardEditInfoActivity.this);
                        if (!hasNetWork) {
                            ToastUtil.showTextViewPrompt(R.string.no_net_notice);
                            return;
                        }
                        if (mNavBarRightBtnClickable) {
                            mPresenter.EditCard(targetTmail, mTmail,ismSelf,isDef,vcardCdtpContact);
                        }
                    }

                    @Override
                    public void onBackClick() {
                        // Back taps closer together than spaceTime are dropped; accepted ones go
                        // to onBackPressed, which hands control to the presenter.
                        if(isClick()) {
                            SysUtils.dismissKeyBoard(VCardEditInfoActivity.this);
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }
                });
        mNavBar = container;
        mNavBar.init(builder);
    }

    /**
     * 创建页面子View
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateContentView() {
        // The presenter is built with this view.
        new VCardEditInfoPresenter(this);
        mRootView = getLayoutInflater().inflate(R.layout.tcard_activity_card_edit_info,null,false);
        scrollview = mRootView.findViewById(R.id.scrollview);
        mConfigLayout = mRootView.findViewById(R.id.ll_config_item);

        //Android 7.1及以下固定竖屏
        if (Build.VERSION.SDK_INT <= 25) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return mRootView;
    }

    /**
     * Activity相关
     */
    @Override
    public void initDataForActivity() {
        // Requires vcardInfo from initDataFromFront and a presenter already passed to
        // setPresenter; the presenter then drives showConfigView.
        mPresenter.initBasicInfo(vcardInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the stamp means the first back tap after returning to this screen is always
        // accepted.
        lastClickTime = 0;
    }

    /**
     * Accepts a tap only if more than spaceTime ms have passed since the last accepted one.
     * Example: accepted at 10000, then taps at 11500 (gap 1500) and 12000 (gap 2000, not greater)
     * are both rejected. Rejected taps do not update lastClickTime, so they never extend the wait.
     * A tap at 12001 is accepted.
     */
    private boolean isClick() {
        long currentClickTime = System.currentTimeMillis();    //当前系统时间
        long timeInterval = currentClickTime - lastClickTime;//两次点击时间间隔		
        boolean isClickValid = false;    //默认过滤掉点击事件
        if (timeInterval > spaceTime) {
            lastClickTime = currentClickTime;    //两次点击事件间隔大于规定的间隔,执行点击事件,并把当前时间保存下来
            isClickValid = true;
        }
        return isClickValid;
    }


    /**
     * 显示配置项
     */
    @Override
    public void showConfigView(List<TNPGetVCardInfo> infoList) {
        // With no field list, no rows are added.
        if(infoList == null || infoList.isEmpty()){
            return;
        }
        final int count = infoList.size();
        for (int i = 0; i < count; i++) {
            final TNPGetVCardInfo info = infoList.get(i);
            boolean isEdit = true;
            if(TextUtils.equals(info.getFieldId(),"3")){//字段Id为3的条目不可编辑
                isEdit = false;
            }
            // Every field's guide-word status is reset to 0 before its row is inflated.
            info.setGuideWordsStatus(0);
            ItemView itemView = createItemView(info.getViewType(),info.getUseType(),info);
            // createItemView returns null for view types it does not handle, such as "4" with a
            // useType other than "11", and such fields get no row.
            if (itemView != null) {
                itemView.inflate(this, mConfigLayout, info,i);
                //最后一个元素靠底
                itemView.editable(isEdit, i == count - 1);
            }
        }
    }

    /**
     * 根据ViewType创建信息条目
     * @return
     */
    private ItemView createItemView(String viewType,String userType, final TNPGetVCardInfo info){
        // Picks the row class from viewType, and for wheel rows from userType as well. "2" gives a
        // birthday wheel for "8" or "3", an address picker for "2", and a single wheel otherwise.
        // "4"+"11" gives the avatar row, "1" a text input, "5" the add-email title and "6" the
        // backup email list. Every picker and text callback writes back through updateConfigValue
        // with the same info object.
        ItemView itemView = null;
        if("2".equals(viewType)){
            if("8".equals(userType) || "3".equals(userType)){//校验生日，轮盘
                itemView = new BirthdayItemView(18,new IWheelDataChangeCallback() {
                    @Override
                    public void wheelDataChangeCallback(String wheelData) {
                        mPresenter.updateConfigValue(info,wheelData);
                    }
                });
            }else if("2".equals(userType)){//输入框点击左滑，地址选择器
                itemView =  new AddressItemView(18, new IWheelDataChangeCallback() {
                    @Override
                    public void wheelDataChangeCallback(String wheelData) {
                        mPresenter.updateConfigValue(info,wheelData);
                    }
                });
            }else
                itemView =  new SingleItemView(18, new IWheelDataChangeCallback() {
                    @Override
                    public void wheelDataChangeCallback(String wheelData) {
                        mPresenter.updateConfigValue(info,wheelData);
                    }
                });
        }else if("4".equals(viewType)){//配置名片头像
            if("11".equals(userType)){
                mCardImageItemView = new CardImageItemView(18, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateCardAvatar(info);
                    }
                });
                itemView = mCardImageItemView;
            }
        }else if("1".equals(viewType)){//文本输入
            // Each change sends the whole current text, not the changed part.
            itemView = new TextItemView(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }                           
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    String str = editable.toString();
                    mPresenter.updateConfigValue(info, str);
                }
            });
        }else if("5".equals(viewType)){//添加备用邮箱行
            // The click adds to whichever list the latest viewType "6" row stored in emailViews.
            itemView = new RemindTitleItemView(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //添加备用邮箱
                    emailViews.addEmail(VCardEditInfoActivity.this);
                }
            });
        }else if("6".equals(viewType)){//备用邮箱
            if (mPresenter != null) {
                List<TNPCustomFieldBean> more = mPresenter.getMoreEmail();
                // An empty email list is turned into null, so the list view receives null for both
                // null and empty.
                emailViews = new ListViewLayoutView(more == null || more.size() <= 0 ? null : more, VCardEditInfoActivity.this,info.getGuideWords());
            } else {
                emailViews = new ListViewLayoutView(null, VCardEditInfoActivity.this,info.getGuideWords());
            }
            itemView = emailViews;
        }
        return itemView;
    }

    /**
     * 调用名片头像的修改接口
     */
    private void updateCardAvatar(TNPGetVCardInfo info) {
        SysUtils.dismissKeyBoard(this);
        // The field is recorded with updateAvatarVCardInfo before the avatar change is started, so
        // the presenter knows which field the new image belongs to.
        if(mPresenter != null){
            mPresenter.updateAvatarVCardInfo(info);
            mPresenter.updateCardAvatar();
        }
    }

    @Override
    public void showAvatarItemView(TNPGetVCardInfo info) {
        // Works only after an avatar row was built; otherwise mCardImageItemView is still null.
        mCardImageItemView.invalidate(this, info);
    }

    @Override
    public void enableUploadBtn() {
        // Once set, the flag is never cleared in this class.
        mNavBarRightBtnClickable = true;
        mNavBar.refreshRightColorName("navBar_rightTitleColor");
    }

    @Override
    public void disableUploadBtn() {
    }

    @Override
    public void showImageUploadError() {
        // Wrapped in runOnUiThread so the presenter may report the failure from a background
        // thread.
        runOnUiThread(new Runnable() {
            public void run() {
                ToastUtil.showTextViewPrompt(getString(R.string.upload_image_network_connect_error));
            }
        });
    }


    @Override
    public String getTargetTmail() {
        return targetTmail;
    }

    @Override
    public int getCardId() {
        return cardid;
    }

    /**
     * 返回自定义类型为邮箱的最后位置，以便用户添加邮箱
     * @return
     */
    @Override
    public int returnCustomEmailKey() {
        // 999 is returned when no backup email list row has been built.
        return emailViews != null ? emailViews.getKeyPos() : 999;
    }

    @Override
    public int getSource() {
        return source;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 子类IView基础方法实现
     */
    @Override
    public void setPresenter(VCardEditInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 返回事件交由Presenter处理
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the screen closes only if the presenter finishes it, for example
        // through setResultAndFinish.
        mPresenter.onBackPressed();
    }

    @Override
    public void showDataEmptyDialog(String value) {
        // The field name replaces the placeholder in the required-field message.
        ToastUtil.showTextViewPrompt(String.format(getString(R.string.dialog_hint_required), value));
    }

    @Override
    public void showDataErrorDialog(String value) {
        // Uses the same message as showDataFormErrorDialog.
        ToastUtil.showTextViewPrompt(String.format(getString(R.string.dialog_hint_trim_empty), value));
    }

    @Override
    public void makeAllEditLoseFocus() {
        //隐藏键盘
        SysUtils.dismissKeyBoard(this);
    }

    @Override
    public void setRightBtnEnable(boolean enable) {
    }

    @Override
    public void showDataFormErrorDialog(String value) {
        ToastUtil.showTextViewPrompt(String.format(getString(R.string.dialog_hint_trim_empty), value));
    }




    /**
     * 清除控件的焦点
     * @param view
     * @param lastFocus  当前焦点是否有变化
     * @return
     */
    private boolean clearFoucs(View view, boolean lastFocus){
        if (view.hasFocus()) {
            view.clearFocus();
            lastFocus = true;
        }
        return lastFocus;
    }
    @Override
    public void showBackDialog() {
        // A String result of "0" closes the screen without saving. Any other result, or a
        // non-String one, leaves the screen open.
        new ViewModuleRouter().dialogUtils(this,getString(R.string.click_save_1),getString(R.string.card_setting_cancel),getString(R.string.card_setting_confirm),true,0,0).call(new Resolve() {
            @Override
            public void call(Object result) {
                if(result instanceof String){
                    if(TextUtils.equals((String)result,"0")){
                        //不保存直接finish
                        mPresenter.setResultAndFinish(false,"");
                    }
                }
            }
        });
    }

    @Override
    public void setEmails(String s, String s1) {
        // Entries with an empty key s are ignored; otherwise s and s1 go to the presenter as key
        // and data.
        if(mPresenter!=null && !TextUtils.isEmpty(s)){
            mPresenter.updateEmailsConfigValue(s,s1);
        }
    }

    @Override
    public void delEmails(String s) {
        // Deletion is forwarded only when a presenter is set.
        if(mPresenter!=null){
            mPresenter.delEmails(s);
        }
    }
}
