package dalravex;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The scan screens' camera preview: opens the back camera on this surface, starts the preview once
 * the surface has its size, and hands each preview frame to the listener as a bitmap of the frame's
 * brightness (the Y plane of the NV21 frame).
 */
@SuppressWarnings("deprecation")
public class ScanPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

	public interface FrameListener {
		void onFrame(Bitmap frame);
	}

	private final FrameListener listener;
	private Camera camera;

	public ScanPreview(Context context, FrameListener listener) {
		super(context);
		this.listener = listener;
		getHolder().addCallback(this);
	}

	public void setTorch(boolean on) {
		if (camera == null) return;

		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
	}

	public void release() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try {
			if (camera == null) {
				camera = Camera.open();
			}
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			release();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		release();
	}

	@Override
	public void onPreviewFrame(byte[] nv21, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int[] pixels = new int[size.width * size.height];
		for (int i = 0; i < pixels.length; i++) {
			int y = nv21[i] & 0xff;
			pixels[i] = 0xff000000 | y << 16 | y << 8 | y;
		}
		listener.onFrame(Bitmap.createBitmap(pixels, size.width, size.height, Bitmap.Config.ARGB_8888));
	}
}
