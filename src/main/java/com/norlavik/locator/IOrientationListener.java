/*
 * Wraps a native orientation listener: onOrientationChange passes azimuth and pitch to native code
 * unchanged, together with the address and the Java object. The public constructor creates an
 * owned native object and connects this instance to it. From then on, the ownership methods and
 * delete decide when it is freed.
 */
package com.norlavik.locator;

public class IOrientationListener {
  protected IOrientationListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(IOrientationListener obj) {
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
        indoorslocatorJNI.delete_IOrientationListener(nativePtr);
      }
      nativePtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Tells native code through change_ownership that Java no longer owns the object; after this,
   * delete and finalize leave the native object alive.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    indoorslocatorJNI.IOrientationListener_change_ownership(this, nativePtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    indoorslocatorJNI.IOrientationListener_change_ownership(this, nativePtr, true);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof IOrientationListener)
      return ((IOrientationListener) obj).nativePtr == this.nativePtr;
    else
      return false;
  }

  @Override
  public int hashCode() {
    return (int) nativePtr;
  }

  protected transient boolean swigCMemOwn;

  private transient long nativePtr;

  public void onOrientationChange(double azimuth, double pitch) {
    indoorslocatorJNI.IOrientationListener_onOrientationChange(nativePtr, this, azimuth, pitch);
  }

  public IOrientationListener() {
    this(indoorslocatorJNI.new_IOrientationListener(), true);
    indoorslocatorJNI.IOrientationListener_director_connect(this, nativePtr, swigCMemOwn, true);
  }

}
