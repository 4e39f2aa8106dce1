/*
 * Wraps a native location recorder that callers start, stop and configure with an upload interval
 * in seconds and a building ID, all forwarded through indoorslocatorJNI. There is no public
 * constructor, so instances come only through the protected pointer constructor.
 */
package com.norlavik.locator;

public class LocationRecorder {
  private transient long nativePointer;
  /**
   * Unlike the sibling wrappers, this flag is private, so subclasses cannot change ownership after
   * construction.
   */
  private transient boolean swigCMemOwn;
  
  protected LocationRecorder(long native_pointer, boolean memory_owned) {
    this.swigCMemOwn = memory_owned;
    nativePointer = native_pointer;
  }

  protected static long getCPtr(LocationRecorder obj) {
    return (obj == null) ? 0 : obj.nativePointer;
  }

  public void start() {
    indoorslocatorJNI.LocationRecorder_start(nativePointer, this);
  }

  public void stop() {
    indoorslocatorJNI.LocationRecorder_stop(nativePointer, this);
  }

  public void setUploadInterval(int var_seconds) {
    indoorslocatorJNI.LocationRecorder_setUploadInterval(nativePointer, this, var_seconds);
  }

  public void setBuildingID(long var_buildingID) {
    indoorslocatorJNI.LocationRecorder_setBuildingID(nativePointer, this, var_buildingID);
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(nativePointer != 0) {
      // Whether delete frees native memory depends solely on the ownership flag given to the
      // protected constructor.
      if(swigCMemOwn) {
        swigCMemOwn = false;
        indoorslocatorJNI.delete_LocationRecorder(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public boolean equals(Object O) {
    if(O instanceof LocationRecorder) {
      return ((LocationRecorder)O).nativePointer == nativePointer; 
    } else {
      return false;
    }
  }

  public int hashCode() {
    return (int)nativePointer;
  }
}
