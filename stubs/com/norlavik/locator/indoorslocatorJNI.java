package com.norlavik.locator;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the native positioning core (the C++ library behind this JNI class), which is not
 * part of this project and is not served anywhere. It is plain Java with the entry points the
 * wrappers call, and no more:
 * <ul>
 * <li>native objects are plain Java objects in a handle table; new_X adds one and returns its
 * non-zero handle, delete_X drops it, X_SWIGUpcast returns the handle itself; setters store and
 * getters return what was stored; enums cross as swigValue();
 * <li>X_director_connect remembers the Java object, and wherever the core calls a virtual it calls
 * that object's method; the X_method entries of the directors are the C++ base behaviour;
 * <li>InputManager.init() initializes its radio, sensor and location providers and subscribes the
 * core's own listeners to them, which keep the newest radio data and location;
 * <li>Locator.start() runs a loop at the duty cycle until stop(), calling the LoopFinishedListener
 * once a loop. With the evaluation strategy it reports the points of the simulation file
 * (parameter kSimulationFilePath, a JSON list of {x, y (mm), floor, accuracy, heading (rad),
 * zones}) in turn as LocationUpdates to every ILocationListener, snapped to the route while route
 * snapping is on, and their headings to the orientation listeners of the InformationHubs of its
 * InputManager. The other strategies report no position: the positioning algorithm is not rebuilt.
 * </ul>
 * Parameter keys are their own names.
 */
public class indoorslocatorJNI {

  // ---------------------------------------------------------------- handle table and structs

  private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
  private static final AtomicLong lastHandle = new AtomicLong();

  /**
   * A handle here is a counter value, not a C++ address as in a SWIG JNI class. Counting up from 1
   * without reuse keeps 0 free as the null handle that self, mm and zones test for.
   */
  static long add(Object o) {
    long handle = lastHandle.incrementAndGet();
    objects.put(handle, o);
    return handle;
  }

  @SuppressWarnings("unchecked")
  static <T> T obj(long handle) {
    return (T) objects.get(handle);
  }

  static void drop(long handle) {
    objects.remove(handle);
  }

  /** A native object whose state is its fields by name; an unset field has no entry. */
  static final class Struct extends ConcurrentHashMap<String, Object> {
    Struct with(String field, Object value) {
      if (value == null) {
        remove(field);
      } else {
        put(field, value);
      }
      return this;
    }
  }

  static long struct() {
    return add(new Struct());
  }

  @SuppressWarnings("unchecked")
  static <T> T get(long handle, String field, T unset) {
    Object value = ((Struct) obj(handle)).get(field);
    return value == null ? unset : (T) value;
  }

  static void set(long handle, String field, Object value) {
    ((Struct) obj(handle)).with(field, value);
  }

  /** The Java object a director is connected to, or null. */
  static <T> T self(long handle) {
    return handle == 0 ? null : get(handle, "self", (T) null);
  }

  static long newDirector() {
    return struct();
  }

  static void connect(Object self, long handle) {
    set(handle, "self", self);
  }

  static List<Long> list(long handle, String field) {
    Struct s = obj(handle);
    @SuppressWarnings("unchecked")
    List<Long> l = (List<Long>) s.computeIfAbsent(field, k -> new CopyOnWriteArrayList<Long>());
    return l;
  }

  static long distance(double mm) {
    return add(new double[] {mm});
  }

  static double mm(long distance) {
    return distance == 0 ? 0 : ((double[]) obj(distance))[0];
  }

  static void setMm(long distance, double mm) {
    ((double[]) obj(distance))[0] = mm;
  }

  // ---------------------------------------------------------------- the core's objects

  /** An InputManager: its providers, and what the core's own listeners last heard from them. */
  static final class Input {
    final long radio, sensor, location, cache, network;
    final Map<String, String> settings = new ConcurrentHashMap<>();
    final List<Long> hubs = new CopyOnWriteArrayList<>();
    final Map<Integer, Struct> receivers = new ConcurrentHashMap<>();
    volatile int emulatedScanRate;
    volatile boolean useSensors = true;
    volatile Struct radioData, sensorData, fix;
    volatile int locationStatus;

    Input(long radio, long sensor, long location, long cache, long network) {
      this.radio = radio;
      this.sensor = sensor;
      this.location = location;
      this.cache = cache;
      this.network = network;
    }

    /** The directory of the cache manager, where recordings go; null without one. */
    File directory() {
      return cache == 0 ? null : new File(get(cache, "directory", ""));
    }
  }

  /** A listener the core hands to a provider; it writes what it hears into its InputManager. */
  static Input listenerInput(long listener) {
    return get(listener, "input", (Input) null);
  }

  static final String EVALUATION = "evaluation", PROXIMITY = "proximity", BUFFER_COMBINER = "buffer-combiner";

  /** A Locator and the loop it runs on its own thread while started. */
  static final class Loc implements Runnable {
    final Input input;
    final long cache;
    final long parameters = add(new ConcurrentHashMap<String, String>());
    final List<Long> listeners = new CopyOnWriteArrayList<>(), contextListeners = new CopyOnWriteArrayList<>();
    volatile List<String> strategies = Collections.emptyList();
    volatile long loopListener, clock, recorderFactory, building;
    volatile int dutyCycle = 1000;
    volatile List<double[]> route;
    volatile double routeThreshold = Double.POSITIVE_INFINITY, predefinedThreshold = Double.POSITIVE_INFINITY;
    volatile boolean predefinedSnapping, running, paused;
    volatile Thread thread;

    Loc(Input input, long cache) {
      this.input = input;
      this.cache = cache;
    }

    Map<String, String> parameters() {
      return obj(parameters);
    }

    @Override
    public void run() {
      List<JSONObject> points = strategies.contains(EVALUATION)
          ? simulation(parameters().get("kSimulationFilePath")) : Collections.<JSONObject>emptyList();
      List<String> zones = Collections.emptyList();
      int next = 0;
      while (running) {
        if (!paused && next < points.size()) {
          zones = report(points.get(next++), zones);
        }
        LoopFinishedListener done = self(loopListener);
        if (done != null) {
          done.onLoopFinished();
        }
        try {
          Thread.sleep(dutyCycle);
        } catch (InterruptedException e) {
          return;
        }
      }
    }

    /** Reports one point of the simulation and returns its zones. */
    private List<String> report(JSONObject point, List<String> previousZones) {
      int floor = point.optInt("floor");
      double[] xy = snap(point.optDouble("x", 0), point.optDouble("y", 0), floor);
      List<String> zones = new ArrayList<>();
      JSONArray names = point.optJSONArray("zones");
      for (int i = 0; names != null && i < names.length(); i++) {
        zones.add(names.optString(i));
      }
      List<String> newZones = new ArrayList<>(zones), leftZones = new ArrayList<>(previousZones);
      newZones.removeAll(previousZones);
      leftZones.removeAll(zones);
      long update = add(new Struct().with("x", xy[0]).with("y", xy[1]).with("floor", floor)
          .with("timestamp", now()).with("accuracy", point.optDouble("accuracy", 0))
          .with("valid", true).with("new_zones", newZones).with("current_zones", zones)
          .with("left_zones", leftZones));
      LocationUpdate wrapped = new LocationUpdate(update, false);
      for (long l : listeners) {
        ILocationListener listener = self(l);
        if (listener != null) {
          listener.update(wrapped);
        }
      }
      drop(update);
      if (point.has("heading")) {
        for (long hub : input.hubs) {
          for (long l : list(hub, "orientation")) {
            IOrientationListener listener = self(l);
            if (listener != null) {
              // a simulated heading is exact: its variance is 0
              listener.onOrientationChange(point.optDouble("heading"), 0);
            }
          }
        }
      }
      return zones;
    }

    /** The nearest point of the route on the same floor, where it lies within the threshold. */
    private double[] snap(double x, double y, int floor) {
      double[] best = {x, y};
      double bestDistance = routeThreshold;
      List<double[]> r = route;
      for (int i = 0; r != null && i + 1 < r.size(); i++) {
        double[] a = r.get(i), b = r.get(i + 1);
        if (a[2] != floor || b[2] != floor) {
          continue;
        }
        double dx = b[0] - a[0], dy = b[1] - a[1], length = dx * dx + dy * dy;
        double t = length == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / length));
        double px = a[0] + t * dx, py = a[1] + t * dy, d = Math.hypot(x - px, y - py);
        if (d <= bestDistance) {
          bestDistance = d;
          best = new double[] {px, py};
        }
      }
      return best;
    }

    long now() {
      return clock == 0 ? System.currentTimeMillis() : (long) clockMillis(clock);
    }

    void halt(boolean wait) {
      running = false;
      Thread t = thread;
      if (t != null) {
        t.interrupt();
        if (wait) {
          join(t);
        }
      }
    }
  }

  /** The points of a simulation file; none when it is missing or unreadable. */
  static List<JSONObject> simulation(String path) {
    List<JSONObject> points = new ArrayList<>();
    try {
      JSONArray all = new JSONArray(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
      for (int i = 0; i < all.length(); i++) {
        points.add(all.getJSONObject(i));
      }
    } catch (Exception e) {
      System.err.println("Locator: no simulation from " + path + ": " + e);
    }
    return points;
  }

  static void join(Thread t) {
    if (t == Thread.currentThread()) {
      return;
    }
    try {
      t.join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** A MockClock: fixed at base, or running at speed since startedAt. */
  static double clockMillis(long clock) {
    double base = get(clock, "base", 0.0);
    Long startedAt = get(clock, "startedAt", (Long) null);
    return startedAt == null ? base : base + (System.currentTimeMillis() - startedAt) * get(clock, "speed", 1.0);
  }

  static void setClock(long clock, double millis, boolean run) {
    set(clock, "base", millis);
    set(clock, "startedAt", run ? System.currentTimeMillis() : null);
  }

  static List<String> strings(long vector) {
    return vector == 0 ? new ArrayList<String>() : new ArrayList<>(obj(vector));
  }

  static Struct copy(long struct) {
    Struct copy = new Struct();
    copy.putAll(obj(struct));
    return copy;
  }

  // ---------------------------------------------------------------- values and vectors

  static double Distance_mm(long p, Distance s) { return mm(p); }
  static void delete_Distance(long p) { drop(p); }

  static long new_Coordinate3D(double x, double y, int z, int unit) {
    // mm is the only unit: values are kept in millimetres as given
    return add(new Struct().with("x", x).with("y", y).with("z", z));
  }
  static void delete_Coordinate3D(long p) { drop(p); }

  static long CppVectorOfStrings_size(long p, CppVectorOfStrings s) { return ((List<?>) obj(p)).size(); }
  static String CppVectorOfStrings_get(long p, CppVectorOfStrings s, int i) { return (String) ((List<?>) obj(p)).get(i); }
  static void delete_CppVectorOfStrings(long p) { drop(p); }

  static long new_CppVectorOfCoordinate3D() { return add(new CopyOnWriteArrayList<double[]>()); }
  static void CppVectorOfCoordinate3D_add(long p, CppVectorOfCoordinate3D s, long c, Coordinate3D coordinate) {
    List<double[]> route = obj(p);
    route.add(new double[] {get(c, "x", 0.0), get(c, "y", 0.0), get(c, "z", 0)});
  }
  static void delete_CppVectorOfCoordinate3D(long p) { drop(p); }

  static void delete_CppVectorOfILocatorStrategyPtrs(long p) { drop(p); }

  static String CppMapOfStringsAndStrings_get(long p, CppMapOfStringsAndStrings s, String key) {
    String value = ((Map<String, String>) obj(p)).get(key);
    if (value == null) {
      throw new IndexOutOfBoundsException("key not found: " + key);
    }
    return value;
  }

  static long new_GlobalLocation() { return struct(); }
  static void delete_GlobalLocation(long p) { drop(p); }
  static void GlobalLocation_accuracy_set(long p, GlobalLocation s, double v) { set(p, "accuracy", v); }
  static double GlobalLocation_accuracy_get(long p, GlobalLocation s) { return get(p, "accuracy", 0.0); }
  static void GlobalLocation_altitude_set(long p, GlobalLocation s, double v) { set(p, "altitude", v); }
  static void GlobalLocation_speed_set(long p, GlobalLocation s, double v) { set(p, "speed", v); }
  static void GlobalLocation_heading_set(long p, GlobalLocation s, double v) { set(p, "heading", v); }
  static double GlobalLocation_heading_get(long p, GlobalLocation s) { return get(p, "heading", 0.0); }
  static void GlobalLocation_latpos_set(long p, GlobalLocation s, double v) { set(p, "latpos", v); }
  static double GlobalLocation_latpos_get(long p, GlobalLocation s) { return get(p, "latpos", 0.0); }
  static void GlobalLocation_longpos_set(long p, GlobalLocation s, double v) { set(p, "longpos", v); }
  static double GlobalLocation_longpos_get(long p, GlobalLocation s) { return get(p, "longpos", 0.0); }
  static void GlobalLocation_timestamp_set(long p, GlobalLocation s, long v) { set(p, "timestamp", v); }

  static long new_RadioReceiver() { return struct(); }
  static void delete_RadioReceiver(long p) { drop(p); }
  static void RadioReceiver_receiverId_set(long p, RadioReceiver s, int v) { set(p, "receiverId", v); }
  static int RadioReceiver_receiverId_get(long p, RadioReceiver s) { return get(p, "receiverId", 0); }
  static void RadioReceiver_radioType_set(long p, RadioReceiver s, int v) { set(p, "radioType", v); }
  static int RadioReceiver_radioType_get(long p, RadioReceiver s) { return get(p, "radioType", 0); }
  static void RadioReceiver_scanType_set(long p, RadioReceiver s, int v) { set(p, "scanType", v); }
  static void RadioReceiver_receiverName_set(long p, RadioReceiver s, String v) { set(p, "receiverName", v); }

  static long new_CacheManager(String directory) { return add(new Struct().with("directory", directory)); }
  static long CacheManager_SWIGUpcast(long p) { return p; }
  static void delete_CacheManager(long p) { drop(p); }
  static void delete_ICacheManager(long p) { drop(p); }

  static long new_RecorderFactory(long n, NetworkManager network) { return add(new Struct().with("network", n)); }
  static long RecorderFactory_getLocationRecorder(long p, RecorderFactory s) { return add(new Struct().with("network", get(p, "network", 0L))); }
  static void delete_RecorderFactory(long p) { drop(p); }

  static long StrategyFactory_getEvaluationStrategy(long p, InputManager s) { return add(new ArrayList<>(Collections.singletonList(EVALUATION))); }
  static long StrategyFactory_getProximityStrategies(long p, InputManager s) { return add(new ArrayList<>(Collections.singletonList(PROXIMITY))); }
  static long StrategyFactory_getBufferCombinerStrategies(long p, InputManager s) { return add(new ArrayList<>(Collections.singletonList(BUFFER_COMBINER))); }

  // ---------------------------------------------------------------- directors and listeners

  static void delete_ICalibrationProviderListener(long p) { drop(p); }
  static void ICalibrationProviderListener_notifyFetchDone(long p, ICalibrationProviderListener s, String clbId, String key, String result) {
    set(p, "clbId", clbId);
    set(p, "key", key);
    set(p, "result", result);
  }
  static void ICalibrationProviderListener_notifyErrorStatus(long p, ICalibrationProviderListener s, String clbId, String key, int status) {
    set(p, "clbId", clbId);
    set(p, "key", key);
    set(p, "error", status);
  }

  static void delete_IClock(long p) { drop(p); }
  static BigInteger IClock_nowInMilliseconds(long p, IClock s) { return BigInteger.valueOf((long) clockMillis(p)); }
  static BigInteger IClock_nowInNanoseconds(long p, IClock s) { return BigInteger.valueOf(Math.round(clockMillis(p) * 1e6)); }
  static String IClock_getClockName(long p, IClock s) { return get(p, "name", (String) null); }

  static void delete_IContextListener(long p) { drop(p); }
  static void IContextListener_change_ownership(IContextListener self, long p, boolean own) { }
  static void IContextListener_update(long p, IContextListener s, int type, boolean orientations, boolean observations) { }
  static long new_IContextListener() { return newDirector(); }
  static void IContextListener_director_connect(IContextListener self, long p, boolean own, boolean weak) { connect(self, p); }

  static void delete_IDebugStreamListener(long p) { drop(p); }
  static void IDebugStreamListener_change_ownership(IDebugStreamListener self, long p, boolean own) { }
  static void IDebugStreamListener_valueAdded(long p, IDebugStreamListener s, String sessionId, String value) { }
  static long new_IDebugStreamListener() { return newDirector(); }
  static void IDebugStreamListener_director_connect(IDebugStreamListener self, long p, boolean own, boolean weak) { connect(self, p); }

  static void delete_IFrontendPositionReceiver(long p) { drop(p); }
  static void IFrontendPositionReceiver_change_ownership(IFrontendPositionReceiver self, long p, boolean own) { }
  static void IFrontendPositionReceiver_onStart(long p, IFrontendPositionReceiver s) { }
  static void IFrontendPositionReceiver_onUpdate(long p, IFrontendPositionReceiver s, long c, Coordinate2D coordinate, int first, int second) { }
  static void IFrontendPositionReceiver_onStop(long p, IFrontendPositionReceiver s) { }
  static long new_IFrontendPositionReceiver() { return newDirector(); }
  static void IFrontendPositionReceiver_director_connect(IFrontendPositionReceiver self, long p, boolean own, boolean weak) { connect(self, p); }

  static void delete_ILocationListener(long p) { drop(p); }
  static void ILocationListener_change_ownership(ILocationListener self, long p, boolean own) { }
  static void ILocationListener_update(long p, ILocationListener s, long u, LocationUpdate update) { }
  static long new_ILocationListener() { return newDirector(); }
  static void ILocationListener_director_connect(ILocationListener self, long p, boolean own, boolean weak) { connect(self, p); }

  // the base of a location provider has no OS location
  static void delete_ILocationProvider(long p) { drop(p); }
  static void ILocationProvider_change_ownership(ILocationProvider self, long p, boolean own) { }
  static int ILocationProvider_initialize(long p, ILocationProvider s) { return LocationStatus.LOCATION_OK.swigValue(); }
  static int ILocationProvider_enableOSLocalization(long p, ILocationProvider s, int accuracy) { return LocationStatus.LOCATION_FAIL_PERMANENT.swigValue(); }
  static int ILocationProvider_disableOSLocalization(long p, ILocationProvider s) { return LocationStatus.LOCATION_FAIL_PERMANENT.swigValue(); }
  static boolean ILocationProvider_isOSLocalizationEnabled(long p, ILocationProvider s) { return false; }
  static boolean ILocationProvider_isOSLocalizationAvailable(long p, ILocationProvider s) { return false; }
  static int ILocationProvider_registerListener(long p, ILocationProvider s, long l, ILocationProviderListener listener) {
    List<Long> listeners = list(p, "listeners");
    if (listeners.contains(l)) {
      return LocationStatus.LOCATION_FAIL_RETRY.swigValue();
    }
    listeners.add(l);
    return LocationStatus.LOCATION_OK.swigValue();
  }
  static int ILocationProvider_deregisterListener(long p, ILocationProvider s, long l, ILocationProviderListener listener) {
    return (list(p, "listeners").remove(l) ? LocationStatus.LOCATION_OK : LocationStatus.LOCATION_FAIL_RETRY).swigValue();
  }
  static long new_ILocationProvider() { return newDirector(); }
  static void ILocationProvider_director_connect(ILocationProvider self, long p, boolean own, boolean weak) { connect(self, p); }

  // the core's listener on a location provider
  static void delete_ILocationProviderListener(long p) { drop(p); }
  static void ILocationProviderListener_updateLocation__SWIG_0(long p, ILocationProviderListener s, long l, GlobalLocation location) { listenerInput(p).fix = copy(l); }
  static void ILocationProviderListener_updateLocation__SWIG_1(long p, ILocationProviderListener s, long l, MapLocation location) { listenerInput(p).fix = copy(l); }
  static void ILocationProviderListener_notifyLocationStatus(long p, ILocationProviderListener s, int status) { listenerInput(p).locationStatus = status; }

  static void delete_ILocatorStrategy(long p) { drop(p); }

  // map model objects: INativeObject and what derives from it share one struct

  static long IFloor_SWIGUpcast(long p) { return p; }
  static void delete_IFloor(long p) { drop(p); }
  static long IFloor_getDBId(long p, IFloor s) { return get(p, "DBId", 0L); }
  static void IFloor_setDBId(long p, IFloor s, long v) { set(p, "DBId", v); }
  static int IFloor_getMmLeftOrigin(long p, IFloor s) { return get(p, "MmLeftOrigin", 0); }
  static void IFloor_setMmLeftOrigin(long p, IFloor s, int v) { set(p, "MmLeftOrigin", v); }
  static int IFloor_getMmTopOrigin(long p, IFloor s) { return get(p, "MmTopOrigin", 0); }
  static void IFloor_setMmTopOrigin(long p, IFloor s, int v) { set(p, "MmTopOrigin", v); }
  static int IFloor_getMmWidth(long p, IFloor s) { return get(p, "MmWidth", 0); }
  static void IFloor_setMmWidth(long p, IFloor s, int v) { set(p, "MmWidth", v); }
  static int IFloor_getMmHeight(long p, IFloor s) { return get(p, "MmHeight", 0); }
  static void IFloor_setMmHeight(long p, IFloor s, int v) { set(p, "MmHeight", v); }
  static String IFloor_getName(long p, IFloor s) { return get(p, "Name", (String) null); }
  static void IFloor_setName(long p, IFloor s, String v) { set(p, "Name", v); }
  static String IFloor_getDescription(long p, IFloor s) { return get(p, "Description", (String) null); }
  static void IFloor_setDescription(long p, IFloor s, String v) { set(p, "Description", v); }
  static int IFloor_getLevel(long p, IFloor s) { return get(p, "Level", 0); }
  static void IFloor_setLevel(long p, IFloor s, int v) { set(p, "Level", v); }

  static long IMapData_SWIGUpcast(long p) { return p; }
  static void delete_IMapData(long p) { drop(p); }
  static long IMapData_getDBId(long p, IMapData s) { return get(p, "DBId", 0L); }
  static void IMapData_setDBId(long p, IMapData s, long v) { set(p, "DBId", v); }
  static double IMapData_getMmPerPixelBase(long p, IMapData s) { return get(p, "MmPerPixelBase", 0.0); }
  static int IMapData_getMaxTileSize(long p, IMapData s) { return get(p, "MaxTileSize", 0); }
  static void IMapData_setMaxTileSize(long p, IMapData s, int v) { set(p, "MaxTileSize", v); }
  static void IMapData_serMmPerMixelBase(long p, IMapData s, double v) { set(p, "MmPerPixelBase", v); }

  static long IMapPoint_SWIGUpcast(long p) { return p; }
  static void delete_IMapPoint(long p) { drop(p); }
  static long IMapPoint_getDBId(long p, IMapPoint s) { return get(p, "DBId", 0L); }
  static void IMapPoint_setDBId(long p, IMapPoint s, long v) { set(p, "DBId", v); }
  static int IMapPoint_getSortOrder(long p, IMapPoint s) { return get(p, "SortOrder", 0); }
  static void IMapPoint_setSortOrder(long p, IMapPoint s, int v) { set(p, "SortOrder", v); }
  static int IMapPoint_getX(long p, IMapPoint s) { return get(p, "X", 0); }
  static void IMapPoint_setX(long p, IMapPoint s, int v) { set(p, "X", v); }
  static int IMapPoint_getY(long p, IMapPoint s) { return get(p, "Y", 0); }
  static void IMapPoint_setY(long p, IMapPoint s, int v) { set(p, "Y", v); }

  static long ITiles_SWIGUpcast(long p) { return p; }
  static void delete_ITiles(long p) { drop(p); }
  static long ITiles_getDBId(long p, ITiles s) { return get(p, "DBId", 0L); }
  static void ITiles_setDBId(long p, ITiles s, long v) { set(p, "DBId", v); }
  static int ITiles_getTileSize(long p, ITiles s) { return get(p, "TileSize", 0); }
  static void ITiles_setTileSize(long p, ITiles s, int v) { set(p, "TileSize", v); }
  static int ITiles_getCountHorizontalTiles(long p, ITiles s) { return get(p, "CountHorizontalTiles", 0); }
  static void ITiles_setCountHorizontalTiles(long p, ITiles s, int v) { set(p, "CountHorizontalTiles", v); }
  static int ITiles_getCountVerticalTiles(long p, ITiles s) { return get(p, "CountVerticalTiles", 0); }
  static void ITiles_setCountVerticalTiles(long p, ITiles s, int v) { set(p, "CountVerticalTiles", v); }
  static int ITiles_getSumPixWidth(long p, ITiles s) { return get(p, "SumPixWidth", 0); }
  static void ITiles_setSumPixWidth(long p, ITiles s, int v) { set(p, "SumPixWidth", v); }
  static int ITiles_getSumPixHeight(long p, ITiles s) { return get(p, "SumPixHeight", 0); }
  static void ITiles_setSumPixHeight(long p, ITiles s, int v) { set(p, "SumPixHeight", v); }

  static long IWall_SWIGUpcast(long p) { return p; }
  static void delete_IWall(long p) { drop(p); }
  static long IWall_getDBId(long p, IWall s) { return get(p, "DBId", 0L); }
  static void IWall_setDBId(long p, IWall s, long v) { set(p, "DBId", v); }

  static long IZone_SWIGUpcast(long p) { return p; }
  static void delete_IZone(long p) { drop(p); }
  static long IZone_getDBId(long p, IZone s) { return get(p, "DBId", 0L); }
  static void IZone_setDBId(long p, IZone s, long v) { set(p, "DBId", v); }
  static String IZone_getName(long p, IZone s) { return get(p, "Name", (String) null); }
  static void IZone_setName(long p, IZone s, String v) { set(p, "Name", v); }
  static String IZone_getDescription(long p, IZone s) { return get(p, "Description", (String) null); }
  static void IZone_setDescription(long p, IZone s, String v) { set(p, "Description", v); }
  static double IZone_getSpeed(long p, IZone s) { return get(p, "Speed", 0.0); }
  static void IZone_setSpeed(long p, IZone s, double v) { set(p, "Speed", v); }
  static long IZone_getFloorDBId(long p, IZone s) { return get(p, "FloorDBId", 0L); }
  static void IZone_setFloorDBId(long p, IZone s, long v) { set(p, "FloorDBId", v); }
  static int IZone_getFloorLevel(long p, IZone s) { return get(p, "FloorLevel", 0); }
  static void IZone_setFloorLevel(long p, IZone s, int v) { set(p, "FloorLevel", v); }

  static void delete_INativeObject(long p) { drop(p); }
  static void INativeObject_destroy(long p, INativeObject s) { ((Struct) obj(p)).clear(); }
  static long new_INativeObject() { return struct(); }

  // the base of a network provider has no network
  static void delete_INetworkProvider(long p) { drop(p); }
  static void INetworkProvider_change_ownership(INetworkProvider self, long p, boolean own) { }
  static boolean INetworkProvider_checkInternetConnectivity(long p, INetworkProvider s) { return false; }
  static long INetworkProvider_httpRequest(long p, INetworkProvider s, long rq, HttpRequest request, long rs, HttpResponse response, long pl, IProgressListener progress, long r, CppAsyncResultOfNetworkStatus result) { return 0; }
  static void INetworkProvider_cancelRequest(long p, INetworkProvider s, long token) { }
  static long new_INetworkProvider() { return newDirector(); }
  static void INetworkProvider_director_connect(INetworkProvider self, long p, boolean own, boolean weak) { connect(self, p); }

  static void delete_IOrientationListener(long p) { drop(p); }
  static void IOrientationListener_change_ownership(IOrientationListener self, long p, boolean own) { }
  static void IOrientationListener_onOrientationChange(long p, IOrientationListener s, double azimuth, double pitch) { }
  static long new_IOrientationListener() { return newDirector(); }
  static void IOrientationListener_director_connect(IOrientationListener self, long p, boolean own, boolean weak) { connect(self, p); }

  static void delete_IProgressListener(long p) { drop(p); }
  static void IProgressListener_onProgressUpdate(long p, IProgressListener s, long now, long total) {
    set(p, "now", now);
    set(p, "total", total);
  }

  // the base of a radio provider has no radio
  static void delete_IRadioProvider(long p) { drop(p); }
  static void IRadioProvider_change_ownership(IRadioProvider self, long p, boolean own) { }
  static int IRadioProvider_initialize(long p, IRadioProvider s) { return RadioStatus.RADIO_OK.swigValue(); }
  static int IRadioProvider_addListener(long p, IRadioProvider s, long l, IRadioProviderListener listener) {
    list(p, "listeners").add(l);
    return RadioStatus.RADIO_OK.swigValue();
  }
  static int IRadioProvider_removeListener(long p, IRadioProvider s, long l, IRadioProviderListener listener) {
    return (list(p, "listeners").remove(l) ? RadioStatus.RADIO_OK : RadioStatus.RADIO_FAIL_ILLEGAL_PARAMETER).swigValue();
  }
  static int IRadioProvider_setRadioPriority(long p, IRadioProvider s, int type, int priority) { return RadioStatus.RADIO_FAIL_NO_SUCH_RADIO.swigValue(); }
  static long new_IRadioProvider() { return newDirector(); }
  static void IRadioProvider_director_connect(IRadioProvider self, long p, boolean own, boolean weak) { connect(self, p); }

  // the core's listener on a radio provider
  static void delete_IRadioProviderListener(long p) { drop(p); }
  static void IRadioProviderListener_receiverAvailable(long p, IRadioProviderListener s, long r, RadioReceiver receiver) {
    Struct copy = copy(r);
    listenerInput(p).receivers.put(get(r, "receiverId", 0), copy);
  }
  static void IRadioProviderListener_receiverUnavailable(long p, IRadioProviderListener s, int receiver) { listenerInput(p).receivers.remove(receiver); }
  static void IRadioProviderListener_receiverSwitchedRadioPriority(long p, IRadioProviderListener s, int priority, int receiver) {
    Struct known = listenerInput(p).receivers.get(receiver);
    if (known != null) {
      known.put("priority", priority);
    }
  }
  static void IRadioProviderListener_gotData(long p, IRadioProviderListener s, long d, RadioData data, int receiver) {
    listenerInput(p).radioData = copy(d).with("receiver", receiver);
  }
  static void IRadioProviderListener_scanFinished(long p, IRadioProviderListener s, int receiver) {
    Struct known = listenerInput(p).receivers.get(receiver);
    if (known != null) {
      known.put("scans", (Integer) known.getOrDefault("scans", 0) + 1);
    }
  }

  // the base of a sensor provider has no sensor
  static void delete_ISensorProvider(long p) { drop(p); }
  static void ISensorProvider_change_ownership(ISensorProvider self, long p, boolean own) { }
  static int ISensorProvider_initialize(long p, ISensorProvider s, long l, ISensorProviderListener listener) {
    list(p, "listeners").add(l);
    return SensorStatus.SENSOR_OK.swigValue();
  }
  static int ISensorProvider_enableSensor(long p, ISensorProvider s, int type, int rate, int latency) { return SensorStatus.SENSOR_FAIL_NO_SUCH_SENSOR.swigValue(); }
  static int ISensorProvider_removeListener(long p, ISensorProvider s, long l, ISensorProviderListener listener) {
    list(p, "listeners").remove(l);
    return SensorStatus.SENSOR_OK.swigValue();
  }
  static int ISensorProvider_disableSensor(long p, ISensorProvider s, int type) { return SensorStatus.SENSOR_FAIL_NO_SUCH_SENSOR.swigValue(); }
  static int ISensorProvider_disableAllSensors(long p, ISensorProvider s) { return SensorStatus.SENSOR_OK.swigValue(); }
  static boolean ISensorProvider_hasSensor(long p, ISensorProvider s, int type) { return false; }
  static long new_ISensorProvider() { return newDirector(); }
  static void ISensorProvider_director_connect(ISensorProvider self, long p, boolean own, boolean weak) { connect(self, p); }

  // the core's listener on a sensor provider
  static void delete_ISensorProviderListener(long p) { drop(p); }
  static void ISensorProviderListener_gotData(long p, ISensorProviderListener s, long d, SensorData data) { listenerInput(p).sensorData = copy(d); }

  private static final long API_KEY = add(new Struct().with("name", "Api-Key"));
  private static final long MOBILE_UID = add(new Struct().with("name", "Mobile-Uid"));
  private static final long REQUEST_UUID = add(new Struct().with("name", "Request-Uuid"));
  private static final long CLIENT_TIME = add(new Struct().with("name", "Client-Time"));
  static long IndoorsHttpHeader_API_KEY_get() { return API_KEY; }
  static long IndoorsHttpHeader_MOBILE_UID_get() { return MOBILE_UID; }
  static long IndoorsHttpHeader_REQUEST_UUID_get() { return REQUEST_UUID; }
  static long IndoorsHttpHeader_CLIENT_TIME_get() { return CLIENT_TIME; }
  static String IndoorsHttpHeader_getName(long p, IndoorsHttpHeader s) { return get(p, "name", (String) null); }
  static boolean IndoorsHttpHeader_equals(long p, IndoorsHttpHeader s, long q, IndoorsHttpHeader other) {
    return q != 0 && IndoorsHttpHeader_getName(p, s).equals(IndoorsHttpHeader_getName(q, other));
  }

  // ---------------------------------------------------------------- input, hub and locator

  static long new_InformationHub(long m, InputManager manager) {
    long hub = add(new Struct().with("input", obj(m)));
    ((Input) obj(m)).hubs.add(hub);
    return hub;
  }
  static void InformationHub_registerContextListener(long p, InformationHub s, int type, long l, IContextListener listener) { list(p, "context").add(l); }
  static void InformationHub_deregisterContextListener(long p, InformationHub s, long l, IContextListener listener) { list(p, "context").remove(l); }
  static void InformationHub_registerOrientationListener(long p, InformationHub s, long l, IOrientationListener listener) { list(p, "orientation").add(l); }
  static void InformationHub_deregisterOrientationListener(long p, InformationHub s, long l, IOrientationListener listener) { list(p, "orientation").remove(l); }
  static void delete_InformationHub(long p) {
    get(p, "input", (Input) null).hubs.remove(p);
    drop(p);
  }

  static long new_InputManager__SWIG_0(long r, IRadioProvider radio, long s, ISensorProvider sensor, long l, ILocationProvider location, long c, ICacheManager cache, long n, NetworkManager network) {
    return add(new Input(r, s, l, c, n));
  }
  static long new_InputManager__SWIG_1(long r, IRadioProvider radio, long l, ILocationProvider location, long c, ICacheManager cache, long n, NetworkManager network) {
    return add(new Input(r, 0, l, c, n));
  }
  /** Initializes the providers and subscribes the core's own listeners to them. */
  static void InputManager_init(long p, InputManager s) {
    Input input = obj(p);
    IRadioProvider radio = self(input.radio);
    if (radio != null) {
      radio.initialize();
      radio.addListener(new IRadioProviderListener(add(new Struct().with("input", input)), false));
    }
    ISensorProvider sensor = self(input.sensor);
    if (sensor != null && input.useSensors) {
      sensor.initialize(new ISensorProviderListener(add(new Struct().with("input", input)), false));
    }
    ILocationProvider location = self(input.location);
    if (location != null) {
      location.initialize();
      location.registerListener(new ILocationProviderListener(add(new Struct().with("input", input)), false));
    }
  }
  static void InputManager_writeSetting(long p, InputManager s, String key, String value) { ((Input) obj(p)).settings.put(key, value); }
  static void InputManager_setEmulatedScanRate(long p, InputManager s, int rate) { ((Input) obj(p)).emulatedScanRate = rate; }
  static int InputManager_getEmulatedScanRate(long p, InputManager s) { return ((Input) obj(p)).emulatedScanRate; }
  static void InputManager_useSensors(long p, InputManager s, boolean use) { ((Input) obj(p)).useSensors = use; }
  static void delete_InputManager(long p) { drop(p); }

  static void LocationRecorder_start(long p, LocationRecorder s) { set(p, "running", true); }
  static void LocationRecorder_stop(long p, LocationRecorder s) { set(p, "running", false); }
  static void LocationRecorder_setUploadInterval(long p, LocationRecorder s, int seconds) { set(p, "uploadInterval", seconds); }
  static void LocationRecorder_setBuildingID(long p, LocationRecorder s, long id) { set(p, "buildingID", id); }
  static void delete_LocationRecorder(long p) { drop(p); }

  static long new_LocationUpdate__SWIG_0(long c, Coordinate3D coordinate, long timestamp, long z, ZoneUpdate zones, double accuracy, boolean valid) {
    return add(new Struct().with("x", get(c, "x", 0.0)).with("y", get(c, "y", 0.0)).with("floor", get(c, "z", 0))
        .with("timestamp", timestamp).with("accuracy", accuracy).with("valid", valid)
        .with("new_zones", zones(z, "new_zones")).with("current_zones", zones(z, "current_zones"))
        .with("left_zones", zones(z, "left_zones")));
  }
  static long new_LocationUpdate__SWIG_1(long c, Coordinate3D coordinate, long timestamp, long z, ZoneUpdate zones, boolean valid) {
    return new_LocationUpdate__SWIG_0(c, coordinate, timestamp, z, zones, 0, valid);
  }
  static long new_LocationUpdate__SWIG_2(long p, LocationUpdate other) { return add(copy(p)); }
  static long LocationUpdate_getX(long p, LocationUpdate s) { return distance(get(p, "x", 0.0)); }
  static long LocationUpdate_getY(long p, LocationUpdate s) { return distance(get(p, "y", 0.0)); }
  static int LocationUpdate_getFloor(long p, LocationUpdate s) { return get(p, "floor", 0); }
  static double LocationUpdate_getAccuracy(long p, LocationUpdate s) { return get(p, "accuracy", 0.0); }
  static long LocationUpdate_getTimestamp(long p, LocationUpdate s) { return get(p, "timestamp", 0L); }
  static long LocationUpdate_getNewZones(long p, LocationUpdate s) { return add(new ArrayList<>(get(p, "new_zones", Collections.<String>emptyList()))); }
  static long LocationUpdate_getCurrentZones(long p, LocationUpdate s) { return add(new ArrayList<>(get(p, "current_zones", Collections.<String>emptyList()))); }
  static long LocationUpdate_getLeftZones(long p, LocationUpdate s) { return add(new ArrayList<>(get(p, "left_zones", Collections.<String>emptyList()))); }
  static boolean LocationUpdate_isValidPosition(long p, LocationUpdate s) { return get(p, "valid", false); }
  static void delete_LocationUpdate(long p) { drop(p); }

  /** A copy of one zone list of a ZoneUpdate; empty without one. */
  static List<String> zones(long zoneUpdate, String field) {
    return zoneUpdate == 0 ? new ArrayList<String>() : strings(get(zoneUpdate, field, 0L));
  }

  static long new_Locator(long m, InputManager manager, long c, CacheManager cache) { return add(new Loc(obj(m), c)); }
  static long Locator_getStrategies(long p, Locator s) { return add(new ArrayList<>(((Loc) obj(p)).strategies)); }
  static void Locator_setStrategies(long p, Locator s, long v, CppVectorOfILocatorStrategyPtrs strategies) { ((Loc) obj(p)).strategies = strings(v); }
  static void Locator_addListener(long p, Locator s, long l, ILocationListener listener) { ((Loc) obj(p)).listeners.add(l); }
  static void Locator_removeListener(long p, Locator s, long l, ILocationListener listener) { ((Loc) obj(p)).listeners.remove(l); }
  static void Locator_addContextListener(long p, Locator s, long l, IContextListener listener) { ((Loc) obj(p)).contextListeners.add(l); }
  static void Locator_removeContextListener(long p, Locator s, long l, IContextListener listener) { ((Loc) obj(p)).contextListeners.remove(l); }
  static void Locator_setLoopFinishedListener(long p, Locator s, long l, LoopFinishedListener listener) { ((Loc) obj(p)).loopListener = l; }
  static void Locator_enableRouteSnapping(long p, Locator s, long v, CppVectorOfCoordinate3D route) { ((Loc) obj(p)).route = new ArrayList<>((List<double[]>) obj(v)); }
  static void Locator_setRouteSnappingThreshold(long p, Locator s, double threshold) { ((Loc) obj(p)).routeThreshold = threshold; }
  static void Locator_disableRouteSnapping(long p, Locator s) { ((Loc) obj(p)).route = null; }
  static int Locator_getDutyCycle(long p, Locator s) { return ((Loc) obj(p)).dutyCycle; }
  static void Locator_setDutyCycle(long p, Locator s, int millis) { ((Loc) obj(p)).dutyCycle = millis; }
  static long Locator_getParameters(long p, Locator s) { return ((Loc) obj(p)).parameters; }
  static void Locator_setParameters(long p, Locator s, long m, CppMapOfStringsAndStrings parameters) { ((Loc) obj(p)).parameters().putAll(obj(m)); }
  static void Locator_setParameter(long p, Locator s, String key, String value) { ((Loc) obj(p)).parameters().put(key, value); }
  static void Locator_forceBuilding(long p, Locator s, long id) { ((Loc) obj(p)).building = id; }
  static void Locator_start(long p, Locator s) {
    Loc locator = obj(p);
    if (!locator.running) {
      locator.running = true;
      locator.thread = new Thread(locator, "Locator");
      locator.thread.setDaemon(true);
      locator.thread.start();
    }
  }
  static void Locator_join(long p, Locator s) {
    Thread t = ((Loc) obj(p)).thread;
    if (t != null) {
      join(t);
    }
  }
  /** A forced stop does not wait for the loop to end. */
  static void Locator_stop__SWIG_0(long p, Locator s, boolean force) { ((Loc) obj(p)).halt(!force); }
  static void Locator_stop__SWIG_1(long p, Locator s) { ((Loc) obj(p)).halt(true); }
  static void Locator_onAppPause(long p, Locator s) { ((Loc) obj(p)).paused = true; }
  static void Locator_onAppResume(long p, Locator s) { ((Loc) obj(p)).paused = false; }
  static boolean Locator_isRunning(long p, Locator s) { return ((Loc) obj(p)).running; }
  static void Locator_setClock(long p, Locator s, long c, IClock clock) { ((Loc) obj(p)).clock = c; }
  static void Locator_useRealClock(long p, Locator s) { ((Loc) obj(p)).clock = 0; }
  static void Locator_enablePredefinedRouteSnapping(long p, Locator s) { ((Loc) obj(p)).predefinedSnapping = true; }
  static void Locator_setPredefinedRouteSnappingThreshold(long p, Locator s, double threshold) { ((Loc) obj(p)).predefinedThreshold = threshold; }
  static void Locator_disablePredefinedRouteSnapping(long p, Locator s) { ((Loc) obj(p)).predefinedSnapping = false; }
  static boolean Locator_isPredefinedRouteSnappingEnabled(long p, Locator s) { return ((Loc) obj(p)).predefinedSnapping; }
  static void Locator_setRecorderFactory(long p, Locator s, long f, RecorderFactory factory) { ((Loc) obj(p)).recorderFactory = f; }
  static void delete_Locator(long p) {
    Loc locator = obj(p);
    locator.halt(true);
    drop(locator.parameters);
    drop(p);
  }

  // ---------------------------------------------------------------- parameters: keys are their own names

  static void delete_LocatorParams(long p) { drop(p); }
  static long new_LocatorParams() { return struct(); }
  static String LocatorParams_kRadioDataWriterPath_get() { return "kRadioDataWriterPath"; }
  static String LocatorParams_kSensorDataAccelerationWriterPath_get() { return "kSensorDataAccelerationWriterPath"; }
  static String LocatorParams_kSensorDataRotationEulerWriterPath_get() { return "kSensorDataRotationEulerWriterPath"; }
  static String LocatorParams_kSensorDataStepDetectorWriterPath_get() { return "kSensorDataStepDetectorWriterPath"; }
  static String LocatorParams_kLocationWriterPath_get() { return "kLocationWriterPath"; }
  static String LocatorParams_kLocatorRecordingPath_get() { return "kLocatorRecordingPath"; }
  static String LocatorParams_kProximityThreshold_get() { return "kProximityThreshold"; }
  static String LocatorParams_kStrictAvoidDeadzoneFilter_get() { return "kStrictAvoidDeadzoneFilter"; }
  static String LocatorParams_kFOVSigma_get() { return "kFOVSigma"; }
  static String LocatorParams_kFOVGamma_get() { return "kFOVGamma"; }
  static String LocatorParams_kEnableFOV_get() { return "kEnableFOV"; }
  static String LocatorParams_kAccuracyFilterVariance_get() { return "kAccuracyFilterVariance"; }
  static String LocatorParams_kAccuracyFilterIterations_get() { return "kAccuracyFilterIterations"; }
  static String LocatorParams_kOverscanTime_get() { return "kOverscanTime"; }
  static String LocatorParams_kEmulatedScanRate_get() { return "kEmulatedScanRate"; }
  static String LocatorParams_kEnableDeadZoneFilter_get() { return "kEnableDeadZoneFilter"; }
  static String LocatorParams_kStabilizationSignificantRange_get() { return "kStabilizationSignificantRange"; }
  static String LocatorParams_kStabilizationSignificantRangeNotMoving_get() { return "kStabilizationSignificantRangeNotMoving"; }
  static String LocatorParams_kForceLoadAllClusters_get() { return "kForceLoadAllClusters"; }
  static String LocatorParams_kSnapToBeaconThreshold_get() { return "kSnapToBeaconThreshold"; }
  static String LocatorParams_kForceMapLocationMode_get() { return "kForceMapLocationMode"; }
  static String LocatorParams_kForceMapLocationModeNone_get() { return "kForceMapLocationModeNone"; }
  static String LocatorParams_kForceMapLocationModeAlways_get() { return "kForceMapLocationModeAlways"; }
  static String LocatorParams_kForceMapLocationModeImprovement_get() { return "kForceMapLocationModeImprovement"; }
  static String LocatorParams_kEnableGPSFallback_get() { return "kEnableGPSFallback"; }
  static String LocatorParams_kGPSFallbackThreshold_get() { return "kGPSFallbackThreshold"; }
  static String LocatorParams_kGPSAccuracyThreshold_get() { return "kGPSAccuracyThreshold"; }
  static String LocatorParams_kGPSFloorLevel_get() { return "kGPSFloorLevel"; }
  static String LocatorParams_kRecordingServerBaseUrl_get() { return "kRecordingServerBaseUrl"; }
  static String LocatorParams_kClampAccuracyEnabled_get() { return "kClampAccuracyEnabled"; }
  static String LocatorParams_kTXStatisticsGeneratorWeighterOffset_get() { return "kTXStatisticsGeneratorWeighterOffset"; }
  static String LocatorParams_kTXStatisticsGeneratorWeighterSteepness_get() { return "kTXStatisticsGeneratorWeighterSteepness"; }
  static String LocatorParams_kAccuracyConfidence_get() { return "kAccuracyConfidence"; }
  static String LocatorParams_kAccuracyScaling_get() { return "kAccuracyScaling"; }
  static String LocatorParams_kRadioLocator_get() { return "kRadioLocator"; }
  static String LocatorParams_kFlipWifiPreselectedPoints_get() { return "kFlipWifiPreselectedPoints"; }
  static String LocatorParams_kFlipWifiRelevantPoints_get() { return "kFlipWifiRelevantPoints"; }
  static String LocatorParams_kFlipBlePreselectedPoints_get() { return "kFlipBlePreselectedPoints"; }
  static String LocatorParams_kFlipBleRelevantPoints_get() { return "kFlipBleRelevantPoints"; }
  static String LocatorParams_kPdrRelativeYaw_get() { return "kPdrRelativeYaw"; }
  static String LocatorParams_kPdrDoUserDirection_get() { return "kPdrDoUserDirection"; }
  static String LocatorParams_kPdrMinAmplitude_get() { return "kPdrMinAmplitude"; }
  static String LocatorParams_kPdrUseOsYaw_get() { return "kPdrUseOsYaw"; }
  static String LocatorParams_kKalmanFilter_get() { return "kKalmanFilter"; }
  static String LocatorParams_kGkfSmoothingStationary_get() { return "kGkfSmoothingStationary"; }
  static String LocatorParams_kGkfSmoothingMovement_get() { return "kGkfSmoothingMovement"; }
  static String LocatorParams_kGkfSmoothingWalking_get() { return "kGkfSmoothingWalking"; }
  static String LocatorParams_kGkfMinInterval_get() { return "kGkfMinInterval"; }
  static String LocatorParams_kGkfStepPropagation_get() { return "kGkfStepPropagation"; }
  static String LocatorParams_kGkfPathSnap_get() { return "kGkfPathSnap"; }
  static String LocatorParams_kGkfForwardStages_get() { return "kGkfForwardStages"; }
  static String LocatorParams_kGkfBackwardStages_get() { return "kGkfBackwardStages"; }
  static String LocatorParams_kGkfMaxUpdateDistance_get() { return "kGkfMaxUpdateDistance"; }
  static String LocatorParams_kGkfMaxUpdateHeadingOffset_get() { return "kGkfMaxUpdateHeadingOffset"; }
  static String LocatorParams_kGkfMaxUpdateLengthAlpha_get() { return "kGkfMaxUpdateLengthAlpha"; }
  static String LocatorParams_kGkfEstimateTimeout_get() { return "kGkfEstimateTimeout"; }
  static String LocatorParams_kGkfPropagateTimeout_get() { return "kGkfPropagateTimeout"; }
  static String LocatorParams_kGkfFeedHeadingOffset_get() { return "kGkfFeedHeadingOffset"; }
  static String LocatorParams_kGkfWarmupSmoothing_get() { return "kGkfWarmupSmoothing"; }
  static String LocatorParams_kGkfWarmupHOEGoal_get() { return "kGkfWarmupHOEGoal"; }
  static String LocatorParams_kGkfWarmupLAGoal_get() { return "kGkfWarmupLAGoal"; }
  static String LocatorParams_kUseStabilizationFilter_get() { return "kUseStabilizationFilter"; }
  static String LocatorParams_kContextDetectionFilterMovementSearchRange_get() { return "kContextDetectionFilterMovementSearchRange"; }
  static String LocatorParams_kSimulationFilePath_get() { return "kSimulationFilePath"; }
  static String LocatorParams_kSlamServerUrl_get() { return "kSlamServerUrl"; }
  static String LocatorParams_kBackjumpFilterEnabled_get() { return "kBackjumpFilterEnabled"; }
  static String LocatorParams_kFloorChangeFilterPortalDistance_get() { return "kFloorChangeFilterPortalDistance"; }
  static String LocatorParams_kPortalCheckEnabled_get() { return "kPortalCheckEnabled"; }
  static String LocatorParams_kPressureCheckEnabled_get() { return "kPressureCheckEnabled"; }
  static String LocatorParams_kProximityServerBeaconsUrl_get() { return "kProximityServerBeaconsUrl"; }
  static String LocatorParams_kPressureVarianceThreshold_get() { return "kPressureVarianceThreshold"; }
  static String LocatorParams_kPressureSensorBufferSize_get() { return "kPressureSensorBufferSize"; }
  static String LocatorParams_kVerboseLoggingEnabled_get() { return "kVerboseLoggingEnabled"; }
  static String LocatorParams_kBatteryReportsEnabled_get() { return "kBatteryReportsEnabled"; }
  static String LocatorParams_kAccuracyCalculationEnabled_get() { return "kAccuracyCalculationEnabled"; }
  static String LocatorParams_kDefaultRadioPositionVar_get() { return "kDefaultRadioPositionVar"; }

  private static volatile boolean loadTiles, useDebugStream, debugStatsForQtCreator, debugRecordings, uploadPositions;
  private static volatile String serverInstance = "api";
  static void LocatorParams_kLoadTiles_set(boolean v) { loadTiles = v; }
  static boolean LocatorParams_kLoadTiles_get() { return loadTiles; }
  static void LocatorParams_kServerInstance_set(String v) { serverInstance = v; }
  static String LocatorParams_kServerInstance_get() { return serverInstance; }
  static void LocatorParams_kUseDebugStream_set(boolean v) { useDebugStream = v; }
  static boolean LocatorParams_kUseDebugStream_get() { return useDebugStream; }
  static void LocatorParams_kDebugStatsForQtCreator_set(boolean v) { debugStatsForQtCreator = v; }
  static boolean LocatorParams_kDebugStatsForQtCreator_get() { return debugStatsForQtCreator; }
  static void LocatorParams_kDebugRecordings_set(boolean v) { debugRecordings = v; }
  static boolean LocatorParams_kDebugRecordings_get() { return debugRecordings; }
  static void LocatorParams_kUploadPositions_set(boolean v) { uploadPositions = v; }
  static boolean LocatorParams_kUploadPositions_get() { return uploadPositions; }

  // defaults are plain: false and zero
  static boolean LocatorParamsDefault_kClampAccuracyEnabled_get() { return false; }
  static double LocatorParamsDefault_kTXStatisticsGeneratorWeighterOffset_get() { return 0; }
  static double LocatorParamsDefault_kTXStatisticsGeneratorWeighterSteepness_get() { return 0; }
  static boolean LocatorParamsDefault_kDeadZoneFilterEnabled_get() { return false; }
  static boolean LocatorParamsDefault_kBackJumpFilterEnabled_get() { return false; }
  static boolean LocatorParamsDefault_kGpsFallbackFilterEnabled_get() { return false; }
  static long LocatorParamsDefault_kGPSFallbackThreshold_get() { return 0; }
  static double LocatorParamsDefault_kGPSAccuracyThreshold_get() { return 0; }
  static double LocatorParamsDefault_kAccuracyConfidence_get() { return 0; }
  static double LocatorParamsDefault_kAccuracyScaling_get() { return 0; }
  static int LocatorParamsDefault_kRadioLocator_get() { return 0; }
  static long LocatorParamsDefault_kFlipWifiPreselectedPoints_get() { return 0; }
  static long LocatorParamsDefault_kFlipWifiRelevantPoints_get() { return 0; }
  static long LocatorParamsDefault_kFlipBlePreselectedPoints_get() { return 0; }
  static long LocatorParamsDefault_kFlipBleRelevantPoints_get() { return 0; }
  static boolean LocatorParamsDefault_kPdrRelativeYaw_get() { return false; }
  static boolean LocatorParamsDefault_kPdrDoUserDirection_get() { return false; }
  static double LocatorParamsDefault_kPdrMinAmplitude_get() { return 0; }
  static boolean LocatorParamsDefault_kPdrUseOsYaw_get() { return false; }
  static int LocatorParamsDefault_kKalmanFilter_get() { return 0; }
  static double LocatorParamsDefault_kGkfSmoothingStationary_get() { return 0; }
  static double LocatorParamsDefault_kGkfSmoothingMovement_get() { return 0; }
  static double LocatorParamsDefault_kGkfSmoothingWalking_get() { return 0; }
  static double LocatorParamsDefault_kGkfMinInterval_get() { return 0; }
  static boolean LocatorParamsDefault_kGkfStepPropagation_get() { return false; }
  static boolean LocatorParamsDefault_kGkfPathSnap_get() { return false; }
  static long LocatorParamsDefault_kGkfForwardStages_get() { return 0; }
  static long LocatorParamsDefault_kGkfBackwardStages_get() { return 0; }
  static double LocatorParamsDefault_kGkfMaxUpdateDistance_get() { return 0; }
  static double LocatorParamsDefault_kGkfMaxUpdateHeadingOffset_get() { return 0; }
  static double LocatorParamsDefault_kGkfMaxUpdateLengthAlpha_get() { return 0; }
  static double LocatorParamsDefault_kGkfEstimateTimeout_get() { return 0; }
  static double LocatorParamsDefault_kGkfPropagateTimeout_get() { return 0; }
  static boolean LocatorParamsDefault_kGkfFeedHeadingOffset_get() { return false; }
  static double LocatorParamsDefault_kGkfWarmupSmoothing_get() { return 0; }
  static double LocatorParamsDefault_kGkfWarmupHOEGoal_get() { return 0; }
  static double LocatorParamsDefault_kGkfWarmupLAGoal_get() { return 0; }
  static boolean LocatorParamsDefault_kStabilizationFilterEnabled_get() { return false; }
  static long LocatorParamsDefault_kContextDetectionFilterMovementSearchRange_get() { return 0; }
  static boolean LocatorParamsDefault_kPortalCheckEnabled_get() { return false; }
  static boolean LocatorParamsDefault_kPressureCheckEnabled_get() { return false; }
  static double LocatorParamsDefault_kFloorChangeFilterPortalDistance_get() { return 0; }
  static boolean LocatorParamsDefault_kVerboseLoggingEnabled_get() { return false; }
  static boolean LocatorParamsDefault_kBatteryReportsEnabled_get() { return false; }
  static boolean LocatorParamsDefault_kAccuracyCalculationEnabled_get() { return false; }
  static double LocatorParamsDefault_kDefaultRadioPositionVar_get() { return 0; }
  static void delete_LocatorParamsDefault(long p) { drop(p); }
  static long new_LocatorParamsDefault() { return struct(); }

  // ---------------------------------------------------------------- log

  private static volatile boolean logToStdErr;
  private static volatile long stdErrThreshold, minLogLevel, verboseLevel;
  private static volatile String logDir;

  /** Levels: 0 debug, 1 info, 2 warning, 3 error. */
  static void log(int level, String file, int line, String message) {
    if (level < minLogLevel) {
      return;
    }
    String text = "DIWE".charAt(level) + " " + file + ":" + line + "] " + message;
    if (logToStdErr && level >= stdErrThreshold) {
      System.err.println(text);
    }
    if (logDir != null) {
      try {
        Files.write(new File(logDir, "locator.log").toPath(), (text + "\n").getBytes(StandardCharsets.UTF_8),
            java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
      } catch (java.io.IOException e) {
        System.err.println(text);
      }
    }
  }

  static void delete_Log(long p) { drop(p); }
  static void Log_init() {
    logToStdErr = false;
    stdErrThreshold = minLogLevel = verboseLevel = 0;
    logDir = null;
  }
  static void Log_setLogToStdErr(boolean v) { logToStdErr = v; }
  static void Log_setStdErrThreshold(long v) { stdErrThreshold = v; }
  static void Log_setMinLogLevel(long v) { minLogLevel = v; }
  static void Log_setLogDir(String v) { logDir = v; }
  static void Log_setVerboseLevel(long v) { verboseLevel = v; }
  static void Log_debug(String file, int line, String message) { log(0, file, line, message); }
  static void Log_info(String file, int line, String message) { log(1, file, line, message); }
  static void Log_warning(String file, int line, String message) { log(2, file, line, message); }
  static void Log_error(String file, int line, String message) { log(3, file, line, message); }
  static long new_Log() { return struct(); }

  static void delete_LoopFinishedListener(long p) { drop(p); }
  static void LoopFinishedListener_change_ownership(LoopFinishedListener self, long p, boolean own) { }
  static void LoopFinishedListener_onLoopFinished(long p, LoopFinishedListener s) { }
  static long new_LoopFinishedListener() { return newDirector(); }
  static void LoopFinishedListener_director_connect(LoopFinishedListener self, long p, boolean own, boolean weak) { connect(self, p); }

  // ---------------------------------------------------------------- geometry

  /** A MapLocation is its Coordinate3D with errors, a time and an accuracy as member Distances. */
  static long mapLocation(double x, double y, int z, double xError, double yError, int floorError, long timestamp, double accuracy) {
    return add(new Struct().with("x", x).with("y", y).with("z", z).with("x_error", distance(xError))
        .with("y_error", distance(yError)).with("floor_error", floorError).with("timestamp", timestamp)
        .with("accuracy", distance(accuracy)));
  }
  static long MapLocation_SWIGUpcast(long p) { return p; }
  static void delete_MapLocation(long p) {
    drop(get(p, "x_error", 0L));
    drop(get(p, "y_error", 0L));
    drop(get(p, "accuracy", 0L));
    drop(p);
  }
  static void MapLocation_x_error_set(long p, MapLocation s, long d, Distance value) { setMm(get(p, "x_error", 0L), mm(d)); }
  static long MapLocation_x_error_get(long p, MapLocation s) { return get(p, "x_error", 0L); }
  static void MapLocation_y_error_set(long p, MapLocation s, long d, Distance value) { setMm(get(p, "y_error", 0L), mm(d)); }
  static long MapLocation_y_error_get(long p, MapLocation s) { return get(p, "y_error", 0L); }
  static void MapLocation_floor_error_set(long p, MapLocation s, int v) { set(p, "floor_error", v); }
  static int MapLocation_floor_error_get(long p, MapLocation s) { return get(p, "floor_error", 0); }
  static void MapLocation_timestamp_set(long p, MapLocation s, long v) { set(p, "timestamp", v); }
  static long MapLocation_timestamp_get(long p, MapLocation s) { return get(p, "timestamp", 0L); }
  static void MapLocation_accuracy_set(long p, MapLocation s, long d, Distance value) { setMm(get(p, "accuracy", 0L), mm(d)); }
  static long MapLocation_accuracy_get(long p, MapLocation s) { return get(p, "accuracy", 0L); }
  static long new_MapLocation__SWIG_0() { return mapLocation(0, 0, 0, 0, 0, 0, 0, 0); }
  static long new_MapLocation__SWIG_1(long xe, Distance xError, long ye, Distance yError, int floorError, long timestamp, long a, Distance accuracy) {
    return mapLocation(0, 0, 0, mm(xe), mm(ye), floorError, timestamp, mm(a));
  }
  static long new_MapLocation__SWIG_2(long xe, Distance xError, long ye, Distance yError, int floorError, long timestamp) {
    return mapLocation(0, 0, 0, mm(xe), mm(ye), floorError, timestamp, 0);
  }
  static long new_MapLocation__SWIG_3(long c, Coordinate3D position) {
    return mapLocation(get(c, "x", 0.0), get(c, "y", 0.0), get(c, "z", 0), 0, 0, 0, 0, 0);
  }
  static boolean MapLocation_equals(long p, MapLocation s, long q, MapLocation other) {
    if (q == 0) {
      return false;
    }
    for (String field : new String[] {"x", "y", "z", "floor_error", "timestamp"}) {
      if (!get(p, field, (Object) 0).equals(get(q, field, (Object) 0))) {
        return false;
      }
    }
    for (String field : new String[] {"x_error", "y_error", "accuracy"}) {
      if (mm(get(p, field, 0L)) != mm(get(q, field, 0L))) {
        return false;
      }
    }
    return true;
  }

  static void delete_PolarCoordinate2D(long p) {
    drop(get(p, "radius", 0L));
    drop(p);
  }
  static void PolarCoordinate2D_radius_set(long p, PolarCoordinate2D s, long d, Distance value) { setMm(get(p, "radius", 0L), mm(d)); }
  static long PolarCoordinate2D_radius_get(long p, PolarCoordinate2D s) { return get(p, "radius", 0L); }
  static void PolarCoordinate2D_angle_set(long p, PolarCoordinate2D s, double v) { set(p, "angle", v); }
  static double PolarCoordinate2D_angle_get(long p, PolarCoordinate2D s) { return get(p, "angle", 0.0); }
  static long new_PolarCoordinate2D__SWIG_0() { return add(new Struct().with("radius", distance(0)).with("angle", 0.0)); }
  static long new_PolarCoordinate2D__SWIG_1(long r, Distance radius, double angle) { return add(new Struct().with("radius", distance(mm(r))).with("angle", angle)); }
  static void PolarCoordinate2D_toCartesianCoordinate(long p, PolarCoordinate2D s, long c, Coordinate2D coordinate) {
    double radius = mm(get(p, "radius", 0L)), angle = get(p, "angle", 0.0);
    set(c, "x", radius * Math.cos(angle));
    set(c, "y", radius * Math.sin(angle));
  }

  // ---------------------------------------------------------------- clock and network

  static long MockClock_SWIGUpcast(long p) { return p; }
  static void delete_MockClock(long p) { drop(p); }
  static String MockClock_NAME_get() { return "MockClock"; }
  static long new_MockClock__SWIG_0(double speed) { return add(new Struct().with("name", MockClock_NAME_get()).with("speed", speed).with("base", 0.0)); }
  static long new_MockClock__SWIG_1() { return new_MockClock__SWIG_0(1); }
  static BigInteger MockClock_nowInMilliseconds(long p, MockClock s) { return IClock_nowInMilliseconds(p, s); }
  static BigInteger MockClock_nowInNanoseconds(long p, MockClock s) { return IClock_nowInNanoseconds(p, s); }
  static String MockClock_getClockName(long p, MockClock s) { return IClock_getClockName(p, s); }
  static void MockClock_start__SWIG_0(long p, MockClock s, double speed) {
    MockClock_setSpeed(p, s, speed);
    MockClock_start__SWIG_1(p, s);
  }
  static void MockClock_start__SWIG_1(long p, MockClock s) { setClock(p, clockMillis(p), true); }
  static void MockClock_stop(long p, MockClock s) { setClock(p, clockMillis(p), false); }
  /** Advances the clock by one millisecond. */
  static void MockClock_tick(long p, MockClock s) { setClock(p, clockMillis(p) + 1, get(p, "startedAt", (Long) null) != null); }
  static void MockClock_setNowInMilliseconds(long p, MockClock s, long millis) { setClock(p, millis, get(p, "startedAt", (Long) null) != null); }
  static void MockClock_reset(long p, MockClock s) { setClock(p, 0, false); }
  static void MockClock_setSpeed(long p, MockClock s, double speed) {
    boolean running = get(p, "startedAt", (Long) null) != null;
    setClock(p, clockMillis(p), running);
    set(p, "speed", speed);
  }
  static double MockClock_getSpeed(long p, MockClock s) { return get(p, "speed", 1.0); }

  static void delete_NetworkManager(long p) { drop(p); }
  static long new_NetworkManager__SWIG_0(String userAgent) { return add(new Struct().with("userAgent", userAgent).with("pending", new CopyOnWriteArrayList<String>())); }
  static long new_NetworkManager__SWIG_1(String userAgent, long n, INetworkProvider provider) { return add(((Struct) obj(new_NetworkManager__SWIG_0(userAgent))).with("provider", n)); }
  static boolean NetworkManager_init(long p, NetworkManager s, long n, INetworkProvider provider) {
    set(p, "provider", n);
    return n != 0;
  }
  static void NetworkManager_setDefaultBaseUrl(long p, NetworkManager s, String v) { set(p, "baseUrl", v); }
  static void NetworkManager_setDefaultApiKey(long p, NetworkManager s, String v) { set(p, "apiKey", v); }
  static void NetworkManager_setDefaultAuth(long p, NetworkManager s, String email, String md5Password) {
    set(p, "email", email);
    set(p, "password", md5Password);
  }
  static void NetworkManager_setDefaultUID(long p, NetworkManager s, String v) { set(p, "uid", v); }

  // ---------------------------------------------------------------- radio data and zones

  static void delete_RadioData(long p) { drop(p); }
  static long new_RadioData__SWIG_0() { return struct(); }
  static long new_RadioData__SWIG_1(long bssid, String ssid, long time, int rssi) {
    return add(new Struct().with("bssid", bssid).with("ssid", ssid).with("timestamp", time).with("rssi", rssi));
  }
  static long new_RadioData__SWIG_2(long bssid, String ssid, long time, int rssi, int flags) {
    long data = new_RadioData__SWIG_1(bssid, ssid, time, rssi);
    set(data, "flags", flags);
    return data;
  }
  static void RadioData_bssid_set(long p, RadioData s, long v) { set(p, "bssid", v); }
  static long RadioData_bssid_get(long p, RadioData s) { return get(p, "bssid", 0L); }
  static void RadioData_ssid_set(long p, RadioData s, String v) { set(p, "ssid", v); }
  static String RadioData_ssid_get(long p, RadioData s) { return get(p, "ssid", (String) null); }
  static void RadioData_timestamp_set(long p, RadioData s, long v) { set(p, "timestamp", v); }
  static long RadioData_timestamp_get(long p, RadioData s) { return get(p, "timestamp", 0L); }
  static void RadioData_rssi_set(long p, RadioData s, int v) { set(p, "rssi", v); }
  static int RadioData_rssi_get(long p, RadioData s) { return get(p, "rssi", 0); }
  static void RadioData_setRawByteArray(long p, RadioData s, byte[] raw, int size) { set(p, "raw", java.util.Arrays.copyOf(raw, size)); }
  static byte[] RadioData_getRawByteArray(long p, RadioData s) {
    byte[] raw = get(p, "raw", (byte[]) null);
    return raw == null ? null : raw.clone();
  }

  static void delete_ZoneUpdate(long p) {
    for (String field : new String[] {"new_zones", "current_zones", "left_zones"}) {
      drop(get(p, field, 0L));
    }
    drop(p);
  }
  static void setZones(long p, String field, long v) {
    List<String> zones = obj(get(p, field, 0L));
    zones.clear();
    zones.addAll(strings(v));
  }
  static void ZoneUpdate_new_zones_set(long p, ZoneUpdate s, long v, CppVectorOfStrings value) { setZones(p, "new_zones", v); }
  static long ZoneUpdate_new_zones_get(long p, ZoneUpdate s) { return get(p, "new_zones", 0L); }
  static void ZoneUpdate_current_zones_set(long p, ZoneUpdate s, long v, CppVectorOfStrings value) { setZones(p, "current_zones", v); }
  static long ZoneUpdate_current_zones_get(long p, ZoneUpdate s) { return get(p, "current_zones", 0L); }
  static void ZoneUpdate_left_zones_set(long p, ZoneUpdate s, long v, CppVectorOfStrings value) { setZones(p, "left_zones", v); }
  static long ZoneUpdate_left_zones_get(long p, ZoneUpdate s) { return get(p, "left_zones", 0L); }
  static boolean ZoneUpdate_equals(long p, ZoneUpdate s, long q, ZoneUpdate other) {
    return q != 0 && zones(p, "new_zones").equals(zones(q, "new_zones"))
        && zones(p, "current_zones").equals(zones(q, "current_zones"))
        && zones(p, "left_zones").equals(zones(q, "left_zones"));
  }
  static long new_ZoneUpdate() {
    return add(new Struct().with("new_zones", add(new CopyOnWriteArrayList<String>()))
        .with("current_zones", add(new CopyOnWriteArrayList<String>()))
        .with("left_zones", add(new CopyOnWriteArrayList<String>())));
  }

  // ---------------------------------------------------------------- constants (WGS 84)

  private static final double MAJOR_RADIUS_MM = 6378137000.0, FLATTENING = 1 / 298.257223563;
  private static final double MINOR_RADIUS_MM = MAJOR_RADIUS_MM * (1 - FLATTENING);
  private static final long MAJOR_RADIUS = distance(MAJOR_RADIUS_MM), MINOR_RADIUS = distance(MINOR_RADIUS_MM),
      MEAN_RADIUS = distance((2 * MAJOR_RADIUS_MM + MINOR_RADIUS_MM) / 3);
  static long EARTH_MAJOR_RADIUS_get() { return MAJOR_RADIUS; }
  static double EARTH_FLATTENING_get() { return FLATTENING; }
  static long EARTH_MINOR_RADIUS_get() { return MINOR_RADIUS; }
  static long EARTH_MEAN_RADIUS_get() { return MEAN_RADIUS; }
  static double EARTH_ECCENTRICITY_SQUARED_get() { return FLATTENING * (2 - FLATTENING); }
  static double M_2PI_get() { return 2 * Math.PI; }
  static double kEps_get() { return Math.ulp(1.0); }
  static String toString(int radio) { return RadioType.swigToEnum(radio).name(); }
}
