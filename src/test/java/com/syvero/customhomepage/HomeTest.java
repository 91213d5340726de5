/*
 * Drives the home tab and its screens in Robolectric, with native graphics, against the local stub
 * server. Activities open through a helper that records each controller so the after-method can
 * close them all, and two recursive helpers find views by text or by type. Most tests put data on
 * the server through the handler classes, open a screen, and drive it by taps or direct calls.
 * They then poll with Wait.until until the expected text or server state appears. Logins are
 * simulated by filling the user preferences and publishing the login topic on the message bus;
 * some tests also read router values, config values and bus subscribers directly.
 */
package com.syvero.customhomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.garlatro.Accounts;
import com.prinoren.mq.LegoTopicProviders;
import com.solbeto.router.AndroidRouter;
import com.syvero.customhomepage.bean.AppGroupsBean;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.HomePageResponse;
import com.syvero.customhomepage.bean.OrginazationUserBindBean;
import com.syvero.customhomepage.manager.CustomHomepageFragmentManager;
import com.syvero.customhomepage.models.CustomHomePageModel;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.syvero.customhomepage.util.HomepageCacheUtil;
import com.syvero.customhomepage.util.HomepageRouter;
import com.syvero.customhomepage.util.VersionTransitionUtils;
import com.syvero.customhomepage.view.CustomHomePageBannerFragment;
import com.syvero.customhomepage.view.CustomHomePageFragment;
import com.syvero.customhomepage.view.CustomManagerAppActivity;
import com.syvero.customhomepage.view.ServeSearchActivity;
import com.syvero.stubserver.ContentHandlers;
import com.syvero.stubserver.ServicesHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.stubserver.ToonHandlers;
import com.syvero.tcloud.Wait;
import com.syvero.tpush.util.PushConstant;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.tutils.ThemeConfigUtil;
import com.ui.template.bottom.tab.WindowTemplateActivity;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.manager.view.DoorGuardChooseFriendActivity;
import com.welreren.doorguard.manager.view.DoorGuardSettingActivity;
import com.welreren.tuser.common.TNPUserService;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.login.view.UserLoginByCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import base.utils.CSTAuthModuleSPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The home tab, its screens and its bus topics, against the home-page servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so a long service name wraps as on a phone
@Config(qualifiers = "xxhdpi")
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // Each case starts the stub server before any screen or model sends a request.
        StubServer.get().start();
        // kept settings outlive a test: none starts with "my services" edited by another's Done
        HomePreferencesUtil.getInstance().setMyCustomServicesChangeState(false);
    }

    /** The screens a case opened, each set up and resumed. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * setup() runs create, start, resume and visible, so the returned controller's activity is on
     * screen. The controller is recorded so tearDown closes it.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Closes the case's screens: their onDestroy ends the requests still out, which would else answer into the next case. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.close();
        }
        // The list is static, so it is emptied after closing to keep one case's controllers out of
        // the next.
        opened.clear();
    }

    /**
     * Depth-first search returning the first TextView, in child order, whose text contains part.
     * It returns null when none does, including for a null view, and String.valueOf keeps a null
     * text from throwing.
     */
    static View withText(View view, String part) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(part)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first view of the given type in depth-first order, the starting view included,
     * or null.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * First checks that the model passes on nothing while the server keeps no weather, then shows
     * the weather once it does.
     */
    @Test
    public void homeTabShowsTheWeatherOnceTheFeedHasIt() throws Exception {
        // no weather kept: the feed answers the error shape and the model passes nothing on
        assertTrue(new CustomHomePageModel().getLiftInfo().toList().toBlocking().single().isEmpty());

        // Stored on the server before the fragment exists, so the feed's first answer carries this
        // entry.
        ToonHandlers.putWeather("Huairou", "Sunny", "21°C", "Good");
        final FragmentActivity host = open(FragmentActivity.class, null).get();
        // The manager builds the home window for the host. commitNow attaches it synchronously, so
        // getView() is ready for the waits.
        Fragment home = (Fragment) new CustomHomepageFragmentManager().getWindow(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The expected line joins place, condition and temperature with two spaces each. The check
        // is a substring match, so anything shown after the temperature does not matter.
        Wait.until("the weather line", () -> withText(home.getView(), "Huairou  Sunny  21°C") != null);
        // Both waits must pass: the weather and a catalogue service from the server both reach the
        // same page.
        Wait.until("a service of the catalogue", () -> withText(home.getView(), "Social security") != null);
    }

    /**
     * Shared start for the banner tests. It attaches a banner fragment with empty arguments and
     * waits for a catalogue service, so callers begin from a loaded page.
     */
    private static CustomHomePageBannerFragment bannerPage() throws Exception {
        final FragmentActivity host = open(FragmentActivity.class, null).get();
        CustomHomePageBannerFragment banner = CustomHomePageBannerFragment.newInstance(new android.os.Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commitNow();
        Wait.until("a service of the catalogue", () -> withText(banner.getView(), "Housing fund") != null);
        return banner;
    }

    @Test
    public void bannerVariantShowsTheCatalogueToo() throws Exception {
        // Passes when the banner variant shows the catalogue within the wait.
        bannerPage();
    }

    /** A home section of the style, its services the given titles (none: no list). */
    private static AppGroupsBean section(String style, String title, String... apps) {
        // With no titles the list is left unset rather than set empty; the organisation-tab test
        // uses this for a section without services.
        AppGroupsBean group = new AppGroupsBean();
        group.setStyle(style);
        group.setTitle(title);
        if (apps.length > 0) {
            java.util.ArrayList<FirstPageInfo> list = new java.util.ArrayList<>();
            for (String app : apps) {
                FirstPageInfo info = new FirstPageInfo();
                info.setAppTitle(app);
                list.add(info);
            }
            group.setAppInfoList(list);
        }
        return group;
    }

    private static void showSections(CustomHomePageBannerFragment banner, List<AppGroupsBean> special, AppGroupsBean... groups) {
        HomePageResponse page = new HomePageResponse();
        // The groups go into a new ArrayList, so the page gets a list that can grow or shrink
        // rather than the fixed-size one Arrays.asList returns.
        page.setAppGroups(new java.util.ArrayList<>(java.util.Arrays.asList(groups)));
        page.setSpecialGroups(special);
        // Hands the response to the fragment directly, with no request.
        banner.setFirstPageInfo(page);
    }

    @Test
    public void bannerSectionWithNavigationShowsItsTitle() throws Exception {
        CustomHomePageBannerFragment banner = bannerPage();
        // One section of style 1014 and no special groups. Passing means the fragment draws the
        // title of such a section.
        showSections(banner, null, section("1014", "City guide", "Metro"));
        Wait.until("the section's title", () -> withText(banner.getView(), "City guide") != null);
    }

    @Test
    public void clearedMyServicesGiveTheFirstSectionItsOwnServicesBack() throws Exception {
        CustomHomePageBannerFragment banner = bannerPage();
        showSections(banner, null, section("1001", "Recommended", "Metro"));
        // My services set to a single entry, which must take the first section's place on screen.
        banner.setCustomServices(section("1001", "Mine", "Ferry").getAppInfoList());
        Wait.until("my services", () -> withText(banner.getView(), "Ferry") != null);
        // An empty list, not null. The wait needs both the section's own service back and the
        // custom one gone.
        banner.setCustomServices(new ArrayList<FirstPageInfo>());
        Wait.until("the section's own services", () -> withText(banner.getView(), "Metro") != null && withText(banner.getView(), "Ferry") == null);
    }

    @Test
    public void anOrganisationTabWithoutServicesStaysChosenWhenTheHomeIsShownAgain() throws Exception {
        CustomHomePageBannerFragment banner = bannerPage();
        // No titles, so this section has no service list; its org flag is set to 1 below.
        AppGroupsBean org = section("1001", "Yanqi staff");
        org.setIsOrg(1);
        List<AppGroupsBean> orgs = Collections.singletonList(org);
        showSections(banner, orgs, section("1001", "Recommended", "Metro"));
        Wait.until("the organisation's tab", () -> withText(banner.getView(), "Yanqi staff") != null);
        Accounts.tap(withText(banner.getView(), "Yanqi staff"));
        // The recommended tab comes first, so the organisation's tab is at position 1 after the
        // tap.
        assertEquals(1, first(banner.getView(), android.support.design.widget.TabLayout.class).getSelectedTabPosition());

        // The same response is given again. The chosen tab must come back to 1 rather than reset
        // to 0, and this is waited for because the tabs are rebuilt.
        showSections(banner, orgs, section("1001", "Recommended", "Metro"));
        Wait.until("the organisation's tab chosen again",
                () -> first(banner.getView(), android.support.design.widget.TabLayout.class).getSelectedTabPosition() == 1);
    }

    @Test
    public void managerScreenShowsTheServiceGroupsAndDoneSendsMyServicesOrder() throws Exception {
        java.util.ArrayList<FirstPageInfo> mine = new java.util.ArrayList<>();
        // Two saved services in this order: id 12 with showType 2, then id 11 with showType 1.
        for (long id : new long[]{12, 11}) {
            FirstPageInfo app = new FirstPageInfo();
            app.setId(id);
            app.setShowType(id == 12 ? 2 : 1);
            mine.add(app);
        }
        // Cached before the screen opens, so the manager starts with these two as my services.
        HomepageCacheUtil.setMyCustomServices(mine);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomManagerAppActivity.class)
                .putExtra("GroupType", 0).putExtra("IsOrg", 0);
        // Group type 0 and not an organisation; the wait for a Life service shows the groups have
        // loaded.
        final CustomManagerAppActivity screen = open(CustomManagerAppActivity.class, intent).get();
        Wait.until("the Life group", () -> withText(screen.getWindow().getDecorView(), "Water bill") != null);

        // "Manage", then "Done": the order goes to the server, showType 2 last with an A
        screen.findViewById(R.id.operationBtn).performClick();
        // One second of main-looper time lets the edit mode's posted work run before the second
        // click ends it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen.findViewById(R.id.operationBtn).performClick();
        // The saved order 12, 11 is sent as "11,A12,", with a comma after each entry: the showType
        // 1 id keeps its place ahead of the moved one.
        Wait.until("the order sent", () -> "11,A12,".equals(ToonHandlers.selfMenu()));
    }

    @Test
    public void managerScreenLabelsItsSearchBarTitleAndEmptyServices() throws Exception {
        // An empty my-services list, so edit mode has nothing to list and shows its empty text.
        HomepageCacheUtil.setMyCustomServices(new java.util.ArrayList<FirstPageInfo>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomManagerAppActivity.class)
                .putExtra("GroupType", 0).putExtra("IsOrg", 0);
        final CustomManagerAppActivity screen = open(CustomManagerAppActivity.class, intent).get();
        Wait.until("the Life group", () -> withText(screen.getWindow().getDecorView(), "Water bill") != null);
        // The search bar must be visible outside edit mode, with its hint as the label.
        assertTrue(screen.findViewById(R.id.searchText).isShown());
        assertEquals("Search services", ((TextView) screen.findViewById(R.id.searchText)).getText().toString());
        // the search bar and "Manage" take the skin's colours
        assertEquals(ThemeConfigUtil.getColor("navBar_rightTitleColor"), ((TextView) screen.findViewById(R.id.operationBtn)).getCurrentTextColor());
        // The search background is a GradientDrawable, so its fill is read as the default colour
        // of its colour state list.
        assertEquals(ThemeConfigUtil.getColor("navBar_searchBackgroundColor"),
                ((GradientDrawable) screen.findViewById(R.id.rl_search_bg).getBackground()).getColor().getDefaultColor());

        // "Manage": the bar's title and the empty most-used services say what they are
        Accounts.tap(screen.findViewById(R.id.operationBtn));
        // Read after the tap on Manage, which brings the title into view.
        TextView title = screen.findViewById(R.id.service_title);
        assertTrue(title.isShown());
        assertEquals("Manage services", title.getText().toString());
        // Being in the tree is not enough: isShown needs the view and each ancestor visible.
        View none = withText(screen.getWindow().getDecorView(), "No services added yet");
        assertTrue(none != null && none.isShown());
    }

    /** The services found show under their header; emptying the field takes them off again. */
    @Test
    public void searchFindsServicesByTitle() throws Exception {
        final ServeSearchActivity screen = open(ServeSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServeSearchActivity.class)).get();
        // The first ListView on the screen holds the results, so its adapter count is the number
        // of matches.
        final android.widget.ListView list = first(screen.getWindow().getDecorView(), android.widget.ListView.class);
        first(screen.getWindow().getDecorView(), EditText.class).setText("bill");
        // Waits for exactly two results for the text "bill".
        Wait.until("the matching services", () -> list.getAdapter().getCount() == 2);
        View header = Accounts.findText(screen.getWindow().getDecorView(), "Services");
        assertTrue(header != null && header.isShown());
        // Clearing the field empties the list at once, with no wait, and hides the header found
        // before.
        first(screen.getWindow().getDecorView(), EditText.class).setText("");
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(!header.isShown());
    }

    /**
     * Fills the user preferences as a login would, then publishes the login topic with the
     * application and empty params. Modules listening to that topic then act as after a real
     * login.
     */
    private static void login(String userId, String phone) {
        UserSharedPreferenceUtils prefs = UserSharedPreferenceUtils.getInstance();
        prefs.putUserId(userId);
        prefs.putToken("tok-17");
        prefs.putMobile(phone);
        prefs.putUserName("Li");
        prefs.putAvatar("https://img.example/li.png");
        Map<String, Object> args = new HashMap<>();
        args.put("application", RuntimeEnvironment.getApplication());
        args.put("params", new HashMap<>());
        LegoTopicProviders.publish("System.loginEvent", args);
    }

    /** The main window and its home tab, once the home page shows the catalogue. */
    private static Fragment homeTab(WindowTemplateActivity main) throws Exception {
        // Keeps the last CustomHomePageFragment among the fragments, or null if there is none. The
        // wait then calls getView() on it, so a missing home fragment throws there.
        Fragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            home = f instanceof CustomHomePageFragment ? f : home;
        }
        // Copied to a final local because the lambda cannot capture home, which the loop
        // reassigns.
        final Fragment tab = home;
        Wait.until("a service of the catalogue", () -> withText(tab.getView(), "Social security") != null);
        return tab;
    }

    /** A tap on the main window's "Home" tab; its page once the catalogue shows and the page has settled. */
    private static View tapHome(WindowTemplateActivity main) throws Exception {
        Accounts.tap(Accounts.findText(main.getWindow().getDecorView(), "Home"));
        View home = homeTab(main).getView();
        Accounts.idle(1000); // the pager slides to the tab and the page settles, shown by the next frame
        // Lays out the whole window and draws it into a 1080 by 1920 bitmap. Positions, sizes and
        // alphas are then those of a drawn frame for the checks that follow.
        Accounts.layOut(main.getWindow().getDecorView()).draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        return home;
    }

    /**
     * Finds the view showing title and climbs its parents until one has a click listener, then
     * clicks that one. A missing title, or no clickable ancestor, makes it throw.
     */
    private static void tap(View home, String title) {
        View item = withText(home, title);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    @Test
    public void homeTabOfTheMainWindowOpensAServiceInTheContainer() throws Exception {
        // no org path stored: the home page asks toon://accountService/getIcp and must not wait for ever
        HomePreferencesUtil.getInstance().setOrginazationTaipTargetPath(null);
        // Opened without a login; the home tab still loads the catalogue.
        WindowTemplateActivity main = open(WindowTemplateActivity.class, null).get();
        tap(homeTab(main).getView(), "Social security");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ToongineActivity.class.getName(), page.getComponent().getClassName());
        // The container gets the URL the server lists for this service.
        assertEquals("https://services.example/social", ((ExtraOpenPhxAppInfo) page.getBundleExtra("EXTRA_OPEN_INFO")
                .getSerializable("EXTRA_OPEN_INFO")).getUrl());
    }

    @Test
    public void moreOnAHomeGroupOpensTheServicesManagerAtThatGroup() throws Exception {
        // Logged in before the main window opens, so the window starts as this user.
        login("u-45", "13800000045");
        ActivityController<WindowTemplateActivity> launched = open(WindowTemplateActivity.class, null);
        WindowTemplateActivity main = launched.get();
        View home = tapHome(main);
        // the Life group's header row: its title and "More"
        Accounts.tap(Accounts.findText((View) withText(home, "Life").getParent().getParent(), "More"));
        Intent manager = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomManagerAppActivity.class.getName(), manager.getComponent().getClassName());
        // The Life group's "More" passes group type 2 to the manager.
        assertEquals(2, manager.getIntExtra("GroupType", 0));
        // The main window is paused while the manager is in front, and resumed after Back. The
        // home can then show the saved set on resume.
        launched.pause();
        // Robolectric only records the intent, so the manager is built from it here.
        final CustomManagerAppActivity screen = open(CustomManagerAppActivity.class, manager).get();
        Wait.until("the Life group", () -> withText(screen.getWindow().getDecorView(), "Water bill") != null);

        // "Manage", Housing fund's and Social security's minus, Door guard's plus, "Done", back: Home's first group is the set saved
        Accounts.tap(screen.findViewById(R.id.operationBtn));
        Accounts.idle(1000); // the groups' navigation slides in
        View mine = screen.findViewById(R.id.view_type_a);
        // Each service's minus or plus button is the appstatus view in the same parent as its
        // title.
        Accounts.tap(((View) Accounts.findText(mine, "Housing fund").getParent()).findViewById(R.id.appstatus));
        Accounts.tap(((View) Accounts.findText(mine, "Social security").getParent()).findViewById(R.id.appstatus));
        // Door guard is taken from the full list, not from my services, so its button adds it.
        Accounts.tap(((View) Accounts.findText(screen.findViewById(R.id.allapplist), "Door guard").getParent()).findViewById(R.id.appstatus));
        Accounts.tap(screen.findViewById(R.id.operationBtn));
        // Two services removed and one added leave these three ids, sent in this order with a
        // comma after each.
        Wait.until("the set saved", () -> "1003,1004,2004,".equals(ToonHandlers.selfMenu()));
        // Back must finish the manager.
        Accounts.tap(screen.findViewById(R.id.back_rl));
        assertTrue(screen.isFinishing());
        launched.resume();
        Wait.until("Home's first group as saved", () -> {
            // Laid out on each poll, so the grid's children match the latest data.
            Accounts.layOut(home);
            ViewGroup first = home.findViewById(R.id.gridview);
            StringBuilder titles = new StringBuilder();
            // Joins each cell's app name with a trailing comma, the same shape as the expected
            // string.
            for (int i = 0; i < first.getChildCount(); i++) {
                titles.append(((TextView) first.getChildAt(i).findViewById(R.id.appName)).getText()).append(',');
            }
            return "Bus card,Hospital booking,Door guard,".equals(titles.toString());
        });
        // the first name takes one line, the second two: the grid's row holds both lines of it
        ViewGroup first = home.findViewById(R.id.gridview);
        // At xxhdpi with native text measuring, this name wraps to two lines.
        assertEquals(2, ((TextView) withText(first, "Hospital booking")).getLineCount());
        // The second cell ends within the grid's height, so the row grew to hold both lines
        // instead of clipping the second.
        assertTrue(first.getChildAt(1).getBottom() <= first.getHeight());
    }

    /** A finger's tap on the region shown in Home's header; the chooser it opens. */
    private static android.app.Dialog openRegionChooser(View home) throws Exception {
        // Waits until the region control and each of its ancestors are visible before tapping it.
        Wait.until("the region chooser", () -> home.findViewById(R.id.choose_rl).isShown());
        Accounts.tap(home.findViewById(R.id.choose_rl));
        // The chooser is the latest dialog Robolectric saw shown.
        android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        return chooser;
    }

    @Test
    public void homeHeaderChoosesTheRegionAndHomeShowsThatRegionsServices() throws Exception {
        login("u-53", "13800000053");
        WindowTemplateActivity main = open(WindowTemplateActivity.class, null).get();
        View home = tapHome(main);
        TextView region = home.findViewById(R.id.choose_city_text);

        // The wait needs Chaoyang's own service present and the default catalogue's service gone,
        // so the list was replaced, not added to.
        Accounts.tap(Accounts.findText(openRegionChooser(home).getWindow().getDecorView(), "Chaoyang"));
        Wait.until("Chaoyang's services", () -> withText(home, "Chaoyang park pass") != null && withText(home, "Social security") == null);
        assertEquals("Chaoyang", region.getText().toString());

        // Back in the chooser: it closes, the region and its services stay
        android.app.Dialog chooser = openRegionChooser(home);
        // A full key press, down then up, as Back reaches a dialog's window.
        chooser.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        chooser.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        // Half a second lets the dismissal run before the dialog's state is read.
        Accounts.idle(500);
        assertTrue(!chooser.isShowing());
        assertEquals("Chaoyang", region.getText().toString());
        assertNotNull(withText(home, "Chaoyang park pass"));

        Accounts.tap(Accounts.findText(openRegionChooser(home).getWindow().getDecorView(), "Huairou"));
        // Choosing Huairou brings the default catalogue back and removes Chaoyang's service.
        Wait.until("Huairou's services", () -> withText(home, "Social security") != null && withText(home, "Chaoyang park pass") == null);
        assertEquals("Huairou", region.getText().toString());
    }

    /** A tap on Home's search bar and the text typed in the search it opens, till that search shows the words expected. */
    private static void search(WindowTemplateActivity main, View home, String text, String expected) throws Exception {
        // The tap only records the search intent. The screen is built from that intent, so
        // whatever the home put into it reaches the search.
        Accounts.tap(home.findViewById(R.id.searh_rl));
        ServeSearchActivity screen = open(ServeSearchActivity.class, shadowOf(main).getNextStartedActivity()).get();
        first(screen.getWindow().getDecorView(), EditText.class).setText(text);
        // The screen is laid out on each poll, so result views exist when they are searched.
        Wait.until(expected, () -> withText(Accounts.layOut(screen.getWindow().getDecorView()), expected) != null);
    }

    @Test
    public void searchFromHomeFindsTheServicesOfTheRegionChosen() throws Exception {
        login("u-59", "13800000059");
        WindowTemplateActivity main = open(WindowTemplateActivity.class, null).get();
        View home = tapHome(main);
        Accounts.tap(Accounts.findText(openRegionChooser(home).getWindow().getDecorView(), "Chaoyang"));
        Wait.until("Chaoyang's services", () -> withText(home, "Chaoyang park pass") != null);
        // With Chaoyang chosen, "park" finds its park pass.
        search(main, home, "park", "Chaoyang park pass");
        Accounts.tap(Accounts.findText(openRegionChooser(home).getWindow().getDecorView(), "Huairou"));
        Wait.until("Huairou's services", () -> withText(home, "Chaoyang park pass") == null);
        // After switching to Huairou the same word finds nothing and the screen says "No data", so
        // the search follows the region chosen.
        search(main, home, "park", "No data");
    }

    @Test
    public void homeHeaderShowsItsControlsAtTheTopBeforeAnyScroll() throws Exception {
        login("u-59", "13800000059");
        WindowTemplateActivity main = open(WindowTemplateActivity.class, null).get();
        View home = tapHome(main);
        assertEquals(0f, home.findViewById(R.id.search_rl_bg).getAlpha(), 0f); // only the background waits for the scroll
        // The region text must already be filled in before any scroll.
        assertTrue(((TextView) home.findViewById(R.id.choose_city_text)).getText().length() > 0);
        // Each control must be shown, have a width, and sit in the top 300 pixels of the window.
        for (int id : new int[]{R.id.choose_city_text, R.id.searh_rl, R.id.richscan, R.id.header_notice}) {
            View control = home.findViewById(id);
            int[] at = new int[2];
            control.getLocationInWindow(at);
            assertTrue(control.isShown() && control.getWidth() > 0 && at[1] < 300);
            // Walks from the control up to the root. An ancestor with alpha 0 would hide the
            // control on screen even while isShown is true.
            for (View v = control; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                assertTrue("faded: " + v, v.getAlpha() > 0f);
            }
        }
    }

    @Test
    public void doorGuardOpensFromTheHomeTabAfterAnSmsLoginWithItsServerAndTheUsersContacts() throws Exception {
        // a new user logs in by the code the user server sends
        TNPUserService.domain = "http://127.0.0.1:" + StubServer.PORT;
        // Opened with the phone number as extra, as the code-login screen takes it.
        UserLoginByCodeActivity login = open(UserLoginByCodeActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), UserLoginByCodeActivity.class).putExtra("phone_num", "13800000028")).get();
        // Asks for a code again; the server keeps the code it sends for that phone.
        Accounts.tap(login.findViewById(R.id.tv_code_again));
        Wait.until("the code sent", () -> ContentHandlers.sentCode("13800000028") != null);
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(ContentHandlers.sentCode("13800000028"));
        Accounts.tap(login.findViewById(R.id.btn_register_enter));
        // Login starts the main window from the application context, so the recorded intent is
        // looked for on the application.
        Wait.until("the main window", () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        // The user id kept after login must be the one the server created for this phone.
        assertEquals(ContentHandlers.user("13800000028").getString("userId"), AppConfig.newInstance().getUserId());
        // Signs in the messaging account and adds one contact to it, for the picker below.
        Accounts.signIn("me28@t.email.com");
        Accounts.contact("me28@t.email.com", "ann@t.email.com", "Ann Lee");
        WindowTemplateActivity main = open(WindowTemplateActivity.class, null).get();
        // The Door guard tile opens the module's settings screen.
        Accounts.tap(withText(tapHome(main), "Door guard"));
        assertEquals(DoorGuardSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The module's domain now points at the stub server.
        assertEquals("http://127.0.0.1:" + StubServer.PORT, DGNetInterface.DOMAIN);
        // the module's contact picker lists the contacts of the user's temail
        DoorGuardChooseFriendActivity picker = open(DoorGuardChooseFriendActivity.class, null).get();
        Wait.until("the contact listed", () -> Accounts.findText(picker.getWindow().getDecorView(), "Ann Lee") != null);
    }

    @Test
    public void authBlockShowsTheLevelAndAServiceNeedingMoreIsRefused() throws Exception {
        // The server gives this user audit status 2 before login; login then fetches it into the
        // auth preferences.
        ServicesHandlers.setAuditStatus("u-19", 2);
        login("u-19", "13800000019");
        Wait.until("the audit info", () -> CSTAuthModuleSPUtil.getInstance().getAuditInfo() != null);
        WindowTemplateActivity main = open(WindowTemplateActivity.class, null).get();
        Wait.until("the level in the auth block", () -> withText(homeTab(main).getView(), "L2") != null);

        FirstPageInfo app = new FirstPageInfo();
        app.setAppUrl("https://services.example/pension");
        // With the user at level 2, a service asking for 3 starts nothing and one asking for 2
        // opens in the container.
        app.setIsAuthentication(3);
        VersionTransitionUtils.getInstance().appItemClick(main, app);
        assertNull(shadowOf(main).getNextStartedActivity());
        app.setIsAuthentication(2);
        VersionTransitionUtils.getInstance().appItemClick(main, app);
        assertEquals(ToongineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginFetchesTheUsersOrganisationsAndBindsThem() throws Exception {
        com.syvero.tnoticebox.util.BoxSpUtils.getInstance().setPushId("push-17"); // as the push registration keeps it
        // The server lists this phone as a member of one organisation, with its org-user id.
        ToonHandlers.addOrgMember("13800000017", "org-huairou", "ou-5");
        login("u-17", "13800000017");

        // Binding follows the login topic asynchronously, so it is waited for.
        Wait.until("the user bound", () -> ToonHandlers.boundOrgs("u-17") != null);
        assertEquals("org-huairou", ToonHandlers.boundOrgs("u-17").getJSONObject(0).getString("orgId"));
        @SuppressWarnings("unchecked")
        List<OrginazationUserBindBean> ids = (List<OrginazationUserBindBean>)
                AndroidRouter.open("toon", "OrginazationProvider", "/getOrgIds").getValue();
        // The router hands back the org ids kept from the fetch; the cast is unchecked because
        // getValue is untyped.
        assertEquals("ou-5", ids.get(0).getOrgUserId());
        // the account service keeps the organisations the home page reads back
        assertEquals("org-huairou", HomepageRouter.getAllCardsData().get(0).getOrgId());
    }

    @Test
    public void withoutAPushIdAtLoginTheBindingIsSentWhenItArrives() throws Exception {
        // The same steps as login, spelt out so the push id can be emptied before the topic is
        // published.
        UserSharedPreferenceUtils prefs = UserSharedPreferenceUtils.getInstance();
        prefs.putUserId("u-18");
        prefs.putToken("tok-18");
        prefs.putMobile("13800000018");
        prefs.putUserName("Wu");
        prefs.putAvatar("https://img.example/wu.png");
        // With an empty push id, the organisations are still fetched and kept, but nothing is
        // bound yet.
        com.syvero.tnoticebox.util.BoxSpUtils.getInstance().setPushId("");
        ToonHandlers.addOrgMember("13800000018", "org-yanqi", "ou-6");
        Map<String, Object> args = new HashMap<>();
        args.put("application", RuntimeEnvironment.getApplication());
        args.put("params", new HashMap<>());
        LegoTopicProviders.publish("System.loginEvent", args);
        Wait.until("the organisations kept", () -> HomePreferencesUtil.getInstance().getOrgIdList() != null);
        // Checked only after the organisations are kept, so the binding has had its chance and was
        // not sent.
        assertNull(ToonHandlers.boundOrgs("u-18"));

        // the push registration's answer
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.syvero.tpush.REGISTER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(PushConstant.EXTRA_PUSHID, "push-18"));
        // The broadcast carries the push id, and the binding then goes out with the org-user id
        // kept earlier.
        Wait.until("the user bound", () -> ToonHandlers.boundOrgs("u-18") != null);
        assertEquals("ou-6", ToonHandlers.boundOrgs("u-18").getJSONObject(0).getString("orgUserId"));
    }

    @Test
    public void appStartLoadsTheHomeConfigAndLogoutIsHeard() throws Exception {
        // Publishing the application-create topic loads the config bundled with the app.
        LegoTopicProviders.publish("ApplicationTopic.onCreate",
                Collections.<String, Object>singletonMap("application", RuntimeEnvironment.getApplication()));
        Wait.until("the bundled config", () -> HPBaseConfig.newInstance().get("isManagerMyappsSetData") != null);
        // Defaults opposite to the expected values are passed, so each result must come from the
        // config itself.
        assertTrue(HPBaseConfig.newInstance().getBoolean("isManagerMyappsSetData", false));
        assertEquals(false, HPBaseConfig.newInstance().getBoolean("isShowHPAuthQRcode", true));
        // a key the config lacks gives the value asked for in its place
        assertEquals("none", HPBaseConfig.newInstance().getString("noSuchKey", "none"));

        // Scans the logout topic's subscribers for the home page lifecycle class and invokes its
        // handler on a new instance. heard stays false if that class is not subscribed.
        boolean heard = false;
        for (com.prinoren.mq.subjects.MqSubjectHolder holder : com.prinoren.mq.subjects.SubCollector.getInstance()
                .getSubjects("System.logoutEvent")) {
            if (holder.getReceiver() == CustomHomePageLifeCycle.class) {
                // Invoked with no arguments; its Boolean result must be true.
                heard = (Boolean) holder.getMethod().invoke(new CustomHomePageLifeCycle());
            }
        }
        assertTrue(heard);
    }
}
