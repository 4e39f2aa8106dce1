/*
 * An event holding a Priority, its creation time, and a producer id that setProducerId can change
 * after construction.
 */
package com.norlavik.radio.packet;

import com.norlavik.event.Event;
import com.norlavik.radio.Priority;

/**
 * A priority claim or confirmation. Producer id 0 means it belongs to no producer; a producer
 * echoes the priority it applies with its own id.
 */
public class PriorityPacket implements Event {
  private final Priority priority;
  private final long timestamp = System.currentTimeMillis();
  /**
   * Stays 0 until it is set, so a packet built without setProducerId counts as an unowned claim.
   */
  private long producerId;

  public PriorityPacket(Priority priority) {
    this.priority = priority;
  }

  public Priority getPriority() {
    return priority;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public long getProducerId() {
    return producerId;
  }

  public void setProducerId(long producerId) {
    this.producerId = producerId;
  }
}
