/*
 * A producer's status event: a type from MetaInfo, the creation time, and a producer id and source
 * name that are set after construction.
 */
package com.norlavik.radio.packet;

import com.norlavik.event.Event;
import com.norlavik.radio.packet.meta.MetaInfo;

/**
 * A producer arrived, left or finished a scan. Producer id 0 means it belongs to no producer.
 */
public class Metapacket implements Event {
  public final MetaInfo.Type type;
  /**
   * Stamped when the object is made, not when the producer's event happened.
   */
  private final long timestamp = System.currentTimeMillis();
  /**
   * Stays 0 until setProducerId is called.
   */
  private long producerId;
  private String source;

  public Metapacket(MetaInfo.Type type) {
    this.type = type;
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

  /** Name of the producer's source, or null if not given. */
  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }
}
