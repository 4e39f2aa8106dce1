package com.norlavik.radio;

/**
 * A Wi-Fi source that scans by itself, so the core requests no platform scans for it
 * (RadioProviderImpl gives it the no-scan receiver).
 */
public interface WifiScanSource extends WifiCallback {
}
