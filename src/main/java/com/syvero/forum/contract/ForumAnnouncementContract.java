/*
 * Splits the announcement list into a View that shows items, prompts, toasts, a delete dialog and
 * empty or offline states, and a Presenter that loads data, handles item taps and long presses,
 * deletes entries and processes activity results. The View is typed with Object rather than with
 * the Presenter and also supplies a Context.
 */
package com.syvero.forum.contract;

import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;

import com.syvero.forum.bean.ForumAnnouncementBean;
import com.syvero.preSetting.base.IBaseView;
import com.welreren.content.business.dependencies.interfaces.IBasePresenter;

import java.util.List;

/**
 * Contract of the forum announcement list.
 */
public interface ForumAnnouncementContract {
    interface View extends IBaseView<Object> {
        void showData(List<ForumAnnouncementBean> list);

        void showTextViewPrompt(String msg);

        void showErrorToast(String msg);

        void showOkToast(String msg);

        /**
         * Carries the item together with its list position so a confirmed delete can pass the same
         * pair to deleteAnnouncement.
         */
        void showDeleteDialog(ForumAnnouncementBean data, int position);

        void showNonNetwork();

        void showEmpty(boolean isEmpty);

        Context getContext();
    }

    interface Presenter extends IBasePresenter {
        void rightButtonClick();

        void listItemClick(AdapterView<?> parent, android.view.View view, int position, long id);

        void onItemLongClickListener(AdapterView<?> parent, android.view.View view, int position, long id);

        void loadData();

        void deleteAnnouncement(ForumAnnouncementBean data, int position);

        void dealBackData(int requestCode, int resultCode, Intent data);

        /** Sets the screen's result before it closes. */
        void handleResult();
    }
}
