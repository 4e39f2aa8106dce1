/*
 * Owning proxy for a native receiver record, created empty and filled field by field through
 * indoorslocatorJNI. Enum fields cross as ints: setRadioType sends value.swigValue(), and
 * getRadioType maps the returned int back with RadioType.swigToEnum.
 */
package com.norlavik.locator;

/**
 * Describes one radio receiver: its id, the radio it listens to, how it scans and its name.
 */
public class RadioReceiver {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected RadioReceiver(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(RadioReceiver obj) {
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
        indoorslocatorJNI.delete_RadioReceiver(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void setReceiverId(int value) {
    indoorslocatorJNI.RadioReceiver_receiverId_set(nativePtr, this, value);
  }

  public int getReceiverId() {
    return indoorslocatorJNI.RadioReceiver_receiverId_get(nativePtr, this);
  }

  public void setRadioType(RadioType value) {
    // A null value throws NullPointerException at swigValue(), before any native call.
    indoorslocatorJNI.RadioReceiver_radioType_set(nativePtr, this, value.swigValue());
  }

  public RadioType getRadioType() {
    return RadioType.swigToEnum(indoorslocatorJNI.RadioReceiver_radioType_get(nativePtr, this));
  }

  public void setScanType(RadioScanType value) {
    // RADIO_NO_SCANS goes over as 0 and RADIO_PLATFORM_SCANS as 1, by declaration order.
    indoorslocatorJNI.RadioReceiver_scanType_set(nativePtr, this, value.swigValue());
  }

  public void setReceiverName(String value) {
    indoorslocatorJNI.RadioReceiver_receiverName_set(nativePtr, this, value);
  }

  /**
   * The fields start with the native defaults until the setters fill them.
   */
  public RadioReceiver() {
    this(indoorslocatorJNI.new_RadioReceiver(), true);
  }
}
