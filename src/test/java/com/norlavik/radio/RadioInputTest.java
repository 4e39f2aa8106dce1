/*
 * Wires a RadioProviderImpl to the shared WifiPriorityHub, with a Wi-Fi source running on a
 * single-thread executor and a BLE source in low-latency mode, and records every listener call as
 * a string in a blocking queue. Each test turns on one system feature, initializes the provider
 * and adds the listener. It then feeds scans through Robolectric's Wi-Fi and BLE shadows and waits
 * for the listener calls they cause. The await helper takes calls from the queue in order and
 * keeps everything heard in seen, so a test can check the whole sequence afterwards. The release
 * helper turns the radio's priority off and waits for that call, then takes down the listener,
 * provider, sources and executor in turn.
 */
package com.norlavik.radio;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.norlavik.event.Event;
import com.norlavik.event.EventDispatcher;
import com.norlavik.event.EventSink;
import com.norlavik.locator.IRadioProviderListener;
import com.norlavik.locator.RadioData;
import com.norlavik.locator.RadioPriority;
import com.norlavik.locator.RadioReceiver;
import com.norlavik.locator.RadioStatus;
import com.norlavik.locator.RadioType;
import com.norlavik.radio.packet.Metapacket;
import com.norlavik.radio.packet.PriorityPacket;
import com.norlavik.radio.packet.WifiPacket;
import com.norlavik.radio.packet.meta.MetaInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 11 and 12: Wi-Fi scans, BLE iBeacons and priority claims reach the radio listener. */
@RunWith(RobolectricTestRunner.class)
public class RadioInputTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * The Wi-Fi source runs its work on this executor, which release shuts down.
   */
  private final AndroidWifiSource wifi = new AndroidWifiSource(executor, app);
  private final BleScanSource ble = new BleScanSource(app, ScanSettings.SCAN_MODE_LOW_LATENCY);
  private final RadioProviderImpl provider = new RadioProviderImpl(app, WifiPriorityHub.INSTANCE, ble, wifi);
  /**
   * Calls as they arrive, read by await; gotData also keeps each RadioData itself in data for
   * field checks.
   */
  private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
  private final List<String> seen = new ArrayList<>();
  private final List<RadioData> data = new ArrayList<>();
  private final IRadioProviderListener listener = new IRadioProviderListener(0, false) {
    @Override public void receiverAvailable(RadioReceiver receiver) { heard.add("available " + receiver.getReceiverId()); }
    @Override public void receiverUnavailable(int receiver) { heard.add("unavailable " + receiver); }
    @Override public void receiverSwitchedRadioPriority(RadioPriority priority, int receiver) { heard.add(priority + " " + receiver); }
    @Override public void scanFinished(int receiver) { heard.add("finished " + receiver); }
    @Override public void gotData(RadioData radioData, int receiver) {
      data.add(radioData);
      // The BSSID is printed in hex without leading zeros, so 00:11:22:aa:bb:cc appears as
      // 1122aabbcc.
      heard.add("data " + receiver + " " + radioData.getSsid() + " " + Long.toHexString(radioData.getBssid()) + " " + radioData.getRssi());
    }
  };

  /** Waits until the listener hears the given call; what it heard before is kept in seen. */
  private void await(String call) throws InterruptedException {
    // Each poll waits up to 10 s, and a null means nothing came in time, failing with the calls
    // heard so far. Calls other than the awaited one are moved into seen rather than dropped.
    for (String next; !call.equals(next = heard.poll(10, SECONDS)); seen.add(next)) {
      assertNotNull("never heard " + call + " after " + seen, next);
    }
    seen.add(call);
  }

  private void initialize(String feature) {
    // The feature is declared before initialize, so the provider finds the radio when it starts.
    shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
    assertEquals(RadioStatus.RADIO_OK, provider.initialize());
    assertEquals(RadioStatus.RADIO_OK, provider.addListener(listener));
  }

  private void release(RadioType radio, int receiver) throws InterruptedException {
    // Waiting for the OFF call before removing the listener makes sure that call is heard.
    assertEquals(RadioStatus.RADIO_OK, provider.setRadioPriority(radio, RadioPriority.RADIO_PRIORITY_OFF));
    await("RADIO_PRIORITY_OFF " + receiver);
    provider.removeListener(listener);
    provider.release();
    provider.pauseSources();
    executor.shutdownNow();
  }

  @Test
  public void wifiScansAndClaimsReachTheListener() throws Exception {
    initialize(PackageManager.FEATURE_WIFI);
    int id = (int) wifi.getProducerId();
    await("available " + id);
    wifi.start(); // without the Wi-Fi permissions it sends nothing
    // The first availability call was already taken from the queue by await, so a second one would
    // show up here.
    assertFalse(heard.contains("available " + id));

    shadowOf(app).grantPermissions("android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_WIFI_STATE",
        "android.permission.ACCESS_FINE_LOCATION");
    android.net.wifi.ScanResult first = new android.net.wifi.ScanResult(), second = new android.net.wifi.ScanResult();
    first.SSID = "hall";
    first.BSSID = "00:11:22:aa:bb:cc";
    first.level = -40;
    second.SSID = "lab";
    second.BSSID = "00:11:22:aa:bb:cd";
    second.level = -70;
    // Two results, at -40 and -70 dBm, for the next scan to return.
    shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(first, second));
    wifi.start();
    await("available " + id);
    // The scan broadcast is delivered on the main looper, which the idle below runs.
    app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    await("finished " + id);
    // Two availability calls are expected: one from initialize and one from the permitted start.
    // Then comes one data call per result in scan order, and the end of the scan. Priority calls
    // are left out of the comparison.
    assertEquals(Arrays.asList("available " + id, "available " + id, "data " + id + " hall 1122aabbcc -40",
        "data " + id + " lab 1122aabbcd -70", "finished " + id),
        seen.stream().filter(call -> !call.startsWith("RADIO_PRIORITY")).collect(Collectors.toList()));

    // the hub keeps a batch stamped in one millisecond whole
    Field field = WifiPriorityHub.class.getDeclaredField("reservationTracker");
    field.setAccessible(true);
    ReservationTracker tracker = (ReservationTracker) field.get(WifiPriorityHub.INSTANCE);
    // A timestamp 60 s ahead, so the two packets below are the only reservations at or after it.
    long later = System.currentTimeMillis() + 60000;
    // Both packets share producer and timestamp and differ only in their fifth argument; a size of
    // 2 shows the second does not replace the first.
    tracker.accept(new WifiPacket(id, null, null, later, 1, -50, null));
    tracker.accept(new WifiPacket(id, null, null, later, 2, -50, null));
    assertEquals(2, tracker.getReservationsSince(later).size());
    // a packet of no producer passes the hub's channel
    WifiPriorityHub.INSTANCE.getChannel().accept(new WifiPacket(0, null, null, later, 3, -50, null));

    assertEquals(RadioStatus.RADIO_OK, provider.setRadioPriority(RadioType.RADIO_WIFI, RadioPriority.RADIO_PRIORITY_HIGH));
    await("RADIO_PRIORITY_HIGH " + id);
    assertEquals(RadioStatus.RADIO_FAIL_NO_SUCH_RADIO,
        provider.setRadioPriority(RadioType.RADIO_IBEACON, RadioPriority.RADIO_PRIORITY_HIGH));

    // claims: the hub takes the highest priority and the largest reserved age of the open claims
    provider.setRadioPriority(RadioType.RADIO_WIFI, RadioPriority.RADIO_PRIORITY_NORMAL);
    await("RADIO_PRIORITY_NORMAL " + id);
    // The NORMAL setting gives the tracker a 5000 ms timeout.
    assertEquals(5000, tracker.timeoutMillis);
    // An open claim of 8000 ms at high priority outranks the provider's own setting, raising both
    // the timeout and the reported priority.
    Claim claim = WifiPriorityHub.INSTANCE.claim(8000, Priority.PRIORITY_HIGH);
    assertEquals(8000, tracker.timeoutMillis);
    await("RADIO_PRIORITY_HIGH " + id);
    // Closing the claim withdraws it, and the hub falls back to the provider's NORMAL setting and
    // 5000 ms.
    claim.close();
    assertEquals(5000, tracker.timeoutMillis);
    await("RADIO_PRIORITY_NORMAL " + id);
    release(RadioType.RADIO_WIFI, id);
  }

  @Test
  public void aSinkDetachedFromTheDispatcherHearsNothing() {
    EventDispatcher<Event, PriorityPacket> dispatcher = new EventDispatcher<>();
    EventSink<Event, PriorityPacket> sink = event -> heard.add("event");
    // The same sink is attached for two event classes.
    dispatcher.attach(sink, Event.class);
    dispatcher.attach(sink, Metapacket.class);
    // A single detach removes the sink from both classes.
    dispatcher.detach(sink);
    // accept returns false when no sink takes the packet, and the sink's callback never runs.
    assertFalse(dispatcher.accept(new Metapacket(MetaInfo.Type.SCAN_FINISHED)));
    assertTrue(heard.isEmpty());
  }

  @Test
  public void iBeaconsReachTheListener() throws Exception {
    initialize(PackageManager.FEATURE_BLUETOOTH_LE);
    int id = (int) ble.getProducerId();
    byte[] beacon = new byte[30];
    // Puts a nine-byte header at the front of the 30-byte record; the 16 uuid bytes follow at
    // offsets 9 to 24, then major, minor and the tx power byte.
    System.arraycopy(new byte[] {2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0, 2, 0x15}, 0, beacon, 0, 9);
    for (int i = 1; i <= 16; i++) {
      beacon[8 + i] = (byte) i; // uuid
    }
    beacon[25] = (byte) 0xFF; // major 0xFFFE
    beacon[26] = (byte) 0xFE;
    beacon[27] = (byte) 0x80; // minor 0x8001
    beacon[28] = 1;
    beacon[29] = (byte) -59;
    // A copy that differs from the beacon only at offset 5; the test expects only the beacon's
    // result to reach the listener.
    byte[] other = beacon.clone();
    other[5] = 0x4D; // another company's record
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
    shadowOf(scanner).addScanResult(new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"),
        ScanRecord.parseFromBytes(other), -60, 0));
    shadowOf(scanner).addScanResult(new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:66"),
        ScanRecord.parseFromBytes(beacon), -75, 0));

    IBeaconParser.IBeaconData parsed = IBeaconParser.parse(beacon);
    // The uuid bytes 1 to 16 come out as hex in the 8-4-4-4-12 form.
    assertEquals("01020304-0506-0708-090a-0b0c0d0e0f10", parsed.uuid);
    // Major and minor are read big-endian and unsigned: 0xFF, 0xFE gives 65534, and 0x80, 0x01
    // gives 32769.
    assertEquals(65534, parsed.major);
    assertEquals(32769, parsed.minor);
    // The tx power byte is read as signed.
    assertEquals(-59, parsed.txPower);

    ble.start();
    await("available " + id);
    provider.setRadioPriority(RadioType.RADIO_IBEACON, RadioPriority.RADIO_PRIORITY_HIGH);
    await("RADIO_PRIORITY_HIGH " + id);
    // The scan mode given to the BleScanSource reaches the scanner's active scan.
    assertEquals(ScanSettings.SCAN_MODE_LOW_LATENCY, shadowOf(scanner).getActiveScans().get(0).scanSettings().getScanMode());
    // Only the record from the second device reaches the listener.
    assertEquals(1, data.size());
    assertEquals(-75, data.get(0).getRssi());
    // The BSSID is the device's MAC address read as a 48-bit number.
    assertEquals(0x001122334466L, data.get(0).getBssid());
    assertArrayEquals(beacon, data.get(0).getRawByteArray());
    release(RadioType.RADIO_IBEACON, id);
    // Releasing the provider stops the BLE scan.
    assertEquals(0, shadowOf(scanner).getActiveScans().size());
  }
}
