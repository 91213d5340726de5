/*
 * Sets up app-wide helpers at startup, keeps the set of logged-in account addresses in shared
 * preferences under the key "temails", and logs those accounts out through ChatManager. It also
 * prepares the database and chat session for each account, sets up push once per instance, and
 * completes a backup folder path. loginSuccess adds to the stored set, both logoutTemail variants
 * remove from it, and getTemails reads it back. prepareTmail sets up push before it checks its
 * arguments.
 */
package com.calsatec.module;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.garlatro.base.utils.ProcessUtils;
import com.garlatro.contact.export.contactexport.TContactApplicationInit;
import com.syvero.tdns.HttpDns;
import com.syvero.toon.keepush.PushClientMgr;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.TSystemUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.utils.NotificationUtils;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.chat.ChatManager;
import com.calsatec.sdk.message.MessageDocker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class TmailInitManager {
    private static final String TAG = TmailInitManager.class.getSimpleName();

    /**
     * Runs the helper initializers first, then stores a device id, then calls initMainTmail; it
     * returns true whatever happens.
     */
    public boolean initAppTmail(Application context) {
        IMLog.log_i(TAG, "init application tmail");

        //初始化TAppManager
        TAppManager.initApp(context);

        //初始化工具类
        IMContextUtils.initApp(context);

        //初始化屏幕工具
        ScreenUtil.init(context);

        //初始化deviceId
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getDeviceId())) {
            // A device id is written only when none is stored yet, so the first one saved stays
            // the same across launches.
            SharedPreferencesUtil.getInstance().putDeviceId(TSystemUtil.getDeviceId(context));
        }

        //初始化主进程
        initMainTmail(context);

        return true;
    }

    /**
     * The activity listener and contact setup run only in the main process; other processes skip
     * them and still get true.
     */
    public boolean initMainTmail(Application context) {
        IMLog.log_i(TAG, "init tmail main");

        boolean isMain = ProcessUtils.isMainProcess(context);
        if (isMain) {

            //初始化MessageDocker Application监听
            MessageDocker.getInstance().registerActivityListener(context);

            //初始化manager
            new TContactApplicationInit().initContact(context);
        }
        return true;
    }

    public static final String LOGIN_MODE_REGISTER_NEW_ACCOUNT = "register_new_account_login";
    public static final String LOGIN_MODE_HAS_ACCOUNT = "has_account_login";
    /**
     * Static, so every instance shares it; it starts as an empty string.
     */
    public static String sLogin_mode = "";

    /**
     * 记录登录成功的账号
     *
     * @param temail
     */
    public void loginSuccess(String temail) {
        // A null or empty address is ignored. The whole set is read, changed and written back, and
        // set semantics keep a repeated login to one entry.
        if (!TextUtils.isEmpty(temail)) {
            Set<String> temails = SharedPreferencesUtil.getInstance().getObject("temails", Set.class);
            if (null == temails) {
                temails = new HashSet<>();
            }
            temails.add(temail);
            SharedPreferencesUtil.getInstance().setObject("temails", temails);
        }
    }

    /**
     * 退出全部账号并清除账号记录
     *
     * @return
     */
    public boolean logoutTemail() {
        // Each recorded account is logged out in list order. isLast is true only for the final
        // one: with three accounts, the flags passed are false, false, true.
        List<String> temails = getTemails();
        if (null != temails && !temails.isEmpty()) {
            for (int i = 0; i < temails.size(); i++) {
                String temail = temails.get(i);
                boolean isLast = (i == temails.size() - 1);
                ChatManager.getInstance().loginOut(temail, isLast);
            }
        }

        // The record is cleared and the listener unregistered even if some loginOut calls reported
        // failure.
        SharedPreferencesUtil.getInstance().removeObjectKey("temails");
        MessageDocker.getInstance().unregisterActivityListener(IMContextUtils.getApplication());
        return true;
    }

    /**
     * Returns false when nothing is recorded or loginOut fails. Returns true when the address was
     * removed, and also when the set is non-empty but does not contain it. isLast is worked out
     * from the size before removal, so a set holding one address passes true.
     */
    public boolean logoutTemail(String temail) {
        boolean result = false;
        Set<String> temailSet = SharedPreferencesUtil.getInstance().getObject("temails", Set.class);

        if (null != temailSet && !temailSet.isEmpty()) {
            boolean isLast = (temailSet.size() == 1);
            if (temailSet.contains(temail)) {
                boolean logout = ChatManager.getInstance().loginOut(temail, isLast);
                if (!logout) {
                    return result;
                }
                // The address is dropped from the record only after loginOut succeeds, so a failed
                // logout leaves it recorded.
                temailSet.remove(temail);
                SharedPreferencesUtil.getInstance().setObject("temails", temailSet);
            }
            result = true;
        }
        return result;
    }

    /**
     * 获取已记录的账号列表
     */
    public List<String> getTemails() {
        // Builds a new list on each call and never returns null; the order follows the stored
        // set's iteration order.
        List<String> temailResult;

        Set<String> temails = SharedPreferencesUtil.getInstance().getObject("temails", Set.class);
        if (null == temails) {
            temailResult = new ArrayList<String>();
        } else {
            temailResult = new ArrayList<String>(temails);
        }

        return temailResult;
    }

    /**
     * 创建T-mail相关配置信息
     */
    public void prepareTmail(Context context, String temail, String password) {
        // Push setup runs before the arguments are checked, so it happens even when the
        // credentials are empty. After that, the account's database is set up before its chat
        // session.
        initPush();
        if (TextUtils.isEmpty(temail) || TextUtils.isEmpty(password)) {
            IMLog.log_i(TAG, "temail is empty, start prepare tmail failed");
            return;
        }

        IMLog.log_i(TAG, "start prepare tmail info");

        //初始化数据库
        ChatDBManager.initDbManger(temail);

        //初始化账号
        ChatManager.getInstance().initialize(context, temail, password);

        IMLog.log_i(TAG, "end prepare tmail info");
    }

    /**
     * 逐个创建T-mail相关配置信息
     *
     * @param temails 账号与密码
     */
    public void prepareTmail(Context context, Map<String, String> temails) {
        // Each entry pairs an address (key) with its password (value). Entries with an empty key
        // or value are skipped inside the single-account overload, after push setup.
        if (null == temails || temails.isEmpty()) {
            IMLog.log_i(TAG, "temail is empty, start prepare tmail failed");
            return;
        }

        Iterator<Entry<String, String>> iterator = temails.entrySet().iterator();

        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            prepareTmail(context, entry.getKey(), entry.getValue());
        }

    }

    /**
     * The flag belongs to the instance, so a second TmailInitManager would run push setup again.
     */
    private boolean isPushInit = false;
    private void initPush() {
        if (!isPushInit) {
            // Both hosts are resolved before the push manager starts, and stale notifications are
            // cancelled once the hosts are set.
            String pushIp = HttpDns.firstIp("push-api.example");
            String httpIp = HttpDns.firstIp("push-http.example");
            //设置通知服务器ip地址
            PushClientMgr.initManager(IMContextUtils.getApplication());
            PushClientMgr.setTPushHost(pushIp, httpIp);
            NotificationUtils.getInstance().cancelAll();
            isPushInit = true;
        }
    }

    /**
     * 按修改时间从新到旧排序
     * @param files
     */
    private void orderByDate(File[] files) {
        // Sorts newest first by comparing signs instead of casting the long difference to int. If
        // f1 was modified at 2000 and f2 at 1000, diff is 1000 and compare returns -1, so f1 comes
        // first.
        if (files == null || files.length <= 0)
            return;
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File f1, File f2) {
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0)
                    return -1;
                else
                    return diff == 0 ? 0 : 1;
            }

        });

    }

    /**
     * 检查备份地址是否是完整的地址
     * @param backUpPath
     * @return
     */
    public String checkBackUpPath(String backUpPath){
        // A null or empty path, or one already ending in "tmail", is returned unchanged. Otherwise
        // "tmail" is appended as a subfolder: "/sdcard/bak/" and "/sdcard/bak" both become
        // "/sdcard/bak/tmail", and the folder is created if missing. The test is a plain suffix
        // match, so "/sdcard/mytmail" is returned as it is.
        if (!TextUtils.isEmpty(backUpPath) && !backUpPath.endsWith("tmail")){
            if (TextUtils.isEmpty(backUpPath)){
            }else {
                if (backUpPath.endsWith(File.separator)){
                    backUpPath = backUpPath + "tmail";
                }else {
                    backUpPath =backUpPath + "/tmail";
                }
                File file = new File(backUpPath);
                if (!file.exists()){
                    file.mkdirs();
                }
            }

        }
        return backUpPath;
    }
}
