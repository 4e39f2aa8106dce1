/*
 * Runs the localization backend as a foreground service and talks to clients only through
 * Messenger messages. onCreate wires the radio sources, OS location, the native InputManager and
 * the recorder factories into the LocalizationTask. handle then dispatches each client request on
 * the main thread and replies with the request's what and arg1. Results flow back through
 * publishLocation, publishZones and publishOrientation, which send each message to every listener
 * of every client session. The loaded building, the last location and the accuracy are shared with
 * the localization side and change together under the service's lock.
 */
package com.norlavik.service;

import android.app.Service;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.norlavik.cloud.CloudServer;
import com.norlavik.library.IndoorsException;
import com.norlavik.library.LocalizationParameters;
import com.norlavik.location.AndroidLocationProvider;
import com.norlavik.locator.InformationHub;
import com.norlavik.locator.InputManager;
import com.norlavik.locator.NetworkManager;
import com.norlavik.locator.RecorderFactory;
import com.norlavik.locator.ToolkitRecorderFactory;
import com.norlavik.model.Floor;
import com.norlavik.radio.AndroidWifiSource;
import com.norlavik.radio.BleScanSource;
import com.norlavik.radio.RadioProviderImpl;
import com.norlavik.radio.WifiPriorityHub;
import com.norlavik.service.localization.ListenerRegistry;
import com.norlavik.service.localization.LocalizationTask;
import com.norlavik.service.localization.LocatorComponents;
import com.norlavik.service.localization.NotificationHelper;
import com.norlavik.service.localization.StorageProvider;
import com.norlavik.shared.Coordinate;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The location service: serves its bound clients through a Messenger (ServiceMessage), keeps the
 * loaded building and the last location, and publishes localization results to the location
 * listeners of all client sessions. It owns the input side (radio, OS location) and the
 * LocalizationTask, which runs while any listener is registered.
 */
public class LocationService extends Service {
  /**
   * The anonymous class's enclosing class is LocationService, so the logger gets the right name
   * without a class literal.
   */
  private static final Logger LOG = LoggerFactory.getLogger(new Object() {
  }.getClass().getEnclosingClass());
  private static final int NOTIFICATION_ID = 1;

  /**
   * Keyed by each client's replyTo Messenger; the concurrent map lets publish iterate while handle
   * adds or removes sessions.
   */
  private final Map<Messenger, ClientSession> clients = new ConcurrentHashMap<>();
  /**
   * A Handler on the main looper runs every request one at a time on the main thread, in arrival
   * order.
   */
  private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      handle(msg);
    }
  });

  /**
   * The getters read these volatile fields without the lock, while loadBuilding,
   * resetToFactoryDefault and publishLocation change them under the lock.
   */
  private volatile BuildingCache buildingCache;
  private volatile Coordinate lastLocation;
  private volatile int lastAccuracy;
  private volatile boolean backgroundDownloadDisabled;
  /** The client's choice of proximity, over the building's own setting; null for none. */
  private volatile Boolean proximity;
  /**
   * Null until an API_KEY message passes the cloud check; GET_ONLINE_BUILDINGS sends whatever it
   * holds.
   */
  private String apiKey;

  private StorageProvider storage;
  /** Kept as long as the service: the core objects made with it hold on to it. */
  private NetworkManager network;
  private BleScanSource bleSource;
  private RadioProviderImpl radioProvider;
  private AndroidLocationProvider locationProvider;
  private InputManager inputManager;
  private ToolkitRecorderFactory toolkitRecorderFactory;
  private LocalizationTask localizationTask;
  private ListenerRegistry listenerRegistry;

  @Override
  public void onCreate() {
    super.onCreate();
    storage = new StorageProvider(this);
    network = new NetworkManager(getPackageName());
    // BLE scans run in balanced mode until a BLUETOOTH_SCAN_MODE message changes it.
    bleSource = new BleScanSource(this, ScanSettings.SCAN_MODE_BALANCED);
    // Both radio sources share the one hub, and the Wi-Fi source runs on the hub's executor.
    radioProvider = new RadioProviderImpl(this, WifiPriorityHub.INSTANCE, bleSource,
        new AndroidWifiSource(WifiPriorityHub.executor, this));
    locationProvider = new AndroidLocationProvider(this);
    // InputManager gets the radio and OS location inputs, the storage cache and the
    // NetworkManager; it is initialised before the sources resume.
    inputManager = new InputManager(radioProvider, locationProvider, storage.getCacheManager(), network);
    inputManager.init();
    radioProvider.resumeSources();
    InformationHub informationHub = new InformationHub(inputManager);

    toolkitRecorderFactory = new ToolkitRecorderFactory(inputManager, network, null);
    toolkitRecorderFactory.setOSVersion(Build.VERSION.RELEASE);
    toolkitRecorderFactory.setDeviceName(Build.MODEL);
    // The device's ANDROID_ID serves as the mobile UID.
    toolkitRecorderFactory.setMobileUID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
    try {
      toolkitRecorderFactory.setSDKVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
    } catch (PackageManager.NameNotFoundException e) {
      // Without a package version, the SDK version stays unset and creation goes on.
      LOG.warn("no version of our own package", e);
    }

    localizationTask = new LocalizationTask();
    localizationTask.setParameters(new LocalizationParameters());
    // The task gets the files folder, this service, the storage, and all native parts bundled in
    // one LocatorComponents.
    localizationTask.attach(getFilesDir(), this, new LocatorComponents(this, inputManager, informationHub,
        new RecorderFactory(network), toolkitRecorderFactory, radioProvider), storage);
    // The registry shares the clients map, so the listeners it adds are the ones that publish and
    // hasListeners see.
    listenerRegistry = new ListenerRegistry(localizationTask, this, clients, this);

    Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
    try {
      // The notification targets the app's launcher activity; if that class can't be found, the
      // service skips foreground mode.
      startForeground(NOTIFICATION_ID, NotificationHelper.createNotification(this,
          Class.forName(launcher.getComponent().getClassName())));
    } catch (ClassNotFoundException e) {
      LOG.error("no launcher activity for the notification", e);
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return messenger.getBinder();
  }

  @Override
  public void onDestroy() {
    // Localization ends first, then the sources pause before the radio provider is released, and
    // OS location is released last.
    localizationTask.release();
    radioProvider.pauseSources();
    radioProvider.release();
    locationProvider.release();
    super.onDestroy();
  }

  private File buildingFolder() {
    return storage.getDirectory("buildings");
  }

  private void handle(Message msg) {
    Bundle data = msg.getData();
    // msg.what must be a ServiceMessage ordinal; each request's argument sits in the data bundle
    // under that message's name.
    ServiceMessage message = ServiceMessage.values()[msg.what];
    try {
      switch (message) {
        case REGISTER_CLIENT:
          // A second REGISTER_CLIENT from the same Messenger replaces its session and so drops its
          // listeners.
          clients.put(msg.replyTo, new ClientSession());
          break;
        case UNREGISTER_CLIENT:
          clients.remove(msg.replyTo);
          // Removing a client drops its listeners, and localization stops when no session has any
          // left.
          if (!hasListeners()) {
            localizationTask.stop();
          }
          break;
        case API_KEY:
          try {
            // checkApiKey reports a refusal as IOException, so the key is stored and passed to the
            // recorder factory only after it passes.
            CloudServer.checkApiKey(data.getString(message.name()));
            apiKey = data.getString(message.name());
            toolkitRecorderFactory.setAPIKey(apiKey);
            // A null result with arg2 0 tells the client the key was accepted.
            reply(msg, null);
          } catch (IOException e) {
            LOG.info("API key not accepted: {}", e.getMessage());
            replyError(msg, IndoorsException.ErrorCode.API_KEY_REFUSED);
          }
          break;
        case GET_CACHED_BUILDINGS:
          // An unreadable cache file surfaces as BUILDING_NOT_FOUND through the outer catch.
          reply(msg, BuildingCache.readAll(buildingFolder()));
          break;
        case GET_ONLINE_BUILDINGS:
          try {
            // The buildings are copied into an ArrayList so the result goes into the bundle as
            // Serializable; a cloud failure answers REQUEST_REFUSED.
            reply(msg, new ArrayList<>(CloudServer.getBuildings(apiKey)));
          } catch (IOException e) {
            replyError(msg, IndoorsException.ErrorCode.REQUEST_REFUSED);
          }
          break;
        case LOAD_BUILDING:
          loadBuilding(msg, data.getLong(message.name()));
          break;
        case REGISTER_LOCATION_LISTENER:
          listenerRegistry.registerListener(msg);
          break;
        case UNREGISTER_LOCATION_LISTENER:
          listenerRegistry.unregisterListener(msg);
          break;
        case LOCALIZATION_PARAMETERS:
          localizationTask.setParameters((LocalizationParameters) data.getSerializable(message.name()));
          break;
        case DUTY_CYCLE:
          localizationTask.handleDutyCycleMessage(msg);
          break;
        case EVALUATION_MODE:
          localizationTask.setEvaluationMode(data.getBoolean(message.name()));
          break;
        case PREDEFINED_ROUTE_SNAPPING:
          // When the key is present, the threshold is set and then snapping is enabled; when it is
          // absent, snapping is disabled.
          if (data.containsKey(message.name())) {
            localizationTask.setPredefinedRouteSnappingThreshold(data.getDouble(message.name()));
            localizationTask.enablePredefinedRouteSnapping();
          } else {
            localizationTask.disablePredefinedRouteSnapping();
          }
          break;
        case ROUTE_SNAPPING:
          if (data.containsKey(message.name())) {
            // The threshold is cut to a long, so 2.9 becomes 2; unlike predefined snapping, there
            // is no separate enable call.
            localizationTask.setRouteSnappingThreshold((long) data.getDouble(message.name()));
          } else {
            localizationTask.disableRouteSnapping();
          }
          break;
        case PROXIMITY:
          // The choice is kept for later loads and is also written into the building loaded now,
          // if there is one.
          proximity = data.getBoolean(message.name());
          applyProximity(buildingCache);
          break;
        case USE_SENSORS:
          inputManager.useSensors(data.getBoolean(message.name()));
          break;
        case DISABLE_BACKGROUND_DOWNLOAD:
          backgroundDownloadDisabled = data.getBoolean(message.name());
          break;
        case BLUETOOTH_SCAN_MODE:
          // A running BLE scan restarts in the new mode.
          bleSource.setScanMode(data.getInt(message.name()));
          break;
        case RESET_TO_FACTORY_DEFAULT:
          resetToFactoryDefault();
          reply(msg, null);
          break;
        default:
          // Messages the service itself sends, such as LOCATION, land here when a client sends
          // them.
          LOG.warn("unexpected message {}", message);
      }
    } catch (IOException e) {
      // Only cache reads throw IOException past the inner catches, so every such failure answers
      // BUILDING_NOT_FOUND.
      LOG.error("building cache unreadable", e);
      replyError(msg, IndoorsException.ErrorCode.BUILDING_NOT_FOUND);
    }
  }

  private void loadBuilding(Message msg, long buildingId) throws IOException {
    // Null means there is no file for this id, which answers BUILDING_NOT_FOUND and leaves the
    // current building in place.
    BuildingCache building = BuildingCache.read(buildingFolder(), buildingId);
    if (building == null) {
      replyError(msg, IndoorsException.ErrorCode.BUILDING_NOT_FOUND);
      return;
    }
    // Proximity is applied before the building becomes visible to the localization side.
    applyProximity(building);
    // Uses the same lock as publishLocation, so no location of the old building is published after
    // the switch, and lastLocation stays null until the new building's first fix.
    synchronized (this) {
      buildingCache = building;
      lastLocation = null;
      publish(createBuildingMessage(building));
    }
    // Listeners hear about the new building before the requester gets its reply.
    reply(msg, building.getBuilding());
    // localization follows the loaded building while anyone listens
    if (hasListeners()) {
      localizationTask.stop();
      localizationTask.start(this);
    }
  }

  private void applyProximity(BuildingCache building) {
    // Writes "true" or "false" under "proximity", replacing the building's own value; with no
    // client choice, the building keeps its setting.
    if (building != null && proximity != null) {
      building.getSettings().put("proximity", proximity.toString());
    }
  }

  /**
   * Stops localization and forgets the cached buildings and everything the service was told.
   */
  private void resetToFactoryDefault() {
    // Localization stops first, so it is running on no building while the cache is emptied.
    localizationTask.stop();
    File[] cached = buildingFolder().listFiles();
    for (int i = 0; cached != null && i < cached.length; i++) {
      // A file that fails to delete is left in place without notice.
      cached[i].delete();
    }
    // Cleared under the same lock as publishLocation, so no location publish interleaves with the
    // clearing.
    synchronized (this) {
      buildingCache = null;
      lastLocation = null;
      lastAccuracy = 0;
    }
    backgroundDownloadDisabled = false;
    proximity = null;
    localizationTask.setParameters(new LocalizationParameters());
    localizationTask.setEvaluationMode(false);
    localizationTask.disablePredefinedRouteSnapping();
  }

  private void reply(Message request, Serializable result) {
    // The answer keeps the request's what and arg1 so the client can match it, with arg2 0 for
    // success and the result under "result".
    Message answer = Message.obtain(null, request.what, request.arg1, 0);
    answer.getData().putSerializable("result", result);
    sendToListener(request.replyTo, answer);
  }

  private void replyError(Message request, IndoorsException.ErrorCode error) {
    // arg2 is the error's ordinal plus 1, which keeps 0 for success: the first ErrorCode arrives
    // as 1.
    sendToListener(request.replyTo, Message.obtain(null, request.what, request.arg1, error.ordinal() + 1));
  }

  private boolean hasListeners() {
    // A session with no listeners doesn't count, so registered clients alone keep no localization
    // running.
    for (ClientSession session : clients.values()) {
      if (!session.listeners.isEmpty()) {
        return true;
      }
    }
    return false;
  }

  /**
   * A listener that can't be reached any more is dropped from its session.
   */
  public void sendToListener(Messenger listener, Message message) {
    try {
      listener.send(message);
    } catch (RemoteException e) {
      LOG.warn("listener gone", e);
      // The Messenger is removed from every session, since the code doesn't track which session
      // registered it.
      for (ClientSession session : clients.values()) {
        session.listeners.remove(listener);
      }
    }
  }

  private void publish(Message message) {
    for (ClientSession session : clients.values()) {
      for (Messenger listener : session.listeners) {
        // Each listener gets its own copy from Message.obtain, since one Message can't be queued
        // to several targets.
        sendToListener(listener, Message.obtain(message));
      }
    }
  }

  public BuildingCache getBuildingCache() {
    return buildingCache;
  }

  public Coordinate getLastLocation() {
    return lastLocation;
  }

  public int getLastAccuracy() {
    return lastAccuracy;
  }

  /**
   * Ready once localization has given a location.
   */
  public boolean isReady() {
    // Turns false again after a building load or a reset, until the next publishLocation.
    return lastLocation != null;
  }

  /**
   * Localization needs a loaded building.
   */
  public boolean isLocalizationEnabled() {
    return buildingCache != null;
  }

  /**
   * Uses the same lock as loadBuilding, so the stored location and the floor looked up for it
   * belong to one building.
   */
  public synchronized void publishLocation(Coordinate location, int accuracy) {
    lastLocation = location;
    lastAccuracy = accuracy;
    BuildingCache building = buildingCache;
    // The floor is looked up by location.z: with z 2 and floors keyed 0 to 3, the message carries
    // floor 2, otherwise null; LOCATION then ACCURACY go out in that order.
    publish(createLocationMessage(location, building == null || building.getBuilding() == null ? null : building.getBuilding().getFloors().get(location.z)));
    publish(createAccuracyMessage(location, accuracy));
  }

  public void publishZones(List<String> zones) {
    Message message = Message.obtain(null, ServiceMessage.ZONES.ordinal());
    // Copied to an ArrayList, as putStringArrayList requires; the caller's list isn't kept.
    message.getData().putStringArrayList(ServiceMessage.ZONES.name(), new ArrayList<>(zones));
    publish(message);
  }

  /**
   * The heading in degrees and its variance in square degrees.
   */
  public void publishOrientation(double orientation, double variance) {
    Message message = Message.obtain(null, ServiceMessage.ORIENTATION.ordinal());
    message.getData().putDouble(ServiceMessage.ORIENTATION.name(), orientation);
    // The variance goes under the plain key "variance", next to the heading.
    message.getData().putDouble("variance", variance);
    publish(message);
  }

  public static Message createBuildingMessage(BuildingCache building) {
    Message message = Message.obtain(null, ServiceMessage.BUILDING.ordinal());
    // The building must not be null; only its Building part is sent, not the settings.
    message.getData().putSerializable(ServiceMessage.BUILDING.name(), building.getBuilding());
    return message;
  }

  /**
   * The floor is null when the building has none of the location's level.
   */
  public static Message createLocationMessage(Coordinate location, Floor floor) {
    Message message = Message.obtain(null, ServiceMessage.LOCATION.ordinal());
    message.getData().putSerializable(ServiceMessage.LOCATION.name(), location);
    message.getData().putSerializable("floor", floor);
    return message;
  }

  public static Message createAccuracyMessage(Coordinate location, int accuracy) {
    Message message = Message.obtain(null, ServiceMessage.ACCURACY.ordinal());
    // The accuracy message repeats the location under the LOCATION key, so it can be read on its
    // own.
    message.getData().putSerializable(ServiceMessage.LOCATION.name(), location);
    message.getData().putInt(ServiceMessage.ACCURACY.name(), accuracy);
    return message;
  }

  public static Message createNotReadyMessage() {
    // NOT_READY carries no data, only its what.
    return Message.obtain(null, ServiceMessage.NOT_READY.ordinal());
  }
}
