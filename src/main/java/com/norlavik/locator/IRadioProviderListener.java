/*
 * Wraps a native listener for radio receivers. It forwards receiver availability, priority
 * switches, scan data and scan completion to native code. Every receiver event is tagged by an int
 * index, except receiverAvailable, which passes the receiver itself. There is no public
 * constructor or ownership transfer, so ownership is fixed when the protected constructor runs.
 */
package com.norlavik.locator;

public class IRadioProviderListener {
  protected IRadioProviderListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(IRadioProviderListener obj) {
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
        indoorslocatorJNI.delete_IRadioProviderListener(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof IRadioProviderListener)
      return ((IRadioProviderListener) obj).nativePtr == this.nativePtr;
    else
      return false;
  }

  @Override
  public int hashCode() {
    return (int) nativePtr;
  }

  protected transient boolean swigCMemOwn;

  private transient long nativePtr;

  public void receiverAvailable(RadioReceiver receiver) {
    indoorslocatorJNI.IRadioProviderListener_receiverAvailable(nativePtr, this, RadioReceiver.getCPtr(receiver), receiver);
  }

  public void receiverUnavailable(int idx) {
    indoorslocatorJNI.IRadioProviderListener_receiverUnavailable(nativePtr, this, idx);
  }

  public void receiverSwitchedRadioPriority(RadioPriority prio, int idx) {
    // prio is converted with swigValue, so a null prio throws NullPointerException before the
    // native call.
    indoorslocatorJNI.IRadioProviderListener_receiverSwitchedRadioPriority(nativePtr, this, prio.swigValue(), idx);
  }

  public void gotData(RadioData theData, int idx) {
    // theData goes to native code as its address plus the Java object; a null theData becomes
    // address 0.
    indoorslocatorJNI.IRadioProviderListener_gotData(nativePtr, this, RadioData.getCPtr(theData), theData, idx);
  }

  public void scanFinished(int idx) {
    indoorslocatorJNI.IRadioProviderListener_scanFinished(nativePtr, this, idx);
  }

}
