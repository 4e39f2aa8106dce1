/*
 * Exercises AndroidLocationProvider on Robolectric's LocationManager shadow with GPS on and a
 * known last fix, recording every listener call in a queue in arrival order. It checks the status
 * codes of the provider's lifecycle calls: initialize, listener registration, enabling and
 * disabling OS localization and deregistration, repeated calls included. Between these it toggles
 * the GPS provider and sends a status change, checking that each resulting state reaches the
 * listener.
 */
package com.norlavik.location;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;

import com.norlavik.locator.GlobalLocation;
import com.norlavik.locator.ILocationProviderListener;
import com.norlavik.locator.LocationAccuracy;
import com.norlavik.locator.LocationStatus;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: OS location fixes and provider states reach the location listener. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLocationProviderTest {
  @Test
  public void osFixesAndStatesReachTheListener() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
    LocationManager locationManager = app.getSystemService(LocationManager.class);
    shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(59.91);
    fix.setLongitude(10.75);
    fix.setAccuracy(4);
    fix.setBearing(90);
    // This last known fix is what the provider hands to the listener when OS localization is
    // enabled.
    shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

    BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
    ILocationProviderListener listener = new ILocationProviderListener(0, false) {
      @Override public void updateLocation(GlobalLocation location) { heard.add(location); }
      @Override public void notifyLocationStatus(LocationStatus status) { heard.add(status); }
    };
    AndroidLocationProvider provider = new AndroidLocationProvider(app);
    assertEquals(LocationStatus.LOCATION_OK, provider.initialize());
    assertEquals(LocationStatus.LOCATION_OK, provider.registerListener(listener));
    // Registering the same listener a second time is refused with a retryable failure.
    assertEquals(LocationStatus.LOCATION_FAIL_RETRY, provider.registerListener(listener));
    assertEquals(LocationStatus.LOCATION_OK, provider.enableOSLocalization(LocationAccuracy.LOCATION_HIGH));
    // A poll without a timeout: the fix must already be queued by the time enableOSLocalization
    // returns.
    GlobalLocation location = (GlobalLocation) heard.poll();
    assertEquals(59.91, location.getLatpos(), 1e-9);
    assertEquals(10.75, location.getLongpos(), 1e-9);
    assertEquals(4, location.getAccuracy(), 1e-6);
    // The bearing of 90 degrees arrives as a heading in radians, π/2 ≈ 1.5708.
    assertEquals(Math.PI / 2, location.getHeading(), 1e-6);

    shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    // Turning GPS off and back on reaches the listener asynchronously, hence the 10 s waits.
    assertEquals(LocationStatus.LOCATION_FAIL_RETRY, heard.poll(10, SECONDS));
    shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    assertEquals(LocationStatus.LOCATION_OK, heard.poll(10, SECONDS));
    provider.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.TEMPORARILY_UNAVAILABLE, null);
    // A provider reported as temporarily unavailable becomes a retryable failure, delivered before
    // onStatusChanged returns.
    assertEquals(LocationStatus.LOCATION_FAIL_RETRY, heard.poll());

    assertEquals(LocationStatus.LOCATION_OK, provider.disableOSLocalization());
    // A second disable, with localization already off, fails permanently.
    assertEquals(LocationStatus.LOCATION_FAIL_PERMANENT, provider.disableOSLocalization());
    assertEquals(LocationStatus.LOCATION_OK, provider.deregisterListener(listener));
    provider.release();
  }
}
