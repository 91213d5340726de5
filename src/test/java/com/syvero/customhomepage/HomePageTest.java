/*
 * Tests the home page's parts without a visible home screen. These are the router paths that read
 * and broadcast the chosen role, the helpers that start the news detail and card-list screens, and
 * the model's request for home sections with its cache. They also cover the presenter's private
 * region-and-role check and the trimming of the recently used services list. Role and selector
 * choices live in the HomePreferencesUtil singleton and persist between tests, so the
 * region-and-role test puts them back when done.
 */
package com.syvero.customhomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solbeto.router.AndroidRouter;
import com.syvero.content.topline.detail.impl.TopLineDetailActivity;
import com.syvero.customhomepage.base.view.RxBus;
import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.HomePageResponse;
import com.syvero.customhomepage.bean.RegionBean;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.bean.ToplineBean;
import com.syvero.customhomepage.configs.HomepageIPGroupMgr;
import com.syvero.customhomepage.event.ChangeRoleEvent;
import com.syvero.customhomepage.models.CustomHomePageModel;
import com.syvero.customhomepage.presenter.CustomHomePagePresenter;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.syvero.customhomepage.util.HomepageCacheUtil;
import com.syvero.customhomepage.util.HomepageRouter;
import com.syvero.customhomepage.util.HomepageRecentlyUsedDataUtils;
import com.syvero.stubserver.StubServer;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/** The home page: its routes, its data from the home-page server (cached), "my services" rules. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void homeRoutesTellAndChangeTheRole() {
        // The route reads the stored selector role; with none stored it yields null, until a role
        // is set below.
        assertNull(AndroidRouter.open("toon", "homeProvider", "/getCurrentRole").getValue());
        RoleBean role = new RoleBean();
        role.setRole("2005");
        role.setTitle("Disabled persons");
        HomePreferencesUtil.getInstance().setSelectorRole(role);
        Object json = AndroidRouter.open("toon", "homeProvider", "/getCurrentRole").getValue();
        // The role comes back as JSON text, so the check looks for the serialised role field
        // instead of comparing an object.
        assertTrue(String.valueOf(json).contains("\"role\":\"2005\""));

        final List<Object> events = new ArrayList<>();
        // Subscribed before either send, so both broadcasts reach the list.
        RxBus.getInstance().toObservable(ChangeRoleEvent.class).subscribe(new Action1<ChangeRoleEvent>() {
            @Override
            public void call(ChangeRoleEvent e) {
                events.add(e);
            }
        });
        // One call must put exactly one ChangeRoleEvent on the bus.
        AndroidRouter.open("toon", "homeProvider", "/sendChangeRole").call();
        assertEquals(1, events.size());
        // the same role work as the home page asks it of toon://toplineProvider
        assertEquals(json, AndroidRouter.open("toon", "toplineProvider", "/getCurroundRole").getValue());
        // This second route posts on the same bus, so the count rises from 1 to 2.
        AndroidRouter.open("toon", "toplineProvider", "/sendRxBusForRole").call();
        assertEquals(2, events.size());
    }

    @Test
    public void headlineItemOpensTheNewsAndTheCardBannerTheECardList() {
        // A bare Activity serves as host. Robolectric records each startActivity on it, and
        // getNextStartedActivity hands them back in order.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ToplineBean news = new ToplineBean();
        news.setContentId("c-7");
        news.setFileUrl("https://files.example/c-7");
        // The helper must open the detail screen and pass the content id under the content_id
        // extra.
        HomepageRouter.jumpToplineClick(host, news);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(TopLineDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c-7", detail.getStringExtra("content_id"));

        HomepageRouter.openECardList(host);
        Intent cards = shadowOf(host).getNextStartedActivity();
        assertEquals(ToongineActivity.class.getName(), cards.getComponent().getClassName());
        // The container screen carries its target as a serialisable ExtraOpenPhxAppInfo inside a
        // bundle, and both the bundle and the object sit under the key EXTRA_OPEN_INFO.
        String url = ((ExtraOpenPhxAppInfo) cards.getBundleExtra("EXTRA_OPEN_INFO").getSerializable("EXTRA_OPEN_INFO")).getUrl();
        // The URL must be the card entry address followed by a personToken query. The token's
        // value is not checked, and the URL is the message if the check fails.
        assertTrue(url, url.startsWith(HomepageIPGroupMgr.CARD_ENTER_URL + "?personToken="));
    }

    @Test
    public void homeSectionsComeFromTheServerAndAreCached() throws Exception {
        // Started here because this class has no setup method, and the model's request needs the
        // stub server to answer.
        StubServer.get().start();
        // toBlocking().first() waits for the observable's first value, so the request has answered
        // before any assertion runs.
        BaseOutput<HomePageResponse> out = new CustomHomePageModel().getServiceInfo().toBlocking().first();
        assertEquals(0, out.getCode());
        assertEquals(2, out.getData().getAppGroups().size());
        assertEquals("Social security", out.getData().getAppGroups().get(0).getAppInfoList().get(0).getAppTitle());
        // Read from the cache after the request: the call above must have stored the same two
        // groups it returned.
        HomePageResponse cached = HomepageCacheUtil.getHomeApps();
        assertNotNull(cached);
        assertEquals(2, cached.getAppGroups().size());
    }

    @Test
    public void regionAndRoleSelectorTakesTheAnswersForTheStoredRegionAndRole() throws Exception {
        RegionBean region = new RegionBean();
        region.setDistrict("110105");
        RoleBean role = new RoleBean();
        role.setRole("1001");
        // The current selector type is saved so it can be restored at the end.
        int type = HomePreferencesUtil.getInstance().getSelectorType();
        HomePreferencesUtil.getInstance().setSelectorRegion(region);
        HomePreferencesUtil.getInstance().setSelectorRole(role);
        HomePreferencesUtil.getInstance().setSelectorType(3);
        CustomHomePagePresenter presenter = new CustomHomePagePresenter();
        // isRegionAndRole is private, so it is reached by reflection. setAccessible lifts the
        // access check, and invoke returns the boolean boxed.
        Method matches = CustomHomePagePresenter.class.getDeclaredMethod("isRegionAndRole", String.class, String.class);
        matches.setAccessible(true);
        // The arguments equal the stored district and role, so the check must be true.
        assertTrue((Boolean) matches.invoke(presenter, "110105", "1001"));
        presenter.onDestroyPresenter();
        // kept settings outlive a test: the next one starts with no selection
        HomePreferencesUtil.getInstance().setSelectorRegion(null);
        HomePreferencesUtil.getInstance().setSelectorRole(null);
        HomePreferencesUtil.getInstance().setSelectorType(type);
    }

    @Test
    public void myServicesKeepEachAppOnceAndAtMostSeven() {
        // Ten apps with ids 0 to 7, then 0 and 1 again (i % 8), plus one with no id inserted
        // first. That makes eleven entries with eight distinct ids and a null.
        List<FirstPageInfo> apps = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            FirstPageInfo info = new FirstPageInfo();
            info.setAppId((long) (i % 8));
            apps.add(info);
        }
        FirstPageInfo noId = new FirstPageInfo();
        apps.add(0, noId);
        // With eight distinct ids and a cap of seven, seven entries remain. shown[0] has id 0, so
        // the id-less entry inserted at index 0 does not lead the list.
        List<FirstPageInfo> shown = HomepageRecentlyUsedDataUtils.getList(apps);
        assertEquals(7, shown.size());
        assertEquals(Long.valueOf(0), shown.get(0).getAppId());
    }
}
