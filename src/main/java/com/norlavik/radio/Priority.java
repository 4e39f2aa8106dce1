/*
 * Ranks scan claims; getLevel is the ordinal, so HIGH is 0 and OFF is 4, and reordering the
 * constants changes every level comparison.
 */
package com.norlavik.radio;

/**
 * Scan priority. A lower level means a higher priority: HIGH < NORMAL < BACKGROUND < OPPORTUNISTIC
 * < OFF.
 */
public enum Priority {
  PRIORITY_HIGH,
  PRIORITY_NORMAL,
  PRIORITY_BACKGROUND,
  PRIORITY_OPPORTUNISTIC,
  PRIORITY_OFF;

  public int getLevel() {
    return ordinal();
  }
}
