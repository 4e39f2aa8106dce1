package com.norlavik.radio;

import com.norlavik.radio.packet.WifiPacket;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * State of a wifi packet producer: its packets by scan, availability, source name,
 * producer id, current priority and whether a new scan arrived.
 */
public class WifiPacketProducerState {
  public ArrayDeque<List<WifiPacket>> packetsByScan;
  public boolean available;
  public String wifiSourceString;
  public long producerId;
  public Priority currentPriority = Priority.PRIORITY_OFF;
  public boolean newScan;

  public WifiPacketProducerState() {
    // Starts with one empty list, so a current scan list exists before the first scan arrives.
    this.packetsByScan = new ArrayDeque<List<WifiPacket>>();
    this.packetsByScan.add(new ArrayList<WifiPacket>());
    this.available = false;
  }

  @Override
  public synchronized String toString() {
    // The flag is true right after construction because of the initial empty list.
    return "WifiPacketProducerState [hasWifiPacketsByScans=" + !this.packetsByScan.isEmpty()
        + ", isAvailable="
        + available + ", wifiSourceString=" + wifiSourceString + ", producerId="
        + producerId + ", currentPriority=" + currentPriority
        + ", newScan=" + newScan + "]";
  }

}
