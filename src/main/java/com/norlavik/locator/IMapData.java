/*
 * Presents native map metadata as a Java object: the database id, millimetres per base pixel and
 * maximum tile size are read and written through JNI on each call. As an INativeObject subclass it
 * keeps its own address beside the upcast one, and delete releases the map data once before
 * clearing the base pointer.
 */
package com.norlavik.locator;

public class IMapData extends INativeObject {
  private transient long nativePtr;
  
  protected IMapData(long cPtr, boolean cMemoryOwn) {
    // The base gets the upcast address and this class keeps the original.
    super(indoorslocatorJNI.IMapData_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr = cPtr;
  }
  
  protected static long getCPtr(IMapData obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_IMapData(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object other) {
    return (other instanceof IMapData) ? ((IMapData)other).nativePtr == nativePtr : false;
  }
  
  public int hashCode() {
    return (int)nativePtr;
  }
  
  public  long getDBId() {
    return indoorslocatorJNI.IMapData_getDBId(nativePtr, this);
  }
  
  public  void setDBId(long dbId) {
    indoorslocatorJNI.IMapData_setDBId(nativePtr, this, dbId);
  }
  
  public  double getMmPerPixelBase() {
    return indoorslocatorJNI.IMapData_getMmPerPixelBase(nativePtr, this);
  }
  
  /**
   * Writes the value that getMmPerPixelBase reads back.
   */
  public  void serMmPerMixelBase(double mmPerPixelBase) {
    indoorslocatorJNI.IMapData_serMmPerMixelBase(nativePtr, this, mmPerPixelBase);
  }
  
  public  int getMaxTileSize() {
    return indoorslocatorJNI.IMapData_getMaxTileSize(nativePtr, this);
  }
  
  public  void setMaxTileSize(int maxTileSize) {
    indoorslocatorJNI.IMapData_setMaxTileSize(nativePtr, this, maxTileSize);
  }
  
}
