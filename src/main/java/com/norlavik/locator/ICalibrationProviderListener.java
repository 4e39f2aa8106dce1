/*
 * Wraps a native calibration listener: notifyFetchDone forwards a calibration id, key and result
 * string, and notifyErrorStatus sends the error status as its integer value. There is no public
 * constructor, so each instance wraps an address passed to the protected one.
 */
package com.norlavik.locator;

public class ICalibrationProviderListener {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;
  
  protected ICalibrationProviderListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }
  
  protected static long getCPtr(ICalibrationProviderListener obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Clears the ownership flag before freeing and then zeroes the pointer, so a repeated call or
   * the later finalize never frees the native object twice.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_ICalibrationProviderListener(nativePtr);
      }
      nativePtr = 0;
    }
  }
  
  public boolean equals(Object other) {
    return (other instanceof ICalibrationProviderListener) ? ((ICalibrationProviderListener)other).nativePtr == nativePtr : false;
  }
  
  public int hashCode() {
    return (int)nativePtr;
  }
  
  public  void notifyFetchDone(String clbId, String key, String resultString) {
    indoorslocatorJNI.ICalibrationProviderListener_notifyFetchDone(nativePtr, this, clbId, key, resultString);
  }
  
  public  void notifyErrorStatus(String clbId, String key, ErrorStatus errorStatus) {
    indoorslocatorJNI.ICalibrationProviderListener_notifyErrorStatus(nativePtr, this, clbId, key, errorStatus.swigValue());
  }
  
}
