/*
 * Lets a router reach the forum provider's public methods by string path. The constructor creates
 * one ForumProvider instance and fills a lookup table. Each path prefix, such as /getlistgroup,
 * owns three entries: the reflected Method under the _METHOD suffix, the comma-separated parameter
 * names under _AGRS, and the comma-separated parameter type names under _TYPES. Within each group
 * all three list the parameters in the same order. invoke passes the requested path, the wrapped
 * parameters, the instance and the table to ModuleDelegater.invoke. A method that cannot be found
 * makes the constructor throw, so a signature mismatch shows up when the mirror is created rather
 * than on the first call to that path.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Final and implementing IMirror. Each instance is self-contained: every construction creates its
 * own provider instance and its own table, and nothing is shared between mirrors.
 */
public final class Mirror_toon_forumprovider implements IMirror {

    /**
     * The single ForumProvider instance, held as Object. Every Method in mapping is looked up on
     * its runtime class. That class is exactly ForumProvider because the instance comes from that
     * class literal, and the same instance is handed on with each invoke.
     */
    private final Object original;
    /**
     * Raw HashMap whose values are of two kinds: java.lang.reflect.Method for keys ending in
     * _METHOD and String for keys ending in _AGRS and _TYPES. Whoever reads it must cast by
     * suffix. Within this class it is written only in the constructor.
     */
    private final HashMap mapping;

    /**
     * Declares throws Exception because Class.newInstance and getMethod both throw checked
     * exceptions. newInstance needs an accessible no-argument constructor on ForumProvider.
     * getMethod throws NoSuchMethodException unless the name and the exact parameter classes match
     * a public method, inherited ones included. Either failure aborts construction, so no
     * half-filled mirror is ever returned.
     */
    public Mirror_toon_forumprovider() throws Exception {
        // Class.newInstance can also rethrow any exception raised by ForumProvider's constructor,
        // even a checked one it does not declare. The instance must exist before the lookups
        // below, because each of them calls original.getClass().
        this.original = com.syvero.forum.provider.ForumProvider.class.newInstance();
        // Filled below in a fixed order. A later put with a key that already exists replaces the
        // earlier value instead of adding a second entry.
        this.mapping = new HashMap();

        {
            // Each entry sits in its own brace scope so that key and val can be declared again in
            // the next block. The key is the lowercase path /toforummainactivity_1 plus a suffix,
            // and the next two blocks reuse that prefix.
            String key = "/toforummainactivity_1_METHOD";
            // getMethod matches parameter classes exactly, so int.class must be the primitive;
            // Integer.class would not find this method. The four classes correspond one-to-one, in
            // order, to activity, forumId, group_source and requestCode in the next entry.
            Method val = original.getClass().getMethod("toForumMainActivity_1", android.app.Activity.class, java.lang.String.class, java.lang.String.class, int.class);
            mapping.put(key, val);
        }
        {
            String key = "/toforummainactivity_1_AGRS";
            // Names follow the order of the parameter classes above and are stored exactly as
            // written. group_source keeps its underscore even though the other names here are
            // camelCase.
            String val = "activity,forumId,group_source,requestCode";
            mapping.put(key, val);
        }
        {
            String key = "/toforummainactivity_1_TYPES";
            // Primitive parameters are written as int, not java.lang.Integer, matching the
            // int.class used in the lookup for this path.
            String val = "android.app.Activity,java.lang.String,java.lang.String,int";
            mapping.put(key, val);
        }

        {
            String key = "/openrichdetailactivity_METHOD";
            // This five-parameter openRichDetailActivity is stored under /openrichdetailactivity.
            // A later block puts the same three keys again for a six-parameter overload. Because
            // HashMap.put replaces, the later values are the ones left after construction. The
            // lookup here still runs, so the constructor still throws if this overload is missing.
            Method val = original.getClass().getMethod("openRichDetailActivity", android.app.Activity.class, java.lang.String.class, java.lang.String.class, int.class, int.class);
            mapping.put(key, val);
        }
        {
            String key = "/openrichdetailactivity_AGRS";
            String val = "activity,contentId,forumId,visitType,requestCode";
            mapping.put(key, val);
        }
        {
            String key = "/openrichdetailactivity_TYPES";
            String val = "android.app.Activity,java.lang.String,java.lang.String,int,int";
            mapping.put(key, val);
        }

        {
            String key = "/toforumrelationactivity_METHOD";
            // Two parameters. pageIndex is a primitive int, which is why the _TYPES entry for this
            // path lists int rather than a wrapper class.
            Method val = original.getClass().getMethod("toForumRelationActivity", android.app.Activity.class, int.class);
            mapping.put(key, val);
        }
        {
            String key = "/toforumrelationactivity_AGRS";
            String val = "activity,pageIndex";
            mapping.put(key, val);
        }
        {
            String key = "/toforumrelationactivity_TYPES";
            String val = "android.app.Activity,int";
            mapping.put(key, val);
        }

        {
            String key = "/opencreateforumactivity_METHOD";
            // Three consecutive Strings come before the int. getMethod sees only their count and
            // position, so the order of createId, fromWhere and groupSource is carried only by the
            // _AGRS entry below.
            Method val = original.getClass().getMethod("openCreateForumActivity", android.app.Activity.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, int.class);
            mapping.put(key, val);
        }
        {
            String key = "/opencreateforumactivity_AGRS";
            String val = "activity,createId,fromWhere,groupSource,requestCode";
            mapping.put(key, val);
        }
        {
            String key = "/opencreateforumactivity_TYPES";
            String val = "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,int";
            mapping.put(key, val);
        }

        {
            String key = "/openforumcategoryactivity_METHOD";
            // The lookup uses the erased java.util.List.class because reflection on parameter
            // classes cannot see generic arguments. The _TYPES entry below still writes the
            // element type in angle brackets, so it carries more detail than the Method signature.
            Method val = original.getClass().getMethod("openForumCategoryActivity", android.app.Activity.class, java.util.List.class, java.lang.String.class, java.lang.String.class, int.class);
            mapping.put(key, val);
        }
        {
            String key = "/openforumcategoryactivity_AGRS";
            String val = "activity,groupMemberList,schoolCardId,createFeedId,requestCode";
            mapping.put(key, val);
        }
        {
            String key = "/openforumcategoryactivity_TYPES";
            // None of the generic types recorded in this class has more than one type argument. So
            // no angle brackets contain a comma, and the number of commas in every _TYPES string
            // is one less than the parameter count.
            String val = "android.app.Activity,java.util.List<com.syvero.forum.bean.group.TNPInviteGroupMemberInput>,java.lang.String,java.lang.String,int";
            mapping.put(key, val);
        }

        {
            String key = "/opencreateforumactivityfromh5_METHOD";
            // Fifteen parameters: activity first, then thirteen Strings, then requestCode as a
            // final int. Values such as isSpecifyLocation, lat and lng are declared String, so
            // their type entries read java.lang.String. Counting from one, lat is the twelfth name
            // below and the twelfth class here, and both are String.
            Method val = original.getClass().getMethod("openCreateForumActivityFromH5", android.app.Activity.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, int.class);
            mapping.put(key, val);
        }
        {
            String key = "/opencreateforumactivityfromh5_AGRS";
            // All three lists must agree in length. Here they hold 15 names, 15 classes in the
            // lookup above and 15 type names below, in the same order.
            String val = "activity,userId,createFeedId,groupName,groupDesc,groupAvatar,backgroundUrl,broadcastCategory,enrollType,isSpecifyLocation,address,lat,lng,memberListString,requestCode";
            mapping.put(key, val);
        }
        {
            String key = "/opencreateforumactivityfromh5_TYPES";
            String val = "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,int";
            mapping.put(key, val);
        }

        {
            String key = "/opengroupmembersactivity_METHOD";
            // The final int of this method is recorded under the name resultCode, while
            // neighbouring paths call their final int requestCode. The name list keeps it exactly
            // as written.
            Method val = original.getClass().getMethod("openGroupMembersActivity", android.app.Activity.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, int.class);
            mapping.put(key, val);
        }
        {
            String key = "/opengroupmembersactivity_AGRS";
            String val = "activity,fromFeedId,toFeedId,backTitle,permissionType,groupName,resultCode";
            mapping.put(key, val);
        }
        {
            String key = "/opengroupmembersactivity_TYPES";
            String val = "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,int";
            mapping.put(key, val);
        }

        {
            String key = "/openmycreatedforumactivity_METHOD";
            // The first parameter is android.content.Context, not Activity. getMethod requires the
            // declared class, so passing Activity.class here would find nothing, even though
            // Activity is a subclass of Context.
            Method val = original.getClass().getMethod("openMyCreatedForumActivity", android.content.Context.class, java.lang.String.class, java.lang.String.class);
            mapping.put(key, val);
        }
        {
            String key = "/openmycreatedforumactivity_AGRS";
            String val = "context,formType,cardFeedId";
            mapping.put(key, val);
        }
        {
            String key = "/openmycreatedforumactivity_TYPES";
            String val = "android.content.Context,java.lang.String,java.lang.String";
            mapping.put(key, val);
        }

        {
            String key = "/openforuminfoactivity_METHOD";
            Method val = original.getClass().getMethod("openForumInfoActivity", android.app.Activity.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, int.class);
            mapping.put(key, val);
        }
        {
            String key = "/openforuminfoactivity_AGRS";
            String val = "activity,visitFeedId,beVisitFeedId,backTitle,resultCode";
            mapping.put(key, val);
        }
        {
            String key = "/openforuminfoactivity_TYPES";
            String val = "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,int";
            mapping.put(key, val);
        }

        {
            String key = "/opengroupsettingforh5_METHOD";
            // Same shape as the forum info path below: one Activity, three Strings and a final
            // int. Only the method name and the recorded names differ.
            Method val = original.getClass().getMethod("openGroupSettingForH5", android.app.Activity.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, int.class);
            mapping.put(key, val);
        }
        {
            String key = "/opengroupsettingforh5_AGRS";
            String val = "activity,userId,vFeedId,sFeedId,requestCode";
            mapping.put(key, val);
        }
        {
            String key = "/opengroupsettingforh5_TYPES";
            String val = "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,int";
            mapping.put(key, val);
        }

        {
            String key = "/getlistgroup_METHOD";
            // A single parameter, an input form from the bean.group package. Its recorded name is
            // from.
            Method val = original.getClass().getMethod("getListGroup", com.syvero.forum.bean.group.TNPGetListGroupInputForm.class);
            mapping.put(key, val);
        }
        {
            String key = "/getlistgroup_AGRS";
            String val = "from";
            mapping.put(key, val);
        }
        {
            String key = "/getlistgroup_TYPES";
            String val = "com.syvero.forum.bean.group.TNPGetListGroupInputForm";
            mapping.put(key, val);
        }

        {
            String key = "/getlistgroupcard_METHOD";
            // Three parameters: an input form, a ToonModelListener and a
            // com.solbeto.router.VPromise. The listener is looked up by its raw class, while the
            // _TYPES entry keeps its generic argument TNPGroupCardListOutput.
            Method val = original.getClass().getMethod("getListGroupCard", com.syvero.forum.bean.group.TNPGetGroupMemberInputForm.class, com.welreren.content.business.listener.ToonModelListener.class, com.solbeto.router.VPromise.class);
            mapping.put(key, val);
        }
        {
            String key = "/getlistgroupcard_AGRS";
            String val = "input,modelListener,promise";
            mapping.put(key, val);
        }
        {
            String key = "/getlistgroupcard_TYPES";
            String val = "com.syvero.forum.bean.group.TNPGetGroupMemberInputForm,com.welreren.content.business.listener.ToonModelListener<com.syvero.forum.bean.group.TNPGroupCardListOutput>,com.solbeto.router.VPromise";
            mapping.put(key, val);
        }

        {
            String key = "/getlistgroupcardrx_METHOD";
            // Same method name, getListGroupCard, as the block above, but the one-parameter
            // overload. Because getMethod selects by parameter classes, the two overloads are
            // stored under separate paths, /getlistgroupcard and /getlistgroupcardrx, and do not
            // collide.
            Method val = original.getClass().getMethod("getListGroupCard", com.syvero.forum.bean.group.TNPGetGroupMemberInputForm.class);
            mapping.put(key, val);
        }
        {
            String key = "/getlistgroupcardrx_AGRS";
            String val = "input";
            mapping.put(key, val);
        }
        {
            String key = "/getlistgroupcardrx_TYPES";
            String val = "com.syvero.forum.bean.group.TNPGetGroupMemberInputForm";
            mapping.put(key, val);
        }

        {
            String key = "/acceptjoingrouprequest_METHOD";
            // From here on many group operations take an input form and a ToonModelListener. The
            // listener's generic argument changes from path to path, java.lang.Object here, and is
            // recorded only in the _TYPES string.
            Method val = original.getClass().getMethod("acceptJoinGroupRequest", com.syvero.forum.bean.group.TNPAcceptJoinGroupInputForm.class, com.welreren.content.business.listener.ToonModelListener.class);
            mapping.put(key, val);
        }
        {
            String key = "/acceptjoingrouprequest_AGRS";
            String val = "input,modelListener";
            mapping.put(key, val);
        }
        {
            String key = "/acceptjoingrouprequest_TYPES";
            String val = "com.syvero.forum.bean.group.TNPAcceptJoinGroupInputForm,com.welreren.content.business.listener.ToonModelListener<java.lang.Object>";
            mapping.put(key, val);
        }

        {
            String key = "/addgrouprecommendation_METHOD";
            Method val = original.getClass().getMethod("addGroupRecommendation", com.syvero.forum.bean.group.TNPCreateGroupRecommendInputForm.class, com.welreren.content.business.listener.ToonModelListener.class);
            mapping.put(key, val);
        }
        {
            String key = "/addgrouprecommendation_AGRS";
            String val = "input,modelListener";
            mapping.put(key, val);
        }
        {
            String key = "/addgrouprecommendation_TYPES";
            String val = "com.syvero.forum.bean.group.TNPCreateGroupRecommendInputForm,com.welreren.content.business.listener.ToonModelListener<java.lang.Object>";
            mapping.put(key, val);
        }

        {
            String key = "/applyjoingroup_METHOD";
            // The listener for this path is recorded with TNPGroupAcceptJoinOutputForm as its
            // generic argument, while the lookup itself uses the raw listener class.
            Method val = original.getClass().getMethod("applyJoinGroup", com.syvero.forum.bean.group.TNPApplyJoinGroupInputForm.class, com.welreren.content.business.listener.ToonModelListener.class);
            mapping.put(key, val);
        }
        {
            String key = "/applyjoingroup_AGRS";
            String val = "input,modelListener";
            mapping.put(key, val);
        }
        {
            String key = "/applyjoingroup_TYPES";
            String val = "com.syvero.forum.bean.group.TNPApplyJoinGroupInputForm,com.welreren.content.business.listener.ToonModelListener<com.syvero.forum.bean.group.TNPGroupAcceptJoinOutputForm>";
            mapping.put(key, val);
        }

        {
            String key = "/getgroupcardbyuser_METHOD";
            Method val = original.getClass().getMethod("getGroupCardByUser", com.syvero.forum.bean.group.TNPGetGroupByUserInput.class, com.welreren.content.business.listener.ToonModelListener.class);
            mapping.put(key, val);
        }
        {
            String key = "/getgroupcardbyuser_AGRS";
            String val = "inputForm,modelListener";
            mapping.put(key, val);
        }
        {
            String key = "/getgroupcardbyuser_TYPES";
            String val = "com.syvero.forum.bean.group.TNPGetGroupByUserInput,com.welreren.content.business.listener.ToonModelListener<com.syvero.forum.bean.group.TNPGroupCardByUserMapOutput>";
            mapping.put(key, val);
        }

        {
            String key = "/invitegroupmember_METHOD";
            // The listener's generic argument, TNPGroupMemberInviteOutput, appears only in the
            // _TYPES string for this path.
            Method val = original.getClass().getMethod("inviteGroupMember", com.syvero.forum.bean.group.TNPInviteGroupMemberInputForm.class, com.welreren.content.business.listener.ToonModelListener.class);
            mapping.put(key, val);
        }
        {
            String key = "/invitegroupmember_AGRS";
            String val = "inputForm,modelListener";
            mapping.put(key, val);
        }
        {
            String key = "/invitegroupmember_TYPES";
            String val = "com.syvero.forum.bean.group.TNPInviteGroupMemberInputForm,com.welreren.content.business.listener.ToonModelListener<com.syvero.forum.bean.group.TNPGroupMemberInviteOutput>";
            mapping.put(key, val);
        }

        {
            String key = "/quitgroup_METHOD";
            // quitGroup and removeGroupMember take the same input class, TNPGetGroupInputForm.
            // Only the method name and the listener's recorded generic argument tell the two paths
            // apart.
            Method val = original.getClass().getMethod("quitGroup", com.syvero.forum.bean.group.TNPGetGroupInputForm.class, com.welreren.content.business.listener.ToonModelListener.class);
            mapping.put(key, val);
        }
        {
            String key = "/quitgroup_AGRS";
            String val = "inputForm,modelListener";
            mapping.put(key, val);
        }
        {
            String key = "/quitgroup_TYPES";
            String val = "com.syvero.forum.bean.group.TNPGetGroupInputForm,com.welreren.content.business.listener.ToonModelListener<java.lang.Object>";
            mapping.put(key, val);
        }

        {
            String key = "/removegroupmember_METHOD";
            Method val = original.getClass().getMethod("removeGroupMember", com.syvero.forum.bean.group.TNPGetGroupInputForm.class, com.welreren.content.business.listener.ToonModelListener.class);
            mapping.put(key, val);
        }
        {
            String key = "/removegroupmember_AGRS";
            String val = "inputForm,modelListener";
            mapping.put(key, val);
        }
        {
            String key = "/removegroupmember_TYPES";
            String val = "com.syvero.forum.bean.group.TNPGetGroupInputForm,com.welreren.content.business.listener.ToonModelListener<com.syvero.forum.bean.group.TNPGroupTimeStampOutputForm>";
            mapping.put(key, val);
        }

        {
            String key = "/updategroup_METHOD";
            // Unlike most group operations, this one takes no ToonModelListener. Its input class
            // is in com.syvero.forum.bean, not in the bean.group package.
            Method val = original.getClass().getMethod("updateGroup", com.syvero.forum.bean.TNPUpdateGroupInputForm.class);
            mapping.put(key, val);
        }
        {
            String key = "/updategroup_AGRS";
            String val = "inputForm";
            mapping.put(key, val);
        }
        {
            String key = "/updategroup_TYPES";
            String val = "com.syvero.forum.bean.TNPUpdateGroupInputForm";
            mapping.put(key, val);
        }

        {
            String key = "/updategrouprecommendation_METHOD";
            Method val = original.getClass().getMethod("updateGroupRecommendation", com.syvero.forum.bean.group.TNPUpdateGroupRecommendInputForm.class, com.welreren.content.business.listener.ToonModelListener.class);
            mapping.put(key, val);
        }
        {
            String key = "/updategrouprecommendation_AGRS";
            String val = "inputForm,modelListener";
            mapping.put(key, val);
        }
        {
            String key = "/updategrouprecommendation_TYPES";
            String val = "com.syvero.forum.bean.group.TNPUpdateGroupRecommendInputForm,com.welreren.content.business.listener.ToonModelListener<java.lang.Object>";
            mapping.put(key, val);
        }

        {
            String key = "/getgroupmembercount_METHOD";
            // The input class and the listener both come from com.welreren packages rather than
            // com.syvero.forum.bean. They must be resolvable when this class literal runs, or
            // construction fails.
            Method val = original.getClass().getMethod("getGroupMemberCount", com.welreren.content.business.dependencies.bean.TNPGetGroupMemberCountInput.class, com.welreren.content.business.listener.ToonModelListener.class);
            mapping.put(key, val);
        }
        {
            String key = "/getgroupmembercount_AGRS";
            String val = "inputForm,modelListener";
            mapping.put(key, val);
        }
        {
            String key = "/getgroupmembercount_TYPES";
            String val = "com.welreren.content.business.dependencies.bean.TNPGetGroupMemberCountInput,com.welreren.content.business.listener.ToonModelListener<com.welreren.content.business.dependencies.bean.TNPGetGroupMemberCountOutput>";
            mapping.put(key, val);
        }

        {
            String key = "/getgroupmembercountrx_METHOD";
            // The one-parameter overload of getGroupMemberCount, kept under the separate
            // /getgroupmembercountrx path so that it does not replace the two-parameter entry
            // above.
            Method val = original.getClass().getMethod("getGroupMemberCount", com.welreren.content.business.dependencies.bean.TNPGetGroupMemberCountInput.class);
            mapping.put(key, val);
        }
        {
            String key = "/getgroupmembercountrx_AGRS";
            String val = "inputForm";
            mapping.put(key, val);
        }
        {
            String key = "/getgroupmembercountrx_TYPES";
            String val = "com.welreren.content.business.dependencies.bean.TNPGetGroupMemberCountInput";
            mapping.put(key, val);
        }

        {
            String key = "/obtaingroupclassifycategory_METHOD";
            // The only parameter is a VPromise, recorded under the name promise. No input form is
            // needed.
            Method val = original.getClass().getMethod("obtainGroupClassifyCategory", com.solbeto.router.VPromise.class);
            mapping.put(key, val);
        }
        {
            String key = "/obtaingroupclassifycategory_AGRS";
            String val = "promise";
            mapping.put(key, val);
        }
        {
            String key = "/obtaingroupclassifycategory_TYPES";
            String val = "com.solbeto.router.VPromise";
            mapping.put(key, val);
        }

        {
            String key = "/obtaingroupbroadcasttype_METHOD";
            // getMethod is called with the name alone, so it matches only the zero-parameter
            // overload. The _AGRS and _TYPES entries for this path list no names.
            Method val = original.getClass().getMethod("obtainGroupBroadcastType");
            mapping.put(key, val);
        }
        {
            String key = "/obtaingroupbroadcasttype_AGRS";
            String val = "";
            mapping.put(key, val);
        }
        {
            String key = "/obtaingroupbroadcasttype_TYPES";
            String val = "";
            mapping.put(key, val);
        }

        {
            String key = "/obtaingroupclassifylist_METHOD";
            // Another zero-parameter method; as above, its name and type entries list nothing.
            Method val = original.getClass().getMethod("obtainGroupClassifyList");
            mapping.put(key, val);
        }
        {
            String key = "/obtaingroupclassifylist_AGRS";
            String val = "";
            mapping.put(key, val);
        }
        {
            String key = "/obtaingroupclassifylist_TYPES";
            String val = "";
            mapping.put(key, val);
        }

        {
            String key = "/searchgroup_METHOD";
            Method val = original.getClass().getMethod("searchGroup", com.syvero.forum.bean.group.TNPGetSearchGroupInputForm.class, com.welreren.content.business.listener.ToonModelListener.class);
            mapping.put(key, val);
        }
        {
            String key = "/searchgroup_AGRS";
            String val = "inputForm,modelListener";
            mapping.put(key, val);
        }
        {
            String key = "/searchgroup_TYPES";
            String val = "com.syvero.forum.bean.group.TNPGetSearchGroupInputForm,com.welreren.content.business.listener.ToonModelListener<com.syvero.forum.bean.group.TNPGroupListOutput>";
            mapping.put(key, val);
        }

        {
            String key = "/getgroupidbygroupno_METHOD";
            // The first parameter is a plain String, not an input form. The listener's recorded
            // generic argument is java.lang.String.
            Method val = original.getClass().getMethod("getGroupIdByGroupNo", java.lang.String.class, com.welreren.content.business.listener.ToonModelListener.class);
            mapping.put(key, val);
        }
        {
            String key = "/getgroupidbygroupno_AGRS";
            String val = "groupNo,modelListener";
            mapping.put(key, val);
        }
        {
            String key = "/getgroupidbygroupno_TYPES";
            String val = "java.lang.String,com.welreren.content.business.listener.ToonModelListener<java.lang.String>";
            mapping.put(key, val);
        }

        {
            String key = "/creategroupchat_METHOD";
            Method val = original.getClass().getMethod("createGroupChat", com.syvero.forum.bean.group.TNPCreateGroupChatInput.class, com.welreren.content.business.listener.ToonModelListener.class);
            mapping.put(key, val);
        }
        {
            String key = "/creategroupchat_AGRS";
            String val = "inputForm,modelListener";
            mapping.put(key, val);
        }
        {
            String key = "/creategroupchat_TYPES";
            String val = "com.syvero.forum.bean.group.TNPCreateGroupChatInput,com.welreren.content.business.listener.ToonModelListener<java.lang.Object>";
            mapping.put(key, val);
        }

        {
            String key = "/removegroup_METHOD";
            // One parameter, with no listener and no promise in the signature.
            Method val = original.getClass().getMethod("removeGroup", com.syvero.forum.bean.group.TNPRemoveGroupInput.class);
            mapping.put(key, val);
        }
        {
            String key = "/removegroup_AGRS";
            String val = "input";
            mapping.put(key, val);
        }
        {
            String key = "/removegroup_TYPES";
            String val = "com.syvero.forum.bean.group.TNPRemoveGroupInput";
            mapping.put(key, val);
        }

        {
            String key = "/quitjoingroup_METHOD";
            Method val = original.getClass().getMethod("quitJoinGroup", com.syvero.forum.bean.group.TNPQuitJoinGroupInput.class, com.welreren.content.business.listener.ToonModelListener.class);
            mapping.put(key, val);
        }
        {
            String key = "/quitjoingroup_AGRS";
            String val = "inputForm,modelListener";
            mapping.put(key, val);
        }
        {
            String key = "/quitjoingroup_TYPES";
            String val = "com.syvero.forum.bean.group.TNPQuitJoinGroupInput,com.welreren.content.business.listener.ToonModelListener<java.lang.Object>";
            mapping.put(key, val);
        }

        {
            String key = "/quitjoingrouprx_METHOD";
            // The one-parameter overload of quitJoinGroup. It is kept apart from the two-parameter
            // version above by the rx suffix on its path.
            Method val = original.getClass().getMethod("quitJoinGroup", com.syvero.forum.bean.group.TNPQuitJoinGroupInput.class);
            mapping.put(key, val);
        }
        {
            String key = "/quitjoingrouprx_AGRS";
            String val = "inputForm";
            mapping.put(key, val);
        }
        {
            String key = "/quitjoingrouprx_TYPES";
            String val = "com.syvero.forum.bean.group.TNPQuitJoinGroupInput";
            mapping.put(key, val);
        }

        {
            String key = "/updategrouptypebyfeedid_METHOD";
            // Two String parameters, feedId and type. Their order is fixed by the Method
            // signature, and the name and type entries repeat it.
            Method val = original.getClass().getMethod("updateGroupTypeByFeedId", java.lang.String.class, java.lang.String.class);
            mapping.put(key, val);
        }
        {
            String key = "/updategrouptypebyfeedid_AGRS";
            String val = "feedId,type";
            mapping.put(key, val);
        }
        {
            String key = "/updategrouptypebyfeedid_TYPES";
            String val = "java.lang.String,java.lang.String";
            mapping.put(key, val);
        }

        {
            String key = "/removegrouperrordata_METHOD";
            // The only parameter is a VPromise, the same shape as the category and increment
            // paths.
            Method val = original.getClass().getMethod("removeGroupErrorData", com.solbeto.router.VPromise.class);
            mapping.put(key, val);
        }
        {
            String key = "/removegrouperrordata_AGRS";
            String val = "promise";
            mapping.put(key, val);
        }
        {
            String key = "/removegrouperrordata_TYPES";
            String val = "com.solbeto.router.VPromise";
            mapping.put(key, val);
        }

        {
            String key = "/openforumfromworkbench_METHOD";
            // The int source sits between two Strings. getMethod matches by position, so the order
            // Activity, String, int, String, int must stay as declared in ForumProvider, and the
            // name and type lists repeat it.
            Method val = original.getClass().getMethod("openForumFromWorkBench", android.app.Activity.class, java.lang.String.class, int.class, java.lang.String.class, int.class);
            mapping.put(key, val);
        }
        {
            String key = "/openforumfromworkbench_AGRS";
            String val = "activity,feedId,source,title,requestCode";
            mapping.put(key, val);
        }
        {
            String key = "/openforumfromworkbench_TYPES";
            String val = "android.app.Activity,java.lang.String,int,java.lang.String,int";
            mapping.put(key, val);
        }

        {
            String key = "/opencontactforumactivity_METHOD";
            // Same leading shape as the workbench path, but it adds a second int, type, before
            // title, for six parameters in all.
            Method val = original.getClass().getMethod("openContactForumActivity", android.app.Activity.class, java.lang.String.class, int.class, int.class, java.lang.String.class, int.class);
            mapping.put(key, val);
        }
        {
            String key = "/opencontactforumactivity_AGRS";
            String val = "activity,feedId,source,type,title,requestCode";
            mapping.put(key, val);
        }
        {
            String key = "/opencontactforumactivity_TYPES";
            String val = "android.app.Activity,java.lang.String,int,int,java.lang.String,int";
            mapping.put(key, val);
        }

        {
            String key = "/opencontactforumactivity1_METHOD";
            // openContactForumActivity1 is a separate method name, not an overload of
            // openContactForumActivity, so it gets its own path ending in 1.
            Method val = original.getClass().getMethod("openContactForumActivity1", android.app.Activity.class, java.lang.String.class);
            mapping.put(key, val);
        }
        {
            String key = "/opencontactforumactivity1_AGRS";
            String val = "activity,feedId";
            mapping.put(key, val);
        }
        {
            String key = "/opencontactforumactivity1_TYPES";
            String val = "android.app.Activity,java.lang.String";
            mapping.put(key, val);
        }

        {
            String key = "/forumincrement_METHOD";
            Method val = original.getClass().getMethod("forumIncrement", com.solbeto.router.VPromise.class);
            mapping.put(key, val);
        }
        {
            String key = "/forumincrement_AGRS";
            String val = "promise";
            mapping.put(key, val);
        }
        {
            String key = "/forumincrement_TYPES";
            String val = "com.solbeto.router.VPromise";
            mapping.put(key, val);
        }

        {
            String key = "/fullupdateforumfeeds_METHOD";
            Method val = original.getClass().getMethod("fullUpdateForumFeeds", com.solbeto.router.VPromise.class);
            mapping.put(key, val);
        }
        {
            String key = "/fullupdateforumfeeds_AGRS";
            String val = "promise";
            mapping.put(key, val);
        }
        {
            String key = "/fullupdateforumfeeds_TYPES";
            String val = "com.solbeto.router.VPromise";
            mapping.put(key, val);
        }

        {
            String key = "/opengroupchat_METHOD";
            // The path /opengroupchat maps to the method openGroupChatChoice, so a path prefix is
            // not always the lowercase method name.
            Method val = original.getClass().getMethod("openGroupChatChoice", android.app.Activity.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, int.class);
            mapping.put(key, val);
        }
        {
            String key = "/opengroupchat_AGRS";
            String val = "activity,visitFeedId,beVisitFeedId,groupName,requestCode";
            mapping.put(key, val);
        }
        {
            String key = "/opengroupchat_TYPES";
            String val = "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,int";
            mapping.put(key, val);
        }

        {
            String key = "/jumptoselectforumactivity_METHOD";
            // getMethod is case-sensitive, so the capital J in JumpToSelectForumActivity must be
            // kept, even though the path is all lowercase.
            Method val = original.getClass().getMethod("JumpToSelectForumActivity", android.app.Activity.class, com.welreren.content.business.router.share.bean.ShareContentBean.class);
            mapping.put(key, val);
        }
        {
            String key = "/jumptoselectforumactivity_AGRS";
            String val = "activity,bean";
            mapping.put(key, val);
        }
        {
            String key = "/jumptoselectforumactivity_TYPES";
            String val = "android.app.Activity,com.welreren.content.business.router.share.bean.ShareContentBean";
            mapping.put(key, val);
        }

        {
            String key = "/getforumlistnative_METHOD";
            // /getforumlistnative maps to getMyFeedIdsByForum, another path whose prefix differs
            // from the method name.
            Method val = original.getClass().getMethod("getMyFeedIdsByForum", java.lang.String.class);
            mapping.put(key, val);
        }
        {
            String key = "/getforumlistnative_AGRS";
            String val = "feedId";
            mapping.put(key, val);
        }
        {
            String key = "/getforumlistnative_TYPES";
            String val = "java.lang.String";
            mapping.put(key, val);
        }

        {
            String key = "/getforumlistnativetomyforumbean_METHOD";
            // This path also names a different method, getMyFeedIdsByForumToMyForumBean, with the
            // same single feedId String.
            Method val = original.getClass().getMethod("getMyFeedIdsByForumToMyForumBean", java.lang.String.class);
            mapping.put(key, val);
        }
        {
            String key = "/getforumlistnativetomyforumbean_AGRS";
            String val = "feedId";
            mapping.put(key, val);
        }
        {
            String key = "/getforumlistnativetomyforumbean_TYPES";
            String val = "java.lang.String";
            mapping.put(key, val);
        }

        {
            String key = "/findforumfeedids_METHOD";
            // No parameters, so the name alone selects the method, and the name and type entries
            // for this path list nothing.
            Method val = original.getClass().getMethod("findForumFeedIds");
            mapping.put(key, val);
        }
        {
            String key = "/findforumfeedids_AGRS";
            String val = "";
            mapping.put(key, val);
        }
        {
            String key = "/findforumfeedids_TYPES";
            String val = "";
            mapping.put(key, val);
        }

        {
            String key = "/getforuminfo_METHOD";
            // feedId comes first and the VPromise last. The _AGRS and _TYPES entries keep that
            // order.
            Method val = original.getClass().getMethod("getForumInfo", java.lang.String.class, com.solbeto.router.VPromise.class);
            mapping.put(key, val);
        }
        {
            String key = "/getforuminfo_AGRS";
            String val = "feedId,promise";
            mapping.put(key, val);
        }
        {
            String key = "/getforuminfo_TYPES";
            String val = "java.lang.String,com.solbeto.router.VPromise";
            mapping.put(key, val);
        }

        {
            String key = "/incrementupdatamyforum_METHOD";
            // IncrementUpDataMyForum starts with a capital letter and must be written so for the
            // case-sensitive lookup. The lookup uses the erased List, while the _TYPES entry keeps
            // MyForumBean as the element type.
            Method val = original.getClass().getMethod("IncrementUpDataMyForum", java.util.List.class);
            mapping.put(key, val);
        }
        {
            String key = "/incrementupdatamyforum_AGRS";
            String val = "list";
            mapping.put(key, val);
        }
        {
            String key = "/incrementupdatamyforum_TYPES";
            String val = "java.util.List<com.syvero.forum.bean.MyForumBean>";
            mapping.put(key, val);
        }

        {
            String key = "/openrichdetailactivity_METHOD";
            // Second registration of /openrichdetailactivity. These puts replace the earlier
            // five-parameter entries, so after construction this path holds the six-parameter
            // overload, with feedId inserted between forumId and visitType, plus the matching six
            // names and types.
            Method val = original.getClass().getMethod("openRichDetailActivity", android.app.Activity.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, int.class, int.class);
            mapping.put(key, val);
        }
        {
            String key = "/openrichdetailactivity_AGRS";
            String val = "activity,contentId,forumId,feedId,visitType,requestCode";
            mapping.put(key, val);
        }
        {
            String key = "/openrichdetailactivity_TYPES";
            String val = "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,int,int";
            mapping.put(key, val);
        }

        {
            String key = "/openrichdetailactivity_2_METHOD";
            // openRichDetailActivity_2 is a separate method name with three parameters. Its final
            // int is recorded as cardtype.
            Method val = original.getClass().getMethod("openRichDetailActivity_2", android.app.Activity.class, java.lang.String.class, int.class);
            mapping.put(key, val);
        }
        {
            String key = "/openrichdetailactivity_2_AGRS";
            String val = "activity,code,cardtype";
            mapping.put(key, val);
        }
        {
            String key = "/openrichdetailactivity_2_TYPES";
            String val = "android.app.Activity,java.lang.String,int";
            mapping.put(key, val);
        }

        {
            String key = "/getpermissiontype_METHOD";
            // Two String parameters, cardFeedId then groupFeedId, in signature order.
            Method val = original.getClass().getMethod("getPermissionType", java.lang.String.class, java.lang.String.class);
            mapping.put(key, val);
        }
        {
            String key = "/getpermissiontype_AGRS";
            String val = "cardFeedId,groupFeedId";
            mapping.put(key, val);
        }
        {
            String key = "/getpermissiontype_TYPES";
            String val = "java.lang.String,java.lang.String";
            mapping.put(key, val);
        }

        {
            String key = "/getgroupmaxaspect_METHOD";
            // A single String parameter, recorded as groupFeedId.
            Method val = original.getClass().getMethod("getGroupMaxAspect", java.lang.String.class);
            mapping.put(key, val);
        }
        {
            String key = "/getgroupmaxaspect_AGRS";
            String val = "groupFeedId";
            mapping.put(key, val);
        }
        {
            String key = "/getgroupmaxaspect_TYPES";
            String val = "java.lang.String";
            mapping.put(key, val);
        }

        {
            String key = "/updateforumbyfeedid_METHOD";
            // The lookup uses the erased List class, while the _TYPES entry records
            // java.util.List<java.lang.String>.
            Method val = original.getClass().getMethod("updateForumByFeedId", java.util.List.class);
            mapping.put(key, val);
        }
        {
            String key = "/updateforumbyfeedid_AGRS";
            String val = "feedIds";
            mapping.put(key, val);
        }
        {
            String key = "/updateforumbyfeedid_TYPES";
            String val = "java.util.List<java.lang.String>";
            mapping.put(key, val);
        }

    }

    /**
     * Forwards the path and wrapped parameters, together with the provider instance and the whole
     * table, to ModuleDelegater.invoke. It returns nothing itself, and any exception from that
     * call reaches the caller unchanged.
     */
    public final void invoke(String path, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
