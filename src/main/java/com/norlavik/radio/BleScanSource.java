/*
 * Turns BLE advertisements into packets for a single event sink and follows the scan-priority
 * claims of the WifiPriorityHub. start registers with the hub and announces the producer; after
 * that, each claim starts or stops the platform scan and is echoed back. stop ends the scan,
 * announces the departure and unregisters. The claimed priority and the running scanner are shared
 * state guarded by the object's lock, while the sink is read without the lock.
 */
package com.norlavik.radio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Message;

import com.norlavik.event.Event;
import com.norlavik.event.EventSink;
import com.norlavik.model.Networktype;
import com.norlavik.radio.packet.Metapacket;
import com.norlavik.radio.packet.PriorityPacket;
import com.norlavik.radio.packet.WifiPacket;
import com.norlavik.radio.packet.meta.MetaInfo;
import com.norlavik.service.ProducerIdProvider;
import com.norlavik.service.ReceiverNames;
import com.norlavik.util.MacAddresses;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BLE source: scans with the platform's BluetoothLeScanner while the claimed priority is not OFF,
 * at the scan mode it is given (a ScanSettings SCAN_MODE_* value, -1 for opportunistic), and turns
 * each iBeacon advertisement into a WifiPacket for the attached sink, followed by SCAN_FINISHED.
 * Other advertisements are dropped.
 */
public class BleScanSource implements WifiCallback {
  /**
   * The anonymous class's enclosing class is BleScanSource, so the logger gets the right name
   * without a class literal.
   */
  private static final Logger LOG = LoggerFactory.getLogger(new Object() {
  }.getClass().getEnclosingClass());

  private final long producerId;
  /**
   * Volatile because the scan callback reads it outside the lock; each reader copies it once, so a
   * detach between the null check and the call can't leave it sending to null.
   */
  private volatile EventSink<Event, PriorityPacket> sink;
  private boolean started = false;
  private boolean ignoreClaims = false;
  /**
   * Starts at OFF, so start() registers and announces but scanning waits for the first claim; the
   * value survives stop(), so a later start() resumes at the last claim.
   */
  private Priority priority = Priority.PRIORITY_OFF;
  private int scanMode;
  /** The scanner while a scan runs, else null. */
  private BluetoothLeScanner scanner;

  private final ScanCallback scanCallback = new ScanCallback() {
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
      byte[] record = result.getScanRecord().getBytes();
      // A null from IBeaconParser.parse drops the record; the parsed beacon is not kept, and the
      // packet carries the whole raw record instead.
      if (IBeaconParser.parse(record) == null) {
        return;
      }
      // The packet names the no-scan receiver as its source and carries the device address as a
      // number and the receive time in milliseconds.
      WifiPacket packet = new WifiPacket(producerId, ReceiverNames.getNoScanName(), Networktype.BLE,
              System.currentTimeMillis(), MacAddresses.parse(result.getDevice().getAddress()),
              result.getRssi(), record);
      // Every beacon is followed by its own SCAN_FINISHED, so each advertisement counts as a
      // complete scan with one result.
      Metapacket status = new Metapacket(MetaInfo.Type.SCAN_FINISHED);
      status.setProducerId(producerId);
      EventSink<Event, PriorityPacket> sink = BleScanSource.this.sink;
      if (sink != null) {
        sink.accept(packet);
        sink.accept(status);
      }
    }
  };

  public BleScanSource(Context context, int scanMode) {
    this.scanMode = scanMode;
    this.producerId = ProducerIdProvider.get(context).nextProducerId();
  }

  /**
   * Sets the ScanSettings scan mode (-1 for opportunistic); a running scan restarts with it.
   */
  public synchronized void setScanMode(int scanMode) {
    this.scanMode = scanMode;
    // stopScan clears scanner, which lets startScan run again with the new mode; with no scan
    // running, the mode only applies to the next scan.
    if (scanner != null) {
      stopScan();
      startScan();
    }
  }

  @Override
  public synchronized void start() {
    if (started) {
      return;
    }
    started = true;
    // Registers for priority claims, which then arrive through onEvent.
    WifiPriorityHub.INSTANCE.addListener(this, this);
    Metapacket status = new Metapacket(MetaInfo.Type.PRODUCER_ARRIVED);
    status.setProducerId(producerId);
    status.setSource(ReceiverNames.getNoScanName());
    EventSink<Event, PriorityPacket> sink = this.sink;
    if (sink != null) {
      sink.accept(status);
    }
    // Does nothing while the priority is OFF.
    startScan();
  }

  @Override
  public synchronized void stop() {
    if (!started) {
      return;
    }
    started = false;
    // The scan stops before PRODUCER_LEFT is sent, so no beacon packet follows the departure.
    stopScan();
    Metapacket status = new Metapacket(MetaInfo.Type.PRODUCER_LEFT);
    status.setProducerId(producerId);
    EventSink<Event, PriorityPacket> sink = this.sink;
    if (sink != null) {
      sink.accept(status);
    }
    WifiPriorityHub.INSTANCE.removeListener(this, this);
  }

  private void startScan() {
    // A running scanner prevents a second start with the same callback, and OFF never scans.
    if (scanner != null || priority == Priority.PRIORITY_OFF) {
      return;
    }
    // null while Bluetooth is off; the next claim tries again
    BluetoothLeScanner leScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
    if (leScanner != null) {
      LOG.debug("starting BLE scan in mode {}", scanMode);
      // A null filter list reports every advertisement; filtering happens in onScanResult.
      leScanner.startScan(null, new ScanSettings.Builder().setScanMode(scanMode).build(), scanCallback);
      // Set only after startScan returns, so a scanner that was never started is never stopped.
      scanner = leScanner;
    }
  }

  private void stopScan() {
    if (scanner != null) {
      scanner.stopScan(scanCallback);
      scanner = null;
    }
  }

  @Override
  public void attach(EventSink<? extends Event, PriorityPacket> sink,
                     Class<? extends Event> eventType) {
    // Holds one sink at a time: attaching replaces the previous sink, and the event type is not
    // used.
    this.sink = (EventSink<Event, PriorityPacket>) sink;
  }

  @Override
  public void detach(EventSink<? extends Event, PriorityPacket> sink) {
    // Clears the held sink, whichever sink is passed.
    this.sink = null;
  }

  /**
   * Scans unless the claim is OFF and echoes the priority with this producer's id. Like
   * AndroidWifiSource, it ignores claims above opportunistic while it ignores claims.
   */
  @Override
  public synchronized void onEvent(PriorityPacket claim,
                                   EventSink<? extends Event, PriorityPacket> fromSink) {
    Priority requested = claim.getPriority();
    // Levels are ordinals, so while claims are ignored HIGH (0), NORMAL (1) and BACKGROUND (2) are
    // dropped, while OPPORTUNISTIC (3) and OFF (4) still apply.
    if (requested.getLevel() < Priority.PRIORITY_OPPORTUNISTIC.getLevel() && ignoreClaims) {
      LOG.debug("ignored new claim");
      return;
    }
    priority = requested;
    if (priority == Priority.PRIORITY_OFF) {
      stopScan();
    } else {
      startScan();
    }
    // The echo goes to the attached sink with this producer's id, so it can't be mistaken for a
    // claim, which carries id 0.
    PriorityPacket echo = new PriorityPacket(priority);
    echo.setProducerId(producerId);
    EventSink<Event, PriorityPacket> sink = this.sink;
    if (sink != null) {
      sink.accept(echo);
    }
  }

  @Override
  public void handleMessage(Message msg) {
  }

  @Override
  public long getProducerId() {
    return producerId;
  }

  @Override
  public synchronized boolean isIgnoringClaims() {
    return ignoreClaims;
  }

  @Override
  public synchronized void setIgnoreClaims(boolean ignoreClaims) {
    this.ignoreClaims = ignoreClaims;
  }
}
