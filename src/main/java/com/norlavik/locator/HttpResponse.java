/*
 * Non-owning handle that stores only the response's native address and never frees it.
 */
package com.norlavik.locator;

/**
 * The response an INetworkProvider fills in.
 */
public class HttpResponse {
  private transient long nativePtr;

  protected HttpResponse(long cPtr, boolean cMemoryOwn) {
    nativePtr = cPtr;
  }

  protected static long getCPtr(HttpResponse obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
}
