/*
 * Wraps a native sensor listener whose single operation, gotData, forwards a SensorData as its
 * native address plus the Java object. With no public constructor or ownership methods, its
 * ownership flag is set once by the protected constructor and read only by delete, which finalize
 * also calls.
 */
package com.norlavik.locator;

public class ISensorProviderListener {
  protected ISensorProviderListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(ISensorProviderListener obj) {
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
        indoorslocatorJNI.delete_ISensorProviderListener(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof ISensorProviderListener)
      return ((ISensorProviderListener) obj).nativePtr == this.nativePtr;
    else
      return false;
  }

  @Override
  public int hashCode() {
    // Truncates the address to an int, which stays consistent with the address-based equals.
    return (int) nativePtr;
  }

  protected transient boolean swigCMemOwn;

  private transient long nativePtr;

  public void gotData(SensorData data) {
    indoorslocatorJNI.ISensorProviderListener_gotData(nativePtr, this, SensorData.getCPtr(data), data);
  }

}
