/*
 * Exposes native constants as static getters and turns a RadioType into a string, all through
 * indoorslocatorJNI.
 */
package com.norlavik.locator;

public class indoorslocator {
  public static Distance getEARTH_MAJOR_RADIUS() {
    long cPtr = indoorslocatorJNI.EARTH_MAJOR_RADIUS_get();
    // The Distance constants are wrapped without ownership, so deleting one never calls its native
    // delete. Each call makes a new wrapper.
    return (cPtr == 0) ? null : new Distance(cPtr, false);
  }

  public static double getEARTH_FLATTENING() {
    return indoorslocatorJNI.EARTH_FLATTENING_get();
  }

  public static Distance getEARTH_MINOR_RADIUS() {
    long cPtr = indoorslocatorJNI.EARTH_MINOR_RADIUS_get();
    return (cPtr == 0) ? null : new Distance(cPtr, false);
  }

  public static Distance getEARTH_MEAN_RADIUS() {
    long cPtr = indoorslocatorJNI.EARTH_MEAN_RADIUS_get();
    return (cPtr == 0) ? null : new Distance(cPtr, false);
  }

  public static double getEARTH_ECCENTRICITY_SQUARED() {
    return indoorslocatorJNI.EARTH_ECCENTRICITY_SQUARED_get();
  }

  public static double getM_2PI() {
    return indoorslocatorJNI.M_2PI_get();
  }

  public static double getKEps() {
    return indoorslocatorJNI.kEps_get();
  }

  /**
   * Passes the enum's integer value, so a null radio throws NullPointerException before any native
   * call.
   */
  public static String toString(RadioType radio) {
    return indoorslocatorJNI.toString(radio.swigValue());
  }

}
