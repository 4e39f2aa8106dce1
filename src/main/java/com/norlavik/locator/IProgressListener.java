/*
 * Wraps a native progress listener whose only operation, onProgressUpdate, forwards two byte
 * counts with the address and the Java object. It has no public constructor and no ownership
 * methods, so ownership is fixed by the protected constructor.
 */
package com.norlavik.locator;

public class IProgressListener {
  protected IProgressListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(IProgressListener obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only when the wrapper was created with ownership; otherwise it just
   * zeroes the address.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_IProgressListener(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof IProgressListener)
      return ((IProgressListener) obj).nativePtr == this.nativePtr;
    else
      return false;
  }

  @Override
  public int hashCode() {
    return (int) nativePtr;
  }

  protected transient boolean swigCMemOwn;

  private transient long nativePtr;

  public void onProgressUpdate(long uploadBytesNow, long uploadBytesTotal) {
    indoorslocatorJNI.IProgressListener_onProgressUpdate(nativePtr, this, uploadBytesNow, uploadBytesTotal);
  }

}
