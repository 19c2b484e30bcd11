/*
 * Ties the surface's lifecycle to a back-facing VideoUtil: surfaceChanged opens the camera on this
 * holder, and surfaceDestroyed or release() closes it. The inner BackCamera turns each NV21 frame
 * into a grey ARGB_8888 bitmap for the FrameListener. setTorch acts only while a camera is open.
 */
package dalravex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solneria.util.video.VideoUtil;

import java.io.IOException;

/**
 * The scan screens' camera preview: opens the back camera on this surface once the surface has its
 * size, and hands each preview frame to the listener as a bitmap of the frame's brightness (the Y
 * plane of the NV21 frame).
 */
@SuppressWarnings("deprecation")
public class ScanPreview extends SurfaceView implements SurfaceHolder.Callback {

	public interface FrameListener {
		void onFrame(Bitmap frame);
	}

	private final FrameListener listener;
	private final BackCamera backCamera = new BackCamera();

	private class BackCamera extends VideoUtil {

		@Override
		protected int cameraFacing() {
			return Camera.CameraInfo.CAMERA_FACING_BACK;
		}

		void setTorch(boolean on) {
			// Torch calls made before the surface is sized, or after release, are ignored.
			if (camera == null) return;

			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}

		@Override
		public void onPreview(byte[] nv21, Rect cameraRect, Rect faceRect) {
			// NV21 puts the Y plane first, one byte per pixel, so the first width × height bytes
			// are the brightness; a 640×480 frame fills 307200 pixels from a 460800-byte buffer.
			int[] pixels = new int[cameraRect.width() * cameraRect.height()];
			for (int i = 0; i < pixels.length; i++) {
				int y = nv21[i] & 0xff;
				// The masked byte is unsigned brightness, repeated into red, green and blue under
				// full alpha; Y 0x80 gives 0xff808080.
				pixels[i] = 0xff000000 | y << 16 | y << 8 | y;
			}
			listener.onFrame(Bitmap.createBitmap(pixels, cameraRect.width(), cameraRect.height(), Bitmap.Config.ARGB_8888));
		}
	}

	public ScanPreview(Context context, FrameListener listener) {
		super(context);
		this.listener = listener;
		// Registering here means camera work starts only from the holder callbacks below.
		getHolder().addCallback(this);
	}

	public void setTorch(boolean on) {
		backCamera.setTorch(on);
	}

	public void release() {
		backCamera.close();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try {
			// surfaceChanged can arrive more than once; open() closes any camera first, so each
			// call reopens rather than leaking one.
			backCamera.open(getContext(), holder);
		} catch (IOException e) {
			// A preview display that fails to attach leaves no half-opened camera behind.
			release();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		release();
	}
}
