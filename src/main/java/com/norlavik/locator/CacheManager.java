/*
 * Native cache proxy with two pointers. The base ICacheManager keeps the upcast address and this
 * class keeps the derived one. Both read the single swigCMemOwn flag inherited from the base.
 */
package com.norlavik.locator;

/**
 * The core's cache in a directory of the device. It serves both the InputManager (as an
 * ICacheManager) and the Locator; recordings are written below its directory.
 */
public class CacheManager extends ICacheManager {
  private transient long nativePtr;

  protected CacheManager(long cPtr, boolean cMemoryOwn) {
    // The upcast address can differ from cPtr, so the base receives its own converted pointer.
    super(indoorslocatorJNI.CacheManager_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr = cPtr;
  }

  protected static long getCPtr(CacheManager obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears the shared ownership flag before super.delete(), so the base only zeroes its pointer.
   */
  public synchronized void delete() {
    // Freeing through the derived pointer deletes the object as a CacheManager. A second delete()
    // finds both pointers at 0 and does nothing.
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_CacheManager(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  public CacheManager(String directory) {
    // The new native cache is owned, so delete() or finalization frees it.
    this(indoorslocatorJNI.new_CacheManager(directory), true);
  }
}
