/*
 * Starts contact screens from any Context. Two methods open ContactSourceActivity with the
 * caller's temail and title as extras; the select variant adds a select type, two string lists and
 * a tag. A third opens the new-friends list, and openSingleFragment hosts a given
 * BaseTitleFragment subclass through SingleFragmentActivity.
 */
package com.garlatro.contact.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlatro.contact.newfriend.ContactNewFriendsListActivity;
import com.garlatro.contact.source.ContactSourceActivity;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.SingleFragmentActivity;

import java.util.ArrayList;

public class OpenContactAssist{

    public void openSourceActivity(Context activity, String selfTmail, String title){
        Intent intent = new Intent(activity, ContactSourceActivity.class);
        intent.putExtra("temail", selfTmail);
        intent.putExtra("title", title);
        // A Context that is not an Activity can start an activity only with
        // FLAG_ACTIVITY_NEW_TASK, so the flag lets these calls work from any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void openSelectSourceActivity(Context activity, String selfTmail, String title, int selectType, ArrayList<String> checkList, ArrayList<String> selectList, String selectTmailTag){
        Intent intent = new Intent(activity, ContactSourceActivity.class);
        intent.putExtra("temail", selfTmail);
        intent.putExtra("title", title);
        intent.putExtra("selectType", selectType);
        intent.putStringArrayListExtra("checkList", checkList);
        // The selectList argument is stored under the key "selectedList", not "selectList".
        intent.putStringArrayListExtra("selectedList", selectList);
        intent.putExtra("TmailTag", selectTmailTag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void openContactNewFriendsActivity(Context activity){
        Intent intent = new Intent(activity, ContactNewFriendsListActivity.class);
        activity.startActivity(intent);
    }

    public void openSingleFragment(Context activity, String title, String tempEmail, Bundle bundleData, Class<? extends BaseTitleFragment> fragmentClazz){
        // A null bundle is replaced so the title can always be added; a caller's bundle is
        // modified in place with the extra "tmail_title" entry.
        if (bundleData == null) {
            bundleData = new Bundle();
        }
        bundleData.putString("tmail_title",title);
        SingleFragmentActivity.addFragment(activity, tempEmail, bundleData , fragmentClazz, 1001, true);
    }
}
