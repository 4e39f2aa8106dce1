/*
 * Maps radio priorities to the integers passed to and from native code: the constants get 0, 1 and
 * 2 in declaration order, and swigToEnum reverses the mapping.
 */
package com.norlavik.locator;

public enum RadioPriority {
  RADIO_PRIORITY_OFF,
  RADIO_PRIORITY_NORMAL,
  RADIO_PRIORITY_HIGH;

  public final int swigValue() {
    return swigIndex;
  }

  public static RadioPriority swigToEnum(int swigValue) {
    RadioPriority[] swigValues = RadioPriority.class.getEnumConstants();
    // Direct lookup when the value equals the position, so 2 gives RADIO_PRIORITY_HIGH; otherwise
    // it scans, and values like 3 throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigIndex == swigValue)
      return swigValues[swigValue];
    for (RadioPriority swigEnum : swigValues)
      if (swigEnum.swigIndex == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + RadioPriority.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private RadioPriority() {
    this.swigIndex = SwigValueCounter.count++;
  }

  private final int swigIndex;

  /**
   * The counter is kept outside the enum because enum constructors cannot read its own statics.
   */
  private static class SwigValueCounter {
    private static int count = 0;
  }
}
