/*
 * Sets up the SDK as it stands behind the API key check. It creates a LocationService and points
 * the host's bindService at its binder. It then binds an Indoors instance in the given evaluation
 * mode and installs it as IndoorsFactory's static instance. Tests can put buildings into the
 * service's file cache and must call close to clear the static instance and destroy the service.
 * The static idle and await helpers run queued main looper work, await repeating until a condition
 * holds.
 */
package com.norlavik.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.norlavik.library.model.Building;
import com.norlavik.library.model.Zone;
import com.norlavik.model.Floor;
import com.norlavik.service.BuildingCache;
import com.norlavik.service.LocationService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The SDK as the app has it once the service accepted the API key: the LocationService started
 * as the host starts it, and an Indoors instance bound to it that IndoorsFactory hands out. Tests
 * begin here, behind the key check.
 */
public class ServiceFixture {
  public final LocationService service;
  public final Indoors indoors;
  private final ServiceController<LocationService> controller;

  public ServiceFixture(boolean evaluationMode) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    controller = Robolectric.buildService(LocationService.class).create();
    service = controller.get();
    // Must come before bind, since binding goes through bindService and needs the binder
    // registered here.
    hostBinds(service);
    indoors = new Indoors(app, evaluationMode);
    indoors.bind(new Runnable() {
      @Override
      public void run() {
      }
    });
    // Runs the main looper so the binding's queued callbacks are delivered before the constructor
    // returns.
    idle();
    // IndoorsFactory then hands out this instance, as it would after an accepted key.
    ReflectionHelpers.setStaticField(IndoorsFactory.class, "instance", indoors);
  }

  /**
   * The host's part of binding: a bindService for the LocationService gets this service's binder.
   */
  public static void hostBinds(LocationService service) {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
        service.onBind(new Intent()));
  }

  /**
   * Puts a building with floors 0 and 1 and zones on floor 0 into the service's cache.
   */
  public void cacheBuilding(long id, String name, String... zones) throws Exception {
    TreeMap<Integer, Floor> floors = new TreeMap<>();
    floors.put(0, new Floor(0, "Ground floor"));
    floors.put(1, new Floor(1, "First floor"));
    List<Zone> zoneList = new ArrayList<>();
    // Every zone is placed on floor 0.
    for (String zone : zones) {
      zoneList.add(new Zone(zone, 0));
    }
    // Written under "buildings" in the service's files directory; buildings with different ids sit
    // side by side there, as the service tests cache two.
    new BuildingCache(new Building(id, name, floors, zoneList), Collections.<String, String>emptyMap())
        .write(new File(service.getFilesDir(), "buildings"));
  }

  public void close() {
    // Clears the static instance so it does not leak into the next test.
    ReflectionHelpers.setStaticField(IndoorsFactory.class, "instance", null);
    controller.destroy();
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Runs the main looper until the condition holds; fails after 10 s.
   */
  public static void await(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      // The looper runs before every check, and the deadline is tested only after a failed check,
      // so the condition is always checked at least once.
      idle();
      if (condition.call()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("condition not met in time");
      }
      Thread.sleep(10);
    }
  }
}
