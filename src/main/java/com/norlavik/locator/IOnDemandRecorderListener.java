/*
 * Wraps a native recorder listener through the toolkit JNI class rather than the locator one. Its
 * public constructor allocates and owns a native object and connects this instance to it.
 * notifyNoRadioData and notifyNoStepsData forward with the address and the Java object. delete,
 * which finalize also calls, frees the native object only while this wrapper owns it.
 */
package com.norlavik.locator;

public class IOnDemandRecorderListener {
  protected IOnDemandRecorderListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(IOnDemandRecorderListener obj) {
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
        indoorstoolkitJNI.delete_IOnDemandRecorderListener(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * Clears ownership first, so the following delete only zeroes the address and leaves the native
   * object in place.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    indoorstoolkitJNI.IOnDemandRecorderListener_change_ownership(this, nativePtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    indoorstoolkitJNI.IOnDemandRecorderListener_change_ownership(this, nativePtr, true);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof IOnDemandRecorderListener)
      return ((IOnDemandRecorderListener) obj).nativePtr == this.nativePtr;
    else
      return false;
  }

  @Override
  public int hashCode() {
    // Keeps the low 32 bits of the address, so equal addresses always hash alike; a deleted
    // wrapper hashes to 0.
    return (int) nativePtr;
  }

  protected transient boolean swigCMemOwn;

  private transient long nativePtr;

  public void notifyNoRadioData() {
    indoorstoolkitJNI.IOnDemandRecorderListener_notifyNoRadioData(nativePtr, this);
  }

  public void notifyNoStepsData() {
    indoorstoolkitJNI.IOnDemandRecorderListener_notifyNoStepsData(nativePtr, this);
  }

  public IOnDemandRecorderListener() {
    this(indoorstoolkitJNI.new_IOnDemandRecorderListener(), true);
    indoorstoolkitJNI.IOnDemandRecorderListener_director_connect(this, nativePtr, swigCMemOwn, true);
  }

}
