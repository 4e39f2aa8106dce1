/*
 * Wraps a native radio reading that holds a BSSID as a long, an SSID string, a timestamp and an
 * RSSI value, plus an optional raw byte buffer. The constructors differ in whether these fields
 * and a flags value are given. Every accessor forwards to native code using the stored address.
 */
package com.norlavik.locator;

public class RadioData {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected RadioData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(RadioData obj) {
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
        indoorslocatorJNI.delete_RadioData(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof RadioData) {
      return ((RadioData) o).nativePtr == this.nativePtr;
    }
    else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return (int)this.nativePtr;
  }

  public RadioData() {
    this(indoorslocatorJNI.new_RadioData__SWIG_0(), true);
  }

  /**
   * Takes no flags; the five-argument form below also passes a flags int.
   */
  public RadioData(long bssid, String ssid, long time, int rssi) {
    this(indoorslocatorJNI.new_RadioData__SWIG_1(bssid, ssid, time, rssi), true);
  }

  public RadioData(long bssid, String ssid, long time, int rssi, int flags) {
    this(indoorslocatorJNI.new_RadioData__SWIG_2(bssid, ssid, time, rssi, flags), true);
  }

  public void setBssid(long value) {
    indoorslocatorJNI.RadioData_bssid_set(nativePtr, this, value);
  }

  public long getBssid() {
    return indoorslocatorJNI.RadioData_bssid_get(nativePtr, this);
  }

  public void setSsid(String value) {
    indoorslocatorJNI.RadioData_ssid_set(nativePtr, this, value);
  }

  public String getSsid() {
    return indoorslocatorJNI.RadioData_ssid_get(nativePtr, this);
  }

  public void setTimestamp(long value) {
    indoorslocatorJNI.RadioData_timestamp_set(nativePtr, this, value);
  }

  public long getTimestamp() {
    return indoorslocatorJNI.RadioData_timestamp_get(nativePtr, this);
  }

  public void setRssi(int value) {
    indoorslocatorJNI.RadioData_rssi_set(nativePtr, this, value);
  }

  public int getRssi() {
    return indoorslocatorJNI.RadioData_rssi_get(nativePtr, this);
  }

  /**
   * size is passed as given rather than taken from rawData.length, so the caller decides how many
   * bytes the native side is told about.
   */
  public void setRawByteArray(byte[] rawData, int size) {
    indoorslocatorJNI.RadioData_setRawByteArray(nativePtr, this, rawData, size);
  }

  /**
   * A copy of the raw bytes, or null if none were set.
   */
  public byte[] getRawByteArray() {
    return indoorslocatorJNI.RadioData_getRawByteArray(nativePtr, this);
  }

  /**
   * A public int constant of -1; nothing in this class reads it.
   */
  public final static int VALUE_NOT_SET = -1;
}
