/*
 * Wraps a native information hub built from an InputManager and lets callers register and
 * deregister context and orientation listeners on it. Each method forwards the stored pointer and
 * its arguments' pointers to indoorslocatorJNI. delete or finalize frees the native object once
 * when this wrapper owns it.
 */
package com.norlavik.locator;

public class InformationHub {
  private transient long nativePointer;
  protected transient boolean swigCMemOwn;
  
  protected InformationHub(long native_pointer, boolean memory_owned) {
    this.swigCMemOwn = memory_owned;
    nativePointer = native_pointer;
  }

  protected static long getCPtr(InformationHub obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  public InformationHub(InputManager var_inputManager) {
    // The public constructor always takes ownership, so the native hub is freed by delete or,
    // failing that, by finalize; a null InputManager is sent as pointer 0.
    this(indoorslocatorJNI.new_InformationHub(InputManager.getCPtr(var_inputManager), var_inputManager), true);
  }

  public void registerContextListener(ContextType var_contextType, IContextListener var_iContextListener) {
    // swigValue() is called on the context type here in Java, so a null type throws
    // NullPointerException before any native call is made.
    indoorslocatorJNI.InformationHub_registerContextListener(nativePointer, this, var_contextType.swigValue(), IContextListener.getCPtr(var_iContextListener), var_iContextListener);
  }

  public void deregisterContextListener(IContextListener var_iContextListener) {
    indoorslocatorJNI.InformationHub_deregisterContextListener(nativePointer, this, IContextListener.getCPtr(var_iContextListener), var_iContextListener);
  }

  public void registerOrientationListener(IOrientationListener var_iOrientationListener) {
    indoorslocatorJNI.InformationHub_registerOrientationListener(nativePointer, this, IOrientationListener.getCPtr(var_iOrientationListener), var_iOrientationListener);
  }

  public void deregisterOrientationListener(IOrientationListener var_iOrientationListener) {
    indoorslocatorJNI.InformationHub_deregisterOrientationListener(nativePointer, this, IOrientationListener.getCPtr(var_iOrientationListener), var_iOrientationListener);
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(nativePointer != 0) {
      if(swigCMemOwn) {
        // The flag is cleared before the native delete and the pointer is zeroed after it, so
        // repeated delete calls, serialized by synchronized, free the native hub at most once.
        swigCMemOwn = false;
        indoorslocatorJNI.delete_InformationHub(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public boolean equals(Object O) {
    if(O instanceof InformationHub) {
      return ((InformationHub)O).nativePointer == nativePointer; 
    } else {
      return false;
    }
  }

  public int hashCode() {
    // The cast keeps the low 32 bits of the pointer; equal pointers give equal hashes, matching
    // equals.
    return (int)nativePointer;
  }
}
