/*
 * Wraps a native location update holding a 3D coordinate, a timestamp, zone changes, an accuracy
 * and a validity flag. The public constructors create owned native objects. Each getter either
 * returns a primitive or wraps the returned pointer in an owning Distance or CppVectorOfStrings.
 */
package com.norlavik.locator;

public class LocationUpdate {
  private transient long nativePointer;
  protected transient boolean swigCMemOwn;
  
  protected LocationUpdate(long native_pointer, boolean memory_owned) {
    this.swigCMemOwn = memory_owned;
    nativePointer = native_pointer;
  }

  protected static long getCPtr(LocationUpdate obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  public LocationUpdate(Coordinate3D var_coord, long var_timestamp, ZoneUpdate var_zones, double var_accuracy, boolean var_validPosition) {
    this(indoorslocatorJNI.new_LocationUpdate__SWIG_0(Coordinate3D.getCPtr(var_coord), var_coord, var_timestamp, ZoneUpdate.getCPtr(var_zones), var_zones, var_accuracy, var_validPosition), true);
  }

  /**
   * Omits accuracy, selecting the second native constructor.
   */
  public LocationUpdate(Coordinate3D var_coord, long var_timestamp, ZoneUpdate var_zones, boolean var_validPosition) {
    this(indoorslocatorJNI.new_LocationUpdate__SWIG_1(Coordinate3D.getCPtr(var_coord), var_coord, var_timestamp, ZoneUpdate.getCPtr(var_zones), var_zones, var_validPosition), true);
  }

  /**
   * Copy constructor: the other update is passed by pointer, and a null one arrives as 0.
   */
  public LocationUpdate(LocationUpdate var_other) {
    this(indoorslocatorJNI.new_LocationUpdate__SWIG_2(LocationUpdate.getCPtr(var_other), var_other), true);
  }

  public Distance getX() {
    // Each call makes a new owning Distance, so every returned object frees its own native memory
    // when deleted or finalized.
    return new Distance(indoorslocatorJNI.LocationUpdate_getX(nativePointer, this), true);
  }

  public Distance getY() {
    return new Distance(indoorslocatorJNI.LocationUpdate_getY(nativePointer, this), true);
  }

  public int getFloor() {
    return indoorslocatorJNI.LocationUpdate_getFloor(nativePointer, this);
  }

  public double getAccuracy() {
    return indoorslocatorJNI.LocationUpdate_getAccuracy(nativePointer, this);
  }

  public long getTimestamp() {
    return indoorslocatorJNI.LocationUpdate_getTimestamp(nativePointer, this);
  }

  public CppVectorOfStrings getNewZones() {
    // Like getX, each zone list is a new owning wrapper; the three zone getters are separate
    // native calls, so three calls yield three wrappers.
    return new CppVectorOfStrings(indoorslocatorJNI.LocationUpdate_getNewZones(nativePointer, this), true);
  }

  public CppVectorOfStrings getCurrentZones() {
    return new CppVectorOfStrings(indoorslocatorJNI.LocationUpdate_getCurrentZones(nativePointer, this), true);
  }

  public CppVectorOfStrings getLeftZones() {
    return new CppVectorOfStrings(indoorslocatorJNI.LocationUpdate_getLeftZones(nativePointer, this), true);
  }

  public boolean isValidPosition() {
    return indoorslocatorJNI.LocationUpdate_isValidPosition(nativePointer, this);
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(nativePointer != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        // Frees the native update only when owned; all three public constructors pass true.
        indoorslocatorJNI.delete_LocationUpdate(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public boolean equals(Object O) {
    if(O instanceof LocationUpdate) {
      return ((LocationUpdate)O).nativePointer == nativePointer; 
    } else {
      return false;
    }
  }

  public int hashCode() {
    return (int)nativePointer;
  }
}
