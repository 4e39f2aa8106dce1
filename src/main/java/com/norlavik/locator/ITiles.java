/*
 * Wraps a native tile-grid record as a subclass of INativeObject. Its six properties are read and
 * written straight through JNI with no Java-side copy, so every get returns the native field as it
 * is at that moment. The class keeps its own address beside the base class's upcast one, and
 * delete clears its own before handing on to the base.
 */
package com.norlavik.locator;

public class ITiles extends INativeObject {
  protected ITiles(long cPtr, boolean cMemoryOwn) {
    // The base class receives the address returned by ITiles_SWIGUpcast, while this class keeps
    // cPtr for its own JNI calls.
    super(indoorslocatorJNI.ITiles_SWIGUpcast(cPtr), cMemoryOwn);
    
    nativePtr = cPtr;
  }

  protected static long getCPtr(ITiles obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * swigCMemOwn is the inherited field, so super.delete sees the value cleared here.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_ITiles(nativePtr);
      }
      nativePtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof ITiles)
      return ((ITiles) obj).nativePtr == this.nativePtr;
    else
      return false;
  }

  @Override
  public int hashCode() {
    return (int) nativePtr;
  }

  private transient long nativePtr;

  public long getDBId() {
    return indoorslocatorJNI.ITiles_getDBId(nativePtr, this);
  }

  public void setDBId(long value) {
    indoorslocatorJNI.ITiles_setDBId(nativePtr, this, value);
  }

  public int getTileSize() {
    return indoorslocatorJNI.ITiles_getTileSize(nativePtr, this);
  }

  public void setTileSize(int value) {
    indoorslocatorJNI.ITiles_setTileSize(nativePtr, this, value);
  }

  public int getCountHorizontalTiles() {
    return indoorslocatorJNI.ITiles_getCountHorizontalTiles(nativePtr, this);
  }

  public void setCountHorizontalTiles(int value) {
    indoorslocatorJNI.ITiles_setCountHorizontalTiles(nativePtr, this, value);
  }

  public int getCountVerticalTiles() {
    return indoorslocatorJNI.ITiles_getCountVerticalTiles(nativePtr, this);
  }

  public void setCountVerticalTiles(int value) {
    indoorslocatorJNI.ITiles_setCountVerticalTiles(nativePtr, this, value);
  }

  public int getSumPixWidth() {
    return indoorslocatorJNI.ITiles_getSumPixWidth(nativePtr, this);
  }

  public void setSumPixWidth(int value) {
    indoorslocatorJNI.ITiles_setSumPixWidth(nativePtr, this, value);
  }

  public int getSumPixHeight() {
    return indoorslocatorJNI.ITiles_getSumPixHeight(nativePtr, this);
  }

  public void setSumPixHeight(int value) {
    indoorslocatorJNI.ITiles_setSumPixHeight(nativePtr, this, value);
  }

}
