/*
 * Exercises AndroidRouter against the test provider at host "probe" under scheme "test". Routes
 * are opened by scheme, host and path parts or by a url, with parameters from a map, a url query,
 * JSON text or a positional list. getValue reads a result directly, while call hands it to Resolve
 * and Reject callbacks. Promise cases reach the provider's unsettled promise by reflection.
 */
package com.solbeto.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solbeto.router.interfaces.TypeCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AndroidRouterTest {

    /**
     * Takes alternating keys and values; a later duplicate key overwrites an earlier one, and an
     * odd count fails on the last key.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * Reads ProbeProvider's static sPending by reflection to get the promise the /later route left
     * open; it is read right after that call, so it is the one just made.
     */
    private static Object pending() throws Exception {
        Field f = Class.forName("com.solbeto.router.module.ProbeProvider").getDeclaredField("sPending");
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void routeFoundArgumentsMatchedByNameAndConverted() {
        // host and path are matched without case; strings and numbers become the declared types
        String value = AndroidRouter.open("test", "Probe", "/Describe",
                params("size", "12", "name", "n", "flag", "true", "count", 3.0)).getValue();
        // The result is built as name/count/flag/size: the Double 3.0 arrives as count 3, and the
        // strings "true" and "12" arrive as a boolean and a number.
        assertEquals("n/3/true/12", value);
        // missing keys give null / 0 / false
        assertEquals("null/0/false/0", AndroidRouter.open("test://probe/describe").getValue());
        // the query of a url adds to the params
        assertEquals("q/7/false/0", AndroidRouter.open("test://probe/describe?name=q&count=7").getValue());
        // params as JSON text, or by position
        assertEquals("j/1/false/0", AndroidRouter.open("test://probe/describe", "{\"name\":\"j\",\"count\":1}").getValue());
        // By position the list fills the first three parameters, name, count and flag, so size
        // stays at 0.
        assertEquals("p/4/true/0", AndroidRouter.open("test://probe/describe", Arrays.asList("p", 4, true)).getValue());
        // a bean by JSON, by a same-shaped map, or from flat fields
        assertEquals(5, (int) AndroidRouter.open("test", "probe", "/bean", params("point", "{\"x\":2,\"y\":3}")).getValue());
        assertEquals(9, (int) AndroidRouter.open("test", "probe", "/bean", params("point", params("x", 4, "y", 5))).getValue());
        assertEquals(11, (int) AndroidRouter.open("test", "probe", "/bean", params("x", 5, "y", 6)).getValue());
        // a result converted through a TypeCase
        List<Integer> list = AndroidRouter.open("test", "probe", "/pair", params("a", 1, "b", "2"))
                .getValue(new TypeCase<List<Integer>>() {
                });
        // The string "2" comes back as Integer 2 because the TypeCase names List<Integer> as the
        // target type.
        assertEquals(Integer.valueOf(2), list.get(1));
    }

    @Test
    public void unknownHostOrPathAndProviderFailureReject() {
        final List<Exception> errors = new ArrayList<>();
        Reject reject = new Reject() {
            @Override
            public void call(Exception e) {
                errors.add(e);
            }
        };
        // With a Reject given, a route with no match returns null from getValue and reports the
        // error to the callback.
        assertNull(AndroidRouter.open("test", "nowhere", "/describe").getValue(reject));
        AndroidRouter.open("test://probe/nothing").call(reject);
        AndroidRouter.open("test://probe/fail").call(new Resolve<Object>() {
            @Override
            public void call(Object value) {
                fail("a failing provider resolved");
            }
        }, reject);
        // Both missing routes come back as RouterException, while the provider's own exception is
        // passed on with its message unchanged.
        assertEquals(3, errors.size());
        assertTrue(errors.get(0) instanceof RouterException);
        assertTrue(errors.get(1) instanceof RouterException);
        assertEquals("broken", errors.get(2).getMessage());
    }

    @Test
    public void promiseResolvedNowOrLaterAndFoundByTagUntilSettled() throws Exception {
        final List<Object> values = new ArrayList<>();
        Resolve<Object> resolve = new Resolve<Object>() {
            @Override
            public void call(Object value) {
                values.add(value);
            }
        };
        // a void route without a promise resolves with null once it returns
        AndroidRouter.open("test", "probe", "/touch").call(resolve);
        // /later with "now" resolves before call returns, so both values are already in the list.
        AndroidRouter.open("test", "probe", "/later", params("value", "now")).call(resolve);
        assertEquals(2, values.size());
        assertNull(values.get(0));
        assertEquals("now", values.get(1));

        AndroidRouter.open("test", "probe", "/later", params("value", "wait")).call(resolve, new Reject() {
            @Override
            public void call(Exception e) {
                values.add(e);
            }
        });
        VPromise promise = (VPromise) pending();
        assertEquals(2, values.size());
        assertSame(promise, AndroidRouter.findPromiseByTag(promise.getTag()));
        // Reject settles the promise first; the resolve after it has no effect, so the list grows
        // by one entry only.
        promise.reject(new Exception("later"));
        promise.resolve("ignored once settled");
        assertEquals("later", ((Exception) values.get(2)).getMessage());
        assertEquals(3, values.size());
        // A settled promise can no longer be found by its tag.
        assertNull(AndroidRouter.findPromiseByTag(promise.getTag()));
    }
}
