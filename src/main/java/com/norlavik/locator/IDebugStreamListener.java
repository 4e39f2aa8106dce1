/*
 * Java-side receiver for a native debug stream: each valueAdded call carries a session id and a
 * value string. A subclass created through the public constructor is connected to its own owned
 * native object. The ownership flag decides whether delete frees that object, and
 * swigReleaseOwnership or swigTakeOwnership move that duty between Java and native code.
 */
package com.norlavik.locator;

public class IDebugStreamListener {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;
  
  protected IDebugStreamListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }
  
  protected static long getCPtr(IDebugStreamListener obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_IDebugStreamListener(nativePtr);
      }
      nativePtr = 0;
    }
  }
  
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  /**
   * After this, delete and finalize no longer free the native object, so native code is
   * responsible for its lifetime.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    indoorslocatorJNI.IDebugStreamListener_change_ownership(this, nativePtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    indoorslocatorJNI.IDebugStreamListener_change_ownership(this, nativePtr, true);
  }
  
  public boolean equals(Object other) {
    return (other instanceof IDebugStreamListener) ? ((IDebugStreamListener)other).nativePtr == nativePtr : false;
  }
  
  public int hashCode() {
    return (int)nativePtr;
  }
  
  public  void valueAdded(String sessionId, String value) {
    indoorslocatorJNI.IDebugStreamListener_valueAdded(nativePtr, this, sessionId, value);
  }
  
  public IDebugStreamListener() {
    this(indoorslocatorJNI.new_IDebugStreamListener(), true);
    indoorslocatorJNI.IDebugStreamListener_director_connect(this, nativePtr, swigCMemOwn, true);
  }
  
}
