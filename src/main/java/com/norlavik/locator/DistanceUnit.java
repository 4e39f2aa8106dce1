/*
 * Only mm exists, so its swigValue is 0, which is the value Coordinate3D passes to native code.
 */
package com.norlavik.locator;

/**
 * Unit of the values given to a Coordinate3D.
 */
public enum DistanceUnit {
  mm;

  public final int swigValue() {
    return swigValue;
  }

  private final int swigValue = SwigNext.next++;

  private static class SwigNext {
    private static int next = 0;
  }
}
