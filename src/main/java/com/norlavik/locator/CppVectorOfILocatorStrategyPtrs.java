/*
 * Proxy for a native vector of strategy pointers. There is no public constructor, so ownership
 * comes from the creator's cMemoryOwn.
 */
package com.norlavik.locator;

/**
 * The strategies a Locator runs (std::vector of strategy pointers).
 */
public class CppVectorOfILocatorStrategyPtrs {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected CppVectorOfILocatorStrategyPtrs(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(CppVectorOfILocatorStrategyPtrs obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees only the vector when owned. A second call finds nativePtr at 0 and returns.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_CppVectorOfILocatorStrategyPtrs(nativePtr);
      }
      nativePtr = 0;
    }
  }
}
