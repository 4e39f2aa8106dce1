/*
 * Static checks of the device's declared system features; they tell whether the hardware exists,
 * not whether Bluetooth or Wi-Fi is turned on.
 */
package com.norlavik.radio;

import android.content.pm.PackageManager;

/**
 * Whether the device has the radio that a source scanning by itself ({@link BleScanSource},
 * {@link WifiScanSource}) needs.
 */
public final class ScanSupport {
  /**
   * The private constructor leaves only the static methods.
   */
  private ScanSupport() {
  }

  public static boolean isBleScanSupported(PackageManager packageManager) {
    return packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
  }

  public static boolean isWifiScanSupported(PackageManager packageManager) {
    return packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI);
  }
}
