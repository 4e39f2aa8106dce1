/*
 * Wraps a native suggestion, a reachability flag plus a map point, in a Java object holding its
 * native address and an ownership flag. Each accessor passes that address to indoorstoolkitJNI.
 * delete, which finalize also calls, hands an owned address to the native delete once and then
 * zeroes it.
 */
package com.norlavik.locator;

public class Suggestion {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  protected Suggestion(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Suggestion obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clearing the ownership flag before the native call and zeroing the address after it make a
   * second delete, or a later finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        indoorstoolkitJNI.delete_Suggestion(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof Suggestion)
      equal = (((Suggestion) obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public Suggestion(boolean reachable, Coordinate2D map_pt) {
    this(indoorstoolkitJNI.new_Suggestion(reachable, Coordinate2D.getCPtr(map_pt), map_pt), true);
  }

  public void setMap_point(Coordinate2D value) {
    indoorstoolkitJNI.Suggestion_map_point_set(swigCPtr, this, Coordinate2D.getCPtr(value), value);
  }

  /**
   * The point is wrapped without ownership, so its delete never calls the native delete. A zero
   * address gives null.
   */
  public Coordinate2D getMap_point() {
    long cPtr = indoorstoolkitJNI.Suggestion_map_point_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Coordinate2D(cPtr, false);
  }

  public void setReachable(boolean value) {
    indoorstoolkitJNI.Suggestion_reachable_set(swigCPtr, this, value);
  }

  public boolean getReachable() {
    return indoorstoolkitJNI.Suggestion_reachable_get(swigCPtr, this);
  }

}
