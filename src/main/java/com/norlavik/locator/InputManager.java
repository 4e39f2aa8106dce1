/*
 * Wraps a native input manager assembled from radio, optional sensor, location and cache providers
 * plus a NetworkManager. The setters and getters forward to indoorslocatorJNI with the stored
 * pointer. The wrapper frees the native object in delete or finalize when it owns it.
 */
package com.norlavik.locator;

public class InputManager {
  private transient long nativePointer;
  protected transient boolean swigCMemOwn;
  
  protected InputManager(long native_pointer, boolean memory_owned) {
    this.swigCMemOwn = memory_owned;
    nativePointer = native_pointer;
  }

  protected static long getCPtr(InputManager obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  /**
   * This is the full constructor, including a sensor provider; each provider is passed both as its
   * native pointer and as the Java reference.
   */
  public InputManager(IRadioProvider var_radioProvider, ISensorProvider var_sensorProvider, ILocationProvider var_locationProvider, ICacheManager var_cacheManager, NetworkManager var_networkManager) {
    this(indoorslocatorJNI.new_InputManager__SWIG_0(IRadioProvider.getCPtr(var_radioProvider), var_radioProvider, ISensorProvider.getCPtr(var_sensorProvider), var_sensorProvider, ILocationProvider.getCPtr(var_locationProvider), var_locationProvider, ICacheManager.getCPtr(var_cacheManager), var_cacheManager, NetworkManager.getCPtr(var_networkManager), var_networkManager), true);
  }

  /**
   * Same as above without an ISensorProvider, which selects the second native constructor variant.
   */
  public InputManager(IRadioProvider var_radioProvider, ILocationProvider var_locationProvider, ICacheManager var_cacheManager, NetworkManager var_networkManager) {
    this(indoorslocatorJNI.new_InputManager__SWIG_1(IRadioProvider.getCPtr(var_radioProvider), var_radioProvider, ILocationProvider.getCPtr(var_locationProvider), var_locationProvider, ICacheManager.getCPtr(var_cacheManager), var_cacheManager, NetworkManager.getCPtr(var_networkManager), var_networkManager), true);
  }

  public void init() {
    indoorslocatorJNI.InputManager_init(nativePointer, this);
  }

  public void writeSetting(String var_key, String var_value) {
    indoorslocatorJNI.InputManager_writeSetting(nativePointer, this, var_key, var_value);
  }

  /**
   * The scan rate is a count per second, passed as an int with no range check on the Java side.
   */
  public void setEmulatedScanRate(int var_scansPerSecond) {
    indoorslocatorJNI.InputManager_setEmulatedScanRate(nativePointer, this, var_scansPerSecond);
  }

  public int getEmulatedScanRate() {
    return indoorslocatorJNI.InputManager_getEmulatedScanRate(nativePointer, this);
  }

  public void useSensors(boolean var_useSensors) {
    indoorslocatorJNI.InputManager_useSensors(nativePointer, this, var_useSensors);
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(nativePointer != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        // Only an owning wrapper frees native memory; both public constructors pass true, so
        // managers built with them are owned.
        indoorslocatorJNI.delete_InputManager(nativePointer);
      }
      // After delete the pointer is 0, and later calls such as init forward 0 to native code.
      nativePointer = 0;
    }
  }

  public boolean equals(Object O) {
    if(O instanceof InputManager) {
      return ((InputManager)O).nativePointer == nativePointer; 
    } else {
      return false;
    }
  }

  public int hashCode() {
    return (int)nativePointer;
  }
}
