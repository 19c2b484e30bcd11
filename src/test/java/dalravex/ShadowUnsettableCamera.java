package dalravex;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** A back camera that opens but refuses its parameters; keeps the one last opened. */
@SuppressWarnings("deprecation")
@Implements(Camera.class)
public class ShadowUnsettableCamera extends ShadowCamera {

    /**
     * Static and overwritten on every open, so it always holds the most recent camera.
     */
    public static Camera lastOpened;

    @Implementation
    protected static Camera open() {
        // Delegating returns a Robolectric camera whose release can be checked.
        lastOpened = ShadowCamera.open();
        return lastOpened;
    }

    @Implementation
    @Override
    protected void setParameters(Camera.Parameters parameters) {
        // Every call throws, so any caller has to release the camera it already opened.
        throw new RuntimeException("setParameters failed");
    }
}
