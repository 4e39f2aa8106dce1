/*
 * Presents a native floor record as a Java object whose database id, origin, width, height, name,
 * description and level are read and written straight through JNI, with no Java copy kept. It
 * extends INativeObject and holds its own address alongside the upcast base address. The two
 * delete methods run in sequence so the floor is released only once.
 */
package com.norlavik.locator;

public class IFloor extends INativeObject {
  /**
   * Address of the floor itself; the base class keeps the upcast address separately.
   */
  private transient long nativePtr;
  
  protected IFloor(long cPtr, boolean cMemoryOwn) {
    // The base receives the address converted to the base type while this class keeps the
    // original, so each layer passes its own address to its native calls.
    super(indoorslocatorJNI.IFloor_SWIGUpcast(cPtr), cMemoryOwn);
    nativePtr = cPtr;
  }
  
  protected static long getCPtr(IFloor obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_IFloor(nativePtr);
      }
      nativePtr = 0;
    }
    // By this point swigCMemOwn is false, so the base only zeroes its own pointer and the native
    // floor is not deleted a second time.
    super.delete();
  }
  
  public boolean equals(Object other) {
    return (other instanceof IFloor) ? ((IFloor)other).nativePtr == nativePtr : false;
  }
  
  public int hashCode() {
    return (int)nativePtr;
  }
  
  public  long getDBId() {
    return indoorslocatorJNI.IFloor_getDBId(nativePtr, this);
  }
  
  public  void setDBId(long dbId) {
    indoorslocatorJNI.IFloor_setDBId(nativePtr, this, dbId);
  }
  
  public  int getMmLeftOrigin() {
    return indoorslocatorJNI.IFloor_getMmLeftOrigin(nativePtr, this);
  }
  
  public  void setMmLeftOrigin(int mmLeftOrigin) {
    indoorslocatorJNI.IFloor_setMmLeftOrigin(nativePtr, this, mmLeftOrigin);
  }
  
  public  int getMmTopOrigin() {
    return indoorslocatorJNI.IFloor_getMmTopOrigin(nativePtr, this);
  }
  
  public  void setMmTopOrigin(int mmTopOrigin) {
    indoorslocatorJNI.IFloor_setMmTopOrigin(nativePtr, this, mmTopOrigin);
  }
  
  public  int getMmWidth() {
    return indoorslocatorJNI.IFloor_getMmWidth(nativePtr, this);
  }
  
  public  void setMmWidth(int mmWidth) {
    indoorslocatorJNI.IFloor_setMmWidth(nativePtr, this, mmWidth);
  }
  
  public  int getMmHeight() {
    return indoorslocatorJNI.IFloor_getMmHeight(nativePtr, this);
  }
  
  public  void setMmHeight(int mmHeight) {
    indoorslocatorJNI.IFloor_setMmHeight(nativePtr, this, mmHeight);
  }
  
  public  String getName() {
    return indoorslocatorJNI.IFloor_getName(nativePtr, this);
  }
  
  public  void setName(String name) {
    indoorslocatorJNI.IFloor_setName(nativePtr, this, name);
  }
  
  public  String getDescription() {
    return indoorslocatorJNI.IFloor_getDescription(nativePtr, this);
  }
  
  public  void setDescription(String description) {
    indoorslocatorJNI.IFloor_setDescription(nativePtr, this, description);
  }
  
  public  int getLevel() {
    return indoorslocatorJNI.IFloor_getLevel(nativePtr, this);
  }
  
  public  void setLevel(int level) {
    indoorslocatorJNI.IFloor_setLevel(nativePtr, this, level);
  }
  
}
