/*
 * Reads flags from a building's settings map.
 */
package com.norlavik.service;

import java.util.Map;

public class ServiceUtil {
  /**
   * Whether a building locates by proximity to its beacons: its setting "proximity".
   */
  public static boolean usesProximity(Map<String, String> buildingSettings) {
    // parseBoolean gives true only for "true" in any letter case; a missing key yields null and so
    // false.
    return Boolean.parseBoolean(buildingSettings.get("proximity"));
  }
}
