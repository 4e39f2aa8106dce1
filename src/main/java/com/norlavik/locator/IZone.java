/*
 * Wraps a native zone record as an INativeObject subclass. Its name, description, speed, database
 * id, floor id and floor level live only in the native object. Every getter and setter crosses
 * JNI, so two reads can differ if native code changes the field between them. String values are
 * converted by JNI on each call.
 */
package com.norlavik.locator;

public class IZone extends INativeObject {
  protected IZone(long cPtr, boolean cMemoryOwn) {
    super(indoorslocatorJNI.IZone_SWIGUpcast(cPtr), cMemoryOwn);
    
    nativePtr = cPtr;
  }

  protected static long getCPtr(IZone obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The native zone is freed only while owned. Either way the address is zeroed and super.delete
   * runs, so a repeated call skips the native free.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_IZone(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof IZone)
      return ((IZone) obj).nativePtr == this.nativePtr;
    else
      return false;
  }

  @Override
  public int hashCode() {
    return (int) nativePtr;
  }

  private transient long nativePtr;

  public long getDBId() {
    return indoorslocatorJNI.IZone_getDBId(nativePtr, this);
  }

  public void setDBId(long value) {
    indoorslocatorJNI.IZone_setDBId(nativePtr, this, value);
  }

  public String getName() {
    return indoorslocatorJNI.IZone_getName(nativePtr, this);
  }

  public void setName(String value) {
    indoorslocatorJNI.IZone_setName(nativePtr, this, value);
  }

  public String getDescription() {
    return indoorslocatorJNI.IZone_getDescription(nativePtr, this);
  }

  public void setDescription(String value) {
    indoorslocatorJNI.IZone_setDescription(nativePtr, this, value);
  }

  public double getSpeed() {
    return indoorslocatorJNI.IZone_getSpeed(nativePtr, this);
  }

  public void setSpeed(double value) {
    indoorslocatorJNI.IZone_setSpeed(nativePtr, this, value);
  }

  public long getFloorDBId() {
    return indoorslocatorJNI.IZone_getFloorDBId(nativePtr, this);
  }

  public void setFloorDBId(long value) {
    indoorslocatorJNI.IZone_setFloorDBId(nativePtr, this, value);
  }

  public int getFloorLevel() {
    return indoorslocatorJNI.IZone_getFloorLevel(nativePtr, this);
  }

  public void setFloorLevel(int value) {
    indoorslocatorJNI.IZone_setFloorLevel(nativePtr, this, value);
  }

}
