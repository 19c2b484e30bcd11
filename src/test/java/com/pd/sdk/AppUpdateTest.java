/*
 * Drives the update flow on a Robolectric FragmentActivity against a local BackendServer whose
 * data folder holds files/apk. An update check compares the version of the APK placed there with
 * the installed one, then shows either the update dialog or a toast. Further tests cover APK
 * validation and the download dialog's cancel, recreation and receiver registration. No test waits
 * on threads directly: runUntil pumps the main looper until a condition holds.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.platform.mingonghui.server.BackendServer;
import com.solneria.template.R;
import com.solneria.template.bean.AutoUpdateVO;
import com.solneria.template.update.DownloadDialogFragment;
import com.solneria.template.update.UpdateDialogFragment;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The update check through the app's own API client (HttpClientHelper as MyApplication's start sets
 * it up) against the backend stand-in on its default port.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;
    private File apkDir;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        File data = folder.newFolder("data");
        apkDir = new File(data, "files/apk");
        // The server serves what sits under its data folder, so an APK written here is reachable
        // at /files/apk/.
        apkDir.mkdirs();
        server = new BackendServer(data, BackendServer.DEFAULT_PORT).start();
        // no forced version left from another test: the dialog shows its buttons
        ReflectionHelpers.setStaticField(ForceUpdateChecker.class, "instance", null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void runUntil(BooleanSupplier done) throws InterruptedException {
        // Uses the same 500 × 10 ms budget as elsewhere, about five seconds; it returns silently
        // on timeout and leaves the assertions to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void newerApkOnServerShowsUpdateDialog() throws Exception {
        // installed: versionCode 282 (manifest); the server holds 290
        Files.write(new File(apkDir, "mingonghui_2.9.0_290.apk").toPath(), "apk body".getBytes());
        Files.write(new File(apkDir, "mingonghui_2.9.0_290.txt").toPath(), "修复问题".getBytes("UTF-8"));

        ApkDownloader.getInstance().startWithoutDialog(activity);
        // The dialog is added under the tag updatedialog, so its appearance marks the end of the
        // asynchronous check.
        runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("updatedialog") != null);

        assertTrue(ApkDownloader.getInstance().hasUpdate());
        assertEquals("2.9.0", ApkDownloader.getInstance().getNewVersionName());
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("updatedialog");
        assertTrue(dialog instanceof UpdateDialogFragment);
        assertTrue(((UpdateDialogFragment) dialog).getDialog().isShowing());
        assertEquals("发现新版本：2.9.0", ((TextView) dialog.getView().findViewById(R.id.tv_update_version)).getText().toString());
        assertEquals("修复问题", ((TextView) dialog.getView().findViewById(R.id.tv_update_log)).getText().toString());
        assertEquals("立即更新", ((TextView) dialog.getView().findViewById(R.id.btn_confirm)).getText().toString());
    }

    @Test
    public void noNewerApkMeansNoUpdate() throws Exception {
        // Version code 282 equals the installed one, so this APK is not newer.
        Files.write(new File(apkDir, "mingonghui_2.8.2_282.apk").toPath(), "apk body".getBytes());

        ApkDownloader.getInstance().startWithoutDialog(activity);
        // The only visible outcome of no update is a toast, so the wait keys on it.
        runUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("您已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertFalse(ApkDownloader.getInstance().hasUpdate());
        // With no update, the version name is empty rather than null.
        assertEquals("", ApkDownloader.getInstance().getNewVersionName());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("updatedialog"));
    }

    @Test
    public void apkIsValidOnlyWithExpectedSizeAndMd5() throws Exception {
        File apk = folder.newFile("a.apk");
        Files.write(apk.toPath(), "apk body".getBytes());
        AutoUpdateVO vo = new AutoUpdateVO();
        vo.setNewApkSize(apk.length());
        // The validator gets the length and the upper-case MD5 of the 8 bytes of "apk body".
        vo.setNewApkMd5(DigestUtils.md5Hex("apk body").toUpperCase());
        ApkDownloader downloader = ApkDownloader.getInstance();

        assertTrue(downloader.isApkValid(vo, apk));
        // Still eight bytes, with one letter changed, so only the MD5 comparison can reject it.
        Files.write(apk.toPath(), "apk bodY".getBytes());
        assertFalse("same size, other bytes", downloader.isApkValid(vo, apk));
        // Seven bytes, so the size check alone rejects it.
        Files.write(apk.toPath(), "apk bod".getBytes());
        assertFalse("truncated", downloader.isApkValid(vo, apk));
        assertFalse("missing", downloader.isApkValid(vo, new File(folder.getRoot(), "none.apk")));
    }

    /**
     * Builds a download for an 8-byte APK at the server's files/apk path and shows it under the
     * tag "downloading dialog". Idling the looper runs the fragment transaction, so the view
     * exists before callers click its buttons.
     */
    private DownloadDialogFragment showDownload(FragmentActivity host) {
        AutoUpdateVO vo = new AutoUpdateVO();
        vo.setApkUrl("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/files/apk/a.apk");
        vo.setVersionName("2.9.0");
        vo.setNewApkSize(8);
        DownloadDialogFragment dialog = DownloadDialogFragment.newInstance(vo, new File(apkDir, "a.apk").getPath());
        dialog.show(host.getSupportFragmentManager(), "downloading dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void cancelledDownloadIsNotFollowedByTheNextDialog() {
        DownloadDialogFragment first = showDownload(activity);
        // getDownloadId reads the id of the download this dialog started.
        long cancelled = DownloadDialogFragment.getDownloadId(first);
        first.getView().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadDialogFragment second = showDownload(activity);
        // A new dialog must start its own download rather than pick up the id of the one just
        // cancelled.
        assertNotEquals(cancelled, DownloadDialogFragment.getDownloadId(second));
    }

    /**
     * Counts receivers registered for DownloadManager's completion broadcast, which shows whether
     * listeners were doubled or dropped.
     */
    private long completionReceivers() {
        return shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
    }

    /** Recreated, the dialog listens for the completion once; sent to the background, it still listens. */
    @Test
    public void recreatedDialogListensForTheCompletionOnce() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity old = controller.get();
        showDownload(old);
        // Recreation destroys and rebuilds the activity; the restored dialog fragment must not
        // register a second receiver or observer.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completionReceivers());
        // The content observer on DOWNLOADS_URI must likewise be registered exactly once.
        assertEquals(1, shadowOf(old.getContentResolver()).getContentObservers(DownloadHelper.DOWNLOADS_URI).size());

        Fragment restored = controller.get().getSupportFragmentManager().findFragmentByTag("downloading dialog");
        // Confirm dismisses the dialog, and the count staying at 1 afterwards shows that the
        // completion receiver outlives the dialog.
        restored.getView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("downloading dialog"));
        assertEquals(1, completionReceivers());
    }
}
