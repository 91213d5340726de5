/*
 * Loads a forum's details together with the viewer's permission on it, shows them, then loads the
 * forum's links, and handles the settings actions the screen offers. The forum JSON, the
 * permission string and the changed flag are shared by every action, so setForumInfoData must run
 * before getForumInfoData, and actions that read the forum only see defaults until that load
 * finishes. Rx requests go into one CompositeSubscription that onDestroyPresenter clears; it also
 * nulls the view, and the callbacks check for that before touching the screen. Successful edits,
 * join-mode changes, group-chat and application results mark the forum as changed and reload it.
 */
package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbeto.router.Resolve;
import com.syvero.forum.R;
import com.syvero.forum.bean.GroupLinkBean;
import com.syvero.forum.bean.ParticipantMemberBean;
import com.syvero.forum.bean.TNPUpdateGroupInputForm;
import com.syvero.forum.bean.group.TNPGetGroupInputForm;
import com.syvero.forum.bean.group.TNPRemoveGroupInput;
import com.syvero.forum.content.content.presenter.TopicTypeManagePresenter;
import com.syvero.forum.content.content.view.TopicTypeManageActivity;
import com.syvero.forum.contract.ForumInfoContract;
import com.syvero.forum.model.ForumMainModel;
import com.syvero.forum.provider.ForumProvider;
import com.syvero.forum.router.FrameModuleRouter;
import com.syvero.forum.view.EditForumActivity;
import com.syvero.forum.view.ForumMembersActivity;
import com.welreren.content.business.dependencies.widgets.dialog.DialogProvider;
import com.welreren.content.business.listener.ToonModelListener;
import com.welreren.content.business.map.MapModuleRouter;
import com.welreren.content.business.report.ReportAssist;
import com.welreren.toon.view.bean.TDialogBean;
import com.welreren.toon.view.bean.TOperateDialogBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Forum information / settings: the forum (group server getGroupInfo) and the viewer's permission
 * on it ("1" creator, "3" member, "0" visitor), its members and links; opens edit, the member list,
 * join applications, the forum's place on the map, group chats and topic types, changes the join mode, quits or (creator) removes the forum, reports it. The screen
 * closes with RESULT_OK when something was changed, quit or removed.
 */
public class ForumInfoPresenter implements ForumInfoContract.Presenter {
    /**
     * onActivityResult reacts only to REQUEST_LINK, REQUEST_EDIT, REQUEST_GROUP_CHAT and
     * REQUEST_APPLIES; results for the other codes are ignored.
     */
    static final int REQUEST_EDIT = 101;
    static final int REQUEST_GROUP_CHAT = 102;
    static final int REQUEST_TOPIC_TYPE = 103;
    static final int REQUEST_REPORT = 104;
    static final int REQUEST_LINK = 200;
    static final int REQUEST_MEMBERS = 105;
    static final int REQUEST_APPLIES = 106;

    private ForumInfoContract.View mView;
    private String mVisitFeedId;
    private String mGroupFeedId;
    /**
     * Null until the first load completes; edit and join-mode changes check it against "1", so
     * they do nothing before then.
     */
    private String mPermissionType;
    /**
     * Starts as an empty object so that every opt lookup made before the load returns its default
     * instead of failing.
     */
    private JSONObject mForum = new JSONObject();
    /**
     * Read only by onBackPressed, which then returns RESULT_OK; quitting and removing the forum
     * set RESULT_OK directly through closeChanged instead.
     */
    private boolean mChanged;
    /**
     * The quitGroup listener's results are posted here so that the view is only touched on the
     * main thread.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /**
     * Clearing this on destroy unsubscribes every pending Rx request; the quitGroup call uses a
     * listener and is not tracked here.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public ForumInfoPresenter(ForumInfoContract.View view) {
        mView = view;
    }

    /**
     * The cast requires the view's context to be an Activity, and it only works while mView is not
     * null.
     */
    private Activity activity() {
        return (Activity) mView.getContext();
    }

    @Override
    public void setForumInfoData(String visitFeedId, String groupFeedId, String fromWhere) {
        // Only the two ids are stored; both are read by every later request, so this must be
        // called before getForumInfoData.
        mVisitFeedId = visitFeedId;
        mGroupFeedId = groupFeedId;
    }

    @Override
    public String getPermissionType() {
        return mPermissionType;
    }

    @Override
    public void getForumInfoData() {
        // The permission result is converted to a Map with Gson, wrapped in a JSONObject and read
        // with optString, so a missing key gives "" and null data gives null.
        Observable<String> permission = new ForumProvider().getPermissionType(mVisitFeedId, mGroupFeedId)
                .map(new rx.functions.Func1<Object, String>() {
                    @Override
                    public String call(Object data) {
                        return data == null ? null : new JSONObject(asMap(data)).optString("permissionType");
                    }
                });
        // zip waits for both the forum and the permission and emits them once as a pair; if either
        // request fails, the error callback runs and nothing is shown.
        mSubscriptions.add(Observable.zip(new ForumMainModel().getForumMainInfo(mGroupFeedId), permission,
                new Func2<String, String, Object[]>() {
                    @Override
                    public Object[] call(String forum, String type) {
                        return new Object[]{forum, type};
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object[]>() {
            @Override
            public void call(Object[] result) {
                // After onDestroyPresenter the view is gone, so a late result is dropped.
                if (mView == null) {
                    return;
                }
                // Forum text that cannot be parsed becomes an empty object, so showForum still
                // runs with default values.
                try {
                    mForum = new JSONObject((String) result[0]);
                } catch (Exception e) {
                    mForum = new JSONObject();
                }
                mPermissionType = (String) result[1];
                showForum();
                // Links are requested only after the forum is shown, and again on every reload.
                loadLinks();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mView != null) {
                    mView.showNoDataView(0, throwable.getMessage(), 0, 0);
                }
            }
        }));
    }

    /**
     * The round trip through toString and Gson turns any JSON-shaped result into a map; Gson reads
     * the map's numbers as Double.
     */
    private static Map<String, Object> asMap(Object data) {
        return new Gson().fromJson(data.toString(), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    private void showForum() {
        // A forum without "enrollType" is treated as join mode "0", the same default onEditInfo
        // passes on.
        String joinMode = mForum.optString("enrollType", "0");
        mView.showAvatar(mForum.optString("avatarId", null));
        mView.showForumName(mForum.optString("title"));
        mView.showForumSubtitle(mForum.optString("subtitle"));
        mView.showForumLevel(mForum.optString("level", "1"));
        mView.setPermissionView(mPermissionType);
        JSONArray members = mForum.optJSONArray("members");
        List<ParticipantMemberBean> list = new ArrayList<>();
        // Each entry of "members" is read as a card id only, so the beans carry no nickname; a
        // missing array gives an empty list and a count of 0.
        for (int i = 0; members != null && i < members.length(); i++) {
            ParticipantMemberBean member = new ParticipantMemberBean();
            member.setCardId(members.optString(i));
            list.add(member);
        }
        mView.showMemberCount(list.size());
        mView.setForumMember(mPermissionType, list);
        mView.setJoinModel(joinModeName(joinMode));
        if (!TextUtils.isEmpty(mForum.optString("address"))) {
            mView.setLocation(mForum.optString("address"));
        }
        JSONArray applies = mForum.optJSONArray("applies");
        // The application count is the length of "applies", passed as text, for example "0" when
        // the array is missing.
        mView.showApplyCount(mPermissionType, joinMode, String.valueOf(applies == null ? 0 : applies.length()));
        JSONArray chats = mForum.optJSONArray("groupChats");
        mView.showGroupChatView(chats != null && chats.length() > 0);
    }

    /**
     * JOIN_MODES and JOIN_MODE_NAMES are read with the same index, so they must stay aligned; an
     * unknown mode such as "7" falls through to the first name.
     */
    private String joinModeName(String joinMode) {
        for (int i = 0; i < CreateForumPresenter.JOIN_MODES.length; i++) {
            if (CreateForumPresenter.JOIN_MODES[i].equals(joinMode)) {
                return mView.getContext().getString(CreateForumPresenter.JOIN_MODE_NAMES[i]);
            }
        }
        return mView.getContext().getString(CreateForumPresenter.JOIN_MODE_NAMES[0]);
    }

    /**
     * ForumServerCall delivers on the main thread, and both null data and a failure show an empty
     * list, so the view always receives a list.
     */
    private void loadLinks() {
        Map<String, String> body = new HashMap<>();
        body.put("groupId", mGroupFeedId);
        mSubscriptions.add(ForumServerCall.post("/user/getGroupLinkerList", body).subscribe(new Action1<String>() {
            @Override
            public void call(String data) {
                if (mView != null) {
                    List<GroupLinkBean> links = data == null ? null : new Gson().<List<GroupLinkBean>>fromJson(data,
                            new TypeToken<List<GroupLinkBean>>() {
                            }.getType());
                    mView.showLinkData(links == null ? new ArrayList<GroupLinkBean>() : links);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mView != null) {
                    mView.showLinkData(new ArrayList<GroupLinkBean>());
                }
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only if a change was made on this screen; otherwise the screen closes
        // with the default result.
        if (mChanged) {
            activity().setResult(Activity.RESULT_OK);
        }
        activity().finish();
    }

    @Override
    public void onEditInfo() {
        // Only the creator ("1") can edit; other viewers, and any viewer before the load
        // completes, get no reaction.
        if (!"1".equals(mPermissionType)) {
            return;
        }
        Intent intent = new Intent(activity(), EditForumActivity.class);
        intent.putExtra("createFeedId", mVisitFeedId);
        intent.putExtra("groupFeedId", mGroupFeedId);
        intent.putExtra("groupName", mForum.optString("title"));
        intent.putExtra("groupDesc", mForum.optString("subtitle"));
        // A null default, rather than "", lets the edit screen tell a missing avatar or background
        // apart from an empty one.
        intent.putExtra("groupAvatar", mForum.optString("avatarId", null));
        intent.putExtra("groupBackgroundUrl", mForum.optString("backgroundId", null));
        intent.putExtra("bbs_type", mForum.optString("bbsType", null));
        intent.putExtra("enrollType", mForum.optString("enrollType", "0"));
        activity().startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    public void onMemberList() {
        new ForumProvider().openGroupMembersActivity(activity(), mVisitFeedId, mGroupFeedId, mForum.optString("title"),
                mPermissionType, mForum.optString("title"), REQUEST_MEMBERS);
    }

    @Override
    public void onMemberItem(AdapterView<?> parent, int position) {
        // Only ParticipantMemberBean items open a frame; any other item at that position is
        // ignored. Beans built in showForum carry no nickname.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ParticipantMemberBean) {
            ParticipantMemberBean member = (ParticipantMemberBean) item;
            new FrameModuleRouter().openFrame(activity(), mVisitFeedId, member.getCardId(), member.getNickname());
        }
    }

    @Override
    public void onApplyList() {
        Intent intent = new Intent(activity(), ForumMembersActivity.class);
        intent.putExtra("visitFeedId", mVisitFeedId);
        intent.putExtra("beVisitFeedId", mGroupFeedId);
        // The same member screen is opened, but this extra makes it show join applications; an OK
        // result reloads the forum.
        intent.putExtra(ForumMembersActivity.EXTRA_APPLIES, true);
        activity().startActivityForResult(intent, REQUEST_APPLIES);
    }

    @Override
    public void onJoinMode() {
        if (!"1".equals(mPermissionType)) {
            return;
        }
        // The options are listed in JOIN_MODE_NAMES order, so the chosen index maps directly to
        // JOIN_MODES.
        List<TDialogBean> list = new ArrayList<>();
        for (int name : CreateForumPresenter.JOIN_MODE_NAMES) {
            list.add(new TDialogBean(mView.getContext().getString(name), 0xFF222222));
        }
        TOperateDialogBean bean = new TOperateDialogBean();
        bean.setBottomStr(mView.getContext().getString(R.string.cancel));
        bean.setListStr(list);
        new DialogProvider().showNewOperateDialog(activity(), bean, new Resolve<Integer>() {
            @Override
            public void call(Integer index) {
                // A null index or an index outside JOIN_MODES leaves the mode unchanged and sends
                // no request.
                if (index != null && index >= 0 && index < CreateForumPresenter.JOIN_MODES.length) {
                    changeJoinMode(CreateForumPresenter.JOIN_MODES[index]);
                }
            }
        });
    }

    private void changeJoinMode(final String joinMode) {
        TNPUpdateGroupInputForm form = new TNPUpdateGroupInputForm();
        form.setGroupFeedId(mGroupFeedId);
        form.setFeedId(mVisitFeedId);
        form.setEnrollType(joinMode);
        mSubscriptions.add(new ForumProvider().updateGroup(form).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (mView != null) {
                            // The flag is set before the reload so that backing out afterwards
                            // still returns RESULT_OK.
                            mChanged = true;
                            getForumInfoData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.showErrorToast(throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void onLocation() {
        // Without an address nothing opens; missing coordinates are passed as 0.
        if (!TextUtils.isEmpty(mForum.optString("address"))) {
            new MapModuleRouter().location(activity(), mForum.optString("address"), mForum.optDouble("lat", 0), mForum.optDouble("lng", 0));
        }
    }

    @Override
    public void onGroupChat() {
        new ForumProvider().openGroupChatChoice(activity(), mVisitFeedId, mGroupFeedId, mForum.optString("title"),
                REQUEST_GROUP_CHAT);
    }

    @Override
    public void onTopicClassify() {
        Intent intent = new Intent(activity(), TopicTypeManageActivity.class);
        intent.putExtra(TopicTypeManagePresenter.EXTRA_FEED_ID, mVisitFeedId);
        intent.putExtra(TopicTypeManagePresenter.EXTRA_GROUP_FEED_ID, mGroupFeedId);
        // Tells the topic type screen whether the viewer is the creator; a null permission counts
        // as not the creator.
        intent.putExtra(TopicTypeManagePresenter.EXTRA_IS_CREATOR, "1".equals(mPermissionType));
        activity().startActivityForResult(intent, REQUEST_TOPIC_TYPE);
    }

    @Override
    public void onQuit() {
        TNPGetGroupInputForm form = new TNPGetGroupInputForm();
        form.setGroupFeedId(mGroupFeedId);
        form.setFeedId(mVisitFeedId);
        // The result arrives through a listener rather than an Observable, so both outcomes are
        // posted to the main thread before the view is touched.
        new ForumProvider().quitGroup(form, new ToonModelListener<Object>() {
            @Override
            public void onSuccess(Object sender, Object data) {
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        closeChanged();
                    }
                });
            }

            @Override
            public void onFail(int code) {
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.showErrorToast(mView.getContext().getString(R.string.content_net_error_toast));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onRemove() {
        TNPRemoveGroupInput input = new TNPRemoveGroupInput();
        input.setGroupFeedId(mGroupFeedId);
        input.setFeedId(mVisitFeedId);
        mSubscriptions.add(new ForumProvider().removeGroup(input).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        closeChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.showErrorToast(throwable.getMessage());
                        }
                    }
                }));
    }

    /**
     * Shared by quit and remove: a gone view means the screen is not closed again.
     */
    private void closeChanged() {
        if (mView != null) {
            activity().setResult(Activity.RESULT_OK);
            activity().finish();
        }
    }

    @Override
    public void onReport() {
        // The forum's avatar id and title are sent together with both feed ids.
        new ReportAssist().commitReport(activity(), mVisitFeedId, mGroupFeedId, mForum.optString("avatarId"),
                mForum.optString("title"), "4", null, REQUEST_REPORT);
    }

    @Override
    public void deleteForumLink(GroupLinkBean link) {
        Map<String, String> body = new HashMap<>();
        body.put("groupId", mGroupFeedId);
        // The link's own id selects the link to delete within the group.
        body.put("id", link.getId());
        mSubscriptions.add(ForumServerCall.post("/user/deleteGroupLinker", body).subscribe(new Action1<String>() {
            @Override
            public void call(String data) {
                if (mView != null) {
                    // On success the whole link list is fetched again rather than the deleted item
                    // being removed locally.
                    loadLinks();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mView != null) {
                    mView.showErrorToast(throwable.getMessage());
                }
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, and results that arrive after destroy, change nothing.
        if (resultCode != Activity.RESULT_OK || mView == null) {
            return;
        }
        if (requestCode == REQUEST_LINK) {
            loadLinks();
        } else if (requestCode == REQUEST_EDIT || requestCode == REQUEST_GROUP_CHAT || requestCode == REQUEST_APPLIES) {
            mChanged = true;
            getForumInfoData();
        }
    }

    @Override
    public void onDestroyPresenter() {
        // clear unsubscribes every pending request but leaves the container usable; mView is
        // nulled so that callbacks already posted skip their work.
        mSubscriptions.clear();
        mView = null;
    }
}
