/*
 * Lets Java code act as a native context listener. The public constructor creates a native object
 * owned by this wrapper and connects it to this Java object. After that, update reports which
 * context type changed and whether all orientations and location observations are present.
 * Ownership can be handed to the native side or taken back, and delete frees the native object
 * only while this wrapper owns it.
 */
package com.norlavik.locator;

public class IContextListener {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;
  
  protected IContextListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }
  
  protected static long getCPtr(IContextListener obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_IContextListener(nativePtr);
      }
      nativePtr = 0;
    }
  }
  
  /**
   * Drops ownership first, so the following delete only zeroes the pointer and leaves the native
   * object alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    indoorslocatorJNI.IContextListener_change_ownership(this, nativePtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    indoorslocatorJNI.IContextListener_change_ownership(this, nativePtr, true);
  }
  
  public boolean equals(Object other) {
    return (other instanceof IContextListener) ? ((IContextListener)other).nativePtr == nativePtr : false;
  }
  
  public int hashCode() {
    return (int)nativePtr;
  }
  
  public  void update(ContextType changedType, boolean haveAllOrientations, boolean haveAllLocationObservations) {
    indoorslocatorJNI.IContextListener_update(nativePtr, this, changedType.swigValue(), haveAllOrientations, haveAllLocationObservations);
  }
  
  public IContextListener() {
    this(indoorslocatorJNI.new_IContextListener(), true);
    indoorslocatorJNI.IContextListener_director_connect(this, nativePtr, swigCMemOwn, true);
  }
  
}
