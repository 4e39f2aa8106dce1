/*
 * Proxy for a native location fix whose fields are read and written one at a time through
 * indoorslocatorJNI. No value is cached in Java, so every getter reads the native struct. The
 * no-argument constructor creates and owns a fresh fix, which callers fill with the setters before
 * passing it on.
 */
package com.norlavik.locator;

/**
 * A fix of the OS location: latitude and longitude in degrees, accuracy, altitude, speed, heading in radians and the time in milliseconds.
 */
public class GlobalLocation {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected GlobalLocation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(GlobalLocation obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees only when owned, then zeroes the pointer, so later calls to delete() do nothing.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_GlobalLocation(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void setAccuracy(double value) {
    indoorslocatorJNI.GlobalLocation_accuracy_set(nativePtr, this, value);
  }

  public double getAccuracy() {
    return indoorslocatorJNI.GlobalLocation_accuracy_get(nativePtr, this);
  }

  public void setAltitude(double value) {
    indoorslocatorJNI.GlobalLocation_altitude_set(nativePtr, this, value);
  }

  public void setSpeed(double value) {
    indoorslocatorJNI.GlobalLocation_speed_set(nativePtr, this, value);
  }

  /**
   * Radians. A heading of 90 degrees is set as Math.toRadians(90), about 1.571.
   */
  public void setHeading(double value) {
    indoorslocatorJNI.GlobalLocation_heading_set(nativePtr, this, value);
  }

  public double getHeading() {
    return indoorslocatorJNI.GlobalLocation_heading_get(nativePtr, this);
  }

  /**
   * Latitude in degrees; north is positive.
   */
  public void setLatpos(double value) {
    indoorslocatorJNI.GlobalLocation_latpos_set(nativePtr, this, value);
  }

  public double getLatpos() {
    return indoorslocatorJNI.GlobalLocation_latpos_get(nativePtr, this);
  }

  public void setLongpos(double value) {
    indoorslocatorJNI.GlobalLocation_longpos_set(nativePtr, this, value);
  }

  public double getLongpos() {
    return indoorslocatorJNI.GlobalLocation_longpos_get(nativePtr, this);
  }

  /**
   * Milliseconds, so one second later means a value 1000 higher.
   */
  public void setTimestamp(long value) {
    indoorslocatorJNI.GlobalLocation_timestamp_set(nativePtr, this, value);
  }

  /**
   * Owns the new fix. Until a field is set it holds the value given by the native constructor.
   */
  public GlobalLocation() {
    this(indoorslocatorJNI.new_GlobalLocation(), true);
  }
}
