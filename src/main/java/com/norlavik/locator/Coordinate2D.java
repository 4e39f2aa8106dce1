/*
 * Non-owning handle that stores only the point's native address and never frees it.
 */
package com.norlavik.locator;

/**
 * A point on the map plane, in millimetres.
 */
public class Coordinate2D {
  private transient long nativePtr;

  protected Coordinate2D(long cPtr, boolean cMemoryOwn) {
    nativePtr = cPtr;
  }

  protected static long getCPtr(Coordinate2D obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
}
