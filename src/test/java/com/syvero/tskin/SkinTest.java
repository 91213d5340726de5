package com.syvero.tskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.prinoren.core.LegoSystemTopics;
import com.prinoren.mq.LegoTopicProviders;
import com.solbeto.router.AndroidRouter;
import com.syvero.stubserver.ServicesHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.Wait;
import com.syvero.tdns.HttpDns;
import com.syvero.tskin.adapter.SkinShowAdapter;
import com.syvero.tskin.db.entity.TSkinResource;
import com.syvero.tskin.model.SkinDBMgr;
import com.syvero.tskin.view.SkinShowActivity;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThemeConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Skins: the login event sets up the skin store (SQLCipher database) with the default colours;
 * toon://skinProvider/openSkinActivity lists the skin server's skins; a chosen skin is downloaded
 * and kept, one that is no skin package is refused with the default colours kept, and a real one is used.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    @Test
    public void loginSetsTheDefaultAndAServerSkinIsListedDownloadedAndRefused() throws Exception {
        StubServer.get().start();
        HttpDns.init(RuntimeEnvironment.getApplication());
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        ServicesHandlers.addSkin("s-ocean", "ocean", "Ocean", "#1E88E5", "not a skin package".getBytes("UTF-8"));
        // a skin package is an apk of resources: the app's own serve as one
        byte[] forest = Files.readAllBytes(new File("target/resources.ap_").toPath());
        ServicesHandlers.addSkin("s-forest", "forest", "Forest", "#43A047", forest);
        LegoTopicProviders.get(LegoSystemTopics.class).loginEvent(RuntimeEnvironment.getApplication(), new HashMap<>());
        assertEquals("defColor", ThemeConfigUtil.getCurrentResId());

        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", settings);
        AndroidRouter.open("toon://skinProvider/openSkinActivity", params).call();
        Intent next = shadowOf(settings).getNextStartedActivity();
        SkinShowActivity skins = Robolectric.buildActivity(SkinShowActivity.class, next).setup().get();
        RecyclerView chips = skins.findViewById(R.id.gv_color);
        Wait.until("the server's skins", () -> chips.getAdapter() != null && chips.getAdapter().getItemCount() == 3);
        SkinShowAdapter adapter = (SkinShowAdapter) chips.getAdapter();
        assertEquals("defColor", adapter.getList().get(0).getResource().getResId());
        assertEquals("s-ocean", adapter.getList().get(1).getResource().getResId());

        skins.onClickListener(1);
        skins.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        Wait.until("the refusal", () -> skins.isFinishing());
        assertEquals(skins.getString(R.string.skin_change_false), ((android.widget.TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.toast_textView)).getText().toString());
        assertEquals("defColor", ThemeConfigUtil.getCurrentResId());
        // the download is kept in the skin store for the next time
        TSkinResource kept = SkinDBMgr.getInstance().findBeanByResId("s-ocean");
        assertTrue(kept.getLocalPath(), kept.getLocalPath().endsWith("PhoenixSkin_ocean.apm"));
        assertEquals("not a skin package", new String(Files.readAllBytes(new File(kept.getLocalPath()).toPath()), "UTF-8"));

        // the real package arrives byte for byte and becomes the skin in use
        SkinShowActivity again = Robolectric.buildActivity(SkinShowActivity.class, next).setup().get();
        RecyclerView chips2 = again.findViewById(R.id.gv_color);
        Wait.until("the server's skins", () -> chips2.getAdapter() != null && chips2.getAdapter().getItemCount() == 3);
        chips2.scrollToPosition(2); // a swipe along the row of chips
        com.garlatro.Accounts.layOut(chips2);
        com.garlatro.Accounts.tap(chips2.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_skin_image));
        again.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        Wait.until("the skin in use", () -> again.isFinishing());
        assertEquals("s-forest", ThemeConfigUtil.getCurrentResId());
        assertTrue(java.util.Arrays.equals(forest,
                Files.readAllBytes(new File(SkinDBMgr.getInstance().findBeanByResId("s-forest").getLocalPath()).toPath())));
    }
}
