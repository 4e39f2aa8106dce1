/*
 * Holds a native locator strategy only as an opaque handle: it offers no operations beyond freeing
 * the object when owned and comparing or hashing by native address, and it can be created only
 * from an existing address through the protected constructor.
 */
package com.norlavik.locator;

public class ILocatorStrategy {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;
  
  protected ILocatorStrategy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }
  
  protected static long getCPtr(ILocatorStrategy obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_ILocatorStrategy(nativePtr);
      }
      nativePtr = 0;
    }
  }
  
  public boolean equals(Object other) {
    return (other instanceof ILocatorStrategy) ? ((ILocatorStrategy)other).nativePtr == nativePtr : false;
  }
  
  public int hashCode() {
    return (int)nativePtr;
  }
  
}
