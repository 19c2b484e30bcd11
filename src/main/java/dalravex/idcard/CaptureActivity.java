package dalravex.idcard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import dalravex.ScanPreview;
import dalravex.exocrengine.EXIDCardResult;

/**
 * The ID-card scan screen that IDCardManager starts for one side (extra "isFont": the front): the
 * camera preview under the side's prompt, and under the app's own preview view when one is set.
 * While capturing, each preview frame goes to the engine; a card found, the timeout or a back press
 * ends the scan, and IDCardManager hands the outcome on. Messages: 1002 stop, 1004 captured,
 * 1005 start (obj Boolean: front), 1006 timeout, 1007 flip (obj Boolean: the right side is up).
 */
public class CaptureActivity extends Activity implements ScanPreview.FrameListener {

    private final IDCardManager manager = IDCardManager.getInstance();
    private final IDPhoto idPhoto = new IDPhoto();
    private ScanPreview preview;
    private TextView prompt;
    private boolean front;
    private boolean capturing = true;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    capturing = false;
                    break;
                case 1004:
                    end(IDCardManager.IDCallBack.RESULT_OK);
                    break;
                case 1005:
                    // obj must be a non-null Boolean.
                    front = (Boolean) msg.obj;
                    capturing = true;
                    showPrompt(true);
                    break;
                case 1006:
                    end(IDCardManager.IDCallBack.RESULT_TIMEOUT);
                    break;
                case 1007:
                    showPrompt((Boolean) msg.obj);
                    break;
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read under "isFont" exactly. Without it, the front is asked for.
        front = getIntent().getBooleanExtra("isFont", true);
        manager.setActivity(this);
        preview = new ScanPreview(this, this);
        prompt = new TextView(this);
        // The prompt is filled before it is styled and added, using the side read above.
        showPrompt(true);
        prompt.setTextColor(manager.getFrameColor());
        prompt.setTextSize(manager.getTextSize());

        FrameLayout root = new FrameLayout(this);
        root.addView(preview);
        root.addView(prompt, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The app's preview view is added last, so it lies on top.
        if (manager.getPreviewView() != null) {
            root.addView(manager.getPreviewView());
        }
        setContentView(root);
        manager.startPreview();
        // The timeout is sent as message 1006, the same code the handler ends on, so end's
        // removeMessages cancels it.
        handler.sendEmptyMessageDelayed(1006, manager.getTimeout());
    }

    /** The side to put up, or, with the wrong side up, that it is to be turned over. */
    private void showPrompt(boolean rightSideUp) {
        if (rightSideUp) {
            prompt.setText(front ? manager.getPlacePrompt() : manager.getBackPrompt());
        } else {
            // With the wrong side up, the front pass asks for a flip and the back pass shows the
            // front prompt.
            prompt.setText(front ? manager.getFlipPrompt() : manager.getFrontPrompt());
        }
    }

    @Override
    public void onFrame(Bitmap frame) {
        if (!capturing) return;

        EXIDCardResult result = idPhoto.recognize(frame);
        if (result != null) {
            // capturing is cleared at once so later frames are not recognised again before 1004 is
            // handled. end then runs from the handler, not inside this frame callback.
            capturing = false;
            manager.setResult(result);
            handler.sendEmptyMessage(1004);
        }
    }

    @Override
    public void onBackPressed() {
        end(IDCardManager.IDCallBack.RESULT_CANCEL);
    }

    /**
     * Clears capturing and the pending timeout first, so no frame or timeout ends the scan a
     * second time.
     */
    private void end(int resultCode) {
        capturing = false;
        handler.removeMessages(1006);
        preview.release();
        manager.setResultCode(resultCode);
        manager.sendResult(resultCode == IDCardManager.IDCallBack.RESULT_OK);
        manager.deliverResult();
        manager.setActivity(null);
        finish();
    }
}
