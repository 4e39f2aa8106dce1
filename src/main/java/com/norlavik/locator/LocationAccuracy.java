/*
 * Maps location accuracy levels to the ints used by native code and back.
 */
package com.norlavik.locator;

public enum LocationAccuracy {
  LOCATION_OPPORTUNISTIC,
  LOCATION_LOW,
  LOCATION_MEDIUM,
  LOCATION_HIGH;

  public final int swigValue() {
    return swigValue;
  }

  public static LocationAccuracy swigToEnum(int swigValue) {
    LocationAccuracy[] swigValues = LocationAccuracy.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (LocationAccuracy swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + LocationAccuracy.class + " with value " + swigValue);
  }

  /**
   * Each constant takes the next counter value in declaration order, so OPPORTUNISTIC is 0 and
   * HIGH is 3. The counter lives in a nested class because an enum constant's initializer cannot
   * read the enum's own non-constant static fields.
   */
  private final int swigValue = SwigNext.next++;

  private static class SwigNext {
    private static int next = 0;
  }
}
