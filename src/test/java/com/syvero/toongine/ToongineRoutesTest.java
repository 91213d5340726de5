/*
 * Tests container APIs that start other screens and route results back, reusing open, api, lastJs
 * and Answers from ToongineTest. A typical test opens a container, calls a handler, then pops the
 * next started activity or start-for-result from the Robolectric shadow and checks its component,
 * request code and extras. It then either feeds a result through receiveResult or builds the
 * started activity from its intent and continues from there. Each getNext call removes the start
 * it returns, so a test that opens several screens reads them in start order. Scan, map,
 * page-to-page data, sharing, chat, the camera and toon protocol links are all covered.
 */
package com.syvero.toongine;

import static com.syvero.toongine.ToongineTest.api;
import static com.syvero.toongine.ToongineTest.lastJs;
import static com.syvero.toongine.ToongineTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;

import com.calsatec.chat.customviews.AutoLinkTextView;
import com.garlatro.Accounts;

import com.prinoren.framework.GlobalConfig;
import com.solbeto.router.AndroidRouter;
import com.syvero.customhomepage.view.ServiceMapShowActivity;
import com.syvero.tmstore.bean.PluginMapLocationBean;
import com.syvero.toon.scan.utils.ScanResultUtil;
import com.syvero.toon.scan.view.ScannerActivity;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.adapter.bean.ExtraConst;
import com.syvero.toongine.adapter.provider.ToongineProvider;
import com.syvero.toongine.adapter.toonprotocol.RouterToongine;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.tshare.third.share.router.ShareModuleRouter;
import com.syvero.tshare.third.share.view.BlankActivity;
import com.ui.template.bottom.tab.WindowTemplateActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;

/** Container APIs that open other screens and hear back: scan, map, pages, protocol links, activity results. */
@RunWith(RobolectricTestRunner.class)
public class ToongineRoutesTest {

    /**
     * Dispatches with the page's own web view and a fresh Answers, then idles the main looper so
     * answers posted there have arrived when this returns.
     */
    private static ToongineTest.Answers call(ToongineActivity activity, String handler, String json) {
        ToongineTest.Answers answers = new ToongineTest.Answers();
        ToongineProvider.useToongineApi(activity, handler, json, activity.getToongineView().getAeWebView(), answers);
        shadowOf(Looper.getMainLooper()).idle();
        return answers;
    }

    /**
     * Pops the caller's next started activity, asserts that it is the container, and returns the
     * URL stored in its open info; two calls in a row read two different starts.
     */
    private static String containerUrl(Activity caller) {
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(ToongineActivity.class.getName(), next.getComponent().getClassName());
        return ((ExtraOpenPhxAppInfo) next.getBundleExtra(ExtraConst.EXTRA_PHX_OPEN_URL_INFO)
                .getSerializable(ExtraConst.EXTRA_PHX_OPEN_URL_INFO)).getUrl();
    }

    @Test
    public void scannedCodesChatLinksAndAppsHandedBackOpenInTheContainer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ScanResultUtil().dealScanResult(host, "https://h5.example/scanned", null);
        assertEquals("https://h5.example/scanned", containerUrl(host));

        // matchUrl wraps the URL in a ClickableSpan; the first span is clicked with a null view.
        SpannableString text = new AutoLinkTextView(host).matchUrl(new SpannableString("see https://h5.example/chat"));
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(null);
        assertEquals("https://h5.example/chat", containerUrl(host));

        HashMap<String, Object> back = new HashMap<>();
        back.put("activity", host);
        back.put("params", "{\"url\":\"https://h5.example/back\"}");
        AndroidRouter.open("toon", "toongineProvider", "/scanQRCodeBack", back).call();
        // peek leaves the start queued, so containerUrl can still pop and check the same intent
        // after the page is built from it.
        ToongineActivity page = Robolectric.buildActivity(ToongineActivity.class, shadowOf(host).peekNextStartedActivity()).setup().get();
        assertEquals("https://h5.example/back", containerUrl(host));

        new ShareModuleRouter().reload();
        // Exactly one reload reaches the web view of the page built from the scanQRCodeBack start.
        assertEquals(1, shadowOf(page.getToongineView().getAeWebView()).getReloadInvocations());
    }

    @Test
    public void scanCodeAnswersTheScannersResultAndFailsOnCancel() {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        ToongineTest.Answers answers = call(activity, "device.scanCode", "{\"handleResult\":0}");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(2000, scan.requestCode);
        // receiveResult delivers the result to the activity's onActivityResult with the request
        // code of the recorded start, which is how the answer reaches the page.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("scanResult", "CODE-1"));
        assertEquals("CODE-1", answers.last().getData());

        ToongineActivity other = open("https://h5.example/b.html", "{}", "{}");
        ToongineTest.Answers cancelled = call(other, "device.scanCode", "{}");
        // A second container is used so the cancel result goes to a fresh call with its own
        // Answers.
        shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(-1, cancelled.last().getCode());
    }

    @Test
    public void genQrCodeGivesAPictureTheScannerReads() {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        CallbackObj qr = api(activity, "device.genQrCode", "{\"source\":\"https://h5.example/pay\"}");
        byte[] png = Base64.decode(qr.getData(), Base64.DEFAULT);
        HashMap<String, Object> p = new HashMap<>();
        p.put("bitmap", BitmapFactory.decodeByteArray(png, 0, png.length));
        assertEquals("https://h5.example/pay", AndroidRouter.open("toon", "scanProvider", "/decodeBitmap", p).getValue());
    }

    @Test
    public void chosenMapLocationComesBackToThePage() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        ToongineTest.Answers answers = call(activity, "location.chooseLocation", "{}");
        ShadowActivity.IntentForResult map = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10021, map.requestCode);
        PluginMapLocationBean bean = new PluginMapLocationBean();
        bean.setLatitude(40.3);
        bean.setLongitude(116.6);
        bean.setCity("Huairou");
        shadowOf(activity).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("mapLocationBean", bean));
        JSONObject place = new JSONObject(answers.last().getData());
        assertEquals("Huairou", place.getString("city"));
        // Doubles are compared with a 1e-9 tolerance instead of exact equality.
        assertEquals(40.3, place.getDouble("latitude"), 1e-9);
    }

    @Test
    public void pagesOpenedFromAPageSendDataBack() {
        ToongineActivity a = open("https://h5.example/a.html", "{}", "{}");
        call(a, "open.openPageApp", "{\"url\":\"https://h5.example/b.html\"}");
        // b is built from the intent a started, so b runs as the page that a opened.
        ToongineActivity b = Robolectric.buildActivity(ToongineActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        call(b, "open.sendDataToLastPage", "{\"dataParams\":\"from-b\"}");
        // lastJs reads the last script evaluated on a's web view, which must hold both the event
        // name and b's data.
        assertTrue(lastJs(a).contains("event_open_onPageAppReceiveDataListener_nextPage"));
        assertTrue(lastJs(a).contains("from-b"));

        ToongineActivity c = open("https://h5.example/c.html", "{}", "{}");
        call(c, "pageMore.morePage", "{\"url\":\"https://h5.example/d.html\"}");
        ToongineActivity d = Robolectric.buildActivity(ToongineActivity.class,
                shadowOf(c).getNextStartedActivity()).setup().get();
        call(d, "pageMore.backData", "{\"picked\":3}");
        assertTrue(lastJs(c).contains("event_getMessage_FromB"));
    }

    @Test
    public void huairouPagesOpenTheOrgMapAndThePaymentDesk() {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        call(activity, "tcPublic.huairou.webOpenMap",
                "{\"latitude\":40.3,\"longitude\":116.6,\"orgName\":\"Town hall\",\"orgAddress\":\"1 Main St\"}");
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceMapShowActivity.class.getName(), map.getComponent().getClassName());
        // Building the map screen from its intent checks that it can set up with the extras the
        // call put in.
        Robolectric.buildActivity(ServiceMapShowActivity.class, map).setup();

        call(activity, "tcPublic.huairou.webOpenLivingPay", "{\"mainServiceURL\":\"https://pay.example/desk\"}");
        assertEquals("https://pay.example/desk", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void homeProviderFromAPageOpensTheHomeTab() {
        GlobalConfig.sTabIndexNameMap.put("com.syvero.customhomepage.manager.CustomHomepageFragmentManager", 2);
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        call(activity, "tcPublic.homeProvider.gohomecontroller", "{}");
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(WindowTemplateActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("indexPage", -1));
    }

    @Test
    public void homeProviderJumpsFromAPageOpenTheApp() {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        String app = "{\"appId\":12,\"appTitle\":\"Bus times\",\"appUrl\":\"https://h5.example/bus\",\"appType\":1,\"isAuthentication\":0}";
        call(activity, "tcPublic.homeProvider.jumpApp", app);
        assertEquals("https://h5.example/bus", containerUrl(activity));
        call(activity, "tcPublic.homeProvider.jumpAppForMap", app);
        assertEquals("https://h5.example/bus", containerUrl(activity));
    }

    /**
     * Opens the share panel for a fixed title, text and URL, finds the channel chip by its label,
     * and taps it. The tap must start BlankActivity with the page URL as shareUrl, which is then
     * built so the share itself runs.
     */
    private static BlankActivity shareTo(ToongineActivity activity, int channel) throws Exception {
        call(activity, "page.openShare", "{\"title\":\"Bus times\",\"desc\":\"Line 5\",\"url\":\"https://h5.example/bus\"}");
        View panel = Accounts.layOut(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ArrayList<View> chip = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case; if
        // nothing matches, chip.get(0) throws IndexOutOfBoundsException.
        panel.findViewsWithText(chip, activity.getString(channel), View.FIND_VIEWS_WITH_TEXT);
        Accounts.tap(chip.get(0));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlankActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("https://h5.example/bus", share.getStringExtra("shareUrl"));
        return Robolectric.buildActivity(BlankActivity.class, share).setup().get();
    }

    @Test
    public void pageShareListsTheChannelsAndAChannelTapSharesThePage() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        android.content.pm.PackageInfo weiboApp = new android.content.pm.PackageInfo();
        weiboApp.packageName = "com.sina.weibo";
        // Installing the package is enough for the share code to find the app.
        shadowOf(activity.getPackageManager()).installPackage(weiboApp);
        // WeChat is not on the phone: the share says so
        BlankActivity weChat = shareTo(activity, com.syvero.tshare.R.string.share_we_chat);
        // The missing-app message is read from the text view inside the toast's custom view.
        assertEquals(activity.getString(com.syvero.tshare.R.string.contact_not_install_wechat),
                ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                        .findViewById(com.syvero.tshare.R.id.toast_textView)).getText().toString());
        assertTrue(weChat.isFinishing());
        // Weibo gets the page's title, text and address (QQ: SharePanelTest)
        BlankActivity weibo = shareTo(activity, com.syvero.tshare.R.string.share_wei_bo);
        // The hand-off to the installed app is awaited rather than asserted at once.
        com.syvero.tcloud.Wait.until("the Weibo share", () -> shadowOf(weibo).peekNextStartedActivity() != null);
        Intent toWeibo = shadowOf(weibo).getNextStartedActivity();
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        assertEquals("Bus times", toWeibo.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Line 5 https://h5.example/bus", toWeibo.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void userModuleOfTheLauncherAnswersThroughItsMirror() throws Exception {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        CallbackObj user = api(activity, "tcPublic.user.getUserInfo", "{}");
        assertEquals(0, user.getCode());
        assertTrue(new JSONObject(user.getData()).has("nickName"));
    }

    @Test
    public void previewOpensTheImageViewerAndChatOpensTheChatWithTheTalker() {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        assertEquals(0, api(activity, "media.previewImage",
                "{\"current\":1,\"images\":[\"https://img.example/1.png\",\"https://img.example/2.png\"]}").getCode());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra("current", -1));
        assertEquals(2, preview.getStringArrayListExtra("images").size());

        api(activity, "chat.openChat", "{\"myTmail\":\"me@b.example\",\"talkerTmail\":\"a@b.example\"}");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.calsatec.common.SingleFragmentActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("a@b.example", chat.getStringExtra("talkerTmail"));
    }

    @Test
    public void chatStaysClosedForAnAppBelowTheLevelOfOpenChat() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ToongineProvider.openapp(host, "https://h5.example/a.html", "{\"appId\":\"a1\",\"authApiInfo\":{\"action_chat_openChat\":2}}",
                "{\"authFlag\":1}", "{}", "{}", "token-7");
        ToongineActivity activity = Robolectric.buildActivity(ToongineActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        api(activity, "chat.openChat", "{\"myTmail\":\"me@b.example\",\"talkerTmail\":\"a@b.example\"}");
        // null means openChat started no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGroupChatMadeForThePageOpensThatGroup() {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        com.syvero.toongine.nativeapi.router.resultmanager.ToonResultManager.onActivityResult(activity, 10028, Activity.RESULT_OK,
                new Intent().putExtra("talker", "g.team@b.example").putExtra("myFeedId", "me@b.example"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.calsatec.common.SingleFragmentActivity.class.getName(), group.getComponent().getClassName());
        // not (yet) a member here: the group's first-contact page
        assertEquals("g.team@b.example", group.getStringExtra("groupTmail"));
    }

    @Test
    public void chooseImageWithTheCameraTakesAPhotoForThePage() {
        ToongineActivity activity = open("https://h5.example/a.html", "{}", "{}");
        call(activity, "media.chooseImage", "{\"count\":1,\"sourceType\":[\"camera\"]}");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.garlatro.card.bean.GetPhotoWay.CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(10005, camera.requestCode);
    }

    @Test
    public void containerStartedWithoutItsAppInfoClosesItself() {
        ToongineActivity bare = Robolectric.buildActivity(ToongineActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ToongineActivity.class)).setup().get();
        assertTrue(bare.isFinishing());
    }

    @Test
    public void aToongineLinkOpensItsPageAndTellsItOpened() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openUri answers 1 for a toongine link, and its url parameter, sent percent-encoded,
        // becomes the page to open.
        assertEquals(1, RouterToongine.getInstance(host).openUri(host, "toon://toongine?url=https%3A%2F%2Fh5.example%2Fx", true));
        assertEquals(ToongineActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toonLinksOfTheProtocolTableOpenTheirRoutes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouterToongine router = RouterToongine.getInstance(host);
        assertEquals(1, router.openUri(host, "toon://scan/open?message=Scan%20a%20bill", true));
        Intent scan = shadowOf(host).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("Scan a bill", scan.getStringExtra("message"));
        assertEquals(-1, router.openUri(host, "toon://nosuchmodule/open", true));
        assertEquals(-1, router.openUri(host, "https://h5.example/x", true));
        // isToonProtocal takes the scan link as a toon protocol link.
        assertTrue(ToongineProvider.isToonProtocal(host, "toon://scan/open"));
    }
}
