/*
 * Proxy for a native string vector. It is read by index, with bounds from size(), and freed once
 * through delete() or finalize().
 */
package com.norlavik.locator;

/**
 * A list of zone names (std::vector<std::string>).
 */
public class CppVectorOfStrings {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected CppVectorOfStrings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(CppVectorOfStrings obj) {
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
        indoorslocatorJNI.delete_CppVectorOfStrings(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public long size() {
    // Returns long while get takes int, so loop with an int index below size(). Entries past
    // Integer.MAX_VALUE cannot be reached.
    return indoorslocatorJNI.CppVectorOfStrings_size(nativePtr, this);
  }

  public String get(int i) {
    return indoorslocatorJNI.CppVectorOfStrings_get(nativePtr, this, i);
  }
}
