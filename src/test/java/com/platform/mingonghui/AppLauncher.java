/*
 * Starts the app three times from SplashActivity against a local BackendServer and records what
 * each start shows and leaves on disk. startServer writes two zipped bundles with property files
 * into the server's hot-update folder, the second with activeTime and expireTime set, and only
 * then starts the server. Each start drives the main looper until the splash launches another
 * activity, printing the visible texts and writing PNG screens along the way. It then lists the
 * app's hot-update cache folder and hot-update folder. Between the second and third start,
 * bundle.zip is deleted from the server, though its properties file stays.
 */
package com.platform.mingonghui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pd.sdk.HotUpdateFiles;
import com.pd.sdk.HotUpdateManager;
import com.pd.sdk.Md5Utils;
import com.platform.mingonghui.server.BackendServer;
import com.platform.mingonghui.view.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The start: the backend stand-in on 127.0.0.1, then the app from its launcher activity under
 * Robolectric. Prints each screen's activity and visible texts and writes a PNG of it to
 * target/screens/. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Lies under the server's data root target/server-data, in files/hot/startup; each bundle
     * there gets a .properties file beside it.
     */
    private static final File hot = new File("target/server-data/files/hot/startup");
    private static BackendServer server;

    /** The stand-in is up before the app starts, so the start's own requests reach it. */
    @BeforeClass
    public static void startServer() throws Exception {
        hot.mkdirs();
        // Payloads of 200,000 and 1,000 bytes give two bundles of different size.
        writeBundle(new File(hot, "bundle.zip"), 200_000);
        writeBundle(new File(hot, "expired.zip"), 1_000);
        // Both bundles share these version keys; only expired.zip also gets activeTime and
        // expireTime.
        String forThisApp = "versionMode=0\nminiVersion=2.0.0\nmaxVersion=3.0.0\n";
        Files.write(new File(hot, "bundle.zip.properties").toPath(), forThisApp.getBytes());
        Files.write(new File(hot, "expired.zip.properties").toPath(), (forThisApp + "activeTime=1000\nexpireTime=2000\n").getBytes());
        // The md5 of bundle.zip is printed so the run's output records which content the server
        // holds.
        System.out.println("server lists startup/bundle.zip (md5 " + Md5Utils.md5File(hot + "/bundle.zip") + ") and startup/expired.zip (expireTime 2000)");
        // start() returns the running server, which stopServer stops after all tests.
        server = new BackendServer(new File("target/server-data"), BackendServer.DEFAULT_PORT).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launch() throws Exception {
        start("1");
        start("2");
        System.out.println("bundle.zip removed from the server");
        // Only the zip is deleted; bundle.zip.properties stays on the server.
        new File(hot, "bundle.zip").delete();
        start("3");
        // Half a second lets work still running off the main looper finish before the folders are
        // listed again.
        Thread.sleep(500);
        System.out.println("after the delete task:");
        listHotUpdateFiles();
    }

    /**
     * One start: the splash, the progress texts its skip button shows (with a screen at the first
     * shown one), until it opens the next screen.
     */
    private static void start(String name) throws Exception {
        System.out.println("start " + name);
        List<String> progress = new ArrayList<>();
        // Only create() runs here, so the TextWatcher is in place before start, resume and visible
        // run.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        TextView skip = splash.findViewById(R.id.btn_splash_skip);
        skip.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                // the second progress text is drawn: the button shows from the first one on
                if (progress.size() == 1) {
                    View root = splash.getWindow().getDecorView();
                    // The window may not be measured yet, so it is laid out at 320 by 480 before
                    // drawing, the same size show falls back to.
                    root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
                    root.layout(0, 0, 320, 480);
                    try {
                        show(splash, name + "-2-progress");
                    } catch (Exception e) {
                        // afterTextChanged cannot throw checked exceptions, so a failed screen
                        // write surfaces as a RuntimeException.
                        throw new RuntimeException(e);
                    }
                }
                // The text is recorded after the screen check, so size() is exactly 1 while the
                // second text is handled.
                progress.add(text.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }
        });
        controller.start().resume().visible();
        // The first screen is taken straight after the activity becomes visible, before any looper
        // idling.
        show(splash, name + "-1-splash");
        Intent next = null;
        // Polls at most 1000 rounds, each idling the main looper and sleeping 20 ms. A splash that
        // never moves on stops after about 20 seconds of sleeps, and the third screen is then
        // skipped.
        for (int i = 0; i < 1000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(20);
        }
        System.out.println("  progress shown on the splash: " + progress);
        if (next != null) {
            // The next activity is built from the class named in the intent's component, with that
            // intent, so its extras reach it.
            Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            show(Robolectric.buildActivity(nextClass, next).setup().get(), name + "-3-main");
        }
        listHotUpdateFiles();
    }

    private static void writeBundle(File file, int size) throws Exception {
        byte[] content = new byte[size];
        // Seeding Random with the size makes each bundle's bytes, and so its md5, the same on
        // every run.
        new Random(size).nextBytes(content);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("index.android.bundle"));
            out.write(content);
        }
    }

    private static void listHotUpdateFiles() {
        Context app = RuntimeEnvironment.getApplication();
        // The hot-update manager's cache folder and the hot-update folder are listed in that
        // order.
        for (File dir : new File[]{HotUpdateManager.getInstance(app).getCacheDir(), HotUpdateFiles.getHotUpdateDir(app)}) {
            StringBuilder files = new StringBuilder();
            for (String file : dir.list()) {
                File inner = new File(dir, file);
                // A subfolder is shown with its entries after a slash, e.g. "v1/a,b" for a folder
                // v1 holding a and b; plain files show by name alone.
                files.append(files.length() > 0 ? ", " : "").append(file).append(inner.isDirectory() ? "/" + String.join(",", inner.list()) : "");
            }
            System.out.println("  " + dir + ": [" + files + "]");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("screen " + name + ": " + activity.getClass().getName() + " texts=[" + texts + "]");
        // An unmeasured view has width or height 0, which createBitmap refuses, so 320 by 480 is
        // used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 320;
        int height = root.getHeight() > 0 ? root.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Under GraphicsMode NATIVE the canvas draws real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view's whole subtree is skipped, so its children are left out even if they are
        // visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so no stray separators appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(texts.length() > 0 ? ", " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
