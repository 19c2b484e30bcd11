/* Stand-in for the EXOCR engine's scan listener (the engine is not served): the events an ID-card
 * scan with the app's own preview view reports. */
package dalravex.engine;

import dalravex.exocrengine.EXIDCardResult;

public interface ViewEvent {
	void onCameraStart();

	void onFocusStart();

	void onFlashOff();

	void onFlashOn();

	void onTorchChanged(boolean front);

	void onZoomChanged(float progress);

	void onResult(EXIDCardResult result);

	void onCancel();
}
