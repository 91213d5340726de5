/*
 * Runs Robolectric tests that drive the message module through router URLs, the message bus,
 * broadcasts and started activities, with the shadowed native services answering for the SDK. Each
 * test starts from setUp, which registers and logs in two addresses and builds a plain host
 * activity to launch screens from. The answer helper turns a route's promise into a plain value or
 * exception. The started helper takes the next screen the host launched. Screens are then built
 * from those intents and tapped through the shared Accounts helpers. The static LOGINS list is the
 * only state shared across tests and is cleared by the test that reads it.
 */
package com.calsatec.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calsatec.chat.utils.MessageSender;
import com.calsatec.chat.view.ChatFilePreviewActivity;
import com.calsatec.chat.view.ChatGroupFragment;
import com.calsatec.chat.view.ChatRelayAndShareFragment;
import com.calsatec.chat.view.ChatRelayChooseContactFragment;
import com.calsatec.chat.view.ChatRelayChooseGroupFragment;
import com.calsatec.chat.view.ChatSingleFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.module.utils.icloud.FileTransferCallback;
import com.calsatec.module.view.TmailTransitActivity;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.chat.ChatManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.entitys.CdtpVCardTag;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.services.NativeApiServices;
import com.calsatec.sdk.services.ShadowNativeApiServices;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.chat.firstcontact.FirstContactFragment;
import com.prinoren.mq.subjects.MqSubjectHolder;
import com.prinoren.mq.subjects.SubCollector;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.syvero.tcloud.Wait;
import com.syvero.tpush.util.PushConstant;
import com.syvero.tutils.TAppManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The routes tmail://message, toon://chat and toon://CustomTmailScanProvider, the login topic,
 * push registration, the notification tap and chat attachments, over the native SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowNativeApiServices.class, ShadowNativeApiServices.ShadowChatServer.class,
        ShadowNativeApiServices.ShadowTopicManager.class, ShadowNativeApiServices.ShadowContactServer.class,
        ShadowNativeApiServices.ShadowGroupServer.class, ShadowNativeApiServices.ShadowBusinessServer.class,
        ShadowNativeApiServices.ShadowTsbServer.class})
public class MessageRoutesTest {

    // The logged-in address that opens chats, owns groups and holds the push binding in these
    // tests.
    private static final String ME = "me@t.cn";
    // The second address: chat partner, contact, and the non-member in the group test.
    private static final String YOU = "you@t.cn";
    // Static so the login probe, which the bus calls by reflection, can record into it; it
    // outlives each test, so any reader clears it first.
    static final List<String> LOGINS = new ArrayList<>();

    // Activity that route calls launch from; its shadow queue is where started() reads new
    // intents.
    private Activity host;

    @Before
    public void setUp() {
        // Both app managers get the application before any service or route is used.
        Application app = RuntimeEnvironment.getApplication();
        TAppManager.initApp(app);
        IMContextUtils.initApp(app);
        // Both addresses are registered and logged in so routes can act as either side; ME gets
        // the module's login handling and chat database, which later reads and writes depend on.
        NativeApiServices.registerTemail(ME);
        NativeApiServices.registerTemail(YOU);
        NativeApiServices.login(ME);
        NativeApiServices.login(YOU);
        new TmailInitManager().loginSuccess(ME);
        ChatDBManager.initDbManger(ME);
        // Built last, after login, as a started activity that routes can open screens from.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Builds a route parameter map from alternating key and value arguments, e.g. params("a", 1,
    // "b", 2) gives {a=1, b=2}; an odd count fails on kv[i + 1], a non-String key fails the cast,
    // and a repeated key keeps its last value.
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** Opens a route and waits for its promise; a rejection comes back as the exception. */
    private static Object answer(String url, Map<String, Object> params) throws Exception {
        // One-slot array so the anonymous callbacks can write the outcome back to this method.
        final Object[] result = new Object[1];
        AndroidRouter.open(url, params).call(new Resolve<Object>() {
            @Override
            public void call(Object value) {
                // A null resolution is stored as the string "null" so the wait below, which ends
                // on any non-null slot, still ends; callers then see "null" rather than null.
                result[0] = value == null ? "null" : value;
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                result[0] = e;
            }
        });
        // Keeps checking until either callback has filled the slot; the url is handed to
        // Wait.until alongside the condition.
        Wait.until(url, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        return result[0];
    }

    // Each getNextStartedActivity call removes the intent it returns, so successive calls give
    // successive screens launched from host.
    private Intent started() throws Exception {
        final Intent[] next = new Intent[1];
        Wait.until("a screen opens", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(host).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    // Creates a group named "team" with ME as creator and returns the group address read back
    // after registration; error code 0 is asserted so later steps never run against a failed
    // group.
    private String newGroup() {
        TNPGroupChat group = new TNPGroupChat();
        group.setCreatorTmail(ME);
        group.setGroupChatName("team");
        assertEquals(0, NativeApiServices.GroupServer.registerGroup(group).getErrorCode());
        return group.getGroupTmail();
    }

    @Test
    public void openChatOpensTheGroupOnlyForAMember() throws Exception {
        // The group has only its creator, so ME is a member and YOU is not.
        String group = newGroup();
        // 102 is a group chat; my account is a member
        AndroidRouter.open("tmail://message/openChat", params("activity", host, "sessionType", 102,
                "myTmail", ME, "talkerTmail", group, "msgId", "", "backType", 0)).call();
        Intent chat = started();
        // The chat screen is a SingleFragmentActivity-style intent: the fragment class travels as
        // the "fragmentCls" extra, and chatType 1 is expected for this group session.
        assertEquals(ChatGroupFragment.class, chat.getSerializableExtra("fragmentCls"));
        assertEquals(1, chat.getIntExtra("chatType", -1));

        // the other account is not: it gets the first-contact screen of the group
        AndroidRouter.open("tmail://message/openChat", params("activity", host, "sessionType", 102,
                "myTmail", YOU, "talkerTmail", group, "msgId", "", "backType", 0)).call();
        Intent first = started();
        assertEquals(FirstContactFragment.class, first.getSerializableExtra("fragmentCls"));
        assertEquals(group, first.getStringExtra("groupTmail"));
        // there, the first-visit tip closes from its close button
        Robolectric.buildActivity(SingleFragmentActivity.class, first).setup();
        // Runs main-looper tasks due within 500 ms so the tip dialog is up before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog tip = ShadowDialog.getLatestDialog();
        Accounts.tap(tip.findViewById(R.id.img_close));
        assertFalse(tip.isShowing());
    }

    @Test
    public void shareChoiceOpensThePickerWithTheShortenedShare() throws Exception {
        // 250 characters of content; the share screen is expected to carry only the first 100 as
        // the description.
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 250; i++) {
            content.append('x');
        }
        String share = new JSONObject().put("shareType", "1").put("shareTitle", "News")
                .put("shareContent", content).put("shareUrl", "http://127.0.0.1/n").toString();
        AndroidRouter.open("tmail://message/openChatShareChoose", params("activity", host, "shareContent", share)).call();
        Intent next = started();
        assertEquals(ChatRelayAndShareFragment.class, next.getSerializableExtra("fragmentCls"));
        CTNMessage message = (CTNMessage) next.getSerializableExtra("chatMsg");
        // The share becomes a message of content type 15 whose body is a ShareBody.
        assertEquals(15, message.getContentType());
        BizBody.ShareBody body = (BizBody.ShareBody) message.getMsgBody();
        assertEquals("News", body.getTitle());
        assertEquals(100, body.getDesc().length());

        // Building the picker from the same intent checks that it actually lands on the
        // relay-and-share fragment after the looper runs.
        SingleFragmentActivity picker = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(picker.getCurrentFragment() instanceof ChatRelayAndShareFragment);
    }

    @Test
    public void cardsContactsAndVcardsGoThroughTheRoutes() throws Exception {
        CdtpVCardInfo info = new CdtpVCardInfo();
        // A comma in the name and a newline in the signature check that the vCard text survives a
        // build and parse round trip unchanged.
        info.FN = tag("FN", "Me, Myself");
        info.X_MAIL_SIGNATURE = tag("X-MAIL-SIGNATURE", "line one\nline two");
        info.TEL = Collections.singletonList(tag("TEL", "123"));
        String vcf = (String) answer("tmail://message/buildCdtpVCardToVcf", params("vcardInfo", info));
        CdtpVCardInfo back = (CdtpVCardInfo) answer("tmail://message/parseVcfToCdtpVCard", params("vcf", vcf));
        assertEquals("Me, Myself", back.FN.m_value);
        assertEquals("line one\nline two", back.X_MAIL_SIGNATURE.m_value);
        assertEquals("123", back.TEL.get(0).m_value);
        // An empty vcf is rejected, and answer returns the rejection as an Exception.
        assertTrue(answer("tmail://message/parseVcfToCdtpVCard", params("vcf", "")) instanceof Exception);

        com.calsatec.sdk.entitys.CdtpCard card = new com.calsatec.sdk.entitys.CdtpCard();
        card.setTemail(ME);
        card.setName("Me");
        card.setContent(vcf);
        // createMyCard resolves with 0; the card list route is then read synchronously through
        // getValue and holds this one card.
        assertEquals(0, answer("tmail://message/createMyCard", params("cardInfo", card)));
        List<?> cards = AndroidRouter.open("toon://chat/getMyCardsOfTmail", params("temail", ME)).getValue();
        assertEquals(1, cards.size());

        CdtpContact contact = new CdtpContact();
        contact.setMyTemail(ME);
        contact.setTemail(YOU);
        contact.setName("You");
        // The contact is saved under ME, and getContact returns it as JSON text whose "name" field
        // is checked.
        answer("toon://chat/createContact", params("cdtpContact", contact));
        String json = AndroidRouter.open("toon://chat/getContact", params("mytemail", ME, "temail", YOU)).getValue();
        assertEquals("You", new JSONObject(json).getString("name"));
    }

    // Builds a vCard tag from its key and value, the two fields the round trip reads back.
    private static CdtpVCardTag tag(String key, String value) {
        CdtpVCardTag tag = new CdtpVCardTag();
        tag.m_skey = key;
        tag.m_value = value;
        return tag;
    }

    @Test
    public void groupCountAndMemberListRoutesReadMyGroups() throws Exception {
        String group = newGroup();
        // One group was created, so the count for ME is 1; the value is cast to Long and unboxed
        // so the long overload of assertEquals is used.
        assertEquals(1L, (long) (Long) AndroidRouter.open("tmail://message/getGroupChatCount", params("myTmail", ME)).getValue());
        List<?> members = (List<?>) answer("tmail://message/getGroupChatMemberList", params("groupTmail", group));
        // The creator is the group's first listed member.
        assertEquals(ME, ((com.garlatro.bean.chat.TNPGroupChatMember) members.get(0)).getMemberTmail());
    }

    @Test
    public void blacklistMakesAStrangerContactAndClearsIt() {
        // toBlocking().first() waits for the RxJava result; blocking YOU from ME makes the contact
        // read as getContact(YOU, ME) report blocked, and unblocking clears it.
        assertTrue(TmailModel.getInstance().setBlackStatus(ME, YOU, true).toBlocking().first().getBlackStatus());
        assertTrue(ContactManager.getInstance().getContact(YOU, ME).getBlackStatus());
        TmailModel.getInstance().setBlackStatus(ME, YOU, false).toBlocking().first();
        assertFalse(ContactManager.getInstance().getContact(YOU, ME).getBlackStatus());
    }

    @Test
    public void groupAndRegistryRoutesKeepTheirData() throws Exception {
        // The group extra views for ME point at checkChatGroup with ME's address in the JSON
        // params.
        List<?> extra = (List<?>) answer("tmail://message/getGroupCustomExtra", params("context", host, "myTmail", ME));
        assertEquals("tmail://message/checkChatGroup?params={\"myTmail\":\"" + ME + "\"}",
                ((com.garlatro.bean.ExtraCustomViewBean) extra.get(0)).getUrl());

        // Two business types are registered and one removed, so the stored "registerUrl" map keeps
        // only the wallet entry.
        AndroidRouter.open("tmail://message/registerDataInterface", params("businessType", "card", "url", "toon://card/x")).call();
        AndroidRouter.open("tmail://message/registerDataInterface", params("businessType", "wallet", "url", "toon://w/y")).call();
        AndroidRouter.open("tmail://message/unregisterDataInterface", params("businessType", "card")).call();
        Map<?, ?> registered = SharedPreferencesUtil.getInstance().getObject("registerUrl", Map.class);
        assertEquals(Collections.singletonMap("wallet", "toon://w/y"), registered);

        // accounts waiting for a certificate stop showing the tip once theirs is made
        com.calsatec.notification.utils.NoticeCommonUtil.registerOrActivation(ME);
        com.calsatec.notification.utils.NoticeCommonUtil.registerOrActivation(YOU);
        AndroidRouter.open("toon://chat/makeCertSuccess", params("temailList", Collections.singletonList(ME))).call();
        assertTrue(com.calsatec.notification.utils.NoticeCommonUtil.showCertTip());
        AndroidRouter.open("toon://chat/makeCertSuccess", params("temailList", Collections.singletonList(YOU))).call();
        assertFalse(com.calsatec.notification.utils.NoticeCommonUtil.showCertTip());
    }

    @Test
    public void scannedAddressOpensTheGroupOrIsRefused() throws Exception {
        // Text that is not an address resolves false; a group address resolves true, finishes the
        // host and opens that group's chat.
        assertEquals(false, answer("toon://CustomTmailScanProvider/dealScanResult",
                params("activity", host, "scanResult", "not an address")));
        String group = newGroup();
        assertEquals(true, answer("toon://CustomTmailScanProvider/dealScanResult", params("activity", host, "scanResult", group)));
        assertTrue(host.isFinishing());
        Intent chat = started();
        assertEquals(ChatGroupFragment.class, chat.getSerializableExtra("fragmentCls"));
        assertEquals(group, chat.getStringExtra("talkerTmail"));
    }

    // Bus receiver whose method signature matches the "temail,code" and "java.lang.String,int"
    // argument description given when it is registered.
    public static class LoginProbe {
        public void onLoginResp(String temail, int code) {
            LOGINS.add(temail + " " + code);
        }
    }

    @Test
    public void loginIsPublishedOnTheBusAndLogoutReachesTheSdk() throws Exception {
        // Subscribes the probe to the login topic by class and reflected method, so each login
        // response reaches LoginProbe.onLoginResp.
        SubCollector.getInstance().addSubject("OnCdtpConnectionTopic.onLoginResp", new MqSubjectHolder(false, LoginProbe.class,
                LoginProbe.class.getMethod("onLoginResp", String.class, int.class), "temail,code", "java.lang.String,int"));
        // Cleared after subscribing and before logging in, so only the two logins below are
        // counted.
        LOGINS.clear();
        NativeApiServices.login(ME);
        // An unregistered address is expected to report BIZ_ERROR_LOGIN, after the 200 that ME's
        // login reports.
        NativeApiServices.login("nobody@t.cn");
        assertEquals("[" + ME + " 200, nobody@t.cn " + com.calsatec.sdk.entitys.CdtpError.ErrorBizCode.BIZ_ERROR_LOGIN + "]",
                LOGINS.toString());

        List<String> receivers = new ArrayList<>();
        // Collects the receiver class names on the logout topic to check that the SDK's subject
        // class listens for it.
        for (MqSubjectHolder holder : SubCollector.getInstance().getSubjects("System.logoutEvent")) {
            receivers.add(holder.getReceiver().getName());
        }
        assertTrue(receivers.toString(), receivers.contains(com.calsatec.sdk.SdkSubjects.class.getName()));
    }

    @Test
    public void pushRegistrationBindsEveryAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package is set so the broadcast reaches the app's own push receiver, which should
        // then store the push id.
        app.sendBroadcast(new Intent(PushConstant.ACTION_REGISTER).setPackage(app.getPackageName())
                .putExtra(PushConstant.EXTRA_PUSHID, "push-1"));
        Wait.until("the push id is bound", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "push-1".equals(com.calsatec.module.utils.TemailPushReceiver.mPushId);
            }
        });
        // the SDK keeps the binding with my account (its data file)
        final File kept = new File(app.getFilesDir(), "cdtp_sdk_dir/stand_in.json");
        Wait.until("my account holds the push id", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JSONObject account = new JSONObject(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8))
                        .getJSONObject("accounts").getJSONObject(ME);
                return account.getJSONArray("pushIds").toString().contains("push-1");
            }
        });
    }

    @Test
    public void notificationTapOpensTheChatAndReadsTheSession() throws Exception {
        MessageSender sender = new MessageSender();
        // YOU sends to ME, so the message lands in the session keyed ME first, then YOU, and
        // leaves one unread.
        sender.setSendInfo(0, YOU, ME);
        sender.sendText("ping");
        final String session = ME + ":" + YOU;
        Wait.until("the message arrives", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NativeApiServices.ChatServer.getUnreadCount(session) == 1;
            }
        });

        // Mimics a tapped notification: push intent type 1000 for ME's chat with YOU.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), TmailTransitActivity.class)
                .putExtra("pushIntentType", 1000).putExtra("myFeedId", ME).putExtra("talker", YOU);
        TmailTransitActivity transit = Robolectric.buildActivity(TmailTransitActivity.class, tap).setup().get();
        // The transit screen finishes itself once it has launched what it needs.
        assertTrue(transit.isFinishing());
        Intent chat = null;
        // Drains every intent the transit screen started and keeps the last one that names a
        // fragment class, since other screens may be started as well.
        for (Intent next = shadowOf(transit).getNextStartedActivity(); next != null; next = shadowOf(transit).getNextStartedActivity()) {
            if (next.getSerializableExtra("fragmentCls") != null) {
                chat = next;
            }
        }
        assertNotNull(chat);
        assertEquals(ChatSingleFragment.class, chat.getSerializableExtra("fragmentCls"));
        // Opening the chat is expected to mark the session read, taking its unread count from 1 to
        // 0.
        Wait.until("the session is read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NativeApiServices.ChatServer.getUnreadCount(session) == 0;
            }
        });
    }

    @Test
    public void filePreviewRouteShowsTheFile() throws Exception {
        // Opening the preview route with a file's title, url, size, type and id should launch a
        // screen that shows the title as the file name.
        AndroidRouter.open("tmail://message/openChatFilePreview", params("activity", host, "title", "plan.pdf",
                "url", "http://127.0.0.1/f", "size", 2048L, "mimeType", "application/pdf", "argId", "c1")).call();
        Intent next = started();
        Activity preview = Robolectric.buildActivity(com.calsatec.chat.view.ChatFilePreviewActivity.class, next).setup().get();
        assertEquals("plan.pdf", ((android.widget.TextView) preview.findViewById(com.email.t.message.R.id.file_name_tv)).getText().toString());
    }

    @Test
    public void collectedFileOpensTheSendToPicker() throws Exception {
        AndroidRouter.open("tmail://message/openChatFilePreview", params("activity", host, "title", "plan.pdf",
                "url", "http://127.0.0.1/f", "size", 2048L, "mimeType", "application/pdf", "argId", "c1")).call();
        Activity preview = Robolectric.buildActivity(ChatFilePreviewActivity.class, started()).setup().get();
        // The navigation bar's right button opens a dialog whose "Send to a friend" choice starts
        // the share picker, titled "Send to".
        Accounts.tap(preview.findViewById(R.id.tv_item_navigation_bar_right));
        Accounts.tap(Accounts.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send to a friend"));
        SingleFragmentActivity picker = Accounts.openStarted(preview);
        assertTrue(picker.getCurrentFragment() instanceof ChatRelayAndShareFragment);
        assertEquals("Send to", ((TextView) picker.findViewById(R.id.tv_item_navigation_bar_title)).getText().toString());
    }

    /**
     * The share picker lists the recent single chat; its "All groups" the group, its "My friends" the friend, and a tap
     * on the friend sends the share after the confirm dialog.
     */
    @Test
    public void sharePickerListsRecentChatsFriendsAndGroups() throws Exception {
        // A named contact, a group and a sent text give the picker a friend, a group and a recent
        // single chat to list.
        Accounts.contact(ME, YOU, "Yolanda");
        newGroup();
        MessageSender sender = new MessageSender();
        sender.setSendInfo(0, ME, YOU);
        sender.sendText("hi");
        String share = new JSONObject().put("shareType", "1").put("shareTitle", "News").toString();
        AndroidRouter.open("tmail://message/openChatShareChoose", params("activity", host, "shareContent", share)).call();
        SingleFragmentActivity picker = Accounts.openStarted(host);
        assertTrue(Accounts.await(() -> Accounts.findText(picker.getCurrentFragment().getView(), "Yolanda") != null));
        assertTrue(Accounts.findText(picker.getCurrentFragment().getView(), "Recent chats").isShown());

        Accounts.tap(Accounts.findText(picker.getCurrentFragment().getView(), "All groups"));
        assertTrue(picker.getCurrentFragment() instanceof ChatRelayChooseGroupFragment);
        assertTrue(Accounts.await(() -> Accounts.findText(picker.getCurrentFragment().getView(), "team") != null));
        // Going back and idling for 500 ms lets the picker return to its first fragment before "My
        // friends" is looked up.
        picker.onBackPressed();
        Accounts.idle(500);
        Accounts.tap(Accounts.findText(picker.getCurrentFragment().getView(), "My friends"));
        assertTrue(picker.getCurrentFragment() instanceof ChatRelayChooseContactFragment);
        assertTrue(Accounts.await(() -> Accounts.findText(picker.getCurrentFragment().getView(), "Yolanda") != null));
        Accounts.tap(Accounts.findText(picker.getCurrentFragment().getView(), "Yolanda"));
        Accounts.tap(Accounts.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send"));
        // YOU's side already has the "hi" text unread, so 2 means the share arrived as a second
        // message.
        assertTrue(Accounts.await(() -> NativeApiServices.ChatServer.getUnreadCount(YOU + ":" + ME) == 2));
    }

    /** One contact handed back to the share picker gets the share from my own address. */
    @Test
    public void onePickedContactGetsTheShareFromMe() throws Exception {
        Accounts.contact(ME, YOU, "Yolanda");
        String share = new JSONObject().put("shareType", "1").put("shareTitle", "News").toString();
        AndroidRouter.open("tmail://message/openChatShareChoose", params("activity", host, "shareContent", share)).call();
        SingleFragmentActivity picker = Accounts.openStarted(host);
        // Hands the picker one chosen contact as if a contact chooser had returned with request
        // code 10001 and RESULT_OK.
        com.calsatec.sdk.message.TmailDetail you = new com.calsatec.sdk.message.TmailDetail();
        you.setTmail(YOU);
        picker.getCurrentFragment().onActivityResult(10001, Activity.RESULT_OK,
                new Intent().putExtra("contact_feed_list", new ArrayList<>(Collections.singletonList(you))));
        Accounts.idle(500);
        Accounts.tap(Accounts.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send"));
        // No earlier message was sent, so an unread count of 1 on YOU's side is the share alone.
        assertTrue(Accounts.await(() -> NativeApiServices.ChatServer.getUnreadCount(YOU + ":" + ME) == 1));
    }

    @Test
    public void fileMessageIsUploadedAndDownloadedByItsReceiver() throws Exception {
        ChatManager.getInstance().initialize(RuntimeEnvironment.getApplication(), ME, "");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        // Writes an 8-byte file, "the plan", whose length becomes the body's size.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("the plan".getBytes(StandardCharsets.UTF_8));
        }
        CommonBody.FileBody fileBody = new CommonBody.FileBody();
        fileBody.setLocalPath(file.getPath());
        fileBody.setDesc("plan.txt");
        fileBody.setSize(file.length());
        MessageSender sender = new MessageSender();
        sender.setSendInfo(0, ME, YOU);
        sender.sendFiles(Collections.singletonList(fileBody));

        // The receiver's session is keyed YOU first, then ME.
        final String session = YOU + ":" + ME;
        Wait.until("the file message arrives", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ChatDBManager.getMessages(session, "", 10, true).isEmpty();
            }
        });
        CTNMessage received = ChatDBManager.getMessages(session, "", 10, true).get(0);
        // The message content is passed as the assertion message, so a failure shows what arrived;
        // a content type of 14 is expected.
        assertEquals(received.getContent(), 14, received.getContentType());
        // The download callback fills the slot with the saved path or with an Exception carrying
        // the failure message.
        final Object[] done = new Object[1];
        ChatAttachmentManager.peekInstance().downloadFile(received, new FileTransferCallback() {
            @Override
            public void onFinish(int referenceId, String path) {
                done[0] = path;
            }

            @Override
            public void onFail(int referenceId, int code, String msg) {
                done[0] = new Exception(msg);
            }
        });
        Wait.until("the download ends", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0] != null;
            }
        });
        // The failure message shows the Exception text; on success the downloaded file must read
        // back as the original text.
        assertTrue(String.valueOf(done[0]), done[0] instanceof String);
        assertEquals("the plan", new String(Files.readAllBytes(new File((String) done[0]).toPath()), StandardCharsets.UTF_8));
    }
}
