package com.pd.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogLevel;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogCollectorTest {

    @Test
    public void failedUploadKeepsRecordsUntilSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogStore store = new LogStore(app);
        store.save(LogCategory.APPLICATION, "a", 1, 1, new HashMap<String, String>(), LogLevel.info, null, null);
        String json = store.buildJsonArray();
        store.clearPending();

        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/log").toString();
        server.shutdown();
        new UploadTask(app, store, url, json).run();
        assertEquals(1, new JSONArray(store.buildJsonArray()).length());

        store.save(LogCategory.APPLICATION, "b", 2, 2, new HashMap<String, String>(), LogLevel.info, null, null);
        json = store.buildJsonArray();
        assertEquals(2, new JSONArray(json).length());
        store.clearPending();
        server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse());
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        new UploadTask(app, store, server.url("/log").toString(), json).run();
        assertEquals(2, new JSONArray(store.buildJsonArray()).length());
        new UploadTask(app, store, server.url("/log").toString(), json).run();
        assertEquals("[]", store.buildJsonArray());
        server.shutdown();
    }

    @Test
    public void maskingRuleBounds() {
        assertEquals("138****5678", new DesensitizeRule(3, 7).apply("13812345678"));
        assertEquals("138**5678", new DesensitizeRule(3, 7, 2).apply("13812345678"));
        // a value shorter than the rule's end is kept; a key listed without a rule is masked whole
        assertEquals("123", new DesensitizeRule(3, 7).apply("123"));
        Map<String, String> attr = new HashMap<>();
        attr.put("idCard", "1101");
        attr.put("name", "x");
        Map<String, DesensitizeRule> rules = new HashMap<>();
        rules.put("idCard", null);
        Map<String, String> masked = LogRecord.mask(attr, rules);
        assertEquals("****", masked.get("idCard"));
        assertEquals("x", masked.get("name"));
    }
}
