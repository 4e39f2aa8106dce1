/*
 * Non-owning handle to a native result slot. Only the address is kept, for passing back through
 * getCPtr.
 */
package com.norlavik.locator;

/**
 * Slot in which an INetworkProvider reports the NetworkStatus of a request.
 */
public class CppAsyncResultOfNetworkStatus {
  private transient long nativePtr;

  protected CppAsyncResultOfNetworkStatus(long cPtr, boolean cMemoryOwn) {
    nativePtr = cPtr;
  }

  protected static long getCPtr(CppAsyncResultOfNetworkStatus obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
}
