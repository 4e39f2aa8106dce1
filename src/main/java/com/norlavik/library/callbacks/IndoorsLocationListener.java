/*
 * Receives localization results. Position and accuracy share the millimetre unit, so an accuracy
 * of 1500 is 1.5 m around the position.
 */
package com.norlavik.library.callbacks;

import com.norlavik.library.model.Building;
import com.norlavik.shared.Coordinate;

/**
 * Hears the results of localization, on the main thread.
 */
public interface IndoorsLocationListener {
  void buildingLoaded(Building building);

  /**
   * The position in millimetres and its floor level, and its accuracy in millimetres.
   */
  void positionUpdated(Coordinate position, int accuracy);

  /**
   * The heading in degrees.
   */
  void orientationUpdated(float orientation);
}
