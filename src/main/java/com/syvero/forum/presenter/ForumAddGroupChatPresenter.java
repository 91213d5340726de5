/*
 * Manages which of a card's group chats are attached to a forum. initData must run first, because
 * the card id, forum id and forum name it stores go into every request. loadData replaces mList
 * with the server's list, and that list is what checkedIds reads: a chat counts as chosen when its
 * checked field is "2". isGroupChatMax caps the choice at MAX_GROUP_CHAT, and onRightButtonPressed
 * sends the chosen ids. openCreateGroupChat creates a chat named after the forum and then reloads
 * the list on the main thread.
 */
package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.forum.bean.TNPFeedGroupChat;
import com.syvero.forum.bean.group.TNPCreateGroupChatInput;
import com.syvero.forum.contract.ForumAddGroupChatContract;
import com.syvero.forum.provider.ForumProvider;
import com.welreren.content.business.listener.ToonModelListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Attaches group chats of the user's card to a forum: lists the card's group chats from the group
 * server ("2" in checked = attached to this forum), limits the ticks to MAX_GROUP_CHAT, creates a
 * new group chat named after the forum, and on commit stores the ticked chats as the forum's and
 * closes with RESULT_OK.
 */
public class ForumAddGroupChatPresenter implements ForumAddGroupChatContract.Presenter {
    /**
     * With five chats marked isGroupChatMax is true; with four it is false.
     */
    static final int MAX_GROUP_CHAT = 5;

    private ForumAddGroupChatContract.View mView;
    private String mCardId;
    private String mGroupId;
    private String mGroupName;
    /**
     * Never null, since loadData replaces a null parse result with an empty list.
     */
    private List<TNPFeedGroupChat> mList = new ArrayList<>();
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public ForumAddGroupChatPresenter(ForumAddGroupChatContract.View view) {
        mView = view;
    }

    @Override
    public void initData(String cardId, String groupId, String groupName) {
        mCardId = cardId;
        mGroupId = groupId;
        mGroupName = groupName;
    }

    @Override
    public void loadData() {
        Map<String, Object> body = new HashMap<>();
        body.put("feedId", mCardId);
        body.put("groupFeedId", mGroupId);
        mSubscriptions.add(ForumServerCall.post("/user/getGroupChatList", body).subscribe(new Action1<String>() {
            @Override
            public void call(String data) {
                if (mView == null) {
                    return;
                }
                // A null answer, or JSON text that parses to null, ends up as an empty list.
                List<TNPFeedGroupChat> list = data == null ? null : new Gson().<List<TNPFeedGroupChat>>fromJson(data,
                        new TypeToken<List<TNPFeedGroupChat>>() {
                        }.getType());
                mList = list == null ? new ArrayList<TNPFeedGroupChat>() : list;
                if (mList.isEmpty()) {
                    mView.hideMyGroupText();
                } else {
                    mView.showMyGroupText();
                }
                mView.showData(mList);
                // Commit is enabled only if the loaded data already marks at least one chat "2".
                mView.setRightBtnEnable(checkedIds().size() > 0);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mView != null) {
                    mView.hideMyGroupText();
                }
            }
        }));
    }

    private List<String> checkedIds() {
        List<String> ids = new ArrayList<>();
        for (TNPFeedGroupChat chat : mList) {
            // Any other checked value, including null, counts as not chosen; calling equals on the
            // literal avoids a null check.
            if ("2".equals(chat.getChecked())) {
                ids.add(chat.getGroupChatId());
            }
        }
        return ids;
    }

    @Override
    public boolean isGroupChatMax() {
        return checkedIds().size() >= MAX_GROUP_CHAT;
    }

    @Override
    public void onRightButtonPressed() {
        Map<String, Object> body = new HashMap<>();
        body.put("feedId", mCardId);
        body.put("groupFeedId", mGroupId);
        // The ids go as a JSON list, which is why the body map holds Object values.
        body.put("groupChatIds", checkedIds());
        mSubscriptions.add(ForumServerCall.post("/user/addGroupChatToForum", body).subscribe(new Action1<String>() {
            @Override
            public void call(String data) {
                if (mView != null) {
                    Activity activity = (Activity) mView.getContext();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mView != null) {
                    com.syvero.tutils.ui.ToastUtil.showTextViewPrompt(throwable.getMessage());
                    // After the error toast the button is re-enabled, so the commit can be tried
                    // again.
                    mView.setButtonEnable();
                }
            }
        }));
    }

    @Override
    public void openCreateGroupChat() {
        TNPCreateGroupChatInput input = new TNPCreateGroupChatInput();
        input.setFeedId(mCardId);
        input.setGroupFeedId(mGroupId);
        input.setName(mGroupName);
        // onSuccess posts to the main looper before reloading, because loadData's callbacks update
        // the view. The null check skips the reload after destruction, and a failure is ignored.
        new ForumProvider().createGroupChat(input, new ToonModelListener<Object>() {
            @Override
            public void onSuccess(Object sender, Object data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            loadData();
                        }
                    }
                });
            }

            @Override
            public void onFail(int code) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroyPresenter() {
        // Pending requests are unsubscribed and the view is dropped, so late callbacks return
        // early.
        mSubscriptions.clear();
        mView = null;
    }
}
