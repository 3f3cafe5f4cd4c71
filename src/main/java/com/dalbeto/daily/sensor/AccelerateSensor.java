/*
 * Turns accelerometer events into shake callbacks, at most one per second, while registered.
 */
package com.dalbeto.daily.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.app.FragmentActivity;

/** Shake detector on the accelerometer, listening between register() and unregister(). */
public class AccelerateSensor implements SensorEventListener {
	/**
	 * Acceleration beyond gravity, in m/s², that counts as a shake.
	 */
	private static final float SHAKE_THRESHOLD = 15f;
	private static final long SHAKE_INTERVAL = 1000;
	private SensorManager mSensorManager;
	private OnShakeListener mListener;
	private long mLastShake;

	public interface OnShakeListener {
		void onShake();
	}

	public AccelerateSensor(FragmentActivity activity) {
		mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mListener = listener;
	}

	public void register() {
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			// On a device without an accelerometer, register does nothing and no shakes are ever
			// reported.
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void unregister() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Magnitude minus gravity: values (25, 0, 0) give 25 − 9.81 ≈ 15.2, which is a shake;
		// values (20, 10, 5) give about 22.9 − 9.81 ≈ 13.1, which is not.
		double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		// mLastShake starts at 0, so the first shake always passes; later shakes need more than
		// 1000 ms since the last one. The time is recorded even when no listener is set.
		if (force > SHAKE_THRESHOLD && now - mLastShake > SHAKE_INTERVAL) {
			mLastShake = now;
			if (mListener != null) {
				mListener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
