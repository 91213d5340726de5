package com.syvero.forum.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.forum.bean.GroupFeed;
import com.syvero.forum.bean.TNPGetListRegisterAppOutput;
import com.syvero.forum.bean.TNPPluginBubble;
import com.syvero.forum.bean.TNPToonAppListOutput;
import com.syvero.forum.bean.group.TNPGroupCardListOutput;
import com.syvero.forum.bean.group.TNPGroupOutputForm;
import com.syvero.forum.bean.group.TNPToonGroup;
import com.syvero.forum.bean.group.TNPUpdateGroupInputFormOld;
import com.syvero.forum.bean.group.TNPUpdateGroupResult;
import com.syvero.forum.model.ForumFeedDBMgr;
import com.syvero.forum.model.ForumInfoDBMgr;
import com.syvero.forum.model.ForumMainModel;
import com.syvero.forum.presenter.ForumFeedServiceTransducer;
import com.syvero.forum.router.ForumFeedModuleRouter;
import com.syvero.forum.router.FrameModuleRouter;
import com.syvero.forum.view.ForumMainChangeActivity;
import com.syvero.forum.view.ForumRelationActivity;
import com.syvero.tlog.TLog;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;
import com.welreren.content.business.db.entity.forum.GroupInfo;
import com.welreren.content.business.db.entity.forum.MyForum;
import com.welreren.content.business.dependencies.bean.TNPFeed;
import com.welreren.content.business.dependencies.util.SpecialStartActivitiesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 论坛服务模块--对论坛相关服务提供出来的接口
 */
@RouterModule(host = "forumFeedProvider", scheme = "toon")
public class ForumFeedProvider implements IRouter {

    /**
     * 创建新的实例
     */
    public static ForumFeedProvider getInstance() {
        // Each call returns a new object. The class holds no fields, so separate instances behave
        // the same.
        return new ForumFeedProvider();
    }

    @RouterPath("/getGroupAspect")
    public int getGroupAspect(String groupId, String cardId) {
        return ForumFeedDBMgr.getInstance().getGroupAspect(groupId, cardId);
    }

    @RouterPath("/addGroupFeeds")
    public boolean addGroupFeeds(List<GroupFeed> groupFeeds) {
        // Null or empty input returns false without touching the database.
        if (groupFeeds == null || groupFeeds.size() == 0) {
            return false;
        }
        return ForumFeedDBMgr.getInstance().addGroupFeeds(groupFeeds);
    }

    @RouterPath("/addOrUpdateMyGroupOne")
    public void addOrUpdateMyGroup(GroupFeed toonGroupFeed) {
        if (toonGroupFeed == null) {
            return;
        }
        // The feed id is read as cardId and the card feed id as groupId. If either is empty the
        // call does nothing.
        String cardId = toonGroupFeed.getFeedId();
        String groupId = toonGroupFeed.getCardFeedId();
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(groupId)) {
            return;
        }

        // For a GroupFeed, isDel equal to "0" means remove the relation. Any other value, null
        // included, is saved as an add or update.
        if(TextUtils.equals(toonGroupFeed.getIsDel(),"0")){
            ForumFeedDBMgr.getInstance().deleteMyGroup(cardId, groupId);
        }else {
            ForumFeedDBMgr.getInstance().addOrUpdateMyGroup(null,null,toonGroupFeed);
        }

    }

    @RouterPath("/addOrUpdateMyGroupTwo")
    public void addOrUpdateMyGroup(TNPUpdateGroupInputFormOld toonGroupFeed) {
        if (toonGroupFeed == null) {
            return;
        }

        String cardId = toonGroupFeed.getToFeedId();
        String groupId = toonGroupFeed.getFromFeedId();
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(groupId)) {
            return;
        }

        // This input form uses the opposite flag from the GroupFeed overload: isDel "1" deletes.
        // Anything else is converted to a GroupFeed and saved.
        if(TextUtils.equals(toonGroupFeed.getIsDel(),"1")){
            ForumFeedDBMgr.getInstance().deleteMyGroup(cardId, groupId);
        }else {
            ForumFeedDBMgr.getInstance().addOrUpdateMyGroup(null,null,ForumFeedServiceTransducer.buildFeedWithInputForm(toonGroupFeed));
        }



    }

    /**
     * 这个接口的isDel值如果为0，则是删除群关系接口透传的命令，如果为其他值则是新增/更新的数据
     *
     * @param groups 群列表
     */
    @RouterPath("/addOrUpdateMyGroups")
    public void addOrUpdateMyGroups(List<GroupFeed> groups) {

        if (groups == null || groups.size() == 0) {
            return;
        }
        //要保存的群列表
        List<GroupFeed> tempList = new ArrayList<>();
        // Deletions run at once, entry by entry, while adds and updates are collected and written
        // in one batch after the loop. If an exception stops the scan, whatever was collected so
        // far is still saved.
        try {
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                GroupFeed toonGroupFeed = groups.get(i);
                if(null == toonGroupFeed){
                    continue;
                }
                String cardId = toonGroupFeed.getFeedId();
                String groupId = toonGroupFeed.getCardFeedId();
                if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(groupId)) {
                    continue;
                }

                if (TextUtils.equals(toonGroupFeed.getIsDel(),"0")) {//如果为0，则是删除群关系接口透传的命令
                    ForumFeedDBMgr.getInstance().deleteMyGroup(cardId, groupId);
                } else {//否则是新增/更新的数据
                    tempList.add(toonGroupFeed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached even when every entry was skipped or deleted, so the list may be empty.
        ForumFeedDBMgr.getInstance().addOrUpdateMyGroups(tempList);

    }

    @RouterPath("/deleteMyGroup")
    public void deleteMyGroup(GroupFeed toonGroupFeed) {
        if (toonGroupFeed == null) {
            return;
        }
        String cardId = toonGroupFeed.getFeedId();
        String groupId = toonGroupFeed.getCardFeedId();
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(groupId)) {
            return;
        }
        ForumFeedDBMgr.getInstance().deleteMyGroup(cardId, groupId);
    }

    @RouterPath("/getGroupFeedId")
    public List<String> getGroupFeedId() {
        return ForumFeedDBMgr.getInstance().findGroupFeedId();
    }

    @RouterPath("/getGroupFeedByFeedId")
    public GroupFeed getGroupFeedByFeedId(String cardId, String groupId) {
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(groupId)) {
            return null;
        }
        return ForumFeedDBMgr.getInstance().findGroupFeedByFeedId(cardId, groupId);
    }

    @RouterPath("/getMyGroupByFeedId")
    public MyForum getMyGroupByFeedId(String cardFeedId, String groupId) {
        if (TextUtils.isEmpty(cardFeedId) || TextUtils.isEmpty(groupId)) {
            return null;
        }
        return ForumFeedDBMgr.getInstance().findMyGroupByFeedId(cardFeedId, groupId);
    }

    @RouterPath("/getMyGroupCreaterByFeedId")
    public String getMyGroupCreaterByFeedId(String groupId) {
        String cardId = null;
        // Gives the card feed id of the stored creator row, or null when groupId is empty or no
        // row is found.
        if (!TextUtils.isEmpty(groupId)) {
            MyForum tempGroupFeed = ForumFeedDBMgr.getInstance().findMyGroupCreaterByFeedId(groupId);
            if (tempGroupFeed != null) {
                cardId = tempGroupFeed.getCardFeedId();
            }
        }
        return cardId;
    }

    public boolean isCreaterByFeedId(String cardId, String groupId) {
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(groupId)) {
            return false;
        }

        return TextUtils.equals(getMyGroupCreaterByFeedId(groupId), cardId);
    }

    //接口调用方没传参数,不需要加参数校验
    public long getMyGroupCount() {
        return ForumFeedDBMgr.getInstance().getGroupCount();
    }

    public List<String> getMyFeedIdsByGroupId(String cardId) {
        // An empty card id returns null without a query.
        return TextUtils.isEmpty(cardId) ? null : ForumFeedDBMgr.getInstance().getMyFeedIdsByGroupId(cardId);
    }

    @RouterPath("/getMyGroupByPageAndSearch")
    public List<TNPFeed> getMyGroupByPageAndSearch(String feedId, String remarkName, String searchName, int pageIndex, int pageSize) {
        if (!TextUtils.isEmpty(searchName)) {
            // Doubling single quotes escapes them for an SQL string literal, so it's becomes
            // it''s. The escaping happens before the count check below.
            searchName = searchName.replaceAll("'", "''");
        }
        //根据传过来的参数判断对应的逻辑

        if (getMyGroupCount() <= 0) {
            // With no stored groups this returns null, not an empty list.
            return null;
        } else {
            // Non-positive paging falls back to page 1 with 10 rows. For example, pageIndex 0 and
            // pageSize -5 query page 1 with 10 rows.
            int pSize = 10;
            int pIndex = 1;
            if (pageSize > 0) {
                pSize = pageSize;
            }
            if (pageIndex > 0) {
                pIndex = pageIndex;
            }
            return ForumFeedDBMgr.getInstance().findGroupByPageAndSearch(feedId, remarkName, searchName, pIndex, pSize);
        }

    }

    @RouterPath("/getMyGroupBySearchOne")
    public List<TNPFeed> getMyGroupBySearch(String searchName) {
        if (!TextUtils.isEmpty(searchName)) {
            searchName = searchName.replaceAll("'", "''");
        }

        return ForumFeedDBMgr.getInstance().findGroupBySearch(searchName);
    }

    @RouterPath("/getMyGroupBySearchTwo")
    public List<TNPFeed> getMyGroupBySearch(String feedId, String remarkName, String searchName) {
        if (!TextUtils.isEmpty(searchName)) {
            searchName = searchName.replaceAll("'", "''");
        }
        return ForumFeedDBMgr.getInstance().findGroupBySearch(feedId, remarkName, searchName);

    }

    /**
     * 从数据库按条件查询群列表，升序排列
     *
     * @param feedId      卡号
     * @param remarkName  类型
     * @param searchName  搜索关键字
     */
    public List<TNPFeed> getMyGroupBySearchAsc(String feedId, String remarkName, String searchName) {
        if (!TextUtils.isEmpty(searchName)) {
            searchName = searchName.replaceAll("'", "''");
        }
        return ForumFeedDBMgr.getInstance().findGroupBySearchAsc(feedId, remarkName, searchName);
    }

    @RouterPath("/getGroupBySearch")
    public List<TNPFeed> getGroupBySearch(String feedId, String remarkName, String searchName) {
        if (!TextUtils.isEmpty(searchName)) {
            searchName = searchName.replaceAll("'", "''");
        }
        return ForumFeedDBMgr.getInstance().getGroupBySearch(feedId, remarkName, searchName);
    }

    @RouterPath("/getMyGroupCountBySearch")
    public int getMyGroupCountBySearch(String feedId, String remarkName, String searchName) {
        if (!TextUtils.isEmpty(searchName)) {
            searchName = searchName.replaceAll("'", "''");
        }
        return ForumFeedDBMgr.getInstance().getGroupCountBySearch(feedId, remarkName, searchName);
    }

    @RouterPath("/updateMyGroupStatus")
    public void updateMyGroupStatus(String feedId, String status) {
        if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(status)) {
            return;
        }
        ForumFeedDBMgr.getInstance().updateMyForumStatus(feedId, status);
    }

    public List<TNPFeed> getLatestMyGroupList(String feedId, String remarkName, String searchName, int pageNumber, int number) {
        // Unlike the method it delegates to, this returns null for an empty feedId before any
        // count or search.
        if (TextUtils.isEmpty(feedId)) {
            return null;
        }
        return getMyGroupByPageAndSearch(feedId, remarkName, searchName, pageNumber, number);
    }

    /**
     * 添加或更新群聊对象
     *
     * @param tnpToonGroup
     */
    public void addOrUpdateGroupInfo(TNPGroupOutputForm tnpToonGroup) {
        if (tnpToonGroup == null || TextUtils.isEmpty(tnpToonGroup.getFeedId())) {
            return;
        }
        // The stored row is read first so the transducer can merge the new form into it. The Feed
        // table is then written through the feed router as well.
        GroupInfo info = getGroupInfoByFeedId(tnpToonGroup.getFeedId());
        //更新群聊信息表
        ForumFeedDBMgr.getInstance().addOrUpdateGroupInfo(ForumFeedServiceTransducer.buildGroupInfoWhitTNPToonGroup(tnpToonGroup, info));

        //更新Feed表
        TNPFeed feed = new ForumFeedModuleRouter().getFeedById(tnpToonGroup.getFeedId());
        new ForumFeedModuleRouter().addOrUpdateFeed(ForumFeedServiceTransducer.buildTNPFeedWithTNPToonGroup(tnpToonGroup, feed));

    }

    /**
     * 添加或更新群聊对象
     *
     * @param inputForm
     * @param information
     */
    public void addOrUpdateGroupInfo(TNPUpdateGroupInputFormOld inputForm, TNPUpdateGroupResult information) {
        if (inputForm == null || information == null) {
            return;
        }

        GroupInfo groupInfo = ForumFeedDBMgr.getInstance().getToonGroupByFeedId(inputForm.getToFeedId());
        // The group table changes only if a row already exists for the target feed id. The Feed
        // table below is written either way.
        if (groupInfo != null) {
            //更新群聊信息表
            GroupInfo group = ForumFeedServiceTransducer.buildGroupTableWithTNPGroupInputForm(groupInfo, inputForm, information);
            if (group != null) {
                ForumFeedDBMgr.getInstance().addOrUpdateGroupInfo(group);
            }

        }
        // 更新Feed表
        TNPFeed feed = new ForumFeedModuleRouter().getFeedById(inputForm.getToFeedId());
        new ForumFeedModuleRouter().addOrUpdateFeed(ForumFeedServiceTransducer.buildTNPFeedWithTNPUpdateGroupInputForm(inputForm, feed));

    }

    public TNPToonGroup getToonGroupByFeedId(String feedId) {
        GroupInfo groupInfo = getGroupInfoByFeedId(feedId);
        return groupInfo != null ? ForumFeedServiceTransducer.buildTNPToonGroupWithGroupInfo(groupInfo, null) : null;
    }

    /**
     * 根据传入的groupFeedId来进行群信息的获取
     *
     * @param groupId
     * @return
     */
    @RouterPath("/getGroupOutputFormFeedId")
    public TNPGroupOutputForm getGroupOutputFormFeedId(String groupId) {
        GroupInfo groupInfo = getGroupInfoByFeedId(groupId);

        return groupInfo != null ? ForumFeedServiceTransducer.buildTNPGroupOutputFormWithGroupInfo(groupInfo, null) : null;
    }

    public GroupInfo getGroupInfoByFeedId(String feedId) {
        // An empty id returns null without a query.
        return TextUtils.isEmpty(feedId) ? null : ForumFeedDBMgr.getInstance().getToonGroupByFeedId(feedId);
    }

    @RouterPath("/getCardFeedIdListByFeedId")
    public List<String> getCardFeedIdListByFeedId(String feedId) {
        List<String> list = null;
        if (!TextUtils.isEmpty(feedId)) {
            List<MyForum> groupList = ForumFeedDBMgr.getInstance().getCradFeedIdListByFeedId(feedId);
            // Returns null, not an empty list, when feedId is empty or no rows match.
            if (groupList != null && groupList.size() != 0) {
                list = new ArrayList<>();
                for (MyForum mygroup : groupList) {
                    list.add(mygroup.getCardFeedId());
                }
            }
        }
        return list;
    }

    /**
     * Carries read counts from the stored bubbles into the incoming ones before saving. tempMap
     * must map "fromFeedId,toFeedId" to the same objects held in groupBubbleInfos, since only that
     * list is written. Incoming bubbles with no old counterpart are saved unchanged.
     */
    public void addOrUpdateGroupBubble(List<TNPPluginBubble> groupBubbleInfos, List<TNPPluginBubble> oldContactBubbleList, Map<String, TNPPluginBubble> tempMap, boolean isfirst) {
        //判断参数合法性
        if (groupBubbleInfos == null || groupBubbleInfos.size() <= 0 || oldContactBubbleList == null || tempMap == null) {
            // A null or empty incoming list, or a null old list or map, saves nothing.
            return;
        }
        //遍历旧消息，防止丢气泡
        for (TNPPluginBubble oldGroupBubble : oldContactBubbleList) {
            //取key加到新消息中
            TNPPluginBubble newGroupBubble = tempMap.get(oldGroupBubble.getFromFeedId() + "," + oldGroupBubble.getToFeedId());
            //判断新消息的气泡中是否包含旧消息
            if (newGroupBubble != null) {
                // 判断是否是首次更新
                if (isfirst) {
                    // On the first update every message counts as read: unread becomes 0 and read
                    // equals the amount.
                    newGroupBubble.setUnReadNum((short) 0);
                    newGroupBubble.setReadedNum(newGroupBubble.getAmount());
                } else {
                    // Unread is the new total minus what was read before, so amount 12 with read 9
                    // gives 3. The read count carries over from the old bubble.
                    int unReadNum = (int) (newGroupBubble.getAmount() - oldGroupBubble.getReadedNum());

                    // An amount smaller than the previous read count is logged and clamped to 0.
                    if (unReadNum < 0) {
                        TLog.logE("bubble", "发现未读数出现负数:" + oldGroupBubble.getFromFeedId() + "," + oldGroupBubble.getToFeedId()
                                + "," + newGroupBubble.getAmount() + "," + oldGroupBubble.getReadedNum() + "," + unReadNum);
                        unReadNum = 0;
                    }
                    newGroupBubble.setUnReadNum((short) unReadNum);
                    newGroupBubble.setReadedNum(oldGroupBubble.getReadedNum());
                }
            }
        }

        ForumFeedDBMgr.getInstance().updateGroupBubble(groupBubbleInfos);
    }

    /**
     * 更新单个群聊的气泡
     *
     * @param cardId
     * @param groupId
     * @param friendBubbleReadedCount 已读数
     */
    @RouterPath("/updateGroupBubbleOne")
    public void updateGroupBubble(String cardId, String groupId, int friendBubbleReadedCount) {
        //必须用气泡的fromCardId,groupId查询单个群聊对象
        TNPPluginBubble oldBubble = getGroupBubble(cardId, groupId);
        //判空
        if (oldBubble == null) {
            // A stored bubble is needed; if either id is empty or no bubble exists, nothing is
            // saved.
            return;
        }
        //更新气泡对象
        oldBubble.setUnReadNum((short) Math.max(0, oldBubble.getUnReadNum() - friendBubbleReadedCount));
        // With the line above, this moves the count from unread to read. Unread 5, read 3 and
        // count 2 become unread 3, read 5.
        oldBubble.setReadedNum(oldBubble.getReadedNum() + friendBubbleReadedCount);

        ForumFeedDBMgr.getInstance().updateGroupBubble(oldBubble);
    }

    /**
     * 按群id列表更新气泡的已读数
     */
    public void updateGroupBubble(List<String> groupIds, int friendBubbleReadedCount) {
        List<TNPPluginBubble> oldGroupBubbleList = getGroupBubble(groupIds);
        //循环遍历取出数据
        if (oldGroupBubbleList != null) {
            for (TNPPluginBubble oldGroup : oldGroupBubbleList) {
                // Only the read count rises here; unread counts stay as stored. A null lookup
                // result saves nothing.
                oldGroup.setReadedNum(oldGroup.getReadedNum() + friendBubbleReadedCount);
            }
            ForumFeedDBMgr.getInstance().updateGroupBubble(oldGroupBubbleList);
        }
    }

    @RouterPath("/updateGroupBubbleThree")
    public void updateGroupBubble(List<TNPPluginBubble> resultList) {

        // Null or empty lists are ignored.
        if (resultList != null && resultList.size() > 0) {
            ForumFeedDBMgr.getInstance().updateGroupBubble(resultList);
        }
    }

    public TNPPluginBubble getGroupBubble(String cardId, String groupId) {
        return !TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(groupId) ? ForumFeedDBMgr.getInstance().getGroupBubble(cardId, groupId) : null;
    }

    public List<TNPPluginBubble> getGroupBubble(List<String> cardIds) {

        return ForumFeedDBMgr.getInstance().getGroupBubble(cardIds);
    }


    public List<TNPPluginBubble> findGroupByFeed() {
        return ForumFeedDBMgr.getInstance().findGroupByFeed();
    }

    @RouterPath("/clear")
    public void clear() {
        ForumFeedDBMgr.getInstance().clear();
    }

    @RouterPath("/deleteMyGroupByCard")
    public void deleteMyGroupByCard(String cardId) {
        ForumFeedDBMgr.getInstance().deleteMyGroupByCard(cardId);
    }

    @RouterPath("/deleteMyGroupByCardList")
    public void deleteMyGroupByCardList(List<String> cardIdList) {
        if (cardIdList != null && !cardIdList.isEmpty()) {
            ForumFeedDBMgr.getInstance().deleteMyGroupByCardList(cardIdList);
        }
    }

    @RouterPath("/getData1")
    public TNPGroupOutputForm getData1(String groupId) {
        return ForumInfoDBMgr.getInstance().getGroupBasicInfo(groupId);
    }

    @RouterPath("/getRegisteredApps")
    public List<TNPGetListRegisterAppOutput> getRegisteredApps(String groupId) {
        return ForumInfoDBMgr.getInstance().getRegisteredApps(groupId);
    }

    @RouterPath("/getGroupRecommend")
    public TNPToonAppListOutput getGroupRecommend(String groupId) {
        return ForumInfoDBMgr.getInstance().getGroupRecommend(groupId);
    }

    @RouterPath("/addOrUpdateGroupBasicInfo")
    public void addOrUpdateGroupBasicInfo(String groupId, TNPGroupOutputForm groupInfo) {
        ForumInfoDBMgr.getInstance().addOrUpdateGroupBasicInfo(groupId, groupInfo);
    }

    @RouterPath("/addOrUpdateGroupRegisterApp")
    public void addOrUpdateGroupRegisterApp(String groupId, List<TNPGetListRegisterAppOutput> registerApps) {
        ForumInfoDBMgr.getInstance().addOrUpdateGroupRegisterApp(groupId, registerApps);
    }

    @RouterPath("/insertOrUpdateGroupMember")
    public void insertOrUpdateGroupMember(String groupId, String cardId, TNPGroupCardListOutput groupCardListOutput) {
        ForumInfoDBMgr.getInstance().insertOrUpdateGroupMember(groupId, cardId, groupCardListOutput);
    }

    @RouterPath("/insertOrUpdateGroupAppMember")
    public void insertOrUpdateGroupAppMember(String cardId, String groupId, TNPGroupCardListOutput groupAppListOutput) {
        ForumInfoDBMgr.getInstance().insertOrUpdateGroupAppMember(cardId, groupId, groupAppListOutput);
    }

    @RouterPath("/getGroupMember")
    public TNPGroupCardListOutput getGroupMember(String cardId, String groupId) {
        return ForumInfoDBMgr.getInstance().getGroupMember(cardId, groupId);
    }

    @RouterPath("/toForumRelationActivity")
    public void toForumRelationActivity(Activity activity, String visitFeedId, String cardName, int pageIndex) {
        Intent intent = new Intent(activity, ForumRelationActivity.class);
        // These extra keys are what ForumRelationActivity receives. Renaming one here alone
        // changes what it gets.
        intent.putExtra("visitFeedId", visitFeedId);
        intent.putExtra("cardName", cardName);
        intent.putExtra("pageIndex", pageIndex);
        activity.startActivity(intent);
    }

    @RouterPath("/toForumMainActivity")
    public void toForumMainActivity(Activity activity, String visitFeedId, String groupId) {
        new FrameModuleRouter().openFrame(activity, visitFeedId, groupId, null);
    }

    @RouterPath("/toForumMainActivity_1")
    public void toForumMainActivity_1(Activity activity, String visitFeedId, String groupId, String source, int code) {
        Bundle bundle = new Bundle();
        bundle.putString("visitFeedId", visitFeedId);
        // The group id travels under the key "forumId". The code is passed on as the request code
        // for the result.
        bundle.putString("forumId", groupId);
        bundle.putString("group_source", source);
        SpecialStartActivitiesUtil.getInstance().startActivityForResult(activity, bundle, ForumMainChangeActivity.class, code);
    }

    @RouterPath("/getForumMainInfo_1")
    public Observable<String> getForumMainInfo_1(String group_id) {
        return new ForumMainModel().getForumMainInfo(group_id);
    }
}
