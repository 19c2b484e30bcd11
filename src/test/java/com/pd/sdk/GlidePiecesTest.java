/*
 * Checks two image-loading parts built on Glide interfaces. The first test covers a coordinated
 * request that starts its fallback only after the primary fails and passes its own failure up to a
 * parent. The second covers a decoder that wraps a decoded bitmap in a drawable, and a target that
 * shows a bitmap in an image view. The request test nests one coordinator inside another, both
 * sharing one lock, so failures can be seen crossing from the inner level to the outer one.
 */
package com.pd.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.bitmap.UnitBitmapDecoder;
import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlidePiecesTest {

    /**
     * A request that only records whether begin was called; isRunning and isCleared both come from
     * that one flag.
     */
    static class FakeRequest implements Request {
        boolean begun;

        public void begin() { begun = true; }
        public void clear() { }
        public void pause() { }
        public boolean isRunning() { return begun; }
        public boolean isComplete() { return false; }
        public boolean isCleared() { return !begun; }
        public boolean isAnyResourceSet() { return false; }
        public boolean isEquivalentTo(Request other) { return other == this; }
    }

    @Test
    public void fallbackStartsOnlyAfterPrimaryFailsAndItsFailureReachesParent() {
        Object lock = new Object();
        FakeRequest primary = new FakeRequest(), fallback = new FakeRequest(), outerFallback = new FakeRequest();
        // The outer coordinator has no parent, so it is the root both levels report.
        CoordinatedRequest outer = new CoordinatedRequest(lock, null);
        // Inner and outer share the same lock, so state changes at both levels are guarded by one
        // monitor.
        CoordinatedRequest inner = new CoordinatedRequest(lock, outer);
        outer.setRequests(inner, outerFallback);
        inner.setRequests(primary, fallback);

        outer.begin();
        assertTrue(primary.begun);
        assertFalse(fallback.begun);
        // Before the primary fails, the fallback may not set the image.
        assertFalse(inner.canSetImage(fallback));
        assertSame(outer, inner.getRoot());

        // Failing the primary starts the fallback and gives it the right to set the image, but the
        // failure stays inside the inner level, so the outer fallback does not start.
        inner.onRequestFailed(primary);
        assertTrue(fallback.begun);
        assertTrue(inner.canSetImage(fallback));
        assertFalse(outerFallback.begun);

        // Once both inner requests have failed, the failure reaches the outer coordinator, which
        // then starts its own fallback.
        inner.onRequestFailed(fallback);
        assertTrue(outerFallback.begun);
    }

    @Test
    public void decoderTurnsBitmapIntoDrawableAndTargetShowsBitmap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        BitmapDrawableDecoder<Bitmap> decoder = new BitmapDrawableDecoder<>(app, new UnitBitmapDecoder());
        assertTrue(decoder.handles(bitmap, new Options()));
        // UnitBitmapDecoder returns the bitmap unchanged, so the drawable must wrap that same
        // instance.
        BitmapDrawable drawable = decoder.decode(bitmap, 4, 3, new Options()).get();
        assertSame(bitmap, drawable.getBitmap());

        ImageView view = new ImageView(app);
        // A null transition means the bitmap is set at once, with no animation.
        new BitmapImageTarget(view).onResourceReady(bitmap, null);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
