/*
 * Splits the forum information screen into a View that renders the forum's permission state, apply
 * state, profile, level, members, join mode, location, links and group chat entry, and a Presenter
 * that loads that data and handles edit, member, apply, join-mode, location, group chat, topic,
 * quit, remove, report and link-delete actions. Several View methods take the permission type and
 * join mode together, so the same forum can render differently per viewer role.
 */
package com.syvero.forum.contract;

import android.content.Intent;
import android.widget.AdapterView;

import com.syvero.forum.bean.GroupLinkBean;
import com.syvero.forum.bean.ParticipantMemberBean;
import com.welreren.content.business.dependencies.interfaces.IBaseExtraView;
import com.welreren.content.business.dependencies.interfaces.IBasePresenter;

import java.util.List;

/**
 * Contract of the forum information / settings screen.
 */
public interface ForumInfoContract {
    interface View extends IBaseExtraView<Presenter> {
        /** "1" moderator, "2" manager, "3" member, anything else visitor. */
        void setPermissionView(String permissionType);

        /**
         * permissionType uses the same codes as setPermissionView; joinMode is passed as a raw
         * String.
         */
        void showApplyView(String permissionType, String joinMode);

        void showApplyCount(String permissionType, String joinMode, String count);

        void showAvatar(String avatarUrl);

        void showForumName(String name);

        void showForumSubtitle(String subtitle);

        void showForumLevel(String level);

        /**
         * The member count arrives as an int while the level is passed as a String.
         */
        void showMemberCount(int count);

        void setForumMember(String permissionType, List<ParticipantMemberBean> feedList);

        void showForumMember(List<ParticipantMemberBean> feedList);

        void setJoinModel(String joinModel);

        void setLocation(String address);

        void showLinkData(List<GroupLinkBean> linkBean);

        void showGroupChatView(boolean isShow);

        void showToast(String toast);

        void showErrorToast(String toast);

        void showOkToast(String toast);

        void showTextViewPromptShort(String text);
    }

    interface Presenter extends IBasePresenter {
        void setForumInfoData(String visitFeedId, String groupFeedId, String fromWhere);

        void getForumInfoData();

        String getPermissionType();

        void onBackPressed();

        void onEditInfo();

        void onMemberList();

        void onMemberItem(AdapterView<?> parent, int position);

        void onApplyList();

        void onJoinMode();

        void onLocation();

        void onGroupChat();

        void onTopicClassify();

        void onQuit();

        void onRemove();

        void onReport();

        /**
         * Takes a link of the same GroupLinkBean type that showLinkData displays.
         */
        void deleteForumLink(GroupLinkBean link);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
