/*
 * Has no constants; any constant added here would be numbered from 0 in declaration order by the
 * SwigNext counter.
 */
package com.norlavik.locator;

/**
 * Kind of hardware sensor.
 */
public enum SensorType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  private final int swigValue = SwigNext.next++;

  private static class SwigNext {
    private static int next = 0;
  }
}
