package dalravex;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A device without a back camera: Camera.open() gives null, as the framework's does. */
@SuppressWarnings("deprecation")
@Implements(Camera.class)
public class ShadowNoCamera {

    /**
     * Only the static open() is replaced; the other Camera methods keep the framework stubs.
     */
    @Implementation
    protected static Camera open() {
        // A null return is what a device without a back camera gives.
        return null;
    }
}
