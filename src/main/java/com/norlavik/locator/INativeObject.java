/*
 * Base wrapper for native objects: it keeps the native address and an ownership flag, frees the
 * object in delete when it owns it, and compares by address. destroy calls the native destroy
 * without touching either Java field.
 */
package com.norlavik.locator;

public class INativeObject {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;
  
  protected INativeObject(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }
  
  protected static long getCPtr(INativeObject obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_INativeObject(nativePtr);
      }
      nativePtr = 0;
    }
  }
  
  public boolean equals(Object other) {
    return (other instanceof INativeObject) ? ((INativeObject)other).nativePtr == nativePtr : false;
  }
  
  public int hashCode() {
    return (int)nativePtr;
  }
  
  public  void destroy() {
    indoorslocatorJNI.INativeObject_destroy(nativePtr, this);
  }
  
  /**
   * Creates and owns a new native object; unlike the listener types, no connect step follows.
   */
  public INativeObject() {
    this(indoorslocatorJNI.new_INativeObject(), true);
  }
  
}
