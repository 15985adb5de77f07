/*
 * Callback that ShakeDetector fires for each sample judged a shake.
 */
package app.data;

public interface ShakeListener {
	void onShake();
}
