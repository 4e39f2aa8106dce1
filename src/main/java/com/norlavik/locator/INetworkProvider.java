/*
 * Wraps a native network provider in a Java object that holds its address and an ownership flag.
 * The public constructor creates the native object, takes ownership of it and connects this
 * instance to it. The three operations then forward to JNI with the address and the Java object.
 * Lifetime rests on delete, which finalize also calls, and on the ownership methods that decide
 * whether delete frees the native side.
 */
package com.norlavik.locator;

public class INetworkProvider {
  protected INetworkProvider(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * A null wrapper becomes address 0, which is what native code receives for an absent argument.
   */
  protected static long getCPtr(INetworkProvider obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and repeatable: the flag is cleared before the native free and the address is
   * zeroed after it, so a second call or a later finalize does nothing. A wrapper that never owned
   * its object only drops the address.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_INetworkProvider(nativePtr);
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
    indoorslocatorJNI.INetworkProvider_change_ownership(this, nativePtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    indoorslocatorJNI.INetworkProvider_change_ownership(this, nativePtr, true);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof INetworkProvider)
      return ((INetworkProvider) obj).nativePtr == this.nativePtr;
    else
      return false;
  }

  @Override
  public int hashCode() {
    return (int) nativePtr;
  }

  protected transient boolean swigCMemOwn;

  private transient long nativePtr;

  public boolean checkInternetConnectivity() {
    return indoorslocatorJNI.INetworkProvider_checkInternetConnectivity(nativePtr, this);
  }

  public long httpRequest(HttpRequest request, HttpResponse response, IProgressListener progressCb, CppAsyncResultOfNetworkStatus req) {
    return indoorslocatorJNI.INetworkProvider_httpRequest(nativePtr, this, HttpRequest.getCPtr(request), request, HttpResponse.getCPtr(response), response, IProgressListener.getCPtr(progressCb), progressCb, CppAsyncResultOfNetworkStatus.getCPtr(req), req);
  }

  public void cancelRequest(long token) {
    indoorslocatorJNI.INetworkProvider_cancelRequest(nativePtr, this, token);
  }

  public INetworkProvider() {
    // The this(...) call must run first so that nativePtr is set before director_connect receives
    // it.
    this(indoorslocatorJNI.new_INetworkProvider(), true);
    indoorslocatorJNI.INetworkProvider_director_connect(this, nativePtr, swigCMemOwn, true);
  }

}
