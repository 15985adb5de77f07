/*
 * Watches the default accelerometer and calls the listener's onShake when the change between two
 * evaluated samples, per elapsed time, reaches the threshold. The constructor registers at game
 * rate straight away, so setListener must be called before samples arrive. stop unregisters the
 * detector. Samples arriving less than interval ms after the last evaluated one are dropped.
 */
package app.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public final class ShakeDetector implements SensorEventListener {

	private float lastX, lastY, lastZ;
	private SensorManager sensorManager;
	private Sensor sensor;
	private Context context;
	private ShakeListener listener;
	private long lastTime;
	/**
	 * Compared with the computed speed; a higher value needs a harder shake.
	 */
	private int threshold = 350;
	// The minimum interval between two evaluated sensor samples (in ms)
	private int interval = 81;

	/**
	 * On a device without an accelerometer nothing is registered, and onShake never fires.
	 */
	public ShakeDetector(Context cx) {
		context = cx;
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public final void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		// This method is required to use SensorEventListener
	}

	public final void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {

		long now = System.currentTimeMillis();
		long time = now - lastTime;
		if (time >= interval) {
			lastTime = now;
			// The axes of the sensor.
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			// The speed of shaking: distance between the two samples per time.
			double speed = Math.sqrt((x - lastX) * (x - lastX)
					+ (y - lastY) * (y - lastY) + (z - lastZ) * (z - lastZ))
					/ time * 10000.0;
			// Stored after the speed is computed so the next evaluated sample is compared with
			// this one. The first sample is compared with zeros.
			lastX = x;
			lastY = y;
			lastZ = z;
			// For example, x changing by 4.0 between samples 100 ms apart gives 4.0 / 100 * 10000
			// = 400, which passes the default 350.
			if (speed >= threshold) {
				Log.i("jw9", "sp---" + String.valueOf(threshold));
				Log.i("jw9", "update---" + String.valueOf(interval));
				listener.onShake();
			}
		}
	}

	public final void setListener(ShakeListener listener) {
		this.listener = listener;
	}

}
