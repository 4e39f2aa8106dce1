/*
 * Wraps a native upload monitor built from a NetworkManager. Upload triggering, the pending-upload
 * count and listener registration are forwarded to indoorstoolkitJNI with the stored native
 * address.
 */
package com.norlavik.locator;

public class UploadMonitor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected UploadMonitor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UploadMonitor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorstoolkitJNI.delete_UploadMonitor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof UploadMonitor)
      equal = (((UploadMonitor) obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public UploadMonitor(NetworkManager networkManager) {
    this(indoorstoolkitJNI.new_UploadMonitor(NetworkManager.getCPtr(networkManager), networkManager), true);
  }

  /**
   * Passing this along with the address keeps the wrapper reachable, so finalize cannot release
   * the native monitor while this call runs.
   */
  public long triggerUpload() {
    return indoorstoolkitJNI.UploadMonitor_triggerUpload(swigCPtr, this);
  }

  public long getPendingUploads() {
    return indoorstoolkitJNI.UploadMonitor_getPendingUploads(swigCPtr, this);
  }

  /**
   * Sends both the listener's native address and the Java listener. A null listener is sent as
   * address 0 through getCPtr.
   */
  public void setListener(IUploadMonitorListener listener) {
    indoorstoolkitJNI.UploadMonitor_setListener(swigCPtr, this, IUploadMonitorListener.getCPtr(listener), listener);
  }

}
