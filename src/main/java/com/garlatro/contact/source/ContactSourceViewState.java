/*
 * Handles the contact-source screen's actions. initData stores the activity, gray list and promise
 * tag; getSourceContact loads a temail's contacts off the main thread and groups them by
 * organization; searchSourceContact runs a query; onItemClick toggles, returns or opens a contact
 * depending on mSelectType. Load and search results are posted back with runOnUiThread only when
 * initData has set the activity, so initData must run first. Selections build up in
 * mSelectContactList, and setSelectResult serializes them with Gson to resolve the router promise
 * registered under mPromiseTag.
 */
package com.garlatro.contact.source;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garlatro.contact.chatcontact.ChatContactHelper;
import com.garlatro.contact.export.router.TmailModuleRouter;
import com.syvero.tdispatcher.TaskDispatcher;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.VPromise;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.ArrayList;
import java.util.List;

public class ContactSourceViewState extends AbstractViewState {
    /**
     * Set only by initData. While it is null, load and search results are not delivered, and those
     * action promises are not resolved.
     */
    private Activity mContext;
    /**
     * Parallel to mNestedContactList and rebuilt only by buildDeptContact. It keeps its previous
     * value (null on the first load) when a fetch returns nothing.
     */
    private List<String> mDeptList;
    private List<List<CdtpContact>> mNestedContactList;
    /**
     * Contacts chosen so far, matched by temail. Only onItemClick adds to or removes from this
     * list.
     */
    private List<CdtpContact> mSelectContactList = new ArrayList<>();
    private String mTemail;
    private TmailModuleRouter tmailRouter = new TmailModuleRouter();
    // 2 toggles a multi-selection, 1 returns the picked contact, anything else opens the contact card
    private int mSelectType = 0;
    /**
     * Tag used by setSelectResult to find the router VPromise that receives the selection.
     */
    private String mPromiseTag;
    /**
     * Temails that onItemClick will neither add to nor remove from the selection.
     */
    private List<String> mGraySelectList;

    @Action("ContactSourceActions_INIT_DATA")
    public void initData(final LightBundle payload, final ActionPromise promise) {
        mContext = payload.getValue("A_ACTIVITY");
        mGraySelectList = payload.getValue("A_GRAY_SELECT_LIST");
        mPromiseTag = payload.getValue("A_PROMISE_TAG");
    }

    @Action("ContactSourceActions_GET_SOURCE_CONTACT")
    public void getSourceContact(final LightBundle payload, final ActionPromise promise) {
        mTemail = payload.getValue("A_TEMAIL");
        // Stored for onItemClick, which reads it on every tap.
        mSelectType = payload.getValue("A_SELECT_TYPE");
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                // Both the success and failure callbacks resolve with the current lists. A failed
                // load therefore still resolves, carrying whatever lists the last successful load
                // built.
                tmailRouter.getSourceContactList(mTemail).call(new Resolve<List<CdtpContact>>() {
                    @Override
                    public void call(List<CdtpContact> list) {
                        // A null or empty result skips regrouping, so the previous groups are sent
                        // again unchanged.
                        if(list!=null&&list.size()>0){
                            buildDeptContact(list);
                        }
                        if (mContext != null) {
                            // The lists are put into the payload and the promise is resolved on
                            // the UI thread.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    payload.putValue("S_DEPT_LIST", mDeptList);
                                    payload.putValue("S_CONTACT_LIST", mNestedContactList);
                                    promise.resolve(payload);
                                }
                            });
                        }
                    }
                }, new Reject() {
                    @Override
                    public void call(Exception e) {
                        if (mContext != null) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    payload.putValue("S_DEPT_LIST", mDeptList);
                                    payload.putValue("S_CONTACT_LIST", mNestedContactList);
                                    promise.resolve(payload);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * 按组织将联系人分组
     *
     * @param allUserlist
     */
    private void buildDeptContact(List<CdtpContact> allUserlist) {
        // Groups contacts by org in first-seen order, replacing any earlier lists. Example:
        // A(org X), B(org Y), C(org X) gives mDeptList [X, Y] and mNestedContactList [[A, C],
        // [B]]. A null org forms its own group, because TextUtils.equals treats two nulls as
        // equal. Index i in both lists always refers to the same group.
        mDeptList = new ArrayList<>();
        mNestedContactList = new ArrayList<>();
        if(allUserlist!=null&&allUserlist.size()>0){
            for (CdtpContact contact:allUserlist){
                List<CdtpContact> sublist = findListByOrg(contact.getOrg());
                if (sublist == null) {
                    sublist = new ArrayList<>();
                    sublist.add(contact);
                    mNestedContactList.add(sublist);
                    mDeptList.add(contact.getOrg());
                } else {
                    sublist.add(contact);
                }
            }
        }
    }


    /**
     * Linear search by org using TextUtils.equals; the i < size guard stops a length mismatch from
     * indexing past mNestedContactList. A null return tells buildDeptContact to open a new group.
     * Each contact scans the existing groups, so n contacts across g orgs cost about n*g
     * comparisons.
     */
    private List<CdtpContact> findListByOrg(String org) {
        for (int i = 0; i < mDeptList.size(); i++) {
            if (TextUtils.equals(mDeptList.get(i),org) && i < mNestedContactList.size()) {
                return mNestedContactList.get(i);
            }
        }
        return null;
    }

    /**
     * Same exact-match scan as the adapter's; a null or empty tmail, or a null or empty gray list,
     * returns false.
     */
    public boolean isGraySelect(String tmail){
        if(!TextUtils.isEmpty(tmail)&&mGraySelectList!=null&&mGraySelectList.size()>0){
            for(String selectTmail:mGraySelectList){
                if(TextUtils.equals(selectTmail,tmail)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 0 for a null or empty list, and the list size otherwise.
     */
    public int getSelectUserNum() {
        return mSelectContactList != null && mSelectContactList.size() > 0 ? mSelectContactList.size() : 0;
    }

    @Action("ContactSourceActions_ON_ITEM_CLICK")
    public void onItemClick(final LightBundle payload, final ActionPromise promise) {
        CdtpContact contact = payload.getValue("A_CONTACT");
        boolean isSearch = payload.getValue("A_IS_SEARCH");
        if (contact != null) {
            // Type 2 toggles. A new contact is added unless it is gray. An already selected
            // contact is removed only outside search mode, so tapping a selected search result
            // keeps it selected.
            if (mSelectType == 2) {
                if (!isExistSelect(contact)) {
                    if(!isGraySelect(contact.getTemail())){
                        mSelectContactList.add(contact);
                    }
                } else {
                    if (!isSearch) {
                        if(!isGraySelect(contact.getTemail())){
                            // getSelectContact returns the stored instance with the same temail,
                            // so removal works even when the tapped object is a different instance
                            // of that contact.
                            mSelectContactList.remove(getSelectContact(contact));
                        }
                    }
                }
                payload.putValue("S_SELECT_LIST", mSelectContactList);
                payload.putValue("S_IS_SEARCH", isSearch); //是否为搜索状态
                promise.resolve(payload);
            } else if (mSelectType == 1) {
                // Type 1 appends without a duplicate check. It then resolves the external router
                // promise through setSelectResult before resolving this action's promise.
                mSelectContactList.add(contact);
                setSelectResult(payload, promise);
                payload.putValue("S_SELECT_LIST", mSelectContactList);
                payload.putValue("S_IS_SEARCH", isSearch); //是否为搜索状态
                promise.resolve(payload);
            } else {
                // Any other type opens the contact card, and this action's promise is not resolved
                // on this path.
                ChatContactHelper.openVcardReader(mContext, contact, 0);
            }
        }
    }

    /**
     * Matches by temail with TextUtils.equals, so two contacts with null temails count as the
     * same.
     */
    private boolean isExistSelect(CdtpContact orgUser) {
        if (mSelectContactList != null && mSelectContactList.size() > 0) {
            for (CdtpContact selectUser : mSelectContactList) {
                if (TextUtils.equals(selectUser.getTemail(), orgUser.getTemail())) {
                    return true;
                }
            }
        }
        return false;
    }

    private CdtpContact getSelectContact(CdtpContact orgUser) {
        if (mSelectContactList != null && mSelectContactList.size() > 0) {
            for (CdtpContact selectUser : mSelectContactList) {
                if (TextUtils.equals(selectUser.getTemail(), orgUser.getTemail())) {
                    return selectUser;
                }
            }
        }
        // Falls back to the argument itself when no stored contact has the same temail.
        return orgUser;
    }

    @Action("ContactSourceActions_SEARCH_SOURCE_CONTACT")
    public void searchSourceContact(final LightBundle payload, final ActionPromise promise) {
        final String temail = payload.getValue("A_TEMAIL");
        final String search = payload.getValue("A_SEARCH");
        // An empty query resolves at once with a null result and no S_SEARCH value, without
        // calling the router.
        if (TextUtils.isEmpty(search)) {
            payload.putValue("S_SEARCH_RESULT", null);
            promise.resolve(payload);
        } else {
            TaskDispatcher.exec(new Runnable() {
                @Override
                public void run() {
                    new TmailModuleRouter().searchSourceContact(temail, search)
                            .call(new Resolve<List<CdtpContact>>() {
                                @Override
                                public void call(final List<CdtpContact> result) {
                                    if (mContext != null) {
                                        mContext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // S_SEARCH carries the query alongside its result.
                                                payload.putValue("S_SEARCH_RESULT", result);
                                                payload.putValue("S_SEARCH", search);
                                                promise.resolve(payload);
                                            }
                                        });
                                    }
                                }
                            }, new Reject() {
                                // On failure the action promise resolves with a null result.
                                @Override
                                public void call(Exception e) {
                                    if (mContext != null) {
                                        mContext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                payload.putValue("S_SEARCH_RESULT", null);
                                                payload.putValue("S_SEARCH", search);
                                                promise.resolve(payload);
                                            }
                                        });
                                    }
                                }
                            });
                }
            });
        }
    }

    @Action("ContactSourceActions_SET_SELECT_RESULT")
    public void setSelectResult(final LightBundle payload, final ActionPromise promise) {
        // Nothing is sent when no contacts are selected, the tag is empty, or no promise is
        // registered under the tag. This action's own promise is not resolved here.
        if (mSelectContactList != null && mSelectContactList.size() > 0) {
            if (!TextUtils.isEmpty(mPromiseTag)) {
                VPromise vp = AndroidRouter.findPromiseByTag(mPromiseTag);
                if (vp != null) {
                    // The selected contacts are sent as one Gson JSON array string.
                    vp.resolve(mSelectContactList != null ? new Gson().toJson(mSelectContactList) : "");
                }
            }
        }
    }

}
