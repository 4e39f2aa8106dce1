/*
 * Drives Android Wi-Fi scanning and turns each scan result into packets for an attached event
 * sink. start registers a broadcast receiver for scan results and launches WifiScanThread, which
 * applies pending priorities and triggers scans. Each results broadcast is processed on the
 * executor: it sends one WifiPacket per access point, then a SCAN_FINISHED Metapacket, then waits
 * sleepBetweenScans and triggers another scan. Priority claims arrive through onEvent, which sets
 * the wait and queues the priority before waking the thread. The sink is shared by the broadcast
 * task, the scan thread and callers, so each use reads it into a local first.
 */
package com.norlavik.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.google.common.base.Preconditions;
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

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AndroidWifiSource implements WifiCallback {
  private static final Logger LOG = LoggerFactory.getLogger(new Object() {
  }.getClass().getEnclosingClass());

  private Context context;
  private WifiManager wifiManager;
  private ExecutorService executor;
  private volatile EventSink<Event, PriorityPacket> sink;
  /**
   * Captured in start before the thread can switch Wi-Fi on; stop turns Wi-Fi off only when this
   * is false, so the state found at start is restored.
   */
  private boolean wifiWasEnabled = false;
  /**
   * Guarded by the synchronized accessors; while true, onEvent drops every claim whose level is
   * below opportunistic.
   */
  private boolean ignoreClaims = false;
  /**
   * Written by onEvent and taken by the scan thread with getAndSet, so only the newest unprocessed
   * claim survives: two claims between loop passes echo only the second.
   */
  private final AtomicReference<Priority> pendingPriority = new AtomicReference<>();
  /**
   * Priority as applied by the scan thread; PRIORITY_OFF stops the thread's own scans, but a
   * rescan already chained from a results broadcast still runs.
   */
  private volatile Priority priority = Priority.PRIORITY_OFF;
  /**
   * Milliseconds, passed to Thread.sleep; onEvent changes it at once, before the thread applies
   * the matching priority.
   */
  private volatile int sleepBetweenScans = 60000000;
  private volatile WifiScanThread scanThread;
  /**
   * Assigned once per instance and stamped on every packet, so consumers can map packets back to
   * this source.
   */
  private long producerId;

  private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
    // Most recent results task, kept so the next broadcast can cancel it.
    private Future<?> scanTask;

    @Override
    public void onReceive(Context c, Intent intent) {
      // Results are dropped unless fine or coarse location permission is granted; either one
      // suffices.
      boolean finePermission = ContextCompat.checkSelfPermission(c,
              "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
      boolean coarsePermission =
              ContextCompat.checkSelfPermission(c,
                      "android.permission.ACCESS_COARSE_LOCATION")
                      == PackageManager.PERMISSION_GRANTED;
      if (!(finePermission || coarsePermission)) {
        LOG.debug("received scan results before location permission was granted");
        return;
      }
      final List<ScanResult> results = wifiManager.getScanResults();
      if (scanTask != null) {
        // cancel(true) interrupts the earlier task, so it hits its sleep with the interrupt flag
        // set and returns without calling startScan; overlapping broadcasts leave one pending
        // rescan.
        scanTask.cancel(true);
      }
      scanTask = executor.submit(new Runnable() {
        @Override
        public void run() {
          if (results != null) {
            LOG.debug("got {} results", results.size());
            for (ScanResult result : results) {
              int channel = WifiChannels.frequencyToChannel(result.frequency);
              // The timestamp is when this task handles the result, not when the scan ran.
              WifiPacket packet = new WifiPacket(
                      producerId, ReceiverNames.getPlatformScanName(), Networktype.WLAN,
                      System.currentTimeMillis(), MacAddresses.parse(result.BSSID), result.level, null);
              packet.setChannel(channel);
              packet.setSsid(result.SSID);

              // sink is read once for each packet because detach can clear it from another
              // thread.
              EventSink<Event, PriorityPacket> sink = AndroidWifiSource.this.sink;
              if (sink != null)
                sink.accept(packet);
            }
            // Sent after the whole batch and only when results were non-null, so consumers can
            // treat it as the end of one scan.
            Metapacket status = new Metapacket(
                    MetaInfo.Type.SCAN_FINISHED);
            status.setProducerId(producerId);

            EventSink<Event, PriorityPacket> sink = AndroidWifiSource.this.sink;
            if (sink != null)
              sink.accept(status);

          }
          // Chains scans: each results broadcast schedules the next startScan after
          // sleepBetweenScans, for example 500 ms at PRIORITY_NORMAL.
          try {
            Thread.sleep(sleepBetweenScans);
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
          }
          wifiManager.startScan();
        }
      });
    }
  };

  /**
   * Does no scanning; start must be called, and a sink attached, before packets flow.
   */
  public AndroidWifiSource(ExecutorService executor, Context context) {
    this.executor = executor;
    this.context = context;
    this.producerId = ProducerIdProvider.get(context).nextProducerId();
  }

  /**
   * Returns true if airplane mode is off.
   */
  @SuppressWarnings("deprecation")
  public static boolean isAirplaneModeOff(Context context) {
    // The Global setting exists from API 17; older releases read System. An unset value counts as
    // 0, that is off.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return Settings.Global
              .getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 0;
    } else {
      return Settings.System.getInt(context.getContentResolver(),
              Settings.System.AIRPLANE_MODE_ON, 0) == 0;
    }
  }

  @Override
  public void start() {
    // A running thread makes start a no-op; after stop, start registers and launches again.
    if (scanThread != null && scanThread.isAlive()) {
      // already running
      return;
    }
    // check permissions
    int canChangeWifiState = context
            .checkCallingOrSelfPermission("android.permission.CHANGE_WIFI_STATE");
    // Both Wi-Fi permissions are required; returning here leaves scanThread unset, so a later stop
    // does nothing.
    if (canChangeWifiState == PackageManager.PERMISSION_DENIED) 
    {
      LOG.debug("No CHANGE_WIFI_STATE permission, not going to start AndroidWifiSource");
      return;
    }
    int canAccessWifiState = context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE");
    if (canAccessWifiState == PackageManager.PERMISSION_DENIED) 
    {
      LOG.debug("No ACCESS_WIFI_STATE permission, not going to start AndroidWifiSource");
      return;
    }

    context.registerReceiver(scanReceiver,
            new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    wifiManager = (WifiManager) context.getApplicationContext()
            .getSystemService(Context.WIFI_SERVICE);

    wifiWasEnabled = wifiManager.isWifiEnabled();

    scanThread = new WifiScanThread();
    scanThread.start();

    // Registers with the priority hub; stop removes it again.
    WifiPriorityHub.INSTANCE.addListener(this, this);
    LOG.debug("started");

    Metapacket status = new Metapacket(
            MetaInfo.Type.PRODUCER_ARRIVED);
    status.setProducerId(producerId);
    status.setSource(ReceiverNames.getPlatformScanName());

    // PRODUCER_ARRIVED is lost if no sink is attached yet.
    EventSink<Event, PriorityPacket> sink = this.sink;
    if (sink != null)
      sink.accept(status);

  }

  @Override
  public void stop() {
    // Acts only while the thread is alive, so a repeated stop never unregisters the receiver
    // twice.
    if (scanThread != null && scanThread.isAlive()) {
      context.unregisterReceiver(scanReceiver);
      // running is cleared before the interrupt so the woken loop exits instead of starting
      // another pass.
      scanThread.running = false;
      scanThread.interrupt();

      LOG.debug("stopped");
      Metapacket status = new Metapacket(
              MetaInfo.Type.PRODUCER_LEFT);
      status.setProducerId(producerId);

      EventSink<Event, PriorityPacket> sink = this.sink;
      if (sink != null)
        sink.accept(status);

      WifiPriorityHub.INSTANCE.removeListener(this, this);
      if (!wifiWasEnabled) {
        LOG.debug("disabling wifi because it was disabled when navkit was started");
        wifiManager.setWifiEnabled(false);
      }
    }

  }

  @Override
  public void attach(EventSink<? extends Event, PriorityPacket> sink,
                     Class<? extends Event> eventType) {
    // Only exactly Event.class is accepted, subclasses throw IllegalArgumentException, which keeps
    // the cast below consistent.
    Preconditions.checkArgument(Event.class.equals(eventType));

    this.sink = (EventSink<Event, PriorityPacket>) sink;
  }

  @Override
  public void handleMessage(Message msg) {
  }

  @Override
  public void detach(EventSink<? extends Event, PriorityPacket> sink) {
    // The check runs only with assertions enabled; otherwise any sink passed in clears the field.
    assert (this.sink.equals(sink));

    this.sink = null;
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onEvent(PriorityPacket claim,
                              EventSink<? extends Event, PriorityPacket> fromSink) {
    Priority requested = claim.getPriority();

    // claims below opportunistic are ignored while this source ignores claims
    if (requested.getLevel() < Priority.PRIORITY_OPPORTUNISTIC.getLevel()
            && isIgnoringClaims()) {
      LOG.debug("ignored new claim");
      return;
    }

    LOG.debug("Old sleepBetweenScans: {}, new Priority will be: {}", sleepBetweenScans,
            requested);

    // The thread sleeps sleepBetweenScans * 3 + 4000 ms: NORMAL 500 gives 5500 ms, HIGH 0 gives
    // 4000 ms, BACKGROUND 30000 gives 94000 ms.
    switch (requested) {
      case PRIORITY_OPPORTUNISTIC:
        sleepBetweenScans = 60000000;
        break;

      case PRIORITY_BACKGROUND:
        sleepBetweenScans = 30000;
        break;

      case PRIORITY_NORMAL:
        sleepBetweenScans = 500;
        break;

      case PRIORITY_HIGH:
        sleepBetweenScans = 0;
        break;

      case PRIORITY_OFF:
        sleepBetweenScans = 60000000;
        break;

      // An unknown priority keeps the current wait but is still queued below.
      default:
        LOG.debug("received unknown priority: " + requested);
        break;
    }

    // The priority is only queued; interrupting the thread makes it apply now instead of after the
    // current sleep.
    this.pendingPriority.set(requested);
    if (scanThread != null) {
      if (scanThread.isAlive())
        scanThread.interrupt();
      else
        LOG.debug("AndroidWifiSource running although no thread is available");
    }
  }

  @Override
  public long getProducerId() {
    return this.producerId;
  }

  @Override
  public synchronized boolean isIgnoringClaims() {
    return ignoreClaims;
  }

  @Override
  public synchronized void setIgnoreClaims(boolean ignoreClaims) {
    this.ignoreClaims = ignoreClaims;
  }

  /**
   * Owns the scan loop; stop ends it through running plus an interrupt, and onEvent wakes it with
   * an interrupt.
   */
  private class WifiScanThread extends Thread {
    private volatile boolean running = true;

    public WifiScanThread() {
      super("wifiScannerThread");
    }

    public void run() {
      LOG.debug("Started WifiSourceThread");
      while (running) {
        // A pending priority is echoed to the sink as a PriorityPacket with this producerId, then
        // becomes current. It is taken and cleared in one step, so a newer claim stays pending.
        Priority claimed = pendingPriority.getAndSet(null);
        if (claimed != null) {
          PriorityPacket claim = new PriorityPacket(claimed);
          claim.setProducerId(producerId);
          LOG.debug("Finished changing priority to " + claimed);
          EventSink<Event, PriorityPacket> sink = AndroidWifiSource.this.sink;
          if (sink != null) {
            sink.accept(claim);
          }

          // Becomes current only after the echo, so the sink sees the claim before scans change.
          priority = claimed;

        }
        // At PRIORITY_OFF a pass only sleeps and rechecks pendingPriority.
        if (priority != Priority.PRIORITY_OFF) {
          // Scans, and switching Wi-Fi on, happen only while airplane mode is off.
          if (isAirplaneModeOff(context)) {
            // Wi-Fi switched off by anyone else is switched on again on the next pass.
            if (!wifiManager.isWifiEnabled()) {
              LOG.debug("enabling Wifi again");
              wifiManager.setWifiEnabled(true);
            }
            LOG.debug("Triggering scan WifiSourceThread");
            wifiManager.startScan();
          }
        }
        try {
          // At PRIORITY_OFF the wait is 60000000 * 3 + 4000 = 180004000 ms, so only an interrupt
          // realistically ends it.
          Thread.sleep(sleepBetweenScans * 3 + 4000);
        } catch (InterruptedException e) {
          // Interrupts come from onEvent and stop. The loop then checks running and
          // pendingPriority again.
          LOG.debug("Was interrupted WifiSourceThread");
        }
      }

    }
  }
}
