/*
 * A single-method callback that receives the confirmed Priority value.
 */
package com.norlavik.radio;

/**
 * Told when the {@link WifiPriorityHub} confirms a priority.
 */
public interface PriorityListener {
  void onPriorityChanged(Priority priority);
}
