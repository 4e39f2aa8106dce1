/*
 * Base proxy whose swigCMemOwn is shared with CacheManager. It has no finalize of its own, so
 * freeing goes through delete() here or the subclass's finalize().
 */
package com.norlavik.locator;

/**
 * The cache the InputManager keeps its data in. CacheManager is the one the core provides.
 */
public class ICacheManager {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected ICacheManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(ICacheManager obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Called last by CacheManager.delete(). By then the flag is false, so this call only zeroes the
   * base pointer.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_ICacheManager(nativePtr);
      }
      nativePtr = 0;
    }
  }
}
