/*
 * Drives the create-forum screen. The presenter holds the choices the view does not keep: the
 * category as mBbsType, the join mode, and the uploaded avatar and background URLs. Name and
 * subtitle are read from the view whenever they are needed. getCategoryData fills the category
 * picker, and category picks and the join-mode dialog update this state. onTakePhoto and
 * onChoosePhoto start the picker, whose result onActivityResult uploads and stores by image type.
 * onRightButtonClick posts everything to /user/createGroup, while setData and getData carry the
 * choices across a state save, and onDestroyPresenter cancels pending requests and drops the view
 * that the asynchronous callbacks check before use.
 */
package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solbeto.router.Resolve;
import com.syvero.forum.R;
import com.syvero.forum.bean.CreateForumBean;
import com.syvero.forum.contract.CreateForumContract;
import com.syvero.forum.mutual.OpenForumAssist;
import com.welreren.content.business.dependencies.widgets.dialog.DialogProvider;
import com.welreren.toon.view.bean.TDialogBean;
import com.welreren.toon.view.bean.TOperateDialogBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Create forum: categories from the forum server, avatar/background from camera or album, join
 * mode, then the forum is created on the server and the screen closes with RESULT_OK and the
 * extras forumId (new forum) and feedId (creator).
 */
public class CreateForumPresenter implements CreateForumContract.Presenter {
    /**
     * Codes sent as enrollType. Each index pairs with the same index of JOIN_MODE_NAMES, so both
     * arrays must keep the same length and order, and index 0 is the default.
     */
    static final String[] JOIN_MODES = {"0", "1", "2"};
    static final int[] JOIN_MODE_NAMES = {R.string.forum_join_mode_free, R.string.forum_join_mode_apply,
            R.string.forum_join_mode_closed};

    private CreateForumContract.View mView;
    private final String mCreatorFeedId;
    private final String mGroupFeedId;
    /**
     * URLs returned by ForumImagePicker.upload, sent as backgroundId and avatarId.
     */
    private String mBackgroundUrl;
    private String mAvatarUrl;
    private String mBroadcastCategory;
    /**
     * Selected category. While it is empty the create button stays disabled and submitting is
     * refused.
     */
    private String mBbsType;
    private String mJoinMode;
    private final String mFromWhere;
    private final String mGroupSource;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public CreateForumPresenter(CreateForumContract.View view, String creatorFeedId, String groupFeedId, String bgUrl,
                                String avatarUrl, String broadcastCategory, String bbsType, String joinMode,
                                String fromWhere, String groupSource, boolean isNeedSelectCard) {
        mView = view;
        mCreatorFeedId = creatorFeedId;
        mGroupFeedId = groupFeedId;
        mBackgroundUrl = bgUrl;
        mAvatarUrl = avatarUrl;
        mBroadcastCategory = broadcastCategory;
        mBbsType = bbsType;
        // mJoinMode is never empty: here an empty code becomes JOIN_MODES[0], setData only
        // replaces it with a non-empty code, and the dialog only assigns codes from JOIN_MODES.
        mJoinMode = TextUtils.isEmpty(joinMode) ? JOIN_MODES[0] : joinMode;
        mFromWhere = fromWhere;
        mGroupSource = groupSource;
    }

    /**
     * Requires the view's context to be an Activity. After onDestroyPresenter has cleared mView
     * this throws, so only code paths that have not yet been destroyed may call it.
     */
    private Activity activity() {
        return (Activity) mView.getContext();
    }

    @Override
    public void onBackPressed() {
        // Only a typed name or subtitle triggers the discard prompt; a chosen category, photo or
        // join mode alone closes the screen directly.
        if (!TextUtils.isEmpty(mView.getForumName()) || !TextUtils.isEmpty(mView.getForumSubtitle())) {
            new OpenForumAssist().showDialogAnnouncement(activity());
        } else {
            activity().finish();
        }
    }

    @Override
    public void checkRequiredFields() {
        if (mView != null) {
            // Creating needs both a name and a category; the subtitle is optional.
            mView.setRightBtnEnable(!TextUtils.isEmpty(mView.getForumName()) && !TextUtils.isEmpty(mBbsType));
        }
    }

    @Override
    public void getCategoryData() {
        mSubscriptions.add(ForumServerCall.post("/user/obtainGroupClassifyCategory", new HashMap<String, String>())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {
                        if (mView == null) {
                            return;
                        }
                        // An answer that fails to parse still shows an empty category list, while
                        // only a failed request passes null to showForumCategory.
                        mView.showForumCategory(categories(data));
                        // Reselects a category that came from the constructor or from setData.
                        if (!TextUtils.isEmpty(mBbsType)) {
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

    /** The category names of the server's answer (a JSON array of names). */
    static List<String> categories(String data) {
        // Parses a JSON array of strings, so an answer like ["Sport","Music"] yields both names in
        // order. Any exception while parsing gives an empty list, because clear also drops names
        // read before the error.
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    @Override
    public void onSelectCategory(String category) {
        mBbsType = category;
        checkRequiredFields();
    }

    @Override
    public String getJoinModeName(String joinMode) {
        // Linear search over the codes: "1" returns the string for JOIN_MODE_NAMES[1]. An unknown
        // or null code falls back to the first name.
        for (int i = 0; i < JOIN_MODES.length; i++) {
            if (JOIN_MODES[i].equals(joinMode)) {
                return mView.getContext().getString(JOIN_MODE_NAMES[i]);
            }
        }
        return mView.getContext().getString(JOIN_MODE_NAMES[0]);
    }

    @Override
    public void onJoinMode() {
        List<TDialogBean> list = new ArrayList<>();
        for (int name : JOIN_MODE_NAMES) {
            // Entries are added in JOIN_MODE_NAMES order, so the tapped index maps straight back
            // to JOIN_MODES.
            list.add(new TDialogBean(mView.getContext().getString(name), 0xFF222222));
        }
        TOperateDialogBean bean = new TOperateDialogBean();
        bean.setBottomStr(mView.getContext().getString(R.string.cancel));
        bean.setListStr(list);
        new DialogProvider().showNewOperateDialog(activity(), bean, new Resolve<Integer>() {
            @Override
            public void call(Integer index) {
                // A null index, an index outside 0 to 2, or a destroyed presenter leaves the join
                // mode unchanged.
                if (mView != null && index != null && index >= 0 && index < JOIN_MODES.length) {
                    mJoinMode = JOIN_MODES[index];
                    mView.showForumMode(getJoinModeName(mJoinMode));
                }
            }
        });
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
        // The request code tells which image the picker was started for. An unrelated code gives a
        // null type, and that result is ignored, as is a null picture.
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
                // Any type other than TYPE_AVATAR is stored as the background.
                if (ForumImagePicker.TYPE_AVATAR.equals(type)) {
                    mAvatarUrl = url;
                    mView.showForumAvatar(url);
                } else {
                    mBackgroundUrl = url;
                    mView.showForumBackground(url);
                }
            }
        });
    }

    @Override
    public void onRightButtonClick() {
        final String name = mView.getForumName();
        // Applies the same rule as checkRequiredFields, enforced again before anything is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mBbsType)) {
            mView.showToast(mView.getContext().getString(R.string.forum_create_need_name_category));
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("feedId", mCreatorFeedId);
        // The groupFeedId key is sent only when a non-empty value was passed to the constructor;
        // otherwise it is left out of the body.
        if (!TextUtils.isEmpty(mGroupFeedId)) {
            body.put("groupFeedId", mGroupFeedId);
        }
        body.put("title", name);
        body.put("subtitle", mView.getForumSubtitle());
        body.put("avatarId", mAvatarUrl);
        body.put("backgroundId", mBackgroundUrl);
        body.put("bbsType", mBbsType);
        body.put("broadcastCategory", mBroadcastCategory);
        body.put("enrollType", mJoinMode);
        body.put("groupSource", mGroupSource);
        body.put("fromWhere", mFromWhere);
        // Both the success and the error callback dismiss this dialog.
        mView.showLoadingDialog(true);
        mSubscriptions.add(ForumServerCall.post("/user/createGroup", body).subscribe(new Action1<String>() {
            @Override
            public void call(String data) {
                if (mView == null) {
                    return;
                }
                mView.dismissLoadingDialog();
                String forumId = null;
                try {
                    // The new forum's id is read from the answer's groupFeedId. An answer that is
                    // not a JSON object throws, which shows a toast and keeps the screen open.
                    forumId = new JSONObject(data).optString("groupFeedId");
                } catch (Exception e) {
                    mView.showToast(null);
                    return;
                }
                Intent result = new Intent();
                result.putExtra("forumId", forumId);
                result.putExtra("feedId", mCreatorFeedId);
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
    public void setData(Object data) {
        // Restores a bean written by getData; beans of any other type are ignored. Name and
        // subtitle are not restored here because the view holds them, and an empty enrollType
        // keeps the current join mode.
        if (data instanceof CreateForumBean) {
            CreateForumBean bean = (CreateForumBean) data;
            mBackgroundUrl = bean.getBackground();
            mAvatarUrl = bean.getForumLogo();
            mBbsType = bean.getBbsType();
            mBroadcastCategory = bean.getBroadcastCategory();
            mJoinMode = TextUtils.isEmpty(bean.getEnrollType()) ? mJoinMode : bean.getEnrollType();
        }
    }

    @Override
    public Object getData() {
        // Snapshot for state saving that setData reads back; the constructor-only fields are not
        // included.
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
        // clear unsubscribes pending requests but leaves the composite usable, and a null mView
        // makes late callbacks return early.
        mSubscriptions.clear();
        mView = null;
    }
}
