/*
 * Manages a forum's topic types: it loads the list, deletes one, adds one through the add screen
 * and saves a new order in sort mode. initPresenter must run first, because it copies the four
 * extras into fields that every request reads. mList is the working list: obtainTypeList replaces
 * it, moveItemPosition reorders it in place and updateTypeSort sends its ids in their current
 * order. openSelf starts this same screen with isSort true, and when that screen saves it finishes
 * with RESULT_OK and the first screen reloads. Every request's subscription goes into one
 * CompositeSubscription, which onDestroyPresenter clears.
 */
package com.syvero.forum.content.content.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.forum.content.content.bean.DelTypeItemInput;
import com.syvero.forum.content.content.bean.DelTypeItemOutput;
import com.syvero.forum.content.content.bean.ObtainTypeListInput;
import com.syvero.forum.content.content.bean.ObtainTypeListOutput;
import com.syvero.forum.content.content.bean.TopicTypeListBean;
import com.syvero.forum.content.content.bean.UpdateTypeListInput;
import com.syvero.forum.content.content.contract.TopicTypeManageContract;
import com.syvero.forum.content.content.model.TopicTypeManageModel;
import com.syvero.forum.content.content.view.TopicTypeAddActivity;
import com.syvero.forum.content.content.view.TopicTypeManageActivity;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Topic types of a forum: lists them from the forum server, deletes one, adds one through the add
 * screen and, in sort mode (a second manage screen), uploads the new order.
 * Extras: feedId (the user's card), groupFeedId (the forum), isForumCreator, isSort.
 */
public class TopicTypeManagePresenter implements TopicTypeManageContract.Presenter {
    /**
     * These extra keys are shared by initPresenter, which reads them, and openSelf, which writes
     * them. Any screen that opens this one must use the same keys.
     */
    public static final String EXTRA_FEED_ID = "feedId";
    public static final String EXTRA_GROUP_FEED_ID = "groupFeedId";
    public static final String EXTRA_IS_CREATOR = "isForumCreator";
    public static final String EXTRA_IS_SORT = "isSort";
    /**
     * The two request codes let onActivityResult tell an added type apart from a finished sort.
     */
    private static final int REQUEST_ADD = 1;
    private static final int REQUEST_SORT = 2;

    private TopicTypeManageContract.View mView;
    private final TopicTypeManageContract.Model mModel = new TopicTypeManageModel();
    /**
     * Holds all pending requests so they can be cancelled together. Calling clear() cancels them
     * but still accepts new subscriptions later.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private String mFeedId;
    private String mGroupFeedId;
    private boolean mIsCreator;
    private boolean mIsSort;
    /**
     * Starts empty so that moveItemPosition and updateTypeSort work before the first load
     * finishes.
     */
    private List<TopicTypeListBean> mList = new ArrayList<>();

    public TopicTypeManagePresenter(TopicTypeManageContract.View view) {
        mView = view;
    }

    @Override
    public boolean isForumCreator() {
        return mIsCreator;
    }

    @Override
    public boolean isSort() {
        return mIsSort;
    }

    @Override
    public void initPresenter(Intent intent) {
        mFeedId = intent.getStringExtra(EXTRA_FEED_ID);
        mGroupFeedId = intent.getStringExtra(EXTRA_GROUP_FEED_ID);
        // If a flag is missing it reads as false, which means a plain manage screen for a user who
        // is not the creator.
        mIsCreator = intent.getBooleanExtra(EXTRA_IS_CREATOR, false);
        mIsSort = intent.getBooleanExtra(EXTRA_IS_SORT, false);
    }

    @Override
    public void openForumTypeActivity(TopicTypeListBean topicTypeListBean) {
        // the module has no screen listing the posts of one topic type
    }

    @Override
    public void obtainTypeList() {
        ObtainTypeListInput input = new ObtainTypeListInput();
        input.setFeedId(mFeedId);
        input.setGroupFeedId(mGroupFeedId);
        // Only the delivery thread is set here; the thread the request itself runs on is left to
        // the model.
        mSubscriptions.add(mModel.requestObtainTypeList(input).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ObtainTypeListOutput>() {
                    @Override
                    public void call(ObtainTypeListOutput output) {
                        if (mView == null) {
                            return;
                        }
                        List<TopicTypeListBean> list = output == null ? null : output.getClassifyList();
                        // A null answer and a null classifyList both become an empty list, so the
                        // view never receives null.
                        mList = list == null ? new ArrayList<TopicTypeListBean>() : list;
                        mView.updateTypeList(mList);
                        // An empty list switches the content to the introduction mode, and any
                        // item switches it to the type list.
                        mView.contentShowMode(mList.isEmpty() ? TopicTypeManageContract.View.MODE_INTRODUCTION
                                : TopicTypeManageContract.View.MODE_TYPELIST);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            // String.valueOf turns a null message into the text "null" instead of
                            // passing null to the view.
                            mView.contentShowEmpty(android.R.drawable.stat_notify_error, String.valueOf(throwable.getMessage()));
                        }
                    }
                }));
    }

    @Override
    public void delTypeItem(TopicTypeListBean bean) {
        DelTypeItemInput input = new DelTypeItemInput();
        input.setFeedId(mFeedId);
        input.setGroupFeedId(mGroupFeedId);
        // The server deletes by classify id alone, and the item's position in the list is not
        // sent.
        input.setClassifyId(bean.getClassifyId());
        mSubscriptions.add(mModel.requestDelTypeItem(input).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DelTypeItemOutput>() {
                    @Override
                    public void call(DelTypeItemOutput output) {
                        if (mView != null && output != null) {
                            // The view removes the row using the server's output rather than the
                            // bean that was passed in.
                            mView.delOneItem(output);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showTextViewPrompt(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void openTopicTypeAddActivity() {
        Activity activity = mView.getCurrentActivity();
        Intent intent = new Intent(activity, TopicTypeAddActivity.class);
        // These literal keys have the same values as EXTRA_FEED_ID and EXTRA_GROUP_FEED_ID.
        intent.putExtra("feedId", mFeedId);
        intent.putExtra("groupFeedId", mGroupFeedId);
        activity.startActivityForResult(intent, REQUEST_ADD);
    }

    @Override
    public void openSelf() {
        Activity activity = mView.getCurrentActivity();
        Intent intent = new Intent(activity, TopicTypeManageActivity.class);
        intent.putExtra(EXTRA_FEED_ID, mFeedId);
        intent.putExtra(EXTRA_GROUP_FEED_ID, mGroupFeedId);
        intent.putExtra(EXTRA_IS_CREATOR, mIsCreator);
        // isSort is forced to true, so the second instance opens in sort mode and its result comes
        // back under REQUEST_SORT.
        intent.putExtra(EXTRA_IS_SORT, true);
        activity.startActivityForResult(intent, REQUEST_SORT);
    }

    @Override
    public void moveItemPosition(int oldPosition, int toPosition) {
        // A move with either position outside the list is ignored, so a stale index cannot throw.
        if (oldPosition < 0 || toPosition < 0 || oldPosition >= mList.size() || toPosition >= mList.size()) {
            return;
        }
        // Removing first and then inserting shifts the items in between. For example, [A,B,C]
        // moved from 0 to 2 becomes [B,C] after the remove and [B,C,A] after the insert.
        mList.add(toPosition, mList.remove(oldPosition));
    }

    @Override
    public void updateTypeSort() {
        // The order is sent as the list of classify ids in mList's current order.
        List<Long> ids = new ArrayList<>();
        for (TopicTypeListBean bean : mList) {
            ids.add(bean.getClassifyId());
        }
        UpdateTypeListInput input = new UpdateTypeListInput();
        input.setFeedId(mFeedId);
        input.setGroupFeedId(mGroupFeedId);
        input.setClassifyIds(ids);
        mSubscriptions.add(mModel.updateTypeList(input).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (mView != null) {
                            Activity activity = mView.getCurrentActivity();
                            // RESULT_OK followed by finish is what makes the screen that opened
                            // this one with REQUEST_SORT reload its list.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showTextViewPrompt(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and so are results that arrive after the view is gone.
        if (resultCode != Activity.RESULT_OK || mView == null) {
            return;
        }
        if (requestCode == REQUEST_ADD && data != null) {
            // The new type is expected as a serializable extra under addedTypeItem.
            TopicTypeListBean added = (TopicTypeListBean) data.getSerializableExtra("addedTypeItem");
            if (added != null) {
                // the adapter holds mList itself, so adding through the view adds it here too
                mView.addOneItem(added);
            }
        } else if (requestCode == REQUEST_SORT) {
            // After a sort, the whole list is fetched again from the server rather than copying
            // the order over locally.
            obtainTypeList();
        }
    }

    @Override
    public void onDestroyPresenter() {
        mSubscriptions.clear();
        mView = null;
    }
}
