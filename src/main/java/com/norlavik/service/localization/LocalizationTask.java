/*
 * Builds and runs a Locator for the loaded building and passes its location, zone and orientation
 * results to a LocationService. Parameters, duty cycle, evaluation mode, recording suppression and
 * route-snapping choices are kept in fields and applied when startLocating builds a new locator,
 * so attach and setParameters must be called before start. start queues the settings check and the
 * startup on the base class's handler. stop detaches and deletes the listeners, locator and
 * recorders and clears their fields. Two inner adapters turn locator and orientation-hub callbacks
 * into calls on the result sink.
 */
package com.norlavik.service.localization;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.norlavik.library.LocalizationParameters;
import com.norlavik.locator.CacheManager;
import com.norlavik.locator.Coordinate3D;
import com.norlavik.locator.CppVectorOfCoordinate3D;
import com.norlavik.locator.CppVectorOfStrings;
import com.norlavik.locator.DistanceUnit;
import com.norlavik.locator.ILocationListener;
import com.norlavik.locator.IOrientationListener;
import com.norlavik.locator.InformationHub;
import com.norlavik.locator.InputManager;
import com.norlavik.locator.LocationRecorder;
import com.norlavik.locator.LocationUpdate;
import com.norlavik.locator.Locator;
import com.norlavik.locator.LocatorParams;
import com.norlavik.locator.OnDemandRecorder;
import com.norlavik.locator.StrategyFactory;
import com.norlavik.locator.ToolkitRecorderFactory;
import com.norlavik.service.BuildingCache;
import com.norlavik.service.LocationService;
import com.norlavik.service.ServiceUtil;
import com.norlavik.shared.Coordinate;
import com.google.common.base.Preconditions;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalizationTask extends LocalizationBase {

    /**
     * Snapping choices kept across restarts; startLocating applies them again after the locator
     * starts, and a null threshold leaves the locator's own value in place.
     */
    private boolean predefinedRouteSnapping;
    private Double predefinedRouteSnappingThreshold;
    private Long routeSnappingThreshold;

    private LocationAdapter locationListener;
    private OrientationAdapter orientationListener;
    private LocationRecorder locationRecorder;

    /**
     * Both flags are read only while a locator is being built, so changing them affects the next
     * start, not a locator that is already running.
     */
    private boolean evaluationMode = false;
    private boolean recordingSuppressed = false;

    private LocalizationParameters params;

    private Locator locator;
    private LocatorComponents providers;
    private LocationService resultSink;
    private StorageProvider storage;

    private static final String TAG = "LocalizationTask";

    /**
     * Passed to each new locator; it defaults to 100 and changes only through
     * handleDutyCycleMessage.
     */
    private int dutyCycle = 100;
    private OnDemandRecorder onDemandRecorder;

    /**
     * Must run before start, because startLocating uses resultSink, providers and storage
     * directly, and its locations subdirectory comes from the base class, which is given filesDir
     * here.
     */
    public void attach(File filesDir, LocationService resultSink,
            LocatorComponents deps, StorageProvider storage) {
        super.setBaseDirectory(filesDir);
        this.resultSink = resultSink;
        this.providers = deps;
        this.storage = storage;
    }

    public void setParameters(LocalizationParameters params) {
        this.params = params;
    }

    public void setRecordingSuppressed(boolean recordingSuppressed) {
        this.recordingSuppressed = recordingSuppressed;
    }

    /**
     * Both steps run through the base class's handler instead of on the caller's thread. The
     * settings check only logs, so localization still tries to start when permission or providers
     * are missing.
     */
    public void start(final Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkLocationSettings(context);
                startLocating();
            }
        });
    }

    private void checkLocationSettings(Context context) {
        // Applies only above API 22, which is Android 6.0 and later, where location permission is
        // granted at run time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (context.checkCallingOrSelfPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_DENIED) {
                logger.error("You need to allow at least COARSE Location on android 6 or above ");
            }

            LocationManager locationManager = (LocationManager)
                    context.getSystemService(Context.LOCATION_SERVICE);
            boolean network_enabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // getting GPS status
            boolean isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // The error is logged only when both the GPS and the network provider are off.
            if (!isGPSEnabled && !network_enabled) {
                logger.error(
                        "You need to have location services turned on if you are using android 6 or above");
            }
        }
    }

    /**
     * Each early return leaves locator null, so isRunning stays false and a later start can try
     * again. The three cases are: a locator is already running, localization is disabled for the
     * building, or no building cache exists yet.
     */
    private void startLocating() {
        if (isRunning()) {
            logger.debug("locating task already running");
            return;
        }
        if (!resultSink.isLocalizationEnabled()) {
            logger.debug("Localization not enabled for this building.");
            return;
        }

        BuildingCache building = resultSink.getBuildingCache();
        if (building == null) {
            logger.debug("no building set yet");
            return;
        }
        boolean proximityEnabled = ServiceUtil.usesProximity(building.getSettings());

        long id = storage.getLoadedBuildingId();
        // Throws IllegalArgumentException when no building is loaded, before the locator, its
        // listener or any recorder is created.
        Preconditions.checkArgument(id != 0, "no building loaded");

        locationListener = new LocationAdapter();

        InputManager inputManager = providers.getInputManager();
        Preconditions.checkNotNull(inputManager, "InputManager is null");
        CacheManager cacheManager = storage.getCacheManager();
        Preconditions.checkNotNull(cacheManager, "CacheManager is null");
        // The locator is created only after both dependencies pass their null checks; a null
        // throws NullPointerException before any listener is attached.
        locator = new Locator(inputManager, cacheManager);

        locator.addListener(locationListener);

        locator.setDutyCycle(dutyCycle);

        // For the integer parameters, zero means unset and leaves the locator's value in place.
        // For example, a snap threshold of 5 is passed as the string "5".
        int snap = params.getSnapToBeaconThreshold();
        if (snap != 0) {
            locator.setParameter(LocatorParams.getKSnapToBeaconThreshold(),
                    Integer.toString(snap));
        }
        int positionUpdateInterval = params.getPositionUpdateInterval();
        if (positionUpdateInterval != 0) {
            inputManager.setEmulatedScanRate(positionUpdateInterval);
        }

        // The Boolean parameters are optional: null leaves the locator's setting untouched. The
        // one variable enabled is reused for each parameter in turn.
        Boolean enabled = params.isPortalCheckEnabled();
        if (enabled != null) {
            locator.setParameter(LocatorParams.getKPortalCheckEnabled(),
                    String.valueOf(enabled));
        }
        enabled = params.isPressureCheckEnabled();
        if (enabled != null) {
            locator.setParameter(LocatorParams.getKPressureCheckEnabled(),
                    String.valueOf(enabled));
        }

        // Pins the locator to the loaded building id that was checked above.
        locator.forceBuilding(id);

        File locationFile = getSubDirectory("locations");
        locator.setParameter(LocatorParams.getKLocationWriterPath(),
                locationFile.getAbsolutePath());

        Boolean kalman = params.isKalmanUsed();
        // The Kalman filter can only be switched off here; null or true leaves the locator's
        // default.
        if (kalman != null && !kalman) {
            locator.setParameter(LocatorParams.getKKalmanFilter(), "0");
        }

        if ((enabled = params.isStabilizationFilterUsed()) != null) {
            locator.setParameter(LocatorParams.getKUseStabilizationFilter(),
                    String.valueOf(enabled));
        }
        // The stabilization filter time is passed as the locator's movement search range for
        // context detection.
        Long filter = params.getStabilizationFilterTime();
        if (filter != null) {
            locator.setParameter(
                    LocatorParams.getKContextDetectionFilterMovementSearchRange(),
                    Long.toString(filter));
        }

        if ((enabled = params.isBackjumpFilterEnabled()) != null) {
            locator.setParameter(LocatorParams.getKBackjumpFilterEnabled(),
                    String.valueOf(enabled));
        }

        if ((enabled = params.isVerboseLoggingEnabled()) != null) {
            locator.setParameter(LocatorParams.getKVerboseLoggingEnabled(),
                    String.valueOf(enabled));
        }

        if ((enabled = params.isDeadzoneFilterEnabled()) != null) {
            locator.setParameter(LocatorParams.getKEnableDeadZoneFilter(),
                    String.valueOf(enabled));
        }

        if ((enabled = params.isGPSFallbackFilterEnabled()) != null) {
            locator.setParameter(LocatorParams.getKEnableGPSFallback(),
                    String.valueOf(enabled));
        }

        if ((enabled = params.isBatteryReportsEnabled()) != null) {
            locator.setParameter(LocatorParams.getKBatteryReportsEnabled(),
                    String.valueOf(enabled));
        }

        if ((enabled=params.isAccuracyCalculationEnabled())!=null) {
            locator.setParameter(LocatorParams.getKAccuracyCalculationEnabled(),
                    String.valueOf(enabled));
        }

        Double value = params.getDefaultAccuracy();
        if (value != null) {
            // value is given as sqrt in params, whereas locator expects the real variance value
            value *= value;
            locator.setParameter(LocatorParams.getKDefaultRadioPositionVar(),
                    String.valueOf(value));
        }

        // Evaluation mode takes priority over proximity, and proximity over the buffer combiner.
        // The evaluation strategy is set even when no simulation file could be prepared.
        if (evaluationMode) {
            File simulationFile = prepareSimulationFile(providers.getContext(),
                    building.getBuilding().getId());
            if (simulationFile == null) {
                Log.e(TAG, "Evaluation mode enabled but no file provided.");
            } else {
                locator.setParameter(LocatorParams.getKSimulationFilePath(),
                        simulationFile.getAbsolutePath());
            }
            locator.setStrategies(StrategyFactory.getEvaluationStrategy(inputManager));
        } else if (proximityEnabled) {
            locator.setStrategies(StrategyFactory.getProximityStrategies(inputManager));
        } else {
            locator.setStrategies(StrategyFactory.getBufferCombinerStrategies(inputManager));
        }

        // Unless suppressed, recording starts before the locator and is tagged with the building
        // id; an interval of 0 or less keeps the recorder's default upload interval.
        if (!recordingSuppressed) {
            locationRecorder = providers.getRecorderFactory().getLocationRecorder();
            locationRecorder.setBuildingID(id);
            int interval = params.getBatchPushInterval();
            if (interval > 0) {
                locationRecorder.setUploadInterval(interval);
            }
            locationRecorder.start();
        }

        // The recorder factory is handed to the locator even when recording is suppressed.
        locator.setRecorderFactory(providers.getRecorderFactory());

        orientationListener = new OrientationAdapter();
        InformationHub hub = providers.getInformationHub();
        Preconditions.checkNotNull(hub, "InformationHub is null");
        // Registered with the hub before the locator starts; stop deregisters it before deleting
        // it.
        hub.registerOrientationListener(orientationListener);

        locator.start();
        logger.debug("locating task started");

        // Applied only after locator.start, so snapping choices made while stopped or on an
        // earlier locator carry over.
        if (predefinedRouteSnapping) {
            locator.enablePredefinedRouteSnapping();
            if (predefinedRouteSnappingThreshold != null) {
                locator.setPredefinedRouteSnappingThreshold(
                        predefinedRouteSnappingThreshold);
            }
        } else {
            locator.disablePredefinedRouteSnapping();
        }
        if (routeSnappingThreshold != null) {
            locator.setRouteSnappingThreshold(routeSnappingThreshold);
        }

        // The optional debug recording is labelled with device, app and OS metadata; stop finishes
        // it with the loaded building id.
        if (LocatorParams.getKDebugRecordings()) {
            ToolkitRecorderFactory factory = providers.getToolkitRecorderFactory();
            onDemandRecorder = factory.getOnDemandRecorder();
            onDemandRecorder.start();
            onDemandRecorder.addMetadata("debug_recording", Boolean.TRUE.toString());
            onDemandRecorder.addMetadata("api_key", factory.getAPIKey());
            onDemandRecorder.addMetadata("device_name", factory.getDeviceName());
            onDemandRecorder.addMetadata("app_version", factory.getSDKVersion());
            onDemandRecorder.addMetadata("os_version", factory.getOSVersion());
            onDemandRecorder.addMetadata("phone_id", factory.getMobileUID());
        }
    }

    /**
     * Copies the asset simulation_<id>.json into the simulation storage directory, replacing any
     * earlier copy; for building 42 this is simulation_42.json. Returns the copy, or null when the
     * asset is missing or the copy fails. Closer closes both streams in finally, and an error
     * while closing is only printed.
     */
    private File prepareSimulationFile(Context context, long buildingId) {
        File dir = storage.getDirectory("simulation");
        String simulationFilename = "simulation_" + buildingId + ".json";
        File simFile = new File(dir, simulationFilename);
        if (simFile.exists()) {
            simFile.delete();
        }
        Closer closer = Closer.create();
        try {
            ByteStreams.copy(
                    closer.register(context.getAssets().open(simulationFilename)),
                    closer.register(new FileOutputStream(simFile.getAbsolutePath())));
        } catch (FileNotFoundException e) {
            simFile = null;
            Log.w(TAG, "Put a simulation file in your assets folder into " +
                    "assets/simulation_" + buildingId + ".json");
        } catch (IOException e) {
            simFile = null;
            Log.e(TAG, "Could not load simulation file for building.");
        } finally {
            try {
                closer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return simFile;
    }

    /**
     * Synchronized and guarded by isRunning, so a repeated call, or a call before start, does
     * nothing. Each adapter is detached from the hub or locator before delete, and the locator is
     * stopped before it is deleted, so no callback reaches a deleted object. The recorders are
     * torn down only if they were created.
     */
    public synchronized void stop() {
        if (!isRunning()) {
            return;
        }
        providers.getInformationHub().deregisterOrientationListener(orientationListener);
        orientationListener.delete();
        orientationListener = null;
        locator.removeListener(locationListener);
        locationListener.delete();
        locationListener = null;
        locator.disableRouteSnapping();
        locator.stop();
        locator.delete();
        locator = null;
        if (locationRecorder != null) {
            locationRecorder.stop();
            locationRecorder.delete();
            locationRecorder = null;
        }

        if (onDemandRecorder != null) {
            onDemandRecorder.stop();
            onDemandRecorder.finish(storage.getLoadedBuildingId());
            onDemandRecorder.delete();
            onDemandRecorder = null;
        }

        logger.debug("locating task killed");
    }

    /**
     * These act on the scanner's sources only; the locator and its listeners stay in place.
     */
    public void pauseUpdates() {
        providers.getScanner().pauseSources();
    }

    public void resumeUpdates() {
        providers.getScanner().resumeSources();
    }

    /**
     * False before the first start and after stop, because stop sets locator to null.
     */
    public boolean isRunning() {
        return locator != null && locator.isRunning();
    }

    /**
     * Calls the base release first, then stops a locator that is still running and logs a warning.
     */
    @Override
    public void release() {
        super.release();
        if (isRunning()) {
            logger.warn("didn't shut down localization cleanly");
            stop();
        }
    }

    /**
     * Converts radians to degrees: an angle of pi/2 becomes 90. Variance is a squared quantity, so
     * it scales by (180/pi)^2, about 3283, and 0.01 becomes about 32.8.
     */
    private class OrientationAdapter extends IOrientationListener {

        @Override
        public void onOrientationChange(double angle, double variance) {
            double varianceDeg =
                    variance * Math.pow(180 / Math.PI, 2);
            resultSink.publishOrientation(180 * angle / Math.PI, varianceDeg);
        }
    }

    private class LocationAdapter extends ILocationListener {

        @Override
        public void update(LocationUpdate l) {

            if (l == null) {
                logger.warn("Location update was null!");
                return;
            }

            // Accuracy is multiplied by 1000 and truncated, so 1.25 becomes 1250. X and Y are read
            // in millimetres and truncated to int, and the floor is used as given.
            int accuracy = (int) (1000 * l.getAccuracy());
            Coordinate location = new Coordinate((int) l.getX().mm(),
                    (int) l.getY().mm(), l.getFloor());

            // The location is published before the zones, even when the update carries no zone
            // list.
            resultSink.publishLocation(location, accuracy);
            CppVectorOfStrings cZones = l.getCurrentZones();
            if (cZones == null) {
                return;
            }

            List<String> zoneList = new ArrayList<String>((int) cZones.size());
            for (int i = 0; i < cZones.size(); ++i) {
                zoneList.add(cZones.get(i));
            }

            resultSink.publishZones(zoneList);
        }
    }

    /**
     * Affects only the current locator and, unlike the threshold, isn't stored, so the path must
     * be sent again after a restart. It is ignored while no locator exists or when path is null.
     * Each point is passed in millimetres.
     */
    public void enableRouteSnapping(ArrayList<Coordinate> path) {
        if (locator == null || path == null) {
            return;
        }

        CppVectorOfCoordinate3D pathCPP = new CppVectorOfCoordinate3D();
        for (Coordinate c : path) {
            pathCPP.add(new Coordinate3D(c.x, c.y, c.z, DistanceUnit.mm));
        }

        locator.enableRouteSnapping(pathCPP);
    }

    /**
     * The threshold is applied at once when a locator exists.
     */
    public void setRouteSnappingThreshold(long thresholdInMm) {
        if (locator != null) {
            locator.setRouteSnappingThreshold(thresholdInMm);
        }
        // Kept for the next start, as the other settings are.
        routeSnappingThreshold = thresholdInMm;
    }

    /**
     * Not stored, so a locator built by a later start is not told to disable route snapping.
     */
    public void disableRouteSnapping() {
        if (locator != null) {
            locator.disableRouteSnapping();
        }
    }

    /**
     * Takes effect at once when running, and the flag is stored for the next start.
     */
    public void enablePredefinedRouteSnapping() {
        if (isRunning()) {
            locator.enablePredefinedRouteSnapping();
        }

        predefinedRouteSnapping = true;
    }

    public void disablePredefinedRouteSnapping() {
        if (isRunning()) {
            locator.disablePredefinedRouteSnapping();
        }

        predefinedRouteSnapping = false;
    }

    /**
     * Applied now when running, and stored for startLocating to apply after the next locator
     * starts.
     */
    public void setPredefinedRouteSnappingThreshold(double threshold) {
        if (isRunning()) {
            locator.setPredefinedRouteSnappingThreshold(threshold);
        }

        predefinedRouteSnappingThreshold = threshold;
    }

    public void setEvaluationMode(boolean evaluationMode) {
        this.evaluationMode = evaluationMode;
    }

    /**
     * Only stored, so a locator that is already running keeps its duty cycle until the task is
     * stopped and started again. A message without the key resets the value to 100.
     */
    public void handleDutyCycleMessage(Message msg) {
        dutyCycle = msg.getData().getInt("DUTY_CYCLE", 100);
    }

}
