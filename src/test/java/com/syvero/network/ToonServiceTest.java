/*
 * Tests ToonService against a LocalServer, and DefaultHeader against stored user data. The stub
 * echoes the method, the body and the name query value inside a code 0 envelope, and answers any
 * path ending in /fail with meta code 7. The first test posts JSON and sends a GET with an extra
 * header. It also checks that a refused GET surfaces as an RxError from a blocking observable. The
 * second shows that the Authorization header follows the stored token.
 */
package com.syvero.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.util.Pair;

import com.syvero.network.exception.RxError;
import com.syvero.network.header.DefaultHeader;
import com.syvero.network.response.MetaBean;
import com.syvero.stubserver.StubServer;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ToonServiceTest {
    /**
     * The request object. Its fields reach the server as the JSON body on POST and as query values
     * on GET, where the stub echoes name.
     */
    public static class Input {
        public String name;
        public int count;
    }

    @Test
    public void jsonRequestsAnswersAndServerErrors() throws Exception {
        LocalServer server = new LocalServer(new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                if (path.endsWith("/fail")) {
                    return "{\"meta\":{\"code\":\"7\",\"message\":\"refused\"}}";
                }
                JSONObject data = new JSONObject().put("method", method)
                        .put("body", body == null ? "" : body).put("name", String.valueOf(query.get("name")));
                return new JSONObject().put("code", 0).put("data", data).toString();
            }
        });
        Input input = new Input();
        input.name = "n";
        input.count = 2;

        Pair<MetaBean, Object> post = ToonService.getInstance()
                .addPostJsonRequest(server.address(), "/core-test/post", input).toBlocking().first();
        assertEquals("0", post.first.getCode());
        JSONObject data = (JSONObject) post.second;
        assertEquals("POST", data.getString("method"));
        // The echoed body is itself the JSON of Input, so count comes back as the int 2.
        assertEquals(2, new JSONObject(data.getString("body")).getInt("count"));

        Map<String, String> headers = new HashMap<>();
        headers.put("X-Test", "1");
        Pair<MetaBean, Object> get = ToonService.getInstance()
                .addGetStringRequestWithHeader(server.address(), "/core-test/get", input, headers)
                .toBlocking().first();
        assertEquals("n", ((JSONObject) get.second).getString("name"));

        // The test expects the RxError as the cause of the RuntimeException that
        // toBlocking().first() throws, carrying the stub's code "7" and message "refused".
        try {
            ToonService.getInstance().addGetStringRequest(server.address(), "/core-test/fail", input)
                    .toBlocking().first();
            fail("a refused request gave a value");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof RxError);
            assertEquals("7", ((RxError) e.getCause()).errorCode);
            assertEquals("refused", ((RxError) e.getCause()).message);
        }
        server.stop();
    }

    @Test
    public void tokenGoneAtLogoutIsNoLongerSent() {
        DefaultHeader header = new DefaultHeader();
        UserSharedPreferenceUtils.getInstance().putToken("token-1");
        assertEquals("token-1", header.buildHeader().get("Authorization"));
        UserSharedPreferenceUtils.getInstance().removeUserData();
        // After removeUserData, the header map has no Authorization key at all, not merely an
        // empty value.
        assertFalse(header.buildHeader().containsKey("Authorization"));
    }
}
