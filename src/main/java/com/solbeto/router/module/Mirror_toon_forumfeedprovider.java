/*
 * Builds one ForumFeedProvider with newInstance and registers 35 route paths against its public
 * methods. For each path the table holds the Method under path_METHOD, a comma-separated list of
 * argument names under path_AGRS and a matching list of type names under path_TYPES. Every lookup
 * runs in the constructor, so a renamed or retyped provider method makes construction throw
 * instead of failing on a later call. invoke does no work of its own: it passes the path, the
 * wrapper, the provider instance and the whole table to ModuleDelegater.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Routes toon://forumFeedProvider to a ForumFeedProvider instance created once at construction.
 */
public final class Mirror_toon_forumfeedprovider implements IMirror {
    /**
     * Shared by every route; each invoke acts on this single provider instance, so any state the
     * provider keeps persists between calls.
     */
    private final Object original;
    /**
     * A raw HashMap that mixes Method values (_METHOD keys) with String values (_AGRS and _TYPES
     * keys); keys are case-sensitive and are all stored in lowercase.
     */
    private final HashMap mapping;

    public Mirror_toon_forumfeedprovider() throws Exception {
        // Class.newInstance calls the public no-argument constructor; an exception from it
        // propagates out of this constructor, so the mirror is never half-built.
        original = com.syvero.forum.provider.ForumFeedProvider.class.newInstance();
        mapping = new HashMap();

        // Argument names are positional: groupId fills the first String parameter and cardId the
        // second. getgroupfeedbyfeedid below lists the same two names in the opposite order, so
        // each route's list must be read on its own.
        mapping.put("/getgroupaspect_METHOD", original.getClass().getMethod("getGroupAspect", java.lang.String.class, java.lang.String.class));
        mapping.put("/getgroupaspect_AGRS", "groupId,cardId");
        mapping.put("/getgroupaspect_TYPES", "java.lang.String,java.lang.String");

        // getMethod matches on erased parameter classes, so List.class stands for any List; the
        // element type GroupFeed is kept only in the TYPES string.
        mapping.put("/addgroupfeeds_METHOD", original.getClass().getMethod("addGroupFeeds", java.util.List.class));
        mapping.put("/addgroupfeeds_AGRS", "groupFeeds");
        mapping.put("/addgroupfeeds_TYPES", "java.util.List<com.syvero.forum.bean.GroupFeed>");

        // The two overloads of addOrUpdateMyGroup share one Java name, so each gets its own path
        // with a one or two suffix. The parameter class passed to getMethod decides which overload
        // is bound: GroupFeed here and TNPUpdateGroupInputFormOld below.
        mapping.put("/addorupdatemygroupone_METHOD", original.getClass().getMethod("addOrUpdateMyGroup", com.syvero.forum.bean.GroupFeed.class));
        mapping.put("/addorupdatemygroupone_AGRS", "toonGroupFeed");
        mapping.put("/addorupdatemygroupone_TYPES", "com.syvero.forum.bean.GroupFeed");

        mapping.put("/addorupdatemygrouptwo_METHOD", original.getClass().getMethod("addOrUpdateMyGroup", com.syvero.forum.bean.group.TNPUpdateGroupInputFormOld.class));
        mapping.put("/addorupdatemygrouptwo_AGRS", "toonGroupFeed");
        mapping.put("/addorupdatemygrouptwo_TYPES", "com.syvero.forum.bean.group.TNPUpdateGroupInputFormOld");

        mapping.put("/addorupdatemygroups_METHOD", original.getClass().getMethod("addOrUpdateMyGroups", java.util.List.class));
        mapping.put("/addorupdatemygroups_AGRS", "groups");
        mapping.put("/addorupdatemygroups_TYPES", "java.util.List<com.syvero.forum.bean.GroupFeed>");

        mapping.put("/deletemygroup_METHOD", original.getClass().getMethod("deleteMyGroup", com.syvero.forum.bean.GroupFeed.class));
        mapping.put("/deletemygroup_AGRS", "toonGroupFeed");
        mapping.put("/deletemygroup_TYPES", "com.syvero.forum.bean.GroupFeed");

        // For a no-argument method, AGRS and TYPES are both empty strings and getMethod is called
        // with only the name.
        mapping.put("/getgroupfeedid_METHOD", original.getClass().getMethod("getGroupFeedId"));
        mapping.put("/getgroupfeedid_AGRS", "");
        mapping.put("/getgroupfeedid_TYPES", "");

        mapping.put("/getgroupfeedbyfeedid_METHOD", original.getClass().getMethod("getGroupFeedByFeedId", java.lang.String.class, java.lang.String.class));
        mapping.put("/getgroupfeedbyfeedid_AGRS", "cardId,groupId");
        mapping.put("/getgroupfeedbyfeedid_TYPES", "java.lang.String,java.lang.String");

        mapping.put("/getmygroupbyfeedid_METHOD", original.getClass().getMethod("getMyGroupByFeedId", java.lang.String.class, java.lang.String.class));
        mapping.put("/getmygroupbyfeedid_AGRS", "cardFeedId,groupId");
        mapping.put("/getmygroupbyfeedid_TYPES", "java.lang.String,java.lang.String");

        mapping.put("/getmygroupcreaterbyfeedid_METHOD", original.getClass().getMethod("getMyGroupCreaterByFeedId", java.lang.String.class));
        mapping.put("/getmygroupcreaterbyfeedid_AGRS", "groupId");
        mapping.put("/getmygroupcreaterbyfeedid_TYPES", "java.lang.String");

        // Primitive parameters are matched with int.class and written as "int" in TYPES. There are
        // five names for five types; for example, pageIndex is the fourth entry and maps to the
        // first int.
        mapping.put("/getmygroupbypageandsearch_METHOD", original.getClass().getMethod("getMyGroupByPageAndSearch", java.lang.String.class, java.lang.String.class, java.lang.String.class, int.class, int.class));
        mapping.put("/getmygroupbypageandsearch_AGRS", "feedId,remarkName,searchName,pageIndex,pageSize");
        mapping.put("/getmygroupbypageandsearch_TYPES", "java.lang.String,java.lang.String,java.lang.String,int,int");

        // getMyGroupBySearch is overloaded by arity: the one suffix binds the single-String form
        // and the two suffix below binds the three-String form.
        mapping.put("/getmygroupbysearchone_METHOD", original.getClass().getMethod("getMyGroupBySearch", java.lang.String.class));
        mapping.put("/getmygroupbysearchone_AGRS", "searchName");
        mapping.put("/getmygroupbysearchone_TYPES", "java.lang.String");

        mapping.put("/getmygroupbysearchtwo_METHOD", original.getClass().getMethod("getMyGroupBySearch", java.lang.String.class, java.lang.String.class, java.lang.String.class));
        mapping.put("/getmygroupbysearchtwo_AGRS", "feedId,remarkName,searchName");
        mapping.put("/getmygroupbysearchtwo_TYPES", "java.lang.String,java.lang.String,java.lang.String");

        mapping.put("/getgroupbysearch_METHOD", original.getClass().getMethod("getGroupBySearch", java.lang.String.class, java.lang.String.class, java.lang.String.class));
        mapping.put("/getgroupbysearch_AGRS", "feedId,remarkName,searchName");
        mapping.put("/getgroupbysearch_TYPES", "java.lang.String,java.lang.String,java.lang.String");

        mapping.put("/getmygroupcountbysearch_METHOD", original.getClass().getMethod("getMyGroupCountBySearch", java.lang.String.class, java.lang.String.class, java.lang.String.class));
        mapping.put("/getmygroupcountbysearch_AGRS", "feedId,remarkName,searchName");
        mapping.put("/getmygroupcountbysearch_TYPES", "java.lang.String,java.lang.String,java.lang.String");

        mapping.put("/updatemygroupstatus_METHOD", original.getClass().getMethod("updateMyGroupStatus", java.lang.String.class, java.lang.String.class));
        mapping.put("/updatemygroupstatus_AGRS", "feedId,status");
        mapping.put("/updatemygroupstatus_TYPES", "java.lang.String,java.lang.String");

        mapping.put("/getgroupoutputformfeedid_METHOD", original.getClass().getMethod("getGroupOutputFormFeedId", java.lang.String.class));
        mapping.put("/getgroupoutputformfeedid_AGRS", "groupId");
        mapping.put("/getgroupoutputformfeedid_TYPES", "java.lang.String");

        mapping.put("/getcardfeedidlistbyfeedid_METHOD", original.getClass().getMethod("getCardFeedIdListByFeedId", java.lang.String.class));
        mapping.put("/getcardfeedidlistbyfeedid_AGRS", "feedId");
        mapping.put("/getcardfeedidlistbyfeedid_TYPES", "java.lang.String");

        // For the updateGroupBubble overloads, the one suffix takes (String, String, int) and the
        // three suffix takes a List whose element type appears only in TYPES.
        mapping.put("/updategroupbubbleone_METHOD", original.getClass().getMethod("updateGroupBubble", java.lang.String.class, java.lang.String.class, int.class));
        mapping.put("/updategroupbubbleone_AGRS", "cardId,groupId,friendBubbleReadedCount");
        mapping.put("/updategroupbubbleone_TYPES", "java.lang.String,java.lang.String,int");

        mapping.put("/updategroupbubblethree_METHOD", original.getClass().getMethod("updateGroupBubble", java.util.List.class));
        mapping.put("/updategroupbubblethree_AGRS", "resultList");
        mapping.put("/updategroupbubblethree_TYPES", "java.util.List<com.syvero.forum.bean.TNPPluginBubble>");

        mapping.put("/clear_METHOD", original.getClass().getMethod("clear"));
        mapping.put("/clear_AGRS", "");
        mapping.put("/clear_TYPES", "");

        mapping.put("/deletemygroupbycard_METHOD", original.getClass().getMethod("deleteMyGroupByCard", java.lang.String.class));
        mapping.put("/deletemygroupbycard_AGRS", "cardId");
        mapping.put("/deletemygroupbycard_TYPES", "java.lang.String");

        // cardIdList is a List of String ids; as with the other list routes, getMethod sees only
        // List.
        mapping.put("/deletemygroupbycardlist_METHOD", original.getClass().getMethod("deleteMyGroupByCardList", java.util.List.class));
        mapping.put("/deletemygroupbycardlist_AGRS", "cardIdList");
        mapping.put("/deletemygroupbycardlist_TYPES", "java.util.List<java.lang.String>");

        mapping.put("/getdata1_METHOD", original.getClass().getMethod("getData1", java.lang.String.class));
        mapping.put("/getdata1_AGRS", "groupId");
        mapping.put("/getdata1_TYPES", "java.lang.String");

        mapping.put("/getregisteredapps_METHOD", original.getClass().getMethod("getRegisteredApps", java.lang.String.class));
        mapping.put("/getregisteredapps_AGRS", "groupId");
        mapping.put("/getregisteredapps_TYPES", "java.lang.String");

        mapping.put("/getgrouprecommend_METHOD", original.getClass().getMethod("getGroupRecommend", java.lang.String.class));
        mapping.put("/getgrouprecommend_AGRS", "groupId");
        mapping.put("/getgrouprecommend_TYPES", "java.lang.String");

        // Mixed parameter lists keep the same order in all three entries: groupId matches
        // java.lang.String and groupInfo matches TNPGroupOutputForm.
        mapping.put("/addorupdategroupbasicinfo_METHOD", original.getClass().getMethod("addOrUpdateGroupBasicInfo", java.lang.String.class, com.syvero.forum.bean.group.TNPGroupOutputForm.class));
        mapping.put("/addorupdategroupbasicinfo_AGRS", "groupId,groupInfo");
        mapping.put("/addorupdategroupbasicinfo_TYPES", "java.lang.String,com.syvero.forum.bean.group.TNPGroupOutputForm");

        // registerApps is resolved as a raw List; TNPGetListRegisterAppOutput, its element type,
        // is recorded only in TYPES.
        mapping.put("/addorupdategroupregisterapp_METHOD", original.getClass().getMethod("addOrUpdateGroupRegisterApp", java.lang.String.class, java.util.List.class));
        mapping.put("/addorupdategroupregisterapp_AGRS", "groupId,registerApps");
        mapping.put("/addorupdategroupregisterapp_TYPES", "java.lang.String,java.util.List<com.syvero.forum.bean.TNPGetListRegisterAppOutput>");

        // This route and the next both bind to (String, String, TNPGroupCardListOutput), but their
        // AGRS list the two String names in opposite order: groupId,cardId here and cardId,groupId
        // below.
        mapping.put("/insertorupdategroupmember_METHOD", original.getClass().getMethod("insertOrUpdateGroupMember", java.lang.String.class, java.lang.String.class, com.syvero.forum.bean.group.TNPGroupCardListOutput.class));
        mapping.put("/insertorupdategroupmember_AGRS", "groupId,cardId,groupCardListOutput");
        mapping.put("/insertorupdategroupmember_TYPES", "java.lang.String,java.lang.String,com.syvero.forum.bean.group.TNPGroupCardListOutput");

        mapping.put("/insertorupdategroupappmember_METHOD", original.getClass().getMethod("insertOrUpdateGroupAppMember", java.lang.String.class, java.lang.String.class, com.syvero.forum.bean.group.TNPGroupCardListOutput.class));
        mapping.put("/insertorupdategroupappmember_AGRS", "cardId,groupId,groupAppListOutput");
        mapping.put("/insertorupdategroupappmember_TYPES", "java.lang.String,java.lang.String,com.syvero.forum.bean.group.TNPGroupCardListOutput");

        mapping.put("/getgroupmember_METHOD", original.getClass().getMethod("getGroupMember", java.lang.String.class, java.lang.String.class));
        mapping.put("/getgroupmember_AGRS", "cardId,groupId");
        mapping.put("/getgroupmember_TYPES", "java.lang.String,java.lang.String");

        // Routes starting with to take an android.app.Activity as their first argument, named
        // activity in AGRS; the trailing int here is pageIndex.
        mapping.put("/toforumrelationactivity_METHOD", original.getClass().getMethod("toForumRelationActivity", android.app.Activity.class, java.lang.String.class, java.lang.String.class, int.class));
        mapping.put("/toforumrelationactivity_AGRS", "activity,visitFeedId,cardName,pageIndex");
        mapping.put("/toforumrelationactivity_TYPES", "android.app.Activity,java.lang.String,java.lang.String,int");

        mapping.put("/toforummainactivity_METHOD", original.getClass().getMethod("toForumMainActivity", android.app.Activity.class, java.lang.String.class, java.lang.String.class));
        mapping.put("/toforummainactivity_AGRS", "activity,visitFeedId,groupId");
        mapping.put("/toforummainactivity_TYPES", "android.app.Activity,java.lang.String,java.lang.String");

        // The _1 suffix belongs to both the path and the Java method name toForumMainActivity_1,
        // which is a separate five-parameter method, not an overload of toForumMainActivity.
        mapping.put("/toforummainactivity_1_METHOD", original.getClass().getMethod("toForumMainActivity_1", android.app.Activity.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, int.class));
        mapping.put("/toforummainactivity_1_AGRS", "activity,visitFeedId,groupId,source,code");
        mapping.put("/toforummainactivity_1_TYPES", "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,int");

        // The name group_id, with its underscore, is stored exactly as written; AGRS names are not
        // normalised here.
        mapping.put("/getforummaininfo_1_METHOD", original.getClass().getMethod("getForumMainInfo_1", java.lang.String.class));
        mapping.put("/getforummaininfo_1_AGRS", "group_id");
        mapping.put("/getforummaininfo_1_TYPES", "java.lang.String");
    }

    /**
     * METHOD holds the route path, not a Method; it and params go to ModuleDelegater unchanged,
     * together with original and mapping.
     */
    @Override
    public final void invoke(final String METHOD, final ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(METHOD, params, original, mapping);
    }
}
