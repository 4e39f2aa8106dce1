/*
 * Wraps a native upload-monitor listener through the toolkit JNI class. startedUpload and
 * finishedUpload forward a track id, plus a success flag for finishedUpload, together with the
 * address and the Java object. The public constructor creates an owned native object and connects
 * this instance to it. swigReleaseOwnership and swigTakeOwnership move responsibility for freeing
 * it between Java and native code.
 */
package com.norlavik.locator;

public class IUploadMonitorListener {
  protected IUploadMonitorListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(IUploadMonitorListener obj) {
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
        indoorstoolkitJNI.delete_IUploadMonitorListener(nativePtr);
      }
      nativePtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    indoorstoolkitJNI.IUploadMonitorListener_change_ownership(this, nativePtr, false);
  }

  /**
   * Sets the Java flag before telling native code, so from then on delete and finalize will free
   * the native object.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    indoorstoolkitJNI.IUploadMonitorListener_change_ownership(this, nativePtr, true);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof IUploadMonitorListener)
      return ((IUploadMonitorListener) obj).nativePtr == this.nativePtr;
    else
      return false;
  }

  @Override
  public int hashCode() {
    return (int) nativePtr;
  }

  protected transient boolean swigCMemOwn;

  private transient long nativePtr;

  public void startedUpload(long trackId) {
    indoorstoolkitJNI.IUploadMonitorListener_startedUpload(nativePtr, this, trackId);
  }

  public void finishedUpload(long trackId, boolean successful) {
    indoorstoolkitJNI.IUploadMonitorListener_finishedUpload(nativePtr, this, trackId, successful);
  }

  public IUploadMonitorListener() {
    this(indoorstoolkitJNI.new_IUploadMonitorListener(), true);
    indoorstoolkitJNI.IUploadMonitorListener_director_connect(this, nativePtr, swigCMemOwn, true);
  }

}
