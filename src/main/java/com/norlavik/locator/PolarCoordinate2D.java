/*
 * Wraps a native polar coordinate made of a Distance radius and a double angle, both read and
 * written through native accessors. It can convert itself into a Coordinate2D that the caller
 * supplies.
 */
package com.norlavik.locator;

public class PolarCoordinate2D {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected PolarCoordinate2D(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(PolarCoordinate2D obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_PolarCoordinate2D(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof PolarCoordinate2D) {
      return ((PolarCoordinate2D) o).nativePtr == this.nativePtr;
    }
    else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return (int)this.nativePtr;
  }

  public void setRadius(Distance value) {
    indoorslocatorJNI.PolarCoordinate2D_radius_set(nativePtr, this, Distance.getCPtr(value), value);
  }

  public Distance getRadius() {
    long cPtr = indoorslocatorJNI.PolarCoordinate2D_radius_get(nativePtr, this);
    // A zero address gives null; a non-zero one is wrapped with ownership argument false, so this
    // wrapper is not created as an owner.
    return (cPtr == 0) ? null : new Distance(cPtr, false);
  }

  public void setAngle(double value) {
    indoorslocatorJNI.PolarCoordinate2D_angle_set(nativePtr, this, value);
  }

  public double getAngle() {
    return indoorslocatorJNI.PolarCoordinate2D_angle_get(nativePtr, this);
  }

  public PolarCoordinate2D() {
    this(indoorslocatorJNI.new_PolarCoordinate2D__SWIG_0(), true);
  }

  public PolarCoordinate2D(Distance r, double a) {
    // The radius goes in as its address plus the object, and the angle goes in as an unchanged
    // double.
    this(indoorslocatorJNI.new_PolarCoordinate2D__SWIG_1(Distance.getCPtr(r), r, a), true);
  }

  /**
   * Returns nothing: the caller creates the Coordinate2D, which is handed to native code by
   * address, so it must exist before the call.
   */
  public void toCartesianCoordinate(Coordinate2D coord) {
    indoorslocatorJNI.PolarCoordinate2D_toCartesianCoordinate(nativePtr, this, Coordinate2D.getCPtr(coord), coord);
  }

}
