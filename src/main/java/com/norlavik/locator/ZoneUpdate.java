/*
 * Wraps a native zone update holding three string vectors: new, current and left zones. They are
 * read and written through indoorslocatorJNI rather than indoorstoolkitJNI. The no-argument
 * constructor creates and owns a native instance, while the vector getters return wrappers that
 * own nothing.
 */
package com.norlavik.locator;

public class ZoneUpdate {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ZoneUpdate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ZoneUpdate obj) {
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
        indoorslocatorJNI.delete_ZoneUpdate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ZoneUpdate)
      equal = (((ZoneUpdate) obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void setNew_zones(CppVectorOfStrings value) {
    indoorslocatorJNI.ZoneUpdate_new_zones_set(swigCPtr, this, CppVectorOfStrings.getCPtr(value), value);
  }

  /**
   * The vector is wrapped with ownership false, so deleting it never calls its native delete. A
   * zero address gives null, and the other two getters follow the same rules.
   */
  public CppVectorOfStrings getNew_zones() {
    long cPtr = indoorslocatorJNI.ZoneUpdate_new_zones_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CppVectorOfStrings(cPtr, false);
  }

  public void setCurrent_zones(CppVectorOfStrings value) {
    indoorslocatorJNI.ZoneUpdate_current_zones_set(swigCPtr, this, CppVectorOfStrings.getCPtr(value), value);
  }

  public CppVectorOfStrings getCurrent_zones() {
    long cPtr = indoorslocatorJNI.ZoneUpdate_current_zones_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CppVectorOfStrings(cPtr, false);
  }

  public void setLeft_zones(CppVectorOfStrings value) {
    indoorslocatorJNI.ZoneUpdate_left_zones_set(swigCPtr, this, CppVectorOfStrings.getCPtr(value), value);
  }

  public CppVectorOfStrings getLeft_zones() {
    long cPtr = indoorslocatorJNI.ZoneUpdate_left_zones_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CppVectorOfStrings(cPtr, false);
  }

  /**
   * This overload compares on the native side, while equals(Object) compares addresses. The
   * declared argument type picks which one runs: a.equals(b) with b declared ZoneUpdate uses this
   * one, but a.equals((Object) b) compares addresses.
   */
  public boolean equals(ZoneUpdate update) {
    return indoorslocatorJNI.ZoneUpdate_equals(swigCPtr, this, getCPtr(update), update);
  }

  public ZoneUpdate() {
    this(indoorslocatorJNI.new_ZoneUpdate(), true);
  }

}
