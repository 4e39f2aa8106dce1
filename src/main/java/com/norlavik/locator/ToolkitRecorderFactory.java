/*
 * Wraps a native factory set up from an InputManager, a NetworkManager and an API key. It exposes
 * string settings for OS version, device name, SDK version, API key and mobile UID, which are sent
 * to and read from the native side. It also returns beacon measure controllers and on-demand
 * recorders. Each call passes the stored native address together with this wrapper to
 * indoorstoolkitJNI.
 */
package com.norlavik.locator;

public class ToolkitRecorderFactory {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ToolkitRecorderFactory(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ToolkitRecorderFactory obj) {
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
        indoorstoolkitJNI.delete_ToolkitRecorderFactory(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ToolkitRecorderFactory)
      equal = (((ToolkitRecorderFactory) obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * Each manager is passed as its address plus the Java object, and getCPtr turns a null manager
   * into address 0. The new native factory is owned by this wrapper.
   */
  public ToolkitRecorderFactory(InputManager manager, NetworkManager network, String APIKey) {
    this(indoorstoolkitJNI.new_ToolkitRecorderFactory(InputManager.getCPtr(manager), manager, NetworkManager.getCPtr(network), network, APIKey), true);
  }

  public void setOSVersion(String value) {
    indoorstoolkitJNI.ToolkitRecorderFactory_setOSVersion(swigCPtr, this, value);
  }

  public void setDeviceName(String value) {
    indoorstoolkitJNI.ToolkitRecorderFactory_setDeviceName(swigCPtr, this, value);
  }

  public void setSDKVersion(String SDKVersion) {
    indoorstoolkitJNI.ToolkitRecorderFactory_setSDKVersion(swigCPtr, this, SDKVersion);
  }

  public void setAPIKey(String APIKey) {
    indoorstoolkitJNI.ToolkitRecorderFactory_setAPIKey(swigCPtr, this, APIKey);
  }

  public void setMobileUID(String mUID) {
    indoorstoolkitJNI.ToolkitRecorderFactory_setMobileUID(swigCPtr, this, mUID);
  }

  public String getOSVersion() {
    return indoorstoolkitJNI.ToolkitRecorderFactory_getOSVersion(swigCPtr, this);
  }

  public String getDeviceName() {
    return indoorstoolkitJNI.ToolkitRecorderFactory_getDeviceName(swigCPtr, this);
  }

  public String getSDKVersion() {
    return indoorstoolkitJNI.ToolkitRecorderFactory_getSDKVersion(swigCPtr, this);
  }

  public String getAPIKey() {
    return indoorstoolkitJNI.ToolkitRecorderFactory_getAPIKey(swigCPtr, this);
  }

  public String getMobileUID() {
    return indoorstoolkitJNI.ToolkitRecorderFactory_getMobileUID(swigCPtr, this);
  }

  /**
   * A zero address from the native call gives null. Otherwise the controller is wrapped with
   * ownership, so each call returns a separate owner that its own delete or finalize releases.
   */
  public BeaconMeasureController getBeaconMeasureController() {
    long cPtr = indoorstoolkitJNI.ToolkitRecorderFactory_getBeaconMeasureController(swigCPtr, this);
    return (cPtr == 0) ? null : new BeaconMeasureController(cPtr, true);
  }

  /**
   * Follows the same null and ownership rules as getBeaconMeasureController.
   */
  public OnDemandRecorder getOnDemandRecorder() {
    long cPtr = indoorstoolkitJNI.ToolkitRecorderFactory_getOnDemandRecorder(swigCPtr, this);
    return (cPtr == 0) ? null : new OnDemandRecorder(cPtr, true);
  }

}
