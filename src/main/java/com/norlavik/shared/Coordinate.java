/*
 * An immutable position whose final fields are read directly; no equals is defined, so two
 * coordinates compare by identity.
 */
package com.norlavik.shared;

import java.io.Serializable;

/**
 * A position in millimetres on the map plane (x, y) and the level of its floor (z).
 */
public class Coordinate implements Serializable {
  public final int x;
  public final int y;
  public final int z;

  public Coordinate(int x, int y, int z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }
}
