/*
 * Static helpers that build local GroupFeed, GroupInfo and TNPFeed objects from the forum server's
 * group forms, and server forms from local GroupInfo. Most builders take an optional target, fill
 * it in place and return it, creating a new object only when the target is null.
 * buildGroupTableWithTNPGroupInputForm instead returns null when either its target or its form is
 * missing. The class holds no state, so calls can be made in any order.
 */
package com.syvero.forum.presenter;

import com.syvero.forum.bean.GroupFeed;
import com.syvero.forum.bean.group.TNPGroupOutputForm;
import com.syvero.forum.bean.group.TNPToonGroup;
import com.syvero.forum.bean.group.TNPUpdateGroupInputFormOld;
import com.syvero.forum.bean.group.TNPUpdateGroupResult;
import com.welreren.content.business.db.entity.forum.GroupInfo;
import com.welreren.content.business.dependencies.bean.TNPFeed;

/**
 * Converts between the forum server's group beans and the local forum tables / feeds.
 * A null target gets a new object.
 */
public class ForumFeedServiceTransducer {

    /**
     * The form's to-feed becomes the forum's feed id, its from-feed the card feed id, and its
     * delete flag is copied as is.
     */
    public static GroupFeed buildFeedWithInputForm(TNPUpdateGroupInputFormOld form) {
        GroupFeed feed = new GroupFeed();
        feed.setFeedId(form.getToFeedId());
        feed.setCardFeedId(form.getFromFeedId());
        feed.setIsDel(form.getIsDel());
        return feed;
    }

    public static GroupInfo buildGroupInfoWhitTNPToonGroup(TNPGroupOutputForm group, GroupInfo info) {
        // Passing an existing GroupInfo updates that object in place, so the caller's reference
        // and the returned one are the same; passing null yields a new object with only the feed
        // id set.
        GroupInfo out = info != null ? info : new GroupInfo();
        out.setFeedId(group.getFeedId());
        return out;
    }

    public static TNPFeed buildTNPFeedWithTNPToonGroup(TNPGroupOutputForm group, TNPFeed feed) {
        TNPFeed out = feed != null ? feed : new TNPFeed();
        out.setFeedId(group.getFeedId());
        return out;
    }

    public static GroupInfo buildGroupTableWithTNPGroupInputForm(GroupInfo info, TNPUpdateGroupInputFormOld form, TNPUpdateGroupResult result) {
        if (info == null || form == null) {
            return null;
        }
        // The form's to-feed id, not its from-feed id, is the forum's id here, the same choice
        // buildFeedWithInputForm makes.
        info.setFeedId(form.getToFeedId());
        return info;
    }

    public static TNPFeed buildTNPFeedWithTNPUpdateGroupInputForm(TNPUpdateGroupInputFormOld form, TNPFeed feed) {
        TNPFeed out = feed != null ? feed : new TNPFeed();
        out.setFeedId(form.getToFeedId());
        return out;
    }

    public static TNPToonGroup buildTNPToonGroupWithGroupInfo(GroupInfo info, TNPToonGroup group) {
        return group != null ? group : new TNPToonGroup();
    }

    public static TNPGroupOutputForm buildTNPGroupOutputFormWithGroupInfo(GroupInfo info, TNPGroupOutputForm form) {
        TNPGroupOutputForm out = form != null ? form : new TNPGroupOutputForm();
        // Reads info without a null check, so info must not be null, unlike the target form.
        out.setFeedId(info.getFeedId());
        return out;
    }
}
