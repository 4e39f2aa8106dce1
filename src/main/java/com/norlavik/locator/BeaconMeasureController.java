/*
 * Java handle to a native object freed through indoorstoolkitJNI. nativePtr is its address, and
 * swigCMemOwn says whether this handle must free it. delete() frees it at most once; finalize()
 * calls delete() as a fallback.
 */
package com.norlavik.locator;

/**
 * The toolkit's tool for measuring beacons.
 */
public class BeaconMeasureController {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected BeaconMeasureController(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Gives 0 for null, so native calls can receive an absent object.
   */
  protected static long getCPtr(BeaconMeasureController obj) {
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
        indoorstoolkitJNI.delete_BeaconMeasureController(nativePtr);
      }
      nativePtr = 0;
    }
  }
}
