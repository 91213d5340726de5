/*
 * Binds a TopLineComment list item and, on click, opens the level comment screen for that comment
 * through TopLineCommentAssist with 345 and "form_hot_talk"; everything else comes from
 * TopLineCommentBinder.
 */
package com.syvero.content.topline.comment.hottalk;

import android.app.Activity;
import android.view.View;

import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.comment.binder.TopLineCommentBinder;
import com.syvero.content.topline.comment.impl.level.utils.TopLineCommentAssist;
import com.welreren.content.business.util.CommonUtil;

public class HotTalkCommentBinder extends TopLineCommentBinder {


    public HotTalkCommentBinder(TopLineComment bean) {
        super(bean);
    }

    @Override
    protected void onItemClick(View view) {
        // A click with no view, or from a view not inside an Activity, does nothing.
        if (view != null) {
            Activity activity = CommonUtil.getActivity(view);
            if (activity != null) {
                TopLineCommentAssist.jumpLevelCommentActivity(activity, topLineComment, 345, "form_hot_talk");
            }
        }
    }
}
