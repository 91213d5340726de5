/*
 * Contact-list helpers. One instance method finds the position of the first contact under a given
 * index letter. Two static overloads add entries to a list while skipping any whose getTmail value
 * is already there. The singleton holds no state of its own, and when a target list is given the
 * merges change that list in place and return it.
 */
package com.calsatec.module;

import android.text.TextUtils;

import com.syvero.tutils.StringsUtils;
import com.calsatec.chat.interfaces.ITmailRelationDetail;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.List;

public class ChatContactModel {
    private final static String TAG = ChatContactModel.class.getSimpleName();
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private volatile static ChatContactModel mInstance;

    private ChatContactModel() {
    }

    public static ChatContactModel getInstance() {
        if (mInstance == null) {
            synchronized (ChatContactModel.class) {
                if (mInstance == null) {
                    mInstance = new ChatContactModel();
                }
            }
        }
        return mInstance;
    }


    /**
     * 转换字符得到rv的linearLayout的position
     *
     * @param relationsBean
     * @param str
     * @return
     */
    public int getLetterSection(List<ITmailRelationDetail> relationsBean, String str) {
        // Returns -1 for a null list, an empty letter or no match; otherwise it returns the first
        // matching index. Null entries and entries without a passive Tmail are skipped.
        if (relationsBean != null && !TextUtils.isEmpty(str)) {
            for (int i = 0; i < relationsBean.size(); i++) {
                ITmailRelationDetail relationsDetailBean = relationsBean.get(i);
                if (relationsDetailBean == null || relationsDetailBean.getPassiveTmail() == null) {
                    continue;
                }
                // A name with no spelling, or whose first character StringsUtils.isEnglish
                // rejects, falls under "#". Example: the spelling "zhang" gives "z", which matches
                // a request for "Z" because the comparison ignores case.
                String letter = "#";
                String spellNickName = relationsDetailBean.getPassiveTmail().getNicknamespell();
                if (!TextUtils.isEmpty(spellNickName) && spellNickName.length() > 0) {
                    letter = spellNickName.substring(0, 1);
                    if (!StringsUtils.isEnglish(letter.charAt(0)))
                        letter = "#";
                }

                //rv的linearLayout  所以拿到position就可以了
                if (letter.equalsIgnoreCase(str)) {
                    return i;
                }
            }
        }

        return -1;
    }


    /**
     * 获取去重后的Tmail列表
     *
     * @param sourceTmailList
     * @param myAllTmailList
     * @return
     */
    public static List<TmailDetail> getDistinctTmail(List<TmailDetail> sourceTmailList, List<TmailDetail> myAllTmailList) {
        // A null or empty source returns myAllTmailList untouched, even if it is null. A null
        // target becomes a new list holding every source entry, with no duplicate check. Otherwise
        // a source entry is appended only if nothing already in the target has an equal address,
        // including entries added earlier in this loop. TextUtils.equals is used, so two null
        // addresses count as equal. The work grows with source size times target size.
        if (sourceTmailList != null && sourceTmailList.size() > 0) {
            if (myAllTmailList == null) {
                myAllTmailList = new ArrayList<>();
                myAllTmailList.addAll(sourceTmailList);
            } else {
                for (TmailDetail sourceTmail : sourceTmailList) {
                    boolean isContain = false;
                    for (TmailDetail myTmail : myAllTmailList) {
                        if (TextUtils.equals(sourceTmail.getTmail(), myTmail.getTmail())) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        myAllTmailList.add(sourceTmail);
                    }
                }
            }
        }
        return myAllTmailList;
    }

    /**
     * 获取去重后的Tmail列表
     *
     * @param sourceTmail
     * @param myAllTmailList
     * @return
     */
    public static List<TmailDetail> getDistinctTmail(TmailDetail sourceTmail, List<TmailDetail> myAllTmailList) {
        // Single-entry form of the merge. A null entry leaves the target as it is, a null target
        // yields a one-element list, and an address already present is not added again.
        if (sourceTmail != null) {
            if (myAllTmailList == null) {
                myAllTmailList = new ArrayList<>();
                myAllTmailList.add(sourceTmail);
            } else {
                boolean isContain = false;
                for (TmailDetail myTmail : myAllTmailList) {
                    if (TextUtils.equals(sourceTmail.getTmail(), myTmail.getTmail())) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    myAllTmailList.add(sourceTmail);
                }
            }
        }
        return myAllTmailList;
    }
}
