/*
 * A holder class with a private constructor; only its nested Type enum is used.
 */
package com.norlavik.radio.packet.meta;

/**
 * What a {@link com.norlavik.radio.packet.Metapacket} reports about its producer.
 */
public final class MetaInfo {
  private MetaInfo() {
  }

  public enum Type {
    PRODUCER_ARRIVED,
    PRODUCER_LEFT,
    SCAN_FINISHED
  }
}
