/*
 * Handles the contact-picker screen's actions. Each @Action method reads its inputs from a
 * LightBundle payload and answers through the ActionPromise, mostly by writing an "S_..." value
 * back into the same payload. Friends loaded for each own account, and phone-book contacts fetched
 * through a registered router URL, sit in two static lists that feed both the list action and the
 * search actions. The select and operate types set by ChatContactActions_SET_PARAM_MAP decide what
 * is kept: when both are non-zero, only friends with isEmail 0 are kept and phone contacts are
 * skipped, so that action should run before loading or searching. Parsing custom views can set
 * mHasWebSource, which adds a web search to each contact search.
 */
package com.garlatro.contact.chatcontact;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.contact.base.utils.ContactTools;
import com.garlatro.contact.base.utils.PinyinUtils;
import com.garlatro.contact.bean.ContactWebSource;
import com.garlatro.contact.bean.ExtraCustomViewBean;
import com.garlatro.contact.export.contactexport.TContactApplicationInit;
import com.garlatro.contact.export.router.ChatContactModuleRouter;
import com.garlatro.contact.newfriend.NewFriendModel;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ThreadPool;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ChatContactViewState extends AbstractViewState {

    private static final String TAG = ChatContactViewState.class.getSimpleName();

    /**
     * Operate type from the param map. Together with mSelectType it gates filtering, and the value
     * 3 leaves phone-book matches out of searchContact.
     */
    private int mOperateType;
    /**
     * Result list for S_CONTACT_FEEDS: getContactList clears it, getFriendContact appends friends,
     * and getMobileContact passes it to ContactTools.distinctContact with the phone list before
     * sending it.
     */
    private List<CdtpContact> mContactList = new ArrayList();
    /**
     * Static, so it is shared by every instance; getFriendContact replaces it on each load, and
     * searchContact reads it.
     */
    private static List<CdtpContact> mFriendTmailList = new ArrayList<>();//好友列表
    /**
     * Static phone-book cache, replaced by each non-empty phone-book fetch and read by
     * getContactList and searchMobileContact.
     */
    private static List<CdtpContact> mMobileTmailList = new ArrayList<>();
    /** 获取公司及部门的跳转URL */
    private final static String REG_GET_ORG = "0";
    /** 选择公司及部门的跳转URL */
    private final static String REG_SELECT_ORG = "1";
    /** 获取手机联系人的跳转URL */
    public final static String REG_GET_MOBILE_CONTACT = "2";
    /** 搜索手机联系人的跳转URL */
    private final static String REG_SEARCH_MOBILE_CONTACT = "3";
    /** 选择群组跳转URL*/
    private final static String REG_SELECT_GROUP = "4";
    /**
     * Own account addresses from the last getContactList payload. Friend loading and both searches
     * loop over it, and getMobileContact uses its first entry as the owner of converted phone
     * contacts, so it must be non-empty by then.
     */
    private List<String> mMyTemailList = new ArrayList<>();
    /**
     * Select type from the param map; 0 means no filtering, whatever the operate type is.
     */
    private int mSelectType = 0;
    /**
     * Only checkWebSource assigns this, and only to true, so once set it stays set for this
     * instance.
     */
    private boolean mHasWebSource = false;                  //是否包含网站数据源

    /**
     * Copies item_select_type and operateType out of A_PARAM_MAP when present, expecting Integer
     * values; missing keys keep their earlier values, and the promise is never settled here.
     */
    @Action("ChatContactActions_SET_PARAM_MAP")
    public void setParamMap(LightBundle payload, ActionPromise promise){
        Map<String, Object> map = (Map<String, Object>) payload.getValue("A_PARAM_MAP");
        if (map != null && map.size() > 0){
            if (map.get("item_select_type") != null){
                mSelectType = (int) map.get("item_select_type");
            }
            if (map.get("operateType") != null){
                mOperateType = (int) map.get("operateType");
            }
        }
    }

    /**
     * Runs TContactApplicationInit on the application context, then resolves with the action name
     * and the unchanged payload.
     */
    @Action("ChatContactActions_INIT_CONTACT")
    public void initContact(LightBundle payload, ActionPromise promise){
        Application application = IMContextUtils.getApplication();
        new TContactApplicationInit().initContact(application);
        promise.resolve("ChatContactActions_INIT_CONTACT", payload);
    }

    /**
     * Stores the own-account list, then may resolve twice: first with the cached friends plus
     * phone contacts, if either cache holds anything, and then with friends freshly loaded into
     * mContactList. On a first call with empty caches, only the second resolve happens.
     */
    @Action("ChatContactActions_GET_CONTACT_LIST")
    public void getContactList(LightBundle payload, ActionPromise promise){
        mMyTemailList = (List<String>) payload.getValue("A_MY_TMAIL_LIST");
        mContactList.clear();
        List<CdtpContact> tempList = new ArrayList<>();
        tempList.addAll(mFriendTmailList);
        tempList.addAll(mMobileTmailList);
        // The cached lists are copied into tempList, so the payload gets a new list rather than a
        // static one.
        if (tempList.size() > 0){
            payload.putValue("S_CONTACT_FEEDS", tempList);
            promise.resolve(payload);
        }
        //好友列表
        List<CdtpContact> tempFriendList = getFriendContact();
        payload.putValue("S_CONTACT_FEEDS", tempFriendList);
        promise.resolve(payload);
    }

    /**
     * For each own account, fetches friends through the router, skips blacklisted ones, fills in
     * missing pinyin from the name, and adds each through ContactTools.addSingleContact. The new
     * list replaces the static cache and is appended to mContactList, which is returned, so
     * callers clear mContactList first, as getContactList does, or friends appear twice.
     */
    public List<CdtpContact> getFriendContact(){
        mFriendTmailList = new ArrayList<>();
        for (String myTmail : mMyTemailList){
            List<CdtpContact> friendList = new ChatContactModuleRouter().getContactList(myTmail);
            if (friendList != null && friendList.size() > 0) {
                for (CdtpContact contact : friendList){
                    if (contact.getBlackStatus()){
                        continue;
                    }
                    // Pinyin is written onto the router's contact object itself, which gives the
                    // later pinyin matches in searchContact a value to test.
                    if (TextUtils.isEmpty(contact.getNamePinyin())){
                        contact.setNamePinyin(PinyinUtils.getIntance().getPinyin(contact.getName()));
                    }
                    // Example: select type 1 with operate type 2 keeps only contacts whose isEmail
                    // is 0, while select type 0 with any operate type keeps all non-blacklisted
                    // contacts.
                    if (mSelectType != 0 && mOperateType != 0){
                        if (contact.getIsEmail() == 0){
                            ContactTools.addSingleContact(mFriendTmailList, contact);
                        }
                    } else {
                        ContactTools.addSingleContact(mFriendTmailList, contact);
                    }
                }
            }
        }
        mContactList.addAll(mFriendTmailList);
        return mContactList;
    }

    /**
     * Returns without settling the promise when both types are non-zero. The phone-book URL is
     * looked up under key "2" of the registerUrl preferences map: with no map it rejects, and with
     * an empty URL it returns unsettled.
     */
    @Action("ChatContactActions_GET_MOBILE_CONTACT")
    public void getMobileContact(LightBundle payload, ActionPromise promise){
        if (mSelectType != 0 && mOperateType != 0){
            return;
        }
        Activity activity = (Activity) payload.getValue("A_ACTIVITY");
        Map<String, String> regMap = (Map<String, String>) SharedPreferencesUtil
                .getInstance().getObject("registerUrl", Map.class);
        if (regMap != null){
            String regUrl = regMap.get(REG_GET_MOBILE_CONTACT);
            if (TextUtils.isEmpty(regUrl)){
                return;
            }
            //通过跳转URL获取电话本列表
            Map<String, Object> map = new HashMap<>();
            map.put("activity", activity);
            // The router passes back a list of maps. Entries that are null or lack "tmail" are
            // skipped, and the rest are converted with the first own account as owner and become
            // the new phone cache; a null or empty list resolves with mContactList as it stands.
            AndroidRouter.open(regUrl, map).call(new Resolve<List<Map<String, String>>>() {
                @Override
                public void call(List<Map<String, String>> mapList) {
                    if (mapList != null && mapList.size() > 0){
                        List<CdtpContact> mobileList = new ArrayList<>();
                        for (Map<String, String> tempMap : mapList){
                            if (tempMap == null || TextUtils.isEmpty(tempMap.get("tmail"))){
                                continue;
                            }
                            CdtpContact contact = ChatContactHelper.convertMobile2CdtpContct(mMyTemailList.get(0), tempMap);
                            mobileList.add(contact);
                        }
                        ContactTools.distinctContact(mContactList, mobileList);
                        mMobileTmailList = mobileList;
                    }
                    payload.putValue("S_CONTACT_FEEDS", mContactList);
                    promise.resolve(payload);
                }
            }, new Reject(){
                @Override
                public void call(Exception e) {
                    IMLog.log_e(TAG, e.getMessage());
                    // A SecurityException rejects with "mobile contact denied"; any other failure
                    // resolves with S_CONTACT_FEEDS set to null.
                    if (e instanceof SecurityException){
                        promise.reject(0, "mobile contact denied");
                    } else {
                        payload.putValue("S_CONTACT_FEEDS", null);
                        promise.resolve(payload);
                    }
                }
            });
        } else {
            promise.reject(0, "mobile contact is not register");
        }
    }

    /**
     * 获取群列表
     * @param payload
     * @param promise
     */
    @Action("ChatContactActions_GET_GROUP_LIST")
    public void getGroupList(LightBundle payload, ActionPromise promise){
        // Resolves S_EXIST_GROUP true as soon as any own account has a non-empty joined-group
        // list, and stops at the first one found; a null or empty account list gives false without
        // querying.
        List<String> myTmailList = (List<String>) payload.getValue("A_MY_TMAIL_LIST");
        boolean existGroup = false;
        if (myTmailList != null && myTmailList.size() > 0){
            for (String temail : myTmailList){
                //获取自己的加入的群组列表
                List<TNPGroupChat> groupList = new ChatContactModuleRouter().getMyGroupList(temail);
                if (groupList != null && groupList.size() > 0){
                    existGroup = true;
                    break;
                }
            }
            payload.putValue("S_EXIST_GROUP", existGroup);
            promise.resolve(payload);
        } else {
            payload.putValue("S_EXIST_GROUP", existGroup);
            promise.resolve(payload);
        }
    }

    /**
     * On a pool thread, matches cached friends that belong to one of the own accounts and whose
     * name, pinyin or temail name contains the key, a case-sensitive substring test. The isEmail
     * filter is the same as when loading. Phone matches are appended, and the promise resolves
     * with S_SEARCH_KEY and S_SEARCH_DATA. When a web source exists, searchWebContact runs too and
     * can resolve the same promise with its own results.
     */
    @Action("ChatContactActions_SEARCH_CONTACT")
    public void searchContact(LightBundle payload, ActionPromise promise){
        final String searchKey = (String)payload.getValue("A_SEARCH");
        List<CdtpContact> searchList = new ArrayList<>();
        //好友列表中查找符合条件的联系人
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // With accounts A then B, A's matches are added before B's, so results come out
                // grouped by account in list order.
                for (String myTamil : mMyTemailList){
                    for (CdtpContact contact : mFriendTmailList){
                        if (contact == null){
                            continue;
                        }
                        if (!TextUtils.equals(contact.getMyTemail(), myTamil)){
                            continue;
                        }
                        if (contact.getName().contains(searchKey)
                                || contact.getNamePinyin().contains(searchKey)
                                || ChatContactHelper.getTemailName(contact.getTemail()).contains(searchKey)){
                            if (mSelectType != 0 && mOperateType != 0){
                                if (contact.getIsEmail() == 0){
                                    ContactTools.addSingleSearch(searchList, contact, searchKey);
                                }
                            } else {
                                ContactTools.addSingleSearch(searchList, contact, searchKey);
                            }
                        }
                    }
                }
                // Operate type 3 leaves phone matches out; searchMobileContact still applies its
                // own select/operate check.
                if (mOperateType != 3){
                    searchList.addAll(searchMobileContact(searchKey));
                }
                payload.putValue("S_SEARCH_KEY", searchKey);
                payload.putValue("S_SEARCH_DATA", searchList);
                promise.resolve(payload);
            }
        });

        // The web search starts right away on its own pool task, so its resolve may come before or
        // after the local one.
        if (mHasWebSource){
            searchWebContact(payload, promise);
        }
    }

    /**
     * 从网站数据源搜索联系人
     * @param payload
     * @param promise
     */
    public void searchWebContact(LightBundle payload, ActionPromise promise){
        // Collects each own account's router web-search results after ContactTools.filterSearch,
        // and resolves only when something was found, so an empty web search adds no second
        // answer.
        final String searchKey = (String)payload.getValue("A_SEARCH");
        List<CdtpContact> searchList = new ArrayList<>();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ChatContactModuleRouter router = new ChatContactModuleRouter();
                for (String myTemail : mMyTemailList){
                    List<CdtpContact> tmpList = router.searchWebContact(myTemail, searchKey);
                    if (tmpList != null){
                        searchList.addAll(ContactTools.filterSearch(tmpList, searchKey));
                    }
                }
                if (searchList.size() > 0){
                    payload.putValue("S_SEARCH_KEY", searchKey);
                    payload.putValue("S_SEARCH_DATA", searchList);
                    promise.resolve(payload);
                }
            }
        });
    }

    /**
     * 从本地电话本中查找符合条件的联系人
     * @param key
     */
    private List<CdtpContact> searchMobileContact(String key){
        // Returns an empty list under the select/operate filter; otherwise it matches cached phone
        // contacts by name, pinyin or temail name and adds them through
        // ContactTools.addFilterSearch.
        List<CdtpContact> searchList = new ArrayList<>();
        //是否需要查找手机通讯录
        if (mSelectType != 0 && mOperateType != 0){
            return searchList;
        }
        // The static field is read once, so if getMobileContact replaces it during the loop, the
        // loop keeps walking the list it started with.
        List<CdtpContact> mobileList = mMobileTmailList;
        if (mobileList != null && mobileList.size() > 0){
            for (CdtpContact contact : mobileList){
                if (contact == null){
                    continue;
                }
                if (contact.getName().contains(key)
                        || contact.getNamePinyin().contains(key)
                        || ChatContactHelper.getTemailName(contact.getTemail()).contains(key)){
                    ContactTools.addFilterSearch(searchList, contact, key);
                }
            }
        }
        return searchList;
    }

    /**
     * 根据操作类型以及选择类型获取对应的跳转URL
     * @param operationType
     * @param selectModel
     * @return
     */
    private List<String> getRegUrl(int operationType, int selectModel){
        // Builds the router URLs from registerUrl: first the org URL, under key "0" when
        // selectModel is 0 and "1" otherwise, then the group-select URL under "4" for operate
        // types 6 or 7, or for 0 with a non-zero select model. With no stored map the list is
        // empty, and an absent key adds null.
        List<String> regUrlList = new ArrayList<>();
        Map<String, String> map = (Map<String, String>) SharedPreferencesUtil
                .getInstance().getObject("registerUrl", Map.class);
        if (map == null){
            return regUrlList;
        }
        if (selectModel == 0){
            regUrlList.add(map.get(REG_GET_ORG));
        } else {
            regUrlList.add(map.get(REG_SELECT_ORG));
        }
        // Example: operate 0 with select 1 gives the values under "1" and "4"; operate 0 with
        // select 0 gives only the value under "0"; operate 6 with select 0 gives "0" then "4".
        if (operationType == 7
                || operationType == 6
                || (operationType == 0 && selectModel != 0)){
            regUrlList.add(map.get(REG_SELECT_GROUP));
        }
        return regUrlList;
    }

    /**
     * 解析跳转URL对应的自定义控件数据
     * @param payload
     * @param promise
     */
    @Action("ChatContactActions_PARSE_CUSTOM_VIEW_DATA")
    public void parseCustomViewData(final LightBundle payload, final ActionPromise promise) {
        //异步执行支持页面跳转列表
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Opens the URLs one at a time. Each waits on a one-count latch that either
                // callback releases, so beans keep URL order, and an interrupt is logged before
                // the loop moves on. After the last URL it resolves with S_CUSTOM_VIEW_BEANS; with
                // no URLs the promise is never settled.
                int selectModel = (int) payload.getValue("A_SELECT_MODEL");
                int operationType = (int) payload.getValue("A_OPERATE_TYPE");
                final List<ExtraCustomViewBean> customViewBeans = new ArrayList<>();
                final List<String> urlList = getRegUrl(operationType, selectModel);
                if (urlList != null && urlList.size() > 0){
                    int i = 0;
                    while (i < urlList.size()){
                        // A new latch per URL, because a CountDownLatch cannot be reset once it
                        // reaches zero.
                        final CountDownLatch latch = new CountDownLatch(1);
                        AndroidRouter.open(urlList.get(i)).call(new Resolve<List<ExtraCustomViewBean>>() {
                            @Override
                            public void call(List<ExtraCustomViewBean> impls) {
                                if (impls != null){
                                    customViewBeans.addAll(impls);
                                    // Each received batch triggers a rescan of the whole list
                                    // collected so far.
                                    checkWebSource(customViewBeans);
                                }
                                latch.countDown();
                            }
                        }, new Reject(){
                            @Override
                            public void call(Exception e) {
                                IMLog.log_e(TAG, e, "parse custom view bean exception ");
                                latch.countDown();
                            }
                        });

                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            IMLog.log_e(TAG, e, "get custom view bean latch await interrupt");
                        }
                        i = i + 1;
                    }
                    payload.putValue("S_CUSTOM_VIEW_BEANS", customViewBeans);
                    promise.resolve(payload);
                }
            }
        });
    }

    /**
     * Parses each bean's non-empty param as a JSON list of ContactWebSource and sets mHasWebSource
     * if the first element has a non-empty sign key, stopping at the first match. A parse error is
     * printed and the next bean is tried.
     */
    public void checkWebSource(List<ExtraCustomViewBean> customViewBeans){
         if (customViewBeans == null || customViewBeans.size() <= 0){
             return;
         }
         for (ExtraCustomViewBean viewBean : customViewBeans){
             if (TextUtils.isEmpty(viewBean.getParam())){
                 continue;
             }
             try{
                 List<ContactWebSource> objects =
                         JsonConversionUtil.fromJsonList(viewBean.getParam(), ContactWebSource.class);
                 // Only the first parsed element is checked: a list whose sign key appears only in
                 // its second element does not count.
                 if (objects != null && objects.size() > 0 && !TextUtils.isEmpty(objects.get(0).getSignKey())){
                     mHasWebSource = true;
                     break;
                 }
             }catch (Exception e){
                 e.printStackTrace();
             }
         }
    }

    /**
     * 激活跳转URL页面
     * @param payload
     * @param promise
     */
    @Action("ChatContactActions_OPEN_EXTRA_VIEW")
    public void openExtraView(final LightBundle payload, final ActionPromise promise){
        // Sends the target URL the select type, extra data, activity and selected list, plus
        // checkList with the temails of checked contacts whose src is 1. A String result is parsed
        // as a JSON contact list and resolved as S_EXTRA_SELECT when non-empty; any other result
        // is resolved as S_EXTRA_POST, and errors are only logged.
        String url = (String)payload.getValue("A_URL");
        int selectType = (int) payload.getValue("A_SELECT_TYPE");
        Object extraData = payload.getValue("A_EXTRA_DATA");
        Activity context = (Activity) payload.getValue("A_ACTIVITY");
        ArrayList<String> selectedList = (ArrayList<String>) payload.getValue("A_SELECTED_LIST");
        List<String> checkList = new ArrayList<>();
        List<CdtpContact> checkedContacList = (List<CdtpContact>) payload.getValue("A_CHECK_LIST");
        if (checkedContacList != null){
            for (CdtpContact contact : checkedContacList){
                if (contact.getSrc() == 1){
                    checkList.add(contact.getTemail());
                }
            }
        }
        Map<String, Object> map = new HashMap<>();
        //添加传入的参数
        map.put("selectType", selectType);
        map.put("checkList", checkList);
        map.put("selectedList", selectedList);
        map.put("extraData", extraData);
        map.put("context", context);

        //激活目标URL
        AndroidRouter.open(url, map).call(new Resolve() {
            @Override
            public void call(Object data) {
                //判断是否是最终确认选择的列表
                if (data instanceof String) {
                    // An empty or unparsable JSON string leaves the promise unsettled.
                    String temails = (String) data;
                    List<CdtpContact> contactList = JsonConversionUtil.
                            fromJsonList(temails, CdtpContact.class);
                    if (contactList != null && contactList.size() > 0) {
                        payload.putValue("S_EXTRA_SELECT", contactList);
                        promise.resolve(payload);
                    }
                } else {
                    payload.putValue("S_EXTRA_POST", data);
                    promise.resolve(payload);
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "open extra view exception");
            }
        });
    }

    /**
     * Resolves S_NEW_FRIEND_NUM with whatever object NewFriendModel reports; a failure leaves the
     * promise unsettled.
     */
    @Action("ChatContactActions_GET_NEW_FRIEND_NUM")
    public void getNewFriendNum(LightBundle payload, ActionPromise promise){
        NewFriendModel.getNewFriendNum(new NewFriendModel.NewFriendCallBack() {
            @Override
            public void success(Object obj) {
                payload.putValue("S_NEW_FRIEND_NUM",obj);
                promise.resolve(payload);
            }
            @Override
            public void fail(Throwable e) {
            }
        });
    }

}
