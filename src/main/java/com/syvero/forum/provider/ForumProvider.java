package com.syvero.forum.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.Pair;

import com.solbeto.router.VPromise;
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
import com.syvero.forum.utils.ForumModelUtil;
import com.syvero.tdns.HttpDns;
import com.welreren.content.business.dependencies.bean.TNPGetGroupMemberCountInput;
import com.welreren.content.business.listener.ToonModelListener;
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
 * the group server calls for other modules. Screens are named by class name so that one screen
 * that is not built yet does not take the whole provider with it.
 */
public class ForumProvider {

    private static final String VIEW = "com.syvero.forum.view.";
    private static final String CONTENT_DETAIL = "com.syvero.forum.content.detail.view.ForumContentDetailActivity";

    // ---------------- screens ----------------

    public void toForumMainActivity_1(Activity activity, String forumId, String group_source, int requestCode) {
        Intent intent = screen(activity, "ForumMainChangeActivity");
        intent.putExtra("forumId", forumId);
        intent.putExtra("group_source", group_source);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openRichDetailActivity(Activity activity, String contentId, String forumId, int visitType, int requestCode) {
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
        Intent intent = new Intent().setClassName(activity, CONTENT_DETAIL);
        intent.putExtra("contentId", code);
        intent.putExtra("cardtype", cardtype);
        activity.startActivity(intent);
    }

    public void toForumRelationActivity(Activity activity, int pageIndex) {
        Intent intent = screen(activity, "ForumRelationActivity");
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
        Intent intent = screen(activity, "CreateForumActivity");
        intent.putExtra("groupMemberList", new ArrayList<Object>(groupMemberList == null ? new ArrayList<Object>() : groupMemberList));
        intent.putExtra("schoolCardId", schoolCardId);
        intent.putExtra("createFeedId", createFeedId);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openGroupMembersActivity(Activity activity, String visitFeedId, String beVisitFeedId, String title,
                                         String aspect, String groupName, int requestCode) {
        Intent intent = screen(activity, "ForumInfoActivity");
        intent.putExtra("visitFeedId", visitFeedId);
        intent.putExtra("beVisitFeedId", beVisitFeedId);
        intent.putExtra("backTitle", title);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openMyCreatedForumActivity(Context context, String formType, String cardFeedId) {
        Intent intent = screen(context, "ForumRelationActivity");
        intent.putExtra("visitFeedId", cardFeedId);
        intent.putExtra("pageIndex", 1);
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
        activity.startActivityForResult(intent, resultCode);
    }

    public void openGroupSettingForH5(Activity activity, String userId, String vFeedId, String sFeedId, int requestCode) {
        Intent intent = screen(activity, "ForumInfoActivity");
        intent.putExtra("visitFeedId", vFeedId);
        intent.putExtra("beVisitFeedId", sFeedId);
        intent.putExtra("open_group_setting_for_h5", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openForumFromWorkBench(Activity activity, String feedId, int source, String title, int requestCode) {
        Intent intent = screen(activity, "ForumRelationActivity");
        intent.putExtra("visitFeedId", feedId);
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
        intent.putExtra("title", groupName);
        activity.startActivityForResult(intent, requestCode);
    }

    public void JumpToSelectForumActivity(Activity activity, ShareContentBean bean) {
        Intent intent = screen(activity, "SelectForumActivity");
        intent.putExtra("shardbean", bean);
        activity.startActivity(intent);
    }

    // ---------------- group server ----------------

    public Observable<Object> getListGroup(TNPGetListGroupInputForm from) {
        return post("/user/getListGroup", from);
    }

    public Observable<Object> getListGroupCard(TNPGetGroupMemberInputForm input) {
        return post("/user/getListGroupCard", input);
    }

    public void getListGroupCard(TNPGetGroupMemberInputForm input, ToonModelListener modelListener, final VPromise promise) {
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
        Map<String, String> body = single("feedId", feedId);
        body.put("type", type);
        return post("/user/updateGroupTypeByFeedId", body);
    }

    // ---------------- forum data of the user ----------------

    public void removeGroupErrorData(VPromise promise) {
        call("/user/removeGroupErrorData", new HashMap<String, String>(), null, promise);
    }

    public void forumIncrement(VPromise promise) {
        call("/user/getListGroup", new HashMap<String, String>(), null, promise);
    }

    public void fullUpdateForumFeeds(VPromise promise) {
        call("/user/getListGroup", new HashMap<String, String>(), null, promise);
    }

    public Observable<Object> IncrementUpDataMyForum(List list) {
        return post("/user/getListGroup", single("feedIds", String.valueOf(list)));
    }

    public Observable<Object> updateForumByFeedId(List feedIds) {
        return post("/user/getListGroup", single("feedIds", String.valueOf(feedIds)));
    }

    public Observable<Object> getMyFeedIdsByForum(String feedId) {
        return post("/user/getListGroup", single("feedId", feedId));
    }

    public Observable<Object> getMyFeedIdsByForumToMyForumBean(String feedId) {
        return post("/user/getListGroup", single("feedId", feedId));
    }

    public Observable<Object> findForumFeedIds() {
        return post("/user/getListGroup", new HashMap<String, String>());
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
        return new Intent().setClassName(context, VIEW + name);
    }

    private static Map<String, String> single(String key, String value) {
        Map<String, String> body = new HashMap<>();
        body.put(key, value);
        return body;
    }

    private Observable<Object> post(String path, Object body) {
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
        post(path, body).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onFail(-1);
                }
                if (promise != null) {
                    promise.reject(e instanceof Exception ? (Exception) e : new Exception(e));
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onNext(Object data) {
                if (listener != null) {
                    listener.onSuccess(null, data);
                }
                if (promise != null) {
                    promise.resolve(data);
                }
            }
        });
    }
}
