/*
 * Hosts the reply screen for a single comment. It builds the header, creates a
 * TopLineLevelCommentView from the intent extras and forwards activity results to that view's
 * presenter. The back button finishes the screen and then destroys the view. The "more" button
 * opens a dialog whose single entry reports the comment's author, and only a logged-in user can
 * send that report. finish is overridden so that the view sets the activity result before the
 * activity closes.
 */
package com.syvero.content.topline.comment.impl.level;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.content.topline.R;
import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.comment.impl.TopLineCommentPresenter;
import com.solbeto.router.Resolve;
import com.welreren.content.business.bean.AuthorBean;
import com.welreren.content.business.comment.impl.DefaultContentCommentActivity;
import com.welreren.content.business.comment.impl.DefaultContentCommentView;
import com.welreren.content.business.dependencies.widgets.dialog.DialogProvider;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.login.util.LoginUtils;
import com.welreren.content.business.report.ReportAssist;
import com.welreren.content.business.view.base.Header;
import com.welreren.toon.view.bean.TDialogBean;
import com.welreren.toon.view.bean.TOperateDialogBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopLineLevelCommentActivity extends DefaultContentCommentActivity {

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder headerBuilder = new Header.Builder(TopLineLevelCommentActivity.this, headerLayout);
        headerBuilder.setMiddleTitle(getResources().getString(R.string.string_level_comment_title));
        headerBuilder.setBackButton(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // finish runs while contentCommentView is still set, so the overridden finish lets
                // the live view set its result. Only after that is the view destroyed and dropped.
                TopLineLevelCommentActivity.this.finish();
                if (contentCommentView != null) {
                    contentCommentView.onDestroy();
                }
                // Once the field is null, a later call to getContentCommentView builds a fresh
                // view.
                contentCommentView = null;
            }
        });
        headerBuilder.setNormalIcon(R.drawable.common_dot_more_white_vertical_new, new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                showRightDialog();
            }
        });
        return headerBuilder.build();
    }

    private void showRightDialog() {

        // The list has one entry, so position 0 in the callback is report.
        List<TDialogBean> beans = new ArrayList<TDialogBean>();

        TDialogBean bean = new TDialogBean();
        bean.setName(getResources().getString(R.string.tnc_report));
        bean.setColor(getResources().getColor(R.color.content_color_222222));
        beans.add(bean);

        TOperateDialogBean beanDlg = new TOperateDialogBean();
        beanDlg.setBottomStr(getResources().getString(R.string.cancel));
        beanDlg.setBottomStrColor(getResources().getColor(R.color.content_color_222222));
        beanDlg.setListStr(beans);

        new DialogProvider().showNewOperateDialog(TopLineLevelCommentActivity.this, beanDlg,
                new Resolve<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // position 0: report
                        if (integer == 0) {
                            Bundle bundle = getBundle();
                            if (bundle != null) {
                                // The extras carry the serialized comment under "commentBeanKey"
                                // and its id under "commentId". The id is sent as "rssId".
                                TopLineComment topLineComment = (TopLineComment) bundle.getSerializable("commentBeanKey");
                                if (topLineComment != null && topLineComment.getAuthor() != null) {
                                    AuthorBean authorBean = topLineComment.getAuthor();
                                    // A user who is not logged in gets no report and no message.
                                    if (LoginUtils.getInstance().getUserBean() != null) {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("rssId", bundle.getString("commentId"));
                                        // Sends the current user's identity together with the
                                        // comment author's identity, avatar and title.
                                        new ReportAssist().commitReport(TopLineLevelCommentActivity.this, LoginUtils.getInstance().getUserBean().getIdentityId(),
                                                authorBean.getIdentityId(), authorBean.getAvatar(), authorBean.getTitle(), "7", map, 0);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private Bundle getBundle() {
        return getIntent() != null ? getIntent().getExtras() : null;
    }

    @Override
    protected DefaultContentCommentView getContentCommentView() {
        // Created once, with the activity's extras as its arguments.
        if (contentCommentView == null) {
            contentCommentView =  new TopLineLevelCommentView();
            contentCommentView.setArguments(getBundle());
        }
        return contentCommentView;
    }

    /** The text sent from the comment input goes out as a reply. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cast requires the view's presenter to be a TopLineCommentPresenter. That presenter
        // ignores results for other request codes.
        super.onActivityResult(requestCode, resultCode, data);
        ((TopLineCommentPresenter) getContentCommentView().getCommentPresenter()).onCommentInputResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Lets the view set the activity result before super.finish closes the screen.
        if (getContentCommentView() instanceof TopLineLevelCommentView) {
            ((TopLineLevelCommentView)getContentCommentView()).setActivityFinishResult();
        }
        super.finish();
    }
}
