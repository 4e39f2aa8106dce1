/*
 * Defines the contract every health check implements: check returns a future Result that names the
 * sensor, a Status, a Reason and an optional message.
 */
package com.norlavik.android.presentation.health;

import com.google.common.util.concurrent.ListenableFuture;

public interface HealthCheck {
	public enum SensorType {
		MAGNETIC_FIELD,
		ACCELEROMETER,
		GYROSCOPE,
		LOCATION,
		BLUETOOTH
	}

	public static class Result {
		public final Status status;
		/**
		 * Left mutable, so checks construct the Result first and set the message afterwards;
		 * passing results leave it null.
		 */
		public String message;
		public final SensorType sensor;
		public Reason reason;

		public Result(SensorType sensor, Status sensorStatus, Reason reason) {
			this.sensor = sensor;
			this.status = sensorStatus;
			this.reason = reason;
		}

	}

	public enum Status {
		CRITICAL,
		MISSING,
		MEDIUM,
		GOOD
	}

	public enum Reason {
		NONE, PERMISSION, DISABLED, CALIBRATION
	}

	ListenableFuture<Result> check();
}
