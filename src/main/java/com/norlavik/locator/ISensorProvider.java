/*
 * Wraps a native sensor provider. initialize receives the listener and removeListener detaches it.
 * enableSensor and disableSensor switch one SensorType at a time, passed as its integer swigValue,
 * and disableAllSensors switches every sensor off. Each of these returns a SensorStatus rebuilt
 * from the native integer by swigToEnum, while hasSensor returns the native boolean directly. The
 * public constructor creates an owned native object and connects this instance to it.
 */
package com.norlavik.locator;

public class ISensorProvider {
  protected ISensorProvider(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(ISensorProvider obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Only an owned object is freed, but the address is zeroed either way, so any later call sends
   * address 0.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_ISensorProvider(nativePtr);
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
    indoorslocatorJNI.ISensorProvider_change_ownership(this, nativePtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    indoorslocatorJNI.ISensorProvider_change_ownership(this, nativePtr, true);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof ISensorProvider)
      return ((ISensorProvider) obj).nativePtr == this.nativePtr;
    else
      return false;
  }

  @Override
  public int hashCode() {
    return (int) nativePtr;
  }

  protected transient boolean swigCMemOwn;

  private transient long nativePtr;

  public SensorStatus initialize(ISensorProviderListener l) {
    // A null listener reaches native code as address 0.
    return SensorStatus.swigToEnum(indoorslocatorJNI.ISensorProvider_initialize(nativePtr, this, ISensorProviderListener.getCPtr(l), l));
  }

  public SensorStatus enableSensor(SensorType sType, int samplingRate, int maxReportingLatencyUs) {
    // samplingRate and maxReportingLatencyUs are passed on without any Java-side check. A null
    // sType throws NullPointerException before the call.
    return SensorStatus.swigToEnum(indoorslocatorJNI.ISensorProvider_enableSensor(nativePtr, this, sType.swigValue(), samplingRate, maxReportingLatencyUs));
  }

  public SensorStatus removeListener(ISensorProviderListener l) {
    return SensorStatus.swigToEnum(indoorslocatorJNI.ISensorProvider_removeListener(nativePtr, this, ISensorProviderListener.getCPtr(l), l));
  }

  public SensorStatus disableSensor(SensorType sType) {
    return SensorStatus.swigToEnum(indoorslocatorJNI.ISensorProvider_disableSensor(nativePtr, this, sType.swigValue()));
  }

  public SensorStatus disableAllSensors() {
    return SensorStatus.swigToEnum(indoorslocatorJNI.ISensorProvider_disableAllSensors(nativePtr, this));
  }

  public boolean hasSensor(SensorType sType) {
    return indoorslocatorJNI.ISensorProvider_hasSensor(nativePtr, this, sType.swigValue());
  }

  public ISensorProvider() {
    this(indoorslocatorJNI.new_ISensorProvider(), true);
    indoorslocatorJNI.ISensorProvider_director_connect(this, nativePtr, swigCMemOwn, true);
  }

}
