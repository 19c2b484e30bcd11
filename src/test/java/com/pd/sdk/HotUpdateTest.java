/*
 * Runs the hot-update flow end to end against a local backend server that serves a temporary data
 * folder. Each zip is paired with a properties file that gives its listing fields. startApp
 * launches the splash, drives the main looper until the splash starts the main page, and returns
 * that intent; downloads, unpacking and cleanup happen during this step. Tests then inspect the
 * download cache and the hot-update folder, where each bundle is unpacked into a directory named
 * by its MD5. Rule checks, download progress and null-source handling call the manager and
 * download classes directly.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bridelia.common.download.downloadinfo.DownState;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.platform.mingonghui.server.BackendServer;
import com.platform.mingonghui.view.MainActivity;
import com.platform.mingonghui.view.SplashActivity;
import com.solneria.hotsources.bean.HotSourceVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {

    /**
     * Download URL prefix for startup bundles. The cache file names below are derived from it, so
     * it must match the folder the server serves.
     */
    private static final String HOT_URL = "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/files/hot/startup/";

    private BackendServer server;
    private File hot;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // A fresh temp folder per test keeps bundles and properties from one test away from the
        // next.
        File data = Files.createTempDirectory("backend").toFile();
        hot = new File(data, "files/hot/startup");
        hot.mkdirs();
        server = new BackendServer(data, BackendServer.DEFAULT_PORT).start();
        // Clears the manager singleton so each test builds a new manager bound to this test's
        // state.
        ReflectionHelpers.setStaticField(HotUpdateManager.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The splash downloads the valid bundle, unpacks it into hotupdate/MD5 and skips the expired
     * one; a second start downloads nothing; a bundle gone from the server is deleted locally.
     */
    @Test
    public void startUpdatesThenKeepsThenDeletesWhatServerDropped() throws Exception {
        File bundle = zip("bundle.zip", "index.txt", "v1");
        zip("old.zip", "index.txt", "v0");
        // activeTime 1000 and expireTime 2000 lie long in the past, so this bundle is expired and
        // must be skipped.
        Files.write(new File(hot, "old.zip.properties").toPath(), (FOR_THIS_APP + "activeTime=1000\nexpireTime=2000\n").getBytes());
        // The MD5 of the zip file names the directory it is unpacked into.
        String md5 = Md5Utils.md5File(bundle.getPath());

        startApp();
        File unzipped = new File(HotUpdateFiles.getHotUpdateDir(app), md5 + "/index.txt");
        assertEquals("v1", new String(Files.readAllBytes(unzipped.toPath())));
        File cached = cacheFile("bundle.zip");
        assertTrue(cached.exists());
        assertFalse(cacheFile("old.zip").exists());
        // Only the valid bundle is unpacked, so the hot-update folder holds exactly one entry.
        assertEquals(1, HotUpdateFiles.getHotUpdateDir(app).list().length);

        // Setting the cached file's timestamp to 1000 marks it, so a later rewrite would show as a
        // changed value.
        cached.setLastModified(1000);
        startApp();
        // The timestamp is still 1000, so the second start neither downloaded nor rewrote the
        // cached file.
        assertEquals(1000, cached.lastModified());

        bundle.delete();
        startApp();
        // Deletion runs after the main page opens, so this polls up to 100 × 50 ms = 5 s for both
        // the cache file and the unpacked file to go.
        for (int i = 0; i < 100 && (cached.exists() || unzipped.exists()); i++) {
            Thread.sleep(50);
        }
        assertFalse(cached.exists());
        // The whole MD5 directory must be removed, not just the file inside it.
        assertFalse(unzipped.getParentFile().exists());
    }

    /** A cached download whose MD5 differs from the listed one is not unpacked; the splash moves on. */
    @Test
    public void md5MismatchIsNotUnpacked() throws Exception {
        File bundle = zip("bundle.zip", "index.txt", "v1");
        File cached = cacheFile("bundle.zip");
        // The cached download's content no longer matches the listed MD5, so it must not be
        // unpacked.
        Files.write(cached.toPath(), "not the bundle".getBytes());

        startApp();
        assertFalse(new File(HotUpdateFiles.getHotUpdateDir(app), Md5Utils.md5File(bundle.getPath())).exists());
    }

    /** With the server down the splash still opens the main page and nothing is written. */
    @Test
    public void serverDownMovesOn() throws Exception {
        server.stop();
        startApp();
        // With no server reachable, nothing is downloaded or unpacked, yet startApp still asserts
        // that the main page was opened.
        assertEquals(0, HotUpdateFiles.getHotUpdateDir(app).list().length);
    }

    /**
     * An appconfig bundle updated on the splash reaches JS as the config update events once the
     * main page has started RN; a start with no appconfig update sends neither.
     */
    @Test
    public void appConfigUpdateIsSentOnceRnIsUp() throws Exception {
        // Resets the config manager singleton and the cached React instance so the events checked
        // below come only from this run.
        ReflectionHelpers.setStaticField(ConfigUpdateManager.class, "instance", null);
        ReactInstanceCache.put(null);
        // Moves later zips into the appconfig category folder next to the startup one.
        hot = new File(hot.getParentFile(), HotUpdateManager.APP_CONFIG_CATEGORY);
        hot.mkdirs();
        zip("config.zip", "config.json", "{}");
        AppConfigManager.getInstance().setHotAppConfig(Map.of("tab", "home"));
        AppConfigManager.getInstance().setHotThemeConfig(Map.of("color", "red"));

        // The main activity is started with the splash's own intent, so it runs the way it does
        // after a real splash.
        Robolectric.buildActivity(MainActivity.class, startApp()).setup();
        ReactContext context = ReactInstanceCache.get().getCurrentReactContext();
        List<String> events = new ArrayList<>();
        for (Map.Entry<String, Object> event : context.getEmittedEvents()) {
            events.add(event.getKey() + " " + ((ReadableMap) event.getValue()).toHashMap());
        }
        assertTrue(events.contains("AppConfigUpdateEvent {tab=home}"));
        assertTrue(events.contains("ThemesConfigUpdateEvent {color=red}"));

        // A second start with no new appconfig bundle must add no events, so the count is taken
        // first.
        int sent = context.getEmittedEvents().size();
        startApp();
        assertEquals(sent, context.getEmittedEvents().size());
    }

    /** Expired sources and sources for other app versions are not taken; scheduled ones wait. */
    @Test
    public void validityAndVersionRules() {
        HotUpdateManager manager = HotUpdateManager.getInstance(app);
        HotSourceVO source = new HotSourceVO();
        source.setActiveTime(1000);
        source.setExpireTime(2000);
        // Active from 1000 to 2000 is in the past: outside the valid period and not scheduled
        // either.
        assertFalse(manager.isWithinValidPeriod(source));
        assertFalse(manager.isScheduled(source));
        // An active time one minute after the server time, ending after two minutes, counts as
        // scheduled: not yet active, but waiting.
        source.setActiveTime(DateUtils.getServerTimeMillis() + 60_000);
        source.setExpireTime(DateUtils.getServerTimeMillis() + 120_000);
        assertTrue(manager.isScheduled(source));

        source.setVersionMode("1");
        source.setTargetVersion("2.8.2");
        // In mode 1 only an exact version matches: 2.8.2 does and 2.8.1 does not.
        assertTrue(manager.isVersionMatched(source));
        source.setTargetVersion("2.8.1");
        assertFalse(manager.isVersionMatched(source));
        source.setVersionMode("0");
        source.setMiniVersion("2.0");
        source.setMaxVersion("2.8");
        // In mode 0 a range is checked. The test expects the app version to fall outside 2.0–2.8
        // but inside 2.0–3.
        assertFalse(manager.isVersionMatched(source));
        source.setMaxVersion("3");
        assertTrue(manager.isVersionMatched(source));
    }

    /** Progress that comes in after the user paused a download leaves it paused and is not reported. */
    @Test
    public void progressAfterPauseKeepsThePause() {
        List<Long> reported = new ArrayList<>();
        DownloadInfo info = new DownloadInfo();
        info.setUrl(HOT_URL + "bundle.zip");
        info.setCallback(new DownloadCallback<DownloadInfo>() {
            @Override public void onStart() { }
            @Override public void onProgress(long count, long total) { reported.add(count); }
            @Override public void onSuccess(DownloadInfo downloadInfo) { }
            @Override public void onCompleted() { }
        });
        DownloadSubscriber<DownloadInfo> subscriber = new DownloadSubscriber<>(info);
        // Progress before the pause is reported normally.
        subscriber.onProgress(10, 100, false);
        DownloadManager.getInstance().pause(info);
        subscriber.onProgress(20, 100, false);
        // Callbacks are posted to the main looper, so idling it flushes anything the later
        // progress call queued.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DownState.PAUSE, info.getState());
        // Only the first count was reported, and the state stayed PAUSE, so progress after a pause
        // neither reports nor resumes.
        assertEquals(Arrays.asList(10L), reported);
    }

    /** A missing source reaches the listeners as a failure. */
    @Test
    public void nullSourceIsReportedAsFailure() {
        HotUpdateManager manager = HotUpdateManager.getInstance(app);
        List<String> failures = new ArrayList<>();
        manager.addListener(new HotSourceCallback() {
            public void onHotSourcesLoaded(List<HotSourceVO> hotSources) {}
            public void onHotSourceAdded(String identity, String tag, HotSourceVO hotSourceVO) {}
            public void onHotSourceUpdated(String identity, String tag, HotSourceVO hotSourceVO) {}
            public void onHotSourceDownloaded(HotSourceVO hotSource, String tag) {}
            public void onFailure(String tag, String errorMsg) { failures.add(errorMsg); }
            public void onProgress(String tag, int progress) {}
            public String getCategory() { return "startup"; }
            public void onCategoryDone(String category) {}
        });
        manager.handleSource(null, false);
        manager.checkAndLoadSource(null, false);
        // Both null paths report to the listener, in call order, each with its own message.
        assertEquals(List.of("source  null", "updateVo is null"), failures);
    }

    /** The version range a listed source gives; the stand-in sends only what the data folder sets. */
    private static final String FOR_THIS_APP = "versionMode=0\nminiVersion=2.0.0\nmaxVersion=3.0.0\n";

    /**
     * Writes a zip holding one text entry into the current hot folder, together with its
     * properties sidecar, so the listing sees a source in the app's version range.
     */
    private File zip(String name, String entry, String text) throws Exception {
        File file = new File(hot, name);
        Files.write(new File(hot, name + ".properties").toPath(), FOR_THIS_APP.getBytes());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes());
        }
        return file;
    }

    private File cacheFile(String name) {
        // The cache file name is the cache key of the full download URL plus a ".0" suffix, so
        // this only finds files fetched through HOT_URL.
        return new File(HotUpdateManager.getInstance(app).getCacheDir(), CacheKeyUtils.toCacheKey(HOT_URL + name) + ".0");
    }

    private Intent startApp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls up to 400 × 20 ms = 8 s, idling the main looper each round, until the splash
        // starts its next activity.
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(next);
        // Fails unless the splash went on to the main page, whatever happened with the downloads.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
