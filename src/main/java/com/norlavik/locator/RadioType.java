/*
 * Radio kinds with int codes: the SwigNext counter gives RADIO_WIFI 0 and RADIO_IBEACON 1, in
 * declaration order.
 */
package com.norlavik.locator;

/**
 * Kind of radio a receiver listens to.
 */
public enum RadioType {
  RADIO_WIFI,
  RADIO_IBEACON;

  public final int swigValue() {
    return swigValue;
  }

  public static RadioType swigToEnum(int swigValue) {
    RadioType[] swigValues = RadioType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (RadioType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + RadioType.class + " with value " + swigValue);
  }

  private final int swigValue = SwigNext.next++;

  /**
   * The counter lives in a nested class because an enum's constants can't read the enum's own
   * static fields while they are being created.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
