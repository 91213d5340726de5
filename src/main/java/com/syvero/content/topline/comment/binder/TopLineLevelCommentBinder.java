/*
 * Variant of TopLineCommentBinder that passes false when filling the view, hides the like/comment
 * block and replaces the click behavior. A click on a comment written by the logged-in user opens
 * a bottom pop-up with reply and delete. A click on anyone else's comment opens the reply input
 * through a transfer activity. Both paths carry the comment together with the "commentReplyTag" or
 * "commentDelTag" tag.
 */
package com.syvero.content.topline.comment.binder;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.syvero.content.topline.R;
import com.syvero.content.topline.comment.bean.TopLineComment;
import com.welreren.content.business.bean.JumpActionBean;
import com.welreren.content.business.login.util.LoginUtils;
import com.welreren.content.business.util.CommonUtil;
import com.welreren.content.business.util.jumpt.TransferJumpAssist;
import com.welreren.content.business.view.bottompop.bean.PopActionBean;
import com.welreren.content.business.view.bottompop.utils.JumpPopWindowAssists;

import java.util.ArrayList;
import java.util.List;

public class TopLineLevelCommentBinder extends TopLineCommentBinder {

    public TopLineLevelCommentBinder(TopLineComment bean) {
        super(bean);
    }

    @Override
    protected void initContentData() {
        if (topCommentBinderView != null && topLineComment != null) {
            topCommentBinderView.initContentData(this.topLineComment, false);
        }
    }

    @Override
    protected void displayPart() {
        if (topCommentBinderView != null) {
            topCommentBinderView.setTopTempVisibility(false);
            topCommentBinderView.setLikeCommentBlockVisibility(false);
        }
    }

    @Override
    protected void onItemClick(View view) {
        if (topLineComment != null && topLineComment.getAuthor() != null) {
            String authorId = topLineComment.getAuthor().getIdentityId();
            String identify = LoginUtils.getInstance().getId();
            // TextUtils.equals treats two nulls as equal, so an author with no id and a user with
            // no id also take the owner branch.
            if (TextUtils.equals(authorId, identify)) {
                displayChooseDialog(view);
            } else {
                oenReplyEdt(view);
            }
        }
    }

    /**
     * 弹出下方半透明弹框
     */
    private void displayChooseDialog(View view) {
        if (view != null) {
            Activity activity = CommonUtil.getActivity(view);
            if (activity != null) {
                // Request code 659 is shared with oenReplyEdt. Nothing opens if the activity
                // cannot be resolved from the view.
                JumpPopWindowAssists.jumpPopWindow(activity, generatePopActionBeans(activity.getResources()), 659);
            }
        }
    }

    private List<PopActionBean> generatePopActionBeans(Resources resources) {
        // Reply is added at index 0 and delete at index 1. Both items cache the same comment so
        // the chosen action can find it.
        List<PopActionBean> actionBeans = new ArrayList<>(2);
        PopActionBean replyAction = new PopActionBean();
        replyAction.setCacheObj(topLineComment);
        // Without resources the label is empty, but the tag still identifies the action.
        replyAction.setItemText(resources == null ? "" : resources.getString(R.string.string_reply_comment));
        replyAction.setTag("commentReplyTag");
        PopActionBean delAction = new PopActionBean();
        delAction.setCacheObj(topLineComment);
        delAction.setItemText(resources == null ? "" : resources.getString(R.string.string_del_comment));
        delAction.setTag("commentDelTag");
        actionBeans.add(replyAction);
        actionBeans.add(delAction);
        return actionBeans;
    }

    /**
     * 回复别人的评论 弹出输入框
     */
    private void oenReplyEdt(View view) {
        if (view != null) {
            Activity activity = CommonUtil.getActivity(view);
            if (activity != null) {
                // Goes straight to reply with the comment under "commentReplyTag", the same tag
                // the pop-up's reply item carries.
                JumpActionBean jumpActionBean = new JumpActionBean(topLineComment, "commentReplyTag");
                TransferJumpAssist.jumpTransferActivity(activity, jumpActionBean, 659);
            }
        }
    }
}
