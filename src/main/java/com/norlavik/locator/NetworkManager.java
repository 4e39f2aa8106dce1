/*
 * Holds a native network manager created from a user-agent string and, optionally, an
 * INetworkProvider. init can attach a provider later and reports the outcome as a boolean. The
 * setDefault methods pass base URL, API key, credential and UID strings straight to the native
 * object, and nothing is stored on the Java side.
 */
package com.norlavik.locator;

public class NetworkManager {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected NetworkManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(NetworkManager obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native manager only when this wrapper owns it; the address is zeroed either way, so
   * later calls free nothing.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_NetworkManager(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof NetworkManager) {
      return ((NetworkManager) o).nativePtr == this.nativePtr;
    }
    else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return (int)this.nativePtr;
  }

  public NetworkManager(String user_agent) {
    this(indoorslocatorJNI.new_NetworkManager__SWIG_0(user_agent), true);
  }

  public NetworkManager(String user_agent, INetworkProvider provider) {
    this(indoorslocatorJNI.new_NetworkManager__SWIG_1(user_agent, INetworkProvider.getCPtr(provider), provider), true);
  }

  /**
   * Returns the native result unchanged; the provider is passed both by address and as the Java
   * object.
   */
  public boolean init(INetworkProvider provider) {
    return indoorslocatorJNI.NetworkManager_init(nativePtr, this, INetworkProvider.getCPtr(provider), provider);
  }

  public void setDefaultBaseUrl(String baseUrl) {
    indoorslocatorJNI.NetworkManager_setDefaultBaseUrl(nativePtr, this, baseUrl);
  }

  public void setDefaultApiKey(String api_key) {
    indoorslocatorJNI.NetworkManager_setDefaultApiKey(nativePtr, this, api_key);
  }

  /**
   * email and md5_password are forwarded unchanged, and no hashing or checking happens here.
   */
  public void setDefaultAuth(String email, String md5_password) {
    indoorslocatorJNI.NetworkManager_setDefaultAuth(nativePtr, this, email, md5_password);
  }

  public void setDefaultUID(String uid) {
    indoorslocatorJNI.NetworkManager_setDefaultUID(nativePtr, this, uid);
  }

}
