/*
 * Wraps a native loop-finished listener by its address. The public constructor creates and
 * connects the native object, onLoopFinished forwards to native code, and delete, finalize and the
 * ownership calls decide whether the native object is freed.
 */
package com.norlavik.locator;

public class LoopFinishedListener {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected LoopFinishedListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(LoopFinishedListener obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears the flag before freeing and zeroes the address afterwards, so a repeat call, such as a
   * later finalize, frees nothing twice.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_LoopFinishedListener(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * Ownership is dropped first, so delete only forgets the address.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    indoorslocatorJNI.LoopFinishedListener_change_ownership(this, nativePtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    indoorslocatorJNI.LoopFinishedListener_change_ownership(this, nativePtr, true);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof LoopFinishedListener) {
      return ((LoopFinishedListener) o).nativePtr == this.nativePtr;
    }
    else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Keeps the low 32 bits of the address, so equal addresses give equal hashes, matching equals.
    return (int)this.nativePtr;
  }

  public void onLoopFinished() {
    indoorslocatorJNI.LoopFinishedListener_onLoopFinished(nativePtr, this);
  }

  public LoopFinishedListener() {
    this(indoorslocatorJNI.new_LoopFinishedListener(), true);
    // Runs after this(...) so that nativePtr and swigCMemOwn are already set when they are handed
    // to the native connect call.
    indoorslocatorJNI.LoopFinishedListener_director_connect(this, nativePtr, swigCMemOwn, true);
  }

}
