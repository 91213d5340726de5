/*
 * Opens several settings screens and checks their text, their switches and the screens or
 * activities they start. The group and single chat settings come through
 * ChatModel.openChatSettingActivity; the temail settings, QR list and administrators screens come
 * through MessageModel and the router. setUp initialises the tmail stack, registers and logs in
 * alice and bob, and waits up to 15 seconds for both links before it builds a host activity.
 * Screens are started from that host and reached with openStarted, which consumes the next started
 * intent, so each open needs its own openStarted before the next open. Groups are made either
 * through GroupChatManager directly or through the Accounts helpers.
 */
package com.garlatro.chat.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsatec.chat.model.ChatModel;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.services.NativeApiServices;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.card.base.configs.CardFilePathConfig;
import com.garlatro.card.qr.QRCodeTmailActivity;
import com.garlatro.card.vcardcreate.VCardCreateinfoActivity;
import com.garlatro.user.tmailsetting.MyTmailFragment;
import com.garlatro.user.setting.TmailSettingFragment;
import com.solbeto.router.AndroidRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The group and single chat settings screens as the chat opens them, and the temail settings list as the session
 * list's menu opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAndTemailSettingsTest {

    private static final String ALICE = "alice@t.email.com";
    private static final String BOB = "bob@t.email.com";
    /**
     * Shared by openStarted and admins; the screens these use are started from this one activity.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        IMContextUtils.initApp(app);
        // Points smart DNS at localhost before the tmail stack is initialised and the accounts are
        // registered.
        NativeApiServices.loadSmartDns("localhost");
        new TmailInitManager().initAppTmail(app);
        NativeApiServices.registerTemail(ALICE);
        NativeApiServices.registerTemail(BOB);
        // A second manager instance handles login and account preparation, while initAppTmail ran
        // on its own instance above.
        TmailInitManager manager = new TmailInitManager();
        manager.loginSuccess(ALICE);
        manager.loginSuccess(BOB);
        // Maps each address to its password for prepareTmail.
        Map<String, String> accounts = new HashMap<>();
        accounts.put(ALICE, "123");
        accounts.put(BOB, "123");
        manager.prepareTmail(app, accounts);
        // Waits until both links report logged in, or gives up silently after 15000 ms. Each round
        // sleeps 20 ms and advances the main looper 20 ms, so work posted there can run.
        long end = System.currentTimeMillis() + 15000;
        while (!(NativeApiServices.linkIsLoggedIn(ALICE) && NativeApiServices.linkIsLoggedIn(BOB))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(20);
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void groupSettingsShowTheGroup() throws Exception {
        TNPGroupChat group = new TNPGroupChat();
        group.setCreatorTmail(ALICE);
        group.setGroupChatName("team");
        // These two type values decide the group-type line asserted below.
        group.setGroupType(2);
        group.setInteractType(1);
        assertEquals(0, GroupChatManager.getInstance().registerGroup(group).getErrorCode());
        // The second argument is 1 for this group screen and 0 for the single chat test. The
        // session key is the owner's address, a colon, then the group's address.
        new ChatModel().openChatSettingActivity(host, 1, ALICE, group.getGroupTmail(),
                ALICE + ":" + group.getGroupTmail(), null);
        SingleFragmentActivity screen = openStarted();
        assertEquals("team", ((TextView) screen.findViewById(R.id.label_group_card)).getText().toString());
        assertEquals(group.getGroupTmail(), ((TextView) screen.findViewById(R.id.tv_group_address)).getText().toString());
        // the group-type line: content type first, group type second
        assertEquals("News, Team group", ((TextView) screen.findViewById(R.id.tv_group_content_type)).getText().toString());

        // marked VIP, the group's chat is kept among the VIP sessions
        String session = ALICE + ":" + group.getGroupTmail();
        // The session is fetched from the chat server before the VIP switch is tapped; the check
        // below reads the same key through BusinessNoticeModel.
        NativeApiServices.ChatServer.getSession(1, session, true, 0);
        Accounts.tap(screen.findViewById(R.id.cb_is_vip_switch));
        assertTrue(com.garlatro.Accounts.await(
                () -> new com.calsatec.notification.model.BusinessNoticeModel().getSession(session).isVIP()));
        // do-not-disturb too; reopened, the screen shows both switches on
        Accounts.tap(screen.findViewById(R.id.cb_group_message_no_disturb));
        // Reopened with the same session key, so the new screen's switches must reflect the stored
        // settings rather than the first screen's views.
        new ChatModel().openChatSettingActivity(host, 1, ALICE, group.getGroupTmail(), session, null);
        SingleFragmentActivity again = openStarted();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_is_vip_switch)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_group_message_no_disturb)).isChecked());
    }

    @Test
    public void singleChatSettingsShowTheContact() {
        // Stores bob as alice's contact under the name the screen must show.
        Accounts.contact(ALICE, BOB, "Bob Builder");
        new ChatModel().openChatSettingActivity(host, 0, ALICE, BOB, ALICE + ":" + BOB, null);
        SingleFragmentActivity screen = openStarted();
        assertEquals(BOB, ((TextView) screen.findViewById(R.id.text_temail)).getText().toString());
        assertEquals("Bob Builder", ((TextView) screen.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void temailSettingsListTheAccounts() throws Exception {
        MessageModel.getInstance().openSingleFragment(host, "settings", new Bundle(), TmailSettingFragment.class);
        SingleFragmentActivity screen = openStarted();
        RecyclerView list = screen.findViewById(R.id.rcv_tmail_setting_cardlist);
        // At least two rows for the two signed-in accounts; the actual count is the failure
        // message.
        assertTrue(String.valueOf(list.getAdapter().getItemCount()), list.getAdapter().getItemCount() >= 2);
        // a row is a tap target that opens the account's page, whose "add card" row opens the card form
        Accounts.layOut(list);
        // The first row's card container is the tap target that leads to the account page.
        Accounts.tap(list.getChildAt(0).findViewById(R.id.rl_tmail_card_container));
        // The account page replaces the list inside the same SingleFragmentActivity instead of
        // starting another activity.
        assertTrue(Accounts.await(() -> screen.getCurrentFragment() instanceof MyTmailFragment));
        Accounts.tap(screen.findViewById(R.id.ll_add_card));
        assertTrue(Accounts.await(() -> shadowOf(screen).peekNextStartedActivity() != null));
        // The add-card row starts the card form as a separate activity on the settings screen.
        assertEquals(VCardCreateinfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The labelled key-management row of the temail settings opens the backup manager. */
    @Test
    public void keyManagementRowOpensTheBackupManager() throws Exception {
        MessageModel.getInstance().openSingleFragment(host, "settings", new Bundle(), TmailSettingFragment.class);
        SingleFragmentActivity screen = openStarted();
        // The row is found by its visible title string, so the test follows the label and not a
        // view id.
        android.view.View row = Accounts.findText(screen.getWindow().getDecorView(), screen.getString(R.string.tebackup_key_manager_title));
        Accounts.tap(row);
        // The backup manager is started for a result.
        Intent manager = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(com.syvero.tebackup.activity.CPManagerActivity.class.getName(), manager.getComponent().getClassName());
    }

    /** An account still waiting for its certificate: the key-management row says the key is not saved. */
    @Test
    public void keyManagementRowTellsOfAnUnsavedKey() throws Exception {
        // Registers a fresh address through the registration-or-activation path; the settings list
        // must then show the unsaved-key tip.
        com.calsatec.notification.utils.NoticeCommonUtil.registerOrActivation("new@t.email.com");
        MessageModel.getInstance().openSingleFragment(host, "settings", new Bundle(), TmailSettingFragment.class);
        SingleFragmentActivity screen = openStarted();
        android.view.View tip = screen.findViewById(R.id.session_secret_tip_des);
        Accounts.layOut(tip);
        // The tip must be shown with a real width, and its icon must be shown too.
        assertTrue(tip.isShown() && tip.getWidth() > 0 && screen.findViewById(R.id.session_secret_tip_icon).isShown());
        assertEquals(screen.getString(R.string.tebackup_cp_manager_no_saved), ((android.widget.TextView) tip).getText().toString());
    }

    /** With eight admins the discard button lies below a 1920 px window; a drag brings it to tap, and it asks. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void discardAdminIsReachedByDraggingPastManyAdmins() throws Exception {
        // Seven extra admins plus alice give the eight rows awaited below.
        String[] admins = {"c@t.email.com", "d@t.email.com", "e@t.email.com", "f@t.email.com", "g@t.email.com", "h@t.email.com", "i@t.email.com"};
        for (String admin : admins) {
            NativeApiServices.registerTemail(admin);
        }
        String team = Accounts.team(ALICE, admins);
        for (String admin : admins) {
            Accounts.join(admin, team);
            // Each member is made an admin by alice, and the call must return error code 0.
            assertEquals(0, GroupChatManager.getInstance().modifyMemberAdmin(ALICE, team, admin, true).getErrorCode());
        }
        SingleFragmentActivity screen = admins(team);
        RecyclerView list = screen.findViewById(R.id.recycle_admin_list);
        assertTrue(Accounts.await(() -> list.getAdapter().getItemCount() == 8));
        // The drag scrolls the list so that the button below it comes into the 1920 px window.
        Accounts.dragUp(list);
        // the screen's own button, under the list (each row holds a view of the same id)
        android.view.View discard = ((android.view.ViewGroup) list.getParent()).getChildAt(1);
        Accounts.tap(discard);
        // Tapping discard shows a dialog instead of acting at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Another of my cards picked for the group is my name there; my own avatar under Administrators opens my card. */
    @Test
    public void myCardInTheGroupIsPickedAndMyAdminAvatarOpensIt() throws Exception {
        for (String name : new String[]{"Alice Work", "Alice Home"}) {
            com.calsatec.sdk.entitys.CdtpCard card = new com.calsatec.sdk.entitys.CdtpCard();
            card.setTemail(ALICE);
            card.setName(name);
            // Each card's UID is set to its name, so the two cards carry different vCards.
            card.setContent("BEGIN:VCARD\r\nVERSION:3.0\r\nN:" + name + "\r\nUID:" + name + "\r\nEND:VCARD\r\n");
            ContactManager.getInstance().createMyCard(card);
        }
        String team = Accounts.team(ALICE, BOB);
        Accounts.join(BOB, team);
        new ChatModel().openChatSettingActivity(host, 1, ALICE, team, ALICE + ":" + team, null);
        SingleFragmentActivity screen = openStarted();
        TextView myCard = screen.findViewById(R.id.txt_my_card_in_group);
        // Before any pick the group shows the first stored card, Alice Work.
        assertTrue(Accounts.await(() -> "Alice Work".equals(myCard.getText().toString())));
        Accounts.tap(screen.findViewById(R.id.ll_my_card_in_group));
        assertTrue(Accounts.await(() -> screen.getCurrentFragment()
                instanceof com.garlatro.card.groupchatselectvcard.TmailGroupChatSelectVcardFragment));
        android.view.View picker = screen.getCurrentFragment().getView();
        RecyclerView cards = picker.findViewById(R.id.select_tmail_recyc);
        assertTrue(Accounts.await(() -> Accounts.findText(Accounts.layOut(cards), "Alice Home") != null));
        // Taps the row container of the card whose text is Alice Home, found through
        // findContainingItemView.
        Accounts.tap(cards.findContainingItemView(Accounts.findText(cards, "Alice Home")).findViewById(R.id.rl_tmail_sv));
        Accounts.tap(picker.findViewById(R.id.ll_item_navigation_bar_right));
        // Confirming returns to the settings screen, whose label must now read Alice Home.
        assertTrue(Accounts.await(() -> "Alice Home".equals(myCard.getText().toString())));

        // bob's member list names alice by that card
        new ChatModel().openChatSettingActivity(host, 1, BOB, team, BOB + ":" + team, null);
        SingleFragmentActivity bobs = openStarted();
        Accounts.tap(bobs.findViewById(R.id.ll_group_member));
        assertTrue(Accounts.await(() -> bobs.getCurrentFragment() instanceof ChatGroupMemberFragment
                && Accounts.findText(Accounts.layOut(bobs.getCurrentFragment().getView()), "Alice Home") != null));

        SingleFragmentActivity admins = admins(team);
        RecyclerView list = admins.findViewById(R.id.recycle_admin_list);
        // Alice is the team's only admin here, so the list has one row.
        assertTrue(Accounts.await(() -> list.getAdapter().getItemCount() == 1));
        Accounts.layOut(list);
        Accounts.tap(list.getChildAt(0).findViewById(R.id.avatar_image));
        Intent reader = shadowOf(admins).getNextStartedActivity();
        assertEquals(com.garlatro.card.vcardread.VcardReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The reader's parameters travel as a serializable extra under openReaderParams; isEdit
        // must be true and the vCard must be the picked card's.
        com.garlatro.card.bean.VcardReaderBean mine = (com.garlatro.card.bean.VcardReaderBean) reader.getSerializableExtra("openReaderParams");
        assertTrue(mine.isEdit() && mine.getVcardInfo().contains("N:Alice Home"));
    }

    /** The member list's search finds a member whose name is typed with a trailing space. */
    @Test
    public void memberSearchFindsANameTypedWithATrailingSpace() throws Exception {
        String team = Accounts.team(ALICE, BOB);
        Accounts.join(BOB, team);
        new ChatModel().openChatSettingActivity(host, 1, ALICE, team, ALICE + ":" + team, null);
        SingleFragmentActivity screen = openStarted();
        Accounts.tap(screen.findViewById(R.id.ll_group_member));
        assertTrue(Accounts.await(() -> screen.getCurrentFragment() instanceof ChatGroupMemberFragment
                && ((RecyclerView) screen.getCurrentFragment().getView().findViewById(R.id.chat_content_list)).getAdapter().getItemCount() > 1));
        Accounts.tap(screen.getCurrentFragment().getView().findViewById(R.id.rl_search_input_block));
        assertTrue(Accounts.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        android.app.Dialog search = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) search.findViewById(R.id.search_input)).setText("bob ");
        RecyclerView results = search.findViewById(R.id.search_content_list);
        assertTrue(Accounts.await(() -> results.isShown() && results.getAdapter() != null
                && results.getAdapter().getItemCount() == 1));
    }

    @Test
    public void qrListShowsOwnAddresses() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("context", host);
        // type 0 is passed as given; with two signed-in accounts the list holds two addresses.
        params.put("type", 0);
        AndroidRouter.open("tmail", "message", "/openQrCodeList", params).call();
        SingleFragmentActivity screen = openStarted();
        RecyclerView list = screen.findViewById(R.id.select_tmail_recyc);
        assertEquals(2, list.getAdapter().getItemCount());

        // a row opens the address's code, whose Save writes the code panel as a picture
        Accounts.layOut(list);
        Accounts.tap(list.getChildAt(0).findViewById(R.id.rl_tmail_container));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(QRCodeTmailActivity.class.getName(), next.getComponent().getClassName());
        QRCodeTmailActivity code = Robolectric.buildActivity(QRCodeTmailActivity.class, next).setup().get();
        assertTrue(Accounts.await(() -> ((ImageView) code.findViewById(R.id.iv_activity_qr_code)).getDrawable() != null));
        File dir = new File(CardFilePathConfig.DIR_APP_CACHE_CAMERA);
        // Counts the files already in the camera cache folder so earlier saves do not upset the
        // check, with a missing folder counted as zero.
        int before = dir.exists() ? dir.list().length : 0;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
        Accounts.tap(code.findViewById(R.id.btn_activity_qr_code_save));
        File[] saved = dir.listFiles();
        // Save must add exactly one file, checked at once without waiting, and the first listed
        // file must not be empty.
        assertEquals(before + 1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    /**
     * Idles 50 ms, takes the host's next started intent and requires it to target
     * SingleFragmentActivity. It builds that activity from the intent, then idles 500 ms so the
     * fragment can load. If nothing was started, the intent is null and the call fails with a
     * NullPointerException.
     */
    private SingleFragmentActivity openStarted() {
        idle(50);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), next.getComponent().getClassName());
        SingleFragmentActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        idle(500);
        return screen;
    }

    /**
     * Advances the main looper's clock by the given time and runs the tasks that fall due, without
     * sleeping the test thread.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Alice's Administrators screen of the group, as Manage group opens it. */
    private SingleFragmentActivity admins(String team) throws Exception {
        // Opens the administrators fragment as alice, with the group's address under talkerTmail,
        // through the overload that takes no title.
        Bundle args = new Bundle();
        args.putString("myTmail", ALICE);
        args.putString("talkerTmail", team);
        MessageModel.getInstance().openSingleFragment(host, args, ChatGroupAdminFragment.class);
        return openStarted();
    }
}
