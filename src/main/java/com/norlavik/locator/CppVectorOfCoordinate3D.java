/*
 * Owning proxy for a native vector of points. It is created empty by the public constructor and
 * filled with add().
 */
package com.norlavik.locator;

/**
 * A route for route snapping (std::vector<Coordinate3D>).
 */
public class CppVectorOfCoordinate3D {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected CppVectorOfCoordinate3D(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(CppVectorOfCoordinate3D obj) {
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
        indoorslocatorJNI.delete_CppVectorOfCoordinate3D(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public CppVectorOfCoordinate3D() {
    this(indoorslocatorJNI.new_CppVectorOfCoordinate3D(), true);
  }

  public void add(Coordinate3D x) {
    // Appends at the end, so points must be added in the order the route runs. The point's native
    // address goes along with it.
    indoorslocatorJNI.CppVectorOfCoordinate3D_add(nativePtr, this, Coordinate3D.getCPtr(x), x);
  }
}
