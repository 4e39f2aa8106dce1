/*
 * Declaration order fixes the values: RADIO_NO_SCANS is 0 and RADIO_PLATFORM_SCANS is 1. Inserting
 * a constant shifts every one after it.
 */
package com.norlavik.locator;

/**
 * Whether a receiver runs platform scans itself.
 */
public enum RadioScanType {
  RADIO_NO_SCANS,
  RADIO_PLATFORM_SCANS;

  public final int swigValue() {
    return swigValue;
  }

  private final int swigValue = SwigNext.next++;

  private static class SwigNext {
    private static int next = 0;
  }
}
