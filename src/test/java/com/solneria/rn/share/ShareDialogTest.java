/*
 * Checks under Robolectric that a shown ShareDialog passes share requests to a UMShareListener.
 * Each test opens the dialog in a resumed MainActivity, taps a platform row, calls
 * shareWithCallback and compares the listener's log as one string. The tapped row picks the
 * platform that later shareWithCallback calls use, so the second test shares to WEIXIN_CIRCLE
 * twice after one tap. The log is an instance field, so entries from several shares in one test
 * build up in order: a start, then an error, for each share.
 */
package com.solneria.rn.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.platform.mingonghui.view.MainActivity;
import com.solneria.rn.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * Listener events in call order. ArrayList.toString gives the bracketed, comma-separated text
     * that the assertions compare against.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Records starts by platform and errors by their message only, so the asserted text is the
     * throwable's message, which names the media type and the platform.
     */
    private final UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            heard.add("start " + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            heard.add("error " + t.getMessage());
        }
    };

    /** Tapping the WeChat friend row shares the link through ShareHelper; without WeChat the listener hears an error. */
    @Test
    public void wechatFriendTapSharesAndListenerGetsError() {
        final ShareDialog dialog = showDialog();
        dialog.setMediaClickListener(new ShareDialog.OnMediaClickListener() {
            @Override
            public void onMediaSelected(SHARE_MEDIA media) {
                // The share runs inside the row's callback, so it goes to the platform that the
                // tapped row selected. The media argument is not used here.
                dialog.shareWithCallback(new ShareVO("http://127.0.0.1/news/1", "text", "title", "http://127.0.0.1/icon.png"), listener);
            }

            @Override
            public void onDismiss() {
            }
        });
        // The expected log ties this row to WEIXIN.
        dialog.getDialog().findViewById(R.id.ll_wxhy).performClick();
        // One start and one error. A ShareVO with a link and no image is sent as a UMWeb.
        assertEquals("[start WEIXIN, error UMWeb to WEIXIN: WeChat is not installed]", heard.toString());
    }

    /** With a share image the image path is taken; a null ShareVO becomes an empty link share. */
    @Test
    public void shareWithAndWithoutImage() {
        ShareDialog dialog = showDialog();
        dialog.getDialog().findViewById(R.id.ll_pyq).performClick();
        // The two-argument ShareVO carries a thumbnail and an image URL. With an image set, the
        // error names UMImage instead of UMWeb.
        dialog.shareWithCallback(new ShareVO("http://127.0.0.1/thumb.png", "http://127.0.0.1/image.png"), listener);
        // A null ShareVO still makes a share attempt to the same platform, reported as a UMWeb
        // error rather than thrown.
        dialog.shareWithCallback(null, listener);
        assertEquals("[start WEIXIN_CIRCLE, error UMImage to WEIXIN_CIRCLE: WeChat is not installed, "
                + "start WEIXIN_CIRCLE, error UMWeb to WEIXIN_CIRCLE: WeChat is not installed]", heard.toString());
    }

    private static ShareDialog showDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShareDialog dialog = ShareDialog.newInstance();
        dialog.show(main.getSupportFragmentManager(), "share");
        // Idling the main looper runs the pending fragment transaction. Without it, getDialog
        // could still be null or not yet showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = dialog.getDialog();
        assertTrue(shown.isShowing());
        return dialog;
    }
}
