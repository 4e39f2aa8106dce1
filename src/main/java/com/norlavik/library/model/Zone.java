/*
 * Serializable value naming a zone. Its floorLevel is the key under which Building holds that
 * floor.
 */
package com.norlavik.library.model;

import java.io.Serializable;

/**
 * A named zone of a building, on the floor of the given level.
 */
public class Zone implements Serializable {
  private final String name;
  private final int floorLevel;

  public Zone(String name, int floorLevel) {
    this.name = name;
    this.floorLevel = floorLevel;
  }

  public String getName() {
    return name;
  }

  public int getFloorLevel() {
    return floorLevel;
  }
}
