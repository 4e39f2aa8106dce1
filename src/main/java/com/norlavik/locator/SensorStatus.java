/*
 * Status codes of sensor-provider calls: SENSOR_OK is 0 and SENSOR_FAIL_NO_SUCH_SENSOR is 1, in
 * declaration order.
 */
package com.norlavik.locator;

/**
 * Result of the sensor-provider calls.
 */
public enum SensorStatus {
  SENSOR_OK,
  SENSOR_FAIL_NO_SUCH_SENSOR;

  public final int swigValue() {
    return swigValue;
  }

  public static SensorStatus swigToEnum(int swigValue) {
    SensorStatus[] swigValues = SensorStatus.class.getEnumConstants();
    // Value 1 is found directly at index 1; any value other than 0 or 1, such as -1, reaches the
    // exception.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (SensorStatus swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + SensorStatus.class + " with value " + swigValue);
  }

  private final int swigValue = SwigNext.next++;

  private static class SwigNext {
    private static int next = 0;
  }
}
