/*
 * Sends RN requests through the Networking module from SdkReactPackage to a local mock server, and
 * checks the signing added on the way. Each request must gain the app key, a server-time timestamp
 * and a signcode over the other parameters, both in query strings and in multipart form bodies.
 * The second test signs a parameter string for a host with no client config and compares the
 * signcode with SignCodeUtils for the same secret.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** RN's requests through the app's "Networking" module, signed by the hook MyApplication's start sets up. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    @Test
    public void rnRequestsGoOutSignedWithServerTime() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Server time is set one hour ahead of the device clock, so the timestamp check shows that
        // signing uses server time.
        DateUtils.setServerTime(System.currentTimeMillis() + 3_600_000);
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        SdkNetworkingModule networking = null;
        // Picks out the module registered under the name "Networking" among those the package
        // creates.
        for (NativeModule module : new SdkReactPackage().createNativeModules(context)) {
            if (module.getName().equals("Networking")) {
                networking = (SdkNetworkingModule) module;
            }
        }

        // Request id 1 with a text response. The encoded %26 must come back decoded as a literal &
        // inside q, not split off as a new parameter.
        networking.sendRequest("GET", "http://127.0.0.1:" + server.getPort() + "/user?q=a%26b&id=7", 1, null, null, "text", false, 0, false);
        HttpUrl url = server.takeRequest().getRequestUrl();
        Map<String, String> signed = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            signed.put(name, url.queryParameter(name));
        }
        assertEquals("a&b", signed.get("q"));
        assertEquals("7", signed.get("id"));
        assertEquals("local-app", signed.get("appkey"));
        // The timestamp must lie within 60 seconds of server time.
        assertEquals(DateUtils.getServerTimeMillis(), Long.parseLong(signed.get("timestamp")), 60_000);
        // The signcode is taken out first because it is computed over all the other parameters.
        String signcode = signed.remove("signcode");
        // no useS in the client config: the secret takes no part
        assertEquals(SignCodeUtils.signParams("", signed).get("signcode"), signcode);
        // Events arrive from another thread. The second one must be the response data for request
        // id 1, which carries the body.
        waitForEvents(context, 3);
        assertEquals("didReceiveNetworkData", context.getEmittedEvents().get(1).getKey());
        assertEquals("[1.0, {\"ok\":1}]", context.getEmittedEvents().get(1).getValue().toString());

        WritableMap field = Arguments.createMap();
        field.putString("fieldName", "name");
        field.putString("string", "a");
        WritableArray formData = Arguments.createArray();
        formData.pushMap(field);
        WritableMap data = Arguments.createMap();
        data.putArray("formData", formData);
        // For form data, signing adds appkey and signcode as extra parts beside the app's own
        // "name" field.
        networking.sendRequest("POST", "http://127.0.0.1:" + server.getPort() + "/save", 2, null, data, "text", false, 0, false);
        RecordedRequest post = server.takeRequest();
        String body = post.getBody().readUtf8();
        assertTrue(body, body.contains("name=\"name\"\r\nContent-Length: 1\r\n\r\na\r\n"));
        assertTrue(body, body.contains("name=\"appkey\"\r\nContent-Length: 9\r\n\r\nlocal-app\r\n"));
        assertTrue(body, body.contains("name=\"signcode\""));
        server.shutdown();
    }

    @Test
    public void hostWithoutClientConfigIsSignedWithEmptyKey() {
        // No client config exists for this host, so signing is checked with an empty app key and
        // the given secret.
        assertNull(RequestHelper.parseParams("unknown.example").get("k"));
        String signed = new SdkDataProvider().signParams("", "secret", "a=1", "1");
        Map<String, String> params = RequestHelper.fromParamString(signed);
        String signcode = params.remove("signcode");
        assertEquals(SignCodeUtils.signParams("secret", params).get("signcode"), signcode);
    }

    private static void waitForEvents(ReactApplicationContext context, int count) throws InterruptedException {
        // Polls at most 200 times at 25 ms, about five seconds, and returns early once count
        // events exist. It does not fail on timeout; the assertions that follow do.
        for (int i = 0; i < 200 && context.getEmittedEvents().size() < count; i++) {
            Thread.sleep(25);
        }
    }
}
