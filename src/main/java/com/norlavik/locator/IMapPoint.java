/*
 * Presents a native map point with a database id, a sort order and integer x and y coordinates,
 * each read or written by a JNI call with no Java-side copy. It extends INativeObject: the
 * constructor hands the base the upcast address. delete frees the point through its own native
 * deleter, and then the base clears its pointer without a second free.
 */
package com.norlavik.locator;

public class IMapPoint extends INativeObject {
  private transient long nativePtr;
  
  protected IMapPoint(long cPtr, boolean cMemoryOwn) {
    super(indoorslocatorJNI.IMapPoint_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr = cPtr;
  }
  
  protected static long getCPtr(IMapPoint obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_IMapPoint(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object other) {
    return (other instanceof IMapPoint) ? ((IMapPoint)other).nativePtr == nativePtr : false;
  }
  
  /**
   * Keeps only the low 32 bits of the address; for example, 0x100000010 gives 16. Equal points
   * share an address and therefore a hash.
   */
  public int hashCode() {
    return (int)nativePtr;
  }
  
  public  long getDBId() {
    return indoorslocatorJNI.IMapPoint_getDBId(nativePtr, this);
  }
  
  public  void setDBId(long dbId) {
    indoorslocatorJNI.IMapPoint_setDBId(nativePtr, this, dbId);
  }
  
  public  int getSortOrder() {
    return indoorslocatorJNI.IMapPoint_getSortOrder(nativePtr, this);
  }
  
  public  void setSortOrder(int sortOrder) {
    indoorslocatorJNI.IMapPoint_setSortOrder(nativePtr, this, sortOrder);
  }
  
  public  int getX() {
    return indoorslocatorJNI.IMapPoint_getX(nativePtr, this);
  }
  
  public  void setX(int x) {
    indoorslocatorJNI.IMapPoint_setX(nativePtr, this, x);
  }
  
  public  int getY() {
    return indoorslocatorJNI.IMapPoint_getY(nativePtr, this);
  }
  
  public  void setY(int y) {
    indoorslocatorJNI.IMapPoint_setY(nativePtr, this, y);
  }
  
}
