/*
 * Exposes the device's Wi-Fi and BLE sources through the IRadioProvider listener API. initialize
 * picks sources by device feature, opens one hub claim, attaches a RadioDataConsumer to the hub's
 * channel and creates a RadioReceiver per source keyed by producer id. Incoming packets flow from
 * the hub channel into the consumer, which maps them to receivers and forwards data and receiver
 * events to listeners; hub priority changes arrive through PriorityChangeListener. Both radios
 * share one claim, so setRadioPriority differs per radio only in the ignoreClaims flag. release
 * undoes the registrations.
 */
package com.norlavik.radio;

import android.content.Context;
import android.content.pm.PackageManager;

import com.norlavik.event.Event;
import com.norlavik.event.EventSource;
import com.norlavik.locator.IRadioProvider;
import com.norlavik.locator.IRadioProviderListener;
import com.norlavik.locator.RadioData;
import com.norlavik.locator.RadioPriority;
import com.norlavik.locator.RadioReceiver;
import com.norlavik.locator.RadioScanType;
import com.norlavik.locator.RadioStatus;
import com.norlavik.locator.RadioType;
import com.norlavik.radio.packet.Metapacket;
import com.norlavik.radio.packet.PriorityPacket;
import com.norlavik.radio.packet.WifiPacket;
import com.norlavik.service.ReceiverNames;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides access to the radios in an abstracted way.
 *
 */
public final class RadioProviderImpl extends IRadioProvider {
  private static final Logger LOG = LoggerFactory.getLogger(new Object() {
  }.getClass().getEnclosingClass());
  /**
   * Filled only in initialize, so methods that look up radios see nothing before it runs.
   */
  private Map<RadioType, WifiCallback> radioSources;
  private List<IRadioProviderListener> listeners;

  /**
   * Created in initialize; setRadioPriority and release dereference it, so initialize must come
   * first.
   */
  private Claim claim;
  private RadioDataConsumer sink;

  private WifiCallback bleSource;
  private WifiCallback wifiSource;
  private WifiPriorityHub claimRegistry;
  private Context context;
  /**
   * Keyed by the source's producer id. RadioReceiver stores the same value narrowed to int.
   */
  private Map<Long, RadioReceiver> receivers;
  private PriorityChangeListener priorityListener;
  private RadioPriority currentPriority;

  public RadioProviderImpl(Context context, WifiPriorityHub claimRegistry, WifiCallback bleSource, WifiCallback wifiSource) {
    this.context = context;
    this.claimRegistry = claimRegistry;
    this.wifiSource = wifiSource;
    this.bleSource = bleSource;

    this.listeners = new LinkedList<IRadioProviderListener>();
    this.radioSources = new HashMap<RadioType, WifiCallback>();
    this.receivers = new HashMap<Long, RadioReceiver>();

    this.priorityListener = new PriorityChangeListener();
    // Registered in the constructor, not in initialize, and removed only by release.
    WifiPriorityHub.INSTANCE.getPriorityListeners().add(priorityListener);
  }

  @Override
  public RadioStatus initialize() {
    boolean errorOccurred = false;

    // which radios exist?
    PackageManager packageManager = context.getPackageManager();
    if (packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI) && this.wifiSource != null) {
      LOG.debug("device supports WiFi");
      this.radioSources.put(RadioType.RADIO_WIFI, this.wifiSource);
    }
    if (packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && this.bleSource != null) {
      LOG.debug("device supports BLE");
      this.radioSources.put(RadioType.RADIO_IBEACON, this.bleSource);
    }

    // A reserved age of 5000 and PRIORITY_OFF, so no scanning is requested until setRadioPriority
    // raises it.
    this.claim = claimRegistry.claim(5000, Priority.PRIORITY_OFF);
    this.sink = new RadioDataConsumer();
    this.sink.addChild(claimRegistry.getChannel(), Event.class);

    // initialize all radios
    for (Map.Entry<RadioType, WifiCallback> radio : this.radioSources.entrySet()) {
      RadioType radioType = radio.getKey();
      WifiCallback source = radio.getValue();
      String receiverName;
      RadioScanType scanType;

      // A BleScanSource or WifiScanSource is used without platform scans when the package manager
      // supports it; any other source must be an AndroidWifiSource.
      boolean isSupportedBleScanSource = ScanSupport.isBleScanSupported(packageManager) && source instanceof BleScanSource;
      boolean isSupportedWifiScanSource = ScanSupport.isWifiScanSupported(packageManager) && source instanceof WifiScanSource;

      if (isSupportedBleScanSource || isSupportedWifiScanSource) {
        receiverName = ReceiverNames.getNoScanName();
        scanType = RadioScanType.RADIO_NO_SCANS;
      } else {
        if (source instanceof AndroidWifiSource) {
          receiverName = ReceiverNames.getPlatformScanName();
          scanType = RadioScanType.RADIO_PLATFORM_SCANS;
        } else {
          // Throwing here aborts initialize with receivers created so far left in place.
          throw new RuntimeException("unknown WifiSource added");
        }
      }

      // Create receiver for the radio type
      long receiverId = source.getProducerId();
      // Each source ignores low claims from the start; setRadioPriority with OFF below keeps that.
      source.setIgnoreClaims(true);
      RadioReceiver receiver = new RadioReceiver();
      receiver.setReceiverId((int) receiverId);
      receiver.setRadioType(radioType);
      receiver.setScanType(scanType);
      receiver.setReceiverName(receiverName);
      this.receivers.put(receiverId, receiver);

      // Initialize the radio
      RadioStatus status = setRadioPriority(radio.getKey(), RadioPriority.RADIO_PRIORITY_OFF);
      if (status != RadioStatus.RADIO_OK) {
        LOG.error("failed to initialize type: {} with error code: {}", radio.getKey(), status);
        errorOccurred = true;
      }
    }

    if (errorOccurred) {
      return RadioStatus.RADIO_FAIL_NOT_INITIALIZED;
    }
    return RadioStatus.RADIO_OK;
  }

  @Override
  public RadioStatus addListener(IRadioProviderListener listener) {
    // add listener
    boolean success;
    // Replaying receiverAvailable under the same lock means a new listener learns every known
    // receiver before any later event reaches it.
    synchronized (this.listeners) {
      success = this.listeners.add(listener);

      // send notification for all  active receivers
      for (Map.Entry<Long, RadioReceiver> receiverEntry : this.receivers.entrySet()) {
        RadioReceiver receiver = receiverEntry.getValue();
        listener.receiverAvailable(receiver);
      }
    }


    if (success) {
      return RadioStatus.RADIO_OK;
    }

    return RadioStatus.RADIO_FAIL_PERMANENT;
  }

  @Override
  public RadioStatus removeListener(IRadioProviderListener listener) {
    // remove listener
    boolean success;
    synchronized (this.listeners) {
      // Removes one occurrence; a listener added twice stays registered once.
      success = this.listeners.remove(listener);
    }

    if (!success) {
      LOG.error("Listener to be removed was not removed!");
      return RadioStatus.RADIO_FAIL_ILLEGAL_PARAMETER;
    }

    return RadioStatus.RADIO_OK;
  }

  /**
   * Expects both sources to be set; each source's own stop and start decide whether anything
   * changes.
   */
  public void pauseSources() {
    this.wifiSource.stop();
    this.bleSource.stop();
  }

  public void resumeSources() {
    this.wifiSource.start();
    this.bleSource.start();
  }

  @Override
  public RadioStatus setRadioPriority(RadioType radio, RadioPriority priority) {
    Priority claimPriority;
    WifiCallback source;

    // try and retrieve the source
    source = this.radioSources.get(radio);

    // the selected radio isn't supported
    if (source == null) {
      return RadioStatus.RADIO_FAIL_NO_SUCH_RADIO;
    }

    // if the claim is not registered anymore, we can't use it
    if (!this.claim.isRegistered()) {
      return RadioStatus.RADIO_FAIL_PERMANENT;
    }

    // this is only informative
    if (currentPriority == priority) {
      LOG.info("equal priority: {} requested again for type: {};", priority, radio);
    }

    // set the impact on the sources
    if (radio == RadioType.RADIO_IBEACON) {
      // OFF makes the source drop claims below opportunistic; any other priority lets them
      // through.
      bleSource.setIgnoreClaims(priority == RadioPriority.RADIO_PRIORITY_OFF);
    } else if (radio == RadioType.RADIO_WIFI) {
      wifiSource.setIgnoreClaims(priority == RadioPriority.RADIO_PRIORITY_OFF);
    }

    // convert to android claim priorities
    claimPriority = toClaimPriority(priority);

    // request priority on claimRegistry
    this.claim.requestPriority(claimPriority);
    return RadioStatus.RADIO_OK;
  }

  /**
   * Only HIGH, NORMAL and OFF exist on the radio side, so BACKGROUND and OPPORTUNISTIC are never
   * requested from here.
   */
  private Priority toClaimPriority(RadioPriority prio) {
    switch (prio) {
      case RADIO_PRIORITY_HIGH:
        return Priority.PRIORITY_HIGH;
      case RADIO_PRIORITY_NORMAL:
        return Priority.PRIORITY_NORMAL;
      case RADIO_PRIORITY_OFF:
        return Priority.PRIORITY_OFF;
      default:
        throw new IllegalArgumentException("unknown RadioPriority: " + prio);
    }
  }

  /**
   * Hub priorities below NORMAL all collapse to RADIO_PRIORITY_OFF, so listeners never see
   * background or opportunistic.
   */
  private RadioPriority toRadioPriority(Priority claimPriority) {
    switch (claimPriority) {
      case PRIORITY_OFF:
      case PRIORITY_BACKGROUND:
      case PRIORITY_OPPORTUNISTIC:
        return RadioPriority.RADIO_PRIORITY_OFF;

      case PRIORITY_HIGH:
        return RadioPriority.RADIO_PRIORITY_HIGH;

      case PRIORITY_NORMAL:
        return RadioPriority.RADIO_PRIORITY_NORMAL;

      default:
        throw new IllegalArgumentException("unknown Priority: " + claimPriority);
    }
  }

  public String getStateString() {
    if (wifiSource == null || bleSource == null) {
      // Empty unless both sources exist.
      return "";
    }
    return "[" +
            "currentPriority=" + currentPriority +
            ", androidWifiSource-ignoreClaims=" + wifiSource.isIgnoringClaims() +
            ", androidBluetoothSource-ignoreClaims=" + bleSource.isIgnoringClaims() +
            "]";
  }

  public void release() {
    // cleanup listener
    WifiPriorityHub.INSTANCE.getPriorityListeners().remove(priorityListener);
    synchronized (this.listeners) {
      if (this.listeners.size() > 0) {
        LOG.error("{} listeners still registered!", this.listeners.size());
        this.listeners.clear();
      }
    }

    // cleanup priority
    if (currentPriority != RadioPriority.RADIO_PRIORITY_OFF) {
      LOG.error("radio still running with a priority higher than opportunistic");
    }

    // The consumer is detached from the hub channel before the claim closes.
    this.sink.removeAllChildren();
    this.claim.close();

    // cleanup sources
    if (this.bleSource != null) {
      // Sources go back to accepting every claim once this provider no longer manages them.
      this.bleSource.setIgnoreClaims(false);
    }
    if (this.wifiSource != null) {
      this.wifiSource.setIgnoreClaims(false);
    }
  }

  private class PriorityChangeListener implements PriorityListener {
    @Override
    public void onPriorityChanged(Priority priority) {
      // Runs on whatever thread the hub notifies from; each listener hears once per receiver, so
      // two listeners and two receivers give four calls.
      currentPriority = toRadioPriority(priority);
      // notify that priority change
      synchronized (listeners) {
        for (IRadioProviderListener listener : listeners) {
          for (RadioReceiver receiver : receivers.values()) {
            listener.receiverSwitchedRadioPriority(currentPriority, receiver.getReceiverId());
          }
        }
      }
    }
  }

  private final class RadioDataConsumer extends EventSource<Event, PriorityPacket> {
    @Override
    public boolean accept(Event event) {
      // With no listeners every event is dropped and false is returned.
      synchronized (listeners) {
        if (listeners.isEmpty()) {
          return false;
        }
      }

      // Receivers are looked up by the event's producer id. Events without a matching
      // receiver are dropped.
      long receiverId = event.getProducerId();
      RadioReceiver receiver = receivers.get(receiverId);
      if (receiver == null) {
        LOG.debug("unknown producerId: {}", receiverId);
        return false; // no receiver found
      }

      // handle data events
      if (event instanceof WifiPacket) {
        WifiPacket packet = (WifiPacket) event;
        RadioData radioData = new RadioData();
        radioData.setSsid(packet.ssid);
        radioData.setBssid(packet.bssid);
        radioData.setRssi(packet.rssi);
        radioData.setTimestamp(packet.timestamp);

        // attach raw byte data if present
        byte[] rawByteArray = packet.rawBytes;
        if (rawByteArray != null) {
          radioData.setRawByteArray(rawByteArray, rawByteArray.length);
        }

        // pass on
        synchronized (listeners) {
          for (IRadioProviderListener listener : listeners) {
            listener.gotData(radioData, receiver.getReceiverId());
          }
        }

        // handle meta events
      } else if (event instanceof Metapacket) {
        Metapacket producerEvent = ((Metapacket) event);
        // SCAN_FINISHED is forwarded only for Wi-Fi receivers but returns true either way; only
        // unknown meta types return false.
        switch (producerEvent.type) {
          case PRODUCER_ARRIVED:
            synchronized (listeners) {
              for (IRadioProviderListener listener : listeners) {
                listener.receiverAvailable(receiver);
              }
            }
            break;
          case PRODUCER_LEFT:
            synchronized (listeners) {
              for (IRadioProviderListener listener : listeners) {
                listener.receiverUnavailable(receiver.getReceiverId());
              }
            }
            break;
          case SCAN_FINISHED:
            if (receiver.getRadioType() == RadioType.RADIO_WIFI) {
              synchronized (listeners) {
                for (IRadioProviderListener listener : listeners) {
                  listener.scanFinished(receiver.getReceiverId());
                }
              }
              break;
            }
            break;
          default:
            return false;
        }
      }

      return true;
    }
  }
}
