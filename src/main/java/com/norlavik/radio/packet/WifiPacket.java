/*
 * A scan result that is immutable apart from ssid and channel: producer id, source name, network
 * type, time in milliseconds, bssid as a long and rssi. Its natural order sorts packets by time,
 * then by producer and bssid.
 */
package com.norlavik.radio.packet;

import com.norlavik.event.Event;
import com.norlavik.model.Networktype;

/**
 * One scan result of a producer: a Wi-Fi access point or a BLE beacon. Packets are ordered by
 * timestamp, then producer id and bssid, so the results of one scan stamped in the same millisecond
 * stay apart in a sorted set.
 */
public class WifiPacket implements Event, Comparable<WifiPacket> {
  public final String source;
  public final Networktype type;
  public final long timestamp;
  public final long bssid;
  public final int rssi;
  /** The record as received, or null. */
  public final byte[] rawBytes;
  /**
   * ssid and channel are mutable, stay null and 0 unless set, and take no part in the order.
   */
  public String ssid;
  public int channel;
  private final long producerId;

  public WifiPacket(long producerId, String source, Networktype type, long timestamp, long bssid,
                    int rssi, byte[] rawBytes) {
    this.producerId = producerId;
    this.source = source;
    this.type = type;
    this.timestamp = timestamp;
    this.bssid = bssid;
    this.rssi = rssi;
    this.rawBytes = rawBytes;
  }

  public void setChannel(int channel) {
    this.channel = channel;
  }

  public void setSsid(String ssid) {
    this.ssid = ssid;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public long getProducerId() {
    return producerId;
  }

  @Override
  public int compareTo(WifiPacket other) {
    // For two packets both at 1000 ms from producer 3, bssids 5 and 7 give -1, so bssid 5 sorts
    // first.
    int order = Long.compare(timestamp, other.timestamp);
    if (order == 0) {
      order = Long.compare(producerId, other.producerId);
    }
    // Packets equal in time, producer and bssid compare as 0, so a sorted set keeps only the first
    // of them even when their rssi differs.
    return order != 0 ? order : Long.compare(bssid, other.bssid);
  }
}
