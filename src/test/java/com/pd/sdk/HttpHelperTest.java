/*
 * Checks that HttpHelper's synchronous GET and its POST, run against a local mock server, both
 * return the status code and the body. GET must put the parameters in the query string and POST
 * must send them as a form body, each in the map's insertion order.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpHelperTest {

    @Test
    public void getAndPostReturnBodyAndCode() throws Exception {
        // Responses are served in the order they are enqueued, so the first call (the GET) gets
        // 200 "found" and the second (the POST) gets 201 "saved".
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("found"));
        server.enqueue(new MockResponse().setResponseCode(201).setBody("saved"));
        // Port 0 lets the system choose a free port, and server.url builds URLs against it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // LinkedHashMap keeps insertion order, and the expected strings name=li&id=7 depend on
        // that order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "li");
        params.put("id", "7");
        try {
            HttpResponse got = HttpHelper.getSync(server.url("/item").toString(), params);
            HttpResponse posted = HttpHelper.post(server.url("/item").toString(), params);

            assertEquals(200, got.getResponseCode());
            // The server sent "found" with no newline, yet the helper is expected to return the
            // body with one after the last line.
            assertEquals("found\n", got.getBody());
            assertEquals("GET /item?name=li&id=7 HTTP/1.1", server.takeRequest().getRequestLine());
            assertEquals(201, posted.getResponseCode());
            assertEquals("saved\n", posted.getBody());
            RecordedRequest post = server.takeRequest();
            assertEquals("POST", post.getMethod());
            assertEquals("name=li&id=7", post.getBody().readUtf8());
        } finally {
            server.shutdown();
        }
    }
}
