/*
 * Wraps a native location provider whose methods control operating-system localization and a set
 * of provider listeners. Each call forwards to native code and turns the returned integer into a
 * LocationStatus, while the accuracy argument goes the other way as its integer value. A subclass
 * built with the public constructor owns a connected native object, and the ownership methods move
 * the responsibility for freeing it.
 */
package com.norlavik.locator;

public class ILocationProvider {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;
  
  protected ILocationProvider(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }
  
  protected static long getCPtr(ILocationProvider obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_ILocationProvider(nativePtr);
      }
      nativePtr = 0;
    }
  }
  
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    indoorslocatorJNI.ILocationProvider_change_ownership(this, nativePtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    indoorslocatorJNI.ILocationProvider_change_ownership(this, nativePtr, true);
  }
  
  public boolean equals(Object other) {
    return (other instanceof ILocationProvider) ? ((ILocationProvider)other).nativePtr == nativePtr : false;
  }
  
  public int hashCode() {
    return (int)nativePtr;
  }
  
  /**
   * Failures come back as a LocationStatus value, not as an exception.
   */
  public  LocationStatus initialize() {
    return LocationStatus.swigToEnum(indoorslocatorJNI.ILocationProvider_initialize(nativePtr, this));
  }
  
  /**
   * accuracy must be non-null, because swigValue is called on it before the native call.
   */
  public  LocationStatus enableOSLocalization(LocationAccuracy accuracy) {
    return LocationStatus.swigToEnum(indoorslocatorJNI.ILocationProvider_enableOSLocalization(nativePtr, this, accuracy.swigValue()));
  }
  
  public  LocationStatus disableOSLocalization() {
    return LocationStatus.swigToEnum(indoorslocatorJNI.ILocationProvider_disableOSLocalization(nativePtr, this));
  }
  
  public  boolean isOSLocalizationEnabled() {
    return indoorslocatorJNI.ILocationProvider_isOSLocalizationEnabled(nativePtr, this);
  }
  
  public  boolean isOSLocalizationAvailable() {
    return indoorslocatorJNI.ILocationProvider_isOSLocalizationAvailable(nativePtr, this);
  }
  
  /**
   * Only the listener's native address and the wrapper cross over, and a null listener passes 0.
   * deregisterListener passes the address the same way, and wrappers that are equal under equals
   * share that address.
   */
  public  LocationStatus registerListener(ILocationProviderListener listener) {
    return LocationStatus.swigToEnum(indoorslocatorJNI.ILocationProvider_registerListener(nativePtr, this, ILocationProviderListener.getCPtr(listener), listener));
  }
  
  public  LocationStatus deregisterListener(ILocationProviderListener listener) {
    return LocationStatus.swigToEnum(indoorslocatorJNI.ILocationProvider_deregisterListener(nativePtr, this, ILocationProviderListener.getCPtr(listener), listener));
  }
  
  /**
   * Creates an owned native provider, then connects it to this object so the native side is tied
   * to this Java instance.
   */
  public ILocationProvider() {
    this(indoorslocatorJNI.new_ILocationProvider(), true);
    indoorslocatorJNI.ILocationProvider_director_connect(this, nativePtr, swigCMemOwn, true);
  }
  
}
