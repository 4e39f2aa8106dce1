/*
 * Maps login outcomes to the integers passed to and from native code: the constants get 0, 1 and 2
 * in declaration order, and swigToEnum turns an integer back into a constant.
 */
package com.norlavik.locator;

public enum LoginResult {
  LOGIN_SUCCESS,
  LOGIN_FAILED,
  REQUEST_FAILED;

  public final int swigValue() {
    return swigIndex;
  }

  public static LoginResult swigToEnum(int swigValue) {
    LoginResult[] swigValues = LoginResult.class.getEnumConstants();
    // The fast path applies when the value equals the position, so 1 gives LOGIN_FAILED; otherwise
    // it scans, and values like 3 or -1 throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigIndex == swigValue)
      return swigValues[swigValue];
    for (LoginResult swigEnum : swigValues)
      if (swigEnum.swigIndex == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + LoginResult.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private LoginResult() {
    this.swigIndex = SwigValueCounter.count++;
  }

  private final int swigIndex;

  /**
   * The counter lives outside the enum because an enum constructor may not read the enum's own
   * static fields.
   */
  private static class SwigValueCounter {
    private static int count = 0;
  }
}
