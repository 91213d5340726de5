/*
 * Returns the question the user picked to the calling activity and closes the picker.
 * onItemClickSelectQuestion puts the question under "selectQuestion" and its position under
 * "select_question_index" with RESULT_OK, finishes the activity, and replaces the exit animation
 * with a slide to the bottom. The stored view is used only to be released on destroy.
 */
package com.welreren.tuser.setting.presenter;

import android.app.Activity;
import android.content.Intent;

import com.welreren.tuser.R;
import com.welreren.tuser.common.tnp.AllQuestionsOutput;
import com.welreren.tuser.setting.contract.SelectQuestionContract;

public class SelectQuestionPresenter implements SelectQuestionContract.Presenter {
    private SelectQuestionContract.View mView;

    public SelectQuestionPresenter(SelectQuestionContract.View view) {
        mView = view;
    }

    @Override
    public void onItemClickSelectQuestion(Activity activity, AllQuestionsOutput data, int selectQuestionLocation) {
        Intent intent = new Intent();
        intent.putExtra("selectQuestion", data);
        intent.putExtra("select_question_index", selectQuestionLocation);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
    }
}
