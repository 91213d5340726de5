/*
 * Contract between the card edit screen and its presenter. View gives the presenter what it needs
 * to build rows, switch the save button, show prompts and read the card id, tmail, source and
 * email key position. Presenter takes the raw card info, per-field value changes, save, email
 * edits, avatar changes, back presses and activity results from the screen.
 */
package com.garlatro.card.vcardedit;

import android.content.Intent;

import com.garlatro.base.ui.contract.IBaseExtraView;
import com.garlatro.base.ui.contract.IBasePresenter;
import com.garlatro.card.bean.TNPCustomFieldBean;
import com.garlatro.card.bean.TNPGetVCardInfo;
import com.garlatro.card.bean.VcardCdtpContact;

import java.util.List;

/**
 * mvp界面
 */

public interface VCardEditInfoContract {
    /**
     * Calls go from the presenter to the screen; the screen also receives the presenter through
     * setPresenter from IBaseExtraView.
     */
    interface View extends IBaseExtraView<Presenter>{
        /***
         * 获取名片tmail
         * @return
         */
        String getTargetTmail();
        int  getCardId();
        /**
         * 创建配置名片的view
         * list 要生成view的基本数据
         */
        void showConfigView(List<TNPGetVCardInfo> list);

        /**
         * 可以开始处理提交逻辑
         */
        void enableUploadBtn();

        /**
         * 不可以开始处理提交逻辑
         */
        void disableUploadBtn();

        /**
         * 提示图片处理失败
         */
        void showImageUploadError();
        /**
         * 更换头像
         */
        void showAvatarItemView(TNPGetVCardInfo vCardInfo);

        /**
         * 弹出编辑字段为空的提示
         * @param value
         */
        void showDataEmptyDialog(String value);
        /**
         * Position of the last custom email entry, so the user can add another after it; 999 in
         * the activity when no email list exists.
         */
        int returnCustomEmailKey();
        int getSource();
        /**
         * 数据不合法提示
         */
        void showDataErrorDialog(String value);

        void makeAllEditLoseFocus();

        void setRightBtnEnable(boolean enable);

        void showDataFormErrorDialog(String value);

        void showBackDialog();
    }

    /**
     * Calls go from the screen to the presenter; the presenter is expected to call back
     * showConfigView after initBasicInfo.
     */
    interface Presenter extends IBasePresenter<View>{

        /**
         * 处理从前一个页面获取的数据
         */
        void initBasicInfo(String vcardInfo);

        /**
         * 更新配置项的值
         */
        void updateConfigValue(TNPGetVCardInfo key, String value);

        /**
         * Runs only after the screen has passed its network check and save has been enabled.
         */
        void EditCard(String targetTmail, String mTmail,boolean ismSelf,boolean isDef,VcardCdtpContact vcardCdtpContact);

        void delEmails(String key);
        List<TNPCustomFieldBean> getMoreEmail();
        void onBackPressed();

        void updateAvatarVCardInfo(TNPGetVCardInfo info);

        void updateCardAvatar();

        /**
         * activity回调
         * @param requestCode 请求码
         * @param resultCode  结果码
         * @param data 返回的intent数据
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * The screen calls it with false and an empty backType to leave without saving.
         */
        void setResultAndFinish(boolean isSave,String backType);

        /**
         * The key is never empty when the screen calls this.
         */
        void updateEmailsConfigValue(String key, String data);
    }

    interface Model{
    }
}
