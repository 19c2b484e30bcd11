/*
 * Tests the image preview screen as started by startWithDelete. Each test copies a real PNG into a
 * temporary folder, lets the host record the start-for-result, builds the screen from the recorded
 * intent, and checks the toolbar's position title and the result intent it leaves behind. With
 * delete enabled, the done button removes the image on display and returns the rest with isDone
 * true. With delete disabled, that button is gone, and the toolbar's navigation button returns the
 * list as given with isDone false.
 */
package com.yongchun.library.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.yongchun.library.R;
import com.yongchun.library.widget.PreviewViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectedPreviewActivityTest {

    /**
     * Gives each test fresh files and deletes them afterwards, so paths from different tests never
     * collide.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ArrayList<String> images(int count) throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root. Each copy is a decodable image for the pager to load.
        byte[] png = Files.readAllBytes(new File("src/main/res/mipmap/ylsc.png").toPath());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Names run photo0.png, photo1.png and so on. newFile throws if the name already
            // exists, so images is called once per test.
            File file = folder.newFile("photo" + i + ".png");
            Files.write(file.toPath(), png);
            paths.add(file.getPath());
        }
        return paths;
    }

    /** Opens the screen as its starter asks it to, with request code 68. */
    private static SelectedPreviewActivity open(Activity host) {
        // Consumes the recorded start. It is null if startWithDelete started nothing, and reading
        // its requestCode would then throw.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(68, started.requestCode);
        // setup runs the lifecycle through resume, so the toolbar title is already set when the
        // test reads it.
        return Robolectric.buildActivity(SelectedPreviewActivity.class, started.intent).setup().get();
    }

    private static String title(Activity preview) {
        return ((Toolbar) preview.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** Three images: "1/3", page to the second, delete it: the other two come back with isDone. */
    @Test
    public void deletesTheShownImage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> paths = images(3);
        // Starts at index 0 with delete enabled.
        SelectedPreviewActivity.startWithDelete(host, paths, 0, true);
        SelectedPreviewActivity preview = open(host);
        // The title is the one-based position over the count: index 0 of 3 shows 1/3.
        assertEquals("1/3", title(preview));

        ((PreviewViewPager) preview.findViewById(R.id.preview_pager)).setCurrentItem(1);
        // The title follows the pager straight after setCurrentItem, with no looper step in
        // between.
        assertEquals("2/3", title(preview));
        // The survivors are taken from the unchanged input. Removing index 1 from three paths
        // leaves indexes 0 and 2, in order.
        List<String> others = Arrays.asList(paths.get(0), paths.get(2));
        // With delete enabled, done_text deletes the image on display and finishes the screen.
        preview.findViewById(R.id.done_text).performClick();

        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        Intent result = shadowOf(preview).getResultIntent();
        // The list comes back as a Serializable extra. List equality compares element by element,
        // so the Arrays.asList view matches the returned ArrayList.
        assertEquals(others, result.getSerializableExtra("outputList"));
        assertTrue(result.getBooleanExtra("isDone", false));
    }

    /** Without delete the button is hidden; back returns the list unchanged, not done. */
    @Test
    public void backWithoutDeleteKeepsList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> paths = images(2);
        // Starts at index 1 of 2 with delete disabled, so the title reads 2/2.
        SelectedPreviewActivity.startWithDelete(host, paths, 1, false);
        SelectedPreviewActivity preview = open(host);
        assertEquals("2/2", title(preview));
        assertEquals(View.GONE, preview.findViewById(R.id.done_text).getVisibility());

        Toolbar toolbar = preview.findViewById(R.id.toolbar);
        // The navigation button is found as an ImageButton child of the toolbar rather than by id.
        // Clicking each such child triggers the back path.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Intent result = shadowOf(preview).getResultIntent();
        // No deletion happened, so the returned list equals the input.
        assertEquals(paths, result.getSerializableExtra("outputList"));
        // The default of true makes the check fail if the extra is missing, so isDone must be
        // present and false.
        assertFalse(result.getBooleanExtra("isDone", true));
    }
}
