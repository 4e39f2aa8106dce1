/*
 * Adapts the platform LocationManager to the ILocationProvider API. initialize must run first; it
 * sets up the handler thread and system services that the other methods use. enableOSLocalization
 * requests updates from every provider matching the requested accuracy. Each platform Location is
 * turned into a GlobalLocation and handed to all registered listeners, and provider status changes
 * are mapped to LocationStatus. The accuracy field doubles as the enabled flag, and release
 * disables localization and stops the thread.
 */
package com.norlavik.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.HandlerThread;

import com.norlavik.locator.GlobalLocation;
import com.norlavik.locator.ILocationProvider;
import com.norlavik.locator.ILocationProviderListener;
import com.norlavik.locator.LocationAccuracy;
import com.norlavik.locator.LocationStatus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides Locations by using the OS-side API
 */
public final class AndroidLocationProvider extends ILocationProvider implements LocationListener {

    private static final Logger log = LoggerFactory.getLogger(new Object() {}.getClass().getEnclosingClass());
    /**
     * Guarded by synchronizing on the set itself; being a set, it refuses a second registration of
     * the same listener.
     */
    private Set<ILocationProviderListener> listeners;
    private Context context;
    /**
     * Its looper receives the platform callbacks, so location and status updates arrive on this
     * thread.
     */
    private HandlerThread handlerThread;
    private LocationManager locationManager;
    /**
     * Null means localization is off; otherwise it holds the accuracy the current update requests
     * were made with.
     */
    private LocationAccuracy accuracy;
    private PackageManager packageManager;

    public AndroidLocationProvider(Context context) {
        this.context = context;
        listeners = new HashSet<>();
    }

    @Override
    public LocationStatus initialize() {
        packageManager = context.getPackageManager();
        handlerThread = new HandlerThread("LocationProvider-HandlerThread");
        handlerThread.start();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return LocationStatus.LOCATION_OK;
    }

    @Override
    public LocationStatus enableOSLocalization(LocationAccuracy desiredAccuracy) {
        // Asking for the current accuracy again is a no-op. A different accuracy first removes the
        // existing registrations, so updates are not requested twice.
        if (accuracy != null) {
            if (desiredAccuracy.ordinal() == accuracy.ordinal()) {
                log.debug("equal accuracy requested again: {}; doing nothing", desiredAccuracy);
                return LocationStatus.LOCATION_OK;
            } else {
                locationManager.removeUpdates(this);
            }
        }

        Criteria criteria = new Criteria();
        criteria.setAccuracy(accuracyToCriteria(desiredAccuracy));
        // Passing false includes providers that are currently disabled.
        List<String> providers = locationManager.getProviders(criteria, false);
        if (providers == null) {
            return LocationStatus.LOCATION_FAIL_RETRY;
        }

        // updates are requested from every provider; one delivering a location is enough
        boolean foundProvider = false;
        // Every provider gets a request even after one succeeds. foundProvider only notes whether
        // any had a last-known fix. Example: gps with no fix gives false, network with a fix gives
        // true, so the result is LOCATION_OK.
        for (String provider : providers) {
            boolean updatesRequested = tryProvider(provider);
            if (!foundProvider) {
                foundProvider = updatesRequested;
            }
        }

        // Set even when no provider had a fix, so updates stay requested and
        // isOSLocalizationEnabled reports true while FAIL_RETRY is returned.
        accuracy = desiredAccuracy;

        if (foundProvider) {
            return LocationStatus.LOCATION_OK;
        }

        return LocationStatus.LOCATION_FAIL_RETRY;
    }

    private boolean tryProvider(String provider) {
        try {
            // Zero minimum time and distance ask for every update the provider produces.
            locationManager.requestLocationUpdates(provider, 0, 0, this, handlerThread.getLooper());
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                // Delivers the cached fix to listeners right away, on the caller's thread rather
                // than the handler thread.
                onLocationChanged(location);
                return true;
            }
            return false;
        } catch (Exception e) {
            log.warn("Requesting location updates failed", e);
            return false;
        }
    }

    @Override
    public LocationStatus disableOSLocalization() {
        // Disabling while already disabled is reported as a permanent failure and changes nothing.
        if (accuracy == null) {
            return LocationStatus.LOCATION_FAIL_PERMANENT;
        }
        locationManager.removeUpdates(this);
        accuracy = null;
        return LocationStatus.LOCATION_OK;
    }

    @Override
    public boolean isOSLocalizationEnabled() {
        return accuracy != null;
    }

    @Override
    public boolean isOSLocalizationAvailable() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION);
    }

    @Override
    public LocationStatus registerListener(ILocationProviderListener listener) {
        boolean success;
        synchronized (listeners) {
            success = listeners.add(listener);
        }
        // A listener that is already registered makes add return false, which becomes FAIL_RETRY.
        return success ? LocationStatus.LOCATION_OK : LocationStatus.LOCATION_FAIL_RETRY;
    }

    @Override
    public LocationStatus deregisterListener(ILocationProviderListener listener) {
        boolean success;
        synchronized (listeners) {
            success = listeners.remove(listener);
        }
        if (!success) {
            log.error("Listener to be removed was not removed!");
            return LocationStatus.LOCATION_FAIL_RETRY;
        }

        return LocationStatus.LOCATION_OK;
    }

    /**
     * Medium and low both map to coarse, and any other value throws.
     */
    private int accuracyToCriteria(LocationAccuracy accuracy) {
        switch (accuracy) {
        case LOCATION_HIGH:
            return Criteria.ACCURACY_FINE;
        case LOCATION_MEDIUM:
            return Criteria.ACCURACY_COARSE;
        case LOCATION_LOW:
            return Criteria.ACCURACY_COARSE;
        default:
            throw new IllegalArgumentException("unknown LocationAccuracy: " + accuracy);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        GlobalLocation loc = new GlobalLocation();
        if (location.hasAccuracy()) {
            loc.setAccuracy(location.getAccuracy());
        }
        if (location.hasAltitude()) {
            loc.setAltitude(location.getAltitude());
        }
        if (location.hasSpeed()) {
            loc.setSpeed(location.getSpeed());
        }
        if (location.hasBearing()) {
            // Bearing arrives in degrees and is stored in radians, for example 90 becomes π/2,
            // about 1.571.
            loc.setHeading(location.getBearing() * Math.PI / 180.0);
        }
        loc.setLatpos(location.getLatitude());
        loc.setLongpos(location.getLongitude());
        // The timestamp records when this conversion ran, not the time carried by the platform
        // Location.
        loc.setTimestamp(System.currentTimeMillis());

        // Listeners are called while the set's lock is held, so a registration from another thread
        // waits until all listeners have been called.
        synchronized (listeners) {
            for (ILocationProviderListener listener : listeners) {
                listener.updateLocation(loc);
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Any provider being disabled is reported to every listener, no matter which provider it
        // was.
        synchronized (listeners) {
            for (ILocationProviderListener listener : listeners) {
                listener.notifyLocationStatus(LocationStatus.LOCATION_FAIL_RETRY);
            }
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        synchronized (listeners) {
            for (ILocationProviderListener listener : listeners) {
                listener.notifyLocationStatus(LocationStatus.LOCATION_OK);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LocationStatus locationStatus;
        // Status codes other than these three are only logged, and no listener is told.
        switch (status) {
        case LocationProvider.OUT_OF_SERVICE:
            locationStatus = LocationStatus.LOCATION_FAIL_PERMANENT;
            break;
        case LocationProvider.TEMPORARILY_UNAVAILABLE:
            locationStatus = LocationStatus.LOCATION_FAIL_RETRY;
            break;
        case LocationProvider.AVAILABLE:
            locationStatus = LocationStatus.LOCATION_OK;
            break;
        default:
            log.debug("unknown status: {}", status);
            return;
        }

        synchronized (listeners) {
            for (ILocationProviderListener listener : listeners) {
                listener.notifyLocationStatus(locationStatus);
            }
        }
    }

    /**
     * Meant to run after initialize, since it quits handlerThread. Leftover listeners and active
     * updates are logged and cleaned up before the thread stops.
     */
    public void release() {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                log.error("{} listeners still registered", listeners.size());
                listeners.clear();
            }
            if (accuracy != null) {
                log.error("localization not disabled; current accuracy: {}", accuracy);
                disableOSLocalization();
            }
        }
        handlerThread.quit();
    }

}
