/*
 * Wraps a native wall record as an INativeObject subclass whose only property, its database id, is
 * read and written through JNI. It stores its own address beside the upcast one given to the base,
 * and delete frees its native part before calling the base delete.
 */
package com.norlavik.locator;

public class IWall extends INativeObject {
  protected IWall(long cPtr, boolean cMemoryOwn) {
    super(indoorslocatorJNI.IWall_SWIGUpcast(cPtr), cMemoryOwn);
    
    nativePtr = cPtr;
  }

  protected static long getCPtr(IWall obj) {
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
        indoorslocatorJNI.delete_IWall(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof IWall)
      return ((IWall) obj).nativePtr == this.nativePtr;
    else
      return false;
  }

  @Override
  public int hashCode() {
    return (int) nativePtr;
  }

  private transient long nativePtr;

  public long getDBId() {
    return indoorslocatorJNI.IWall_getDBId(nativePtr, this);
  }

  public void setDBId(long value) {
    indoorslocatorJNI.IWall_setDBId(nativePtr, this, value);
  }

}
