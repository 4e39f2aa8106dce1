/*
 * Runs a fixed set of five device health checks and returns their results together. The
 * constructor registers magnetic field, accelerometer, gyroscope, location and Bluetooth checks.
 * Only the magnetic field check is calibratable, so its result may arrive later through a sensor
 * listener. checkAll starts each check and attaches a logging callback, then blocks until all
 * futures complete and returns the results sorted by sensor name.
 */
package com.norlavik.android.presentation.health;

import android.content.Context;
import android.hardware.Sensor;
import android.util.Log;

import com.norlavik.android.presentation.health.HealthCheck.Result;
import com.norlavik.android.presentation.health.HealthCheck.SensorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class HealthCheckRunner {
	private static final String TAG = "HealthCheckRunner";
	private Map<SensorType, HealthCheck> checks = Maps.newLinkedHashMap();

	public HealthCheckRunner(Context context) {
		checks.put(SensorType.MAGNETIC_FIELD, new SensorCheck(context, Sensor.TYPE_MAGNETIC_FIELD, SensorType.MAGNETIC_FIELD, true));
		checks.put(SensorType.ACCELEROMETER, new SensorCheck(context, Sensor.TYPE_ACCELEROMETER, SensorType.ACCELEROMETER, false));
		checks.put(SensorType.GYROSCOPE, new SensorCheck(context, Sensor.TYPE_GYROSCOPE, SensorType.GYROSCOPE, false));
		checks.put(SensorType.LOCATION, new LocationCheck(context));
        checks.put(SensorType.BLUETOOTH, new BluetoothCheck(context));
	}

	public List<Result> checkAll() {
		List<ListenableFuture<Result>> futures = Lists.newArrayList();

		// The direct executor runs the failure callback on whichever thread completes the future,
		// with no thread pool involved.
		Executor executor = MoreExecutors.directExecutor();
		for(HealthCheck check: checks.values()) {
			ListenableFuture<Result> f = check.check();
			Futures.addCallback(f, new FutureCallback<Result>(){
                @Override
                public void onFailure(Throwable t) {
                    Log.i(TAG, "check failed", t);
                }

                @Override
				public void onSuccess(Result result) { }
			}, executor);
			futures.add(f);
		}
		try {
			// waits until every check has delivered its result
			List<Result> results = Futures.allAsList(futures).get();
			ArrayList<Result> resultsArray = new ArrayList<Result>(results);

			Collections.sort(resultsArray, new Comparator<Result>() {

				@Override
				public int compare(Result lhs, Result rhs) {
					// Sorting by enum name is alphabetical, not declaration order: ACCELEROMETER,
					// BLUETOOTH, GYROSCOPE, LOCATION, MAGNETIC_FIELD.
					return lhs.sensor.name().compareTo(rhs.sensor.name());
				}
			});
			return resultsArray;
		} catch (InterruptedException e) {
			// Interruption while waiting returns null, so callers must handle a null list.
			return null;
		} catch (ExecutionException e) {
			// allAsList fails as a whole when any one check fails, so a single failure discards
			// every other result and the method returns null.
			Log.e(TAG, "Unable to check health of sensors.", e);
			return null;
		}
	}
}
