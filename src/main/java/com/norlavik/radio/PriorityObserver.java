/*
 * A single-method callback with no arguments; it only signals that an unowned request arrived.
 */
package com.norlavik.radio;

/**
 * Told when a priority packet that belongs to no producer reaches the {@link WifiPriorityHub}.
 */
public interface PriorityObserver {
  void onRequestedPriorityChanged();
}
