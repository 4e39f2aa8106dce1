/*
 * Wraps a native radio provider whose operations each return a RadioStatus. Each call forwards the
 * address and the Java object to JNI, and swigToEnum turns the native integer result back into a
 * RadioStatus. Enum arguments travel as their swigValue integers. The public constructor creates
 * an owned native object and connects this instance to it.
 */
package com.norlavik.locator;

public class IRadioProvider {
  protected IRadioProvider(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(IRadioProvider obj) {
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
        indoorslocatorJNI.delete_IRadioProvider(nativePtr);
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
    indoorslocatorJNI.IRadioProvider_change_ownership(this, nativePtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    indoorslocatorJNI.IRadioProvider_change_ownership(this, nativePtr, true);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof IRadioProvider)
      return ((IRadioProvider) obj).nativePtr == this.nativePtr;
    else
      return false;
  }

  @Override
  public int hashCode() {
    return (int) nativePtr;
  }

  protected transient boolean swigCMemOwn;

  private transient long nativePtr;

  public RadioStatus initialize() {
    return RadioStatus.swigToEnum(indoorslocatorJNI.IRadioProvider_initialize(nativePtr, this));
  }

  public RadioStatus addListener(IRadioProviderListener l) {
    // getCPtr sends a null listener as address 0; removeListener converts its argument the same
    // way.
    return RadioStatus.swigToEnum(indoorslocatorJNI.IRadioProvider_addListener(nativePtr, this, IRadioProviderListener.getCPtr(l), l));
  }

  public RadioStatus removeListener(IRadioProviderListener l) {
    return RadioStatus.swigToEnum(indoorslocatorJNI.IRadioProvider_removeListener(nativePtr, this, IRadioProviderListener.getCPtr(l), l));
  }

  public RadioStatus setRadioPriority(RadioType type, RadioPriority priority) {
    // A null type or priority throws NullPointerException here in Java, before any native call.
    return RadioStatus.swigToEnum(indoorslocatorJNI.IRadioProvider_setRadioPriority(nativePtr, this, type.swigValue(), priority.swigValue()));
  }

  public IRadioProvider() {
    // The this(...) call must come first so that nativePtr is set before director_connect receives
    // it.
    this(indoorslocatorJNI.new_IRadioProvider(), true);
    indoorslocatorJNI.IRadioProvider_director_connect(this, nativePtr, swigCMemOwn, true);
  }

}
