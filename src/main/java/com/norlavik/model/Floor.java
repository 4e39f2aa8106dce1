/*
 * A serializable pair of level and name; BuildingCache keys floors by level, and LocationService
 * sends a Floor inside its location messages.
 */
package com.norlavik.model;

import java.io.Serializable;

/**
 * A floor of a building: its level and its name.
 */
public class Floor implements Serializable {
  private final int level;
  private final String name;

  public Floor(int level, String name) {
    this.level = level;
    this.name = name;
  }

  public int getLevel() {
    return level;
  }

  public String getName() {
    return name;
  }
}
