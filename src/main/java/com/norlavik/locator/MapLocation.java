/*
 * Wraps a native location record that extends Coordinate3D with x and y errors, a floor error, a
 * timestamp and an accuracy, each read and written through native accessor calls. The wrapper
 * keeps its own address next to the upcast address handed to Coordinate3D. delete frees this level
 * before delegating to the base.
 */
package com.norlavik.locator;

public class MapLocation extends Coordinate3D {
  private transient long nativePtr;

  protected MapLocation(long cPtr, boolean cMemoryOwn) {
    // The base class gets the address converted by MapLocation_SWIGUpcast, while nativePtr keeps
    // the unconverted one that this class's own calls use.
    super(indoorslocatorJNI.MapLocation_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr = cPtr;
  }

  protected static long getCPtr(MapLocation obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        // swigCMemOwn is the inherited flag, and it is cleared before super.delete() runs.
        swigCMemOwn = false;
        indoorslocatorJNI.delete_MapLocation(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MapLocation) {
      return ((MapLocation) o).nativePtr == this.nativePtr;
    }
    else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return (int)this.nativePtr;
  }

  public void setX_error(Distance value) {
    indoorslocatorJNI.MapLocation_x_error_set(nativePtr, this, Distance.getCPtr(value), value);
  }

  public Distance getX_error() {
    long cPtr = indoorslocatorJNI.MapLocation_x_error_get(nativePtr, this);
    // A zero address gives null; otherwise the Distance is built with ownership argument false, so
    // this wrapper is not created as its owner.
    return (cPtr == 0) ? null : new Distance(cPtr, false);
  }

  public void setY_error(Distance value) {
    indoorslocatorJNI.MapLocation_y_error_set(nativePtr, this, Distance.getCPtr(value), value);
  }

  public Distance getY_error() {
    long cPtr = indoorslocatorJNI.MapLocation_y_error_get(nativePtr, this);
    return (cPtr == 0) ? null : new Distance(cPtr, false);
  }

  public void setFloor_error(int value) {
    indoorslocatorJNI.MapLocation_floor_error_set(nativePtr, this, value);
  }

  public int getFloor_error() {
    return indoorslocatorJNI.MapLocation_floor_error_get(nativePtr, this);
  }

  public void setTimestamp(long value) {
    indoorslocatorJNI.MapLocation_timestamp_set(nativePtr, this, value);
  }

  public long getTimestamp() {
    return indoorslocatorJNI.MapLocation_timestamp_get(nativePtr, this);
  }

  public void setAccuracy(Distance value) {
    indoorslocatorJNI.MapLocation_accuracy_set(nativePtr, this, Distance.getCPtr(value), value);
  }

  public Distance getAccuracy() {
    long cPtr = indoorslocatorJNI.MapLocation_accuracy_get(nativePtr, this);
    return (cPtr == 0) ? null : new Distance(cPtr, false);
  }

  public MapLocation() {
    this(indoorslocatorJNI.new_MapLocation__SWIG_0(), true);
  }

  public MapLocation(Distance x_error, Distance y_error, int floor_error, long timestamp, Distance accuracy) {
    // Each Distance is passed both as its address and as the Java object, alongside the plain
    // floor error and timestamp.
    this(indoorslocatorJNI.new_MapLocation__SWIG_1(Distance.getCPtr(x_error), x_error, Distance.getCPtr(y_error), y_error, floor_error, timestamp, Distance.getCPtr(accuracy), accuracy), true);
  }

  public MapLocation(Distance x_error, Distance y_error, int floor_error, long timestamp) {
    this(indoorslocatorJNI.new_MapLocation__SWIG_2(Distance.getCPtr(x_error), x_error, Distance.getCPtr(y_error), y_error, floor_error, timestamp), true);
  }

  public MapLocation(Coordinate3D pos) {
    // Builds a location from an existing Coordinate3D, which is handed over by its address.
    this(indoorslocatorJNI.new_MapLocation__SWIG_3(Coordinate3D.getCPtr(pos), pos), true);
  }

  /**
   * This is an overload, not an override: the compiler picks it only when the argument's static
   * type is MapLocation, and then the native side compares; through an Object reference,
   * equals(Object) compares addresses instead.
   */
  public boolean equals(MapLocation rhs) {
    // A null rhs reaches native code as address 0, because getCPtr maps null to 0.
    return indoorslocatorJNI.MapLocation_equals(nativePtr, this, MapLocation.getCPtr(rhs), rhs);
  }

}
