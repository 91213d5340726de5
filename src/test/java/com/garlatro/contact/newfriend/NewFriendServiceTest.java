/*
 * Exercises the new-friend service in Robolectric against the loopback stub server, which each
 * test starts with its contact handlers reset. Calls go either through router routes or straight
 * to ContactEnlargeModel and ContactEnlargeService. All helpers share the one-slot result array:
 * callBack and route clear it, the asynchronous answer fills it, and await polls it while draining
 * the main looper. Each call must therefore be awaited before the next one is issued. Failures are
 * recorded as Exceptions or Throwables and checked by type rather than by message.
 */
package com.garlatro.contact.newfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.syvero.stubserver.ContactHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tdns.HttpDns;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The "new friend" service (findable switch, phone binding, phone-book matching) through the
 * toon://tcontactProvider routes, the contact module's model and HTTP client, against the loopback
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFriendServiceTest {

    /**
     * The single shared answer slot, where null means no answer yet, so a success with a null
     * payload is stored as "ok" to stay distinguishable from no answer.
     */
    private final Object[] result = new Object[1];

    /**
     * Clears the slot before handing out the callback, so a stale answer from an earlier call
     * cannot satisfy the next await.
     */
    private ContactEnlargeModel.ContactEnlargeCallBack callBack() {
        result[0] = null;
        return new ContactEnlargeModel.ContactEnlargeCallBack() {
            @Override
            public void success(Object r) {
                result[0] = r == null ? "ok" : r;
            }

            @Override
            public void fail(Throwable throwable) {
                // A null throwable would leave the slot null and look like a timeout, so a
                // substitute Throwable keeps the failure detectable by type.
                result[0] = throwable == null ? new Throwable("failed") : throwable;
            }
        };
    }

    /**
     * Polls for up to 10 seconds in 20 ms steps, idling the main looper on every round so that
     * callbacks posted to the main thread run under Robolectric.
     */
    private Object await() throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout the slot is still null, so the test fails here with "no answer" instead of
        // returning null to the caller.
        assertNotNull("no answer", result[0]);
        return result[0];
    }

    @Before
    public void setUp() throws Exception {
        // Setup order is DNS init, then server start, then a reset of the stub's contact handlers,
        // so each test begins from the handlers' reset state.
        HttpDns.init((Application) RuntimeEnvironment.getApplication());
        StubServer.get().start();
        ContactHandlers.reset();
    }

    /**
     * Resolve and Reject write the same slot, and a rejection leaves its Exception there, which
     * callers test with instanceof.
     */
    private Object route(String path, Map<String, Object> params) throws Exception {
        result[0] = null;
        AndroidRouter.open("toon", "tcontactProvider", path, params).call(new Resolve<Object>() {
            @Override
            public void call(Object r) {
                result[0] = r == null ? "ok" : r;
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                result[0] = e;
            }
        });
        return await();
    }

    /**
     * Pairs alternating arguments into a map, so args("temail", t, "searchStatus", false) gives
     * {temail=t, searchStatus=false}. Keys must be Strings, and an odd count fails on the last
     * key's missing value.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void findableFollowsBinding() throws Exception {
        String alice = "alice@mail.example";
        // Before any binding the lookup is rejected, so the slot holds the Exception from Reject.
        assertTrue("unbound temail is gone", route("/getTemailFindable", args("temail", alice)) instanceof Exception);

        // The route answers with a null payload, which is recorded as "ok". The next assertion
        // shows that a fresh binding starts out findable.
        assertEquals("ok", route("/bindTemailMobile", args("mobile", "13800000001", "temail", alice)));
        assertEquals(Boolean.TRUE, route("/getTemailFindable", args("temail", alice)));

        assertEquals("ok", route("/setTemailFindable", args("temail", alice, "searchStatus", false)));
        assertEquals(Boolean.FALSE, route("/getTemailFindable", args("temail", alice)));
    }

    @Test
    public void bindWithoutMobileFails() throws Exception {
        // An empty mobile number must end in fail, which leaves a Throwable in the slot.
        new ContactEnlargeModel().bindTemailMobile("", "alice@mail.example", callBack());
        assertTrue(await() instanceof Throwable);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void uploadMatchesFindableNumbersOnly() throws Exception {
        ContactEnlargeModel model = new ContactEnlargeModel();
        // Each model call is awaited before the next one, because callBack() resets the shared
        // slot.
        model.bindTemailMobile("13800000001", "alice@mail.example", callBack());
        await();
        model.bindTemailMobile("13800000002", "bob@mail.example", callBack());
        await();
        // Bob is bound but then hidden, so his number must not match in the upload below.
        model.setTemailFindable("bob@mail.example", false, callBack());
        await();

        List<Map<String, Object>> contacts = new ArrayList<>();
        // The three numbers are one findable, one bound but hidden, and one never bound, so only
        // the first should come back as a match.
        for (String number : new String[]{"13800000001", "13800000002", "13900000000"}) {
            Map<String, Object> c = new HashMap<>();
            c.put("mobile", number);
            c.put("countryCode", "0000");
            contacts.add(c);
        }
        final Object[] out = new Object[1];
        // This callback type is separate from the others: it keeps the returned list in out and
        // puts a marker in result so that await can stop.
        ContactEnlargeService.uploadContact("0000", "13700000000", contacts, new ContactNetCallBack() {
            @Override
            public void onResponse(Object r) {
                out[0] = r;
                result[0] = "done";
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Throwable t) {
                result[0] = new Throwable(errorMsg);
            }
        });
        result[0] = null;
        assertEquals("done", await());
        List<Map<String, Object>> matches = (List<Map<String, Object>>) out[0];
        // Exactly one match is expected, the findable number together with its temail.
        assertEquals(1, matches.size());
        assertEquals("alice@mail.example", matches.get(0).get("temail"));
        assertEquals("13800000001", matches.get(0).get("mobile"));
    }
}
