/*
 * Tests the app start and MainActivity against a local BackendServer whose clock runs one hour
 * ahead and which offers a forced update. The first test checks the start itself: the server time
 * sync, Umeng setup, the splash handing over to the React Native main screen, and a session log
 * line. The other tests first reset the process-wide ActivityStackManager and call initHotUpdate.
 * They then check root detection, the forced-update dialog, a recreate and the throttle on
 * updateAppVersion, reading outcomes from the app's log file or from whether an activity is
 * finishing.
 */
package com.platform.mingonghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.react.ReactRootView;
import com.pd.sdk.ActivityStackManager;
import com.pd.sdk.ForceUpdateChecker;
import com.pd.sdk.DateUtils;
import com.pd.sdk.LogFormatter;
import com.platform.mingonghui.server.BackendServer;
import com.platform.mingonghui.view.MainActivity;
import com.platform.mingonghui.view.SplashActivity;
import com.solneria.template.R;
import com.solneria.template.TemplateApplication;
import com.umeng.commonsdk.UMConfigure;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * One hour, 3,600,000 ms, by which the server's clock is set ahead of this machine's.
     */
    private static final long SERVER_AHEAD = 3_600_000;
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File data = Files.createTempDirectory("backend").toFile();
        // a forced update to 2.9.0 (installed: 2.8.2), seen by the start's force-update check
        new File(data, "files/apk").mkdirs();
        Files.write(new File(data, "files/apk/mingonghui_2.9.0_290_force.apk").toPath(), "apk body".getBytes());
        // The server is started once for the class on its default port and stopped after all
        // tests.
        server = new BackendServer(data, BackendServer.DEFAULT_PORT).start();
        server.setClockOffset(SERVER_AHEAD);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app starts, syncs the server time, logs its session, then the splash opens the RN main screen. */
    @Test
    public void startRunsStepsThenSplashThenMain() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, TemplateApplication.getInstance());
        // Synced server time must lead local time by more than 3,540,000 ms, an hour less a minute
        // allowed for request delay and rounding.
        assertTrue(DateUtils.getServerTimeMillis() - System.currentTimeMillis() > SERVER_AHEAD - 60_000);
        // the analytics step started Umeng with the config's key
        assertEquals("local-umeng-app-key", UMConfigure.sAppkey);

        // setup() runs create, start and resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) { // the hot update runs first
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // If the splash never started an activity, next is null and this line fails.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself when it hands over.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The first child of the content frame is the React root view, and it loads the JS module
        // named "RN".
        ReactRootView rootView = (ReactRootView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("RN", rootView.getJSModuleName());
        // Polls the log file for up to five seconds for the session_start line.
        assertTrue(waitForLog(app, "session_start"));
    }

    /** With the root check on in the config, a test-keys build ends every activity. */
    @Test
    public void rootedDeviceExitsApp() {
        TemplateApplication app = (TemplateApplication) RuntimeEnvironment.getApplication();
        // the activity stack is a process-wide singleton: track this test's application
        ReflectionHelpers.setStaticField(ActivityStackManager.class, "instance", null);
        // Finishes whatever the fresh manager holds, so only this test's activities are on the
        // stack.
        ActivityStackManager.finishAll();
        app.initHotUpdate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A Build.TAGS value of test-keys is what checkRootDevice must treat as rooted here.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        app.checkRootDevice();
        // The looper clock is moved on 250 ms so any delayed finishing runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(main.isFinishing());
    }

    /** After the start saw the forced version, the main page opens the update dialog, whose cancel exits the app. */
    @Test
    public void forcedUpdateCancelExitsApp() throws Exception {
        TemplateApplication app = (TemplateApplication) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ActivityStackManager.class, "instance", null);
        ActivityStackManager.finishAll();
        app.initHotUpdate();
        // Polls up to 200 rounds of 10 ms until the checker, filled by the start's request,
        // reports that the installed 2.8.2 needs an update.
        for (int i = 0; i < 200 && !ForceUpdateChecker.getInstance().needsUpdate("2.8.2"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The dialog is found by its fragment tag "updatedialog"; it may appear only after looper
        // work, so it is polled the same way.
        for (int i = 0; i < 200 && main.getSupportFragmentManager().findFragmentByTag("updatedialog") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Button cancel = main.getSupportFragmentManager().findFragmentByTag("updatedialog").getView().findViewById(R.id.btn_cancel);
        // For a forced update the cancel button reads 安全退出 ("exit safely").
        assertEquals("安全退出", cancel.getText().toString());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(main.isFinishing());
        // the session count is process-wide: leave no started activity behind
        controller.pause().stop();
    }

    /** A recreated main page (a turn of the screen) leaves the page it replaces unfinished. */
    @Test
    public void recreatedPageIsNotFinished() {
        TemplateApplication app = (TemplateApplication) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ActivityStackManager.class, "instance", null);
        ActivityStackManager.finishAll();
        app.initHotUpdate();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity old = controller.get();
        // recreate destroys the old instance and builds a new one as on a configuration change;
        // neither may be finishing.
        controller.recreate();
        assertFalse(old.isFinishing());
        assertFalse(controller.get().isFinishing());
        controller.pause().stop();
    }

    /** A second manual update within three seconds is dropped. */
    @Test
    public void updateAppVersionIsThrottled() throws Exception {
        TemplateApplication app = (TemplateApplication) RuntimeEnvironment.getApplication();
        // The two calls come back to back, so the second falls within three seconds of the first.
        app.updateAppVersion(new HashMap<>());
        app.updateAppVersion(new HashMap<>());
        assertTrue(waitForLog(app, "updateAppVersion"));
        // 300 ms more lets a second write, if one were made, reach the file before it is read.
        Thread.sleep(300);
        String log = readLog(app);
        // indexOf equal to lastIndexOf means the text occurs once, since waitForLog has shown it
        // is there.
        assertEquals(log.indexOf("updateAppVersion"), log.lastIndexOf("updateAppVersion"));
        assertFalse(log.isEmpty());
    }

    /**
     * Checks every 50 ms, up to 100 times (about five seconds), and returns false if the text
     * never shows.
     */
    private static boolean waitForLog(TemplateApplication app, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (readLog(app).contains(text)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static String readLog(TemplateApplication app) throws Exception {
        // The log file name comes from LogFormatter.resolveFileName("app.log") inside the app's
        // files folder; a missing file reads as empty text.
        File file = new File(app.getFilesDir(), LogFormatter.resolveFileName("app.log"));
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }
}
