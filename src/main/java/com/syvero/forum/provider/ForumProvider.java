/*
 * Opens the forum screens and makes the group server calls that other modules reach through the
 * router, and keeps the user's forums in the local forum tables. Screens are started from intents
 * built by class name, either with screen() or, for the content detail, from its full class name.
 * Each server call goes through post(): it sends a JSON body and turns the answer into its data,
 * or into an error when the code is not 0. Methods that take a listener or a VPromise subscribe
 * through call() at once. Methods that return an Observable leave subscribing to the caller.
 * keepMyForums and updateForumByFeedId write the answer of "/user/getListGroup" through keep()
 * into ForumFeedDBMgr, as group info rows and as rows linking each group to the logged-in card.
 */
package com.syvero.forum.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.Pair;

import com.solbeto.router.VPromise;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.forum.bean.GroupFeed;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.bean.TNPUpdateGroupInputForm;
import com.syvero.forum.bean.group.TNPAcceptJoinGroupInputForm;
import com.syvero.forum.bean.group.TNPApplyJoinGroupInputForm;
import com.syvero.forum.bean.group.TNPCreateGroupChatInput;
import com.syvero.forum.bean.group.TNPCreateGroupRecommendInputForm;
import com.syvero.forum.bean.group.TNPGetGroupByUserInput;
import com.syvero.forum.bean.group.TNPGetGroupInputForm;
import com.syvero.forum.bean.group.TNPGetGroupMemberInputForm;
import com.syvero.forum.bean.group.TNPGetListGroupInputForm;
import com.syvero.forum.bean.group.TNPGetSearchGroupInputForm;
import com.syvero.forum.bean.group.TNPInviteGroupMemberInputForm;
import com.syvero.forum.bean.group.TNPQuitJoinGroupInput;
import com.syvero.forum.bean.group.TNPRemoveGroupInput;
import com.syvero.forum.bean.group.TNPUpdateGroupRecommendInputForm;
import com.syvero.forum.model.ForumFeedDBMgr;
import com.syvero.forum.utils.ForumModelUtil;
import com.syvero.tdns.HttpDns;
import com.welreren.content.business.db.entity.forum.GroupInfo;
import com.welreren.content.business.dependencies.bean.TNPFeed;
import com.welreren.content.business.dependencies.bean.TNPGetGroupMemberCountInput;
import com.welreren.content.business.listener.ToonModelListener;
import com.welreren.content.business.login.util.LoginUtils;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;
import com.welreren.content.business.router.share.bean.ShareContentBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Router provider of the forum module (toon://forumprovider/...): opens the forum screens and makes
 * the group server calls for other modules; the user's forums are kept in the local forum tables
 * (ForumFeedDBMgr) and read from there. Screens are named by class name so that one screen
 * that is not built yet does not take the whole provider with it.
 */
public class ForumProvider {

    /**
     * screen() joins this prefix to a short class name, so the name is checked only when the
     * activity starts. A moved or renamed view class must be changed here by hand.
     */
    private static final String VIEW = "com.syvero.forum.view.";
    /**
     * The detail screen is not under VIEW, so its intents are built from this full name instead of
     * through screen().
     */
    private static final String CONTENT_DETAIL = "com.syvero.forum.content.detail.view.ForumContentDetailActivity";

    // ---------------- screens ----------------

    public void toForumMainActivity_1(Activity activity, String forumId, String group_source, int requestCode) {
        // FrameModuleRouter reaches this method through "/toforummainactivity_1" with a "g_" feed
        // id as forumId. The request code comes back to the caller's onActivityResult.
        Intent intent = screen(activity, "ForumMainChangeActivity");
        intent.putExtra("forumId", forumId);
        intent.putExtra("group_source", group_source);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openRichDetailActivity(Activity activity, String contentId, String forumId, int visitType, int requestCode) {
        // The feed id is passed as null, so the detail screen gets a "feedId" extra whose value is
        // null.
        openRichDetailActivity(activity, contentId, forumId, null, visitType, requestCode);
    }

    public void openRichDetailActivity(Activity activity, String contentId, String forumId, String feedId, int visitType, int requestCode) {
        Intent intent = new Intent().setClassName(activity, CONTENT_DETAIL);
        intent.putExtra("contentId", contentId);
        intent.putExtra("forumId", forumId);
        intent.putExtra("feedId", feedId);
        intent.putExtra("visitType", visitType);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openRichDetailActivity_2(Activity activity, String code, int cardtype) {
        // The code goes in under "contentId" together with cardtype; no forumId or visitType is
        // put, and no result is asked for.
        Intent intent = new Intent().setClassName(activity, CONTENT_DETAIL);
        intent.putExtra("contentId", code);
        intent.putExtra("cardtype", cardtype);
        activity.startActivity(intent);
    }

    public void toForumRelationActivity(Activity activity, int pageIndex) {
        Intent intent = screen(activity, "ForumRelationActivity");
        // The visited card is always the logged-in user's id, not one given by the caller.
        intent.putExtra("visitFeedId", LoginUtils.getInstance().getId());
        intent.putExtra("pageIndex", pageIndex);
        activity.startActivity(intent);
    }

    public void openCreateForumActivity(Activity activity, String createId, String fromWhere, String groupSource, int requestCode) {
        Intent intent = screen(activity, "CreateForumActivity");
        intent.putExtra("createFeedId", createId);
        intent.putExtra("create_group_from_where", fromWhere);
        intent.putExtra("group_source", groupSource);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openCreateForumActivityFromH5(Activity activity, String userId, String createFeedId, String groupName,
                                              String groupDesc, String groupAvatar, String backgroundUrl,
                                              String broadcastCategory, String enrollType, String isSpecifyLocation,
                                              String address, String lat, String lng, String memberListString,
                                              int requestCode) {
        // The values from the H5 page go in as strings, unchanged; the background url goes under
        // the key "groupBackgroundUrl".
        Intent intent = screen(activity, "CreateForumActivity");
        intent.putExtra("userId", userId);
        intent.putExtra("createFeedId", createFeedId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupDesc", groupDesc);
        intent.putExtra("groupAvatar", groupAvatar);
        intent.putExtra("groupBackgroundUrl", backgroundUrl);
        intent.putExtra("broadcastCategory", broadcastCategory);
        intent.putExtra("enrollType", enrollType);
        intent.putExtra("isSpecifyLocation", isSpecifyLocation);
        intent.putExtra("address", address);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("memberListString", memberListString);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openForumCategoryActivity(Activity activity, List groupMemberList, String schoolCardId, String createFeedId, int requestCode) {
        // This opens the same create screen as openCreateForumActivity.
        Intent intent = screen(activity, "CreateForumActivity");
        // The list is copied into an ArrayList so that it goes in as a Serializable extra, and a
        // null list becomes an empty one. Its elements must also be serializable when the intent
        // is parceled.
        intent.putExtra("groupMemberList", new ArrayList<Object>(groupMemberList == null ? new ArrayList<Object>() : groupMemberList));
        intent.putExtra("schoolCardId", schoolCardId);
        intent.putExtra("createFeedId", createFeedId);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openGroupMembersActivity(Activity activity, String visitFeedId, String beVisitFeedId, String title,
                                         String aspect, String groupName, int requestCode) {
        Intent intent = screen(activity, "ForumMembersActivity");
        intent.putExtra("visitFeedId", visitFeedId);
        intent.putExtra("beVisitFeedId", beVisitFeedId);
        // The title goes in under "backTitle".
        intent.putExtra("backTitle", title);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openMyCreatedForumActivity(Context context, String formType, String cardFeedId) {
        Intent intent = screen(context, "ForumRelationActivity");
        intent.putExtra("visitFeedId", cardFeedId);
        intent.putExtra("pageIndex", 1);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws on startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openForumInfoActivity(Activity activity, String visitFeedId, String beVisitFeedId, String backTitle, int resultCode) {
        Intent intent = screen(activity, "ForumInfoActivity");
        intent.putExtra("visitFeedId", visitFeedId);
        intent.putExtra("beVisitFeedId", beVisitFeedId);
        intent.putExtra("backTitle", backTitle);
        // The argument named resultCode is used as the request code.
        activity.startActivityForResult(intent, resultCode);
    }

    public void openGroupSettingForH5(Activity activity, String userId, String vFeedId, String sFeedId, int requestCode) {
        Intent intent = screen(activity, "ForumInfoActivity");
        intent.putExtra("visitFeedId", vFeedId);
        intent.putExtra("beVisitFeedId", sFeedId);
        // This opens the same info screen as openForumInfoActivity; the flag asks it to open as
        // the group setting page for H5.
        intent.putExtra("open_group_setting_for_h5", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openForumFromWorkBench(Activity activity, String feedId, int source, String title, int requestCode) {
        Intent intent = screen(activity, "ForumRelationActivity");
        intent.putExtra("visitFeedId", feedId);
        // The title goes in as "cardName". No pageIndex is put here, unlike
        // openContactForumActivity.
        intent.putExtra("cardName", title);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openContactForumActivity(Activity activity, String feedId, int source, int type, String title, int requestCode) {
        Intent intent = screen(activity, "ForumRelationActivity");
        intent.putExtra("visitFeedId", feedId);
        intent.putExtra("cardName", title);
        intent.putExtra("pageIndex", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openContactForumActivity1(Activity activity, String feedId) {
        Intent intent = screen(activity, "ForumRelationActivity");
        intent.putExtra("visitFeedId", feedId);
        intent.putExtra("pageIndex", 1);
        activity.startActivity(intent);
    }

    public void openGroupChatChoice(Activity activity, String visitFeedId, String beVisitFeedId, String groupName, int requestCode) {
        Intent intent = screen(activity, "ForumAddGroupChatActivity");
        intent.putExtra("visitFeedId", visitFeedId);
        intent.putExtra("beVisitFeedId", beVisitFeedId);
        // The group name goes in under "title".
        intent.putExtra("title", groupName);
        activity.startActivityForResult(intent, requestCode);
    }

    public void JumpToSelectForumActivity(Activity activity, ShareContentBean bean) {
        Intent intent = screen(activity, "SelectForumActivity");
        // The key is "shardbean", spelled as it is here; the receiving screen must read the same
        // key.
        intent.putExtra("shardbean", bean);
        activity.startActivity(intent);
    }

    // ---------------- group server ----------------

    public Observable<Object> getListGroup(TNPGetListGroupInputForm from) {
        // Like every Observable-returning method here, this sends nothing through this class until
        // the caller subscribes.
        return post("/user/getListGroup", from);
    }

    public Observable<Object> getListGroupCard(TNPGetGroupMemberInputForm input) {
        return post("/user/getListGroupCard", input);
    }

    public void getListGroupCard(TNPGetGroupMemberInputForm input, ToonModelListener modelListener, final VPromise promise) {
        // This listener-and-promise overload subscribes at once through call(); the other overload
        // leaves subscribing to the caller.
        call("/user/getListGroupCard", input, modelListener, promise);
    }

    public void acceptJoinGroupRequest(TNPAcceptJoinGroupInputForm input, ToonModelListener modelListener) {
        call("/user/acceptJoinGroupRequest", input, modelListener, null);
    }

    public void addGroupRecommendation(TNPCreateGroupRecommendInputForm input, ToonModelListener modelListener) {
        call("/user/addGroupRecommendation", input, modelListener, null);
    }

    public void applyJoinGroup(TNPApplyJoinGroupInputForm input, ToonModelListener modelListener) {
        call("/user/applyJoinGroup", input, modelListener, null);
    }

    public void getGroupCardByUser(TNPGetGroupByUserInput inputForm, ToonModelListener modelListener) {
        call("/user/getGroupCardByUser", inputForm, modelListener, null);
    }

    public void inviteGroupMember(TNPInviteGroupMemberInputForm inputForm, ToonModelListener modelListener) {
        call("/user/inviteGroupMember", inputForm, modelListener, null);
    }

    public void quitGroup(TNPGetGroupInputForm inputForm, ToonModelListener modelListener) {
        call("/user/quitGroup", inputForm, modelListener, null);
    }

    public void removeGroupMember(TNPGetGroupInputForm inputForm, ToonModelListener modelListener) {
        call("/user/removeGroupMember", inputForm, modelListener, null);
    }

    public Observable<Object> updateGroup(TNPUpdateGroupInputForm inputForm) {
        return post("/user/updateGroup", inputForm);
    }

    public void updateGroupRecommendation(TNPUpdateGroupRecommendInputForm inputForm, ToonModelListener modelListener) {
        call("/user/updateGroupRecommendation", inputForm, modelListener, null);
    }

    public void getGroupMemberCount(TNPGetGroupMemberCountInput inputForm, ToonModelListener modelListener) {
        call("/user/getGroupMemberCount", inputForm, modelListener, null);
    }

    public Observable<Object> getGroupMemberCount(TNPGetGroupMemberCountInput inputForm) {
        return post("/user/getGroupMemberCount", inputForm);
    }

    public void obtainGroupClassifyCategory(VPromise promise) {
        // An empty map is the body. With no listener, the answer reaches only the promise.
        call("/user/obtainGroupClassifyCategory", new HashMap<String, String>(), null, promise);
    }

    public Observable<Object> obtainGroupBroadcastType() {
        return post("/user/obtainGroupBroadcastType", new HashMap<String, String>());
    }

    public Observable<Object> obtainGroupClassifyList() {
        return post("/user/obtainGroupClassifyList", new HashMap<String, String>());
    }

    public void searchGroup(TNPGetSearchGroupInputForm inputForm, ToonModelListener modelListener) {
        call("/user/searchGroup", inputForm, modelListener, null);
    }

    public void getGroupIdByGroupNo(String groupNo, ToonModelListener modelListener) {
        call("/user/getGroupIdByGroupNo", single("groupNo", groupNo), modelListener, null);
    }

    public void createGroupChat(TNPCreateGroupChatInput inputForm, ToonModelListener modelListener) {
        call("/user/createGroupChat", inputForm, modelListener, null);
    }

    public Observable<Object> removeGroup(TNPRemoveGroupInput input) {
        return post("/user/removeGroup", input);
    }

    public void quitJoinGroup(TNPQuitJoinGroupInput inputForm, ToonModelListener modelListener) {
        call("/user/quitJoinGroup", inputForm, modelListener, null);
    }

    public Observable<Object> quitJoinGroup(TNPQuitJoinGroupInput inputForm) {
        return post("/user/quitJoinGroup", inputForm);
    }

    public Observable<Object> updateGroupTypeByFeedId(String feedId, String type) {
        // single() returns a mutable HashMap, so a second key can be added before posting.
        Map<String, String> body = single("feedId", feedId);
        body.put("type", type);
        return post("/user/updateGroupTypeByFeedId", body);
    }

    // ---------------- forum data of the user, kept in the local forum tables ----------------

    public void removeGroupErrorData(VPromise promise) {
        // This server call has no local table work; the promise gets the server's data or the
        // error.
        call("/user/removeGroupErrorData", new HashMap<String, String>(), null, promise);
    }

    public void forumIncrement(VPromise promise) {
        // New or changed forums are added or updated in the tables, and no kept row is removed.
        // The promise resolves with the raw group list.
        call(keepMyForums(false), null, promise);
    }

    public void fullUpdateForumFeeds(VPromise promise) {
        // The card's kept rows are dropped first, so forums the user has left are gone after the
        // update.
        call(keepMyForums(true), null, promise);
    }

    /** Keeps the given forums (MyForumBean) as the user's. */
    public Observable<Object> IncrementUpDataMyForum(List list) {
        // Each item must be a MyForumBean, or the cast throws. The rows are written now, before
        // anyone subscribes; the Observable only emits the same list again.
        String cardFeedId = LoginUtils.getInstance().getId();
        for (Object item : list) {
            MyForumBean bean = (MyForumBean) item;
            ForumFeedDBMgr.getInstance().addOrUpdateMyGroup(bean.getGroupName(), bean.getGroupLogo(), feed(bean.getGroupFeedId(), cardFeedId));
        }
        return Observable.<Object>just(list);
    }

    /** Fetches the user's forums again and keeps the named ones; a named forum the user left is dropped. */
    public Observable<Object> updateForumByFeedId(final List feedIds) {
        final String cardFeedId = LoginUtils.getInstance().getId();
        return post("/user/getListGroup", single("feedId", cardFeedId)).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object data) {
                // Every named id is deleted first, and keep() then adds back only those the server
                // still lists. Example: names [g_1, g_2], server lists g_1 and g_3: both named
                // rows are deleted, g_1 is written again, g_3 is skipped.
                for (Object feedId : feedIds) {
                    ForumFeedDBMgr.getInstance().deleteMyGroup(String.valueOf(feedId), cardFeedId);
                }
                // Matching in keep() uses the list's contains() against the JSON string ids, so
                // the named ids should be strings.
                keep(cardFeedId, data, feedIds);
                return data;
            }
        });
    }

    /** The group feed ids of a card's forums, as kept. */
    public Observable<Object> getMyFeedIdsByForum(String feedId) {
        // The table is read when this method is called, not when the Observable is subscribed.
        return Observable.<Object>just(ForumFeedDBMgr.getInstance().getMyFeedIdsByGroupId(feedId));
    }

    /** A card's forums, as kept, as forum rows. */
    public Observable<Object> getMyFeedIdsByForumToMyForumBean(String feedId) {
        List<MyForumBean> list = new ArrayList<>();
        for (TNPFeed group : ForumFeedDBMgr.getInstance().getGroupBySearch(feedId, null, null)) {
            MyForumBean bean = new MyForumBean();
            bean.setGroupFeedId(group.getFeedId());
            bean.setGroupName(group.getTitle());
            bean.setGroupLogo(group.getAvatarId());
            // Every row is marked joined because it comes from the user's kept forums.
            bean.setJoin(true);
            list.add(bean);
        }
        return Observable.<Object>just(list);
    }

    /** The group feed ids of every kept forum. */
    public Observable<Object> findForumFeedIds() {
        // The table is read at call time, as in getMyFeedIdsByForum.
        return Observable.<Object>just(ForumFeedDBMgr.getInstance().findGroupFeedId());
    }

    /** The user's forums from the group server, kept; a full update first drops the kept ones. */
    public Observable<Object> keepMyForums(final boolean full) {
        final String cardFeedId = LoginUtils.getInstance().getId();
        return post("/user/getListGroup", single("feedId", cardFeedId)).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object data) {
                if (full) {
                    // Only a full update drops the card's rows, and it does so before writing,
                    // inside map. The delete therefore runs only after a successful answer and
                    // only once someone subscribes.
                    ForumFeedDBMgr.getInstance().deleteMyGroupByCard(cardFeedId);
                }
                keep(cardFeedId, data, null);
                return data;
            }
        });
    }

    /** Keeps each group of a group list (all, or those named) as the card's forum, with its info. */
    private static void keep(String cardFeedId, Object data, List only) {
        // The data is turned into text and parsed as a JSON array. An answer that is not an array
        // makes Gson throw inside map, and the subscriber's onError receives it.
        for (JsonElement element : new JsonParser().parse(String.valueOf(data)).getAsJsonArray()) {
            JsonObject group = element.getAsJsonObject();
            String feedId = text(group, "groupFeedId");
            // When only is null, every group is kept; otherwise groups not named are skipped.
            if (only != null && !only.contains(feedId)) {
                continue;
            }
            GroupInfo info = new GroupInfo();
            info.setFeedId(feedId);
            info.setName(text(group, "title"));
            info.setLogo(text(group, "avatarId"));
            info.setSubtitle(text(group, "subtitle"));
            info.setType(text(group, "bbsType"));
            // The member count is the size of the "members" array sent in the list, or 0 when that
            // array is absent.
            info.setMemberCount(group.has("members") ? group.getAsJsonArray("members").size() : 0);
            // The info row is written first; the link to the card then takes the same name and
            // logo.
            ForumFeedDBMgr.getInstance().addOrUpdateGroupInfo(info);
            ForumFeedDBMgr.getInstance().addOrUpdateMyGroup(info.getName(), info.getLogo(), feed(feedId, cardFeedId));
        }
    }

    private static String text(JsonObject object, String key) {
        // A missing key or a JSON null gives null; a nested object or array value would make
        // getAsString throw.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static GroupFeed feed(String feedId, String cardFeedId) {
        GroupFeed feed = new GroupFeed();
        feed.setFeedId(feedId);
        feed.setCardFeedId(cardFeedId);
        return feed;
    }

    public void getForumInfo(String feedId, VPromise promise) {
        call("/user/getGroupInfo", single("feedId", feedId), null, promise);
    }

    public Observable<Object> getPermissionType(String cardFeedId, String groupFeedId) {
        Map<String, String> body = single("cardFeedId", cardFeedId);
        body.put("groupFeedId", groupFeedId);
        return post("/user/getPermissionType", body);
    }

    public Observable<Object> getGroupMaxAspect(String groupFeedId) {
        return post("/user/getPermissionType", single("groupFeedId", groupFeedId));
    }

    // ---------------- helpers ----------------

    private static Intent screen(Context context, String name) {
        // setClassName uses the context's package. A class that is not declared as an activity
        // fails only at startActivity, with ActivityNotFoundException.
        return new Intent().setClassName(context, VIEW + name);
    }

    private static Map<String, String> single(String key, String value) {
        // The map is mutable, so callers can add more keys.
        Map<String, String> body = new HashMap<>();
        body.put(key, value);
        return body;
    }

    private Observable<Object> post(String path, Object body) {
        // The host is resolved through HttpDns on each call. flatMap hands each answer to
        // ForumModelUtil, so only data with code 0 reaches onNext; anything else becomes an error.
        return PhenixRxWrapper.addPostJsonRequest(HttpDns.firstIp("api.forum.example"), path, body)
                .flatMap(new Func1<Pair<PhenixMeta, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<PhenixMeta, Object> data) {
                        return ForumModelUtil.toObservable(data);
                    }
                });
    }

    /** Posts the body; the answer goes to the listener and/or the router promise. */
    private void call(String path, Object body, final ToonModelListener listener, final VPromise promise) {
        // Either sink may be null; each non-null one gets the outcome.
        call(post(path, body), listener, promise);
    }

    private void call(Observable<Object> answer, final ToonModelListener listener, final VPromise promise) {
        // The Subscription is not kept, so callers cannot unsubscribe from a call made here.
        answer.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    // The listener always gets -1, so the server's own code and message reach only
                    // the promise.
                    listener.onFail(-1);
                }
                if (promise != null) {
                    // A Throwable that is not an Exception, such as an Error, is wrapped, because
                    // the promise takes an Exception.
                    promise.reject(e instanceof Exception ? (Exception) e : new Exception(e));
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onNext(Object data) {
                if (listener != null) {
                    // The listener gets null as its first argument and the data second.
                    listener.onSuccess(null, data);
                }
                if (promise != null) {
                    promise.resolve(data);
                }
            }
        });
    }
}
