/*
 * MVP contract for the help and feedback screen: the presenter loads the FAQ list for the view and
 * handles forwarded activity results.
 */
package com.syvero.preSetting.contract;

import android.content.Intent;

import com.syvero.preSetting.base.IBaseExtraView;
import com.syvero.preSetting.base.IBasePresenter;
import com.syvero.preSetting.bean.SysFaq;
import com.syvero.preSetting.bean.TNPFAQOutput;

import java.util.List;

import rx.Observable;

/**
 * 意见反馈与帮助FAQ模块
 */

public interface HelpAndFeedBackContract {

    interface View extends IBaseExtraView<Presenter> {

        void showData(List<TNPFAQOutput> questions);

        void openPersonFeedBack();
    }

    interface Presenter extends IBasePresenter {

        void loadData();

        void dealBackData(int requestCode, int resultCode, Intent data);
    }

    interface Model {

        /**
         * HelpAndFeedBackModel builds its own SysFaq, so nothing set on this argument is sent.
         */
        Observable<List<TNPFAQOutput>> getFAQConfig(SysFaq sysFaq);
    }
}
