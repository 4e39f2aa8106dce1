/*
 * Wraps a native listener that receives location results and status from a provider.
 * updateLocation has one overload for GlobalLocation and one for MapLocation, each bound to its
 * own native entry, and notifyLocationStatus passes the status as its integer value. There is no
 * public constructor, so instances wrap addresses given to the protected one.
 */
package com.norlavik.locator;

public class ILocationProviderListener {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;
  
  protected ILocationProviderListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }
  
  protected static long getCPtr(ILocationProviderListener obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_ILocationProviderListener(nativePtr);
      }
      nativePtr = 0;
    }
  }
  
  public boolean equals(Object other) {
    return (other instanceof ILocationProviderListener) ? ((ILocationProviderListener)other).nativePtr == nativePtr : false;
  }
  
  public int hashCode() {
    return (int)nativePtr;
  }
  
  /**
   * The overload is chosen by the argument's static type, so a bare null literal needs a cast to
   * compile.
   */
  public  void updateLocation(GlobalLocation result) {
    indoorslocatorJNI.ILocationProviderListener_updateLocation__SWIG_0(nativePtr, this, GlobalLocation.getCPtr(result), result);
  }
  
  public  void updateLocation(MapLocation result) {
    indoorslocatorJNI.ILocationProviderListener_updateLocation__SWIG_1(nativePtr, this, MapLocation.getCPtr(result), result);
  }
  
  public  void notifyLocationStatus(LocationStatus status) {
    indoorslocatorJNI.ILocationProviderListener_notifyLocationStatus(nativePtr, this, status.swigValue());
  }
  
}
