/*
 * Maps network outcomes to the integers passed to and from native code: the five constants get 0
 * through 4 in declaration order, and swigToEnum turns an integer back into a constant.
 */
package com.norlavik.locator;

public enum NetworkStatus {
  NETWORK_OK,
  NETWORK_NO_CONNECTION,
  NETWORK_REQUEST_FAIL,
  NETWORK_REQUEST_CANCELED,
  NETWORK_RESPONSE_FAIL;

  public final int swigValue() {
    return swigIndex;
  }

  public static NetworkStatus swigToEnum(int swigValue) {
    NetworkStatus[] swigValues = NetworkStatus.class.getEnumConstants();
    // Direct lookup when the value equals the position, so 4 gives NETWORK_RESPONSE_FAIL;
    // otherwise it scans, and values like 5 throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigIndex == swigValue)
      return swigValues[swigValue];
    for (NetworkStatus swigEnum : swigValues)
      if (swigEnum.swigIndex == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + NetworkStatus.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private NetworkStatus() {
    this.swigIndex = SwigValueCounter.count++;
  }

  private final int swigIndex;

  /**
   * The counter sits in a nested class because an enum constructor cannot read the enum's own
   * statics.
   */
  private static class SwigValueCounter {
    private static int count = 0;
  }
}
