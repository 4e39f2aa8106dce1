/*
 * Exposes a native clock through a Java handle: each call crosses JNI to read the current time in
 * milliseconds or nanoseconds, or the clock's name, and nothing is cached on the Java side.
 */
package com.norlavik.locator;

public class IClock {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;
  
  protected IClock(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }
  
  protected static long getCPtr(IClock obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Once the pointer is zero, further calls and the finalize that follows do nothing.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_IClock(nativePtr);
      }
      nativePtr = 0;
    }
  }
  
  public boolean equals(Object other) {
    return (other instanceof IClock) ? ((IClock)other).nativePtr == nativePtr : false;
  }
  
  public int hashCode() {
    return (int)nativePtr;
  }
  
  /**
   * Returned as BigInteger, so callers compare readings with compareTo rather than ==.
   */
  public  java.math.BigInteger nowInMilliseconds() {
    return indoorslocatorJNI.IClock_nowInMilliseconds(nativePtr, this);
  }
  
  public  java.math.BigInteger nowInNanoseconds() {
    return indoorslocatorJNI.IClock_nowInNanoseconds(nativePtr, this);
  }
  
  public  String getClockName() {
    return indoorslocatorJNI.IClock_getClockName(nativePtr, this);
  }
  
}
