/*
 * Runs HealthCheckRunner.checkAll against Robolectric shadows set up as a device with a compass
 * and an accelerometer, no gyroscope, no BLE and both location providers off, and checks the
 * status and reason reported for each sensor. Because checkAll blocks until the compass reports,
 * each run goes through a helper that starts it on a background thread, waits for its sensor
 * listener to register and then sends one compass event whose accuracy decides the compass
 * verdict. The test runs checkAll twice, before and after granting fine location. The shadow state
 * set up in the first half still holds in the second.
 */
package com.norlavik.android.presentation.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;

import com.norlavik.android.R;
import com.norlavik.android.presentation.health.HealthCheck.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class HealthCheckRunnerTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
  /**
   * A single worker for checkAll, shut down after each test so that a run still waiting does not
   * outlive it.
   */
  private final ExecutorService background = Executors.newSingleThreadExecutor();

  @After
  public void stop() {
    background.shutdownNow();
  }

  @Test
  public void checkAllJudgesEachSensorAndCompletesOnTheCompassFirstEvent() throws Exception {
    Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    shadowOf(sensors).addSensor(compass);
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
    LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    // Both providers are already off at this point, so the PERMISSION reason shows that a missing
    // permission is reported ahead of disabled providers.
    shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

    List<Result> results = checkAll(compass, SensorManager.SENSOR_STATUS_UNRELIABLE);
    // The results are expected in this order, so index 3 is the location result.
    assertEquals(Arrays.asList("ACCELEROMETER GOOD NONE", "BLUETOOTH MISSING NONE", "GYROSCOPE MISSING NONE",
        "LOCATION CRITICAL PERMISSION", "MAGNETIC_FIELD MEDIUM CALIBRATION"), describe(results));
    assertEquals(app.getString(R.string.error_location_permission), results.get(3).message);

    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    // With the permission granted, only the location reason changes, to DISABLED, and a
    // high-accuracy compass event turns the compass GOOD.
    results = checkAll(compass, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
    assertEquals(Arrays.asList("LOCATION CRITICAL DISABLED", "MAGNETIC_FIELD GOOD NONE"),
        describe(results).subList(3, 5));
    assertEquals(app.getString(R.string.error_location_disabled), results.get(3).message);
  }

  /**
   * checkAll waits for the compass, so it runs on another thread while the compass's first event
   * arrives.
   */
  private List<Result> checkAll(Sensor compass, int accuracy) throws Exception {
    // A fresh runner for each call, so nothing from the earlier run is reused.
    final HealthCheckRunner runner = new HealthCheckRunner(app);
    Future<List<Result>> results = background.submit(runner::checkAll);
    long end = System.currentTimeMillis() + 10000;
    // Polls every 10 ms, for up to 10 s, until the compass listener is registered; an event sent
    // before that would reach no one.
    while (shadowOf(sensors).getListeners().isEmpty() && System.currentTimeMillis() < end) {
      Thread.sleep(10);
    }
    // The values are zeroed and the timestamp fixed; only the accuracy differs between the two
    // runs.
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(compass)
        .setAccuracy(accuracy).setValues(new float[3]).setTimestamp(1).build());
    return results.get(10, TimeUnit.SECONDS);
  }

  private static List<String> describe(List<Result> results) {
    List<String> described = new ArrayList<>();
    for (Result r : results) {
      // Sensor, status and reason joined with spaces, e.g. "LOCATION CRITICAL PERMISSION".
      described.add(r.sensor + " " + r.status + " " + r.reason);
    }
    return described;
  }
}
