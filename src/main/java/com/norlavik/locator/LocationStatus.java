/*
 * Maps location result states to native ints, with the same counter numbering and lookup as
 * LocationAccuracy.
 */
package com.norlavik.locator;

public enum LocationStatus {
  LOCATION_OK,
  LOCATION_FAIL_RETRY,
  LOCATION_FAIL_PERMANENT;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Values run from 0 to 2 in declaration order. swigToEnum(1) hits the direct index and returns
   * LOCATION_FAIL_RETRY. swigToEnum(5) fails the bound check, finds no match in the scan and
   * throws IllegalArgumentException.
   */
  public static LocationStatus swigToEnum(int swigValue) {
    LocationStatus[] swigValues = LocationStatus.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (LocationStatus swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + LocationStatus.class + " with value " + swigValue);
  }

  private final int swigValue = SwigNext.next++;

  private static class SwigNext {
    private static int next = 0;
  }
}
