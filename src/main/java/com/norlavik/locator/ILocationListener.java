/*
 * Java-side listener for location updates from native code. The public constructor creates and
 * owns a native listener and connects it to this object, and update passes a LocationUpdate to the
 * native object by address. The ownership methods let native code take over the listener's
 * lifetime, after which delete and finalize only clear the pointer.
 */
package com.norlavik.locator;

public class ILocationListener {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;
  
  protected ILocationListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }
  
  protected static long getCPtr(ILocationListener obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_ILocationListener(nativePtr);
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
    indoorslocatorJNI.ILocationListener_change_ownership(this, nativePtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    indoorslocatorJNI.ILocationListener_change_ownership(this, nativePtr, true);
  }
  
  public boolean equals(Object other) {
    return (other instanceof ILocationListener) ? ((ILocationListener)other).nativePtr == nativePtr : false;
  }
  
  public int hashCode() {
    return (int)nativePtr;
  }
  
  /**
   * A null update reaches native code as address 0, since getCPtr maps null to zero.
   */
  public  void update(LocationUpdate update) {
    indoorslocatorJNI.ILocationListener_update(nativePtr, this, LocationUpdate.getCPtr(update), update);
  }
  
  public ILocationListener() {
    this(indoorslocatorJNI.new_ILocationListener(), true);
    indoorslocatorJNI.ILocationListener_director_connect(this, nativePtr, swigCMemOwn, true);
  }
  
}
