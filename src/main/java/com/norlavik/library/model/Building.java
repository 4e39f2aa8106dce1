/*
 * Serializable value for a building, so it can travel in a Bundle. The floors map and zones list
 * are stored as given, without copying.
 */
package com.norlavik.library.model;

import com.norlavik.model.Floor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A building with its floors by level and its zones. Two buildings are equal when their ids are.
 */
public class Building implements Serializable {
  private final long id;
  private final String name;
  private final Map<Integer, Floor> floors;
  private final List<Zone> zones;

  public Building(long id, String name, Map<Integer, Floor> floors, List<Zone> zones) {
    this.id = id;
    this.name = name;
    this.floors = floors;
    this.zones = zones;
  }

  public long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Map<Integer, Floor> getFloors() {
    return floors;
  }

  public List<Zone> getZones() {
    return zones;
  }

  @Override
  public boolean equals(Object o) {
    // Only the id counts. Two snapshots of one building with different names or floors are equal.
    return o instanceof Building && ((Building) o).id == id;
  }

  @Override
  public int hashCode() {
    // Folds the 64-bit id into 32 bits the way Long.hashCode does, which keeps it consistent with
    // equals.
    return (int) (id ^ (id >>> 32));
  }
}
