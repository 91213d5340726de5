/*
 * Router module (scheme toon) whose dealScanResult path acts on the text of a scanned code. The
 * text must look like an address; one starting with "g." is a group, anything else a single chat.
 * For a group it picks the first own account already in that group. For a single chat it takes the
 * current account, then on a computation thread chooses between a self chat, a known contact's
 * chat and a first-contact page. Each page is opened through MessageModel, posted 300 ms later on
 * the activity's main looper, possibly after the scanning activity has been finished.
 */
package com.calsatec.module;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.garlatro.chat.firstcontact.FirstContactFragment;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 处理Tmail扫描的结果
 */


@RouterModule(scheme = "toon", host = "CustomTmailScanProvider")
public class CustomScanProvider implements IRouter {

    public static final String TAG = "CustomScanProvider";

    /**
     * 处理二维码扫描结果
     *
     * @param activity 页面跳转容器
     * @param dataStr  二维码字符串
     * @param p        回调
     */
    @RouterPath("/dealScanResult")
    public void dealScanResult(final Activity activity, final String dataStr, VPromise p) {
        // p resolves false for empty text, text that is not an address, or a single chat address
        // when there is no current account. It resolves true once a
        // group or single chat has been dispatched.
        if (TextUtils.isEmpty(dataStr)) {
            p.resolve(false);
            return;
        }
        // Whole-text, email-style check. The local part is word and punctuation characters with
        // optional single dots, then an @, then one or more dotted labels that start and end with
        // a word character. Dots are allowed in the local part, so group codes starting with "g."
        // also pass.
        String emailRegex = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
        Pattern p1 = Pattern.compile(emailRegex);
        Matcher m = p1.matcher(dataStr);
        if (!m.matches()) {
            p.resolve(false);
            return;
        }
        // The prefix test runs only after the address check, so text starting with "g." that is
        // not an address never reaches the group branch.
        if (dataStr.startsWith("g.")) {//扫描的二维码是会话
            final Bundle bundle = new Bundle();
            bundle.putString("groupTmail", dataStr);
            //获取是否自己已经在群里
            String mTemail = checkIsJoinedGroup(dataStr);
            if (activity == null) {
                return;
            }
            // The check compares simple class names. A scan started inside SingleFragmentActivity
            // keeps that activity open; any other activity is finished before navigation.
            if (!SingleFragmentActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())) {
                activity.finish();
            }
            final String finalMTemail = mTemail;
            // The page opens 300 ms later on the main looper, after this method has returned and p
            // has been resolved true. The posted Runnable holds the activity until then.
            new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(finalMTemail)) {//扫描群二维码我已加入群
                        MessageModel.getInstance().openChatFragment(activity, "", finalMTemail, dataStr, 1, 0, null);
                    } else {//扫描群二维码并未加入群
                        MessageModel.getInstance().openSingleFragment(activity, "", bundle, FirstContactFragment.class);
                    }
                }
            }, 300);

        } else {//扫描的二维码是单聊
            final Bundle bundle1 = new Bundle();
            // getCurrTemail prefers the saved current account and falls back to the first known
            // one.
            final String mTmail = getCurrTemail();
            if (TextUtils.isEmpty(mTmail)) {
                p.resolve(false);
                return;
            }
            bundle1.putString("myTmail", mTmail);
            bundle1.putString("talkerTmail", dataStr);
            // Navigation continues on its own, so p resolves true below before it is decided which
            // chat page to open.
            openAccordingChat(activity, dataStr, mTmail);
            if (!SingleFragmentActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())) {
                activity.finish();
            }
        }
        p.resolve(true);
    }

    private void openAccordingChat(final Activity activity, final String talkerTmail, final String mTmail) {
        if (TextUtils.isEmpty(talkerTmail) || TextUtils.isEmpty(mTmail)) {
            return;
        }
        // Account and contact lookups run on the computation scheduler. The result pair is
        // delivered on the main thread: whether the talker is one of my accounts, and the account
        // of mine that has the talker as a contact, or "".
        Observable.fromCallable(new Callable<Pair<Boolean, String>>() {
            @Override
            public Pair<Boolean, String> call() throws Exception {
                Boolean checkNull = checkIsMyTmail(talkerTmail, mTmail);
                String myTemail = "";
                if (!checkNull) {
                    myTemail = getMyTemailFromContact(talkerTmail);
                }
                return new Pair<>(checkNull, myTemail);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Pair<Boolean, String>>() {
            @Override
            public void onCompleted() {

            }

            // Any exception in the lookups falls back to the first-contact page for the current
            // account and the talker.
            @Override
            public void onError(Throwable e) {
                final Bundle bundle2 = new Bundle();
                bundle2.putString("myTmail", mTmail);
                bundle2.putString("talkerTmail", talkerTmail);
                if (activity != null) {
                    new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MessageModel.getInstance().openSingleFragment(activity, "", bundle2, FirstContactFragment.class);
                        }
                    }, 300);
                }
            }

            @Override
            public void onNext(final Pair<Boolean, String> pair) {
                if (activity != null) {
                    new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The self-chat test comes first, so a talker that is one of my own
                            // accounts opens the self-chat page even if a contact entry also
                            // exists.
                            if (pair.first) {//与自己的单聊
                                MessageModel.getInstance().openMyTmailFragment(activity, talkerTmail);
                            } else {//不是与自己的单聊
                                final Bundle bundle2 = new Bundle();
                                bundle2.putString("myTmail", mTmail);
                                bundle2.putString("talkerTmail", talkerTmail);
                                if (!TextUtils.isEmpty(pair.second)) {//我的名片已保存在对方通讯录（我的通讯录或者曾经的聊天记录中）
                                    MessageModel.getInstance().openChatFragment(activity, "", pair.second, talkerTmail, 0);
                                } else {
                                    MessageModel.getInstance().openSingleFragment(activity, "", bundle2, FirstContactFragment.class);
                                }
                            }
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * 检测是否是我自己的tmail
     *
     * @param mTmail 我自己
     * @return
     */
    private boolean checkIsMyTmail(String talkerTmail, String mTmail) {
        // True when the talker equals the current account or any account from
        // TmailInitManager.getTemails; an empty argument gives false.
        if (TextUtils.isEmpty(talkerTmail) || TextUtils.isEmpty(mTmail)) {
            return false;
        }
        if (talkerTmail.equals(mTmail)) {
            return true;
        }
        List<String> temailList = new TmailInitManager().getTemails();
        for (String temail : temailList) {
            if (talkerTmail.equals(temail)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 是否存在于与自己的聊天记录中
     *
     * @param talkerTmail
     * @return
     */
    private boolean chattingRecords(String talkerTmail, String mTmail) {
        // True only when a contact for this talker under mTmail exists and has a non-empty temail.
        boolean isChattingRecord = false;
        CdtpContact CdtpContact = ContactManager.getInstance().getContact(talkerTmail, mTmail);
        if (CdtpContact != null && !TextUtils.isEmpty(CdtpContact.getTemail())) {
            isChattingRecord = true;
        }
        return isChattingRecord;
    }


    /**
     * 是否存在我的通讯录里
     *
     * @param talkerTmail
     * @return
     */
    private String getMyTemailFromContact(String talkerTmail) {
        // Scans my accounts in getTemails order and returns the first one that has a contact entry
        // with a non-empty temail for the talker, or "" when none has.
        String myTemail = "";
        TmailInitManager tmailInitManager = new TmailInitManager();
        List<String> tmailList = tmailInitManager.getTemails();
        for (String myAllTemail : tmailList) {
            CdtpContact CdtpContact = ContactManager.getInstance().getContact(talkerTmail, myAllTemail);
            if (CdtpContact != null && !TextUtils.isEmpty(CdtpContact.getTemail())) {
                myTemail = myAllTemail;
                break;
            }
        }
        return myTemail;
    }


    /**
     * 获取当前展示的Temail
     *
     * @return
     */
    private String getCurrTemail() {
        // The value saved under "currTemail" wins. An empty value falls back to the first account
        // from getTemails, and null is returned when there are none.
        String myTemail = SharedPreferencesUtil.getInstance().getObject("currTemail", String.class);
        if (TextUtils.isEmpty(myTemail)) {
            List<String> temailList = new TmailInitManager().getTemails();
            if (temailList != null && temailList.size() > 0) {
                myTemail = temailList.get(0);
            } else {
                myTemail = null;
                IMLog.log_e(TAG, "Current Temail  Login account is empty");
            }
        }
        return myTemail;
    }

    /**
     * Returns the first of my accounts that GroupChatManager reports as joined to this group.
     * Returns null for a null or empty account list, or when there is no match.
     */
    private String checkIsJoinedGroup(String Tmail) {
        List<String> All = new TmailInitManager().getTemails();
        if (All != null && All.size() > 0) {
            for (String temail : All) {
                if (GroupChatManager.getInstance().isMyJoinedGroup(temail, Tmail)) {
                    return temail;
                }
            }
        }
        return null;
    }

}
