/*
 * Native position proxy. The public constructor creates and owns a point, which is freed by
 * delete() or by finalization.
 */
package com.norlavik.locator;

/**
 * A position: x and y on the map plane, z the floor level. Base of MapLocation, which shares its
 * swigCMemOwn flag.
 */
public class Coordinate3D {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected Coordinate3D(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(Coordinate3D obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Zeroing nativePtr afterwards makes repeated delete() calls, including the one from
    // finalize(), do nothing.
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_Coordinate3D(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * x and y are given in unit; z is the floor level.
   */
  public Coordinate3D(double x, double y, int z, DistanceUnit unit) {
    // For example, Coordinate3D(1500, 2000, 1, DistanceUnit.mm) is 1.5 m by 2 m on level 1. The
    // unit crosses as its swigValue.
    this(indoorslocatorJNI.new_Coordinate3D(x, y, z, unit.swigValue()), true);
  }
}
