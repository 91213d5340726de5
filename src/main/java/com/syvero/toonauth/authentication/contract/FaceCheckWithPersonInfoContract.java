/*
 * Defines the view and presenter contract for face verification. The presenter either sends a
 * captured photo for comparison through faceCheck or fetches the allowed face SDK codes through
 * getSdkList. The view reacts by starting a face SDK, either a random one or a given
 * AbstractLivingCheck, and by showing success, failure, disabled-account or error states. View is
 * parameterised by this Presenter through IBaseExtraView, which is how setPresenter is typed.
 */
package com.syvero.toonauth.authentication.contract;

import com.syvero.preSetting.base.IBaseExtraView;
import com.syvero.preSetting.base.IBasePresenter;

import com.syvero.toonauth.authentication.facecheck.AbstractLivingCheck;

public interface FaceCheckWithPersonInfoContract {

    /**
     * The two invoke methods differ only in who picks the SDK: the first leaves the choice to the
     * view, the second passes in a specific AbstractLivingCheck instance.
     */
    interface View extends IBaseExtraView<FaceCheckWithPersonInfoContract.Presenter> {
        /**
         * 调用 SDK 进行人脸识别
         */
        void invokeCheckFaceSdkWithRandom();

        /**
         * 调用 SDK 进行人脸识别
         *
         * @param sdk 人脸识别 SDK
         */
        void invokeCheckFaceSdkWithLivingCheck(AbstractLivingCheck sdk);

        /**
         * 提示用户已经高级认证过
         */
        void promptIdCardHighAuthed();

        /**
         * 认证成功
         *
         * @param isSavePwd
         */
        void compareSucc(String isSavePwd, String realName, String idNumber, String imgUrl, String idCardNumber);

        /**
         * 认证成功
         */
        void faceCheckPersonInfoCompareSucc(String isSavePwd);

        /**
         * 匹配失败
         *
         * @param errorCode
         */
        void compareFail(int errorCode);

        /**
         * 匹配失败
         *
         * @param errorCode
         * @param realName
         */
        void compareFail(int errorCode, String realName);

        /**
         * 提示用户已被禁用
         */
        void showDisableMsg();

        /**
         * 错误提示
         */
        void showErrorMsg(String erroMsg);
    }

    /**
     * photoType and compareType are passed through unchanged as parameters; this contract puts no
     * fixed set of values on them.
     */
    interface Presenter extends IBasePresenter {

        /**
         * 人脸识别
         */
        void faceCheck(String userId, String token, String newToken, String photoStr, String photoType, int compareType);

        /**
         * 得到 SDK 允许使用的 SDKcode 列表
         */
        void getSdkList();
    }
}
