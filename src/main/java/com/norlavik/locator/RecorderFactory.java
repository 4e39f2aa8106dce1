/*
 * Wraps a native recorder factory by its pointer; delete or finalize frees the native object only
 * when this wrapper owns it.
 */
package com.norlavik.locator;

/**
 * Makes the recorders of a Locator; its location recorders queue their uploads on the NetworkManager.
 */
public class RecorderFactory {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected RecorderFactory(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(RecorderFactory obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object at most once: ownership is cleared before the native call and the
   * pointer is zeroed after it, so later calls and finalize do nothing.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_RecorderFactory(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public RecorderFactory(NetworkManager networkManager) {
    // The NetworkManager is passed both as a pointer and as an object, and the new wrapper owns
    // what the native side makes.
    this(indoorslocatorJNI.new_RecorderFactory(NetworkManager.getCPtr(networkManager), networkManager), true);
  }

  /**
   * Each call makes a new recorder, owned by the caller.
   */
  public LocationRecorder getLocationRecorder() {
    return new LocationRecorder(indoorslocatorJNI.RecorderFactory_getLocationRecorder(nativePtr, this), true);
  }
}
