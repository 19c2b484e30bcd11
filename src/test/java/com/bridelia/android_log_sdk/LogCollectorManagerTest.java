/*
 * Checks the log SDK under Robolectric: LogCollectorManager masks and filters records and sends a
 * batch to a MockWebServer once the upload limit is reached, and a refused batch goes out again.
 * It also checks the masking rules' edges, the named log file, and the Android priority of each
 * LogManager level call. The file and log checks poll for up to five seconds, because entries may
 * arrive after the call returns.
 */
package com.bridelia.android_log_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import com.pd.sdk.DesensitizeRule;
import com.pd.sdk.LogRecord;
import com.pd.sdk.LogFormatter;
import com.pd.sdk.LogManager;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * A plain Application is enough here, since the tests only need a context and a files directory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogCollectorManagerTest {

    /** Records are masked, a debug record is dropped at the default level, the limit sends the batch. */
    @Test
    public void batchReachesServerMaskedOnceAtLimit() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        // Port 0 binds any free loopback port; server.url then carries the chosen port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        Map<String, DesensitizeRule> rules = new HashMap<>();
        rules.put("mobile", new DesensitizeRule(3, 7));
        // With a limit of 2, only the second kept record triggers an upload, so the one request
        // taken below must hold both.
        LogCollectorManager.sharedInstance().setChannel("official").setMarketChannel("m1").setDebugMode(false)
                .setUploadMaxLimit(2).setMappingUrl("").addCommonDesensitizationMap(rules)
                .init(RuntimeEnvironment.getApplication(), server.url("/log").toString(), null);

        Map<String, String> attr = new HashMap<>();
        attr.put("mobile", "13812345678");
        LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, "checkAppVersion", attr);
        LogCollectorManager.sharedInstance().recordDebug(LogCategory.APPLICATION, "dropped", null);
        // The dropped debug record does not count, so this warning is the second kept record and
        // reaches the limit.
        LogCollectorManager.sharedInstance().recordWarn("second");

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        JSONArray batch = new JSONArray(request.getBody().readUtf8());
        assertEquals(2, batch.length());
        // The order inside the batch is not assumed; the record not named second is taken as the
        // info record.
        JSONObject first = batch.getJSONObject(0).getString("name").equals("second") ? batch.getJSONObject(1) : batch.getJSONObject(0);
        assertEquals("checkAppVersion", first.getString("name"));
        // Rule (3, 7) keeps indexes 0–2 and 7 onward: 13812345678 becomes 138, four stars for
        // 1234, then 5678.
        assertEquals("138****5678", first.getJSONObject("data").getString("mobile"));
        assertEquals("official", first.getString("channel"));
        // The category is sent as the lower-case name of LogCategory.APPLICATION.
        assertEquals("application", first.getString("category"));
        server.shutdown();
    }

    /** A batch the server refuses stays and goes out again with the next one. */
    @Test
    public void refusedBatchIsSentAgainWithTheNext() throws Exception {
        MockWebServer server = new MockWebServer();
        // The first upload gets a 500 and the second a 200, so the second request shows whether
        // the refused record was kept.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        LogCollectorManager.sharedInstance().setDebugMode(false).setUploadMaxLimit(1)
                .init(RuntimeEnvironment.getApplication(), server.url("/log").toString(), null);

        LogCollectorManager.sharedInstance().recordWarn("first");
        // With a limit of 1, each record is its own upload, so the refused batch holds exactly
        // one.
        assertEquals(1, new JSONArray(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8()).length());
        Thread.sleep(1000);
        LogCollectorManager.sharedInstance().recordWarn("second");
        // Two entries: the refused first record plus the new second one.
        assertEquals(2, new JSONArray(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8()).length());
        server.shutdown();
    }

    /** A value shorter than the rule's end is kept; a key listed without a rule is masked whole. */
    @Test
    public void maskingRuleBounds() {
        // The third argument sets the star count, so the same span becomes two stars instead of
        // four.
        assertEquals("138**5678", new DesensitizeRule(3, 7, 2).apply("13812345678"));
        assertEquals("123", new DesensitizeRule(3, 7).apply("123"));
        Map<String, String> attr = new HashMap<>();
        attr.put("idCard", "1101");
        attr.put("name", "x");
        Map<String, DesensitizeRule> rules = new HashMap<>();
        // A key mapped to null has no range; its whole value is masked, one star per character, so
        // 1101 becomes ****.
        rules.put("idCard", null);
        Map<String, String> masked = LogRecord.mask(attr, rules);
        assertEquals("****", masked.get("idCard"));
        // Keys without an entry in the rules map pass through unchanged.
        assertEquals("x", masked.get("name"));
    }

    @Test
    public void fileLogLandsInNamedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogCollectorManager.sharedInstance().init(app, "http://127.0.0.1:9/log", "app.log");
        LogCollectorManager.sharedInstance().recordInfo("Install APK");

        // resolveFileName gives the name the logger really writes to, so the test does not assume
        // the literal app.log.
        File file = new File(app.getFilesDir(), LogFormatter.resolveFileName("app.log"));
        String text = "";
        // Up to 100 checks 50 ms apart, about five seconds, while the file is absent or lacks the
        // text.
        for (int i = 0; i < 100 && !text.contains("Install APK"); i++) {
            Thread.sleep(50);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
        }
        // Passing the text as the message shows the file's content when the assertion fails; the
        // line reads tag, category, then message.
        assertTrue(text, text.contains("LogCollectorManager: application Install APK"));
    }

    /** Each level call of the file logger logs at its own level, so the file's minimum level keeps or drops it rightly. */
    @Test
    public void logCallsKeepTheirLevel() throws Exception {
        LogManager.debug("levels", "d");
        LogManager.debugWithThrowable("levels", "d", null);
        LogManager.warn("levels", "w");
        LogManager.warnWithThrowable("levels", "w", null);
        LogManager.error("levels", "e");
        LogManager.errorWithThrowable("levels", "e", null);
        LogManager.errorThrowable("levels", null);
        LogManager.fatalWithThrowable("levels", "f", null);
        // ShadowLog captures android.util.Log calls by tag, so the priorities the file logger used
        // can be read back.
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("levels");
        // Waits for all eight entries, for up to five seconds.
        for (int i = 0; i < 100 && items.size() < 8; i++) {
            Thread.sleep(50);
            items = ShadowLog.getLogsForTag("levels");
        }
        StringBuilder types = new StringBuilder();
        for (ShadowLog.LogItem item : items) {
            types.append(item.type).append(' ');
        }
        // errorThrowable and fatalWithThrowable are expected at ERROR too, giving two DEBUG, two
        // WARN and four ERROR in call order.
        assertEquals(Log.DEBUG + " " + Log.DEBUG + " " + Log.WARN + " " + Log.WARN + " " + Log.ERROR + " "
                + Log.ERROR + " " + Log.ERROR + " " + Log.ERROR + " ", types.toString());
    }
}
