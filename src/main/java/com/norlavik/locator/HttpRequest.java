/*
 * Non-owning handle that stores only the request's native address and never frees it.
 */
package com.norlavik.locator;

/**
 * A request the core hands to an INetworkProvider.
 */
public class HttpRequest {
  private transient long nativePtr;

  protected HttpRequest(long cPtr, boolean cMemoryOwn) {
    nativePtr = cPtr;
  }

  protected static long getCPtr(HttpRequest obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
}
