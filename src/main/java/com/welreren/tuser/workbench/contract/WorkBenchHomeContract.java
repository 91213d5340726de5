/*
 * Pairs the workbench home screen's view and presenter interfaces. The presenter supplies local
 * and configured function items, fetches user auth info and passes it to setAuthenticationData,
 * and the view renders the result through its show methods: title, whether the auth block appears,
 * certificate number, sex and birth details. Model is declared with no members.
 */
package com.welreren.tuser.workbench.contract;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.welreren.tuser.common.base.view.IBaseExtraView;
import com.welreren.tuser.common.base.view.IBasePresenter;
import com.welreren.tuser.workbench.bean.UserAuthInfo;
import com.welreren.tuser.workbench.bean.WorkBenchUserFunctionItem;

import java.util.List;

public interface WorkBenchHomeContract {
    interface View extends IBaseExtraView<Presenter> {

        void showTitle(String toonNo);

        void showAuthLayout(boolean isAuth);

        void showAuthNo(String certNo);

        void showCardSex(String sex);

        /**
         * Birth date, sex and age all arrive as preformatted strings.
         */
        void showAuthBrith(String brith,String sex,String age);

    }

    interface Presenter extends IBasePresenter {
        void registerRefreshReceiver();


        void onItemClick(Object object,FragmentActivity fragmentActivity);

        void openQrCode();

        List<WorkBenchUserFunctionItem> getLocalUserFunction();

        List<WorkBenchUserFunctionItem> getUserFunctionConfig();

        void initGuidePage();

        void checkSkin();

        void getUserAuthInfo();

        void checkAuthLevelL3(Activity activity);

        void openAuthenticationLevelPage(FragmentActivity activity);

        void setAuthenticationData(UserAuthInfo userAuthInfo);
    }

    interface Model {
    }
}
