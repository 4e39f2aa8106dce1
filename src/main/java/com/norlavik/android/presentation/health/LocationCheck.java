/*
 * Reports whether location can be used, as a future that is already complete when check returns.
 * Fine location permission is tested first, and only once it is granted are the network and GPS
 * providers queried. Either provider being enabled is enough for GOOD. Failure messages come from
 * string resources rather than literals.
 */
package com.norlavik.android.presentation.health;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.norlavik.android.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public class LocationCheck implements HealthCheck {

	private final LocationManager locationManager;
	private Context context;

    public LocationCheck(Context context) {
        this.context = context;
        // The manager is fetched once at construction and reused by every call to check.
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public ListenableFuture<Result> check() {
        SettableFuture<Result> result = SettableFuture.create();
        Resources resources = context.getResources();

        Result checkResult;

        int status = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        if (status != PackageManager.PERMISSION_GRANTED) {
            checkResult = new Result(SensorType.LOCATION, Status.CRITICAL, Reason.PERMISSION);
            checkResult.message = resources.getString(R.string.error_location_permission);
        } else {
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Both providers must be off to fail: with GPS off but network on, the result is still
            // GOOD.
            if (!gpsEnabled && !networkEnabled) {
                checkResult = new Result(SensorType.LOCATION, Status.CRITICAL, Reason.DISABLED);
                checkResult.message = resources.getString(R.string.error_location_disabled);
            } else {
                // A passing result carries no message.
                checkResult = new Result(SensorType.LOCATION, Status.GOOD, Reason.NONE);
            }
        }

        result.set(checkResult);
		return result;
	}
}
