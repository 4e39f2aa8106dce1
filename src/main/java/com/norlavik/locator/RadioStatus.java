/*
 * Status codes of radio-provider calls, each with an int swigValue that swigToEnum maps back to
 * its constant.
 */
package com.norlavik.locator;

/**
 * Result of the radio-provider calls.
 */
public enum RadioStatus {
  RADIO_OK,
  RADIO_FAIL_NOT_INITIALIZED,
  RADIO_FAIL_PERMANENT,
  RADIO_FAIL_ILLEGAL_PARAMETER,
  RADIO_FAIL_NO_SUCH_RADIO;

  public final int swigValue() {
    return swigValue;
  }

  public static RadioStatus swigToEnum(int swigValue) {
    RadioStatus[] swigValues = RadioStatus.class.getEnumConstants();
    // Values are numbered 0 to 4 in declaration order, so value n is normally found at index n;
    // the loop and the exception only handle other numberings or out-of-range input such as 7.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (RadioStatus swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + RadioStatus.class + " with value " + swigValue);
  }

  private final int swigValue = SwigNext.next++;

  private static class SwigNext {
    private static int next = 0;
  }
}
