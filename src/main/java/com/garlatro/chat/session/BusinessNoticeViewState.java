/*
 * Handles the business notice screen's actions. Each @Action method reads its inputs from a
 * LightBundle, calls the chat SDK, the router or the menu helpers, writes results back under keys
 * such as s_update_session or s_panel_menu_data, and then settles its ActionPromise. Session lists
 * pass through loadSession, which fetches one session by id or the lists for one or all of the
 * user's temails, and then through filter, which keeps the sessions that match the remembered
 * temail and menu flag. The remembered scope and the cached panel list are shared between actions,
 * so the actions that read or change them are synchronized on the instance. Login states are
 * cached in NoticeMenuUtils.temailStatus, and a status action is dispatched only when one of them
 * changes.
 */
package com.garlatro.chat.session;

import android.content.Context;
import android.text.TextUtils;

import com.garlatro.base.utils.NetworkTool;
import com.garlatro.base.utils.SessionUtils;
import com.garlatro.base.utils.TmailDataUtils;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.tdispatcher.TaskDispatcher;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.view.panel.PanelItem;
import com.calsatec.module.TmailInitManager;
import com.calsatec.module.TmailModel;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.notification.utils.NoticeMenuUtils;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.push.ConnectivityReceiver;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessNoticeViewState extends AbstractViewState {
    /**
     * Menu flag remembered from the last list load that carried no session id. filter reads it
     * together with preTemail, and logout resets it to the inbox.
     */
    private int preMenuFlag = SessionConst.MENU_INBOX;
    /**
     * Temail that the list is scoped to. When it is empty, filter chooses sessions by preMenuFlag;
     * otherwise it only separates archived from unarchived sessions.
     */
    private String preTemail = "";

    private BusinessNoticeModel mModel;
    /**
     * Drawer menu items, built on the first menu click and passed through updateMenuData on later
     * clicks. clickMenuItem toggles their gone flags in place.
     */
    private List<PanelItem> mPanelList;
    /**
     * tryLogin calls are serialized on this separate lock, so a login check does not wait for the
     * synchronized session or menu actions.
     */
    private final Object checkLoginLock = new Object();

    public BusinessNoticeViewState() {
        mModel = new BusinessNoticeModel();
    }

    @Action("CLOSE_DRAWER")
    public void closeDrawer(LightBundle bundle, ActionPromise promise) {
        promise.resolve(bundle);
    }

    @Action("load_session_action")
    public synchronized void onLoadSession(LightBundle bundle, ActionPromise promise) {
        // Fills s_update_session in the same bundle before the bundle is resolved.
        loadAndFilterSession(bundle);
        promise.resolve("load_session_action", bundle);
    }

    private void loadAndFilterSession(LightBundle bundle) {
        // The bundle's own temail and flag drive the fetch. The remembered scope is updated only
        // after loading, and filter below uses the updated scope.
        List<CTNSession> sessionList = loadSession(bundle);
        String sessionId = bundle.getString("a_session_id", "");
        // Only a whole-list load (one without a session id) changes the remembered scope. A
        // single-session refresh keeps the current menu.
        if (TextUtils.isEmpty(sessionId)) {
            try {
                int sessionFlag = bundle.getInt("a_session_flag", 0);
                preTemail = bundle.getString("a_temail", "");
                // A missing or zero flag keeps the previous menu. preTemail is overwritten in this
                // branch every time, and becomes empty when a_temail is absent.
                if (sessionFlag != 0) {
                    this.preMenuFlag = sessionFlag;
                }
            } catch (Exception e) {

            }
        }
        // The filtered list replaces the loaded one. With a session id this list holds at most one
        // session, and that session is still filtered by the current menu.
        sessionList = filter(sessionList, bundle);
        bundle.putValue("s_update_session", sessionList);
    }

    @Action("add_assistant_action")
    public void addAssistant(LightBundle bundle, ActionPromise promise) {
        // Rewrites the passed session so it belongs to the first temail in the user's list and
        // points at the fixed assistant talker. The session id is derived from that pair, and the
        // session is then stored locally.
        CTNSession ctnSession = (CTNSession) bundle.getValue("s_session_bean");
        String myTemail = NativeApiServices.ContactServer.jGetMyTmailList().get(0).getTemail();
        String talkerTemail = "assistanttalker@assistant.example";
        ctnSession.setMyTmail(myTemail);
        ctnSession.setTalkerTmail(talkerTemail);
        ctnSession.setSessionId(ChatUtils.makeSession(myTemail, talkerTemail));
        ChatDBManager.addSession(ctnSession);
        promise.resolve("add_assistant_action", bundle);
    }


    @Action("click_menu_action")
    public synchronized void clickMenu(LightBundle bundle, ActionPromise promise) {
        // The menu is built and the promise is resolved before login states are rechecked. Any
        // changed state then reaches the view as its own dispatched action.
        dealClickMenu(bundle);
        promise.resolve(bundle);
        checkAllTemailState();
    }

    private void dealClickMenu(LightBundle bundle) {
        Context context = bundle.getValue("a_context");
        // The first call builds the menu from scratch. Later calls hand the existing list to
        // updateMenuData and keep the list it returns.
        if (mPanelList == null) {
            mPanelList = NoticeMenuUtils.buildFunMenuData(context);
        } else {
            mPanelList = NoticeMenuUtils.updateMenuData(context, mPanelList);
        }

        bundle.putValue("s_panel_menu_data", mPanelList);
    }

    @Action("click_menu_item_action")
    public synchronized void clickMenuItem(LightBundle payload, ActionPromise promise) {

        PanelItem panelItem = (PanelItem) payload.getValue("a_panel_item");

        // Rejects when the tapped item or the cached menu is missing, for example when an item
        // click arrives before any menu click has built mPanelList.
        if (panelItem == null || mPanelList == null || mPanelList.isEmpty()) {
            promise.reject("click_menu_item_action", -1, "panel data is empty");
            return;
        }

        String temail = panelItem.getArgId();
        if (TextUtils.isEmpty(temail)) {
            //当去选中各个TEMAIL栏手风琴缩放时
            for (int i = 0; i < mPanelList.size(); i++) {
                mPanelList.get(i).putValue("gone", false);
            }
            payload.putValue("s_panel_menu_data", mPanelList);
            promise.resolve("click_menu_item_action", payload);
        } else {
            // Hides the matching item and the item just before it, and shows every other item. A
            // match at index 0 is not hidden. For example, if the tapped arg id matches index 3,
            // items 2 and 3 get gone=true and items 0, 1, 4 and later get gone=false.
            for (int i = 0; i < mPanelList.size(); i++) {
                PanelItem curTemailItem = mPanelList.get(i);
                if (TextUtils.equals(panelItem.getArgId(), mPanelList.get(i).getArgId()) && i > 0) {
                    curTemailItem.putValue("gone", true);
                    mPanelList.get(i - 1).putValue("gone", true);
                } else {
                    curTemailItem.putValue("gone", false);
                }
            }

            payload.putValue("s_panel_menu_data", mPanelList);
            promise.resolve("click_menu_item_action", payload);
        }
    }

    /**
     * 切换到session 先在view层重置未读数 再 异步执行 快速展示
     * @param bundle
     * @param promise
     */
    @Action("click_session_item")
    public void clickSessionItem(LightBundle bundle, ActionPromise promise){
        CTNSession session = (CTNSession) bundle.getValue("s_session_bean");
        session.setUnreadCount(0);

        // enterSession runs on the IO thread, so the promise resolves at once with the unread
        // count already zeroed and does not wait for the SDK call.
        TaskDispatcher.postIOThread(new Runnable() {
            @Override
            public void run() {
                NativeApiServices.ChatServer.enterSession(session.getSessionId());
            }
        });

        bundle.putValue("s_session_bean", session);

        promise.resolve("click_session_item", bundle);
    }

    @Action("connection_status_change")
    public void onLoginStatusChange(LightBundle payload, ActionPromise promise) {
        promise.resolve(payload);
    }

    @Action("net_status_change")
    public void onCDTPConnectStatusChange(LightBundle payload, ActionPromise promise) {
        // Resolves first and then rechecks each temail's login state. Any change reaches the view
        // as a separate onLoginStatusChange dispatch.
        promise.resolve("net_status_change", payload);
        checkAllTemailState();
    }

    /**
     * Checks the login state of every temail known to a new TmailInitManager. A null or empty
     * temail list does nothing.
     */
    private void checkAllTemailState() {
        TmailInitManager tmailInitManager = new TmailInitManager();
        List<String> temails = tmailInitManager.getTemails();
        if (temails != null && temails.size() > 0) {
            for (String temail : temails) {
                boolean isLogin = NativeApiServices.linkIsLoggedIn(temail);
                changeTemailState(temail, isLogin);
            }
        }
    }

    @Action("try_login")
    public void tryLogin(LightBundle payload, ActionPromise promise) {
        // Records the current state before starting a login, so a temail that is not logged in is
        // marked false at once. This action settles no promise; the caller sees state changes
        // through the actions that changeTemailState dispatches.
        synchronized (checkLoginLock) {
            String temail = (String) payload.getValue("a_temail");
            boolean isLoggedIn = NativeApiServices.linkIsLoggedIn(temail);
            if (isLoggedIn) {
                changeTemailState(temail, true);
            } else {
                changeTemailState(temail, false);
                ConnectivityReceiver.tryLogin(temail);
            }
        }
    }

    /**
     * Dispatches only when the state changes. A temail with no cached entry always dispatches, and
     * a repeated call with the same state does nothing. For example, if the cached value is true
     * and isLogin is false, the map is set to false and one onLoginStatusChange(temail, false) is
     * dispatched.
     */
    private void changeTemailState(String temail, boolean isLogin) {
        Boolean state = NoticeMenuUtils.temailStatus.get(temail);
        if (state == null || state != isLogin) {
            NoticeMenuUtils.temailStatus.put(temail, isLogin);
            ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.onLoginStatusChange(temail, isLogin));
        }
    }

    @Action("get_session_header")
    public void getSessionTitle(LightBundle payload, ActionPromise promise) {
        // The cast unboxes a_session_flag, so the bundle must hold an Integer there. Only the
        // temail menu yields a title, taken from the temail's display_name private setting. Any
        // other flag, an empty temail or an empty name rejects with -1.
        int sessionFlag = (int) payload.getValue("a_session_flag");
        String currentTemail = (String) payload.getValue("a_temail");
        if (sessionFlag == SessionConst.MENU_TEMAIL) {
            if (!TextUtils.isEmpty(currentTemail)) {
                String nickName = NativeApiServices.ContactServer.getPrivateSetting(currentTemail, "display_name");
                if (!TextUtils.isEmpty(nickName)) {
                    payload.putValue("s_temail_nick_name", nickName);
                    promise.resolve("get_session_header", payload);
                } else {
                    promise.reject(-1, "nick name is null");
                }
            } else {
                promise.reject(-1, "current temail is null");
            }
        } else {
            promise.reject(-1, "current session not in temail");
        }
    }

    @Action("delete_session_by_talker_temail")
    public void deleteSessionByTalkerTemail(LightBundle payload, ActionPromise promise) {
        // Passes the payload straight back; no session is deleted in this method.
        promise.resolve("delete_session_by_talker_temail", payload);
    }

    @Action("fill_title_avatar")
    public synchronized void fillTitleAvatar(LightBundle payload, ActionPromise promise) {
        // Reloads from the local database with the remembered scope instead of the caller's. When
        // the payload carries no session id, loadAndFilterSession stores these same values back
        // unchanged. s_refresh_title_avatar is true if any session had its title or avatar filled.
        payload.putValue("a_temail", preTemail);
        payload.putValue("a_session_flag", preMenuFlag);
        payload.putValue("a_from_db", true);
        loadAndFilterSession(payload);
        payload.putValue("s_refresh_title_avatar", fixSessionTitleAvatar((List<CTNSession>) payload.getValue("s_update_session")));
        promise.resolve("fill_title_avatar", payload);
    }


    @Action("connectivity_action")
    public void connectivityAction(LightBundle payload, ActionPromise promise) {
        Context value = payload.getValue("a_context");
        // s_connection is true only when the ping check succeeds.
        boolean network = NetworkTool.isAvailableByPing("www.baidu.com");
        if (!network) {
            payload.putValue("s_connection", false);
        } else {
            payload.putValue("s_connection", true);
        }
        promise.resolve("connectivity_action", payload);
    }

    @Action("refresh_empty_action")
    public void refreshEmptyAction(LightBundle payload, ActionPromise promise) {
        promise.resolve("refresh_empty_action", payload);
    }

    /**
     * Fills only empty titles and avatars, in place, and returns true if any session changed. For
     * type 0, a three-element array from ChatUtils.getTmailRNT supplies index 0 as the title and
     * index 1 as the avatar; any other array length leaves the session untouched. For type 1, the
     * locally stored group supplies its name and head image, and both are skipped when no group is
     * found. Other types are left unchanged.
     */
    private boolean fixSessionTitleAvatar(List<CTNSession> sessionList) {
        boolean isFill = false;
        if (sessionList != null && sessionList.size() != 0) {
            for (CTNSession sesssionBean : sessionList) {
                if (sesssionBean != null) {
                    String title = sesssionBean.getTitle();
                    String avatar = sesssionBean.getAvatarId();
                    switch (sesssionBean.getType()) {
                        case 0:
                            String[] singleChatInfo = ChatUtils.getTmailRNT(sesssionBean.getMyTmail(), sesssionBean.getTalkerTmail());
                            if (singleChatInfo.length == 3) {
                                if (TextUtils.isEmpty(title)) {
                                    isFill = true;
                                    sesssionBean.setTitle(singleChatInfo[0]);
                                }
                                if (TextUtils.isEmpty(avatar)) {
                                    isFill = true;
                                    sesssionBean.setAvatarId(singleChatInfo[1]);
                                }
                            }
                            break;
                        case 1:
                            TNPGroupChat groupChat = GroupChatManager.getInstance().getGroupInfoFromLocal(sesssionBean.getMyTmail(), sesssionBean.getTalkerTmail());
                            if (TextUtils.isEmpty(title) && groupChat != null) {
                                isFill = true;
                                sesssionBean.setTitle(groupChat.getGroupName());
                            }
                            if (TextUtils.isEmpty(avatar) && groupChat != null) {
                                isFill = true;
                                sesssionBean.setAvatarId(groupChat.getGroupChatHeadImage());
                            }
                            break;
                    }
                }
            }
        }
        return isFill;
    }


    /**
     * With a session id, returns at most one session, fetched by getSession with a_chat_type
     * (default 0). It can first ask the server for group info, using the tmails split out of the
     * id. Without a session id, it loads the lists for a_temail if given, or else for all of the
     * user's temails. The lists come from the local database when a_from_db is true and from the
     * server otherwise. An empty temail list gives an empty list.
     */
    private synchronized List<CTNSession> loadSession(LightBundle bundle) {
        String sessionId = bundle.getString("a_session_id", "");
        List<CTNSession> sessions = new ArrayList<>();
        if (!TextUtils.isEmpty(sessionId)) {
            boolean loadGroupFromServer = bundle.getBoolean("load_group_info_from_server", false);
            if (loadGroupFromServer) {
                String myTmail = SessionUtils.getMyTmail(sessionId);
                String talkerTmail = SessionUtils.getTalkerTmail(sessionId);
                NativeApiServices.GroupServer.getGroupInfoFromServer(myTmail, talkerTmail);
            }
            CTNSession session = NativeApiServices.ChatServer.getSession(bundle.getInt("a_chat_type", 0), sessionId, false, 0);
            if (session != null) {
                sessions.add(session);
            }
        } else {
            String temail = bundle.getString("a_temail", "");
            boolean isArchived = bundle.getBoolean("a_is_archive", false);
            if (TextUtils.isEmpty(temail)) {
                List<String> details = ContactManager.getInstance().getMyTemailList();
                if (details != null && details.size() != 0) {
                    if (bundle.getBoolean("a_from_db", false)) {
                        sessions = NativeApiServices.ChatServer.getSessionList(details, isArchived);
                    } else {
                        sessions = NativeApiServices.ChatServer.getSessionListFromServer(details, isArchived);
                    }
                }
            } else {
                if (bundle.getBoolean("a_from_db", false)) {
                    sessions = NativeApiServices.ChatServer.getSessionList(temail, isArchived);
                } else {
                    List<String> tmails = new ArrayList<>();
                    tmails.add(temail);
                    sessions = NativeApiServices.ChatServer.getSessionListFromServer(tmails, isArchived);
                }
            }
        }
        return sessions;
    }

    /**
     * Keeps sessions by the remembered scope, keeps their order, drops null entries, and
     * pre-processes every non-null session whether it is kept or not. With no preTemail the menu
     * flag decides: inbox keeps all unarchived sessions, group keeps unarchived type 1, VIP keeps
     * unarchived VIP, topic keeps unarchived type 2, and archive keeps archived only. Any other
     * flag, such as MENU_TEMAIL, yields an empty list. With a preTemail, the archive flag keeps
     * every session and any other flag keeps the unarchived ones.
     */
    private List<CTNSession> filter(List<CTNSession> srcSessions, LightBundle bundle) {
        List<CTNSession> desSessions = new ArrayList<>();
        if (srcSessions != null && srcSessions.size() != 0) {
            for (CTNSession ctnSession : srcSessions) {
                if (ctnSession != null) {
                    sessionPreDeal(ctnSession);
                    boolean isArchive = ctnSession.isArchived();
                    if (TextUtils.isEmpty(preTemail)) {
                        switch (preMenuFlag) {
                            case SessionConst.MENU_INBOX:
                                if (!isArchive) {
                                    desSessions.add(ctnSession);
                                }
                                break;
                            case SessionConst.MENU_GROUP:
                                if (ctnSession.getType() == 1 && !isArchive) {
                                    desSessions.add(ctnSession);
                                }
                                break;
                            case SessionConst.MENU_VIP:
                                if (ctnSession.isVIP() && !isArchive) {
                                    desSessions.add(ctnSession);
                                }
                                break;
                            case SessionConst.MENU_TOPIC:
                                if (ctnSession.getType() == 2 && !isArchive){
                                    desSessions.add(ctnSession);
                                }
                                break;
                            case SessionConst.MENU_ARCHIVE:
                                if (isArchive) {
                                    desSessions.add(ctnSession);
                                }
                                break;
                        }
                    } else {

                        if (preMenuFlag == SessionConst.MENU_ARCHIVE) {
                            desSessions.add(ctnSession);
                        } else if (!isArchive) {
                            desSessions.add(ctnSession);
                        }
                    }
                }
            }
        }
        return desSessions;
    }

    /**
     * Null is ignored. The display time of every session is derived from the string form of
     * lastTime.
     */
    private void sessionPreDeal(CTNSession session) {
        //预处理数据
        if (session != null) {
            if (session.getType() == 2){
                // 预加载讨论组成员
                session.getTopicParticipantsList();
            }
            session.setLastTimeShow(TmailDataUtils.getChatTime(String.valueOf(session.getLastTime())));
        }

    }

    @Action("get_newFriends_num")
    public void getNewFriendsNum(LightBundle bundle, ActionPromise promise){
        // Asks the contact provider through the router. A non-null result is cast to int, so it
        // must be an Integer, and is resolved as s_newFriends_num. A null result or a router
        // failure rejects with -1.
        AndroidRouter.open("toon", "tcontactProvider", "/getNewFriendNum")
                .call(new Resolve<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o != null) {
                            int i = (int) o;
                            bundle.putValue("s_newFriends_num", i);
                            promise.resolve(bundle);
                        } else {
                            promise.reject(-1, "new friends num is null");
                        }
                    }
                }, new Reject() {
                    @Override
                    public void call(Exception e) {
                        promise.reject(-1, "get new friends num failed");
                    }
                });
    }

    @Action("import_mobile_contact")
    public void importMobileContact(LightBundle bundle, ActionPromise promise){
        Map<String, Object> params = new HashMap<String, Object>();
        // Passes a_context to the contact provider as the activity. This action never rejects: a
        // non-null result sets a_import_mobile_status to true, and a null result or a failure sets
        // it to false.
        params.put("activity", bundle.getValue("a_context"));
        AndroidRouter.open("toon", "tcontactProvider", "/getMobileContacts", params)
                .call(new Resolve<Object>() {
                    @Override
                    public void call(Object o) {
                        bundle.putValue("a_import_mobile_status", o != null);
                        promise.resolve(bundle);
                    }
                }, new Reject() {
                    @Override
                    public void call(Exception e) {
                        bundle.putValue("a_import_mobile_status", false);
                        promise.resolve(bundle);
                    }
                });

    }

    @Action("state_partial_refresh")
    public void refreshItem(LightBundle bundle, ActionPromise promise) {
        // Resolves under the name ui_refresh_item instead of the action's own name.
        promise.resolve("ui_refresh_item", bundle);
    }

    @Action("business_notice_archive_action")
    public void sessionArchive(LightBundle payload, ActionPromise promise){
        // The boolean cast requires a_is_archive to be present. Only ERROR_NO_ERROR resolves. A
        // null result rejects with -1, and any other error rejects with the SDK's code and
        // description.
        String sessionId = (String) payload.getValue("a_session_id");
        boolean isArchive = (boolean) payload.getValue("a_is_archive");
        CdtpError cdtpError =  NativeApiServices.ChatServer.setSessionArchiveStatus(sessionId, isArchive);
        if (cdtpError != null && cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
            promise.resolve("business_notice_archive_action", payload);
        } else if (cdtpError == null) {
            promise.reject("business_notice_archive_action", -1, "cdtpError is null");
        } else {
            promise.reject("business_notice_archive_action", cdtpError.getErrorCode(), cdtpError.getDescription());
        }
    }

    @Action("business_notice_clean_unread_action")
    public void cleanUnreadCount(LightBundle payload, ActionPromise promise){
        // Leaves the session through quitSession and then reads it again, so s_update_session
        // holds a single refreshed session rather than a list.
        String sessionId = (String) payload.getValue("a_session_id");
        int chatType = payload.getInt("a_chat_type", 0);
        if(!TextUtils.isEmpty(sessionId)){
            NativeApiServices.ChatServer.quitSession(sessionId);
            CTNSession session = NativeApiServices.ChatServer.getSession(chatType, sessionId);
            sessionPreDeal(session);
            payload.putValue("s_update_session", session);
            promise.resolve("business_notice_clean_unread_action", payload);
        }
    }

    @Action("business_notice_top_state_action")
    public void setTopState(LightBundle payload, ActionPromise promise){
        // For type 0, the top flag is set by setSingleTopStatus with the tmails split from the id,
        // and any error stops the action. Other types go through setGroupTopStatus by session id.
        // In both cases the session is read again and resolved as a single s_update_session.
        String sessionId = payload.getString("a_session_id", "");
        if(TextUtils.isEmpty(sessionId)){
            promise.reject(-1, "sessionId is empty");
            return;
        }
        boolean status = payload.getBoolean("a_is_top", false);
        int chatType = payload.getInt("a_chat_type", 0);
        if(!TextUtils.isEmpty(sessionId)){
            if(chatType == 0){
                String myTmail = SessionUtils.getMyTmail(sessionId);
                String talkerTmail =SessionUtils.getTalkerTmail(sessionId);
                CdtpError cdtpError = TmailModel.getInstance().setSingleTopStatus(myTmail, talkerTmail, status);
                if (cdtpError != null && cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
                } else if(cdtpError == null){
                    promise.reject(-1, "cdtp error is null");
                    return;
                } else{
                    promise.reject(cdtpError.getErrorCode(), cdtpError.getDescription());
                    return;
                }
            }else {
                TmailModel.getInstance().setGroupTopStatus(sessionId, status);
            }

            CTNSession session = NativeApiServices.ChatServer.getSession(chatType, sessionId);
            sessionPreDeal(session);
            payload.putValue("s_update_session", session);
            promise.resolve("business_notice_top_state_action", payload);
        }else{
            promise.reject(-1, "sessionId is null");
        }
    }

    @Action("business_notice_delete_item_action")
    public void deleteItem(LightBundle payload, ActionPromise promise){
        String sessionId = payload.getString("a_session_id", "");
        if(TextUtils.isEmpty(sessionId)){
            promise.reject(-1, "sessionId is empty");
            return;
        }
        // Messages are cleared whether or not the session delete succeeds. The promise reflects
        // only the result of deleteSession.
        CdtpError cdtpError = ChatDBManager.deleteSession(sessionId);
        ChatDBManager.clearMessages(sessionId);
        if(cdtpError == null){
            promise.reject(-1, "cdtpError is null");
        }else if (cdtpError != null && cdtpError.getErrorCode() == CdtpError.ErrorCode.ERROR_NO_ERROR) {
            promise.resolve("business_notice_delete_item_action", payload);
        } else {
            promise.reject("business_notice_delete_item_action", cdtpError.getErrorCode(), cdtpError.getDescription());
        }
    }

    @Action("business_notice_logout_action")
    public synchronized void logout(LightBundle payload, ActionPromise promise){
        // Logging out the temail currently shown resets the scope to all temails in the inbox;
        // logging out any other temail keeps the scope. The list reload and the menu rebuild run
        // in one synchronized call, and dealClickMenu needs a_context in the payload. The scope is
        // written again before resolving, so the payload carries the resulting temail and flag.
        String logoutTemail = payload.getString("a_logout_temail", "");
        if(TextUtils.equals(logoutTemail, this.preTemail)){
            this.preTemail = "";
            this.preMenuFlag = SessionConst.MENU_INBOX;
        }
        payload.putValue("a_temail", preTemail);
        payload.putValue("a_session_flag", preMenuFlag);
        loadAndFilterSession(payload);
        //调用clickMenu，更新menu数据
        dealClickMenu(payload);
        payload.putValue("a_temail", preTemail);
        payload.putValue("a_session_flag", preMenuFlag);
        promise.resolve("business_notice_logout_action", payload);
    }


}
