/*
 * Wraps the deprecated orientation sensor. start registers for updates at the UI rate and stop
 * unregisters. Each event's first value, the azimuth in degrees, goes to the callback only when it
 * differs from the previous reading by more than one degree.
 */
package com.elvevio;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听，方向变化超过1度时回调
 */
public class MyOrientationListener implements SensorEventListener {
	private SensorManager mSensorManager;
	private Context mContext;
	/**
	 * Previous reading, updated on every event even when no callback fires. Slow drift is never
	 * reported: 10.0, 10.6, 11.2 each differ by only 0.6.
	 */
	private float lastX;
	private OnOritentationListener mOnOritentationListener;

	public interface OnOritentationListener {
		void getOrientation(float x);
	}

	public MyOrientationListener(Context context) {
		mContext = context;
	}

	@SuppressWarnings("deprecation")
	public void start() {
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// Devices without this sensor are not registered, so they never get callbacks.
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	/**
	 * mSensorManager is set only in start, so start must run before stop.
	 */
	public void stop() {
		mSensorManager.unregisterListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[SensorManager.DATA_X];
		if (Math.abs(x - lastX) > 1.0 && mOnOritentationListener != null) {
			mOnOritentationListener.getOrientation(x);
		}
		lastX = x;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setOnOritentationListener(OnOritentationListener listener) {
		mOnOritentationListener = listener;
	}
}
