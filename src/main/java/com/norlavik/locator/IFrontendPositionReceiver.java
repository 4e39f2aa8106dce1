/*
 * Lets Java receive position output from native code. A subclass built with the public constructor
 * owns a new native receiver that is connected to it. onStart, onUpdate and onStop forward to that
 * native object. Ownership can be moved between the two sides, and delete frees the native
 * receiver only while this wrapper owns it.
 */
package com.norlavik.locator;

public class IFrontendPositionReceiver {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;
  
  protected IFrontendPositionReceiver(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }
  
  protected static long getCPtr(IFrontendPositionReceiver obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_IFrontendPositionReceiver(nativePtr);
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
    indoorslocatorJNI.IFrontendPositionReceiver_change_ownership(this, nativePtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    indoorslocatorJNI.IFrontendPositionReceiver_change_ownership(this, nativePtr, true);
  }
  
  public boolean equals(Object other) {
    return (other instanceof IFrontendPositionReceiver) ? ((IFrontendPositionReceiver)other).nativePtr == nativePtr : false;
  }
  
  public int hashCode() {
    return (int)nativePtr;
  }
  
  public  void onStart() {
    indoorslocatorJNI.IFrontendPositionReceiver_onStart(nativePtr, this);
  }
  
  /**
   * The coordinate's native address is passed along with the Java object, and a null coordinate
   * passes address 0; first and second go through unchanged.
   */
  public  void onUpdate(Coordinate2D coordinate, int first, int second) {
    indoorslocatorJNI.IFrontendPositionReceiver_onUpdate(nativePtr, this, Coordinate2D.getCPtr(coordinate), coordinate, first, second);
  }
  
  public  void onStop() {
    indoorslocatorJNI.IFrontendPositionReceiver_onStop(nativePtr, this);
  }
  
  /**
   * The owning native object must exist before the connect call, which is why this() runs first
   * and the connect uses the freshly set nativePtr.
   */
  public IFrontendPositionReceiver() {
    this(indoorslocatorJNI.new_IFrontendPositionReceiver(), true);
    indoorslocatorJNI.IFrontendPositionReceiver_director_connect(this, nativePtr, swigCMemOwn, true);
  }
  
}
