/*
 * Proxy for a native vector that is freed through indoorstoolkitJNI. Whether this handle owns the
 * vector is set by whoever constructs it, since there is no public constructor.
 */
package com.norlavik.locator;

/**
 * The applications of a logged-in account (std::vector).
 */
public class CppVectorOfApplications {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected CppVectorOfApplications(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(CppVectorOfApplications obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // delete() can be reached from user code and from finalize(). The flag and the zeroed pointer
    // make it free at most once, and synchronized stops the two from racing.
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorstoolkitJNI.delete_CppVectorOfApplications(nativePtr);
      }
      nativePtr = 0;
    }
  }
}
