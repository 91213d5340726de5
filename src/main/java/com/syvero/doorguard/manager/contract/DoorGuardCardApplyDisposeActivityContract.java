/*
 * Contract for handling one card application. The View receives the application detail, card
 * count, avatar, card type and tactics to show, and can re-enable clicks. Unlike most contracts
 * here, Presenter is an abstract class whose methods all have empty bodies. A subclass overrides
 * only the steps it needs, and any method it leaves alone does nothing when called. There is no
 * Model interface, so data access is left to the Presenter subclass.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.base.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailResult;

public interface DoorGuardCardApplyDisposeActivityContract {

    interface View extends DgBaseExtraView {
        /**
         * 获取网络数据成功
         *
         * @param data
         */
        void setUIData(TNPBeaconAdminApplicationDetailResult data);

        /**
         * 设置卡数量
         *
         * @param num
         */
        void setCardNum(int num);

        /**
         * 展示头像用户信息
         *
         * @param data
         */
        void showAvatarUI(TNPBeaconAdminApplicationDetailResult data);

        /**
         * 展示卡类型信息
         *
         * @param data
         */
        void showCardTypeInfoUI(TNPDoorGuardCardholderOutput data);

        /**
         * 展示策略信息
         *
         * @param data
         */
        void showTacticsInfoUI(TNPDoorGuardTacticsOutput data);

        /**
         * view响应点击事件
         */
        void setViewClickable();
    }

    /**
     * Extends DgBasePresenter from the base package, not the added package used by most other
     * contracts here.
     */
    abstract class Presenter extends DgBasePresenter<View> {
        public void getCardTypeInfo(int customerId) {
        }

        public void getTacticInfo() {
        }

        public void getNetData() {
        }

        /**
         * Takes the whole send request as positional arguments. Card status, quantity, preset and
         * system type are ints, the card type is a TNPDoorGuardCardholderOutput, and the rest are
         * strings. Several strings sit next to each other, so the compiler will not catch swapped
         * arguments.
         */
        public void sendAdminCardSend(String feedId, String customerId, int cardStatus, String communityId
                , int cardQuantity, TNPDoorGuardCardholderOutput cardType, int preset, String cardTactic
                , String presetTime, String keyExpireTime, String prefixTelNumber, String cardUserPhoneNum
                , String cardUser, String cardPhoneNum, String phoneModel, int cardSysType) {
        }

        public void sendAdminApplicationReject(String customerId) {
        }

        public void setCommunityId(String communityId) {
        }

        public void setTacticId(String tacticId) {
        }

        public void obtainFeedInfo(TNPBeaconAdminApplicationDetailResult data) {
        }

        /**
         * Takes a single String even though the setter is named for the customer id.
         */
        public void setCustomerId(String customerName) {
        }
    }
}
