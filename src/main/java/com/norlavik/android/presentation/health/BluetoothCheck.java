/*
 * Reports whether Bluetooth LE can be used, as a future that is already complete when check
 * returns. check runs three tests in order and stops at the first that fails: hardware support
 * with an adapter present, then both Bluetooth permissions, then whether the adapter is switched
 * on. The buildResult overloads wrap each outcome as a BLUETOOTH Result inside an already-set
 * SettableFuture.
 */
package com.norlavik.android.presentation.health;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public class BluetoothCheck implements HealthCheck {
	private final Context context;

	BluetoothCheck(Context context) {
		this.context = context;
	}

	@Override
	public ListenableFuture<Result> check() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A null default adapter also counts as missing hardware, and testing it here keeps the
		// later isEnabled call from running on null.
		if(!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) || bluetoothAdapter == null) {
			return buildResult(Status.MISSING, "Your device does not support Bluetooth LE");
		}

		// Denial of either permission alone is enough for CRITICAL with Reason.PERMISSION.
		if(context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_DENIED ||
				context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_DENIED){
			return buildResult(Status.CRITICAL, "Bluetooth permissions have not been granted", Reason.PERMISSION);
		}

		if(!bluetoothAdapter.isEnabled()) {
			return buildResult(Status.CRITICAL, "Bluetooth is not turned on", HealthCheck.Reason.DISABLED);
		} else {
			return buildResult(Status.GOOD, null);
		}
	}

	/**
	 * Attaches Reason.NONE.
	 */
	private ListenableFuture<Result> buildResult(Status status, String message) {
		return buildResult(status, message, Reason.NONE);
	}

	private ListenableFuture<Result> buildResult(Status status, String message, Reason reason) {
		Result result = new Result(SensorType.BLUETOOTH, status, reason);
		result.message = message;

		SettableFuture<Result> r = SettableFuture.create();
		r.set(result);
		return r;
	}
}
