/*
 * Proxy of a native length, owned or borrowed as cMemoryOwn says. mm() reads it in millimetres, so
 * 1.5 m gives 1500.0.
 */
package com.norlavik.locator;

/**
 * A length.
 */
public class Distance {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected Distance(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(Distance obj) {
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
        indoorslocatorJNI.delete_Distance(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public double mm() {
    return indoorslocatorJNI.Distance_mm(nativePtr, this);
  }
}
