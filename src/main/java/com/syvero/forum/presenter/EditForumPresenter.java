/*
 * Drives the edit-forum screen. The constructor keeps the incoming avatar, background and category
 * as originals beside working copies, and the first-shown name and subtitle are captured from the
 * view once. isChange compares all five values with their originals, and checkRequiredFields
 * enables saving only for a non-empty name plus at least one difference. Category picks and
 * finished uploads update the working copies and recheck the button. onRightButtonClick sends the
 * values through ForumProvider.updateGroup with the join mode unchanged and returns what was
 * saved.
 */
package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solbeto.router.Resolve;
import com.syvero.forum.bean.CreateForumBean;
import com.syvero.forum.bean.TNPUpdateGroupInputForm;
import com.syvero.forum.contract.EditForumContract;
import com.syvero.forum.provider.ForumProvider;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Edit forum: the fields the screen was opened with can be changed and saved on the forum server
 * (updateGroup); the screen then closes with RESULT_OK and the saved values (groupName, groupDesc,
 * groupAvatar, groupBackgroundUrl, bbs_type).
 */
public class EditForumPresenter implements EditForumContract.Presenter {
    private EditForumContract.View mView;
    private final String mCreatorFeedId;
    private final String mGroupFeedId;
    private final String mOrigBackground;
    private final String mOrigAvatar;
    private final String mOrigBbsType;
    private String mBackgroundUrl;
    private String mAvatarUrl;
    private final String mBroadcastCategory;
    private String mBbsType;
    private final String mJoinMode;
    /** Name and subtitle as first shown (read from the screen once it is filled). */
    private String mOrigName;
    private String mOrigSubtitle;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public EditForumPresenter(EditForumContract.View view, String creatorFeedId, String groupFeedId, String bgUrl,
                              String avatarUrl, String broadcastCategory, String bbsType, String joinMode,
                              String fromWhere, String groupSource, Boolean isNeedSelectCard) {
        mView = view;
        mCreatorFeedId = creatorFeedId;
        mGroupFeedId = groupFeedId;
        // Originals and working copies start equal, so these fields count as unchanged until an
        // upload replaces one.
        mBackgroundUrl = mOrigBackground = bgUrl;
        mAvatarUrl = mOrigAvatar = avatarUrl;
        mBroadcastCategory = broadcastCategory;
        // An empty bbsType falls back to the broadcast category for both the working value and the
        // original, so the fallback by itself never counts as a change.
        mBbsType = mOrigBbsType = TextUtils.isEmpty(bbsType) ? broadcastCategory : bbsType;
        mJoinMode = joinMode;
    }

    private Activity activity() {
        return (Activity) mView.getContext();
    }

    /**
     * Whatever the view shows on the first call becomes the baseline for isChange, so that call
     * must come after the initial text is filled in; getCategoryData makes it. If the view returns
     * a null name, capturing repeats on the next call.
     */
    private void rememberShownText() {
        if (mOrigName == null) {
            mOrigName = mView.getForumName();
            mOrigSubtitle = mView.getForumSubtitle();
        }
    }

    @Override
    public boolean isChange() {
        rememberShownText();
        // TextUtils.equals treats two nulls as equal. For example, an unchanged name with a new
        // avatar returns true.
        return !TextUtils.equals(mOrigName, mView.getForumName()) || !TextUtils.equals(mOrigSubtitle, mView.getForumSubtitle())
                || !TextUtils.equals(mOrigAvatar, mAvatarUrl) || !TextUtils.equals(mOrigBackground, mBackgroundUrl)
                || !TextUtils.equals(mOrigBbsType, mBbsType);
    }

    @Override
    public void onBackPressed() {
        // Closes without a discard prompt even when isChange is true.
        activity().finish();
    }

    @Override
    public void checkRequiredFields() {
        if (mView != null) {
            // An unchanged form or a cleared name disables saving; an edited name or a new image
            // enables it.
            mView.setRightBtnEnable(!TextUtils.isEmpty(mView.getForumName()) && isChange());
        }
    }

    @Override
    public void getCategoryData() {
        rememberShownText();
        mSubscriptions.add(ForumServerCall.post("/user/obtainGroupClassifyCategory", new HashMap<String, String>())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {
                        if (mView != null) {
                            mView.showForumCategory(CreateForumPresenter.categories(data));
                            // Selects mBbsType without an emptiness check.
                            mView.selectForumCategory(mBbsType);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.showForumCategory(null);
                        }
                    }
                }));
    }

    @Override
    public void onSelectCategory(String category) {
        mBbsType = category;
        checkRequiredFields();
    }

    @Override
    public void onTakePhoto(String type) {
        ForumImagePicker.shoot(activity(), type);
    }

    @Override
    public void onChoosePhoto(String type) {
        ForumImagePicker.album(activity(), type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final String type = ForumImagePicker.typeOf(requestCode);
        String picture = ForumImagePicker.picture(resultCode, data);
        if (type == null || picture == null || mView == null) {
            return;
        }
        ForumImagePicker.upload(picture, new Resolve<String>() {
            @Override
            public void call(String url) {
                if (mView == null) {
                    return;
                }
                if (ForumImagePicker.TYPE_AVATAR.equals(type)) {
                    mAvatarUrl = url;
                    mView.showForumAvatar(url);
                } else {
                    mBackgroundUrl = url;
                    mView.showForumBackground(url);
                }
                // A new image can be the only change, so the button is rechecked after every
                // upload.
                checkRequiredFields();
            }
        });
    }

    @Override
    public void onRightButtonClick() {
        // The form is final and read again on success, so the result extras report exactly what
        // was sent even if the view changes meanwhile.
        final TNPUpdateGroupInputForm form = new TNPUpdateGroupInputForm();
        form.setGroupFeedId(mGroupFeedId);
        form.setFeedId(mCreatorFeedId);
        form.setTitle(mView.getForumName());
        form.setSubtitle(mView.getForumSubtitle());
        form.setAvatarId(mAvatarUrl);
        form.setBackgroundId(mBackgroundUrl);
        form.setBbsType(mBbsType);
        form.setEnrollType(mJoinMode);
        mView.showLoadingDialog(true);
        // Callbacks are moved to the main thread because they touch the view and finish the
        // activity.
        mSubscriptions.add(new ForumProvider().updateGroup(form).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        Intent result = new Intent();
                        result.putExtra("groupName", form.getTitle());
                        result.putExtra("groupDesc", form.getSubtitle());
                        result.putExtra("groupAvatar", form.getAvatarId());
                        result.putExtra("groupBackgroundUrl", form.getBackgroundId());
                        result.putExtra("bbs_type", form.getBbsType());
                        activity().setResult(Activity.RESULT_OK, result);
                        activity().finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showToast(throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public Object getData() {
        // Holds the working values only; the originals are not part of the snapshot.
        CreateForumBean bean = new CreateForumBean();
        bean.setBackground(mBackgroundUrl);
        bean.setForumLogo(mAvatarUrl);
        bean.setForumName(mView.getForumName());
        bean.setForumSubTitle(mView.getForumSubtitle());
        bean.setBbsType(mBbsType);
        bean.setBroadcastCategory(mBroadcastCategory);
        bean.setEnrollType(mJoinMode);
        return bean;
    }

    @Override
    public void onDestroyPresenter() {
        // Pending requests are unsubscribed and the view is dropped, so late callbacks return
        // early.
        mSubscriptions.clear();
        mView = null;
    }
}
