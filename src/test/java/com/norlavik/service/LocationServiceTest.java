/*
 * Tests LocationService through the SDK's client side. Without ServiceFixture, the service refuses
 * the API key and hands out no instance. Starting behind the key check from ServiceFixture, the
 * tests cover building loading, listener-driven localization, unknown buildings, factory reset and
 * a simulation replayed in evaluation mode. Results arrive asynchronously, so each step waits with
 * ServiceFixture.await, either on an Outcome that records what a FutureCallback heard or on a list
 * filled by a listener. The localization task and its locator are read by reflection to check the
 * parameters that reach them and whether the task is running. Raw service messages carry a
 * ServiceMessage ordinal and the listener Messenger under "listener", and go out through the
 * Indoors instance.
 */
package com.norlavik.service;

import static com.norlavik.library.ServiceFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.norlavik.library.IndoorsException;
import com.norlavik.library.IndoorsFactory;
import com.norlavik.library.LocalizationParameters;
import com.norlavik.library.ServiceFixture;
import com.norlavik.library.bridges.IndoorsBridgeUtil;
import com.norlavik.library.callbacks.IndoorsLocationListener;
import com.norlavik.library.callbacks.IndoorsServiceCallback;
import com.norlavik.library.model.Building;
import com.norlavik.locator.Locator;
import com.norlavik.locator.LocatorParams;
import com.norlavik.service.localization.LocalizationTask;
import com.norlavik.shared.Coordinate;
import com.google.common.util.concurrent.FutureCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
  private ServiceFixture sdk;

  @After
  public void close() {
    // The debug recordings flag is static, so it is reset after every test; the first test builds
    // no ServiceFixture and leaves sdk null.
    LocatorParams.setKDebugRecordings(false);
    if (sdk != null) {
      sdk.close();
    }
  }

  /** Records what a FutureCallback hears. */
  static class Outcome<T> implements FutureCallback<T> {
    /**
     * done turns true on either outcome, so a wait on it also ends on a failure.
     */
    T result;
    Throwable failure;
    boolean done;

    @Override
    public void onSuccess(T result) {
      this.result = result;
      done = true;
    }

    @Override
    public void onFailure(Throwable t) {
      failure = t;
      done = true;
    }
  }

  @Test
  public void theServiceRefusesTheApiKeyAndNothingGetsPastIt() throws Exception {
    ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class).create();
    ServiceFixture.hostBinds(controller.get());
    final List<Object> heard = new ArrayList<>();
    IndoorsServiceCallback callback = new IndoorsServiceCallback() {
      @Override
      public void connected() {
        heard.add("connected");
      }

      @Override
      public void onError(IndoorsException error) {
        heard.add(error);
      }
    };
    IndoorsFactory.createInstance(RuntimeEnvironment.getApplication(), "a-key", callback, false);
    // Waits for the first call of either kind; the assertions below require it to be the only one,
    // and an error.
    await(() -> !heard.isEmpty());

    assertEquals(1, heard.size());
    IndoorsException error = (IndoorsException) heard.get(0);
    assertEquals(IndoorsException.ErrorCode.API_KEY_REFUSED, error.getErrorCode());
    assertEquals("The API key was refused by the server.", error.getErrorCode().getErrorMessage());
    // A refused key leaves the factory with no instance.
    assertNull(IndoorsFactory.getInstance());
    IndoorsFactory.releaseInstance(callback);
    controller.destroy();
  }

  @Test
  public void behindTheCheckItServesBuildingsListenersAndReset() throws Exception {
    sdk = new ServiceFixture(false);
    sdk.cacheBuilding(7, "Station", "Hall");
    sdk.cacheBuilding(8, "Depot");
    Outcome<List<Building>> online = new Outcome<>();
    sdk.indoors.getOnlineBuildings(online);
    await(() -> online.done);
    // Online buildings are refused with REQUEST_REFUSED, while the cached buildings serve the
    // loads below.
    assertEquals(IndoorsException.ErrorCode.REQUEST_REFUSED, ((IndoorsException) online.failure).getErrorCode());

    final List<Building> loaded = new ArrayList<>();
    IndoorsLocationListener listener = new IndoorsLocationListener() {
      @Override
      public void buildingLoaded(Building building) {
        loaded.add(building);
      }

      @Override
      public void positionUpdated(Coordinate position, int accuracy) {
      }

      @Override
      public void orientationUpdated(float orientation) {
      }
    };
    // The same task object is read throughout the test; its isRunning shows whether localization
    // is active.
    LocalizationTask task = ReflectionHelpers.getField(sdk.service, "localizationTask");
    sdk.indoors.loadBuilding(7, new Outcome<Building>());
    sdk.indoors.registerLocationListener(listener);
    // The wait covers both the buildingLoaded call and the task starting once the listener is
    // registered.
    await(() -> loaded.size() == 1 && task.isRunning());
    assertEquals("Station", loaded.get(0).getName());
    assertEquals("Hall", loaded.get(0).getZones().get(0).getName());
    // another building: its listeners hear it, and localization runs on for it
    sdk.indoors.loadBuilding(8, new Outcome<Building>());
    await(() -> loaded.size() == 2 && task.isRunning());
    assertEquals("Depot", loaded.get(1).getName());
    // With its last listener removed, the task stops.
    sdk.indoors.removeLocationListener(listener);
    await(() -> !task.isRunning());

    Outcome<Object> unknown = new Outcome<>();
    Bundle data = new Bundle();
    // The building id travels in the bundle under the message's name; id 9 was never cached.
    data.putLong(ServiceMessage.LOAD_BUILDING.name(), 9);
    IndoorsBridgeUtil.sendMessageWithCallback(sdk.indoors, data, ServiceMessage.LOAD_BUILDING, unknown);
    Outcome<Object> reset = new Outcome<>();
    IndoorsBridgeUtil.sendMessageWithCallback(sdk.indoors, null, ServiceMessage.RESET_TO_FACTORY_DEFAULT, reset);
    Outcome<List<Building>> cached = new Outcome<>();
    sdk.indoors.getCachedBuildings(cached);
    // Only the last request is awaited, so the checks below rely on the two earlier requests being
    // answered before it.
    await(() -> cached.done);
    assertEquals(IndoorsException.ErrorCode.BUILDING_NOT_FOUND, ((IndoorsException) unknown.failure).getErrorCode());
    assertTrue(reset.done && reset.failure == null);
    // After the reset, the cached buildings 7 and 8 are gone.
    assertEquals(0, cached.result.size());
  }

  @Test
  public void localizationReplaysTheSimulationFileToItsListeners() throws Exception {
    sdk = new ServiceFixture(true);
    sdk.cacheBuilding(1, "Campus", "Entrance", "Hall", "Cafe");
    LocalizationParameters parameters = new LocalizationParameters();
    parameters.setKalmanUsed(false);
    // A default accuracy of 2.0 becomes a radio position variance of 4.0, its square, as checked
    // below.
    parameters.setDefaultAccuracy(2.0);
    sdk.indoors.setLocalizationParameters(parameters);
    sdk.indoors.setDutyCycle(600);
    // Turns on debug recordings, so a recording file is written when the task stops.
    LocatorParams.setKDebugRecordings(true);
    sdk.indoors.loadBuilding(1, new Outcome<Building>());
    final List<Message> heard = new ArrayList<>();
    Messenger listener = new Messenger(new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        // Copied because the looper recycles the message once handleMessage returns.
        heard.add(Message.obtain(msg));
      }
    });
    send(ServiceMessage.REGISTER_LOCATION_LISTENER, listener);
    // The first location shows that the task and its locator exist before they are read.
    await(() -> count(heard, ServiceMessage.LOCATION).size() == 1);

    LocalizationTask task = ReflectionHelpers.getField(sdk.service, "localizationTask");
    Locator locator = ReflectionHelpers.getField(task, "locator");
    assertEquals("0", locator.getParameters().get(LocatorParams.getKKalmanFilter()));
    assertEquals("4.0", locator.getParameters().get(LocatorParams.getKDefaultRadioPositionVar()));
    assertEquals(600, locator.getDutyCycle());
    // snapping reaches the running locator: points within 600 mm of the route on its floor snap to it
    task.enableRouteSnapping(new ArrayList<>(Arrays.asList(new Coordinate(0, 0, 0), new Coordinate(10000, 0, 0))));
    task.setRouteSnappingThreshold(600);
    task.enablePredefinedRouteSnapping();
    assertTrue(locator.isPredefinedRouteSnappingEnabled());
    // Sent while the locator runs: its duty cycle stays 600 until the next start, as checked once
    // four locations are in.
    sdk.indoors.setDutyCycle(300);
    await(() -> count(heard, ServiceMessage.LOCATION).size() == 4);
    assertEquals(600, locator.getDutyCycle());

    List<String> positions = new ArrayList<>();
    for (Message m : count(heard, ServiceMessage.LOCATION)) {
      Coordinate c = (Coordinate) m.getData().getSerializable(ServiceMessage.LOCATION.name());
      positions.add(c.x + "," + c.y + "," + c.z);
    }
    assertEquals(Arrays.asList("1000,400,0", "3000,0,0", "6000,800,0", "6000,2500,1"), positions);
    List<Object> accuracies = new ArrayList<>(), zones = new ArrayList<>(), headings = new ArrayList<>();
    for (Message m : count(heard, ServiceMessage.ACCURACY)) {
      accuracies.add(m.getData().getInt(ServiceMessage.ACCURACY.name()));
    }
    for (Message m : count(heard, ServiceMessage.ZONES)) {
      zones.add(m.getData().getStringArrayList(ServiceMessage.ZONES.name()));
    }
    for (Message m : count(heard, ServiceMessage.ORIENTATION)) {
      headings.add(Math.round(m.getData().getDouble(ServiceMessage.ORIENTATION.name())));
    }
    // The accuracy, zone and orientation messages each come once per replayed position, in the
    // same order; orientations are rounded before the comparison.
    assertEquals(Arrays.<Object>asList(1500, 1250, 1000, 2000), accuracies);
    assertEquals(Arrays.<Object>asList(Arrays.asList("Entrance"), Arrays.asList("Entrance", "Hall"),
        Arrays.asList("Hall"), Arrays.asList("Cafe")), zones);
    assertEquals(Arrays.<Object>asList(0L, 29L, 57L, 86L), headings);

    send(ServiceMessage.UNREGISTER_LOCATION_LISTENER, listener);
    await(() -> !task.isRunning());
    // Stopping the task wrote exactly one recording, under cache/recordings in the service's files
    // directory.
    File[] recordings = new File(sdk.service.getFilesDir(), "cache/recordings").listFiles();
    assertEquals(1, recordings.length);
    // The recording is UTF-8 JSON whose metadata carries the debug flag and the device model.
    JSONObject recording = new JSONObject(new String(java.nio.file.Files.readAllBytes(recordings[0].toPath()), "UTF-8"));
    assertEquals(1, recording.getLong("msgId"));
    assertEquals("true", recording.getJSONObject("metadata").getString("debug_recording"));
    assertEquals(android.os.Build.MODEL, recording.getJSONObject("metadata").getString("device_name"));

    // the duty cycle sent while running applies at the next start
    send(ServiceMessage.REGISTER_LOCATION_LISTENER, listener);
    await(task::isRunning);
    // Read afresh after the restart, the locator now has the duty cycle of 300.
    assertEquals(300, ((Locator) ReflectionHelpers.getField(task, "locator")).getDutyCycle());
    send(ServiceMessage.UNREGISTER_LOCATION_LISTENER, listener);
    await(() -> !task.isRunning());
  }

  private void send(ServiceMessage message, Messenger listener) {
    // what carries the message's ordinal, which is how the service tells the messages apart.
    Message msg = Message.obtain(null, message.ordinal());
    msg.getData().putParcelable("listener", listener);
    sdk.indoors.send(msg);
  }

  /**
   * Returns the messages whose what equals the kind's ordinal, in arrival order; callers use
   * size() when they need a count.
   */
  private static List<Message> count(List<Message> heard, ServiceMessage kind) {
    List<Message> of = new ArrayList<>();
    for (Message m : heard) {
      if (m.what == kind.ordinal()) {
        of.add(m);
      }
    }
    return of;
  }
}
