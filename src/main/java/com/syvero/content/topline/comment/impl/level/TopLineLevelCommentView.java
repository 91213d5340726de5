package com.syvero.content.topline.comment.impl.level;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvero.content.topline.comment.ITopLineCommentModelCallback;
import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.comment.binder.TopLineLevelCommentHeader;
import com.syvero.content.topline.comment.impl.TopLineCommentPresenter;
import com.syvero.content.topline.list.base.component.ContentAdapterWrapper;
import com.welreren.content.business.bean.JumpActionBean;
import com.welreren.content.business.comment.IContentCommentDeleteInput;
import com.welreren.content.business.comment.IContentCommentModel;
import com.welreren.content.business.comment.IContentCommentPresenter;
import com.welreren.content.business.comment.impl.DefaultContentCommentBinderFactory;
import com.welreren.content.business.comment.impl.DefaultContentCommentView;
import com.welreren.content.business.event.EventDispatcher;

/**
 * Replies to one comment (arguments commentBeanKey, commentId, sourceTag): the parent comment as
 * a header, then its replies; "delete" actions from a reply's menu delete that reply.
 */
public class TopLineLevelCommentView extends DefaultContentCommentView {

    private TopLineComment mParent;
    private String mSourceTag;
    private TopLineLevelCommentHeader mHeader;
    private ContentAdapterWrapper mWrapper;
    private final EventDispatcher.EventHandler<JumpActionBean> mActions = new EventDispatcher.EventHandler<JumpActionBean>() {
        @Override
        public void onEvent(JumpActionBean action) {
            if ("commentDelTag".equals(action.getTag()) && action.getCacheObj() instanceof TopLineComment) {
                final String commentId = ((TopLineComment) action.getCacheObj()).getCommentId();
                IContentCommentModel model = ((TopLineCommentPresenter) getCommentPresenter()).getCommentModel();
                model.requestDeleteComment(new IContentCommentDeleteInput() {
                    @Override
                    public String getCommentId() {
                        return commentId;
                    }
                });
            }
        }
    };

    @Override
    protected void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mParent = (TopLineComment) arguments.getSerializable("commentBeanKey");
            contentId = arguments.getString("commentId");
            mSourceTag = arguments.getString("sourceTag");
        }
        EventDispatcher.register(JumpActionBean.class, mActions);
    }

    @Override
    protected void setAdapter() {
        mHeader = new TopLineLevelCommentHeader(getContext());
        mWrapper = new ContentAdapterWrapper(getCommentAdapter());
        mWrapper.addHead(mHeader);
        mHeader.setData(mParent);
        id_content_view.setAdapter(mWrapper);
    }

    @Override
    public IContentCommentPresenter getCommentPresenter() {
        if (commentPresenter == null) {
            commentPresenter = new TopLineCommentPresenter(this, getHostId(), 1) {
                @Override
                public IContentCommentModel getCommentModel() {
                    if (commentModel == null) {
                        commentModel = new TopLineLevelCommentModel(hostId, type, this, new ITopLineCommentModelCallback() {
                            @Override
                            public void onListCommentLikeCountSuccess(int likeCount, int commentCount) {
                                if (mHeader != null) {
                                    mHeader.notifyCommentLikeData(likeCount, commentCount);
                                }
                            }

                            @Override
                            public void onCommentByEditorReply(TopLineComment comment) {
                                if (mHeader != null) {
                                    mHeader.notifyCommentByEditorReply(comment);
                                }
                            }
                        }, mSourceTag);
                    }
                    return commentModel;
                }

                @Override
                protected DefaultContentCommentBinderFactory getBinderFactory() {
                    if (binderFactory == null) {
                        binderFactory = new TopLineLevelCommentFactory();
                    }
                    return binderFactory;
                }
            };
        }
        return commentPresenter;
    }

    /** The caller gets the parent comment back with its current counts. */
    public void setActivityFinishResult() {
        Activity activity = getActivity();
        if (activity != null && mHeader != null && mHeader.getTopLineComment() != null) {
            Intent data = new Intent();
            data.putExtra("commentBeanKey", mHeader.getTopLineComment());
            data.putExtra("commentId", contentId);
            activity.setResult(Activity.RESULT_OK, data);
        }
    }

    @Override
    public void onDestroy() {
        EventDispatcher.unregister(mActions);
        super.onDestroy();
    }
}
