/*
 * Checks one hardware sensor, chosen by its Android type code, and reports the outcome through a
 * single future held by the instance. A missing sensor completes the future at once with MISSING,
 * and a present non-calibratable sensor completes it with GOOD. A calibratable sensor instead gets
 * a listener registered. The future then completes only when the first sensor event or accuracy
 * change arrives. Every outcome passes through report, which builds the Result and sets that
 * shared future.
 */
package com.norlavik.android.presentation.health;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public class SensorCheck implements HealthCheck {

	public static final String TAG = "SensorCheck";
	private final boolean calibratable;
	private final SensorType sensorType;
	private final int sensorTypeCode;
	private final SensorManager sensorManager;
	/**
	 * Created together with the instance and returned by check, so callers get this same future
	 * whichever path runs.
	 */
	private final SettableFuture<Result> result = SettableFuture.create();

	public SensorCheck(Context context, int sensorTypeCode, SensorType sensorType, boolean calibratable) {
		this.sensorTypeCode = sensorTypeCode;
		this.sensorType = sensorType;
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.calibratable = calibratable;
	}

	@Override
	public ListenableFuture<Result> check(){
		Sensor defaultSensor = this.sensorManager.getDefaultSensor(this.sensorTypeCode);

		if (defaultSensor == null) {
			reportFailure(Status.MISSING, "The sensor is missing");
		} else if (this.calibratable) {
			// the result is reported by the listener once the sensor delivers its accuracy
			this.sensorManager.registerListener(listener, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			reportStatus(Status.GOOD);
		}
		return result;
	}

	private final SensorEventListener listener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			Log.i(TAG, event.sensor.getName() + ": Sensor changed + accuracy: " + event.accuracy);
			// Unregistering on the first callback stops further events, so a single reading
			// decides the result.
			sensorManager.unregisterListener(this);
			// Only the magnetic field sensor is judged by event accuracy here; any other sensor
			// reaching this callback is reported MISSING.
			if(sensorType == SensorType.MAGNETIC_FIELD){
				if(event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE){
					Log.i(TAG, "Calibration needed!!");
					report(Status.MEDIUM, "Calibration needed", Reason.CALIBRATION);
				} else {
					// Any other accuracy is judged as a reported accuracy change is.
					onAccuracyChanged(event.sensor, event.accuracy);
				}
			}else{
				reportFailure(Status.MISSING, "Sensor can't be trusted");
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int statusCode) {
			Log.i(TAG, sensor.getName() + ": Accuracy changed + accuracy: " + statusCode);
			sensorManager.unregisterListener(this);
			// Only SENSOR_STATUS_ACCURACY_HIGH counts as GOOD; low, medium or unreliable accuracy
			// yields MEDIUM with Reason.CALIBRATION.
			if(statusCode == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
				reportStatus(Status.GOOD);
			} else {
				report(Status.MEDIUM, "Calibration needed", Reason.CALIBRATION);
			}
		}
	};


	private void reportStatus(Status status) {
		report(status, null, Reason.NONE);
	}

	/**
	 * Although it takes a status, a failure is always reported with Reason.NONE; only the
	 * listener's calibration paths use Reason.CALIBRATION.
	 */
	private void reportFailure(Status status, String message) {
		report(status, message, Reason.NONE);
	}

	private void report(Status status, String message, Reason reason) {
		Result r = new Result(sensorType, status, reason);
		r.message = message;
		result.set(r);
	}
}
